/*
 * Keeps the watched-video count in SPUtils under one key rather than in the object, so every
 * AdConfig sees the same count.
 */
package com.elnorio.mrbz.entity;

import com.elnorio.mrbz.utils.SPUtils;

public class AdConfig {
    public static final int UNLOCK_COUNT = 2;
    private static final String KEY = "WATCHED_VIDEO_COUNT";

    public static AdConfig load() {
        return new AdConfig();
    }

    public int getWatchedVideoCount() {
        return (int) SPUtils.getInstance().getLong(KEY, 0);
    }

    public void increaseWatchedVideoCount() {
        // Stored as a long: a stored 1 becomes 2.
        SPUtils.getInstance().put(KEY, (long) getWatchedVideoCount() + 1);
    }
}
