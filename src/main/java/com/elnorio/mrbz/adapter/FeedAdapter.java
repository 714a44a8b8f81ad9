/*
 * Fills one RecyclerView with wallpaper thumbnails and native express ads; a Wallpaper whose gdtad
 * is set is an ad slot. getItemViewType picks the type from gdtad, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder either moves the ad view into the holder's frame or sizes
 * and loads a thumbnail. Cell size is computed once in the constructor. Tapping a thumbnail opens
 * ViewWallpaperActivity with the whole list and the tapped position.
 */
package com.elnorio.mrbz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.ViewWallpaperActivity;
import com.elnorio.mrbz.utils.DisplayHelper;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter {
    private static final int ITEM_VIEW_TYPE_AD = 1;
    private static final int ITEM_VIEW_TYPE_NORMAL = 0;
    public Context context;
    private final int mHeight;
    private List<Wallpaper> mWallpaper;
    private final int mWidth;

    private static class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout videoView;

        public AdViewHolder(View view) {
            super(view);
            this.videoView = view.findViewById(R.id.iv_listitem_express);
        }
    }

    private static class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public NormalViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_image);
        }
    }

    public FeedAdapter(List<Wallpaper> list, Context context) {
        this.mWallpaper = list;
        this.context = context;
        // Three columns share the screen width minus 40dp. For example, 1080px wide at density 3
        // gives dp2px 120, so (1080 - 120) / 3 = 320px wide and 640px tall. Integer division drops
        // any remainder.
        this.mWidth = (DisplayHelper.getDisplayWidth(context) - DisplayHelper.dp2px(context, 40.0f)) / 3;
        this.mHeight = this.mWidth * 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != ITEM_VIEW_TYPE_AD) {
            // Any type other than the ad type gets the normal holder. Inflating with no parent
            // drops the root's XML layout params.
            return new NormalViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_wallpaper, null));
        }
        return new AdViewHolder(LayoutInflater.from(this.context).inflate(R.layout.listitem_ad_native_express, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
            if (adViewHolder.videoView != null && this.mWallpaper.get(position).gdtad != null) {
                NativeExpressADView nativeExpressADView = this.mWallpaper.get(position).gdtad;
                // render is called on every bind of this ad slot, including when a recycled holder
                // shows the same ad again.
                nativeExpressADView.render();
                // A recycled holder may still hold an earlier ad, and the ad may still sit in
                // another holder, so both are cleared before the ad is added.
                adViewHolder.videoView.removeAllViews();
                if (nativeExpressADView.getParent() != null) {
                    ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                }
                adViewHolder.videoView.addView(nativeExpressADView);
            }
        }
        if (viewHolder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
            ViewGroup.LayoutParams layoutParams = normalViewHolder.imageView.getLayoutParams();
            // The image view is set to the exact cell size on each bind, so every thumbnail
            // occupies the same 1:2 cell whatever the layout XML says.
            layoutParams.width = this.mWidth;
            layoutParams.height = this.mHeight;
            normalViewHolder.imageView.setLayoutParams(layoutParams);
            // Resizing to the cell size and then centerCrop makes Picasso decode at cell size and
            // crop the overflow instead of stretching the image.
            Picasso.get().load(this.mWallpaper.get(position).thumbImageUrl).resize(this.mWidth, this.mHeight).centerCrop().into(normalViewHolder.imageView);
            normalViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list passed on still holds the ad entries, and the index is the position
                    // captured at bind time.
                    ViewWallpaperActivity.viewWallpaper(FeedAdapter.this.context, FeedAdapter.this.mWallpaper, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the ad entries, since ads occupy their own slots in the same list.
        return this.mWallpaper.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in step with the ad-type check in onCreateViewHolder.
        return this.mWallpaper.get(position).gdtad == null ? ITEM_VIEW_TYPE_NORMAL : ITEM_VIEW_TYPE_AD;
    }
}
