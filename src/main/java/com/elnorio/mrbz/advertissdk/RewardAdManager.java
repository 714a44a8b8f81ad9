/*
 * Loads one reward video per ShowRewardAd call and plays it as soon as it loads. The listener
 * hears rewardready just before playback and rewardVideAdComplete when the video plays through. It
 * hears rewardVideAdClose both when the viewer closes the video and when loading fails, so a close
 * alone is never a reward.
 */
package com.elnorio.mrbz.advertissdk;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Loads a reward video and shows it as soon as it is ready. Only a video watched to the end counts as complete;
 * a failed load reports a close.
 */
public class RewardAdManager {
    /**
     * Holds the latest video; a second call replaces it.
     */
    private RewardVideoAD rewardVideoAD;

    public interface RewardAdManagerListener {
        void rewardready();

        void rewardVideAdComplete();

        void rewardVideAdClose();
    }

    public static RewardAdManager newInstance() {
        return new RewardAdManager();
    }

    public void ShowRewardAd(Context context, final RewardAdManagerListener listener) {
        rewardVideoAD = new RewardVideoAD(context, SplashConfig.REWARD_POS_ID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Called before showAD, so the caller learns the ad is ready before playback
                // begins.
                listener.rewardready();
                rewardVideoAD.showAD();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
            }

            @Override
            public void onVideoComplete() {
                listener.rewardVideAdComplete();
            }

            @Override
            public void onADClose() {
                listener.rewardVideAdClose();
            }

            @Override
            public void onError(AdError error) {
                // Reported as a close, so a caller waiting for an end still gets one on failure.
                listener.rewardVideAdClose();
            }
        });
        rewardVideoAD.loadAD();
    }
}
