/*
 * Connects a MaterialsActivity.HeaderHolder to the views of the header layout and later
 * disconnects it. The constructor finds each required view in source by id, stores it on the
 * holder and wires click handlers. Clicks on ll_last and ll_next call only changeYear. tvAll and
 * tv1 to tv12 call changeYear and then onClick on the same holder, so a month tap first passes
 * through the year switch, which ignores it, and then selects the month. Every view that gets a
 * listener is also kept in one of the view fields declared here, because unbind needs those
 * references to detach the listeners after it has nulled the holder's fields.
 */
package com.selleto.app.juelaotou.modules.found.me.materials;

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

public class MaterialsActivity$HeaderHolder_ViewBinding implements Unbinder {
  private MaterialsActivity.HeaderHolder target;

  /**
   * The fields from here down hold the fifteen clickable views, one each. They are kept on the
   * binding rather than only on the holder, so unbind can still reach them after it has set the
   * holder fields to null.
   */
  private View view2131297269;

  private View view2131297281;

  private View view2131298230;

  private View view2131298185;

  private View view2131298190;

  private View view2131298192;

  private View view2131298193;

  private View view2131298194;

  private View view2131298196;

  private View view2131298197;

  private View view2131298198;

  private View view2131298199;

  private View view2131298186;

  private View view2131298188;

  private View view2131298189;

  /**
   * The holder is final because each anonymous listener below captures it and calls its methods.
   * The listeners keep the holder reachable until unbind removes them.
   */
  @UiThread
  public MaterialsActivity$HeaderHolder_ViewBinding(final MaterialsActivity.HeaderHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from source or the
    // view has another type. A layout change therefore fails here, at bind time, instead of
    // showing up later as a null field.
    target.rl_set_date = Utils.findRequiredViewAsType(source, R.id.rl_set_date, "field 'rl_set_date'", RelativeLayout.class);
    target.ll_month = Utils.findRequiredViewAsType(source, R.id.ll_month, "field 'll_month'", LinearLayout.class);
    target.tv_set_date = Utils.findRequiredViewAsType(source, R.id.tv_set_date, "field 'tv_set_date'", TextView.class);
    // The view is fetched as a plain View first so one reference can be cast into the field,
    // remembered in view2131297269 and given the listener. The description string names both the
    // field and the handler, for the error message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.ll_last, "field 'll_last' and method 'changeYear'");
    target.ll_last = Utils.castView(view, R.id.ll_last, "field 'll_last'", LinearLayout.class);
    view2131297269 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after an accepted
    // one, until the main thread's queue has run again. A quick double tap on the arrows therefore
    // usually moves the year only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'll_next' and method 'changeYear'");
    target.ll_next = Utils.castView(view, R.id.ll_next, "field 'll_next'", LinearLayout.class);
    view2131297281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
      }
    });
    // tv_year gets no listener, so it is bound as a plain field and has no view field to clean up
    // in unbind.
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll', method 'changeYear', and method 'onClick'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    view2131298230 = view;
    // The order matters. changeYear only acts on ll_last and ll_next, so for this view it changes
    // nothing. onClick then makes it the selected month view and sends the month to the presenter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    // tv1 to tv12 repeat the tvAll pattern, each with its own listener instance and its own view
    // field. HeaderHolder's constructor later puts them into textViewList in this order.
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv1', method 'changeYear', and method 'onClick'");
    target.tv1 = Utils.castView(view, R.id.tv_1, "field 'tv1'", TextView.class);
    view2131298185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv2', method 'changeYear', and method 'onClick'");
    target.tv2 = Utils.castView(view, R.id.tv_2, "field 'tv2'", TextView.class);
    view2131298190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv3', method 'changeYear', and method 'onClick'");
    target.tv3 = Utils.castView(view, R.id.tv_3, "field 'tv3'", TextView.class);
    view2131298192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "field 'tv4', method 'changeYear', and method 'onClick'");
    target.tv4 = Utils.castView(view, R.id.tv_4, "field 'tv4'", TextView.class);
    view2131298193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "field 'tv5', method 'changeYear', and method 'onClick'");
    target.tv5 = Utils.castView(view, R.id.tv_5, "field 'tv5'", TextView.class);
    view2131298194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_6, "field 'tv6', method 'changeYear', and method 'onClick'");
    target.tv6 = Utils.castView(view, R.id.tv_6, "field 'tv6'", TextView.class);
    view2131298196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_7, "field 'tv7', method 'changeYear', and method 'onClick'");
    target.tv7 = Utils.castView(view, R.id.tv_7, "field 'tv7'", TextView.class);
    view2131298197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_8, "field 'tv8', method 'changeYear', and method 'onClick'");
    target.tv8 = Utils.castView(view, R.id.tv_8, "field 'tv8'", TextView.class);
    view2131298198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_9, "field 'tv9', method 'changeYear', and method 'onClick'");
    target.tv9 = Utils.castView(view, R.id.tv_9, "field 'tv9'", TextView.class);
    view2131298199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_10, "field 'tv10', method 'changeYear', and method 'onClick'");
    target.tv10 = Utils.castView(view, R.id.tv_10, "field 'tv10'", TextView.class);
    view2131298186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_11, "field 'tv11', method 'changeYear', and method 'onClick'");
    target.tv11 = Utils.castView(view, R.id.tv_11, "field 'tv11'", TextView.class);
    view2131298188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_12, "field 'tv12', method 'changeYear', and method 'onClick'");
    target.tv12 = Utils.castView(view, R.id.tv_12, "field 'tv12'", TextView.class);
    view2131298189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local and nulling the field first makes a repeated call throw instead
    // of clearing twice. The holder's fields are then nulled so it no longer points at any header
    // view.
    MaterialsActivity.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Listeners are removed through the stored view references because the holder fields above are
    // already null. Each reference is then dropped too, so the binding keeps no view alive after
    // unbind.
    view2131297269.setOnClickListener(null);
    view2131297269 = null;
    view2131297281.setOnClickListener(null);
    view2131297281 = null;
    view2131298230.setOnClickListener(null);
    view2131298230 = null;
    view2131298185.setOnClickListener(null);
    view2131298185 = null;
    view2131298190.setOnClickListener(null);
    view2131298190 = null;
    view2131298192.setOnClickListener(null);
    view2131298192 = null;
    view2131298193.setOnClickListener(null);
    view2131298193 = null;
    view2131298194.setOnClickListener(null);
    view2131298194 = null;
    view2131298196.setOnClickListener(null);
    view2131298196 = null;
    view2131298197.setOnClickListener(null);
    view2131298197 = null;
    view2131298198.setOnClickListener(null);
    view2131298198 = null;
    view2131298199.setOnClickListener(null);
    view2131298199 = null;
    view2131298186.setOnClickListener(null);
    view2131298186 = null;
    view2131298188.setOnClickListener(null);
    view2131298188 = null;
    view2131298189.setOnClickListener(null);
    view2131298189 = null;
  }
}
