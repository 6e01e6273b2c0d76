/*
 * Binds the two date pickers of a MyFineActivity.DialogHolder from an inflated view, and clears
 * them again on unbind.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.app.juelaotou.R;

public class MyFineActivity$DialogHolder_ViewBinding implements Unbinder {
  private MyFineActivity.DialogHolder target;

  @UiThread
  public MyFineActivity$DialogHolder_ViewBinding(MyFineActivity.DialogHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not a
    // DatePickerView, so a layout missing either picker fails here rather than later.
    target.dpv_start = Utils.findRequiredViewAsType(source, R.id.dpv_start, "field 'dpv_start'", DatePickerView.class);
    target.dpv_end = Utils.findRequiredViewAsType(source, R.id.dpv_end, "field 'dpv_end'", DatePickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFineActivity.DialogHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dpv_start = null;
    target.dpv_end = null;
  }
}
