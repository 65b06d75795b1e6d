/*
 * Shows the statistics layout and starts StatisticService through ServiceStarter every time the
 * activity is created.
 */
package com.galbenix.flawless.sly.messenger.activity;

import android.os.Bundle;

import com.galbenix.flawless.sly.messenger.R;
import com.galbenix.flawless.sly.messenger.ServiceStarter;
import com.ww.util.BaseActivity;

public class MainActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Called on every create, including recreation; the running service only gets another
        // start command.
        ServiceStarter.startStatisticService(this);
    }
}
