/*
 * Wires the tab bar views of MainActivity.TabViewHolder to their layout ids and later lets them
 * go. The constructor looks up each of the fifteen views under the source view and assigns it to
 * the holder's matching field, and unbind clears those fields again. The two must run in that
 * order, and unbind may run only once for each binding.
 */
package com.selleto.app.juelaotou.modules.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;

public class MainActivity$TabViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private MainActivity.TabViewHolder target;

  @UiThread
  public MainActivity$TabViewHolder_ViewBinding(MainActivity.TabViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // and the quoted field name appears only in that error message. So the tab layout must contain
    // all fifteen ids.
    target.tvTabMain = Utils.findRequiredViewAsType(source, R.id.tv_tab_main, "field 'tvTabMain'", TextView.class);
    target.tvMainNum = Utils.findRequiredViewAsType(source, R.id.tv_main_num, "field 'tvMainNum'", TextView.class);
    target.rlyMain = Utils.findRequiredViewAsType(source, R.id.rly_main, "field 'rlyMain'", RelativeLayout.class);
    target.tvTabCommunicate = Utils.findRequiredViewAsType(source, R.id.tv_tab_communicate, "field 'tvTabCommunicate'", TextView.class);
    target.tvCommunicateNum = Utils.findRequiredViewAsType(source, R.id.tv_communicate_num, "field 'tvCommunicateNum'", TextView.class);
    target.rlyCommunicate = Utils.findRequiredViewAsType(source, R.id.rly_communicate, "field 'rlyCommunicate'", RelativeLayout.class);
    target.tvTabShooting = Utils.findRequiredViewAsType(source, R.id.tv_tab_shooting, "field 'tvTabShooting'", TextView.class);
    target.tvShootingNum = Utils.findRequiredViewAsType(source, R.id.tv_shooting_num, "field 'tvShootingNum'", TextView.class);
    target.rlyShooting = Utils.findRequiredViewAsType(source, R.id.rly_shooting, "field 'rlyShooting'", RelativeLayout.class);
    target.tvTabTodo = Utils.findRequiredViewAsType(source, R.id.tv_tab_todo, "field 'tvTabTodo'", TextView.class);
    target.tvTodoNum = Utils.findRequiredViewAsType(source, R.id.tv_todo_num, "field 'tvTodoNum'", TextView.class);
    target.rlyTodo = Utils.findRequiredViewAsType(source, R.id.rly_todo, "field 'rlyTodo'", RelativeLayout.class);
    target.tvTabFound = Utils.findRequiredViewAsType(source, R.id.tv_tab_found, "field 'tvTabFound'", TextView.class);
    target.tvFoundNum = Utils.findRequiredViewAsType(source, R.id.tv_found_num, "field 'tvFoundNum'", TextView.class);
    target.rlyFound = Utils.findRequiredViewAsType(source, R.id.rly_found, "field 'rlyFound'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity.TabViewHolder target = this.target;
    // A second call finds the target already null and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops holding the holder even though the holder
    // itself is still being cleared.
    this.target = null;

    // Dropping each view reference lets the holder outlive its views without keeping them
    // reachable.
    target.tvTabMain = null;
    target.tvMainNum = null;
    target.rlyMain = null;
    target.tvTabCommunicate = null;
    target.tvCommunicateNum = null;
    target.rlyCommunicate = null;
    target.tvTabShooting = null;
    target.tvShootingNum = null;
    target.rlyShooting = null;
    target.tvTabTodo = null;
    target.tvTodoNum = null;
    target.rlyTodo = null;
    target.tvTabFound = null;
    target.tvFoundNum = null;
    target.rlyFound = null;
  }
}
