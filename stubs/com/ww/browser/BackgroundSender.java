package com.ww.browser;

import android.content.Context;

/**
 * Stand-in for the library's background report sender: its server is not here, so it sends nothing.
 */
public class BackgroundSender {

    private static BackgroundSender instance;

    public static synchronized BackgroundSender getInstance(Context context, String source) {
        if (instance == null) {
            instance = new BackgroundSender();
        }
        return instance;
    }

    public void upload() {
    }
}
