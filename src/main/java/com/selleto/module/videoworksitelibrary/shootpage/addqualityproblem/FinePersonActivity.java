/*
 * Reuses the group member list to pick the person to fine. Tapping a member returns that member's
 * user id and nickname as a result, then closes the screen.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import android.content.Intent;

import com.selleto.communicate.group.member.GroupMemberActivity;
import com.selleto.communicate.group.member.GroupMemberResponse;

/**
 * 选择质量问题的罚款人（工地相关人员），返回 ID（用户id）和 NAME（昵称）
 * 需要 int 类型的 EXTRA_JJ_ID，TYPEID 为人员类型
 */
public class FinePersonActivity extends GroupMemberActivity {

    @Override
    public void onMemberClick(GroupMemberResponse.Member member) {
        Intent data = new Intent();
        // Result keys are the literal strings ID and NAME, which callers must read back exactly.
        data.putExtra("ID", member.UserId);
        data.putExtra("NAME", member.UserNickName);
        // The result is set before finish so the caller's result callback receives RESULT_OK with
        // this data.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("选择罚款人");
    }
}
