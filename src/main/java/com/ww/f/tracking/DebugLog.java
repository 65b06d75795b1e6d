/*
 * Sends an error message to the Android log under the given tag only while Constants.enableLogs is
 * true; otherwise the message is dropped.
 */
package com.ww.f.tracking;

import android.util.Log;

import com.ww.util.Constants;

public class DebugLog {

    public static void logError(String tag, String message) {
        if (Constants.enableLogs) {
            Log.e(tag, message);
        }
    }
}
