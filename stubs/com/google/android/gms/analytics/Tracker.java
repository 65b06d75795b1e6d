package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker: there is no server here, so a hit goes nowhere.
 */
public class Tracker {

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void setScreenName(String screenName) {
    }

    /**
     * Sends nothing, unlike the real tracker, which queues the hit.
     */
    public void send(Map<String, String> hit) {
    }
}
