/*
 * Connects the activity's view fields to views in its layout. The one-argument constructor
 * searches the window's decor view. The two-argument one looks up each id in the given root,
 * checks it against the field's type and stores it on the target. unbind clears every field and
 * the target, so calling it a second time throws.
 */
package com.selleto.app.juelaotou.modules.found.me.training.list;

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

public class TrainingListActivity_ViewBinding implements Unbinder {
  private TrainingListActivity target;

  @UiThread
  public TrainingListActivity_ViewBinding(TrainingListActivity target) {
    // Uses the whole window as the search root, which only works once the activity's content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainingListActivity_ViewBinding(TrainingListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted field name appears in that error.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", PullableListView.class);
    target.tvLoadMsg = Utils.findRequiredViewAsType(source, R.id.tv_load_msg, "field 'tvLoadMsg'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.prlContent = Utils.findRequiredViewAsType(source, R.id.prl_content, "field 'prlContent'", PullableRelativeLayout.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingListActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.rvList = null;
    target.tvLoadMsg = null;
    target.llEmpty = null;
    target.prlContent = null;
    target.refreshView = null;
  }
}
