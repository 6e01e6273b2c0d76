/*
 * Binds the activity's list view by id and clears it on unbind. The one-argument constructor
 * searches the window's decor view, so the activity's content must already be set when it runs.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;

public class MyFineActivity_ViewBinding implements Unbinder {
  private MyFineActivity target;

  @UiThread
  public MyFineActivity_ViewBinding(MyFineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFineActivity_ViewBinding(MyFineActivity target, View source) {
    this.target = target;

    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvList = null;
  }
}
