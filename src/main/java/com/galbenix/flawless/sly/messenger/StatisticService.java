/*
 * Runs a polling loop on the main-thread Handler: onStartCommand makes sure the tracked installed
 * apps have rows and posts the reader once, and the reader calls readEvents and posts itself again
 * until onDestroy removes it. readEvents asks UsageStatsManager for the events between lastRead
 * and now, then moves lastRead forward, so each event is read in only one pass. foregroundPackage
 * stays set between passes, so a repeated foreground event of the same package is skipped even
 * when the events come in different passes. Each launch that counts goes to countLaunch, which
 * reads the package's row and inserts or updates it through StatisticDbHelper.
 */
package com.galbenix.flawless.sly.messenger;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.galbenix.flawless.sly.messenger.filter.AppFilter;

/**
 * Counts the launches of the tracked apps: every few seconds it reads the usage events since its last
 * read, and a tracked app that comes to the foreground after another app gets one launch more.
 */
public class StatisticService extends Service
{
    private static final long READ_INTERVAL_MS = 3000;

    /**
     * Created on the thread that creates the service, so readEvents and its database writes run on
     * that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Reposts itself after every read, so it reads again every READ_INTERVAL_MS ms until onDestroy
     * removes it.
     */
    private final Runnable reader = new Runnable()
    {
        @Override
        public void run()
        {
            readEvents();
            handler.postDelayed(this, READ_INTERVAL_MS);
        }
    };
    /**
     * Set on the first start command, so later start commands do not post a second reader and
     * double the read rate.
     */
    private boolean reading;
    /**
     * Start of the next query window; set in onCreate, so events from before the service was
     * created are never counted.
     */
    private long lastRead;
    /**
     * Package of the last foreground event seen, kept between reads; null until the first event.
     */
    private String foregroundPackage;

    @Override
    public void onCreate()
    {
        super.onCreate();
        lastRead = System.currentTimeMillis();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Runs on every start command; AppFilterTest shows it adds a row with count 0 for each
        // installed tracked app that has none and leaves existing rows as they are.
        AppFilter.recordInstalledApps(this);
        if (!reading)
        {
            reading = true;
            handler.postDelayed(reader, READ_INTERVAL_MS);
        }
        // Asks the system to create the service again after its process is killed, which starts a
        // new reading loop.
        return START_STICKY;
    }

    private void readEvents()
    {
        UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(lastRead, now);
        // Moved forward before the events are handled, so the next window starts exactly where
        // this one ended, even when no events came back.
        lastRead = now;
        if (events == null)
            return;
        StatisticDbHelper dbHelper = new StatisticDbHelper(this);
        // One Event object is refilled by getNextEvent for each event, so its fields must be read
        // before the next call.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.getNextEvent(event))
        {
            String pack = event.getPackageName();
            // Example: events for mail, mail, other, mail give mail two launches, because the
            // second mail event finds mail in front already.
            if (event.getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND || pack.equals(foregroundPackage))
                continue;
            foregroundPackage = pack;
            // foregroundPackage is updated before this check, so an untracked app in between still
            // lets the next tracked event count.
            if (AppFilter.isBlocked(this, pack))
                countLaunch(dbHelper, pack, event.getTimeStamp());
        }
    }

    /**
     * A package without a row gets count 1; otherwise the count goes up by one (4 becomes 5), and
     * either way the timestamp becomes the event's time, not the read time.
     */
    private static void countLaunch(StatisticDbHelper dbHelper, String pack, long time)
    {
        UsageRecord record = dbHelper.findByKey(pack);
        if (record == null)
        {
            record = new UsageRecord();
            record.setKey(pack);
            record.setCount(1);
            record.setTimestamp(time);
            dbHelper.insert(record);
            return;
        }
        record.setCount(record.getCount() + 1);
        record.setTimestamp(time);
        dbHelper.update(record);
    }

    @Override
    public void onDestroy()
    {
        handler.removeCallbacks(reader);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
