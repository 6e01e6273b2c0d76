/*
 * ButterKnife.bind(this) in MeSettingActivity.initView uses this binding to find the screen's
 * eight views and assign them to the activity's package-private fields. unbind clears those same
 * fields and the target, so the binding no longer holds the activity.
 */
package com.selleto.app.juelaotou.modules.found.me.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.utils.SettingItem;

public class MeSettingActivity_ViewBinding implements Unbinder {
  private MeSettingActivity target;

  @UiThread
  public MeSettingActivity_ViewBinding(MeSettingActivity target) {
    // With only an activity given, the search starts at its window's decor view, the root of the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeSettingActivity_ViewBinding(MeSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // SettingItem. The quoted field name goes into that error message.
    target.settings_new_msg_sound = Utils.findRequiredViewAsType(source, R.id.settings_new_msg_sound, "field 'settings_new_msg_sound'", SettingItem.class);
    target.settings_new_msg_shake = Utils.findRequiredViewAsType(source, R.id.settings_new_msg_shake, "field 'settings_new_msg_shake'", SettingItem.class);
    target.settings_worksite_notification = Utils.findRequiredViewAsType(source, R.id.settings_worksite_notification, "field 'settings_worksite_notification'", SettingItem.class);
    target.settings_clear = Utils.findRequiredViewAsType(source, R.id.settings_clear, "field 'settings_clear'", SettingItem.class);
    target.settings_update = Utils.findRequiredViewAsType(source, R.id.settings_update, "field 'settings_update'", SettingItem.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeSettingActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means this binding stops holding the activity even before the
    // fields are cleared.
    this.target = null;

    target.settings_new_msg_sound = null;
    target.settings_new_msg_shake = null;
    target.settings_worksite_notification = null;
    target.settings_clear = null;
    target.settings_update = null;
    target.tv_logout = null;
    target.tvPrivacyPolicy = null;
    target.tvUser = null;
  }
}
