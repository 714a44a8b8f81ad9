/*
 * Base for screens: onCreate keeps the activity as mContext, sets the layout the subclass returns
 * from getContentViewId, then binds ButterKnife views, which needs that layout in place first.
 */
package com.elnorio.mrbz;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    protected abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getContentViewId());
        ButterKnife.bind(this);
    }
}
