/*
 * Binds the income activity's four layout views onto the activity's fields: the root layout, the
 * pullable list, its pullable container and the refresh layout. unbind nulls them again. Each
 * lookup throws if the id is absent or if the view has another type.
 */
package com.selleto.app.juelaotou.modules.found.me.income;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

public class IncomeActivity_ViewBinding implements Unbinder {
  private IncomeActivity target;

  @UiThread
  public IncomeActivity_ViewBinding(IncomeActivity target) {
    // Using the window's decor view as root makes the lookup cover the whole activity layout, so
    // it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeActivity_ViewBinding(IncomeActivity target, View source) {
    this.target = target;

    target.activity_standard_person = Utils.findRequiredViewAsType(source, R.id.activity_standard_person, "field 'activity_standard_person'", LinearLayout.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", PullableListView.class);
    target.prlContent = Utils.findRequiredViewAsType(source, R.id.prl_content, "field 'prlContent'", PullableRelativeLayout.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeActivity target = this.target;
    // Only one unbind is allowed; the second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_standard_person = null;
    target.lvList = null;
    target.prlContent = null;
    target.refreshView = null;
  }
}
