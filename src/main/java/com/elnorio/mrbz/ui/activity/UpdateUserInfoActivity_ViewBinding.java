/*
 * Connects UpdateUserInfoActivity's view fields to the views in its layout and clears them again.
 * Each constructor looks up every required view by id and casts it where a type is given; the
 * quoted field name goes into the error raised when a view is missing or has the wrong type.
 * unbind sets all those fields back to null and can run only once per binding.
 */
package com.elnorio.mrbz.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.mrbz.R;

public class UpdateUserInfoActivity_ViewBinding implements Unbinder {
  private UpdateUserInfoActivity target;

  @UiThread
  public UpdateUserInfoActivity_ViewBinding(UpdateUserInfoActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateUserInfoActivity_ViewBinding(UpdateUserInfoActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    // The divider is bound as a plain View, so no cast is done.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.imgCha = Utils.findRequiredViewAsType(source, R.id.img_cha, "field 'imgCha'", ImageView.class);
  }

  @Override
  public void unbind() {
    UpdateUserInfoActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the target reference was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvFinish = null;
    target.layoutTitle = null;
    target.divider = null;
    target.edtName = null;
    target.imgCha = null;
  }
}
