package com.facebook.appevents;

import android.content.Context;

/**
 * Stand-in for Facebook's app events logger: there is no server here, so nothing is logged.
 */
public class AppEventsLogger {

    /**
     * Logs nothing, unlike the real logger, which records an app activation event.
     */
    public static void activateApp(Context context) {
    }
}
