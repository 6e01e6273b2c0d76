/*
 * Adapts the shared shoot page to this app. Finishing a step opens this app's craft step page and
 * closes the shoot page, and the chat action opens the chat for the JJId. Moving on opens a new
 * shoot page for the next step, built from a copy of this page's bundle.
 */
package com.selleto.app.juelaotou.modules.worksite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

public class JLShootPageActivity extends ShootPageActivity {


    @Override
    protected void startCraftStepPage(String JJId) {
        Bundle bundle = new Bundle();
        bundle.putInt("JJId", StringUtils.parseInt(JJId));
        Launcher.openActivity(this, JLCraftStepActivity.class, bundle);
        // finish runs after the launch, so the craft step page replaces this screen instead of
        // stacking on top of it.
        finish();
    }


    @Override
    protected void startChatActivity(String JJId) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_JJID", StringUtils.parseInt(JJId));
        intent.putExtra("EXTRA_CHAT_CLASS", 0);
        startActivityForResult(intent, 18);
    }

    @Override
    protected void startShootPage(int nextStepId) {
        Intent intent = new Intent(this, JLShootPageActivity.class);
        // A copy of this page's bundle, so this page keeps its own step id.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(getIntent().getParcelableExtra("ShootPageBundle"), 0);
        parcel.setDataPosition(0);
        ShootPageBundle shootPageBundle = parcel.readParcelable(ShootPageBundle.class.getClassLoader());
        parcel.recycle();
        // Only the step id changes. For example, nextStepId 7 becomes "7", while JJId, the name,
        // isUploadLocation and shootType carry over.
        shootPageBundle.stepId = nextStepId + "";
        intent.putExtra("ShootPageBundle", shootPageBundle);
        startActivity(intent);
    }


}
