/*
 * Connects the twelve tab views of FoundActivity.TabViewHolder to the views in a given layout and
 * later disconnects them. The constructor looks each view up by id and casts it to the field's
 * type; unbind drops the holder and nulls every field, and can run only once per binding.
 */
package com.selleto.app.juelaotou.modules.found.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selleto.app.juelaotou.R;

public class FoundActivity$TabViewHolder_ViewBinding implements Unbinder {
    private FoundActivity.TabViewHolder target;

    /**
     * Must run on the UI thread; each lookup throws an exception naming the field if the id is
     * absent from source or the view is of another type, so a layout edit that drops one of these
     * ids breaks construction of the holder.
     */
    @UiThread
    public FoundActivity$TabViewHolder_ViewBinding(FoundActivity.TabViewHolder target, View source) {
        this.target = target;

        target.tvTabChat = Utils.findRequiredViewAsType(source, R.id.tv_tab_chat, "field 'tvTabChat'", TextView.class);
        target.tvTabChatNum = Utils.findRequiredViewAsType(source, R.id.tv_tab_chat_num, "field 'tvTabChatNum'", TextView.class);
        target.rlyFoundChat = Utils.findRequiredViewAsType(source, R.id.rly_found_chat, "field 'rlyFoundChat'", RelativeLayout.class);
        target.tvTabGroup = Utils.findRequiredViewAsType(source, R.id.tv_tab_group, "field 'tvTabGroup'", TextView.class);
        target.tvTabGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_tab_group_num, "field 'tvTabGroupNum'", TextView.class);
        target.rlyFoundGroup = Utils.findRequiredViewAsType(source, R.id.rly_found_group, "field 'rlyFoundGroup'", RelativeLayout.class);
        target.tvTabContacts = Utils.findRequiredViewAsType(source, R.id.tv_tab_contacts, "field 'tvTabContacts'", TextView.class);
        target.tvTabContactsNum = Utils.findRequiredViewAsType(source, R.id.tv_tab_contacts_num, "field 'tvTabContactsNum'", TextView.class);
        target.rlyFoundContacts = Utils.findRequiredViewAsType(source, R.id.rly_found_contacts, "field 'rlyFoundContacts'", RelativeLayout.class);
        target.tvTabMe = Utils.findRequiredViewAsType(source, R.id.tv_tab_me, "field 'tvTabMe'", TextView.class);
        target.tvMeNum = Utils.findRequiredViewAsType(source, R.id.tv_me_num, "field 'tvMeNum'", TextView.class);
        target.rlyFoundMe = Utils.findRequiredViewAsType(source, R.id.rly_found_me, "field 'rlyFoundMe'", RelativeLayout.class);
    }

    /**
     * Reading target into a local and clearing it first makes a second call fail with
     * IllegalStateException instead of running again.
     */
    @Override
    @CallSuper
    public void unbind() {
        FoundActivity.TabViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the holder from referencing the views after unbinding.
        target.tvTabChat = null;
        target.tvTabChatNum = null;
        target.rlyFoundChat = null;
        target.tvTabGroup = null;
        target.tvTabGroupNum = null;
        target.rlyFoundGroup = null;
        target.tvTabContacts = null;
        target.tvTabContactsNum = null;
        target.rlyFoundContacts = null;
        target.tvTabMe = null;
        target.tvMeNum = null;
        target.rlyFoundMe = null;
    }
}
