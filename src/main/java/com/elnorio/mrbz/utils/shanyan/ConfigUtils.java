/*
 * Builds a one-tap login UI config that sets only the navigation title and the login button text.
 */
package com.elnorio.mrbz.utils.shanyan;

import android.content.Context;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ConfigUtils {
    public static ShanYanUIConfig getCJSConfig(Context context) {
        return new ShanYanUIConfig.Builder().setNavText("一键登录").setLogBtnText("本机号码一键登录").build();
    }
}
