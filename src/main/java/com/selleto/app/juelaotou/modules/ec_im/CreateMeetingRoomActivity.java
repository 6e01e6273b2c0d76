/*
 * Contact picker titled for creating a meeting room that reads a groupId extra from its launching
 * intent; selection handling stays with the base class.
 */
package com.selleto.app.juelaotou.modules.ec_im;

import java.util.ArrayList;

public class CreateMeetingRoomActivity extends SelectContactsActivity {


    private String FIELD_GROUP_ID = "groupId";
    private String groupId = "";


    @Override
    public void initVariable() {
        initTitle();
        groupId = getIntent().getStringExtra(FIELD_GROUP_ID);
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("创建会议室");
    }

    private ArrayList<String> selectUsers;
}
