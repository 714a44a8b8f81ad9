/*
 * Binds a grid of AddWallpaperBean items. An item of type "add" shows a fixed add-image tile with
 * its close button gone, and every other item shows its image URL with the close button visible.
 * Taps on the thumbnail and close button go to the host through BaseQuickAdapter's child-click
 * listener.
 */
package com.elnorio.mrbz.adapter;

import android.view.View;
import android.widget.ImageView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.AddWallpaperBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddWallpaperAdapter extends BaseQuickAdapter<AddWallpaperBean, BaseViewHolder> {
    public AddWallpaperAdapter(List<AddWallpaperBean> list) {
        super(R.layout.item_add_wallpaper, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AddWallpaperBean addWallpaperBean) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_thumb);
        ImageView closeButton = baseViewHolder.getView(R.id.btn_close);
        // Comparing from the literal keeps a null type from throwing; null falls into the
        // wallpaper branch.
        if ("add".equals(addWallpaperBean.getType())) {
            closeButton.setVisibility(View.GONE);
            Glide.with(this.mContext).load(R.drawable.tianjiabizhi).into(imageView);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            // fitCenter scales the whole image into the view without cropping, so wide or tall
            // wallpapers are letterboxed.
            Glide.with(this.mContext).load(addWallpaperBean.getImageUrl()).apply(new RequestOptions().fitCenter()).into(imageView);
        }
        // Both ids are registered on every bind. A GONE close button on the add tile gets no
        // touches, so only the thumbnail click reaches the host there.
        baseViewHolder.addOnClickListener(R.id.iv_thumb).addOnClickListener(R.id.btn_close);
    }
}
