package com.jalvazo.logistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (token, device, devices, type, update_time, state, phone, pwd).
 * getString gives "" and getInt gives 0 for a key never written.
 */
public class SPUtils {

    private static final String NAME = "logistics";
    private SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }
}
