/*
 * Blocks the user until they accept or decline. The two links open pages in WebActivity and keep
 * the dialog up, while the two buttons close it and report the choice through IProxyListener.
 */
package com.elnorio.mrbz.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.ui.activity.WebActivity;

/**
 * First-run consent: only its two buttons close it.
 */
public class ProxyDialog extends Dialog {

    public ProxyDialog(final Activity activity, final IProxyListener listener) {
        super(activity);
        setContentView(R.layout.dialog_proxy);
        // Turns off both the back key and outside touches, so only tv_sure and tv_cancel can close
        // it.
        setCancelable(false);
        findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "1" and "2" arguments select the page in WebActivity. The dialog stays open
                // behind it.
                WebActivity.actionStart(activity, "1");
                listener.clickProxy();
            }
        });
        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.actionStart(activity, "2");
                listener.clickPublic();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, like tv_cancel.
                dismiss();
                listener.clickSure();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.clickCancel();
            }
        });
    }
}
