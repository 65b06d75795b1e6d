/*
 * Keeps a static set of package names. The set is filled lazily from the default SharedPreferences
 * or, when nothing is stored, from a built-in list that is then saved back. recordInstalledApps
 * gives each installed package in the set a usage record in StatisticDbHelper, inserting one with
 * count 0 and timestamp 0 when it is missing. isBlocked answers membership. Both methods run the
 * same load-or-default step first, so either one can be the first call.
 */
package com.galbenix.flawless.sly.messenger.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.galbenix.flawless.sly.messenger.StatisticDbHelper;
import com.galbenix.flawless.sly.messenger.UsageRecord;
import com.ww.core.appouters.Decryptor;

import java.util.HashSet;
import java.util.Set;

public class AppFilter
{
    /**
     * Static and shared by every caller for the life of the process. Being empty is what triggers
     * loading, so a stored empty set also leads to the defaults being added.
     */
    public static Set<String> blockedPackages = new HashSet<>();
    public static final String PREFS_KEY = Decryptor.decrypt("");

    public static void recordInstalledApps(Context context)
    {

        PackageManager packageManager = context.getPackageManager();
        // Loads only while the set is empty. loadBlocked runs twice, once to test for null and
        // once to copy its contents.
        if (blockedPackages.isEmpty())
        {
            if(loadBlocked(context)!=null)
                blockedPackages.addAll(loadBlocked(context));
            if (blockedPackages.isEmpty())
            {
                addDefaultBlocked();
                // Saving the defaults means later processes find them in preferences instead of
                // rebuilding them.
                saveBlocked(context, blockedPackages);
            }
        }

        StatisticDbHelper dbHelper = new StatisticDbHelper(context);
        for (String blockedPackage : blockedPackages)
        {
            try
            {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so such names are printed and skipped.
                if (packageManager.getPackageInfo(blockedPackage, PackageManager.GET_META_DATA) != null)
                {
                    // Existing records are left untouched, so counts already gathered survive
                    // repeated calls.
                    if (dbHelper.findByKey(blockedPackage) == null)
                    {
                        UsageRecord record = new UsageRecord();
                        // Count 0 and timestamp 0 mark a package that has not been launched; the
                        // statistics list shows an empty time for it.
                        record.setTimestamp(0L);
                        record.setCount(0);
                        record.setKey(blockedPackage);
                        dbHelper.insert(record);
                    }
                }
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static boolean isBlocked(Context context, String key)
    {
        if (blockedPackages.isEmpty())
        {
            if(loadBlocked(context)!=null)
                blockedPackages.addAll(loadBlocked(context));
            if (blockedPackages.isEmpty())
            {
                addDefaultBlocked();
                saveBlocked(context, blockedPackages);
            }
        }
        // Exact string match against the loaded set.
        return blockedPackages.contains(key);
    }


    private static void saveBlocked(Context context, Set<String> set)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes in the background without blocking the caller.
        sharedPreferences.edit().putStringSet(PREFS_KEY, set).apply();
    }

    private static Set<String> loadBlocked(Context context)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when nothing is stored under PREFS_KEY, and callers treat that like an
        // empty set. Callers copy the contents with addAll instead of keeping the returned
        // instance.
        return sharedPreferences.getStringSet(PREFS_KEY, null);
    }


    /**
     * Adds 48 built-in entries one by one; because the target is a Set, any repeated entry is
     * stored once.
     */
    private static void addDefaultBlocked()
    {
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
        blockedPackages.add(Decryptor.decrypt(""));
    }
}
