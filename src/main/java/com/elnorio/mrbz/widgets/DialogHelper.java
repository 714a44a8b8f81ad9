/*
 * Builds and shows the app's modal dialogs from static methods: a rewarded-video prompt, two
 * bottom-sheet share menus and a version-upgrade notice. Each method follows the same steps. It
 * inflates a layout and wraps it in a new Dialog with a transparent window background. It then
 * wires click listeners that dismiss the dialog before any further work, and calls show(). Window
 * size and gravity are changed only after show(), on the window's current attributes. The reward
 * prompt shares state between its listeners through the watched-video count kept by
 * AdConfig.load() and a day string stored in SPUtils under "dialogDay".
 */
package com.elnorio.mrbz.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.advertissdk.RewardAdManager;
import com.elnorio.mrbz.entity.AdConfig;
import com.elnorio.mrbz.entity.XVersion;
import com.elnorio.mrbz.share.WechatShareManager;
import com.elnorio.mrbz.utils.BaseUiListener;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ShareUtil;
import com.elnorio.mrbz.utils.ToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogHelper {
    /**
     * Centred dialog offering a rewarded video. Tapping the content plays an ad at once. Tapping
     * tv_tomorrow plays an ad at most once per day, and only while no video has been watched yet.
     * The close icon only dismisses.
     */
    public static void showAdDialog(final Activity context, final AdConfig adConfig) {
        String formatWatchVideProgress = context.getString(R.string.format_watch_video_five_times);
        View mView = View.inflate(context, R.layout.dialog_downloader, null);
        View layout_content = mView.findViewById(R.id.layout_content);
        TextView tv_tomorrow = mView.findViewById(R.id.tv_tomorrow);
        TextView tv_watch_video_hint = mView.findViewById(R.id.tv_watch_video_hint);
        // The format receives the current watched count and a fixed target of 2, so after one
        // watched video the hint is built from 1 and 2.
        tv_watch_video_hint.setText(String.format(formatWatchVideProgress, AdConfig.load().getWatchedVideoCount(), 2));
        ImageView iv_close = mView.findViewById(R.id.iv_close);
        final Dialog mDialog = new Dialog(context);
        mDialog.setContentView(mView);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes first. The count only rises in rewardVideAdComplete, so
                // closing the ad early changes nothing.
                mDialog.dismiss();
                RewardAdManager.newInstance().ShowRewardAd(context, new RewardAdManager.RewardAdManagerListener() {
                    @Override
                    public void rewardVideAdComplete() {
                        watchVideo();
                        ToastHelper.showToast("观看1次");
                    }


                    @Override
                    public void rewardVideAdClose() {

                    }

                    @Override
                    public void rewardready() {

                    }
                });
            }
        });

        tv_tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any video has been watched, or the ad was already offered today, this button
                // just dismisses the dialog.
                if (AdConfig.load().getWatchedVideoCount() == 0) {
                    // The date is formatted as yyyy-MM-dd in the device's default time zone and
                    // compared as a plain string with the stored value, which defaults to empty
                    // when nothing is stored.
                    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                    String oldTime = SPUtils.getInstance().getString("dialogDay", "");
                    if (!today.equals(oldTime)) {
                        RewardAdManager.newInstance().ShowRewardAd(context, new RewardAdManager.RewardAdManagerListener() {
                            @Override
                            public void rewardVideAdComplete() {
                                watchVideo();
                                // The toast shows how many views remain to reach 2. For example,
                                // after the first completed view the count is 1 and the toast
                                // shows 1.
                                ToastHelper.showToast("在观看" + (2 - AdConfig.load().getWatchedVideoCount()) + "次，获得无限制");
                                // The day is recorded only after a completed view, so an ad closed
                                // early can be offered again the same day.
                                SPUtils.getInstance().put("dialogDay", today);
                            }


                            @Override
                            public void rewardVideAdClose() {

                            }

                            @Override
                            public void rewardready() {

                            }
                        });
                    }
                }
                // Dismissal runs in every branch. ShowRewardAd is asynchronous, so this does not
                // wait for the ad.
                mDialog.dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidthPixels = dm.widthPixels;
        int screenHeightPixels = dm.heightPixels;
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // On a 1080 by 2340 pixel screen this gives a 918 by 1170 pixel window, from 0.85 and 0.50
        // of each side truncated to int.
        params.width = (int) (screenWidthPixels * 0.85D);
        params.height = (int) (screenHeightPixels * 0.50D);
        // Only outside touches are blocked. Cancelable is left at its default, so the back key
        // still closes the prompt.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setAttributes(params);
    }

    /**
     * Shared by both reward listeners. It raises the count through a fresh AdConfig.load() and
     * shows its own toast, in addition to the caller's toast.
     */
    private static void watchVideo() {
        AdConfig.load().increaseWatchedVideoCount();
        ToastHelper.showToast("观看视频1次");
    }

    /**
     * Bottom sheet that shares a bitmap. The two WeChat buttons pass the chat and moments scenes.
     * The QQ buttons ignore the bitmap and send fixed text and a link.
     */
    public static void showShareDialog(final Activity context, final ShareUtil shareUtil, final Bitmap bitmap) {
        View mView = View.inflate(context, R.layout.dialog_share, null);
        TextView tv_wechat_friends = mView.findViewById(R.id.tv_wechat_friends);
        TextView tv_wechat_moments = mView.findViewById(R.id.tv_wechat_moments);
        TextView tv_qq_friends = mView.findViewById(R.id.tv_qq_friends);
        TextView tv_qq_space = mView.findViewById(R.id.tv_qq_space);
        TextView tv_cancel = mView.findViewById(R.id.tv_cancel);

        final Dialog mDialog = new Dialog(context);
        mDialog.setContentView(mView);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        tv_wechat_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                shareUtil.sharePicture2WX(bitmap, SendMessageToWX.Req.WXSceneSession);
            }
        });

        tv_wechat_moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                shareUtil.sharePicture2WX(bitmap, SendMessageToWX.Req.WXSceneTimeline);
            }
        });

        tv_qq_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                shareUtil.shareToQQ(context, "https://apps.apple.com/cn/app/idYOUR_APP_ID", "每日壁纸-每天开屏好心情！", "你喜欢的样子，我都有~超清美图点击下载！", new BaseUiListener());
            }
        });

        tv_qq_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                shareUtil.shareToQzone(context, "https://apps.apple.com/cn/app/idYOUR_APP_ID", "", "每日壁纸-每天开屏好心情！", "你喜欢的样子，我都有~超清美图点击下载！", new BaseUiListener());
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();

        // The sheet spans the full screen width and sits at the bottom. Its height is left as the
        // layout defines it.
        int screenWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = screenWidthPixels;
        params.gravity = Gravity.BOTTOM;
        // Outside touches do not close the sheet. The cancel button or the back key does.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setAttributes(params);
    }

    /**
     * Uses the same share layout, window width and bottom placement as the bitmap variant. Here
     * the content is text that the WeChat share manager builds from a fixed message, not an image.
     */
    public static void showShareDialog(final Activity context, final WechatShareManager shareManager) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        TextView tv_wechat_friends = mView.findViewById(R.id.tv_wechat_friends);
        TextView tv_wechat_moments = mView.findViewById(R.id.tv_wechat_moments);
        TextView tv_qq_friends = mView.findViewById(R.id.tv_qq_friends);
        TextView tv_qq_space = mView.findViewById(R.id.tv_qq_space);
        TextView tv_cancel = mView.findViewById(R.id.tv_cancel);

        final Dialog mDialog = new Dialog(context);
        mDialog.setContentView(mView);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        tv_wechat_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // getShareContentText wraps the fixed message, and the result is sent with the
                // scene constant given next to it.
                shareManager.shareByWebchat(shareManager.getShareContentText("你喜欢的样子，我都有~超清美图点击下载！"), SendMessageToWX.Req.WXSceneTimeline);
            }
        });

        tv_wechat_moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tv_qq_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tv_qq_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();

        int screenWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = screenWidthPixels;
        params.gravity = Gravity.BOTTOM;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setAttributes(params);
    }

    /**
     * Shows the available version. When forceUp is set, only the force-upgrade button is visible,
     * and the dialog cannot be closed by back key or outside touch.
     */
    public static void showUpgradeDialog(final Activity context, XVersion version) {
        String formatVersion = context.getString(R.string.format_version);

        View mView = View.inflate(context, R.layout.dialog_upgrade, null);
        TextView tv_version = mView.findViewById(R.id.tv_version);
        TextView tv_cancel = mView.findViewById(R.id.tv_cancel);
        TextView tv_upgrade = mView.findViewById(R.id.tv_upgrade);
        TextView tv_force_upgrade = mView.findViewById(R.id.tv_force_upgrade);

        // These three visibility calls are mutually exclusive: forceUp shows only
        // tv_force_upgrade, otherwise tv_cancel and tv_upgrade are shown.
        tv_force_upgrade.setVisibility(version.forceUp ? View.VISIBLE : View.GONE);
        tv_cancel.setVisibility(version.forceUp ? View.GONE : View.VISIBLE);
        tv_upgrade.setVisibility(version.forceUp ? View.GONE : View.VISIBLE);

        // version.version fills the placeholder in R.string.format_version.
        tv_version.setText(String.format(formatVersion, version.version));

        final Dialog mDialog = new Dialog(context);
        mDialog.setContentView(mView);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tv_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tv_force_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidthPixels = dm.widthPixels;
        int screenHeightPixels = dm.heightPixels;
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) (screenWidthPixels * 0.85D);
        params.height = (int) (screenHeightPixels * 0.50D);
        mDialog.setCanceledOnTouchOutside(false);
        // With forceUp true, setCancelable(false) also blocks the back key, so tapping
        // tv_force_upgrade is the only way to dismiss.
        mDialog.setCancelable(!version.forceUp);
        mDialog.getWindow().setAttributes(params);
    }
}
