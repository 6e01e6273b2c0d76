/*
 * Wires the income screen's year header. It looks up the previous-year row, the next-year row and
 * the year label inside the header view, stores them on the holder, and routes clicks on both rows
 * to the holder's changeYear. Clicks go through a debouncing listener, so rapid repeated taps are
 * dropped. unbind clears the holder fields and detaches both listeners, and it may run only once.
 */
package com.selleto.app.juelaotou.modules.found.me.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;

public class IncomeActivity$HeaderHolder_ViewBinding implements Unbinder {
  private IncomeActivity.HeaderHolder target;

  /**
   * Kept so unbind can detach the click listener from the same view instance it was attached to.
   */
  private View llLastView;

  private View llNextView;

  @UiThread
  public IncomeActivity$HeaderHolder_ViewBinding(final IncomeActivity.HeaderHolder target, View
      source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_last, "field 'll_last' and method 'changeYear'");
    target.ll_last = Utils.castView(view, R.id.ll_last, "field 'll_last'", LinearLayout.class);
    llLastView = view;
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
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeActivity.HeaderHolder target = this.target;
    // Clearing target first makes a second unbind fail fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_last = null;
    target.ll_next = null;
    target.tv_year = null;

    // Removing the listeners stops the anonymous callbacks, which capture target, from holding on
    // to it after unbind.
    llLastView.setOnClickListener(null);
    llLastView = null;
    llNextView.setOnClickListener(null);
    llNextView = null;
  }
}
