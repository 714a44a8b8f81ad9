package com.elnorio.mrbz.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elnorio.mrbz.XApplication;

public class ToastHelper {
    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(XApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Some callers are on worker threads (the Alipay result); a Toast needs the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(XApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
