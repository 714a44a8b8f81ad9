/*
 * Shows fixed customer-service contacts and hands the chosen one to a DialogClick callback. The
 * copying itself happens in that callback.
 */
package com.elnorio.mrbz.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnorio.mrbz.R;

/**
 * Customer service contacts. type 1 copies the WeChat id, type 2 the QQ number.
 */
public class KefuDialog extends Dialog {
    public static final String WECHAT = "service_wx_demo";
    public static final String QQ = "10000";

    public KefuDialog(Context context, final DialogClick dialogClick) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.dialog_kefu);
        ((TextView) findViewById(R.id.tv_wechat)).setText("微信号：" + WECHAT);
        ((TextView) findViewById(R.id.tv_qq)).setText("QQ号：" + QQ);
        findViewById(R.id.tv_copy_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it still sees the dialog open. The WECHAT
                // string is passed as the text.
                dialogClick.dialogClick(1, WECHAT);
                dismiss();
            }
        });
        findViewById(R.id.tv_copy_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the WeChat button, with type 2 and the QQ constant.
                dialogClick.dialogClick(2, QQ);
                dismiss();
            }
        });
    }

    public interface DialogClick {
        void dialogClick(int type, String text);
    }
}
