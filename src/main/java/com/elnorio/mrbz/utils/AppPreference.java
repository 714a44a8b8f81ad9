/*
 * Keeps two settings in a private SharedPreferences file: whether the privacy terms were accepted,
 * and the favourites list as one JSON string. init must run before getInstance, which otherwise
 * returns null. Writes use apply, so they are saved in the background.
 */
package com.elnorio.mrbz.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference {
    private static final String KEY_PRIVACY = "privacy_agreed";
    private static final String KEY_FAVORITE = "favorite";
    private static AppPreference sInstance;
    private final SharedPreferences sp;

    private AppPreference(Context context) {
        sp = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Holds the application context, so the singleton does not keep an activity alive.
        sInstance = new AppPreference(context.getApplicationContext());
    }

    public static AppPreference getInstance() {
        return sInstance;
    }

    public boolean getPrivacyAgreed() {
        return sp.getBoolean(KEY_PRIVACY, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        sp.edit().putBoolean(KEY_PRIVACY, agreed).apply();
    }

    public String getFavorite() {
        // Defaults to an empty JSON array, so a reader parsing the value gets an empty list before
        // any favourite has been saved.
        return sp.getString(KEY_FAVORITE, "[]");
    }

    public void setFavorite(String favorite) {
        sp.edit().putString(KEY_FAVORITE, favorite).apply();
    }
}
