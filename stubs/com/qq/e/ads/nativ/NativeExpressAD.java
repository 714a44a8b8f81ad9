// Stand-in for the GDT ad SDK's com.qq.e.ads.nativ.NativeExpressAD: serves placeholder ad views on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No network is used. The load fails with 5004 only on an empty posId or a count
                // below 1, and otherwise gives exactly count views, whereas the SDK fetches ads
                // from its servers and can fail for other reasons.
                if (posId == null || posId.isEmpty() || count < 1) {
                    listener.onNoAD(new AdError(5004, "没有广告"));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    NativeExpressADView view = new NativeExpressADView(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onADClosed((NativeExpressADView) v.getParent());
                        }
                    });
                    view.listener = listener;
                    view.setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
                    views.add(view);
                }
                listener.onADLoaded(views);
            }
        });
    }
}
