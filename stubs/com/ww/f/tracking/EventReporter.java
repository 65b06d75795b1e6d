package com.ww.f.tracking;

import android.content.Context;

/**
 * Stand-in for the library's event reporter: its server is not here, so it reports nothing.
 */
public class EventReporter {

    public static void initialize(Context context) {
    }
}
