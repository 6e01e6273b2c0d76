/*
 * Supplies the concrete navigation for a craft-step screen whose shared behaviour lives in
 * CraftStepBaseActivity. Each overridden callback receives ids from the base class, packs them
 * into a Bundle, an Intent or a ShootPageBundle, and opens another screen: worksite check, chat, a
 * shoot page, the worker list or delay details. Calls made with startActivityForResult use the
 * request codes 18, REQUEST_CODE_CRAFT and REQUEST_CODE_SELECT_AUXILIARY_WORKER, so each reply
 * reaches this activity tagged with its code. This screen and ECShootPageActivity open each other
 * in turn, and the shoot page finishes itself when it hands back.
 */
package com.selleto.app.juelaotou.modules.found.me.showhome;

import android.content.Intent;
import android.os.Bundle;

import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepBaseActivity;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsCountResponse;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsDetailsResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.GatheringShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.module.worksitechecklibrary.list.WorksiteCheckActivity;
import com.selleto.module.worksitelistlibrary.time_limit.detail.ProjectDelayDetailActivity;

public class ECCraftStepActivity extends CraftStepBaseActivity {

    /**
     * Passes jjId on as a string under "JJId". toBianGeng parses the same kind of id to an int,
     * and ECShootPageActivity puts "JJId" in as an int, so the receiving screen's expected type
     * decides which form is right.
     */
    @Override
    public void toGenZong(String jjId, String jjName) {
        Bundle bundle = new Bundle();
        bundle.putString("JJId", jjId);
        bundle.putString("JJName", jjName);
        Launcher.openActivity(this, WorksiteCheckActivity.class, bundle);
    }

    /**
     * Wraps the url and title into a single WebViewBundle sent under the "extraInfo" key, rather
     * than as two separate extras.
     */
    private void startWebH5(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("extraInfo", new WebViewActivity.WebViewBundle(url, title));
        startActivity(intent);
    }

    /**
     * Returning true makes the base screen always show its footer here.
     */
    @Override
    protected boolean isShowFooter() {
        return true;
    }

    @Override
    public void gotoAccount(int jjId) {
    }

    @Override
    public void gotoReplenishment(int jjId) {
    }

    @Override
    public void gotoReturnGoods(int jjId) {
    }

    @Override
    public void gotobudgetInfo(int jjId) {
    }

    @Override
    public void toYanShou(String jjId, String stepId, String jjName, String djsj, String craftName) {
    }

    /**
     * The id arrives as a string and is converted with StringUtils.parseInt, because the chat
     * screen receives "EXTRA_JJID" as an int extra.
     */
    @Override
    public void toBianGeng(String jjId, String jjName) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_JJID", StringUtils.parseInt(jjId));
        intent.putExtra("EXTRA_CHAT_CLASS", 0);
        // The chat screen is started for a result, and its reply comes back tagged with request
        // code 18.
        startActivityForResult(intent, 18);
    }

    @Override
    public void showLoadErrorDialog(String msg) {
        super.showLoadErrorDialog(msg);
    }

    /**
     * The screen is picked from shootType alone. For example, 2 opens GatheringShootPageActivity,
     * while 0, 1 or any other value opens ECShootPageActivity. Both receive the same bundle.
     */
    @Override
    public void openShootPage(String jjId, String stepId, String jjName, boolean isUploadLocation, int shootType) {
        Intent intent;
        // shoot type 2 is handled by the gathering shoot page
        if (shootType == 2) {
            intent = new Intent(this, GatheringShootPageActivity.class);
        } else {
            intent = new Intent(this, ECShootPageActivity.class);
        }
        // All five arguments, shootType included, are copied into one ShootPageBundle, so the
        // opened page gets them as a single "ShootPageBundle" extra.
        ShootPageBundle bundle = new ShootPageBundle();
        bundle.JJId = jjId;
        bundle.stepId = stepId;
        bundle.JJParticularsName = jjName;
        bundle.isUploadLocation = isUploadLocation;
        bundle.shootType = shootType;
        intent.putExtra("ShootPageBundle", bundle);
        startActivityForResult(intent, REQUEST_CODE_CRAFT);
    }

    @Override
    protected void selectAuxiliaryWorker(String JJId) {
        // The worker list is opened in auxiliary mode through the "forAuxiliary" flag. The chosen
        // worker returns under REQUEST_CODE_SELECT_AUXILIARY_WORKER.
        Intent intent = new Intent(this, NewWokerListActivity.class);
        intent.putExtra("jjid", JJId);
        intent.putExtra("forAuxiliary", true);
        startActivityForResult(intent, REQUEST_CODE_SELECT_AUXILIARY_WORKER);
    }

    @Override
    public void refreshCountList(MaterialsCountResponse.DatasBean datasBean) {
    }

    @Override
    public void loadMaterialsDetails(MaterialsDetailsResponse.DatasBean datasBean) {
    }

    /**
     * The int id is passed straight through under "EXTRA_JJID", the same key the chat screen uses.
     * The screen is not started for a result.
     */
    @Override
    public void toDelayManager(int jjId) {
        Intent intent = new Intent(this, ProjectDelayDetailActivity.class);
        intent.putExtra("EXTRA_JJID", jjId);
        startActivity(intent);
    }

    @Override
    public void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean datasBean) {
    }
}
