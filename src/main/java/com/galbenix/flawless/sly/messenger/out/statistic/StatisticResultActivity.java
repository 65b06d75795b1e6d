/*
 * Shows a scrolling results screen: an ad row, the ring chart, then one row per recorded app with
 * its label, icon and launch count. launch passes an entry type that picks a pair of ad slots,
 * 48/49 or 50/51. The first slot of the pair fills the ad row and is released in onDestroy. The
 * second is shown as an exit ad when the user presses back or up, both of which return to
 * MainActivity. onCreate closes the screen at once if it opened less than 10 seconds ago, the
 * device is locked or LockScreen is showing.
 */
package com.galbenix.flawless.sly.messenger.out.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galbenix.flawless.sly.messenger.Fragment.StatisticFragment;
import com.galbenix.flawless.sly.messenger.R;
import com.galbenix.flawless.sly.messenger.UsageRecord;
import com.galbenix.flawless.sly.messenger.activity.MainActivity;
import com.galbenix.flawless.sly.messenger.out.lock.LockScreen;
import com.ww.core.ads.units.AdEvents;
import com.ww.core.appouters.Decryptor;
import com.ww.core.info.LocationInfoBean;
import com.ww.core.service.EmeraldCacheService;
import com.ww.f.tracking.AppSettings;
import com.ww.util.BaseActivity;
import com.ww.util.LockScreenUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class StatisticResultActivity
    extends BaseActivity {

  private PackageManager packageManager;
  private RecyclerView recyclerView;
  /**
   * 48 selects slots 48/49; any other value selects 50/51.
   */
  private int entryType = 48;

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK, which the platform requires when starting an activity from a
   * non-Activity context. The trailing log records the caller's stack.
   */
  public static void launch(Context context, int entryType) {
    Intent intent = new Intent(context, StatisticResultActivity.class);
    intent.putExtra(Decryptor.decrypt(""), entryType);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);

    try {
      Log.d(Decryptor.decrypt(""), Log.getStackTraceString(new Throwable()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A missing extra falls back to 48.
    entryType = getIntent().getIntExtra(Decryptor.decrypt(""), 48);
    if (entryType == 48) {
      // Ad slots are requested before the early-exit check, so they load even when the screen
      // closes at once.
      EmeraldCacheService.loadAd(48);
      EmeraldCacheService.loadAd(49);
    } else {
      EmeraldCacheService.loadAd(50);
      EmeraldCacheService.loadAd(51);
    }

    long timeLast = AppSettings.getResultScreenOpenTime(getApplicationContext());

    // A second open within 10 000 ms of the stored time is dropped, as is any open while the
    // device is locked or LockScreen is showing.
    if (System.currentTimeMillis() - timeLast < 10 * 1000
        || LockScreenUtils.isDeviceLocked(getApplicationContext()) ||
        LockScreen.isShowing) {
      this.finish();
      return;
    }

    // The timestamp is stored only after the checks pass, so rejected opens do not extend the
    // 10-second window.
    AppSettings.setResultScreenOpenTime(getApplicationContext(), System.currentTimeMillis());
    AppSettings.setLongKeyC(getApplicationContext(), System.currentTimeMillis());

    setContentView(R.layout.activity_statistic_result);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    packageManager = getPackageManager();
    recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    final GradientDrawable border = new GradientDrawable();
    border.setShape(GradientDrawable.RECTANGLE);
    border.setColor(Color.GRAY);
    border.setSize(recyclerView.getMeasuredWidth(), 1);

    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(getApplicationContext(), RecyclerView.VERTICAL);

    // Replace the divider's drawable through reflection
    try {
      // Replaces the divider's private drawable with the gray rectangle; if the lookup or
      // assignment fails, the exception is printed and the default divider stays.
      Field field = dividerItemDecoration.getClass().getDeclaredField(Decryptor.decrypt(""));
      field.setAccessible(true);
      field.set(dividerItemDecoration, border);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    recyclerView.addItemDecoration(dividerItemDecoration);

    // Posting defers the database read until after onCreate returns, still on the main thread.
    new Handler().post(new Runnable() {
      @Override public void run() {
        loadAppUsage();
      }
    });

    // The analytics event carries the location and a label for the entry type; its name is built
    // around the class's simple name.
    LocationInfoBean locationInfoBean = new LocationInfoBean(StatisticResultActivity.this);
    HashMap<String, String> map = new HashMap<>();
    map.put(Decryptor.decrypt(""),
        locationInfoBean.getLocation());
    map.put(Decryptor.decrypt(""),
        entryType == 48
            ? Decryptor.decrypt("")
            : Decryptor.decrypt(""));
    MobclickAgent.onEvent(StatisticResultActivity.this, Decryptor.decrypt("")
        + getClass().getSimpleName()
        + Decryptor.decrypt(""), map);

    try {
      Log.d(Decryptor.decrypt(""), Log.getStackTraceString(new Throwable()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Opens MainActivity, closes this screen and then requests the exit ad; onBackPressed does
        // the same.
        this.startActivity(new Intent(StatisticResultActivity.this, MainActivity.class));
        finish();
        showExitAd();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onBackPressed() {
    this.startActivity(new Intent(this, MainActivity.class));
    super.onBackPressed();
    showExitAd();
  }

  /**
   * Reads the records once, and the adapter keeps that list. Rows 0 and 1 are fixed, so a record
   * sits at its position minus 2; for example, 3 records give 5 items and position 4 shows record
   * 2.
   */
  private void loadAppUsage() {
    final List<UsageRecord> usageList = UsageStats.loadUsageList(getApplicationContext());
    if (recyclerView == null) {
      return;
    }

    recyclerView.setAdapter(
        new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

          @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
              return new AdViewHolder(
                  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_ad,
                      parent, false), entryType);
            } else if (viewType == 1) {
              return new ChartViewHolder(
                  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_chart,
                      parent, false));
            }

            return new UsageViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_usage,
                    parent, false), packageManager);
          }

          @Override public int getItemViewType(int position) {
            if (position == 0) {
              return 0;
            } else if (position == 1) {
              return 1;
            }
            return 2;
          }

          @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == 0) {
              ((AdViewHolder) holder).showAd();
              return;
            } else if (viewType == 1) {
              // The chart row needs no binding, because the Chart view draws itself from the
              // database.
              return;
            }

            final UsageRecord record = usageList.get(position - 2);
            ((UsageViewHolder) holder).bindUsage(record);
            ((UsageViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(final View v) {
                // requestAd reports whether a cached slot-8 ad was available. If so, the app opens
                // in onDone and the slot is released and reloaded; otherwise the app opens at
                // once.
                boolean isAdCached = EmeraldCacheService.requestAd(8,
                    v.getContext(), new AdEvents.DoneCallback() {
                      @Override public void onDone() {
                        StatisticFragment.launchApp(v.getContext(), record.getKey());
                        EmeraldCacheService.releaseAd(8);
                        EmeraldCacheService.loadAd(8);
                      }
                    });
                if (!isAdCached) {
                  StatisticFragment.launchApp(v.getContext(), record.getKey());
                }
              }
            });
          }

          @Override public int getItemCount() {
            return usageList.size() + 2;
          }
        });
  }

  @Override protected void onResume() {
    try {
      Log.d(Decryptor.decrypt(""), Log.getStackTraceString(new Throwable()));
    } catch (Exception e) {
      e.printStackTrace();
    }

    super.onResume();
  }

  @Override protected void onDestroy() {

    // Releases the ad-row slot, 48 or 50; the exit slots are released in their own callbacks.
    EmeraldCacheService.releaseAd(entryType == 48 ? 48 : 50);

    try {
      Log.d(Decryptor.decrypt(""), Log.getStackTraceString(new Throwable()));
    } catch (Exception e) {
      e.printStackTrace();
    }

    super.onDestroy();
  }

  /**
   * Holds the container for the ad row; slotType mirrors the activity's entryType.
   */
  public static class AdViewHolder extends RecyclerView.ViewHolder {

    private final FrameLayout container;
    private final int slotType;

    public AdViewHolder(View itemView, int slotType) {
      super(itemView);
      this.container = itemView.findViewById(R.id.ad_container);
      this.slotType = slotType;
    }

    public void showAd() {
      if (slotType == 48) {
        EmeraldCacheService.showAd(48, container);
      } else {
        EmeraldCacheService.showAd(50,
            container);
      }
    }
  }

  /**
   * Binds one usage record, looking up the package label and icon on every bind.
   */
  public static class UsageViewHolder extends RecyclerView.ViewHolder {

    ImageView logo;
    TextView appName;
    TextView launchCount;
    private final PackageManager packageManager;
    View itemView;

    public UsageViewHolder(View itemView, PackageManager packageManager) {
      super(itemView);
      this.itemView = itemView;
      logo = itemView.findViewById(R.id.logo);
      appName = itemView.findViewById(R.id.app_name);
      launchCount = itemView.findViewById(R.id.launch_count);
      this.packageManager = packageManager;
    }

    void bindUsage(UsageRecord usageRecord) {
      try {
        ApplicationInfo applicationInfo =
            packageManager.getApplicationInfo(usageRecord.getKey(), PackageManager.GET_META_DATA);
        appName.setText(packageManager.getApplicationLabel(applicationInfo));
        Drawable drawable = packageManager.getApplicationIcon(applicationInfo);
        logo.setImageDrawable(drawable);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        appName.setText(usageRecord.getKey());
        logo.setImageDrawable(null);
      }

      launchCount.setText("" + usageRecord.getCount());
    }
  }

  /**
   * Has no binding, because the chart reads its own data.
   */
  public static class ChartViewHolder extends RecyclerView.ViewHolder {
    public ChartViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Shows the exit slot paired with the entry type; once the ad reports done, the slot is released
   * and reloaded for the next exit.
   */
  private void showExitAd() {
    if (entryType == 48) {
      EmeraldCacheService.requestAd(49, getApplicationContext(),
          new AdEvents.DoneCallback() {
            @Override public void onDone() {
              EmeraldCacheService.releaseAd(49);
              EmeraldCacheService.loadAd(49);
            }
          });
    } else {
      EmeraldCacheService.requestAd(51, getApplicationContext(),
          new AdEvents.DoneCallback() {
            @Override public void onDone() {
              EmeraldCacheService.releaseAd(51);
              EmeraldCacheService.loadAd(51);
            }
          });
    }
  }

}
