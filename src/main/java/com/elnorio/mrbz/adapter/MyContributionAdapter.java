/*
 * Binds the user's contributed wallpapers into fixed-size grid cells, loads each thumbnail, and
 * labels its review status with a text and color chosen from the status value. Taps on the image
 * and on the info icon reach the host through BaseQuickAdapter's child-click listener.
 */
package com.elnorio.mrbz.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.utils.DisplayHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyContributionAdapter extends BaseQuickAdapter<Wallpaper, BaseViewHolder> {
    private int mHeight;
    private int mWidth;

    public MyContributionAdapter(List<Wallpaper> list, Context context) {
        super(R.layout.item_my_contribution, list);
        // Uses the same three-column formula as FeedAdapter, but the size is applied to the
        // RelativeLayout container instead of the image view.
        this.mWidth = (DisplayHelper.getDisplayWidth(context) - DisplayHelper.dp2px(context, 40.0f)) / 3;
        this.mHeight = this.mWidth * 2;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Wallpaper wallpaper) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        RelativeLayout relativeLayout = baseViewHolder.getView(R.id.rl_layout);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        layoutParams.width = this.mWidth;
        layoutParams.height = this.mHeight;
        relativeLayout.setLayoutParams(layoutParams);
        // The thumbnail is decoded at the cell size and center-cropped, so it fills the container
        // without distortion.
        Picasso.get().load(wallpaper.thumbImageUrl).resize(this.mWidth, this.mHeight).centerCrop().into(imageView);
        TextView textView = baseViewHolder.getView(R.id.tv_status);
        // Concatenating first turns a null status into "null", which a String switch accepts,
        // whereas switching on null would throw. An unknown status leaves the text view as it was
        // last bound.
        switch (wallpaper.status + "") {
            case "NORMAL":
                textView.setText("投稿成功");
                // NORMAL, AUDITING, DELETE and FAILURE each get their own label. DELETE and
                // FAILURE share the status_fal color, so only their text tells them apart.
                textView.setTextColor(this.mContext.getResources().getColor(R.color.status_suc));
                break;
            case "DELETE":
                textView.setText("已删除");
                textView.setTextColor(this.mContext.getResources().getColor(R.color.status_fal));
                break;
            case "AUDITING":
                textView.setText("审核中");
                textView.setTextColor(this.mContext.getResources().getColor(R.color.status_ing));
                break;
            case "FAILURE":
                textView.setText("审核失败");
                textView.setTextColor(this.mContext.getResources().getColor(R.color.status_fal));
                break;
        }
        baseViewHolder.addOnClickListener(R.id.iv_image).addOnClickListener(R.id.img_info);
    }
}
