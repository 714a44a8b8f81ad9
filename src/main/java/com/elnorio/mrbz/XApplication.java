/*
 * Holds the process-wide application object and runs SDK setup in two stages. onCreate only stores
 * the singleton and initializes AppPreference. Nothing in this class calls appInit, so the heavier
 * setup waits for an outside call: analytics, device ID check, splash config, device identifier
 * lookup, then one-key login. Every SDK callback body here is empty, so init codes, phone info and
 * identifiers are discarded. getInstance returns null until onCreate has run.
 */
package com.elnorio.mrbz;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.elnorio.mrbz.advertissdk.SplashConfig;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.DeviceIDHelper;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.TextUtils;
import com.elnorio.mrbz.utils.uuid.DemoHelper;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

public class XApplication extends Application {
    public static final String END_TIME = "END_TIME";
    private static XApplication mInstance;
    public static final String TAG = XApplication.class.getSimpleName();
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        AppPreference.init(this);
    }

    /**
     * The steps run in this order on the calling thread, each using this application as its
     * context; login setup comes last, after the analytics, device ID and splash setup calls have
     * returned.
     */
    public void appInit() {
        MultiDex.install(this);
        UMConfigure.init(this, 1, null);
        DeviceIDHelper.buildID(this).check();
        SplashConfig.init(this);
        // The identifiers delivered to this callback are ignored, so the call's only effect is
        // whatever DemoHelper does itself.
        DemoHelper.getDeviceIds(this, new DemoHelper.OaidInterfaces() {
            @Override
            public void OnIdsAvalid(String ids) {
            }
        });
        initLogin();
    }

    /**
     * init and getPhoneInfo are issued one after the other, without waiting for getInitStatus to
     * report the init result.
     */
    private void initLogin() {
        OneKeyLoginManager.getInstance().init(getApplicationContext(), "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
            }
        });
        // Prefetch phone info only when no phone number is stored yet
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("USER_PHONE"))) {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                }
            });
        }
    }

    public static synchronized XApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    /**
     * Matches the running-process entries against this process's pid. Returns null when the system
     * gives no list, or when no entry has this pid and a non-null name.
     */
    private String getProcessName(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.pid == android.os.Process.myPid() && runningAppProcessInfo.processName != null) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }
}
