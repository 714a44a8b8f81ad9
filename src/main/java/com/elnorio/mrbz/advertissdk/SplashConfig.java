/*
 * Holds the GDT app id and the ad slot ids the ad managers use, and starts the SDK with that app
 * id.
 */
package com.elnorio.mrbz.advertissdk;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Ad SDK start-up and the ad slot ids.
 */
public class SplashConfig {
    public static final String APP_ID = "YOUR_GDT_APP_ID";
    public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
    public static final String REWARD_POS_ID = "YOUR_REWARD_POS_ID";
    public static final String INTERSTITIAL_POS_ID = "YOUR_INTERSTITIAL_POS_ID";

    public static void init(Context context) {
        // The application context keeps the SDK from holding on to a short-lived Activity.
        GDTAdSdk.init(context.getApplicationContext(), APP_ID);
    }
}
