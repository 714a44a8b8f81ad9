// Stand-in for the GDT ad SDK's com.qq.e.comm.managers.GDTAdSdk (SDK start-up); the SDK is not served.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }
}
