/*
 * Shoot page variant that, when asked for the craft-step page, opens ECCraftStepActivity and then
 * finishes itself.
 */
package com.selleto.app.juelaotou.modules.found.me.showhome;

import android.os.Bundle;

import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;

public class ECShootPageActivity extends ShootPageActivity {

    @Override
    protected void startCraftStepPage(String jjId) {
        // "JJId" goes in as an int parsed from the string id.
        Bundle bundle = new Bundle();
        bundle.putInt("JJId", StringUtils.parseInt(jjId));
        Launcher.openActivity(this, ECCraftStepActivity.class, bundle);
        // Finishing removes this shoot page from the back stack, so Back from the craft-step
        // screen does not return here.
        finish();
    }

    @Override
    protected void startChatActivity(String jjid) {
    }
}
