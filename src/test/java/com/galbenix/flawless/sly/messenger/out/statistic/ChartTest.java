/*
 * Adds records to the statistics database and checks UsageStats.computeLaunchShares and the drawn
 * donut chart. Shares are whole degrees of 360, in getAll order, most launches first. draw
 * inflates the chart layout at 200 by 200 px, and ringPixel samples the middle of the ring at a
 * given angle, so each segment's color is checked at one point.
 */
package com.galbenix.flawless.sly.messenger.out.statistic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.galbenix.flawless.sly.messenger.R;
import com.galbenix.flawless.sly.messenger.StatisticDbHelper;
import com.galbenix.flawless.sly.messenger.UsageRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The launch shares and the donut chart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Keys are com.example.app0, app1 and so on in argument order; each timestamp stays 0.
     */
    private void addRecords(int... counts) {
        StatisticDbHelper dbHelper = new StatisticDbHelper(context);
        for (int i = 0; i < counts.length; i++) {
            UsageRecord record = new UsageRecord();
            record.setKey("com.example.app" + i);
            record.setCount(counts[i]);
            dbHelper.insert(record);
        }
    }

    @Test
    public void sharesAreWholeDegreesOfTheCircle() {
        addRecords(3, 4);
        // 4 of 7 launches is 205.7 degrees and 3 of 7 is 154.3, cut to 205 and 154, with the
        // larger count first.
        assertArrayEquals(new float[]{205f, 154f}, UsageStats.computeLaunchShares(context), 0f);
    }

    @Test
    public void sharesAreZeroWithoutLaunches() {
        addRecords(0, 0);
        // With no launches every share is 0 instead of the result of dividing by a zero total.
        assertArrayEquals(new float[]{0f, 0f}, UsageStats.computeLaunchShares(context), 0f);
    }

    private Bitmap draw() {
        View chart = LayoutInflater.from(context).inflate(R.layout.item_app_result_chart, null);
        int size = 200;
        chart.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The pixel in the middle of the ring at the given angle, clockwise from the top. */
    private static int ringPixel(Bitmap bitmap, double degrees) {
        // Assumes a 200 px view with a 28 px ring along its edge, so the ring's middle lies 86 px
        // from the center.
        double ringRadius = 100 - 28 / 2.0;
        // Subtracting 90 puts 0 degrees at the top, and because y grows downward the angle runs
        // clockwise; 0 degrees samples (100, 14).
        double angle = Math.toRadians(degrees - 90);
        return bitmap.getPixel((int) Math.round(100 + ringRadius * Math.cos(angle)),
                (int) Math.round(100 + ringRadius * Math.sin(angle)));
    }

    @Test
    public void drawsNoRingWithoutRecords() {
        // With no records nothing is drawn, so the ring area stays transparent.
        assertEquals(Color.TRANSPARENT, ringPixel(draw(), 45));
    }

    @Test
    public void drawsFiveSegmentsWithWhiteSeparators() {
        addRecords(6, 5, 4, 3, 2, 1);
        // shares of 21 launches: 102, 85, 68, 51, 34 (and 17 not drawn)
        Bitmap bitmap = draw();

        // The segments end at 102, 187, 255, 306 and 340 degrees; 51 lies in the first segment,
        // 145 in the second and 280 in the fourth.
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimary), ringPixel(bitmap, 51));
        assertEquals(ContextCompat.getColor(context, android.R.color.holo_red_dark), ringPixel(bitmap, 145));
        assertEquals(ContextCompat.getColor(context, R.color.blue_bg), ringPixel(bitmap, 280));
        // 0 and 102 are segment boundaries, where white separators are drawn.
        assertEquals(Color.WHITE, ringPixel(bitmap, 0));
        assertEquals(Color.WHITE, ringPixel(bitmap, 102));
        // 350 falls in the sixth share (340 to 357), which is not drawn.
        assertEquals(Color.TRANSPARENT, ringPixel(bitmap, 350));
    }
}
