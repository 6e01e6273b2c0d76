/*
 * Binds four views from a MaterialsActivity layout to the activity's fields, and later clears
 * them. Either constructor looks each view up by id under a root view and casts it to the field's
 * type. unbind() may run only once after binding, because a second call throws.
 */
package com.selleto.app.juelaotou.modules.found.me.materials;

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

public class MaterialsActivity_ViewBinding implements Unbinder {
  private MaterialsActivity target;

  @UiThread
  public MaterialsActivity_ViewBinding(MaterialsActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaterialsActivity_ViewBinding(MaterialsActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails, and the message names the
    // field.
    target.activity_standard_person = Utils.findRequiredViewAsType(source, R.id.activity_standard_person, "field 'activity_standard_person'", LinearLayout.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", PullableListView.class);
    target.prlContent = Utils.findRequiredViewAsType(source, R.id.prl_content, "field 'prlContent'", PullableRelativeLayout.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialsActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly rather than passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.activity_standard_person = null;
    target.lvList = null;
    target.prlContent = null;
    target.refreshView = null;
  }
}
