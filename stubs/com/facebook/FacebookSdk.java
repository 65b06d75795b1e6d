package com.facebook;

import android.content.Context;

/**
 * Stand-in for Facebook's SDK (sign-in and ads), whose served builds need support jars that are not served.
 */
public class FacebookSdk {

    /**
     * Does nothing here, unlike the real SDK, which initializes itself.
     */
    public static void sdkInitialize(Context context) {
    }
}
