/*
 * Shows each personal-service entry as a logo loaded by Glide from getLogo and a title text,
 * reusing the tool item layout. There are no click listeners here.
 */
package com.elnorio.mrbz.adapter;

import android.widget.ImageView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.PersonalInfo;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MoreServerAdapter extends BaseQuickAdapter<PersonalInfo.ResultBean.PersonalServiceVosBean, BaseViewHolder> {
    public MoreServerAdapter(List<PersonalInfo.ResultBean.PersonalServiceVosBean> list) {
        super(R.layout.item_tool, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PersonalInfo.ResultBean.PersonalServiceVosBean personalServiceVosBean) {
        Glide.with(this.mContext).load(personalServiceVosBean.getLogo()).into((ImageView) baseViewHolder.getView(R.id.iv_image));
        // Appending "" makes a null title show as the text "null" instead of passing null to
        // setText.
        baseViewHolder.setText(R.id.tv_title, personalServiceVosBean.getTitle() + "");
    }
}
