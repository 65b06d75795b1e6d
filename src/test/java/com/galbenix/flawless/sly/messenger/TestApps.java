/*
 * Sets up the state that the statistic tests read: the tracked-package set in default preferences,
 * apps installed in the shadow package manager with a launcher activity, and foreground events in
 * the shadow UsageStatsManager. launch starts a StatisticService, adds one event per package a
 * millisecond apart, lets the service read them and destroys it, so its counts are in the database
 * before the caller goes on. awaitReadOf is what makes the reader run: it first waits for the
 * clock to pass the last event, then advances the paused main looper past the read interval.
 */
package com.galbenix.flawless.sly.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galbenix.flawless.sly.messenger.filter.AppFilter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/** Input for the tests: tracked packages, installed apps with a launcher activity, usage events. */
public final class TestApps {

    public static void track(Context context, String... packages) {
        // Clears AppFilter's in-memory set, so the next isBlocked reads the set stored below
        // instead of one left from earlier.
        AppFilter.blockedPackages.clear();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet(AppFilter.PREFS_KEY, new HashSet<>(Arrays.asList(packages))).commit();
    }

    public static ComponentName install(Context context, String pack, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        // The label the statistics rows show as the app name.
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.installPackage(info);
        // The activity name is only pack + ".Main"; with the MAIN/LAUNCHER filter below, the
        // package resolves to a launcher activity.
        ComponentName launcher = new ComponentName(pack, pack + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        return launcher;
    }

    public static void addForegroundEvent(Context context, String pack, long time) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Only MOVE_TO_FOREGROUND events are added, the only type StatisticService counts.
        shadowOf(manager).addEvent(pack, time, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /** Runs the statistic service while the given packages come to the foreground one after another. */
    public static void launch(Context context, String... packages) throws InterruptedException {
        ServiceController<StatisticService> service =
                Robolectric.buildService(StatisticService.class).create().startCommand(0, 1);
        long time = System.currentTimeMillis();
        for (int i = 0; i < packages.length; i++) {
            // Consecutive packages get consecutive milliseconds, so each event comes after the one
            // before.
            addForegroundEvent(context, packages[i], time + i);
        }
        // Example: three packages at t, t + 1 and t + 2 wait until the clock is past t + 3, one
        // past the last event.
        awaitReadOf(time + packages.length);
        service.destroy();
    }

    /** Lets the clock pass the given time, then the service's read interval. */
    public static void awaitReadOf(long time) throws InterruptedException {
        // The read takes events up to the current time, so the clock must first pass the last
        // event for that event to fall inside the window.
        while (System.currentTimeMillis() <= time) {
            Thread.sleep(1);
        }
        // 5 s of looper time is more than the 3000 ms read interval, so the posted reader runs at
        // least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
