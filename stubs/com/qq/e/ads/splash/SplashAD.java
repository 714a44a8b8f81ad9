// Stand-in for the GDT ad SDK's com.qq.e.ads.splash.SplashAD: puts a placeholder ad into the container on the
// main looper and dismisses it after fetchDelay ms (or at once on "×"), unless the app removed it first.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;

public class SplashAD {
    private final Context context;
    private final SplashADListener listener;
    private final int fetchDelay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeExpressADView adView;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (adView.getParent() != null) {
                listener.onADDismissed();
            }
        }
    };

    /**
     * fetchDelay is used as how long the ad stays shown, whereas the SDK takes it as the fetch
     * timeout. The posId is ignored and onNoAD is never called.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
                adView = new NativeExpressADView(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.removeCallbacks(dismiss);
                        dismiss.run();
                    }
                });
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                listener.onADExposure();
                handler.postDelayed(dismiss, fetchDelay);
            }
        });
    }
}
