/*
 * Connects a MyFineActivity.HeaderHolder to its header layout by looking up the two year-step
 * buttons and the year label, storing them in the holder's fields, and routing clicks on either
 * button to changeYear. The button views are also kept here, so unbind can detach their click
 * listeners after it clears the holder's fields.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;

public class MyFineActivity$HeaderHolder_ViewBinding implements Unbinder {
  private MyFineActivity.HeaderHolder target;

  /**
   * These are kept apart from the holder's fields because unbind nulls those fields first and
   * still needs these views to remove the listeners.
   */
  private View llLastView;
  private View llNextView;

  @UiThread
  public MyFineActivity$HeaderHolder_ViewBinding(final MyFineActivity.HeaderHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_last, "field 'll_last' and method 'changeYear'");
    target.ll_last = Utils.castView(view, R.id.ll_last, "field 'll_last'", LinearLayout.class);
    llLastView = view;
    // Both buttons share changeYear, which tells them apart by the clicked view's id; the
    // debouncing listener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeYear(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'll_next' and method 'changeYear'");
    target.ll_next = Utils.castView(view, R.id.ll_next, "field 'll_next'", LinearLayout.class);
    llNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeYear(clicked);
      }
    });
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFineActivity.HeaderHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_last = null;
    target.ll_next = null;
    target.tv_year = null;

    llLastView.setOnClickListener(null);
    llLastView = null;
    llNextView.setOnClickListener(null);
    llNextView = null;
  }
}
