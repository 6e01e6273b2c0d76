/*
 * Wires a KnotParagraphActivity.HeaderHolder to the views of its header layout and routes their
 * taps back to the holder. The constructor fills every bound field from the source view. For the
 * two year arrows, the all button and the twelve month buttons, it also installs a debouncing
 * click listener that calls into the holder, and it keeps each of those views in a private field
 * here. unbind nulls the holder's fields, detaches the listeners through the kept references, and
 * may be called only once.
 */
package com.selleto.app.juelaotou.modules.found.me.knot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;

public class KnotParagraphActivity$HeaderHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private KnotParagraphActivity.HeaderHolder target;

  /**
   * Kept references to the clickable views, so that unbind can remove their listeners after the
   * holder's own fields have been cleared.
   */
  private View llLastView;
  private View llNextView;
  private View tvAllView;
  private View tv1View;
  private View tv2View;
  private View tv3View;
  private View tv4View;
  private View tv5View;
  private View tv6View;
  private View tv7View;
  private View tv8View;
  private View tv9View;
  private View tv10View;
  private View tv11View;
  private View tv12View;

  /**
   * Runs on the UI thread. Every lookup is required: if an id is absent from source, or a view is
   * not of the expected type, the lookup throws and binding stops at that view, so later fields
   * stay unset.
   */
  @UiThread
  public KnotParagraphActivity$HeaderHolder_ViewBinding(final KnotParagraphActivity.HeaderHolder target,
      View source) {
    this.target = target;

    target.rl_set_date = Utils.findRequiredViewAsType(source, R.id.rl_set_date, "field 'rl_set_date'", RelativeLayout.class);
    target.ll_month = Utils.findRequiredViewAsType(source, R.id.ll_month, "field 'll_month'", LinearLayout.class);
    target.tv_set_date = Utils.findRequiredViewAsType(source, R.id.tv_set_date, "field 'tv_set_date'", TextView.class);
    // Scratch variable, reused for each view that needs both a field and a listener.
    View view;
    // The description string is used only in the exception message when ll_last cannot be found.
    view = Utils.findRequiredView(source, R.id.ll_last, "field 'll_last' and method 'changeYear'");
    target.ll_last = Utils.castView(view, R.id.ll_last, "field 'll_last'", LinearLayout.class);
    llLastView = view;
    // DebouncingOnClickListener filters out rapid repeated taps before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // ll_last and ll_next go only to changeYear, which shifts the shown year by one and asks
        // the presenter for the selected month in that year.
        target.changeYear(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'll_next' and method 'changeYear'");
    target.ll_next = Utils.castView(view, R.id.ll_next, "field 'll_next'", LinearLayout.class);
    llNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
      }
    });
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll', method 'changeYear', and method 'onClick'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    tvAllView = view;
    // The all button and each month button call changeYear first and onClick second. changeYear
    // has no case for these ids, so for them only onClick changes the selection, the month and the
    // presenter query.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    // Month buttons tv_1 to tv_12 repeat the all-button pattern; the holder later stores them in a
    // list indexed 0 to 11.
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv1', method 'changeYear', and method 'onClick'");
    target.tv1 = Utils.castView(view, R.id.tv_1, "field 'tv1'", TextView.class);
    tv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv2', method 'changeYear', and method 'onClick'");
    target.tv2 = Utils.castView(view, R.id.tv_2, "field 'tv2'", TextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv3', method 'changeYear', and method 'onClick'");
    target.tv3 = Utils.castView(view, R.id.tv_3, "field 'tv3'", TextView.class);
    tv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "field 'tv4', method 'changeYear', and method 'onClick'");
    target.tv4 = Utils.castView(view, R.id.tv_4, "field 'tv4'", TextView.class);
    tv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "field 'tv5', method 'changeYear', and method 'onClick'");
    target.tv5 = Utils.castView(view, R.id.tv_5, "field 'tv5'", TextView.class);
    tv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_6, "field 'tv6', method 'changeYear', and method 'onClick'");
    target.tv6 = Utils.castView(view, R.id.tv_6, "field 'tv6'", TextView.class);
    tv6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_7, "field 'tv7', method 'changeYear', and method 'onClick'");
    target.tv7 = Utils.castView(view, R.id.tv_7, "field 'tv7'", TextView.class);
    tv7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_8, "field 'tv8', method 'changeYear', and method 'onClick'");
    target.tv8 = Utils.castView(view, R.id.tv_8, "field 'tv8'", TextView.class);
    tv8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_9, "field 'tv9', method 'changeYear', and method 'onClick'");
    target.tv9 = Utils.castView(view, R.id.tv_9, "field 'tv9'", TextView.class);
    tv9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_10, "field 'tv10', method 'changeYear', and method 'onClick'");
    target.tv10 = Utils.castView(view, R.id.tv_10, "field 'tv10'", TextView.class);
    tv10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_11, "field 'tv11', method 'changeYear', and method 'onClick'");
    target.tv11 = Utils.castView(view, R.id.tv_11, "field 'tv11'", TextView.class);
    tv11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_12, "field 'tv12', method 'changeYear', and method 'onClick'");
    target.tv12 = Utils.castView(view, R.id.tv_12, "field 'tv12'", TextView.class);
    tv12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    // The remaining views are bound without listeners; the three type toggles get their click
    // handlers in the HeaderHolder constructor instead.
    target.Fine = Utils.findRequiredViewAsType(source, R.id.Fine, "field 'Fine'", TextView.class);
    target.typeAll = Utils.findRequiredViewAsType(source, R.id.typeAll, "field 'typeAll'", TextView.class);
    target.typeStandard = Utils.findRequiredViewAsType(source, R.id.typeStandard, "field 'typeStandard'", TextView.class);
    target.typeNotStandard = Utils.findRequiredViewAsType(source, R.id.typeNotStandard, "field 'typeNotStandard'", TextView.class);
    target.knotType = Utils.findRequiredViewAsType(source, R.id.knotType, "field 'knotType'", LinearLayout.class);
  }

  /**
   * Allowed once per binding. Afterwards the holder's view fields are null, so any holder method
   * that touches them throws NullPointerException.
   */
  @Override
  @CallSuper
  public void unbind() {
    KnotParagraphActivity.HeaderHolder target = this.target;
    // Because target is cleared before the fields, a second unbind fails here instead of appearing
    // to succeed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each holder reference is simply dropped, so the order of these assignments does not matter.
    target.rl_set_date = null;
    target.ll_month = null;
    target.tv_set_date = null;
    target.ll_last = null;
    target.ll_next = null;
    target.tv_year = null;
    target.tvAll = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
    target.tv10 = null;
    target.tv11 = null;
    target.tv12 = null;
    target.Fine = null;
    target.typeAll = null;
    target.typeStandard = null;
    target.typeNotStandard = null;
    target.knotType = null;

    // Listeners are removed through the views kept by this binding, because the holder's fields
    // were nulled just above and can no longer reach them. Each kept reference is then dropped.
    llLastView.setOnClickListener(null);
    llLastView = null;
    llNextView.setOnClickListener(null);
    llNextView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
    tv4View.setOnClickListener(null);
    tv4View = null;
    tv5View.setOnClickListener(null);
    tv5View = null;
    tv6View.setOnClickListener(null);
    tv6View = null;
    tv7View.setOnClickListener(null);
    tv7View = null;
    tv8View.setOnClickListener(null);
    tv8View = null;
    tv9View.setOnClickListener(null);
    tv9View = null;
    tv10View.setOnClickListener(null);
    tv10View = null;
    tv11View.setOnClickListener(null);
    tv11View = null;
    tv12View.setOnClickListener(null);
    tv12View = null;
  }
}
