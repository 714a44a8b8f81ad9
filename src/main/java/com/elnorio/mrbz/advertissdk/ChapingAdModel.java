/*
 * Loads one interstitial ad through the GDT SDK and shows it as soon as it arrives, reporting a
 * failure or the close to the listener given in setConfig. One shared instance holds the activity,
 * the listener and the current ad. setConfig must run before load, since load builds the ad from
 * those fields.
 */
package com.elnorio.mrbz.advertissdk;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Interstitial ("插屏") ad shown once at a time: load() does nothing while isStart is set; the caller clears it
 * in videoClose / videoError.
 */
public class ChapingAdModel {
    private static ChapingAdModel instance;
    public boolean isStart;
    private Activity activity;
    private FullVideoInterfaces listener;
    private UnifiedInterstitialAD iad;

    public interface FullVideoInterfaces {
        void videoError(String msg);

        void videoClose();
    }

    /**
     * Created on the first call; synchronized so concurrent first calls share one object.
     */
    public static synchronized ChapingAdModel getInstance() {
        if (instance == null) {
            instance = new ChapingAdModel();
        }
        return instance;
    }

    public void setConfig(Activity activity, FullVideoInterfaces listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void load() {
        if (isStart) {
            return;
        }
        isStart = true;
        // Captured now, so a later setConfig does not send this ad's callbacks to a new listener.
        final FullVideoInterfaces callback = listener;
        iad = new UnifiedInterstitialAD(activity, SplashConfig.INTERSTITIAL_POS_ID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // iad is assigned before loadAD runs, so it is already set when the SDK reports
                // the ad.
                iad.show();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                callback.videoError(error.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                callback.videoClose();
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        iad.loadAD();
    }
}
