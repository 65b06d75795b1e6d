/*
 * Checks AppFilter under Robolectric: recordInstalledApps adds a zero row only for packages that
 * are both tracked and installed and keeps existing rows, and isBlocked answers from the set
 * stored in default preferences. When no set is stored, isBlocked first stores the default list
 * and then answers from it.
 */
package com.galbenix.flawless.sly.messenger.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.galbenix.flawless.sly.messenger.StatisticDbHelper;
import com.galbenix.flawless.sly.messenger.TestApps;
import com.galbenix.flawless.sly.messenger.UsageRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The tracked apps. */
@RunWith(RobolectricTestRunner.class)
public class AppFilterTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void recordsInstalledTrackedAppsOnce() {
        // absent is tracked but not installed, and untracked is installed but not tracked; neither
        // may get a row.
        TestApps.track(context, "com.example.mail", "com.example.absent");
        TestApps.install(context, "com.example.mail", "Mail");
        TestApps.install(context, "com.example.untracked", "Untracked");

        AppFilter.recordInstalledApps(context);
        StatisticDbHelper dbHelper = new StatisticDbHelper(context);
        UsageRecord mail = dbHelper.findByKey("com.example.mail");
        assertEquals(0, mail.getCount());
        assertEquals(0L, mail.getTimestamp());
        assertNull(dbHelper.findByKey("com.example.absent"));
        assertNull(dbHelper.findByKey("com.example.untracked"));

        // Changes the row, so the next call can show whether it overwrites existing rows.
        mail.setCount(4);
        dbHelper.update(mail);
        AppFilter.recordInstalledApps(context);
        // Still one row with count 4: a second call adds no duplicate and does not reset the
        // count.
        assertEquals(1, dbHelper.getAll().size());
        assertEquals(4, dbHelper.findByKey("com.example.mail").getCount());
    }

    @Test
    public void tracksThePackagesStoredInPreferences() {
        TestApps.track(context, "com.example.mail");

        assertTrue(AppFilter.isBlocked(context, "com.example.mail"));
        assertFalse(AppFilter.isBlocked(context, "com.example.chat"));
    }

    @Test
    public void storesTheDefaultListWhenNoneIsStored() {
        // Clears the in-memory set, and no set is stored in preferences, so isBlocked has to fall
        // back to the default list.
        AppFilter.blockedPackages.clear();

        // the default list is made of hidden strings, which are empty here
        assertTrue(AppFilter.isBlocked(context, ""));
        assertFalse(AppFilter.isBlocked(context, "com.example.mail"));
        // After the lookup, the default list has been written to preferences.
        assertEquals(Collections.singleton(""), PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(AppFilter.PREFS_KEY, null));
    }
}
