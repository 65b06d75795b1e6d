/*
 * Keeps a location in its own private preferences file, read through preferences() on each call.
 * getLocation reads the stored value first and asks DeviceUtils for the country code only when
 * that value is empty, storing the answer so later calls and getCachedLocation return it without
 * asking the device again.
 */
package com.ww.core.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.ww.util.DeviceUtils;
import com.ww.util.StringUtils;

/**
 * The device's location as a country code, kept once it is known.
 */
public class LocationInfoBean {

    private static final String PREF_FILE_NAME = "ww_location_info";
    private static final String KEY_LOCATION = "location";

    private final Context context;

    public LocationInfoBean(Context context) {
        this.context = context;
    }

    /** @return the stored location, "" when none is stored */
    public String getCachedLocation() {
        return preferences().getString(KEY_LOCATION, "");
    }

    /** @return the stored location, else the device's country code, which is then stored */
    public String getLocation() {
        String location = getCachedLocation();
        if (StringUtils.isEmpty(location)) {
            location = DeviceUtils.getCountryCode(context);
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so the next getCachedLocation already returns this value.
            preferences().edit().putString(KEY_LOCATION, location).apply();
        }
        return location;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }
}
