/*
 * Points the shoot page's two navigation hooks at this module's screens. The craft-step hook opens
 * ECCraftStepActivity with the parsed jj id and then finishes this page. The chat hook opens
 * ChatActivity for a result and keeps this page on the stack.
 */
package com.selleto.customer.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;

/**
 * @Description:晒坊，增加自定义跳转
 */

public class ECShootPageActivity extends ShootPageActivity {
    @Override
    protected void startCraftStepPage(String jjId) {
        Bundle bundle = new Bundle();
        // The string id is parsed to an int with StringUtils.parseInt and stored under "JJId".
        bundle.putInt("JJId", StringUtils.parseInt(jjId));
        Launcher.openActivity(this, ECCraftStepActivity.class, bundle);
        finish();
    }

    @Override
    protected void startChatActivity(String jjId) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_JJID", StringUtils.parseInt(jjId));
        intent.putExtra("EXTRA_CHAT_CLASS", 0);
        // Passes the parsed id with chat class 0 and waits for a result under request code 18.
        startActivityForResult(intent, 18);
    }
}
