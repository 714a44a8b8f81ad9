/*
 * Fetches the product list when the dialog is built and adds one row per product once the reply
 * arrives. Tapping a row opens PayMethodDialog for that product and closes this dialog. Both
 * failure paths, a false success flag and a transport or HTTP error, show a toast and leave the
 * list empty.
 */
package com.elnorio.mrbz.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.ProductBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;

import retrofit2.Call;

/**
 * Lists the VIP products; the chosen one goes on to PayMethodDialog with both pay methods.
 */
public class VipInfoDialog extends Dialog {
    private LinearLayout llProducts;

    public VipInfoDialog(final Context context, final PayMethodDialog.IPayListener payListener) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.dialog_vip_info);
        setCanceledOnTouchOutside(true);
        llProducts = findViewById(R.id.ll_products);
        // The request starts in the constructor, so it runs even if the dialog is never shown. If
        // the dialog is dismissed first, the callback still fills the hidden list.
        ApiManager.getInstance().create(AuthApi.class).products(ApiHelper.toBody(ApiHelper.baseParams())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                // A reply with success false shows the server's errorMsg and adds no rows.
                if (!xResult.success) {
                    ToastHelper.showToast(xResult.errorMsg);
                    return;
                }
                // An empty product list adds no rows and shows no message.
                for (final ProductBean bean : xResult.convertList(ProductBean.class)) {
                    View row = View.inflate(context, R.layout.item_vip_product, null);
                    ((TextView) row.findViewById(R.id.tv_title)).setText(bean.getTitle());
                    ((TextView) row.findViewById(R.id.tv_price)).setText("原价¥" + bean.getPrice());
                    ((TextView) row.findViewById(R.id.tv_discount_price)).setText("¥" + bean.getDiscountPrice());
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The payment dialog is shown before this one is dismissed. The
                            // Context passed in is reused for it.
                            new PayMethodDialog(context, 2, bean, payListener).show();
                            dismiss();
                        }
                    });
                    llProducts.addView(row);
                }
            }

            @Override
            public void onLoadError(String e) {
                // The message comes from XCallback: either a server error with the HTTP code or
                // the throwable's message, which can be null.
                ToastHelper.showToast(e);
            }
        });
    }
}
