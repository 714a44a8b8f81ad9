/*
 * Lists classifications in a horizontal row and, when one is tapped, shows that classification's
 * first page of wallpapers in a three-column grid. onViewCreated builds both lists and then calls
 * reload, which fetches only the classifications, so the grid stays empty until a tap. Replies
 * arrive on the main thread through ApiManager, so the handlers update the adapters directly.
 */
package com.elnorio.mrbz.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.adapter.FeedAdapter;
import com.elnorio.mrbz.adapter.WapTypeAdapter;
import com.elnorio.mrbz.entity.Classification;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.ToastHelper;
import com.elnorio.mrbz.utils.XCallback;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Classifications in a row on top; the chosen one's wallpapers in the grid below.
 */
public class ClassificationFragment extends Fragment {
    /**
     * Shared with FeedAdapter: the fragment edits this list in place and then notifies the
     * adapter, so it must not be replaced by another list.
     */
    private final List<Wallpaper> mWallpapers = new ArrayList<>();
    /**
     * Starts empty; reload fills it.
     */
    private WapTypeAdapter mTypeAdapter;
    private FeedAdapter mFeedAdapter;

    public static ClassificationFragment newInstance() {
        return new ClassificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvType = view.findViewById(R.id.rv_type);
        rvType.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mTypeAdapter = new WapTypeAdapter(new ArrayList<Classification>());
        mTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // The tapped item's id picks the wallpapers, and each tap starts a new request.
                loadWallpapers(mTypeAdapter.getItem(position).id);
            }
        });
        rvType.setAdapter(mTypeAdapter);

        RecyclerView rvWallpaper = view.findViewById(R.id.rv_wallpaper);
        rvWallpaper.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mFeedAdapter = new FeedAdapter(mWallpapers, getContext());
        rvWallpaper.setAdapter(mFeedAdapter);
        // Runs after both adapters exist, since the reply writes into mTypeAdapter.
        reload();
    }

    public void reload() {
        // Does nothing while the fragment has no view, so a call from outside before onViewCreated
        // never reaches the unset adapters.
        if (getView() == null) {
            return;
        }
        ApiManager.getInstance().create(AuthApi.class).classifications(ApiHelper.toBody(ApiHelper.baseParams())).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                if (xResult.success) {
                    // setNewData replaces the whole row with the new list.
                    mTypeAdapter.setNewData(xResult.convertList(Classification.class));
                } else {
                    ToastHelper.showToast(xResult.errorMsg);
                }
            }

            @Override
            public void onLoadError(String e) {
                // The message is shown as a toast, and the row keeps its previous content.
                ToastHelper.showToast(e);
            }
        });
    }

    private void loadWallpapers(String classificationId) {
        JsonObject params = ApiHelper.baseParams();
        params.addProperty("classificationId", classificationId);
        // Always page 0.
        params.addProperty("page", 0);
        ApiManager.getInstance().create(AuthApi.class).wallpapers(ApiHelper.toBody(params)).enqueue(new XCallback<XResult>() {
            @Override
            public void onLoadSuccess(Call<XResult> call, XResult xResult) {
                if (!xResult.success) {
                    ToastHelper.showToast(xResult.errorMsg);
                    return;
                }
                // Cleared first so the previous classification's wallpapers disappear.
                mWallpapers.clear();
                mWallpapers.addAll(xResult.convertList(Wallpaper.class));
                // A full refresh, since the whole list changed.
                mFeedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadError(String e) {
                ToastHelper.showToast(e);
            }
        });
    }
}
