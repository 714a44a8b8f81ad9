/*
 * Shows one of two bundled HTML pages in a WebView, chosen by the type extra that actionStart puts
 * in the intent, together with a matching title and a back button that finishes the screen.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;

/**
 * Shows the user agreement (type "1") or the privacy policy (type "2") from the assets.
 */
public class WebActivity extends BaseActivity {

    public static void actionStart(Context context, String type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact string "2" selects the privacy policy; any other value or a missing extra
        // shows the user agreement.
        boolean privacy = "2".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.tv_title)).setText(privacy ? "隐私政策" : "用户协议");
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(privacy ? "file:///android_asset/privacy.html" : "file:///android_asset/agreement.html");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
