/*
 * Binds the date-picker dialog holder's two DatePickerView fields, dpv_start and dpv_end, from a
 * given root view, and clears them again on unbind. Each lookup throws if the id is missing or if
 * the view found there is another type.
 */
package com.selleto.app.juelaotou.modules.found.me.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.app.juelaotou.R;

public class IncomeActivity$DialogHolder_ViewBinding implements Unbinder {
  private IncomeActivity.DialogHolder target;

  @UiThread
  public IncomeActivity$DialogHolder_ViewBinding(IncomeActivity.DialogHolder target, View
      source) {
    this.target = target;

    target.dpv_start = Utils.findRequiredViewAsType(source, R.id.dpv_start, "field 'dpv_start'",
        DatePickerView.class);
    target.dpv_end = Utils.findRequiredViewAsType(source, R.id.dpv_end, "field 'dpv_end'",
        DatePickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeActivity.DialogHolder target = this.target;
    // A second unbind finds target already null and throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dpv_start = null;
    target.dpv_end = null;
  }
}
