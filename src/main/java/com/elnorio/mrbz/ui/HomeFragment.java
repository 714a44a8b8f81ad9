/*
 * Shows the first page of wallpapers in a three-column grid, then requests native ads and inserts
 * them into the same list so each ad follows nine wallpapers. onCreateView sets up the adapter and
 * starts the load, and the wallpaper reply decides how many ads to ask for. A closed ad is removed
 * from the list and destroyed.
 */
package com.elnorio.mrbz.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.adapter.FeedAdapter;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonObject;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The wallpaper feed; one native ad follows every AD_EVERY wallpapers.
 */
public class HomeFragment extends Fragment {
    /**
     * Wallpapers per ad; a gap of nine puts an ad at every tenth position.
     */
    private static final int AD_EVERY = 9;
    /**
     * The same list object the adapter shows; it is changed in place and the adapter is then
     * notified.
     */
    private final List<Wallpaper> mWallpapers = new ArrayList<>();
    private FeedAdapter mAdapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.rv_feed);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new FeedAdapter(mWallpapers, getContext());
        recyclerView.setAdapter(mAdapter);
        loadWallpapers();
        return v;
    }

    private void loadWallpapers() {
        JsonObject params = ApiHelper.baseParams();
        params.addProperty("page", 0);
        ApiManager.getInstance().create(AuthApi.class).wallpapers(ApiHelper.toBody(params)).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                if (!xResult.success) {
                    ToastHelper.showToast(xResult.errorMsg);
                    return;
                }
                mWallpapers.clear();
                mWallpapers.addAll(xResult.convertList(Wallpaper.class));
                mAdapter.notifyDataSetChanged();
                // One ad per full group of nine: 20 wallpapers ask for 20 / 9 = 2 ads, while 8 ask
                // for none.
                loadAds(mWallpapers.size() / AD_EVERY);
            }

            @Override
            public void onLoadError(String e) {
                ToastHelper.showToast(e);
            }
        });
    }

    private void loadAds(int count) {
        // No ads are requested for fewer than nine wallpapers, nor once the fragment is detached.
        if (count == 0 || getContext() == null) {
            return;
        }
        new NativeExpressAD(getContext(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                // Positions 9, 19, 29...: each ad comes after nine wallpapers.
                for (int i = 0; i < ads.size() && (i + 1) * (AD_EVERY + 1) - 1 <= mWallpapers.size(); i++) {
                    // Trace for 20 wallpapers and two ads: i 0 inserts at 9, making the size 21; i
                    // 1 checks 19 <= 21 and inserts at 19. The bound uses the growing list, and
                    // ads whose slot lies past its end are dropped.
                    Wallpaper ad = new Wallpaper();
                    ad.gdtad = ads.get(i);
                    mWallpapers.add((i + 1) * (AD_EVERY + 1) - 1, ad);
                }
                // One refresh after all insertions.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                // Found by reference, since the closed view is the only link back to its list
                // entry.
                for (int i = 0; i < mWallpapers.size(); i++) {
                    if (mWallpapers.get(i).gdtad == view) {
                        mWallpapers.remove(i);
                        mAdapter.notifyItemRemoved(i);
                        break;
                    }
                }
                // Destroyed whether or not a matching entry was found.
                view.destroy();
            }
        }).loadAD(count);
    }
}
