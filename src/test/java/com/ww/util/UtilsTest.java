/*
 * Robolectric tests of the Utils, DeviceUtils and StringUtils helpers: typed preferences, the user
 * token, package and device facts, network state, the installed-app label cache, and map and
 * string helpers. The label cache is filled by the library start on a thread of its own, in the
 * same preference the token and label tests touch. Those tests therefore wait for the cache first,
 * so that background write cannot land in the middle of their steps.
 */
package com.ww.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

/** Preferences, device and package facts, the label cache, small helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The label cache and the user token share one preference, as their hidden names are empty. */
    private SharedPreferences hiddenPreferences() {
        return context.getSharedPreferences(Constants.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Waits for the label cache that the library start fills on a thread of its own. */
    private static String awaitLabelCache(Context context) throws InterruptedException {
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Polls up to 500 times at 10 ms, about five seconds, and returns null if the cache never
        // appears.
        for (int i = 0; i < 500 && preferences.getString("", null) == null; i++) {
            Thread.sleep(10);
        }
        return preferences.getString("", null);
    }

    @Test
    public void preferencesAreStoredByType() {
        // putPreference picks the typed setter from the value's class, which the typed getters
        // below confirm: a Long is stored as a long, a Boolean as a boolean.
        Utils.putPreference(context, "settings", "count", 5L);
        Utils.putPreference(context, "settings", "on", true);
        Utils.putPreference(context, "settings", "name", "value");
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertEquals(5L, preferences.getLong("count", 0));
        assertTrue(preferences.getBoolean("on", false));
        assertEquals("value", preferences.getString("name", null));

        // the type names it reads by are hidden strings, empty here: no type matches
        assertNull(Utils.getPreference(context, "settings", "count", Long.class, 0L));
        assertNull(Utils.getPreference(context, "settings", "name", String.class, null));
    }

    @Test
    public void userTokenIsStored() throws Exception {
        // Waiting first keeps the background label write from landing between the save and the
        // reads below.
        awaitLabelCache(context);
        Utils.saveUserToken(context, "token");
        assertEquals("token", hiddenPreferences().getString("", null));
        assertNull(Utils.getUserToken(context));
    }

    @Test
    public void packageFacts() {
        // The version code comes back as a String.
        assertEquals("1.0", Utils.getVersionName(context));
        assertEquals("1", Utils.getVersionCode(context));
        assertEquals(context.getPackageName(), Utils.getPackageName(context));
        // Under Robolectric the app runs in one process named after its package.
        assertEquals(context.getPackageName(), Utils.getCurrentProcessName(context));
        assertNull(Utils.getMetaDataString(context));
        // Robolectric grants only permissions declared in the manifest, so ACCESS_NETWORK_STATE is
        // granted and CAMERA is not.
        assertTrue(Utils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE));
        assertFalse(Utils.hasPermission(context, Manifest.permission.CAMERA));
    }

    @Test
    public void networkAvailability() {
        // Robolectric's default connectivity service reports an active connected network.
        assertTrue(Utils.isNetworkAvailable(context));
        // its permission name is a hidden string, empty here, so never granted
        assertFalse(DeviceUtils.isNetworkAvailable(context));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, Utils reports the network as unavailable.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Utils.isNetworkAvailable(context));
    }

    @Test
    public void deviceFacts() {
        Locale locale = Locale.getDefault();
        try {
            // The Locale constructor uppercases the country, so "be" is read back as "BE"; finally
            // restores the default so later tests see the usual locale.
            Locale.setDefault(new Locale("fr", "be"));
            assertEquals("BE", DeviceUtils.getCountryCode(context));
        } finally {
            Locale.setDefault(locale);
        }
        String deviceId = DeviceUtils.getOrCreateDeviceId(context);
        // The id is 32 lowercase hex digits, and a second call returns the same id instead of
        // making a new one.
        assertTrue(deviceId.matches("[0-9a-f]{32}"));
        assertEquals(deviceId, DeviceUtils.getOrCreateDeviceId(context));
        // The well-known MD5 digest of "abc", written in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DeviceUtils.md5("abc"));
    }

    /**
     * The cache holds this app's own package next to its label, "Launch Statistics", taken from
     * the installed apps.
     */
    @Test
    public void libraryStartCachesTheInstalledAppsLabels() throws Exception {
        // key and label joined by the hidden (empty) separators
        assertTrue(awaitLabelCache(context).contains(context.getPackageName() + "Launch Statistics"));
    }

    @Test
    public void labelsAreAddedOnlyToACacheAndTakenOut() throws Exception {
        awaitLabelCache(context);
        // With no cache stored, putAppLabelIfAbsent creates none, so the value stays null.
        hiddenPreferences().edit().remove("").commit();
        Utils.putAppLabelIfAbsent(context, "com.example.mail", "Mail");
        assertNull(hiddenPreferences().getString("", null));

        hiddenPreferences().edit().putString("", "com.example.chat").commit();
        // A cache that already holds the package is left as it is.
        Utils.putAppLabelIfAbsent(context, "com.example.chat", "Chat");
        assertEquals("com.example.chat", hiddenPreferences().getString("", null));
        // Taking a package that is not cached returns null and leaves the cache alone; taking a
        // cached one removes its entry, here leaving an empty string.
        assertNull(Utils.takeAppLabel(context, "com.example.mail"));
        assertEquals("com.example.chat", hiddenPreferences().getString("", null));
        assertNull(Utils.takeAppLabel(context, "com.example.chat"));
        assertEquals("", hiddenPreferences().getString("", null));
    }

    @Test
    public void mapAndStringWithTheHiddenSeparators() {
        assertEquals("keyvalue", Utils.mapToString(Collections.singletonMap("key", "value")));
        // A null value writes the key alone.
        assertEquals("key", Utils.mapToString(Collections.singletonMap("key", null)));
        assertEquals(Collections.singletonMap("keyvalue", null), Utils.stringToMap("keyvalue"));
    }

    @Test
    public void smallHelpers() {
        // the date pattern and the separator are hidden strings, empty here
        assertEquals(0, Utils.getTimeField(System.currentTimeMillis()));
        assertEquals("", Utils.getUniqueKey());
        assertEquals("", StringUtils.getSessionKey());
        long seconds = System.currentTimeMillis() / 1000;
        // One second of tolerance covers a second boundary falling between the two clock reads.
        assertTrue(Math.abs(Utils.currentTimeSeconds() - seconds) <= 1);
        // Both null and the empty string count as empty.
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty("a"));
    }
}
