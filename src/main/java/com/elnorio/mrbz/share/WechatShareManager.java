/*
 * Registers the app with the WeChat SDK once per instance, then sends text messages through it;
 * ShareContentText, made through getShareContentText, carries the text.
 */
package com.elnorio.mrbz.share;

import android.content.Context;

import com.elnorio.mrbz.utils.ShareUtil;
import com.elnorio.mrbz.utils.ToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Text sharing through the WeChat open SDK; type is the WeChat scene (0 chat, 1 moments).
 */
public class WechatShareManager {
    private final IWXAPI api;

    public WechatShareManager(Context context) {
        api = WXAPIFactory.createWXAPI(context, ShareUtil.APP_ID, true);
        api.registerApp(ShareUtil.APP_ID);
    }

    public ShareContentText getShareContentText(String content) {
        return new ShareContentText(content);
    }

    public void shareByWebchat(ShareContentText content, int type) {
        // Without WeChat installed, a toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            ToastHelper.showToast("您还没有安装微信，请先安装软件");
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(content.content));
        // The same text serves as the message body and its description.
        msg.description = content.content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes the transaction tag differ between calls, so a response can be
        // matched to its request.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        req.scene = type;
        api.sendReq(req);
    }

    public static class ShareContentText {
        final String content;

        /**
         * Package-private, so code elsewhere gets instances through getShareContentText.
         */
        ShareContentText(String content) {
            this.content = content;
        }
    }
}
