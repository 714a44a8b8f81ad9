/*
 * A two-button dialog that forwards the user's choice about the storage permission.
 */
package com.elnorio.mrbz.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.elnorio.mrbz.R;

/**
 * Explains why storage access is asked for before the system prompt.
 */
public class PermissionsDialog extends Dialog {

    public PermissionsDialog(Activity activity, final PermissionsInterfaces listener) {
        super(activity);
        setContentView(R.layout.dialog_permissions);
        findViewById(R.id.tv_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener acts with it
                // already closed.
                dismiss();
                listener.permissionRight();
            }
        });
        findViewById(R.id.tv_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the back key, which is still possible here, calls neither callback.
                dismiss();
                listener.close();
            }
        });
    }

    public interface PermissionsInterfaces {
        void permissionRight();

        void close();
    }
}
