/*
 * Butterknife binding for SelectContactsActivity: the constructor looks up ly_content in the given
 * root view, which defaults to the window's decor view, and stores it on the activity; unbind
 * clears that field and the stored target.
 */
package com.selleto.app.juelaotou.modules.ec_im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;

public class SelectContactsActivity_ViewBinding implements Unbinder {
  private SelectContactsActivity target;

  @UiThread
  public SelectContactsActivity_ViewBinding(SelectContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectContactsActivity_ViewBinding(SelectContactsActivity target, View source) {
    this.target = target;

    target.ly_content = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'ly_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectContactsActivity target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ly_content = null;
  }
}
