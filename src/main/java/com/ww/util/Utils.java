package com.ww.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.ww.core.appouters.Decryptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    public static int launchCount = 0;

    public static void putPreference(final Context context, String fileName, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences(
            fileName,
            ContextWrapper.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    public static Object getPreference(final Context context, String fileName, String key, Class<?> tClass, Object defaultValue) {
        Object value = null;
        if (defaultValue != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                fileName,
                ContextWrapper.MODE_PRIVATE);
            String className = tClass.getName().substring(10);
            if (className.equals(Decryptor.decrypt(""))) {
                boolean defVal =
                    (defaultValue instanceof Boolean) ?
                        (Boolean) defaultValue :
                        false;
                value = preferences.getBoolean(key, defVal);
            } else if (className.equals(Decryptor.decrypt(""))) {
                float defVal =
                    (defaultValue instanceof Float) ?
                        (Float) defaultValue :
                        0f;
                value = preferences.getFloat(key, defVal);
            } else if (className.equals(Decryptor.decrypt(""))) {
                int defVal =
                    (defaultValue instanceof Integer) ?
                        (Integer) defaultValue :
                        0;
                value = preferences.getInt(key, defVal);
            } else if (className.equals(Decryptor.decrypt(""))) {
                long defVal =
                    (defaultValue instanceof Long) ?
                        (Long) defaultValue :
                        0;
                value = preferences.getLong(key, defVal);
            } else if (className.equals(Decryptor.decrypt(""))) {
                String defVal =
                    (defaultValue instanceof String) ?
                        (String) defaultValue :
                        null;
                value = preferences.getString(key, defVal);
            }
        }
        return value;
    }

    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        } else {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String version = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String version = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String packageName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String processName = null;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            try {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    public static String getMetaDataString(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        String metaData = "";
        try {
            applicationInfo = packageManager.getApplicationInfo(
                getPackageName(context),
                PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            metaData = bundle.getString(Decryptor.decrypt(""));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    public static boolean hasPermission(Context context, String permission) {
        PackageManager manager = context.getPackageManager();
        return manager.checkPermission(permission, context.getPackageName()) ==
            PackageManager.PERMISSION_GRANTED;
    }

    public static int getTimeField(long ms) {
        int field = 0;
        try {
            Date date = new Date(ms);
            String pattern = Decryptor.decrypt("");
            String formatted = new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
            field = Integer.valueOf(formatted.split(Decryptor.decrypt(""))[1]);
        } catch (Exception e) {
        }
        return field;
    }

    public static String getUniqueKey() {
        return StringUtils.getDefaultPrefix() + getDefaultKey();
    }

    public static String mapToString(Map map) {
        StringBuffer buf = new StringBuffer();
        for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            buf.append(entry.getKey().toString())
                .append(Decryptor.decrypt(""))
                .append(entry.getValue() == null ?
                    "" :
                    entry.getValue().toString())
                .append(i.hasNext() ?
                    Decryptor.decrypt("") :
                    "");
        }
        return buf.toString();
    }

    public static Map stringToMap(String s) {
        Map map = new HashMap();
        StringTokenizer st = new StringTokenizer(s, Decryptor.decrypt(""));
        while (st.hasMoreTokens()) {
            StringTokenizer stk = new StringTokenizer(st.nextToken(), Decryptor.decrypt(""));
            map.put(stk.nextToken(), stk.hasMoreTokens() ?
                stk.nextToken() :
                null);
        }
        return map;
    }

    public static void cacheInstalledAppLabels(Context context) {
        new Thread(new LabelCacher(context)).start();
    }

    private static class LabelCacher implements Runnable {
        private Context context;

        LabelCacher(Context c) {
            context = c;
        }

        @Override
        public void run() {
            SharedPreferences preferences = context.getSharedPreferences(
                Decryptor.decrypt(""),
                ContextWrapper.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            String mapString = preferences.getString(Decryptor.decrypt(""), null);
            if (mapString == null) {
                Map<String, String> labels = new HashMap<>();
                List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);
                for (int i = 0; i < appList.size(); ++i) {
                    PackageInfo packageInfo = appList.get(i);
                    String packageLabel =
                        packageInfo.applicationInfo.loadLabel(context.getPackageManager())
                            .toString();
                    labels.put(
                        packageInfo.packageName,
                        packageLabel);
                }
                String s = mapToString(labels);
                editor.putString(Decryptor.decrypt(""), s);
                editor.commit();
            }
        }
    }

    /**
     * @param packageName package name to check and update
     * @param label text to update label
     */
    public static void putAppLabelIfAbsent(Context context, String packageName, String label) {
        SharedPreferences preferences = context.getSharedPreferences(
            Decryptor.decrypt(""),
            ContextWrapper.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String mapString = preferences.getString(Decryptor.decrypt(""), null);
        if (mapString != null) {
            Map<String, String> labels = stringToMap(mapString);
            if (!labels.containsKey(packageName)) {
                labels.put(packageName, label);
                String s = mapToString(labels);
                editor.putString(Decryptor.decrypt(""), s);
                editor.commit();
            }
        }

    }

    /**
     * @param packageName package name to take label
     * @return label of given package name, or null. The stored entry is removed.
     */
    public static String takeAppLabel(Context context, String packageName) {
        String label = null;
        SharedPreferences preferences = context.getSharedPreferences(
            Decryptor.decrypt(""),
            ContextWrapper.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String mapString = preferences.getString(Decryptor.decrypt(""), null);
        if (mapString != null) {
            Map<String, String> labels = stringToMap(mapString);
            if (labels.containsKey(packageName)) {
                label = labels.get(packageName);
                labels.remove(packageName);
                String s = mapToString(labels);
                editor.putString(Decryptor.decrypt(""), s);
                editor.commit();
            }
        }
        return label;
    }

    public static String getDefaultKey() {
        return Decryptor.decrypt("");
    }

    public static void saveUserToken(Context context, String value) {
        String key = Decryptor.decrypt("");
        Utils.putPreference(context, Constants.PREF_FILE_NAME, key, value);
    }

    public static String getUserToken(Context context) {
        String uniqueKey = Decryptor.decrypt("");
        return (String) Utils.getPreference(context, Constants.PREF_FILE_NAME, uniqueKey,
            String.class, "");
    }

    public static int currentTimeSeconds() {
        String s = String.valueOf(new Date().getTime() / 1000);
        return Integer.valueOf(s);
    }

}
