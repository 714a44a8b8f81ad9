/*
 * Fills SettingActivity's @BindView fields from a root view and clears them again. The
 * one-argument constructor takes the window's decor view as that root. Each lookup goes through
 * Butterknife's Utils, which fails with the quoted field name when a required id is missing or has
 * the wrong type. unbind nulls every field and works only once.
 */
package com.elnorio.mrbz.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.mrbz.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view holds the whole window, so ids anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Ids here must match the @BindView values in SettingActivity; tvTitle is looked up under
    // view_pager.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'tvTitle'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
    // Uses findRequiredView with no type check, since divider is declared as a plain View.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.rlYonghu = Utils.findRequiredViewAsType(source, R.id.rl_yonghu, "field 'rlYonghu'", RelativeLayout.class);
    target.rlYinsi = Utils.findRequiredViewAsType(source, R.id.rl_yinsi, "field 'rlYinsi'", RelativeLayout.class);
    target.rlPinfen = Utils.findRequiredViewAsType(source, R.id.rl_pinfen, "field 'rlPinfen'", RelativeLayout.class);
    target.rlHuancun = Utils.findRequiredViewAsType(source, R.id.rl_huancun, "field 'rlHuancun'", RelativeLayout.class);
    target.tvOutlogin = Utils.findRequiredViewAsType(source, R.id.tv_outlogin, "field 'tvOutlogin'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.rlQuanxian = Utils.findRequiredViewAsType(source, R.id.rl_quanxian, "field 'rlQuanxian'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks this binding as used even if a later line fails.
    this.target = null;

    // Nulling every field leaves the activity with no references to its views after unbind.
    target.tvTitle = null;
    target.layoutTitle = null;
    target.divider = null;
    target.rlUser = null;
    target.tvService = null;
    target.container = null;
    target.rlYonghu = null;
    target.rlYinsi = null;
    target.rlPinfen = null;
    target.rlHuancun = null;
    target.tvOutlogin = null;
    target.tvVersion = null;
    target.rlQuanxian = null;
  }
}
