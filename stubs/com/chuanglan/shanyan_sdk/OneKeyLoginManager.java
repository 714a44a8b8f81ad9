// Stand-in for the Shanyan one-key login SDK's com.chuanglan.shanyan_sdk.OneKeyLoginManager. It answers on the main
// looper as a device without a carrier line (1023) until a test gives it a login token with setLoginToken.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig config;
    private String loginToken;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setLoginToken(String token) {
        loginToken = token;
    }

    public void init(Context context, String appId, final InitListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(1022, "初始化成功");
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final String token = loginToken;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(token == null ? 1023 : 1022, token == null ? "无SIM卡" : "预取号成功");
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    /**
     * No auth page is shown, and finishAuth and the setAuthThemeConfig theme are ignored. With a
     * token, both 1000 answers come at once, whereas the SDK reports the login only after the user
     * taps the button on its auth page.
     */
    public void openLoginAuth(boolean finishAuth, final OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        final String token = loginToken;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    openListener.getOpenLoginAuthStatus(1023, "无SIM卡");
                    return;
                }
                openListener.getOpenLoginAuthStatus(1000, "授权页拉起成功");
                loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
            }
        });
    }
}
