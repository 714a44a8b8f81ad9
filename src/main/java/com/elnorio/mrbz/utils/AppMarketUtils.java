package com.elnorio.mrbz.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppMarketUtils {
    public static void gotoMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets the link be started from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first avoids the exception startActivity throws when no app
        // handles the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastHelper.showToast("您的手机没有安装应用市场");
        }
    }
}
