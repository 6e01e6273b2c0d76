/*
 * Looks up the two date pickers in the given view by id, stores them on a
 * MaterialsActivity.DialogHolder, and lets unbind clear them again.
 */
package com.selleto.app.juelaotou.modules.found.me.materials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.app.juelaotou.R;

public class MaterialsActivity$DialogHolder_ViewBinding implements Unbinder {
  private MaterialsActivity.DialogHolder target;

  @UiThread
  public MaterialsActivity$DialogHolder_ViewBinding(MaterialsActivity.DialogHolder target,
      View source) {
    this.target = target;

    target.dpv_start = Utils.findRequiredViewAsType(source, R.id.dpv_start, "field 'dpv_start'", DatePickerView.class);
    target.dpv_end = Utils.findRequiredViewAsType(source, R.id.dpv_end, "field 'dpv_end'", DatePickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialsActivity.DialogHolder target = this.target;
    // Nulling this.target before clearing means a second unbind finds it null and throws, so each
    // binding can be cleared only once. Clearing the pickers afterwards stops the holder from
    // keeping them alive.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dpv_start = null;
    target.dpv_end = null;
  }
}
