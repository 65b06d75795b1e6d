/*
 * Starts the ad library when the process starts, passing the application and a tracking id from
 * resources.
 */
package com.galbenix.flawless.sly.messenger;

import android.app.Application;

import com.ww.ads.AdSdkInitializer;

public class App extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        AdSdkInitializer.initialize(this, getString(R.string.ga_tracking_id));
    }
}
