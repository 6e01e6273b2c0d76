/*
 * Binds the two ID card image views and the tv_logout text view of IdCardUploadActivity from a
 * root view, and sends clicks on both images to the activity's onClick. It uses ButterKnife
 * debouncing listeners, which drop a click that follows another too quickly. The one-argument
 * constructor uses the window's decor view as the root. unbind nulls the bound fields and detaches
 * both listeners. It may run only once; a second call throws.
 */
package com.selleto.app.juelaotou.modules.found.me.idcard_upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;

public class IdCardUploadActivity_ViewBinding implements Unbinder {
  private IdCardUploadActivity target;

  /**
   * Kept so unbind can remove the click listener it set on this view.
   */
  private View view2131296294;

  private View view2131296295;

  @UiThread
  public IdCardUploadActivity_ViewBinding(IdCardUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdCardUploadActivity_ViewBinding(final IdCardUploadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so binding fails early rather than
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.IdCardPositive, "field 'IdCardPositive' and method 'onClick'");
    target.IdCardPositive = Utils.castView(view, R.id.IdCardPositive, "field 'IdCardPositive'", ImageView.class);
    view2131296294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.IdCardReverse, "field 'IdCardReverse' and method 'onClick'");
    target.IdCardReverse = Utils.castView(view, R.id.IdCardReverse, "field 'IdCardReverse'", ImageView.class);
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdCardUploadActivity target = this.target;
    // Clearing target first makes any later unbind call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.IdCardPositive = null;
    target.IdCardReverse = null;
    target.tvLogout = null;

    view2131296294.setOnClickListener(null);
    view2131296294 = null;
    view2131296295.setOnClickListener(null);
    view2131296295 = null;
  }
}
