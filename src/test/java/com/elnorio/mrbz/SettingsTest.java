/*
 * Robolectric tests of the settings screen and the user panel, each run against a fresh StubServer
 * whose URL goes into the api.base.url system property in setUp and is removed in tearDown.
 * settingsRowsAndLogout drives the screen first with no ACCOUNT_ID stored and then with one,
 * checking the version label, both web rows, cache clearing and both buttons of the logout dialog.
 * userPanelOpensTheNicknameEditor logs in through the app's own AuthApi to get a real account id.
 * It then opens the nickname editor from MyFragment and checks the empty-name and save paths. The
 * helpers pop started intents, poll the main looper and read a web page's title and URL.
 */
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

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Creates Picasso's content provider by hand so that Picasso has a context when a screen
        // loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps this server's URL from reaching test classes run afterwards.
        System.clearProperty("api.base.url");
    }

    /**
     * Pops the next activity started from the given activity and fails unless it targets expected.
     * If nothing was started, the intent is null and the test ends in a NullPointerException
     * rather than an assertion. The intent is returned so the caller can build that activity from
     * it.
     */
    private static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A condition that is already true skips the loop. Otherwise it polls up to 100 times,
     * sleeping 50 ms so background threads can finish and then running whatever they posted to the
     * main looper. That gives about 5 s before the final assertTrue fails.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Clicks the row, builds the WebActivity it started from that same intent, and returns the
     * title and the WebView's last loaded URL joined by one space. For example, title T and URL U
     * give "T U".
     */
    private static String webPage(SettingActivity from, int rowId) {
        from.findViewById(rowId).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started(from, WebActivity.class)).setup().get();
        return ((TextView) web.findViewById(R.id.tv_title)).getText() + " "
                + shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void settingsRowsAndLogout() {
        // First pass: no ACCOUNT_ID has been stored yet, so the screen is in its logged-out state.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("版本号：v3.5.6", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_outlogin).getVisibility());
        assertEquals("用户协议 file:///android_asset/agreement.html", webPage(activity, R.id.rl_yonghu));
        assertEquals("隐私政策 file:///android_asset/privacy.html", webPage(activity, R.id.rl_yinsi));
        activity.findViewById(R.id.rl_huancun).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

        // A new activity is built after storing the id, so the second pass starts logged in.
        SPUtils.getInstance().put("ACCOUNT_ID", "10001");
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = activity.findViewById(R.id.tv_outlogin);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must leave the stored account id as it was.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals("10001", SPUtils.getInstance().getString("ACCOUNT_ID"));
        logout.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Confirming closes the dialog, removes ACCOUNT_ID so that getString gives null, and hides
        // the logout row on this same activity.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertNull(SPUtils.getInstance().getString("ACCOUNT_ID"));
        assertEquals(View.GONE, logout.getVisibility());
    }

    @Test
    public void userPanelOpensTheNicknameEditor() throws Exception {
        // Logs in the way the app does: sendCode first, then lastCode reads the code the server
        // recorded for that number, and login's account id is stored as ACCOUNT_ID.
        AuthApi api = ApiManager.getInstance().create(AuthApi.class);
        JsonObject json = ApiHelper.baseParams();
        json.addProperty("mobile", "13800000000");
        api.sendCode(ApiHelper.toBody(json)).execute();
        // The same JsonObject still holds the base params and the mobile, so login receives mobile
        // plus code.
        json.addProperty("code", server.lastCode("13800000000"));
        SPUtils.getInstance().put("ACCOUNT_ID", api.login(ApiHelper.toBody(json)).execute().body().convertObj(LoginBean.class).getAccountId());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = MyFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits until USER_NAME holds the nickname expected for this new account, so the panel is
        // clicked only after user data has arrived.
        idleUntil(() -> "用户0000".equals(SPUtils.getInstance().getString("USER_NAME")));
        fragment.getView().findViewById(R.id.rl_user).performClick();
        UpdateUserInfoActivity activity = Robolectric.buildActivity(UpdateUserInfoActivity.class,
                started(host, UpdateUserInfoActivity.class)).setup().get();
        EditText name = activity.findViewById(R.id.edt_name);
        View clear = activity.findViewById(R.id.img_cha);
        assertEquals("用户0000", name.getText().toString());
        // Clearing the field hides the clear icon, and pressing finish with no name gives the
        // toast checked below.
        clear.performClick();
        assertEquals(View.GONE, clear.getVisibility());
        activity.findViewById(R.id.tv_finish).performClick();
        assertEquals("还未输入昵称", ShadowToast.getTextOfLatestToast());

        name.setText("小李");
        assertEquals(View.VISIBLE, clear.getVisibility());
        activity.findViewById(R.id.tv_finish).performClick();
        // The finish is awaited with idleUntil rather than checked at once. Only after the
        // activity finishes are its result code and the saved USER_NAME read.
        idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("小李", SPUtils.getInstance().getString("USER_NAME"));
    }
}
