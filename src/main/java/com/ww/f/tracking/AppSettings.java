/*
 * Reads and writes a few values of the library in one private preferences file through static
 * methods that each take a Context. Every getter supplies a default (0 or "") for a key that was
 * never written, and every setter writes one key with apply(). The key names below are what is
 * stored in the file, so renaming a constant makes values written before the rename unreadable.
 */
package com.ww.f.tracking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own settings, each under a key of its own.
 */
public class AppSettings {

    private static final String PREF_FILE_NAME = "ww_app_settings";
    /**
     * Values already stored stay under these names; changing a string here starts the value over
     * from its default.
     */
    private static final String KEY_FIRST_RUN_TIME = "long_key_a";
    private static final String KEY_RESULT_SCREEN_OPEN_TIME = "long_key_b";
    private static final String KEY_LONG_C = "long_key_c";
    private static final String KEY_APP_SOURCE = "string_r";
    private static final String KEY_OPTION_D = "option_d";
    private static final String KEY_KEYGUARD_LOCK = "keyguard_lock";

    /**
     * Looked up again on every call, so callers never hold a preferences object of their own.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /** @return the first-run time in ms, 0 when not stored yet */
    public static long getFirstRunTime(Context context) {
        return preferences(context).getLong(KEY_FIRST_RUN_TIME, 0);
    }

    public static void setFirstRunTime(Context context, long value) {
        // apply() updates the in-memory value at once, so the getter sees it immediately, while
        // the disk write happens later.
        preferences(context).edit().putLong(KEY_FIRST_RUN_TIME, value).apply();
    }

    /** @return when the result screen last opened, in ms, 0 when never */
    public static long getResultScreenOpenTime(Context context) {
        return preferences(context).getLong(KEY_RESULT_SCREEN_OPEN_TIME, 0);
    }

    public static void setResultScreenOpenTime(Context context, long value) {
        preferences(context).edit().putLong(KEY_RESULT_SCREEN_OPEN_TIME, value).apply();
    }

    /**
     * Written here and never read in this class.
     */
    public static void setLongKeyC(Context context, long value) {
        preferences(context).edit().putLong(KEY_LONG_C, value).apply();
    }

    /** @return the app source, "" when not stored */
    public static String getAppSource(Context context) {
        return preferences(context).getString(KEY_APP_SOURCE, "");
    }

    public static void setOptionD(Context context, boolean value) {
        preferences(context).edit().putBoolean(KEY_OPTION_D, value).apply();
    }

    /**
     * Only stores the flag; this method does not itself change the keyguard.
     */
    public static void applyKeyguardLock(Context context, boolean value) {
        preferences(context).edit().putBoolean(KEY_KEYGUARD_LOCK, value).apply();
    }
}
