package com.elnorio.mrbz.utils.uuid;

import android.content.Context;
import android.provider.Settings;

public class DemoHelper {
    public interface OaidInterfaces {
        void OnIdsAvalid(String ids);
    }

    // No OAID SDK is available: ANDROID_ID stands in for the advertising id.
    public static void getDeviceIds(Context context, OaidInterfaces listener) {
        listener.OnIdsAvalid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
