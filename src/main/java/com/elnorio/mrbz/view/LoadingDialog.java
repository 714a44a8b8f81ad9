/*
 * A loading dialog that the back key cannot cancel, so only the code that shows it can dismiss it.
 */
package com.elnorio.mrbz.view;

import android.app.Dialog;
import android.content.Context;

import com.elnorio.mrbz.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.dialog_loading);
        // Also disables closing by a touch outside the dialog.
        setCancelable(false);
    }
}
