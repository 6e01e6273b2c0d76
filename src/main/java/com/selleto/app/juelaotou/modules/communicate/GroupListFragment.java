/*
 * Opens ChatActivity for a tapped group, passing its id, name and importance flag, and waits for a
 * REQUEST_CHAT result. Because setFlags replaces all earlier flags, FLAG_ACTIVITY_CLEAR_TOP is the
 * only flag left on the intent.
 */
package com.selleto.app.juelaotou.modules.communicate;

import android.content.Intent;

import com.selleto.communicate.group.list.WscGroupListFragment;

public class GroupListFragment extends WscGroupListFragment {

    @Override
    protected void onGroupClick(int jjId, String jjName, int isImportant) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_JJID", jjId);
        intent.putExtra("EXTRA_CHAT_CLASS", isImportant);
        intent.putExtra("jjname", jjName);
        startActivityForResult(intent, REQUEST_CHAT);
    }
}
