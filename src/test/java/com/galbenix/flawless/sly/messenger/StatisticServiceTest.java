/*
 * Runs StatisticService under Robolectric with one tracked, installed package and feeds foreground
 * events into the shadow UsageStatsManager. The tests check which events count as launches, that
 * the event's time is stored, that untracked apps get no row, that a second read takes only new
 * events, and that a tracked app without a row gets one with count 1.
 */
package com.galbenix.flawless.sly.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The statistic service counts the launches of tracked apps. */
@RunWith(RobolectricTestRunner.class)
public class StatisticServiceTest {

    private static final String MAIL = "com.example.mail";
    private static final String OTHER = "com.example.untracked";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestApps.track(context, MAIL);
        TestApps.install(context, MAIL, "Mail");
    }

    @Test
    public void countsTrackedAppComingToForegroundFromAnotherApp() throws Exception {
        ServiceController<StatisticService> service =
                Robolectric.buildService(StatisticService.class).create().startCommand(0, 1);
        // The row exists with count 0 before any read, because onStartCommand records installed
        // tracked apps first.
        assertEquals(0, new StatisticDbHelper(context).findByKey(MAIL).getCount());

        long time = System.currentTimeMillis();
        TestApps.addForegroundEvent(context, MAIL, time);
        // Skipped: mail is already in front.
        TestApps.addForegroundEvent(context, MAIL, time + 1);
        // Untracked, so not counted, but it makes mail's next event count.
        TestApps.addForegroundEvent(context, OTHER, time + 2);
        TestApps.addForegroundEvent(context, MAIL, time + 3);
        TestApps.awaitReadOf(time + 3);

        UsageRecord record = new StatisticDbHelper(context).findByKey(MAIL);
        assertEquals(2, record.getCount());
        // The stored timestamp is the time of the last counted event, not the time of the read.
        assertEquals(time + 3, record.getTimestamp());
        assertNull(new StatisticDbHelper(context).findByKey(OTHER));

        // the next read takes only the events since the last one
        long later = System.currentTimeMillis();
        // foregroundPackage is still mail from the first read, so without this event the next mail
        // event would be skipped.
        TestApps.addForegroundEvent(context, OTHER, later);
        TestApps.addForegroundEvent(context, MAIL, later + 1);
        TestApps.awaitReadOf(later + 1);
        // Only the two new events are read, and mail coming back after the other app gives 2 + 1 =
        // 3.
        assertEquals(3, new StatisticDbHelper(context).findByKey(MAIL).getCount());
        service.destroy();
    }

    @Test
    public void insertsTheRecordOfATrackedAppThatHasNone() throws Exception {
        // notinstalled is tracked but not installed, so no row with count 0 is made for it, and
        // its first launch must insert the row.
        TestApps.track(context, MAIL, "com.example.notinstalled");
        TestApps.launch(context, "com.example.notinstalled");

        UsageRecord record = new StatisticDbHelper(context).findByKey("com.example.notinstalled");
        assertEquals(1, record.getCount());
    }
}
