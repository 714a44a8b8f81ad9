// Stand-in for the GDT ad SDK's com.qq.e.ads.rewardvideo.RewardVideoAD: loads at once; showAD() shows a placeholder
// ad in a dialog that "plays" for 3 s, then rewards, completes and closes. "×" or back closes it early, unrewarded.
package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.Collections;

public class RewardVideoAD {
    private static final long VIDEO_MS = 3000;
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * onError is never called: each load succeeds on the next main-looper turn, whereas the SDK
     * fetches the ad over the network and can fail.
     */
    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(new NativeExpressADView(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                listener.onReward(Collections.<String, Object>singletonMap("transId", posId + ":" + System.currentTimeMillis()));
                listener.onVideoComplete();
                dialog.dismiss();
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(complete);
                listener.onADClose();
            }
        });
        dialog.show();
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(complete, VIDEO_MS);
    }
}
