/*
 * Starts the real Application and MainActivity under Robolectric with native graphics. Before the
 * activity is built, it tracks and installs two apps and runs three launches through
 * StatisticService, so the statistics screen has rows to show. It then checks the fragment and
 * list views, the service start that MainActivity sends, and saves a screenshot.
 */
package com.galbenix.flawless.sly.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galbenix.flawless.sly.messenger.Fragment.StatisticFragment;
import com.galbenix.flawless.sly.messenger.activity.MainActivity;
import com.ww.ads.AdSdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The Application starts the library, the launcher shows the statistics and starts the service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startShowsStatisticsAndStartsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // Shows that App.onCreate ran before the test and passed the application itself to the ad
        // library.
        assertEquals(app, AdSdkInitializer.appContext);

        TestApps.track(app, "com.example.mail", "com.example.chat");
        TestApps.install(app, "com.example.mail", "Mail");
        TestApps.install(app, "com.example.chat", "Chat");
        // Mail, chat and mail again each come to the foreground after a different app, so mail
        // gets 2 launches and chat gets 1.
        TestApps.launch(app, "com.example.mail", "com.example.chat", "com.example.mail");

        // setup() drives the activity through create, start and resume, so onCreate has set the
        // layout and started the service.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.statistic_fragment) instanceof StatisticFragment);
        assertNotNull(activity.findViewById(R.id.recycle_view));
        // Reads the first service start recorded for the application, which is the one
        // MainActivity.onCreate sends through ServiceStarter.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(StatisticService.class.getName(), service.getComponent().getClassName());

        // The path is relative to the working directory of the test run.
        saveScreenshot(activity.getWindow().getDecorView(), new File("target/screenshots/main.png"));
    }

    /**
     * Measures and lays out the view at exactly 480 by 800 px, so it draws at that size even
     * though no window gives it one.
     */
    static void saveScreenshot(View view, File file) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates the folder first, so the first run does not fail on a missing directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
