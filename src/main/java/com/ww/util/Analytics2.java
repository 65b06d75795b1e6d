package com.ww.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;
import com.ww.core.appouters.Decryptor;
import com.ww.core.info.LocationInfoBean;

import java.util.HashMap;
import java.util.Map;

public class Analytics2 {

    private static Tracker tracker;
    private static Context appContext;
    private static String trackingId;
    private static LocationInfoBean locationInfo;

    public static void init(Context context, String id) {
        appContext = context;
        trackingId = id;
        try {
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.setDebugMode(false);
            MobclickAgent.enableEncrypt(true);
            MobclickAgent.openActivityDurationTrack(false);
            getTracker(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static Tracker getTracker(Context context) {
        if (tracker == null) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
            ga.setLocalDispatchPeriod(1800);
            tracker = ga.newTracker(trackingId);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }

    public synchronized static void trackScreen(String screenName) {
        Tracker tracker = getTracker(appContext);
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void onActivityPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static void onActivityResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static <T extends Activity> void onPageStart(Class<T> aClass) {
        MobclickAgent.onPageStart(aClass.getSimpleName());
    }

    public static <T extends Activity> void onPageEnd(Class<T> aClass) {
        MobclickAgent.onPageEnd(aClass.getSimpleName());
    }

    public static void trackEvent(String event, Map<String, String> attr) {
        MobclickAgent.onEvent(appContext, event, attr);
    }

    public static <T extends Activity> void trackActivity(Class<T> activity) {
        HashMap<String, String> analytics = new HashMap<>();
        analytics.put(Decryptor.decrypt(""), getLocationInfo().getLocation());
        trackEvent(Decryptor.decrypt("") + activity.getSimpleName() + Decryptor.decrypt(""), analytics);
        trackScreen(activity.getName());
    }

    public static void trackEventWithLocation(String event, HashMap<String, String> analytics) {
        analytics.put(Decryptor.decrypt(""), getLocationInfo().getLocation());
        trackEvent(event, analytics);
    }

    private static LocationInfoBean getLocationInfo() {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(appContext);
        }
        return locationInfo;
    }
}
