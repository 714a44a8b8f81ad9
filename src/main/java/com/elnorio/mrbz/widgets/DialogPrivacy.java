/*
 * Shows the privacy policy from a bundled HTML asset in a WebView and records the user's choice.
 * Either button tears down the WebView, dismisses the dialog, stores the agreed flag in
 * AppPreference and then calls the matching PrivacyCallback method. Outside touches are disabled
 * and a key listener consumes every key, so the two buttons are the only way to close it.
 */
package com.elnorio.mrbz.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.utils.AppPreference;

public class DialogPrivacy {
    public static void showPrivacyDialog(Activity context, PrivacyCallback callback) {
        View layout = View.inflate(context, R.layout.dialog_privacy, null);
        WebView webview = layout.findViewById(R.id.web_view);
        TextView tv_disagree = layout.findViewById(R.id.tv_disagree);
        TextView tv_agree = layout.findViewById(R.id.tv_agree);
        webview.loadUrl("file:///android_asset/privacy.html");
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView is torn down before dismissal, and the preference is written before
                // the callback, so the callback sees the stored choice.
                clearWebView(webview);
                dialog.dismiss();
                AppPreference.getInstance().setPrivacyAgreed(false);
                callback.disagree();
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearWebView(webview);
                dialog.dismiss();
                AppPreference.getInstance().setPrivacyAgreed(true);
                callback.agree();
            }
        });
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window is set to 80 percent of screen width and height, truncated to int; a 1080
        // pixel wide screen gives 864.
        params.width = (int) (w_screen * 0.8);
        params.height = (int) (h_screen * 0.8);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key event, including back, so the dialog cannot be
                // cancelled from the keyboard.
                return true;
            }
        });

    }

    /**
     * Blanks the page, stops loading, detaches the view from its parent, clears history and
     * destroys it last, since the WebView is not usable after destroy. A null WebView is ignored.
     */
    private static void clearWebView(WebView webview) {
        if (webview != null) {
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.stopLoading();
            ViewGroup view = (ViewGroup) webview.getParent();

            if (view != null) {
                view.removeView(webview);
            }

            webview.clearHistory();

            webview.destroy();
        }
    }

    /**
     * Exactly one method is called per dialog, after the choice has been saved.
     */
    public interface PrivacyCallback {
        void agree();

        void disagree();
    }
}
