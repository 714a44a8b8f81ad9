/*
 * Gates app start-up behind privacy consent, a storage permission prompt and an optional splash ad
 * before leaving for the main screen. onCreate calls checkPrivacy, which initialises the
 * application only once consent is stored or given in ProxyDialog, then calls getPermission.
 * getPermission either shows the permission prompt or goes straight to loadSplashAd, and each way
 * out of the prompt also reaches loadSplashAd. loadSplashAd asks ApiHelper whether to show an ad;
 * with or without one, the path ends in goToMainActivity, which finishes this activity. A stored
 * NEXT_PERMISSIONS_TIME timestamp keeps the prompt from reappearing for two days after it is
 * answered or closed.
 */
package com.elnorio.mrbz.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.XApplication;
import com.elnorio.mrbz.advertissdk.IStartNext;
import com.elnorio.mrbz.advertissdk.SplashAdManager;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.view.dialog.IProxyListener;
import com.elnorio.mrbz.view.dialog.PermissionsDialog;
import com.elnorio.mrbz.view.dialog.ProxyDialog;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity {
    public static final String TAG = "mrbz2";
    /**
     * Intent extra key read in onCreate; an intent that sets it to false makes goToMainActivity
     * finish without opening MainActivity.
     */
    public static final String GO_TO_MAIN = "GO_TO_MAIN";
    /**
     * Holds the splash ad views; cleared in goToMainActivity just before finishing.
     */
    private FrameLayout container;
    /**
     * Toggled by onAdShow: hidden while an ad is displayed, visible otherwise.
     */
    private LinearLayout lldisanfang;
    private static final int EXTERNAL_STORAGE_PERM = 123;
    //标识是否跳转主页
    private boolean gotoMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        container = findViewById(R.id.container);
        lldisanfang = findViewById(R.id.ll_disanfang);


        // Defaults to true, so a plain launch without the extra proceeds to MainActivity.
        gotoMain = getIntent().getBooleanExtra(GO_TO_MAIN, true);

        checkPrivacy();
    }


    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void checkStoragePermission() {
        List<String> permissions = new ArrayList<>();
        // Collects only the storage permissions not yet granted; getPermission calls this only
        // when WRITE_EXTERNAL_STORAGE is denied, so the array holds at least that one.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);
        // Request code 1024 must match the check in onRequestPermissionsResult, which is what
        // resumes the start-up flow.
        requestPermissions(permissionArray, 1024);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            // Whatever the user chose, the next prompt is pushed back by 1000*60*60*24*2 =
            // 172,800,000 ms, two days, which still fits in an int, and the flow moves on to the
            // ad step.
            SPUtils.getInstance().put("NEXT_PERMISSIONS_TIME", System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 2);
            loadSplashAd();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void loadSplashAd() {
        ApiHelper.loadBaseInfo(new ApiHelper.AdListeners() {
            @Override
            public void onDisAd(boolean isLoadSplash) {
                // An ad is shown only when the server answer allows it and the stored IS_VIP flag
                // is false; otherwise the main screen opens straight away.
                if (isLoadSplash && !SPUtils.getInstance().getBoolean("IS_VIP"))
                    SplashAdManager.newInstance().ShowSplashAd(SplashActivity.this, container, new IStartNext() {

                        @Override
                        public void startNext() {
                            // In the ad branch this callback is the only route to
                            // goToMainActivity, so the splash stays open until the ad manager
                            // fires it.
                            goToMainActivity();
                        }

                        @Override
                        public void onAdShow(boolean isShow) {
                            lldisanfang.setVisibility(isShow ? View.GONE : View.VISIBLE);
                        }

                        @Override
                        public void onAdClick() {

                        }
                    });
                else {
                    goToMainActivity();
                }

            }
        });
    }




    private void checkPrivacy() {

        // With consent already stored, initialisation runs at once; otherwise the same init,
        // MobSDK consent report and permission step wait for clickSure.
        if (AppPreference.getInstance().getPrivacyAgreed()) {
            XApplication.getInstance().appInit();
            getPermission();
            MobSDK.submitPolicyGrantResult(true, null);
        } else {
            new ProxyDialog(this, new IProxyListener() {
                @Override
                public void clickProxy() {
                }

                @Override
                public void clickPublic() {
                }

                @Override
                public void clickSure() {
                    XApplication.getInstance().appInit();

                    MobSDK.submitPolicyGrantResult(true, null);
                    // 记录已经同意过隐私政策
                    AppPreference.getInstance().setPrivacyAgreed(true);
                    getPermission();
                }

                @Override
                public void clickCancel() {
                    // Declining the privacy dialog closes this activity without initialising the
                    // application or loading anything.
                    SplashActivity.this.finish();
                }
            }).show();
        }

    }


    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The default of now minus one makes a missing timestamp count as due, so the first
            // launch can show the prompt.
            long lastTime = SPUtils.getInstance().getLong("NEXT_PERMISSIONS_TIME", System.currentTimeMillis() - 1);
            // While still inside the two-day window set after an earlier answer, the prompt is
            // skipped.
            if (lastTime <= System.currentTimeMillis()) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {


                    PermissionsDialog dialog = new PermissionsDialog(SplashActivity.this, new PermissionsDialog.PermissionsInterfaces() {
                        @Override
                        public void permissionRight() {
                            checkStoragePermission();
                        }

                        @Override
                        public void close() {
                            // Closing the prompt also postpones it by two days before continuing,
                            // the same as answering the system dialog.
                            SPUtils.getInstance().put("NEXT_PERMISSIONS_TIME", System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 2);
                            loadSplashAd();
                        }
                    });
                    // Not cancelable, so the user must press one of the two buttons; both lead on
                    // to loadSplashAd and the flow cannot stall here.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    loadSplashAd();
                }
            } else {
                loadSplashAd();
            }

        } else {
            loadSplashAd();
        }
    }


    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {
        if (gotoMain) {

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // Ad views are cleared and the activity finished in every case, so Back never returns to
        // the splash.
        container.removeAllViews();
        finish();
    }

    private void logError(String msg) {
        Log.e(TAG, msg);
    }
}
