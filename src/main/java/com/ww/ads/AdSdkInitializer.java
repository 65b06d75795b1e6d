/*
 * Runs one-time startup for the analytics and ad SDKs using the application context, then starts
 * the upload work in startServices only in the process whose name matches the package name.
 * initialize stores the application context in AdConstants before calling EventReporter, which
 * receives AdConstants.appContext, so that assignment must come first.
 */
package com.ww.ads;

import android.content.Context;
import android.os.Handler;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.mopub.common.MoPub;
import com.ww.browser.BackgroundSender;
import com.ww.browser.ReportUploader;
import com.ww.f.tracking.AppSettings;
import com.ww.f.tracking.EventReporter;
import com.ww.core.info.LocationInfoBean;
import com.ww.util.Analytics2;
import com.ww.util.StringUtils;
import com.ww.util.Utils;

public class AdSdkInitializer {

    public static Context appContext;

    public static String appSource;

    public static void initialize(Context context, String source) {
        AdConstants.appContext = context.getApplicationContext();
        appContext = context.getApplicationContext();
        appSource = AppSettings.getAppSource(context.getApplicationContext());

        Analytics2.init(context, source);

        EventReporter.initialize(AdConstants.appContext);

        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);

        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);

        // A stored value of zero means no first-run time has been recorded, so the current time is
        // written once and later calls keep it.
        if (AppSettings.getFirstRunTime(context) == 0) {
            AppSettings.setFirstRunTime(context, System.currentTimeMillis());
        }
        if (Utils.getCurrentProcessName(context).equalsIgnoreCase(Utils.getPackageName(context))) {
            // main process
            startServices(context);
        }
    }

    public static void startServices(final Context context) {
        // With no cached location, ReportUploader runs first and BackgroundSender is delayed by
        // 500 ms; otherwise BackgroundSender uploads at once.
        if (StringUtils.isEmpty(new LocationInfoBean(context).getCachedLocation())) {
            ReportUploader.getInstance(context).upload();
            // new Handler() binds to the calling thread's Looper, so startServices must be called
            // on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BackgroundSender.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).upload();
                }
            }, 500);
        } else {
            BackgroundSender.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).upload();
        }
        AppSettings.setOptionD(context, false);
        Utils.cacheInstalledAppLabels(context);
    }
}
