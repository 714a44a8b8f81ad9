package com.elnorio.mrbz.advertissdk;

/**
 * Splash ad callbacks. Both onAdShow forms are called when an ad shows; onAdShow(false) when none does.
 */
public interface IStartNext {
    void startNext();

    void onAdClick();

    default void onAdShow() {
    }

    default void onAdShow(boolean isShow) {
    }
}
