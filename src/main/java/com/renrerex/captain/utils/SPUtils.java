/*
 * Wraps one private SharedPreferences file opened by name. It writes with apply and reads with ""
 * or false as the default unless the caller gives one.
 */
package com.renrerex.captain.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file by name (e.g. "login_info", "launch_info", "setting_info"). A missing
 * string reads as "", a missing flag as false.
 */
public class SPUtils {
    private final Context context;
    private final SharedPreferences sp;

    public SPUtils(String name, Context context) {
        // Keeps the application context so that a long-lived SPUtils does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sp = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public void addStringData(String key, String value) {
        // apply writes to disk in the background. A read on the same preferences sees the new
        // value at once.
        sp.edit().putString(key, value).apply();
    }

    public void addBooleanData(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getStringData(String key) {
        return sp.getString(key, "");
    }

    public String getStringData(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBooleanData(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBooleanData(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
