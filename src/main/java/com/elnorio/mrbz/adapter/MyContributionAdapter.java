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
        // Same three-column, 2:1 cell sizing as FeedAdapter. Here it is applied to the rl_layout
        // container rather than to the image.
        this.mWidth = (DisplayHelper.getDisplayWidth(context) - DisplayHelper.dp2px(context, 40.0f)) / 3;
        this.mHeight = this.mWidth * 2;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Wallpaper wallpaper) {
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_image);
        RelativeLayout relativeLayout = (RelativeLayout) baseViewHolder.getView(R.id.rl_layout);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        layoutParams.width = this.mWidth;
        layoutParams.height = this.mHeight;
        relativeLayout.setLayoutParams(layoutParams);
        Picasso.get().load(wallpaper.thumbImageUrl).resize(this.mWidth, this.mHeight).centerCrop().into(imageView);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_status);
        // Concatenating first turns a null status into "null", which a String switch accepts,
        // whereas switching on null would throw.
        String str = wallpaper.status + "";
        // 65535 is the largest char and matches no branch, so an unknown status leaves the text
        // view as it was last bound.
        char c = 65535;
        switch (str) {
            case "NORMAL":
                c = 0;
                break;
            case "DELETE":
                c = 1;
                break;
            case "AUDITING":
                c = 2;
                break;
            case "FAILURE":
                c = 3;
                break;
        }
        if (c == 0) {
            textView.setText("投稿成功");
            textView.setTextColor(this.mContext.getResources().getColor(R.color.status_suc));
        } else if (c == 1) {
            textView.setText("已删除");
            textView.setTextColor(this.mContext.getResources().getColor(R.color.status_fal));
        } else if (c == 2) {
            textView.setText("审核中");
            textView.setTextColor(this.mContext.getResources().getColor(R.color.status_ing));
        } else if (c == 3) {
            textView.setText("审核失败");
            textView.setTextColor(this.mContext.getResources().getColor(R.color.status_fal));
        }
        // Taps on the image and on the info icon go to the item-child click listener.
        baseViewHolder.addOnClickListener(R.id.iv_image).addOnClickListener(R.id.img_info);
    }
}
