/*
 * Looks up MainActivity's views by id, stores them in its fields and clears those fields on
 * unbind. Binding must happen after the activity's layout is set, because every lookup is required
 * and fails when the id is absent. unbind may run only once per binding, and after it all of the
 * activity's bound view fields are null.
 */
package com.selleto.app.juelaotou.modules.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.common.view.TopBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, the window's decor view is searched, so the content view must
    // already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view has
    // another type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", NoScrollViewPager.class);
    target.roundIvUserIcon = Utils.findRequiredViewAsType(source, R.id.roundIv_user_icon, "field 'roundIvUserIcon'", RoundImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.llUserinfo = Utils.findRequiredViewAsType(source, R.id.ll_userinfo, "field 'llUserinfo'", LinearLayout.class);
    target.rlyUpdatePwd = Utils.findRequiredViewAsType(source, R.id.rly_update_pwd, "field 'rlyUpdatePwd'", RelativeLayout.class);
    target.rlySettings = Utils.findRequiredViewAsType(source, R.id.rly_settings, "field 'rlySettings'", RelativeLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.llyLeftDrawer = Utils.findRequiredViewAsType(source, R.id.lly_left_drawer, "field 'llyLeftDrawer'", LinearLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    // viewTabMain keeps the plain View type, so no type check is done for it.
    target.viewTabMain = Utils.findRequiredView(source, R.id.tab_main, "field 'viewTabMain'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.vpMain = null;
    target.roundIvUserIcon = null;
    target.tvUserName = null;
    target.llUserinfo = null;
    target.rlyUpdatePwd = null;
    target.rlySettings = null;
    target.tvLogout = null;
    target.llyLeftDrawer = null;
    target.mDrawerLayout = null;
    target.viewTabMain = null;
  }
}
