// Stand-in for the GDT ad SDK's com.qq.e.ads.nativ.NativeExpressADView: a plain placeholder ad ("广告" on a
// coloured block, "×" to close). The other ad stand-ins show the same view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    NativeExpressAD.NativeExpressADListener listener;

    public NativeExpressADView(Context context, View.OnClickListener onClose) {
        super(context);
        setBackgroundColor(Color.rgb(255, 183, 77));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.BLACK);
        label.setTextSize(24);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight((int) (120 * getResources().getDisplayMetrics().density));
        addView(label, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        close.setTextSize(24);
        close.setPadding(24, 0, 24, 0);
        close.setOnClickListener(onClose);
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Rendering always reports success on the next main-looper turn and never calls onRenderFail,
     * whereas the SDK's rendering can fail.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
