/*
 * Keeps a device id in SPUtils under DEVICE_ID. check stores a random UUID when none is saved yet,
 * and getDeviceId reads back whatever check stored. buildID does not use its context and only
 * returns a new helper.
 */
package com.elnorio.mrbz.utils;

import android.content.Context;

import java.util.UUID;

public class DeviceIDHelper {
    private static final String KEY = "DEVICE_ID";

    public static DeviceIDHelper buildID(Context context) {
        return new DeviceIDHelper();
    }

    public void check() {
        if (TextUtils.isEmpty(getDeviceId())) {
            SPUtils.getInstance().put(KEY, UUID.randomUUID().toString());
        }
    }

    public static String getDeviceId() {
        return SPUtils.getInstance().getString(KEY);
    }
}
