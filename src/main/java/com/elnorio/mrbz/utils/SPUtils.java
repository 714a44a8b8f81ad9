/*
 * Wraps one private preferences file with typed getters and asynchronous setters behind a lazily
 * created singleton that holds no state of its own.
 */
package com.elnorio.mrbz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnorio.mrbz.XApplication;

public class SPUtils {
    private static SPUtils sInstance;

    // Looked up each time, so it follows the current application (the framework caches it).
    private SharedPreferences sp() {
        return XApplication.getInstance().getSharedPreferences("mrbz_sp", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized SPUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SPUtils();
        }
        return sInstance;
    }

    public String getString(String key) {
        // Returns null when the key is absent, unlike the two-argument overload.
        return sp().getString(key, null);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false.
        return sp().getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void put(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after put already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
