/*
 * Shows the locally saved favourite wallpapers in a three-column grid, with an empty-state view
 * when there are none. The back button only finishes the screen; all list work happens in
 * onResume, which reads the JSON that ViewWallpaperFragment writes through AppPreference.
 */
package com.elnorio.mrbz.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.adapter.FeedAdapter;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActiivty extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Reloaded on every return, so favourites removed in the viewer leave the grid.
    @Override
    protected void onResume() {
        super.onResume();
        // AppPreference returns "[]" when nothing was saved, which parses to an empty list; the
        // null check covers a parse that yields no list at all.
        List<Wallpaper> wallpapers = JSONArray.parseArray(AppPreference.getInstance().getFavorite(), Wallpaper.class);
        if (wallpapers == null) {
            wallpapers = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // A new layout manager and adapter are set on each resume, so the grid always shows the
        // freshly read list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new FeedAdapter(wallpapers, this));
        findViewById(R.id.tv_empty).setVisibility(Utils.isEmpty(wallpapers) ? View.VISIBLE : View.GONE);
    }
}
