/*
 * Binds ZenreLiaActivity's three pull-to-refresh views by their ids, and releases them again in
 * unbind. ButterKnife.bind in the activity uses this class to do the binding.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine.fine_worksite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

public class ZenreLiaActivity_ViewBinding implements Unbinder {
  private ZenreLiaActivity target;

  @UiThread
  public ZenreLiaActivity_ViewBinding(ZenreLiaActivity target) {
    // The one-argument form looks the views up in the window's decor view, so it must run after
    // the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZenreLiaActivity_ViewBinding(ZenreLiaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has the wrong type. The error
    // message names the field.
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", PullableListView.class);
    target.prlContent = Utils.findRequiredViewAsType(source, R.id.prl_content, "field 'prlContent'", PullableRelativeLayout.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZenreLiaActivity target = this.target;
    // The first unbind sets target to null, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvList = null;
    target.prlContent = null;
    target.refreshView = null;
  }
}
