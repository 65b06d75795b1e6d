package com.mopub.common;

/**
 * Stand-in for the MoPub ad SDK, which no registry here serves: with no ads to place, the location
 * settings it is given are not used.
 */
public class MoPub {

    /**
     * Only TRUNCATED here; the real enum also has NORMAL and DISABLED.
     */
    public enum LocationAwareness {
        TRUNCATED
    }

    public static void setLocationAwareness(LocationAwareness awareness) {
    }

    public static void setLocationPrecision(int precision) {
    }
}
