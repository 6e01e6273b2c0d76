/*
 * Connects each @BindView field of AfterSaleDetailActivity to its view by id, and releases those
 * references on unbind. The activity's ButterKnife.bind(this) call leads to this class. The
 * one-argument constructor searches the activity's window decor view, and the two-argument one
 * searches any given root. The unbind method nulls every field, and a second unbind call fails.
 */
package com.selleto.app.juelaotou.modules.found.after_sale.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.view.NoScrollListView;

public class AfterSaleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value marks bindings that have already been
   * cleared.
   */
  private AfterSaleDetailActivity target;

  @UiThread
  public AfterSaleDetailActivity_ViewBinding(AfterSaleDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterSaleDetailActivity_ViewBinding(AfterSaleDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type.
    // The quoted field name appears in that error. This list must stay in step with the activity's
    // @BindView fields, including their declared types.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivContact = Utils.findRequiredViewAsType(source, R.id.iv_contact, "field 'ivContact'", ImageView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic_1, "field 'ivPic1'", ImageView.class);
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    target.rlyPic1 = Utils.findRequiredViewAsType(source, R.id.rly_pic_1, "field 'rlyPic1'", RelativeLayout.class);
    target.ivPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic_2, "field 'ivPic2'", ImageView.class);
    target.ivPic3 = Utils.findRequiredViewAsType(source, R.id.iv_pic_3, "field 'ivPic3'", ImageView.class);
    target.ivPic4 = Utils.findRequiredViewAsType(source, R.id.iv_pic_4, "field 'ivPic4'", ImageView.class);
    target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
    target.rlyPic4 = Utils.findRequiredViewAsType(source, R.id.rly_pic_4, "field 'rlyPic4'", RelativeLayout.class);
    target.llyPics = Utils.findRequiredViewAsType(source, R.id.lly_pics, "field 'llyPics'", LinearLayout.class);
    target.ivSound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'ivSound'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivAssessAvatar = Utils.findRequiredViewAsType(source, R.id.iv_assess_avatar, "field 'ivAssessAvatar'", ImageView.class);
    target.tvAssessName = Utils.findRequiredViewAsType(source, R.id.tv_assess_name, "field 'tvAssessName'", TextView.class);
    target.tvAssessTime = Utils.findRequiredViewAsType(source, R.id.tv_assess_time, "field 'tvAssessTime'", TextView.class);
    target.tvAssessIntro = Utils.findRequiredViewAsType(source, R.id.tv_assess_intro, "field 'tvAssessIntro'", TextView.class);
    target.lvRate = Utils.findRequiredViewAsType(source, R.id.lv_rate, "field 'lvRate'", NoScrollListView.class);
    target.llyAssess = Utils.findRequiredViewAsType(source, R.id.lly_assess, "field 'llyAssess'", LinearLayout.class);
    target.tvNoAssess = Utils.findRequiredViewAsType(source, R.id.tv_no_assess, "field 'tvNoAssess'", TextView.class);
    // viewBottom is declared as a plain View, so it is looked up without a type check.
    target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    target.ivShoot = Utils.findRequiredViewAsType(source, R.id.iv_shoot, "field 'ivShoot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterSaleDetailActivity target = this.target;
    // Fails fast on a repeated unbind instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so even a failure while clearing fields leaves it
    // marked as cleared.
    this.target = null;

    // After this, any activity code that touches these fields will throw NullPointerException.
    target.ivAvatar = null;
    target.tvName = null;
    target.ivContact = null;
    target.tvIntro = null;
    target.ivPic1 = null;
    target.ivVideoPlay = null;
    target.rlyPic1 = null;
    target.ivPic2 = null;
    target.ivPic3 = null;
    target.ivPic4 = null;
    target.tvPicNum = null;
    target.rlyPic4 = null;
    target.llyPics = null;
    target.ivSound = null;
    target.tvTime = null;
    target.ivAssessAvatar = null;
    target.tvAssessName = null;
    target.tvAssessTime = null;
    target.tvAssessIntro = null;
    target.lvRate = null;
    target.llyAssess = null;
    target.tvNoAssess = null;
    target.viewBottom = null;
    target.ivShoot = null;
  }
}
