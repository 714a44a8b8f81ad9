/*
 * Settings screen whose rows open the user and privacy agreement pages, the app-store listing,
 * cache cleaning, the system app-details page and a logout dialog. Its fields are filled by
 * SettingActivity_ViewBinding from the @BindView ids, so binding must be done before onCreate
 * touches them. initData shows the logout row only when a saved ACCOUNT_ID exists, and runs again
 * after a confirmed logout. Handlers wired from the layout copy a fixed support account name to
 * the clipboard and, a second later, open the app with package com.tencent.mm; another handler
 * shares through ShareUtil.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.utils.AppMarketUtils;
import com.elnorio.mrbz.utils.DataCleanManager;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ShareUtil;
import com.elnorio.mrbz.utils.TextUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.view.dialog.OutLoginDialog;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {
    /**
     * The title; its id is view_pager in the layout.
     */
    @BindView(R.id.view_pager)
    TextView tvTitle;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(R.id.rl_yonghu)
    RelativeLayout rlYonghu;
    @BindView(R.id.rl_yinsi)
    RelativeLayout rlYinsi;
    @BindView(R.id.rl_pinfen)
    RelativeLayout rlPinfen;
    @BindView(R.id.rl_huancun)
    RelativeLayout rlHuancun;
    @BindView(R.id.tv_outlogin)
    TextView tvOutlogin;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_quanxian)
    RelativeLayout rlQuanxian;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置界面初始化
        initData();
        initClick();
        // Built from ApiHelper.getVersionName; for a version name of 1.2 the text reads 版本号：v1.2.
        tvVersion.setText("版本号：v"+ApiHelper.getVersionName(mContext));
    }

    /**
     * Reads ACCOUNT_ID on each call, so running it again after logout updates the row to match the
     * stored state.
     */
    private void initData() {
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("ACCOUNT_ID"))){
            tvOutlogin.setVisibility(View.GONE);
        }else {
            tvOutlogin.setVisibility(View.VISIBLE);
        }
    }

    private void initClick() {
        rlYinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity is passed 2 for this row and 1 for the next one; that value alone
                // selects the page it shows.
                WebActivity.actionStart(mContext,"2");
            }
        });
        rlYonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.actionStart(mContext,"1");
            }
        });
        rlPinfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMarketUtils.gotoMarket(mContext);
            }
        });
        rlHuancun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toast appears only when clearAllCache returns true; a false result gives no
                // feedback.
                if (DataCleanManager.clearAllCache(mContext)) {
                    ToastHelper.showToast("清理成功");
                }
            }
        });
        tvOutlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the logout event is posted first, then the stored user is cleared,
                // then initData reads ACCOUNT_ID again to decide whether the logout row stays
                // visible.
                new OutLoginDialog(mContext, new OutLoginDialog.OutLoginInterfaces() {
                    @Override
                    public void agree() {
                        EventBus.getDefault().post(new EventBean.OutLogin());
                        ApiHelper.cleanUser();
                        initData();
                    }
                }).show();
            }
        });
        rlQuanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system details page for package com.elnorio.mrbz, where the user can
                // grant or revoke the app's permissions.
                Uri packageURI = Uri.parse("package:" + "com.elnorio.mrbz");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        });

    }

    /**
     * Public with a View parameter so the layout can call it as the back button's onClick handler.
     */
    public void onBackClick(View view) {
        finish();
    }
    /**
     * Public with a View parameter so the layout can wire it as an onClick handler. After copying,
     * mWechatRunnable opens WeChat one second later.
     */
    public void copyWechatNumber(View view){
        // 将微信号复制到  剪贴板
        ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard holds with the fixed account name, under the label
        // Label.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", "service_wx_demo"));
        ToastHelper.showToast("微信号已复制");
        new Handler().postDelayed(mWechatRunnable,1000);
    }
    /**
     * A new ShareUtil is created for each tap; it registers first and then shares to a chat
     * session.
     */
    public void share(View view){
        ShareUtil shareWechat = new ShareUtil();
        shareWechat.regToWX(this);
        shareWechat.shareToWXSceneSession();
    }
    private Runnable mWechatRunnable = new Runnable() {
        @Override
        public void run() {
            // A null launch intent means com.tencent.mm is not installed or has no launcher entry,
            // so a toast is shown instead.
            Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent != null) {
                startActivity(intent);
            } else {
                ToastHelper.showToast("您还没有安装微信，请先安装软件");
            }
        }
    };
}
