/*
 * Binds ShowHomeActivity's view fields with Butter Knife. A constructor looks up four required
 * views by id and assigns them to the activity's fields. By default it searches the window's decor
 * view, or it searches a given source view. unbind() drops the activity reference and nulls the
 * same four fields, and a second unbind() call throws.
 */
package com.selleto.app.juelaotou.modules.found.me.showhome;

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

public class ShowHomeActivity_ViewBinding implements Unbinder {
  private ShowHomeActivity target;

  @UiThread
  public ShowHomeActivity_ViewBinding(ShowHomeActivity target) {
    // Delegates to the two-argument constructor, using the whole window's decor view as the tree
    // to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowHomeActivity_ViewBinding(ShowHomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another class. The quoted
    // field name appears in that error.
    target.activity_standard_person = Utils.findRequiredViewAsType(source, R.id.activity_standard_person, "field 'activity_standard_person'", LinearLayout.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", PullableListView.class);
    target.prlContent = Utils.findRequiredViewAsType(source, R.id.prl_content, "field 'prlContent'", PullableRelativeLayout.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowHomeActivity target = this.target;
    // Clearing target before nulling the fields is what makes a repeated unbind throw "Bindings
    // already cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_standard_person = null;
    target.lvList = null;
    target.prlContent = null;
    target.refreshView = null;
  }
}
