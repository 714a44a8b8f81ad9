/*
 * Lists Classification entries, showing each one's title field in tv_type. No child-click ids are
 * registered, so taps reach the host only through an item click listener.
 */
package com.elnorio.mrbz.adapter;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.Classification;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WapTypeAdapter extends BaseQuickAdapter<Classification, BaseViewHolder> {
    public WapTypeAdapter(List<Classification> list) {
        super(R.layout.item_wap_type, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Classification classification) {
        baseViewHolder.setText(R.id.tv_type, classification.title);
    }
}
