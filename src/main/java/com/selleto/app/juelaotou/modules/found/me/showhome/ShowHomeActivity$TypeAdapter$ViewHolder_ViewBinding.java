/*
 * Looks up tv_type in a row view and stores it in the ViewHolder, failing if the row lacks that
 * id. unbind clears the field.
 */
package com.selleto.app.juelaotou.modules.found.me.showhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;

/** Binds the type cell of a row of ShowHomeActivity's TypeAdapter. */
public class ShowHomeActivity$TypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShowHomeActivity.TypeAdapter.ViewHolder target;

  @UiThread
  public ShowHomeActivity$TypeAdapter$ViewHolder_ViewBinding(ShowHomeActivity.TypeAdapter.ViewHolder target, View source) {
    this.target = target;
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowHomeActivity.TypeAdapter.ViewHolder target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tv_type = null;
  }
}
