/*
 * Builds MainActivity through Robolectric to check what its BaseActivity parent does on creation
 * and start, and checks that Analytics2 adds the location to a caller's event attributes.
 */
package com.ww.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.content.ContextCompat;

import com.galbenix.flawless.sly.messenger.R;
import com.galbenix.flawless.sly.messenger.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/** Analytics and the base screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void baseScreenIsPortraitColoursStatusBarAndCountsStarts() {
        // startedCount is static and shared with every other test, so the asserts compare with its
        // value before this test rather than with fixed numbers.
        int started = BaseActivity.startedCount;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimaryDark), activity.getWindow().getStatusBarColor());
        // Starting the activity raises the count by one, and stopping it takes it back to the
        // starting value.
        assertEquals(started + 1, BaseActivity.startedCount);
        controller.pause().stop();
        assertEquals(started, BaseActivity.startedCount);
    }

    @Test
    public void eventsWithLocationCarryIt() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("entry", "48");
        // The attributes map is changed in place, which is why the test reads the location back
        // from the map it passed.
        Analytics2.trackEventWithLocation("event", attributes);
        // under the hidden (empty) key
        assertEquals(DeviceUtils.getCountryCode(context), attributes.get(""));
        // Entries the caller put in are kept alongside the added one.
        assertEquals("48", attributes.get("entry"));
    }
}
