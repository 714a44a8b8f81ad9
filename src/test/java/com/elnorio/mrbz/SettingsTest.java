package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elnorio.mrbz.entity.LoginBean;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.ui.MyFragment;
import com.elnorio.mrbz.ui.activity.SettingActivity;
import com.elnorio.mrbz.ui.activity.UpdateUserInfoActivity;
import com.elnorio.mrbz.ui.activity.WebActivity;
import com.elnorio.mrbz.utils.SPUtils;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer server;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    private void login(String mobile) throws Exception {
        AuthApi api = ApiManager.getInstance().create(AuthApi.class);
        JsonObject json = ApiHelper.baseParams();
        json.addProperty("mobile", mobile);
        api.sendCode(ApiHelper.toBody(json)).execute();
        json.addProperty("code", server.lastCode(mobile));
        LoginBean bean = api.login(ApiHelper.toBody(json)).execute().body().convertObj(LoginBean.class);
        SPUtils.getInstance().put("ACCOUNT_ID", bean.getAccountId());
    }

    private static String startedWebPage(Activity from, int rowId) {
        from.findViewById(rowId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        String title = ((TextView) web.findViewById(R.id.tv_title)).getText().toString();
        return title + " " + shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void settingsShowVersionPagesAndClearCache() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("版本号：v3.5.6", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_outlogin).getVisibility());

        assertEquals("用户协议 file:///android_asset/agreement.html", startedWebPage(activity, R.id.rl_yonghu));
        assertEquals("隐私政策 file:///android_asset/privacy.html", startedWebPage(activity, R.id.rl_yinsi));

        activity.findViewById(R.id.rl_huancun).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAsksFirst() {
        SPUtils.getInstance().put("ACCOUNT_ID", "10001");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = activity.findViewById(R.id.tv_outlogin);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("10001", SPUtils.getInstance().getString("ACCOUNT_ID"));

        logout.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertNull(SPUtils.getInstance().getString("ACCOUNT_ID"));
        assertEquals(View.GONE, logout.getVisibility());
    }

    @Test
    public void userPanelOpensTheNicknameEditor() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = MyFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getView().findViewById(R.id.rl_user).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(UpdateUserInfoActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void nicknameEditorChecksAndSaves() throws Exception {
        login("13800000000");
        SPUtils.getInstance().put("USER_NAME", "老王");
        UpdateUserInfoActivity activity = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.edt_name);
        View clear = activity.findViewById(R.id.img_cha);
        assertEquals("老王", name.getText().toString());

        clear.performClick();
        assertEquals(View.GONE, clear.getVisibility());
        activity.findViewById(R.id.tv_finish).performClick();
        assertEquals("还未输入昵称", ShadowToast.getTextOfLatestToast());

        name.setText("小李");
        assertEquals(View.VISIBLE, clear.getVisibility());
        activity.findViewById(R.id.tv_finish).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("小李", SPUtils.getInstance().getString("USER_NAME"));
    }
}
