package com.selleto.app.juelaotou.modules.ec_im;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class InviteMeetingMemberActivity extends SelectContactsActivity {
    private String VALUE_TITLE = "邀请会议成员";
    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(VALUE_TITLE);
    }

    @Override
    protected void handleContacts(ArrayList<String> ids) {
        Intent intent = new Intent();
        // Returns OK with the selected ids, under the key the screen reads its preselected ids from.
        intent.putExtra("autoSelectIds", ids.toArray(new String[0]));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
