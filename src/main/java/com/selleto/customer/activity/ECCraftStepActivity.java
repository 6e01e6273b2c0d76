/*
 * Plugs this app's screens into CraftStepBaseActivity's navigation hooks. The hooks open chat,
 * delay details, worksite checks, shoot pages, a nested copy of this screen and auxiliary worker
 * selection. Most of them use startActivityForResult, each with its own request code: 18, 520, 101
 * or 17.
 */
package com.selleto.customer.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepBaseActivity;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsDetailsResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.GatheringShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.worksitechecklibrary.list.WorksiteCheckActivity;
import com.selleto.module.worksitelistlibrary.time_limit.detail.ProjectDelayDetailActivity;

/**
 * 客户工艺步骤
 */

public class ECCraftStepActivity extends CraftStepBaseActivity {
    @Override
    public void toBianGeng(String JJId, String stepId) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // JJId arrives as a string and is parsed with StringUtils.parseInt, so the chat screen
        // gets an int extra.
        intent.putExtra("EXTRA_JJID", StringUtils.parseInt(JJId));
        intent.putExtra("EXTRA_CHAT_CLASS", 0);
        startActivityForResult(intent, 18);

    }

    @Override
    public void gotobudgetInfo(final int stepId) {

    }

    @Override
    public void toDelayManager(int jjid) {
        Intent intent = new Intent(this, ProjectDelayDetailActivity.class);
        intent.putExtra("EXTRA_JJID", jjid);
        startActivity(intent);
    }

    @Override
    public void gotoReturnGoods(int stepId) {

    }

    @Override
    public void gotoReplenishment(int stepId) {

    }

    @Override
    public void gotoAccount(int stepId) {

    }

    @Override
    public void toGenZong(String jjid, String jjName) {
        Bundle bundle = new Bundle();
        bundle.putString("JJId", jjid);
        bundle.putString("JJName", jjName);
        // Unlike toYanShou, JJId is passed on here as a string, through Launcher with a Bundle.
        Launcher.openActivity(ECCraftStepActivity.this, WorksiteCheckActivity.class, bundle);
    }

    @Override
    public void toYanShou(String jjid, String stepid, String craftCode, String craftName, String craftType) {

        Intent mIntent = getIntent();
        Bundle bundle1 = mIntent.getBundleExtra("data");
        if (bundle1 != null) {
            int from = bundle1.getInt("from");
        }
        if (from == 520) {
            from = 522;
        }

        // Reopens this same activity, with JJId as an int, JJName taken from craftName and from
        // fixed at 522.
        Intent intent = new Intent(ECCraftStepActivity.this, ECCraftStepActivity.class);
        Bundle bundle = new Bundle();
        // Integer.parseInt throws NumberFormatException unless jjid is a plain integer: "12" works
        // but "12a" does not.
        bundle.putInt("JJId", Integer.parseInt(jjid));
        bundle.putString("JJName", craftName);
        bundle.putInt("from", 522);
        intent.putExtra("data", bundle);
        CL.e("Test", "点击跳转");
        // Request code 520 marks results coming back from this nested launch.
        ECCraftStepActivity.this.startActivityForResult(intent, 520);

    }

    @Override
    public void showLoadErrorDialog(String craftstep) {

        super.showLoadErrorDialog(craftstep);
    }

    @Override
    public void loadMaterialsDetails(MaterialsDetailsResponse.DatasBean body) {

    }

    @Override
    public void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean data) {

    }

    @Override
    public void openShootPage(String jjid, String stepid, String jjcraftID, boolean isupload, int from) {
        Intent intent;
        // Shoot type 2 opens the gathering shoot page and every other type opens
        // ECShootPageActivity; both receive the same ShootPageBundle.
        if (from == 2) {
            intent = new Intent(ECCraftStepActivity.this, GatheringShootPageActivity.class);
        } else {
            intent = new Intent(ECCraftStepActivity.this, ECShootPageActivity.class);
        }
        ShootPageBundle shootPageBundle = new ShootPageBundle();
        shootPageBundle.JJId = jjid;
        shootPageBundle.stepId = stepid;
        // The jjcraftID argument is stored in the bundle's JJParticularsName field.
        shootPageBundle.JJParticularsName = jjcraftID;
        shootPageBundle.isUploadLocation = isupload;
        shootPageBundle.shootType = from;
        intent.putExtra("ShootPageBundle", shootPageBundle);
        startActivityForResult(intent, 101);
        CL.e("Test", "点击跳转工艺详情");
    }

    @Override
    protected boolean isShowFooter() {
        return true;
    }

    @Override
    protected void selectAuxiliaryWorker(String jjid) {
        // The worker list gets the jjid string and forAuxiliary set to true; its result returns
        // under request code 17.
        Intent intent = new Intent(ECCraftStepActivity.this, NewWokerListActivity.class);
        intent.putExtra("jjid", jjid);
        intent.putExtra("forAuxiliary", true);
        startActivityForResult(intent, 17);
    }



}
