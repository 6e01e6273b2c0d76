/*
 * Reuses the group member list to pick one member. Tapping a member returns the whole member
 * object under SELECT_RESULT and closes the screen.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.content.Intent;

import com.selleto.communicate.group.member.GroupMemberActivity;
import com.selleto.communicate.group.member.GroupMemberResponse;

/**
 * 从工地相关人员中选择一人（延期时的转交人），结果放在 SELECT_RESULT 中返回
 * 需要 int 类型的 EXTRA_JJ_ID
 */
public class SelectPersonActivity extends GroupMemberActivity {

    /**
     * Public key so callers can read the member back from the result intent.
     */
    public static final String SELECT_RESULT = "SELECT_RESULT";

    @Override
    public void onMemberClick(GroupMemberResponse.Member member) {
        Intent data = new Intent();
        // Puts the whole member into the intent, which compiles only because Member is
        // Serializable or Parcelable.
        data.putExtra(SELECT_RESULT, member);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Runs after the base title setup so this text replaces the inherited one.
        mTopBar.setText("选择人员");
    }
}
