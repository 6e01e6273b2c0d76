/*
 * Connects a KnotParagraphActivity.DialogHolder to its two DatePickerView children and later cuts
 * that link. The constructor looks up dpv_start and dpv_end in the given root view, and unbind
 * clears both fields; a binding can be unbound only once.
 */
package com.selleto.app.juelaotou.modules.found.me.knot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.app.juelaotou.R;

public class KnotParagraphActivity$DialogHolder_ViewBinding implements Unbinder {
  private KnotParagraphActivity.DialogHolder target;

  @UiThread
  public KnotParagraphActivity$DialogHolder_ViewBinding(KnotParagraphActivity.DialogHolder target,
      View source) {
    this.target = target;

    target.dpv_start = Utils.findRequiredViewAsType(source, R.id.dpv_start, "field 'dpv_start'", DatePickerView.class);
    target.dpv_end = Utils.findRequiredViewAsType(source, R.id.dpv_end, "field 'dpv_end'", DatePickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnotParagraphActivity.DialogHolder target = this.target;
    // A second unbind finds target already null and throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dpv_start = null;
    target.dpv_end = null;
  }
}
