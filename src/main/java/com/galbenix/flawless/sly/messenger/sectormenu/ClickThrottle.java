package com.galbenix.flawless.sly.messenger.sectormenu;

public class ClickThrottle {
    private long lastTimestamp = 0;
    private int intervalMillis = 0;
    public ClickThrottle(int interval) {
        intervalMillis = interval;
    }
    public boolean isWithinInterval() {
        boolean result = (System.currentTimeMillis() - lastTimestamp) <= intervalMillis;
        lastTimestamp = System.currentTimeMillis();
        return result;
    }
}
