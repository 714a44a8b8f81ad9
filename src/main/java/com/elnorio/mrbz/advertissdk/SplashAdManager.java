/*
 * Fetches a splash ad into the given container and forwards its events to IStartNext. startNext is
 * called either way: when a shown ad is dismissed, or straight after onAdShow(false) when no ad is
 * available.
 */
package com.elnorio.mrbz.advertissdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Shows a splash ad in the container; startNext runs once the ad is dismissed, or at once when there is none.
 */
public class SplashAdManager {
    /**
     * Passed to SplashAD as its wait, in milliseconds.
     */
    private static final int SHOW_MS = 3000;

    public static SplashAdManager newInstance() {
        return new SplashAdManager();
    }

    public void ShowSplashAd(Activity activity, ViewGroup container, final IStartNext next) {
        new SplashAD(activity, SplashConfig.SPLASH_POS_ID, new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
            }

            @Override
            public void onADPresent() {
                // Both overloads are called, so an implementer may override either one.
                next.onAdShow();
                next.onAdShow(true);
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                next.onAdClick();
            }

            @Override
            public void onADDismissed() {
                next.startNext();
            }

            @Override
            public void onNoAD(AdError error) {
                next.onAdShow(false);
                next.startNext();
            }
        }, SHOW_MS).fetchAndShowIn(container);
    }
}
