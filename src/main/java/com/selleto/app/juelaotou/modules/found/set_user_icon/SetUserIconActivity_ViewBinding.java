/*
 * Connects the activity's three annotated view fields to the views in its layout and clears them
 * again. The one-argument constructor looks them up in the window's decor view, and unbind may run
 * only once per binding.
 */
package com.selleto.app.juelaotou.modules.found.set_user_icon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.view.RoundImageView;

public class SetUserIconActivity_ViewBinding implements Unbinder {
  private SetUserIconActivity target;

  @UiThread
  public SetUserIconActivity_ViewBinding(SetUserIconActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUserIconActivity_ViewBinding(SetUserIconActivity target, View source) {
    this.target = target;

    // The string names the field in the error raised when the id is missing or the view has
    // another type.
    target.user_icon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'user_icon'", RoundImageView.class);
    target.pic_select = Utils.findRequiredViewAsType(source, R.id.pic_select, "field 'pic_select'", TextView.class);
    target.pic_shoot = Utils.findRequiredViewAsType(source, R.id.pic_shoot, "field 'pic_shoot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUserIconActivity target = this.target;
    // target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_icon = null;
    target.pic_select = null;
    target.pic_shoot = null;
  }
}
