/*
 * Asks the server for its latest version and compares its versionCode with the installed build;
 * only a greater one opens the upgrade dialog.
 */
package com.elnorio.mrbz.entity;

import android.app.Activity;

import com.elnorio.mrbz.BuildConfig;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.XCallback;
import com.elnorio.mrbz.widgets.DialogHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * The latest version on the server. Without a newer one, a sticky UpDateMessage lets the main
 * screen go on with its interstitial ad.
 */
public class XVersion {
    public String version;
    public int versionCode;
    public boolean forceUp;

    public void checkNow(final Activity activity) {
        ApiManager.getInstance().create(AuthApi.class).version(ApiHelper.toBody(ApiHelper.baseParams())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                // A failed reply counts as no newer version.
                XVersion latest = xResult.success ? xResult.convertObj(XVersion.class) : null;
                // Example: server 12 against build 11 shows the dialog; 11 or below falls through
                // to the sticky message.
                if (latest != null && latest.versionCode > BuildConfig.VERSION_CODE) {
                    DialogHelper.showUpgradeDialog(activity, latest);
                } else {
                    // Sticky, so a subscriber that registers after this post still gets it.
                    EventBus.getDefault().postSticky(new UpDateMessage());
                }
            }

            @Override
            public void onLoadError(String e) {
                // Network errors also let the app go on.
                EventBus.getDefault().postSticky(new UpDateMessage());
            }
        });
    }
}
