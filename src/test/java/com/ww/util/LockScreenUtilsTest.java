/*
 * Robolectric tests of LockScreenUtils, driven through the shadow KeyguardManager and the secure
 * lock-pattern setting. isDeviceSecure is true when either the keyguard is secure or the lock
 * pattern is enabled; updateLockState stores that answer in the default shared preferences;
 * isDeviceLocked follows whether the keyguard is locked.
 */
package com.ww.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock state. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

    private boolean storedLockState() {
        // stored under a hidden key, empty here
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("", false);
    }

    @Test
    public void secureByKeyguardOrLockPattern() {
        // A fresh Robolectric device has neither a secure keyguard nor a lock pattern.
        assertFalse(LockScreenUtils.isDeviceSecure(context));
        shadowOf(keyguard).setIsKeyguardSecure(true);
        assertTrue(LockScreenUtils.isDeviceSecure(context));
        // The keyguard is made insecure again first, so only the lock-pattern setting can make the
        // next check true.
        shadowOf(keyguard).setIsKeyguardSecure(false);
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCK_PATTERN_ENABLED, 1);
        assertTrue(LockScreenUtils.isDeviceSecure(context));
    }

    @Test
    public void updateLockStateFollowsTheDeviceSecurity() {
        shadowOf(keyguard).setIsKeyguardSecure(true);
        // updateLockState writes the current answer each time, so the stored value turns back to
        // false once the device stops being secure.
        LockScreenUtils.updateLockState(context);
        assertTrue(storedLockState());

        shadowOf(keyguard).setIsKeyguardSecure(false);
        LockScreenUtils.updateLockState(context);
        assertFalse(storedLockState());
    }

    @Test
    public void lockedWhenTheKeyguardIsLocked() {
        // A fresh device is not locked; only the keyguard's locked state is changed between the
        // two checks.
        assertFalse(LockScreenUtils.isDeviceLocked(context));
        shadowOf(keyguard).setKeyguardLocked(true);
        assertTrue(LockScreenUtils.isDeviceLocked(context));
    }
}
