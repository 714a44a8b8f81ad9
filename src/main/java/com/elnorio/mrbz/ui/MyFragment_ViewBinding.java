/*
 * Connects MyFragment's thirteen view fields to the views of an inflated layout, and can clear
 * them again. The constructor looks up each ID in source and casts it to the field's type, and it
 * fails with the quoted field name when a view is absent or of another type. unbind sets the
 * fields back to null once and throws if called again.
 */
package com.elnorio.mrbz.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnorio.mrbz.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this doubles as the mark that the bindings were cleared.
   */
  private MyFragment target;

  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // Lookups run in declaration order, so a missing ID stops binding at that field and leaves the
    // later fields unset.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llShouchang = Utils.findRequiredViewAsType(source, R.id.ll_shouchang, "field 'llShouchang'", LinearLayout.class);
    target.llTougao = Utils.findRequiredViewAsType(source, R.id.ll_tougao, "field 'llTougao'", LinearLayout.class);
    target.llKefu = Utils.findRequiredViewAsType(source, R.id.ll_kefu, "field 'llKefu'", LinearLayout.class);
    target.llJianyi = Utils.findRequiredViewAsType(source, R.id.ll_jianyi, "field 'llJianyi'", LinearLayout.class);
    target.llShezhi = Utils.findRequiredViewAsType(source, R.id.ll_shezhi, "field 'llShezhi'", LinearLayout.class);
    target.llVip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
    target.tvVipTxt = Utils.findRequiredViewAsType(source, R.id.tv_vip_txt, "field 'tvVipTxt'", TextView.class);
    target.ivVipLogo = Utils.findRequiredViewAsType(source, R.id.iv_vip_logo, "field 'ivVipLogo'", ImageView.class);
    target.ivVipBanner = Utils.findRequiredViewAsType(source, R.id.iv_vip_banner, "field 'ivVipBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.imgHead = null;
    target.tvLogin = null;
    target.rlUser = null;
    target.tvPhone = null;
    target.llShouchang = null;
    target.llTougao = null;
    target.llKefu = null;
    target.llJianyi = null;
    target.llShezhi = null;
    target.llVip = null;
    target.tvVipTxt = null;
    target.ivVipLogo = null;
    target.ivVipBanner = null;
  }
}
