/*
 * Shows each ToolBean's name in tv_title and sets its icon resource as the background of iv_image.
 * A background drawable is stretched to the view's bounds.
 */
package com.elnorio.mrbz.adapter;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.ToolBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ToolAdapter extends BaseQuickAdapter<ToolBean, BaseViewHolder> {
    public ToolAdapter(List<ToolBean> list) {
        super(R.layout.item_tool, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ToolBean toolBean) {
        baseViewHolder.setText(R.id.tv_title, toolBean.getName());
        baseViewHolder.setBackgroundRes(R.id.iv_image, toolBean.getIconRes());
    }
}
