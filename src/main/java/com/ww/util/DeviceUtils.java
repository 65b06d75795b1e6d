/*
 * Device helpers: a network check gated on a permission, a country code with fallbacks, a
 * persistent device id, and MD5 hex hashing used to build that id. The device id is the only value
 * kept between calls, stored in the "device_id" SharedPreferences file.
 */
package com.ww.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.ww.f.tracking.DebugLog;
import com.ww.core.appouters.Decryptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getSimpleName();

    public static boolean isNetworkAvailable(Context context) {
        // Without the permission this returns false before touching ConnectivityManager, so a
        // missing permission reads the same as no network.
        if (!Utils.hasPermission(context, Decryptor.decrypt(""))) {
            return false;
        }
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Availability here means getActiveNetworkInfo returned non-null; exceptions are
            // printed and fall through to false.
            if (connectivity != null && connectivity.getActiveNetworkInfo() != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getCountryCode(Context context) {
        // The Decryptor value is tried first, then the default locale's country, and the result is
        // upper-cased; if both are empty, a second Decryptor value is returned.
        String countryCode = Decryptor.decrypt("");
        if (StringUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        if (!StringUtils.isEmpty(countryCode)) {
            countryCode = countryCode.toUpperCase();
        } else {
            countryCode = Decryptor.decrypt("");
        }
        return countryCode;
    }

    public static String getOrCreateDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String deviceId = sp.getString("device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // A random UUID plus the current time is hashed into a 32-character hex id and saved
            // with apply(), so later calls return the stored value.
            deviceId = UUID.randomUUID().toString() + System.currentTimeMillis();
            deviceId = md5(deviceId);
            sp.edit().putString("device_id", deviceId).apply();
            DebugLog.logError("device_id", deviceId);
        }
        DebugLog.logError("device_id", deviceId);
        return deviceId;
    }

    public static String md5(String s) {
        String md5;
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps negative bytes to 0..255, and single-digit results get a
                // leading zero, so byte 0x0A becomes "0a" and byte -1 becomes "ff".
                String hexNumStr = Integer.toHexString(0xFF & aMessageDigest);
                if (hexNumStr.length() == 1) {
                    hexString.append(0);
                }
                hexString.append(hexNumStr);
            }
            md5 = hexString.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            md5 = null;
        }
        return md5;
    }
}
