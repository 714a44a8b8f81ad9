/*
 * Bottom-sheet dialog for picking a payment method for one product. payType 0 shows only the
 * Alipay row, 1 only the WeChat row, and any other value shows both with WeChat preselected. The
 * current choice is held in the selected flags of the two icon ImageViews, and tapping either row
 * flips them. The pay button reads imgAlipay.isSelected() to send "ALIPAY", or "WECHAT_PAY"
 * otherwise, to IPayListener together with the bean. It then dismisses. The dialog is fully built
 * in the constructor, and callers display it with show().
 */
package com.elnorio.mrbz.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.ProductBean;

public class PayMethodDialog {
    private Dialog mDialog;
    ProductBean productBean;

    public PayMethodDialog(Context context, int payType, ProductBean bean, IPayListener payListener) {
        // Both back and outside touch cancel the dialog without calling the listener.
        mDialog = new Dialog(context, R.style.CustomProgressDialog);
        this.productBean = bean;
        View root = View.inflate(context, R.layout.dialog_pay_method, null);

        mDialog.setContentView(root);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        TextView tvWechat = root.findViewById(R.id.tv_wechat_money);
        TextView tvAlipay = root.findViewById(R.id.tv_alipay_money);
        View lineView = root.findViewById(R.id.view_line);
        LinearLayout llAlipay = root.findViewById(R.id.ll_alipay);
        LinearLayout llWechat = root.findViewById(R.id.ll_wechat);
        ImageView imgAlipay = root.findViewById(R.id.img_alipay);
        ImageView imgWechat = root.findViewById(R.id.img_wechat);
        TextView tvPay = root.findViewById(R.id.tv_pay);
        // Each branch makes the visible row the selected one, so the pay button always reflects a
        // row the user can see. The divider appears only when both rows are shown.
        if (payType == 0) {
            llWechat.setVisibility(View.GONE);
            llAlipay.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            imgAlipay.setSelected(true);
            imgWechat.setSelected(false);
        } else if (payType == 1) {
            llWechat.setVisibility(View.VISIBLE);
            llAlipay.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            imgAlipay.setSelected(false);
            imgWechat.setSelected(true);
        } else {
            llWechat.setVisibility(View.VISIBLE);
            llAlipay.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            imgAlipay.setSelected(false);
            imgWechat.setSelected(true);
        }
        // Both rows show the same discounted price with a yuan sign. For example, a discount price
        // of 9.9 renders as ¥9.9.
        tvAlipay.setText("¥" + bean.getDiscountPrice());
        tvWechat.setText("¥" + bean.getDiscountPrice());
        // The icon selection flags are the only selection state, and exactly one icon is selected
        // after each tap.
        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgAlipay.setSelected(true);
                imgWechat.setSelected(false);
            }
        });
        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgAlipay.setSelected(false);
                imgWechat.setSelected(true);
            }
        });
        tvPay.setOnClickListener(v -> {
            // The listener runs before dismissal and receives the bean passed to the constructor.
            payListener.pay(imgAlipay.isSelected() ? "ALIPAY" : "WECHAT_PAY", bean);
            mDialog.dismiss();
        });
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width with height wrapped to content, anchored to the bottom edge. These values are
        // applied before show().
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * The type is always one of the two strings above.
     */
    public interface IPayListener {
        void pay(String type, ProductBean productBean);
    }
}
