/*
 * A title-less confirm dialog for logging out. Only the confirm button notifies the listener.
 */
package com.elnorio.mrbz.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.elnorio.mrbz.R;

public class OutLoginDialog extends Dialog {

    public interface OutLoginInterfaces {
        void agree();
    }

    public OutLoginDialog(Context context, final OutLoginInterfaces listener) {
        super(context);
        // A window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_out_login);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.agree();
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and calls no callback.
                dismiss();
            }
        });
    }
}
