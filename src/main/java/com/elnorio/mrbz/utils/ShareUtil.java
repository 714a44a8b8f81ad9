/*
 * Sends share requests to WeChat and to QQ or Qzone. regToWX must run before any WeChat share,
 * because wxInstalled and send both use the IWXAPI it creates. Each WeChat share checks that the
 * app is installed, builds a WXMediaMessage and passes it to send with a scene. Each QQ share
 * builds a fresh Tencent instance through qq, which returns null after a toast when QQ is missing,
 * and sends a Bundle built by qqParams.
 */
package com.elnorio.mrbz.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares to WeChat (open SDK, after regToWX) and to QQ / Qzone; a toast tells when the app is not installed.
 */
public class ShareUtil {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String APP_URL = "https://apps.apple.com/cn/app/idYOUR_APP_ID";
    private static final int THUMB_SIZE = 150;
    private IWXAPI api;

    /**
     * Must be called before any share method, or api is still null when wxInstalled reads it.
     */
    public void regToWX(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public void shareToWXSceneSession() {
        // When WeChat is missing, wxInstalled has already shown the toast, so returning is enough.
        if (!wxInstalled()) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(APP_URL));
        msg.title = "每日壁纸-每天开屏好心情！";
        msg.description = "你喜欢的样子，我都有~超清美图点击下载！";
        send("webpage", msg, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * scene 1 is moments, anything else a chat.
     */
    public void sharePicture2WX(Bitmap bitmap, int scene) {
        if (!wxInstalled()) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Keeps the aspect ratio at a fixed width of 150 using integer division. For example, a
        // 1080x1920 bitmap gives 150*1920/1080 = 266. Math.max keeps a very wide image from
        // reaching height 0, which createScaledBitmap rejects.
        int thumbHeight = Math.max(1, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth());
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, thumbHeight, true);
        msg.setThumbImage(thumb);
        // The scaled copy is recycled right after setThumbImage, and nothing later in this method
        // reads it.
        thumb.recycle();
        // Any scene value other than 1 falls back to a chat.
        send("img", msg, scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToQQ(Activity activity, String url, String title, String summary, IUiListener listener) {
        Tencent tencent = qq(activity);
        if (tencent != null) {
            tencent.shareToQQ(activity, qqParams(url, title, summary), listener);
        }
    }

    public void shareToQzone(Activity activity, String url, String imageUrl, String title, String summary, IUiListener listener) {
        Tencent tencent = qq(activity);
        if (tencent != null) {
            // Qzone takes the same three keys as QQ plus an image URL.
            Bundle params = qqParams(url, title, summary);
            params.putString("imageUrl", imageUrl);
            tencent.shareToQzone(activity, params, listener);
        }
    }

    private boolean wxInstalled() {
        if (!api.isWXAppInstalled()) {
            ToastHelper.showToast("您还没有安装微信，请先安装软件");
            return false;
        }
        return true;
    }

    private void send(String type, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type followed by the current millisecond count, for example
        // "img" plus that count, so that requests sent at different moments get different ids.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private Tencent qq(Activity activity) {
        // A new instance is created on every share, using the application context.
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        if (!tencent.isQQInstalled(activity)) {
            ToastHelper.showToast("您还没有安装QQ，请先安装软件");
            return null;
        }
        return tencent;
    }

    private Bundle qqParams(String url, String title, String summary) {
        Bundle params = new Bundle();
        params.putString("targetUrl", url);
        params.putString("title", title);
        params.putString("summary", summary);
        return params;
    }
}
