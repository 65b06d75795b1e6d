package com.ww.util;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

public class BaseActivity extends AppCompatActivity {

    protected static int startedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        try {
            int barColor = getResources().getColor(getStatusBarColorRes());
            applyStatusBarColor(barColor);
            Analytics2.trackActivity(getClass());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ++startedCount;
    }

    @Override
    protected void onStop() {
        super.onStop();
        --startedCount;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics2.onActivityResume(this);
        Analytics2.onPageStart(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics2.onActivityPause(this);
        Analytics2.onPageEnd(getClass());
    }

    private void applyStatusBarColor(int color) {
        if (color == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public int getStatusBarColorRes() {
        return R.color.colorPrimaryDark;
    }
}
