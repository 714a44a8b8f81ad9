/*
 * Runs the launch sequence: a privacy consent gate, an optional storage permission prompt, a
 * base-info request that decides whether a splash ad is shown, and then a hand-off to
 * MainActivity. Each step calls the next from its callback, so control passes checkPrivacy,
 * getPermission, then loadSplashAd, then goToMainActivity. Both the permission grant and the
 * denial paths continue to the ad step. The gotoMain flag, read at creation, decides whether the
 * consented path opens MainActivity or only closes the splash.
 */
package com.elnorio.mrbz;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.elnorio.mrbz.advertissdk.IStartNext;
import com.elnorio.mrbz.advertissdk.SplashAdManager;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.ui.activity.MainActivity;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.view.dialog.IProxyListener;
import com.elnorio.mrbz.view.dialog.PermissionsDialog;
import com.elnorio.mrbz.view.dialog.ProxyDialog;
import com.elnorio.mrbz.widgets.DialogPrivacy;
import com.mob.MobSDK;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = "mrbz2";
    public static final String GO_TO_MAIN = "GO_TO_MAIN";
    private static final int EXTERNAL_STORAGE_PERM = 123;

    private FrameLayout container;
    private LinearLayout lldisanfang;
    private boolean gotoMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        container = this.findViewById(R.id.container);
        lldisanfang = this.findViewById(R.id.ll_disanfang);
        // A missing extra defaults to true, so a plain launch opens MainActivity; a caller passing
        // false gets the splash, which then only finishes itself.
        gotoMain = getIntent().getBooleanExtra(GO_TO_MAIN, true);
        checkPrivacy();

    }


    private boolean hasStoragePermission() {
            return (EasyPermissions.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }


    /**
     * When the request made here is fully granted, EasyPermissions invokes this method again, and
     * it then takes the loadSplashAd branch.
     */
    @AfterPermissionGranted(EXTERNAL_STORAGE_PERM)
    private void checkStoragePermission() {

        if (hasStoragePermission()) {

            loadSplashAd();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_location_contacts),
                    EXTERNAL_STORAGE_PERM,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding to EasyPermissions lets it dispatch to onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The @AfterPermissionGranted method loads the ad once the request is granted.
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial only shows a toast; the flow still goes on to the ad step below.
        ToastHelper.showToast("已拒绝文件写入权限");

        loadSplashAd();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private void loadSplashAd(){

        // The server response decides the path: true shows the splash ad inside container, false
        // goes straight on to goToMainActivity.
        ApiHelper.loadBaseInfo(new ApiHelper.AdListeners() {
            @Override
            public void onDisAd(boolean isLoadSplash) {

                if(isLoadSplash){
                    SplashAdManager.newInstance().ShowSplashAd(SplashActivity.this,container,new IStartNext(){
                        @Override
                        public void startNext() {
                            // Both ad completion and an ad click leave the splash the same way.
                            goToMainActivity();
                        }

                        @Override
                        public void onAdClick() {
                            goToMainActivity();
                        }

                        @Override
                        public void onAdShow() {
                            // The ll_disanfang layout stays as laid out until an ad actually
                            // reports being shown.
                            lldisanfang.setVisibility(View.VISIBLE);
                        }
                    });

                }else{
                    goToMainActivity();
                }
            }
        });
    }

    /**
     * With consent already stored, the app init and the Mob policy grant run at once; otherwise
     * they wait for the consent dialog's confirm button.
     */
    private void checkPrivacy() {
        if(AppPreference.getInstance().getPrivacyAgreed()){
            XApplication.getInstance().appInit();
            getPermission();
            MobSDK.submitPolicyGrantResult(true, null);
        }else{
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
                    // Persisting the flag lets later launches take the first branch and skip this
                    // dialog.
                    AppPreference.getInstance().setPrivacyAgreed(true);
                    getPermission();
                }

                @Override
                public void clickCancel() {
                    // Cancelling closes the splash without running the app init or the permission
                    // step.
                    SplashActivity.this.finish();
                }
            }).show();
        }
    }

    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于 23(Android 6.0) 时
            //判断是否具有权限
            if(SPUtils.getInstance().getLong("NEXT_PERMISSIONS_TIME",System.currentTimeMillis() - 1)<=System.currentTimeMillis()){
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

                    // Only reached when the storage permission is denied. Confirming runs the
                    // system request flow; closing postpones the prompt and continues without the
                    // permission.
                    PermissionsDialog dialog = new PermissionsDialog(this,new PermissionsDialog.PermissionsInterfaces(){

                        @Override
                        public void permissionRight() {
                            checkStoragePermission();
                        }

                        @Override
                        public void close() {
                            // ask again in two days
                            SPUtils.getInstance().put("NEXT_PERMISSIONS_TIME",System.currentTimeMillis()+172800000L);
                            loadSplashAd();
                        }
                    });
                    // The back key and touches outside do not cancel the dialog, so the flow
                    // continues through permissionRight or close.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    loadSplashAd();
                }
            }else{
                loadSplashAd();
            }

        } else {//API 23以下
            loadSplashAd();
        }
    }

    /**
     * Clearing container before finishing removes the ad views that were placed into it.
     */
    private void goToMainActivity() {
        if(AppPreference.getInstance().getPrivacyAgreed()){
            if(gotoMain){
                startActivity(new Intent(this, MainActivity.class));
            }
            container.removeAllViews();
            SplashActivity.this.finish();
        }else{

            // In this branch, agreeing opens MainActivity regardless of gotoMain, and disagreeing
            // finishes without opening it.
            DialogPrivacy.showPrivacyDialog(SplashActivity.this,new DialogPrivacy.PrivacyCallback(){

                @Override
                public void agree() {
                    Intent it = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(it);
                    container.removeAllViews();
                    SplashActivity.this.finish();
                }

                @Override
                public void disagree() {
                    SplashActivity.this.finish();
                }
            });

        }
    }

    private void logError(String msg) {
        Log.e(TAG, msg);
    }
}
