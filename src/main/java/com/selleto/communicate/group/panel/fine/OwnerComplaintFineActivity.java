/*
 * Lets the user pick complaint targets from a group member screen and returns them to the caller.
 * It sets the inherited screen to the complaint-target URL, owner flag 0 and check boxes. Clicked
 * members are tracked in memberList. On submit, their ids are joined with "-" and their nicknames
 * with "、" into the EXTRA_ID and EXTRA_NAME result extras.
 */
package com.selleto.communicate.group.panel.fine;

import android.content.Intent;
import android.view.View;

import com.selleto.communicate.group.member.GroupMemberActivity;
import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择被投诉人
 */
public class OwnerComplaintFineActivity extends GroupMemberActivity {
    public static final String EXTRA_ID = "ID";
    public static final String EXTRA_NAME = "NAME";

    /**
     * Members currently chosen, in click order; onMemberClick fills it and the submit handler
     * reads it.
     */
    List<GroupMemberResponse.Member> memberList;

    @Override
    public void initVariable() {
        super.initVariable();
        requestUrl = API.GET_OWNER_COMPLAINT_FINE_PERSON;
        isOwnerShow = 0;
        memberList = new ArrayList<>();
        isShowChecked = true;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("选择投诉对象");
    }

    @Override
    public void initView() {
        super.initView();

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mIds = "";
                String mNames = "";
                if(memberList != null) {
                    int len = memberList.size();
                    for (int i = 0; i < len; i++) {
                        mIds += memberList.get(i).UserId;
                        mNames += memberList.get(i).UserNickName;
                        // A separator follows every member except the last; ids 5 and 7 give
                        // "5-7", and a single member gets no separator.
                        if(len > 1 && i != len - 1) {
                            mIds += "-";
                            mNames += "、";
                        }
                    }
                }
                Intent it = new Intent();
                it.putExtra(EXTRA_ID, mIds);
                it.putExtra(EXTRA_NAME, mNames);
                setResult(RESULT_OK, it);
                finish();

            }
        });

    }

    @Override
    public void onMemberClick(GroupMemberResponse.Member member) {
        // A click removes the member when it is flagged checked or already listed and adds it
        // otherwise; removing a member that is not in the list changes nothing.
        if (member.isChecked || memberList.contains(member)) {
            memberList.remove(member);
        } else {
            memberList.add(member);
        }
    }
}
