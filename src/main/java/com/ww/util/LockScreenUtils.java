package com.ww.util;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.ww.f.tracking.AppSettings;
import com.ww.core.appouters.Decryptor;

/**
 * Provides device locking utilities methods
 */
public class LockScreenUtils {

    private static final String TAG = LockScreenUtils.class.getSimpleName();
    private static final String KEY_SCREEN_LOCKED = Decryptor.decrypt("");

    /**
     * Checks whether the lock pattern setting is on or, on API 16+, whether
     * the keyguard is secure.
     */
    public static boolean isDeviceSecure(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return isPatternAutolockEnabled(context);
        } else {
            return isPatternAutolockEnabled(context) || isKeyguardSecure(context);
        }
    }

    private static boolean isPatternAutolockEnabled(Context context) {
        ContentResolver cr = context.getContentResolver();
        boolean privacyEnabled = false;
        try {
            privacyEnabled = Settings.Secure.getInt(cr,
                Settings.Secure.LOCK_PATTERN_ENABLED) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return privacyEnabled;
    }

    /**
     * JellyBean and above: asks KeyguardManager whether the keyguard is secure
     */
    private static boolean isKeyguardSecure(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final KeyguardManager km =
                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return km.isKeyguardSecure();
        } else {
            return false;
        }
    }

    public static void updateLockState(Context context) {
        boolean isDeviceSecure = LockScreenUtils.isDeviceSecure(context);
        if (PreferenceManager
            .getDefaultSharedPreferences(context)
            .getBoolean(KEY_SCREEN_LOCKED, false) != isDeviceSecure) {
            PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_SCREEN_LOCKED, isDeviceSecure)
                .apply();
        }
        if (isDeviceSecure) {
            AppSettings.applyKeyguardLock(context, false);
        } else {
            AppSettings.applyKeyguardLock(context, true);
        }
    }

    public static boolean isDeviceLocked(Context context) {
        KeyguardManager keyguardManager =
            (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return keyguardManager.isKeyguardLocked();
        } else {
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
    }
}
