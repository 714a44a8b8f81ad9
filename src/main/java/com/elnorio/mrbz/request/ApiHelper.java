/*
 * Shared request helpers: builds the device and version fields every request carries, wraps JSON
 * as a request body, fetches the app config and keeps user fields in SPUtils. Requests go through
 * ApiManager and report back through XCallback.
 */
package com.elnorio.mrbz.request;

import android.content.Context;
import android.os.Build;

import com.elnorio.mrbz.BuildConfig;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.utils.DeviceIDHelper;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class ApiHelper {
    public static final String HEADER_KEY = "mrbzHeadKey2024x";
    public static final String BODY_KEY = "mrbzBodyKey2024y";

    public interface AdListeners {
        void onDisAd(boolean show);
    }

    /**
     * Builds a new object on each call, so callers may add fields such as page without affecting
     * other requests.
     */
    public static JsonObject baseParams() {
        JsonObject json = new JsonObject();
        json.addProperty("deviceId", DeviceIDHelper.getDeviceId());
        json.addProperty("versionName", BuildConfig.VERSION_NAME);
        json.addProperty("versionCode", BuildConfig.VERSION_CODE);
        json.addProperty("platform", "android");
        json.addProperty("brand", Build.BRAND);
        return json;
    }

    /**
     * Adds the time of the call in milliseconds; PayUtils encrypts the result to form its
     * signature header.
     */
    public static JsonObject baseParamsAes() {
        JsonObject json = baseParams();
        json.addProperty("timestamp", System.currentTimeMillis());
        return json;
    }

    /**
     * Sent as UTF-8 JSON text.
     */
    public static RequestBody toBody(JsonObject json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }

    public static void loadBaseInfo(final AdListeners listeners) {
        ApiManager.getInstance().create(AuthApi.class).appConfig(toBody(baseParams())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                // A failed reply and a network error both report false.
                if (!xResult.success) {
                    listeners.onDisAd(false);
                    return;
                }
                // The result must be an object with boolean hide and splashAd fields: hide is
                // stored for isHide, and splashAd goes to the listener.
                JsonObject config = xResult.result.getAsJsonObject();
                SPUtils.getInstance().put("IS_HIDE", config.get("hide").getAsBoolean());
                listeners.onDisAd(config.get("splashAd").getAsBoolean());
            }

            @Override
            public void onLoadError(String error) {
                listeners.onDisAd(false);
            }
        });
    }

    /**
     * False until a config has been stored.
     */
    public static boolean isHide() {
        return SPUtils.getInstance().getBoolean("IS_HIDE", false);
    }

    public static void saveUser(String nickname, String mobile, String headImg) {
        SPUtils.getInstance().put("USER_NAME", nickname);
        SPUtils.getInstance().put("USER_PHONE", mobile);
        SPUtils.getInstance().put("USER_HEAD", headImg);
    }

    /**
     * Removes the three keys saveUser writes as well as the account id, the token and IS_VIP.
     */
    public static void cleanUser() {
        String[] keys = {"ACCOUNT_ID", "USER_TOKEN", "USER_NAME", "USER_PHONE", "USER_HEAD", "IS_VIP"};
        for (String key : keys) {
            SPUtils.getInstance().remove(key);
        }
    }

    /**
     * Falls back to the build's version name when the package lookup throws or yields null.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (name != null) {
                return name;
            }
        } catch (Exception e) {
        }
        return BuildConfig.VERSION_NAME;
    }
}
