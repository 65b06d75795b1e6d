/*
 * Robolectric tests of four sector-menu helpers: BitmapBlurer, which scales and blurs a bitmap on
 * its own worker thread and hands the result back on the main thread; ArcLayout's item positions;
 * ClickThrottle's double-click check; and MenuItem's setters and clone. Native graphics mode makes
 * bitmaps real, so scaled sizes are true sizes. The blur tests reach the private worker thread by
 * reflection, join it, then drain the main looper so the callback posted there runs before they
 * assert.
 */
package com.galbenix.flawless.sly.messenger.sectormenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.galbenix.flawless.sly.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Blur, arc positions, double-click guard and menu items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectorMenuTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void blurHandsTheScaledBitmapToTheCallbackOnTheMainThread() throws Exception {
        // One-element arrays serve as holders the lambdas can write to; thread[0] records the
        // callback's thread and thread[1] the thread that read the application info.
        final Bitmap[] blurred = new Bitmap[1];
        final Thread[] thread = new Thread[2];
        BitmapBlurer blurer = new BitmapBlurer();
        blurer.setup(bitmap -> {
            blurred[0] = bitmap;
            thread[0] = Thread.currentThread();
        }, new ContextWrapper(context) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                thread[1] = Thread.currentThread();
                return super.getApplicationInfo();
            }
        }, Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 5f);

        blurer.start();
        // start returns before any result is delivered, so the callback has not run yet.
        assertNull(blurred[0]);
        worker(blurer).join();
        shadowOf(Looper.getMainLooper()).idle();

        // A 100 by 50 bitmap comes back 40 by 20, scaled by 0.4 on both sides.
        assertEquals(40, blurred[0].getWidth());
        assertEquals(20, blurred[0].getHeight());
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
        // blurred on the worker, not on the caller's thread
        assertSame(worker(blurer), thread[1]);
    }

    @Test
    public void blurRefusesAMissingBitmap() throws Exception {
        final Throwable[] refused = new Throwable[1];
        BitmapBlurer blurer = new BitmapBlurer();
        // The callback fails the test if it is ever reached with a null bitmap.
        blurer.setup(bitmap -> fail(), context, null, 5f);
        // The handler is set before start, so the exception thrown on the worker is caught here
        // instead of being lost on that thread.
        worker(blurer).setUncaughtExceptionHandler((thread, e) -> refused[0] = e);
        blurer.start();
        worker(blurer).join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused[0] instanceof IllegalArgumentException);
    }

    /**
     * The private field is read by name, so renaming it in BitmapBlurer breaks both blur tests.
     */
    private static Thread worker(BitmapBlurer blurer) {
        return ReflectionHelpers.getField(blurer, "worker");
    }

    @Test
    public void arcPlacesItemsBetweenTheAngles() {
        // Items are numbered from 1 and the first and last sit on the two angles: with 3 items
        // over 0 to 90 degrees the step is 45, and item 2 at radius 100 gives 100 times cos 45,
        // about 70.7, returned as 70.
        ArcLayout arc = new ArcLayout(0, 90, 3);
        assertEquals(100, arc.getX(100, 1));
        assertEquals(0, arc.getY(100, 1));
        assertEquals(70, arc.getX(100, 2));
        assertEquals(70, arc.getY(100, 2));
        assertEquals(0, arc.getX(100, 3));
        assertEquals(100, arc.getY(100, 3));
    }

    @Test
    public void fullCircleSpreadsItemsEvenly() {
        // Over a full circle the end angle does not repeat the first item: 4 items step by 90
        // degrees, so item 2 lands at (0, 100), item 3 at x -100 and item 4 at y -100.
        ArcLayout arc = new ArcLayout(0, 360, 4);
        assertEquals(0, arc.getX(100, 2));
        assertEquals(100, arc.getY(100, 2));
        assertEquals(-100, arc.getX(100, 3));
        assertEquals(-100, arc.getY(100, 4));
    }

    @Test
    public void throttleTellsASecondClickWithinTheInterval() throws Exception {
        // The first call only starts the 50 ms interval; an immediate second call falls within it,
        // and after a 60 ms sleep the interval has passed.
        ClickThrottle throttle = new ClickThrottle(50);
        assertFalse(throttle.isWithinInterval());
        assertTrue(throttle.isWithinInterval());
        Thread.sleep(60);
        assertFalse(throttle.isWithinInterval());
    }

    @Test
    public void menuItemIsMadeFromResourcesAndClonedWhole() throws Exception {
        MenuItem item = MenuItem.create(context, android.R.drawable.star_on, 48f);
        item.setColorFromResource(context, R.color.colorPrimary);
        item.setChecked(true);
        item.setLabels(new String[]{"one", "two"});
        assertNotNull(item.getIcon());
        assertTrue(item.isEnabled());
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimary), item.getColor());

        // Disabling before the clone shows the copy takes the current enabled state, not the
        // default true.
        item.setEnabled(false);
        MenuItem copy = (MenuItem) item.clone();
        assertNotSame(item, copy);
        // The clone shares the icon object with the original rather than copying it.
        assertSame(item.getIcon(), copy.getIcon());
        assertEquals(48f, copy.getSize(), 0f);
        assertEquals(item.getColor(), copy.getColor());
        assertTrue(copy.isChecked());
        assertFalse(copy.isEnabled());
        assertArrayEquals(new String[]{"one", "two"}, copy.getLabels());
    }
}
