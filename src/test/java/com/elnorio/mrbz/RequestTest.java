/*
 * Calls the app's AuthApi directly against a StubServer to check request building, encryption and
 * payment flows below the UI. Plain requests carry ApiHelper.baseParams plus key-value pairs,
 * while the account-info and order-query endpoints take an AES-encrypted body and a signed header
 * built by secure. Results that arrive through main-looper callbacks are collected with await.
 */
package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnorio.mrbz.entity.AccountInfoBean;
import com.elnorio.mrbz.entity.LoginBean;
import com.elnorio.mrbz.entity.ProductBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.request.PayUtils;
import com.elnorio.mrbz.utils.AESUtil;
import com.elnorio.mrbz.utils.SPUtils;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private static final String MOBILE = "13800138000";
    private StubServer server;
    private AuthApi api;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.url());
        api = ApiManager.getInstance().create(AuthApi.class);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    /**
     * Idles the main looper and sleeps 50 ms up to 100 times; on timeout it returns null instead
     * of failing, so the caller's assertion fails.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 100 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ref.get();
    }

    /**
     * Adds arguments as key, value pairs onto the base params; an odd count reads past the end of
     * kv and throws.
     */
    private static JsonObject json(String... kv) {
        JsonObject json = ApiHelper.baseParams();
        for (int i = 0; i < kv.length; i += 2) {
            json.addProperty(kv[i], kv[i + 1]);
        }
        return json;
    }

    /**
     * Encrypts the JSON body with key into the single field vs, encrypts the base params with
     * HEADER_KEY as the sign header, and calls accountInfo for "info" or payQueryOrder for any
     * other path. Passing the key lets a test send a body the server cannot decrypt.
     */
    private XResult secure(String path, String key, JsonObject body) throws Exception {
        JsonObject vs = json("vs", AESUtil.encrypt(body.toString(), key));
        String sign = AESUtil.encrypt(ApiHelper.baseParamsAes().toString(), ApiHelper.HEADER_KEY);
        return ("info".equals(path) ? api.accountInfo(ApiHelper.toBody(vs), "WALLPAPER", sign)
                : api.payQueryOrder(ApiHelper.toBody(vs), "WALLPAPER", sign)).execute().body();
    }

    /**
     * Sends a code, checks that a wrong one is refused with the wrong-code message, then signs in
     * with the code the server recorded and stores the account id under ACCOUNT_ID.
     */
    private String login() throws Exception {
        api.sendCode(ApiHelper.toBody(json("mobile", MOBILE))).execute();
        XResult wrong = api.login(ApiHelper.toBody(json("mobile", MOBILE, "code", "x"))).execute().body();
        assertFalse(wrong.success);
        assertEquals("验证码错误", wrong.errorMsg);
        XResult ok = api.login(ApiHelper.toBody(json("mobile", MOBILE, "code", server.lastCode(MOBILE)))).execute().body();
        String accountId = ok.convertObj(LoginBean.class).getAccountId();
        SPUtils.getInstance().put("ACCOUNT_ID", accountId);
        return accountId;
    }

    @Test
    public void configDecidesSplashAdAndHideFlag() throws Exception {
        // With both config switches on, the listener reports true and isHide turns true.
        server.setConfig(true, true);
        final AtomicReference<Boolean> show = new AtomicReference<>();
        ApiHelper.AdListeners listener = new ApiHelper.AdListeners() {
            @Override
            public void onDisAd(boolean isShow) {
                show.set(isShow);
            }
        };
        ApiHelper.loadBaseInfo(listener);
        assertTrue(await(show));
        assertTrue(ApiHelper.isHide());

        // With the server stopped, loadBaseInfo still calls the listener, this time with false.
        server.stop();
        show.set(null);
        ApiHelper.loadBaseInfo(listener);
        assertFalse(await(show));
    }

    @Test
    public void encryptedAccountInfoAfterLogin() throws Exception {
        String accountId = login();
        JsonObject body = new JsonObject();
        body.addProperty("accountId", accountId);

        // With BODY_KEY the server returns the mobile and type NORMAL; any other key yields a
        // failure with an error message.
        XResult info = secure("info", ApiHelper.BODY_KEY, body);
        assertTrue(info.success);
        AccountInfoBean bean = info.convertObj(AccountInfoBean.class);
        assertEquals(MOBILE, bean.getMobile());
        assertEquals("NORMAL", bean.getType());

        XResult wrongKey = secure("info", "0123456789abcdef", body);
        assertFalse(wrongKey.success);
        assertNotNull(wrongKey.errorMsg);
    }

    @Test
    public void createOrderHandsPayDataOnAndPaymentMakesVip() throws Exception {
        String accountId = login();
        // The first product in the list is ordered twice, once per pay channel.
        ProductBean product = api.products(ApiHelper.toBody(json())).execute().body().convertList(ProductBean.class).get(0);
        final AtomicReference<String> data = new AtomicReference<>();
        final AtomicReference<Boolean> weixin = new AtomicReference<>();
        PayUtils.getInstance().setPayInterfaces(new PayUtils.PayInterfaces() {
            @Override
            public void payType(boolean isWeixin, String payData) {
                weixin.set(isWeixin);
                data.set(payData);
            }
        });

        // The WeChat order hands over JSON with prepayid and packageValue, reports isWeixin true
        // and stores its order id in ORDER_ID.
        PayUtils.getInstance().createOrder("WECHAT_PAY", product);
        JSONObject wx = new JSONObject(await(data));
        assertTrue(weixin.get());
        assertNotNull(wx.getString("prepayid"));
        assertNotNull(wx.getString("packageValue"));
        String wxOrder = SPUtils.getInstance().getString("ORDER_ID");
        assertNotNull(wxOrder);

        data.set(null);
        // The Alipay order hands over an order string starting with out_trade_no= and the new
        // ORDER_ID, with isWeixin false.
        PayUtils.getInstance().createOrder("ALIPAY", product);
        assertTrue(await(data).startsWith("out_trade_no=" + SPUtils.getInstance().getString("ORDER_ID")));
        assertFalse(weixin.get());

        JsonObject query = new JsonObject();
        query.addProperty("orderId", wxOrder);
        query.addProperty("accountId", accountId);
        // The WeChat order reads NOTPAY until the server marks it paid, then SUCCESS, after which
        // the account info reports VIP.
        assertEquals("NOTPAY", secure("order", ApiHelper.BODY_KEY, query).result.getAsJsonObject().get("resultCode").getAsString());
        server.markPaid(wxOrder);
        assertEquals("SUCCESS", secure("order", ApiHelper.BODY_KEY, query).result.getAsJsonObject().get("resultCode").getAsString());
        assertEquals("VIP", secure("info", ApiHelper.BODY_KEY, query).convertObj(AccountInfoBean.class).getType());
    }
}
