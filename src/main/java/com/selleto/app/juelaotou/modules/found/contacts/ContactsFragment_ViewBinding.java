/*
 * Ties ContactsFragment's four view fields to the views in its layout. The constructor looks up
 * each view by id with its expected type, and a missing or mistyped view fails with the field
 * named in the message. unbind nulls its own target before clearing the fields, so a second call
 * throws instead of clearing again.
 */
package com.selleto.app.juelaotou.modules.found.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.common.view.ClearEditText;
import com.selleto.app.juelaotou.common.view.SideBar;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sideBar'", SideBar.class);
    target.textDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'textDialog'", TextView.class);
    target.sortListView = Utils.findRequiredViewAsType(source, R.id.lv_friends, "field 'sortListView'", ListView.class);
    target.chat_edt_sousou = Utils.findRequiredViewAsType(source, R.id.chat_edt_sousou, "field 'chat_edt_sousou'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideBar = null;
    target.textDialog = null;
    target.sortListView = null;
    target.chat_edt_sousou = null;
  }
}
