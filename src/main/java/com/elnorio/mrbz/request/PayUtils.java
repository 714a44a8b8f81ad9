/*
 * Creates a payment order and hands the payment data to the registered PayInterfaces. The
 * signature header and the order body are both produced by AESUtil.encrypt, with HEADER_KEY and
 * BODY_KEY respectively. The order id from the reply is stored in SPUtils under ORDER_ID.
 */
package com.elnorio.mrbz.request;

import com.elnorio.mrbz.entity.ProductBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.utils.AESUtil;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class PayUtils {
    private static final PayUtils INSTANCE = new PayUtils();
    /**
     * A single listener: setPayInterfaces replaces any earlier one, and it must be set before the
     * reply arrives.
     */
    private PayInterfaces payInterfaces;

    public interface PayInterfaces {
        void payType(boolean weixin, String data);
    }

    public static PayUtils getInstance() {
        return INSTANCE;
    }

    public void setPayInterfaces(PayInterfaces payInterfaces) {
        this.payInterfaces = payInterfaces;
    }

    public void createOrder(final String type, ProductBean product) {
        String signature = AESUtil.encrypt(ApiHelper.baseParamsAes().toString(), ApiHelper.HEADER_KEY);
        JsonObject order = new JsonObject();
        order.addProperty("accountId", "" + SPUtils.getInstance().getString("ACCOUNT_ID"));
        order.addProperty("productId", product.getId());
        order.addProperty("payType", type);
        order.addProperty("timestamp", "" + System.currentTimeMillis());
        JsonObject json = new JsonObject();
        // The encrypted order is the body's only field, vs.
        json.addProperty("vs", AESUtil.encrypt(order.toString(), ApiHelper.BODY_KEY));

        ApiManager.getInstance().create(AuthApi.class).createOrder(ApiHelper.toBody(json), "WALLPAPER", signature).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                if (!xResult.success) {
                    ToastHelper.showToast(xResult.errorMsg);
                    return;
                }
                JsonObject result = xResult.result.getAsJsonObject();
                // Stored before the listener runs, even when no listener is set.
                SPUtils.getInstance().put("ORDER_ID", result.get("orderId").getAsString());
                if (payInterfaces != null) {
                    // weixin is true only for payType WECHAT_PAY; every other type gives false.
                    payInterfaces.payType("WECHAT_PAY".equals(type), result.get("payData").getAsString());
                }
            }

            @Override
            public void onLoadError(String error) {
                ToastHelper.showToast(error);
            }
        });
    }
}
