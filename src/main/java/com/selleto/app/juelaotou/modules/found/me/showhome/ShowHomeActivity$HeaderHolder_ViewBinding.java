/*
 * Wires a HeaderHolder to its header layout. The constructor looks up every view it needs in
 * source, stores each in the holder's fields and attaches debounced click listeners, and unbind
 * releases all of them. It must be built on the UI thread from a layout containing all the ids,
 * and unbind may run only once per instance, after which the holder's view fields are null. The
 * holder's own changeYear and onClick decide what a click does; this class only forwards the
 * clicked view.
 */
package com.selleto.app.juelaotou.modules.found.me.showhome;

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

/**
 * Binds HeaderHolder's fields to the show-home header view and routes the arrows to changeYear, and
 * the month cells to changeYear then onClick (as the other month headers of the Me page do).
 * unbind undoes both.
 */
public class ShowHomeActivity$HeaderHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null so that a second unbind can be detected.
   */
  private ShowHomeActivity.HeaderHolder target;

  /** The clickable views, kept so unbind can remove their listeners. */
  private View[] clickViews = new View[15];

  /**
   * Each findRequiredView call throws if the id is absent from source or the view has the wrong
   * class. The description string names the field in that error.
   */
  @UiThread
  public ShowHomeActivity$HeaderHolder_ViewBinding(final ShowHomeActivity.HeaderHolder target, View source) {
    this.target = target;

    // The first eight views are only stored here and get no listeners.
    target.rl_set_date = Utils.findRequiredViewAsType(source, R.id.rl_set_date, "field 'rl_set_date'", RelativeLayout.class);
    target.ll_month = Utils.findRequiredViewAsType(source, R.id.ll_month, "field 'll_month'", LinearLayout.class);
    target.tv_set_date = Utils.findRequiredViewAsType(source, R.id.tv_set_date, "field 'tv_set_date'", TextView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.knotTypeLayout = Utils.findRequiredViewAsType(source, R.id.knotType, "field 'knotTypeLayout'", LinearLayout.class);
    target.typeStandard = Utils.findRequiredViewAsType(source, R.id.typeStandard, "field 'typeStandard'", TextView.class);
    target.typeAll = Utils.findRequiredViewAsType(source, R.id.typeAll, "field 'typeAll'", TextView.class);
    target.typeNotStandard = Utils.findRequiredViewAsType(source, R.id.typeNotStandard, "field 'typeNotStandard'", TextView.class);
    // The remaining fifteen views are clickable. Each is stored in its field, kept in clickViews
    // at the next index from 0 to 14, and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_last, "field 'll_last' and method 'changeYear'");
    target.ll_last = Utils.castView(view, R.id.ll_last, "field 'll_last'", LinearLayout.class);
    clickViews[0] = view;
    // DebouncingOnClickListener drops a click that arrives before the reset it posts after an
    // accepted click has run, so a burst of taps reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both arrows call the same handler, with the clicked view as its only input.
        target.changeYear(p0);
      }
    });
    // ll_next is wired exactly like ll_last, at clickViews index 1.
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'll_next' and method 'changeYear'");
    target.ll_next = Utils.castView(view, R.id.ll_next, "field 'll_next'", LinearLayout.class);
    clickViews[1] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
      }
    });
    // tv_all and each month cell run changeYear before onClick on the same view. Swapping the two
    // calls changes the order the holder sees them in.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'changeYear', and method 'onClick'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    clickViews[2] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    // tv1 lands at index 3 and each later month takes the next index. So tvN sits at N + 2, and
    // tv12 ends the array at 14.
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv1' and method 'changeYear', and method 'onClick'");
    target.tv1 = Utils.castView(view, R.id.tv_1, "field 'tv1'", TextView.class);
    clickViews[3] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv2' and method 'changeYear', and method 'onClick'");
    target.tv2 = Utils.castView(view, R.id.tv_2, "field 'tv2'", TextView.class);
    clickViews[4] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv3' and method 'changeYear', and method 'onClick'");
    target.tv3 = Utils.castView(view, R.id.tv_3, "field 'tv3'", TextView.class);
    clickViews[5] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "field 'tv4' and method 'changeYear', and method 'onClick'");
    target.tv4 = Utils.castView(view, R.id.tv_4, "field 'tv4'", TextView.class);
    clickViews[6] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "field 'tv5' and method 'changeYear', and method 'onClick'");
    target.tv5 = Utils.castView(view, R.id.tv_5, "field 'tv5'", TextView.class);
    clickViews[7] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_6, "field 'tv6' and method 'changeYear', and method 'onClick'");
    target.tv6 = Utils.castView(view, R.id.tv_6, "field 'tv6'", TextView.class);
    clickViews[8] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_7, "field 'tv7' and method 'changeYear', and method 'onClick'");
    target.tv7 = Utils.castView(view, R.id.tv_7, "field 'tv7'", TextView.class);
    clickViews[9] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_8, "field 'tv8' and method 'changeYear', and method 'onClick'");
    target.tv8 = Utils.castView(view, R.id.tv_8, "field 'tv8'", TextView.class);
    clickViews[10] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_9, "field 'tv9' and method 'changeYear', and method 'onClick'");
    target.tv9 = Utils.castView(view, R.id.tv_9, "field 'tv9'", TextView.class);
    clickViews[11] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_10, "field 'tv10' and method 'changeYear', and method 'onClick'");
    target.tv10 = Utils.castView(view, R.id.tv_10, "field 'tv10'", TextView.class);
    clickViews[12] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_11, "field 'tv11' and method 'changeYear', and method 'onClick'");
    target.tv11 = Utils.castView(view, R.id.tv_11, "field 'tv11'", TextView.class);
    clickViews[13] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    // Last clickable view. Index 14 fills the fifteen-slot array, which unbind walks in full.
    view = Utils.findRequiredView(source, R.id.tv_12, "field 'tv12' and method 'changeYear', and method 'onClick'");
    target.tv12 = Utils.castView(view, R.id.tv_12, "field 'tv12'", TextView.class);
    clickViews[14] = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because target is already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShowHomeActivity.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a repeated call fail fast instead of
    // clearing twice.
    this.target = null;

    // Every field the constructor set is nulled, so the views can be collected while the holder
    // object lives on.
    target.rl_set_date = null;
    target.ll_month = null;
    target.tv_set_date = null;
    target.tv_year = null;
    target.knotTypeLayout = null;
    target.typeStandard = null;
    target.typeAll = null;
    target.typeNotStandard = null;
    target.ll_last = null;
    target.ll_next = null;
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

    // Every slot of clickViews was filled in the constructor, so the loop can dereference each
    // one. Removing the listeners drops the anonymous listeners' reference to the holder.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
