/*
 * Robolectric tests of StatisticResultActivity, the screen that lists tracked apps with their
 * launch counts next to an ad row and a chart. setUp gives every test the same two tracked,
 * installed apps and a launch history. Each test opens the screen through open(), which goes
 * through the activity's own launch method, so the intent under test is the one the app really
 * builds. The tests also cover the static ad slots of EmeraldCacheService, the stored
 * result-screen open time and the static LockScreen.isShowing flag, which is why tearDown resets
 * that flag.
 */
package com.galbenix.flawless.sly.messenger.out.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galbenix.flawless.sly.messenger.R;
import com.galbenix.flawless.sly.messenger.TestApps;
import com.galbenix.flawless.sly.messenger.activity.MainActivity;
import com.galbenix.flawless.sly.messenger.out.lock.LockScreen;
import com.ww.core.service.EmeraldCacheService;
import com.ww.f.tracking.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result screen. */
@RunWith(RobolectricTestRunner.class)
public class StatisticResultActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Only tracked packages are listed, so both must be tracked as well as installed for two
        // usage rows to appear.
        TestApps.track(app, "com.example.mail", "com.example.chat");
        TestApps.install(app, "com.example.mail", "Mail");
        TestApps.install(app, "com.example.chat", "Chat");
        // Three launches, chat twice and mail once, set the order and counts the list test
        // expects: Chat first with "2", then Mail.
        TestApps.launch(app, "com.example.chat", "com.example.mail", "com.example.chat");
    }

    @After
    public void tearDown() {
        // The flag is static and outlives the test; left true, later tests in the same JVM would
        // see every screen finish at once.
        LockScreen.isShowing = false;
    }

    /**
     * The entry type rides in the intent that launch starts; getNextStartedActivity takes that
     * intent off the queue, so it is not seen again by later asserts.
     */
    private StatisticResultActivity open(int entryType) {
        StatisticResultActivity.launch(app, entryType);
        Intent intent = shadowOf(app).getNextStartedActivity();
        StatisticResultActivity activity =
                Robolectric.buildActivity(StatisticResultActivity.class, intent).setup().visible().get();
        // Draining the main looper runs work the activity posted during setup, such as filling the
        // list, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsAdChartAndUsageRowsAndLaunchesFromThem() {
        StatisticResultActivity activity = open(48);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Without an explicit measure and layout the RecyclerView creates no child views, and
        // every getChildAt below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        assertFalse(activity.isFinishing());
        // Four rows: the ad row, the chart, then one row for each of the two tracked apps.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(list.getChildAt(0).findViewById(R.id.ad_container) != null);
        assertTrue(list.getChildAt(1) instanceof Chart);
        View first = list.getChildAt(2);
        assertEquals("Chat", ((TextView) first.findViewById(R.id.app_name)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.launch_count)).getText().toString());
        assertEquals("Mail", ((TextView) list.getChildAt(3).findViewById(R.id.app_name)).getText().toString());

        // In the stub service, requestAd on a slot that is not loaded returns false and runs no
        // done callback, so slot 8 is cleared before the click.
        EmeraldCacheService.releaseAd(8);
        list.getChildAt(3).performClick();
        assertEquals("com.example.mail", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void entryTypeChoosesTheAdSlots() {
        EmeraldCacheService.releaseAd(49);
        EmeraldCacheService.releaseAd(51);
        // After both slots are cleared, opening with entry type 50 must leave slot 51 loaded and
        // 49 not; in the stub, requestAd returns true only for a loaded slot and unloads it.
        open(50);
        assertFalse(EmeraldCacheService.requestAd(49, app, () -> { }));
        assertTrue(EmeraldCacheService.requestAd(51, app, () -> { }));
    }

    @Test
    public void finishesAtOnceWithinTenSecondsOfTheLastOpening() {
        // The first open records its time; the second, a few milliseconds later, falls inside the
        // ten-second window and finishes during creation.
        assertFalse(open(48).isFinishing());
        assertTrue(open(48).isFinishing());
    }

    @Test
    public void finishesAtOnceWhenLockedOrUnderTheLockScreen() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);
        assertTrue(open(48).isFinishing());

        shadowOf(keyguard).setKeyguardLocked(false);
        // The keyguard is unlocked again first, so only the LockScreen flag can cause this second
        // finish.
        LockScreen.isShowing = true;
        assertTrue(open(48).isFinishing());
    }

    @Test
    public void upAndBackGoToMainActivity() {
        StatisticResultActivity activity = open(48);
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Exactly one activity was started for the up click: MainActivity, and nothing after it.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // Clearing the stored open time keeps the second open from falling within ten seconds of
        // the first, which would finish it before back could be tested.
        AppSettings.setResultScreenOpenTime(app, 0);
        activity = open(48);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
