/*
 * Reads usage records from the app's database and reduces them to the counts and angular shares
 * used by the chart and result list; every method opens a new helper and reads all rows.
 */
package com.galbenix.flawless.sly.messenger.out.statistic;

import android.content.Context;

import com.galbenix.flawless.sly.messenger.StatisticDbHelper;
import com.galbenix.flawless.sly.messenger.UsageRecord;

import java.util.List;

class UsageStats {

  public static int countApps(Context context) {
    return loadUsageList(context).size();
  }

  public static int sumLaunchCounts(Context context) {
    int sum = 0;
    for (UsageRecord r : loadUsageList(context)) {
      sum += r.getCount();
    }
    return sum;
  }

  public static float[] computeLaunchShares(Context context) {
    List<UsageRecord> usageList = loadUsageList(context);
    int sum = 0;
    for (UsageRecord usageRecord : usageList) {
      sum += usageRecord.getCount();
    }
    float[] shares = new float[usageList.size()];
    // A zero total returns all-zero shares of the list's length and skips the division.
    if (sum == 0) {
      return shares;
    }
    // Whole degrees of the full circle for each record
    for (int i = 0; i < shares.length; i++) {
      // Integer math truncates: counts 1, 2, 4 (sum 7) give 51, 102 and 205 degrees, 2 short of
      // 360. The int product 360·count overflows once a count passes 5,965,232.
      shares[i] = 360 * usageList.get(i).getCount() / sum;
    }
    return shares;
  }

  public static List<UsageRecord> loadUsageList(Context context) {
    return new StatisticDbHelper(context).getAll();
  }
}
