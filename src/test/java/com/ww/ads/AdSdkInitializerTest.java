/*
 * Checks the library start, which has already run by the time Robolectric creates the Application:
 * it kept the Application in both context statics, stored a first-run time no later than now, and
 * a second initialize keeps that first time.
 */
package com.ww.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ww.f.tracking.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library start, as the Application runs it. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkInitializerTest {

    @Test
    public void startKeepsContextAndStoresFirstRunOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AdSdkInitializer.appContext);
        assertSame(app, AdConstants.appContext);
        assertEquals("", AdSdkInitializer.appSource);

        long firstRun = AppSettings.getFirstRunTime(app);
        assertTrue(firstRun > 0 && firstRun <= System.currentTimeMillis());
        // Waiting 2 ms makes any rewrite of the first-run time produce a different value, so an
        // overwrite would fail the equality below.
        Thread.sleep(2);
        AdSdkInitializer.initialize(app, "UA-1");
        assertEquals(firstRun, AppSettings.getFirstRunTime(app));
    }
}
