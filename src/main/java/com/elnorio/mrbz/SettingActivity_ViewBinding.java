/*
 * Binds view fields of a SettingActivity to views found by id under one root view, and nulls those
 * fields again on unbind. All lookups happen at once in the constructor. Each lookup is required,
 * so a missing id or a view of the wrong class fails there instead of later. unbind works once per
 * binding, because it clears its own target reference before clearing the fields.
 */
package com.elnorio.mrbz;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Uses the activity window's decor view as the search root, so it only finds views once the
   * content view has been set.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is not found under source or the view is not of the
   * given class; the quoted text names the field in that error.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'tvTitle'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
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
    // Taking a local copy and then clearing the field makes a second call throw
    // IllegalStateException instead of clearing the fields again.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views of the bound layout.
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
