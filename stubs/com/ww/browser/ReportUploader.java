package com.ww.browser;

import android.content.Context;

/**
 * Stand-in for the library's report uploader: its server is not here, so it sends nothing.
 */
public class ReportUploader {

    private static ReportUploader instance;

    public static synchronized ReportUploader getInstance(Context context) {
        if (instance == null) {
            instance = new ReportUploader();
        }
        return instance;
    }

    public void upload() {
    }
}
