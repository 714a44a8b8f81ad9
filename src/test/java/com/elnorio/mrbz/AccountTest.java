/*
 * Drives the account screens end to end under Robolectric, each test against its own StubServer
 * whose URL reaches the app through the api.base.url system property. Tests host MyFragment in a
 * bare FragmentActivity, click views by id, and poll with waitFor, because the app's requests
 * answer from other threads and report back through the main looper. Signed-in state lives in
 * SPUtils and in sticky EventBus events; tearDown clears the sticky events and resets the payment
 * and one-key SDK switches a test may have changed.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.elnorio.mrbz.entity.EventBean;
import com.elnorio.mrbz.entity.LoginBean;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.ui.MyFragment;
import com.elnorio.mrbz.ui.activity.FeedbackListActivity;
import com.elnorio.mrbz.ui.activity.LoginActivity;
import com.elnorio.mrbz.ui.activity.MyUploadActivity;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.view.LoadingDialog;
import com.elnorio.mrbz.view.dialog.KefuDialog;
import com.elnorio.mrbz.widgets.VipInfoDialog;
import com.elnorio.mrbz.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Both the one-key token and the SMS code are issued for this number, and the profile screen
     * is expected to show it back.
     */
    private static final String MOBILE = "13800138000";
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        // Set before any screen is built, so the requests the app makes go to this server.
        System.setProperty("api.base.url", server.url());
        // Picasso takes its Context from this provider, which Robolectric does not start on its
        // own, so the image-loading screens need it set up here.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.base.url");
        // Restores status 6001, which the purchase test relies on for its first, failing Alipay
        // payment before it switches to 9000.
        PayTask.setResultStatus("6001");
        // A null token is what sends the login click down the SMS path in
        // withoutOneKeyLineTheSmsLoginSignsIn.
        OneKeyLoginManager.getInstance().setLoginToken(null);
        // Sticky events would otherwise outlive the test, and a leftover PaySuccessBean or
        // LoginBean could satisfy a later test's checks.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Polls up to 100 rounds; each advances the main looper's clock by 100 ms so delayed posts and
     * callbacks run, then sleeps 20 ms of real time so request threads can answer. If the
     * condition is still false after about 100 × (100 ms simulated + 20 ms real), the final
     * assertTrue fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * commitNow adds MyFragment synchronously, so its views can be found by id as soon as this
     * returns.
     */
    private static FragmentActivity hostMyFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyFragment.newInstance()).commitNow();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * RecyclerView creates no view holders until it is measured and laid out, so this runs pending
     * adapter updates, lays the list out at 1080 × 1920, and only then looks up the row at the
     * given position.
     */
    private static View child(RecyclerView rv, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Signs in through the quick-login API directly, skipping the screens: the server issues a
     * token for MOBILE, quickLogin exchanges it, and the returned account id is stored under
     * ACCOUNT_ID, where the screens under test look for it.
     */
    private void login() throws Exception {
        JsonObject json = ApiHelper.baseParams();
        json.addProperty("token", server.issueQuickToken(MOBILE));
        LoginBean bean = ApiManager.getInstance().create(AuthApi.class).quickLogin(ApiHelper.toBody(json)).execute().body().convertObj(LoginBean.class);
        SPUtils.getInstance().put("ACCOUNT_ID", bean.getAccountId());
    }

    @Test
    public void withoutOneKeyLineTheSmsLoginSignsIn() throws Exception {
        FragmentActivity host = hostMyFragment();
        click(host, R.id.tv_login);
        // The loading dialog appears on the login click and must be closed again by the time
        // LoginActivity is started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // LoginActivity is built from the captured intent, so it receives whatever MyFragment put
        // into it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        click(login, R.id.btn_login);
        // An empty phone is rejected first; only with a phone typed in does the empty-code toast
        // appear.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_phone, MOBILE);
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The valid code is read back from the server once it has recorded one for MOBILE, instead
        // of being guessed.
        click(login, R.id.tv_send_code);
        waitFor(() -> server.lastCode(MOBILE) != null);
        type(login, R.id.edt_code, "x");
        click(login, R.id.btn_login);
        // A wrong code leaves LoginActivity open, so the user can retry.
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(login.isFinishing());

        type(login, R.id.edt_code, server.lastCode(MOBILE));
        click(login, R.id.btn_login);
        // Success finishes LoginActivity with RESULT_OK, stores the account id and posts a sticky
        // LoginBean event; MyFragment then shows the phone number and the user row.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(SPUtils.getInstance().getString("ACCOUNT_ID"));
        assertNotNull(EventBus.getDefault().getStickyEvent(EventBean.LoginBean.class));
        waitFor(() -> MOBILE.equals(((TextView) host.findViewById(R.id.tv_phone)).getText().toString()));
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_user).getVisibility());
    }

    /**
     * Opens the VIP dialog, waits until the product list holds more than one child, picks the row
     * at index 1, checks that the pay dialog repeats that row's discount price, then chooses
     * Alipay and pays. The outcome depends on the PayTask result status the caller has set.
     */
    private static void buyWithAlipay(FragmentActivity host) throws InterruptedException {
        click(host, R.id.ll_vip);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof VipInfoDialog);
        LinearLayout products = vip.findViewById(R.id.ll_products);
        waitFor(() -> products.getChildCount() > 1);
        View row = products.getChildAt(1);
        String price = ((TextView) row.findViewById(R.id.tv_discount_price)).getText().toString();
        row.performClick();
        // Choosing a product closes the VIP dialog and opens the pay dialog, which then becomes
        // the latest dialog.
        assertFalse(vip.isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(price, ((TextView) pay.findViewById(R.id.tv_alipay_money)).getText().toString());
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
    }

    @Test
    public void oneKeyLoginThenVipPurchase() throws Exception {
        // With a token already set, the login click signs in without LoginActivity, so the test
        // only waits for the user row.
        OneKeyLoginManager.getInstance().setLoginToken(server.issueQuickToken(MOBILE));
        FragmentActivity host = hostMyFragment();
        click(host, R.id.tv_login);
        waitFor(() -> host.findViewById(R.id.rl_user).getVisibility() == View.VISIBLE);
        assertNotNull(SPUtils.getInstance().getString("ACCOUNT_ID"));

        buyWithAlipay(host);
        // PayTask still holds status 6001 here, so the Alipay attempt ends in the payment-failed
        // toast.
        waitFor(() -> ShadowToast.showedToast("支付失败"));

        // Calls onResp by hand as the SDK would: errCode -2 posts no PaySuccessBean, while a fresh
        // PayResp keeps the default errCode 0, which is ERR_OK, so it posts one and finishes the
        // activity.
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        wx.onResp(cancelled);
        assertNull(EventBus.getDefault().getStickyEvent(EventBean.PaySuccessBean.class));
        wx.onResp(new PayResp());
        assertNotNull(EventBus.getDefault().getStickyEvent(EventBean.PaySuccessBean.class));
        assertTrue(wx.isFinishing());
        // The success event makes MyFragment query the stored order, which the server has not
        // marked paid, so the query-failure toast appears.
        waitFor(() -> ShadowToast.showedToast("支付结果查询失败,请联系客服"));

        // ORDER_ID still holds the order from the failed attempt; a changed value shows the second
        // purchase created its own order.
        String unpaid = SPUtils.getInstance().getString("ORDER_ID");
        PayTask.setResultStatus("9000");
        buyWithAlipay(host);
        waitFor(() -> !unpaid.equals(SPUtils.getInstance().getString("ORDER_ID")));
        // Marking the new order paid lets the app's order query succeed, which sets IS_VIP and
        // changes the VIP label.
        server.markPaid(SPUtils.getInstance().getString("ORDER_ID"));
        waitFor(() -> ShadowToast.showedToast("恭喜你，开通成功"));
        assertTrue(SPUtils.getInstance().getBoolean("IS_VIP"));
        assertEquals("您已升至Pro版", ((TextView) host.findViewById(R.id.tv_vip_txt)).getText().toString());
    }

    /**
     * Copying puts KefuDialog.QQ on the clipboard and closes the dialog.
     */
    @Test
    public void kefuCopiesTheNumber() {
        FragmentActivity host = hostMyFragment();
        click(host, R.id.ll_kefu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof KefuDialog);
        dialog.findViewById(R.id.tv_copy_qq).performClick();
        ClipboardManager clipboard = host.getSystemService(ClipboardManager.class);
        assertEquals(KefuDialog.QQ, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackListAndSubmit() throws Exception {
        // Opened before any login, the list request fails and the server's account-not-found
        // message shows as a toast.
        Robolectric.buildActivity(FeedbackListActivity.class).setup();
        waitFor(() -> ShadowToast.showedToast("账号不存在"));

        login();
        FeedbackListActivity activity = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_feedback);
        // An empty submit is refused with a toast; after typing, the submitted text becomes the
        // only entry in the list.
        click(activity, R.id.btn_submit);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_content, "希望多些风景壁纸");
        click(activity, R.id.btn_submit);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("希望多些风景壁纸", ((TextView) child(rv, 0, R.id.tv_content)).getText().toString());
    }

    @Test
    public void uploadPickedPictureAsContribution() throws Exception {
        login();
        MyUploadActivity activity = Robolectric.buildActivity(MyUploadActivity.class).setup().get();
        RecyclerView added = activity.findViewById(R.id.rv_add);
        child(added, 0, R.id.iv_thumb).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // Robolectric's content resolver has no media store, so three bytes are registered under
        // the URI the picker result carries.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Each accepted result adds a row; the close button at position 0 removes one again, and a
        // second result puts one back before the upload.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(2, added.getAdapter().getItemCount());
        child(added, 0, R.id.btn_close).performClick();
        assertEquals(1, added.getAdapter().getItemCount());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        click(activity, R.id.btn_upload);
        RecyclerView mine = activity.findViewById(R.id.rv_contribution);
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        // After the upload rv_add is back to one row, while rv_contribution lists the new
        // contribution with the under-review status.
        assertEquals(1, added.getAdapter().getItemCount());
        assertEquals("审核中", ((TextView) child(mine, 0, R.id.tv_status)).getText().toString());
        // Tapping the info icon of an item under review shows a wait toast; tapping the image
        // opens ViewWallpaperActivity.
        child(mine, 0, R.id.img_info).performClick();
        assertEquals("审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
        child(mine, 0, R.id.iv_image).performClick();
        assertEquals(ViewWallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Detach and attach destroy and rebuild MyFragment's view, and it must still be registered on
     * EventBus afterwards. It is then removed while its account request may still be running, and
     * the reply must still be stored in USER_PHONE.
     */
    @Test
    public void myScreenRebuildsItsViewAndOutlivesTheAccountReply() throws Exception {
        login();
        FragmentActivity host = hostMyFragment();
        Fragment my = host.getSupportFragmentManager().getFragments().get(0);
        host.getSupportFragmentManager().beginTransaction().detach(my).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(my).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(my));
        host.getSupportFragmentManager().beginTransaction().remove(my).commitNow();
        waitFor(() -> MOBILE.equals(SPUtils.getInstance().getString("USER_PHONE")));
    }
}
