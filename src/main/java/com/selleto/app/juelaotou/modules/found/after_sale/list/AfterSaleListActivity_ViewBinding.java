/*
 * Wires the list screen's five view fields to their layout views by id and clears them again on
 * unbind.
 */
package com.selleto.app.juelaotou.modules.found.after_sale.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

public class AfterSaleListActivity_ViewBinding implements Unbinder {
  private AfterSaleListActivity target;

  @UiThread
  public AfterSaleListActivity_ViewBinding(AfterSaleListActivity target) {
    // Without an explicit root, views are searched from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterSaleListActivity_ViewBinding(AfterSaleListActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is missing or the view has another type,
    // rather than leaving the field null.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", PullableListView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.prlContent = Utils.findRequiredViewAsType(source, R.id.prl_content, "field 'prlContent'", PullableRelativeLayout.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
    target.tvLoadMsg = Utils.findRequiredViewAsType(source, R.id.tv_load_msg, "field 'tvLoadMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterSaleListActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the screen's references to its views.
    target.rvList = null;
    target.llEmpty = null;
    target.prlContent = null;
    target.refreshView = null;
    target.tvLoadMsg = null;
  }
}
