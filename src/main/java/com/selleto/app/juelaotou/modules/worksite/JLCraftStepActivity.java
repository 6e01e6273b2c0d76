/*
 * Fills in the craft step page for this app. Acceptance opens ECCraftStepActivity with from set to
 * 522, unless this page's own from value is 520. Shoot, chat, worksite check, auxiliary worker and
 * delay actions open their matching screens. The account, replenishment, return and budget actions
 * open web pages whose URLs carry the jjid and the user's URL-encoded name and password.
 */
package com.selleto.app.juelaotou.modules.worksite;

import android.content.Intent;
import android.os.Bundle;

import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepBaseActivity;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsDetailsResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.GatheringShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.module.worksitechecklibrary.list.WorksiteCheckActivity;
import com.selleto.module.worksitelistlibrary.time_limit.detail.ProjectDelayDetailActivity;

/**
 * 绝了工艺步骤
 */
public class JLCraftStepActivity extends CraftStepBaseActivity {

    /**
     * Only the first argument is used. It is parsed with Integer.parseInt, so a non-numeric id
     * throws NumberFormatException. The name comes from the top bar text rather than from the
     * arguments.
     */
    @Override
    public void toYanShou(String jjIdTmp, String UserId, String jjid, String preStepId, String jjname) {
        // already opened from the acceptance page, don't open it again
        if (from == 520) {
            return;
        }
        Intent intent = new Intent(this, ECCraftStepActivity.class);
        Bundle bundle = new Bundle();
        {
            bundle.putInt("JJId", Integer.parseInt(jjIdTmp));
            bundle.putString("JJName", mTopBar.getText());
            // The extras are packed into one Bundle under the "data" key, with from set to 522,
            // and the page is started with request code 520.
            bundle.putInt("from", 522);
        }
        intent.putExtra("data", bundle);

        startActivityForResult(intent, 520);
    }

    @Override
    public void toGenZong(String jjid, String jjname) {
        Bundle bundle = new Bundle();
        bundle.putString("JJId", jjid);
        bundle.putString("JJName", jjname);
        Launcher.openActivity(this, WorksiteCheckActivity.class, bundle);
    }


    @Override
    public void toBianGeng(String jjid, String UserId) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The chat screen receives the id as an int and a chat class of 0, and it is started with
        // request code 18.
        intent.putExtra("EXTRA_JJID", StringUtils.parseInt(jjid));
        intent.putExtra("EXTRA_CHAT_CLASS", 0);
        startActivityForResult(intent, 18);
    }

    @Override
    public void openShootPage(String JJId, String stepId, String jjName, boolean isUploadLocation, int shootType) {
        Intent intent = null;
        // shootType 2 opens the gathering shoot page, and any other value opens
        // JLShootPageActivity.
        if (shootType == 2) {
            intent = new Intent(this, GatheringShootPageActivity.class);
        } else {
            intent = new Intent(this, JLShootPageActivity.class);

        }

        ShootPageBundle bundle = new ShootPageBundle();
        bundle.JJId = JJId;
        bundle.stepId = stepId;
        bundle.JJParticularsName = jjName;
        bundle.isUploadLocation = isUploadLocation;
        bundle.shootType = shootType;
        intent.putExtra("ShootPageBundle", bundle);
        startActivityForResult(intent, REQUEST_CODE_CRAFT);
    }

    @Override
    protected boolean isShowFooter() {
        return true;
    }


    @Override
    protected void selectAuxiliaryWorker(String jjid) {
        Intent intent = new Intent(this, NewWokerListActivity.class);
        intent.putExtra("jjid", jjid);
        // The id is sent as a string under jjid, with forAuxiliary set to true.
        intent.putExtra("forAuxiliary", true);

        startActivityForResult(intent, REQUEST_CODE_SELECT_AUXILIARY_WORKER);

    }

    @Override
    public void loadMaterialsDetails(MaterialsDetailsResponse.DatasBean bean) {

    }

    @Override
    public void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean bean) {

    }

    @Override
    public void toDelayManager(int jjid) {
        // The delay detail screen takes the id as an int under EXTRA_JJID.
        Intent intent = new Intent(this, ProjectDelayDetailActivity.class);
        intent.putExtra("EXTRA_JJID", jjid);
        startActivity(intent);
    }


    @Override
    public void showLoadErrorDialog(String s) {
        super.showLoadErrorDialog(s);
    }

    @Override
    public void gotoReturnGoods(int jjid) {
        // The query is appended directly to the API constant. For example, jjid 15 gives the
        // constant followed by jjid=15&k1= and &k2= with the URL-encoded user name and password.
        // The constant must therefore already end where a query parameter can begin.
        startWebH5("退货", API.WEB_URL_USER_RETURNGOODS + "jjid=" + jjid + "&k1=" + StringUtils.URLEncoder(UserHelper.getUser().userName) + "&k2=" + StringUtils.URLEncoder(UserHelper.getUser().pwd));

    }

    @Override
    public void gotoReplenishment(int jjid) {
        startWebH5("补货", API.WEB_URL_USER_REPLENISHMENT + "jjid=" + jjid + "&k1=" + StringUtils.URLEncoder(UserHelper.getUser().userName) + "&k2=" + StringUtils.URLEncoder(UserHelper.getUser().pwd));
    }

    /**
     * Builds the same jjid, k1 and k2 query on the budget info URL.
     */
    @Override
    public void gotobudgetInfo(int jjid) {

        startWebH5("开料", API.WEB_URL_USER_BUDGETINFO + "jjid=" + jjid + "&k1=" + StringUtils.URLEncoder(UserHelper.getUser().userName) + "&k2=" + StringUtils.URLEncoder(UserHelper.getUser().pwd));
    }

    @Override
    public void gotoAccount(int jjid) {
        startWebH5("提现", API.WEB_URL_USER_ACCOUNT + "jjid=" + jjid + "&k1=" + StringUtils.URLEncoder(UserHelper.getUser().userName) + "&k2=" + StringUtils.URLEncoder(UserHelper.getUser().pwd));
    }

    /**
     * Every web entry on this page goes through here, with the title and URL travelling together
     * in a WebViewBundle under extraInfo.
     */
    private void startWebH5(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        WebViewActivity.WebViewBundle bundle = new WebViewActivity.WebViewBundle(title, url);
        intent.putExtra("extraInfo", bundle);
        startActivity(intent);

    }
}
