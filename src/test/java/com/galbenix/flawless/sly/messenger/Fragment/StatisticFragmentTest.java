/*
 * Shows MainActivity with two tracked, installed apps whose launches setUp counts through
 * StatisticService, then inspects the RecyclerView of the statistics fragment. The tests check
 * each row's name, count, share and icon, that rebinding a row for an uninstalled app clears the
 * other app's icon, and that tapping a row starts the statistic service and the app's launcher
 * activity, with and without an ad in slot 8.
 */
package com.galbenix.flawless.sly.messenger.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbenix.flawless.sly.messenger.R;
import com.galbenix.flawless.sly.messenger.StatisticService;
import com.galbenix.flawless.sly.messenger.TestApps;
import com.galbenix.flawless.sly.messenger.activity.MainActivity;
import com.ww.core.service.EmeraldCacheService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The statistics list and launching an app from it. */
@RunWith(RobolectricTestRunner.class)
public class StatisticFragmentTest {

    private Application app;
    /**
     * The launcher components that TestApps.install returns, compared against the intent a tap
     * starts.
     */
    private ComponentName mail;
    private ComponentName chat;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApps.track(app, "com.example.mail", "com.example.chat");
        mail = TestApps.install(app, "com.example.mail", "Mail");
        chat = TestApps.install(app, "com.example.chat", "Chat");
        // the second mail event finds mail in front already: 2 launches of mail, 1 of chat
        TestApps.launch(app, "com.example.mail", "com.example.chat", "com.example.mail", "com.example.mail");
    }

    /**
     * Without an explicit measure and layout, the RecyclerView creates no child views and
     * getChildCount stays 0.
     */
    private RecyclerView showList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Drops the start that MainActivity sent, so a later getNextStartedService sees only a
        // start caused by a tap.
        shadowOf(app).clearStartedServices();
        return list;
    }

    @Test
    public void showsARowPerRecordWithCountAndShare() {
        RecyclerView list = showList();

        // Rows follow getAll, most launches first, so Mail (2) comes before Chat (1).
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Mail", ((TextView) first.findViewById(R.id.app_name)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.launch_count)).getText().toString());
        // The share is cut to a whole percent, not rounded: 2 of 3 launches gives 66.6 and shows
        // 66, and 1 of 3 shows 33.
        assertEquals("66", ((TextView) first.findViewById(R.id.launch_percent)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.logo)).getDrawable());
        View second = list.getChildAt(1);
        assertEquals("Chat", ((TextView) second.findViewById(R.id.app_name)).getText().toString());
        assertEquals("1", ((TextView) second.findViewById(R.id.launch_count)).getText().toString());
        assertEquals("33", ((TextView) second.findViewById(R.id.launch_percent)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rowOfAnUninstalledAppShowsNoOtherAppsNameOrIcon() {
        RecyclerView list = showList();
        View mailRow = list.getChildAt(0);
        // Removing chat after binding leaves its row in the database while the package manager no
        // longer knows the app.
        shadowOf(app.getPackageManager()).deletePackage("com.example.chat");

        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(mailRow), 1);

        // With no installed app to take a label from, the package name is shown instead.
        assertEquals("com.example.chat", ((TextView) mailRow.findViewById(R.id.app_name)).getText().toString());
        assertNull(((ImageView) mailRow.findViewById(R.id.logo)).getDrawable());
    }

    @Test
    public void tapLaunchesTheAppAfterTheLoadedAd() {
        RecyclerView list = showList();

        // Taps the second row, which is chat.
        list.getChildAt(1).performClick();

        // The tap starts the statistic service again; showList cleared the earlier start, so this
        // is the tap's own start.
        assertEquals(StatisticService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertLaunched(chat);
        // the ad's slot was loaded again once the ad was done
        assertTrue(EmeraldCacheService.requestAd(8, app, () -> { }));
    }

    @Test
    public void tapLaunchesTheAppAtOnceWithoutAd() {
        RecyclerView list = showList();
        // Empties slot 8, so the tap has no ad to show first.
        EmeraldCacheService.releaseAd(8);

        list.getChildAt(0).performClick();

        assertLaunched(mail);
    }

    /**
     * Checks that exactly one activity was started, that it is the given launcher component, and
     * that its intent carries the launcher category.
     */
    private void assertLaunched(ComponentName launcher) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        // A second started activity would mean the tap launched more than one app.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
