/*
 * Routes taps on today's reminder items to detail screens: the base TodayRemindActivity calls the
 * overridden startOtherRemind, startAfter, startShootPage and startChat hooks, and this subclass
 * picks the target activity and fills its extras. Most targets get the same filter: a one-day
 * range starting at the inherited chooseDate, the item's chKey as StatisticsKey, its Title and the
 * inherited jumpJJid. startOtherRemind and startAfter run the superclass version first, while
 * startShootPage and startChat replace it entirely.
 */
package com.selleto.app.juelaotou.modules.worksite;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.app.juelaotou.modules.shouhou_manage.ECAfterSaleActivity;
import com.selleto.app.juelaotou.modules.todo.JLTodoListActivity;
import com.selleto.customer.activity.fans.PersonalIncomeActivity;
import com.selleto.customer.bean.FansManageBean;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.AllQualityProblemActivity;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.JJDrawingTrendsActivity;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.JJShutStatusActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.module.worksitelistlibrary.time_limit.list.TimeLimitActivity;
import com.selleto.module.worksitelistlibrary.today_remind.RemindListActivity;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindActivity;
import com.selleto.module.worksitelistlibrary.today_remind.WorkDayRemindNotConfirActivity;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;

public class JLTodayRemindActivity
        extends TodayRemindActivity {

    private static final String TAG = "JLTodayRemindActivity";


    /**
     * Dispatches a statistics item by its chKey string to one of the private start methods below;
     * keys that match no case and lack "wap-" only produce a log line.
     */
    @Override
    public void startOtherRemind(TodayRemindBaseItem itemData) {
        // The superclass handling always runs, even when the count check below then stops
        // navigation.
        super.startOtherRemind(itemData);

        // Items whose count is zero or negative show a toast and open nothing, so a list screen is
        // never launched for an empty result.
        if (itemData.Value <= 0) {
            showToast("暂无数据");
            return;
        }

        Log.e(TAG, "startOtherRemind: " + itemData.chKey);
        // Matching is exact and case-sensitive; a null chKey would make this string switch throw a
        // NullPointerException.
        switch (itemData.chKey) {
            case "UnprocessedComplaint"://未处理投诉
            case "NotRespondingOwner"://未响应业主回复
            case "ReplyOwnerRemind"://未回复业主信息
            {
                // nothing to open for these keys
                break;
            }
            case "NotCompleted"://未完成
            case "NewJJ"://新增工地
            case "FinishJJ"://竣工工地
                startConstructionListActivity(itemData);
                break;
            case "Problem"://质量问题
            case "UnprocessedProblem"://未处理
            case "UnconfirmedProblem"://未确认
            case "ImgFalseProblem"://错图
            case "OwnerProblem"://业主问题
            case "OwnerUnprocessedProblem"://业主未确认问题
            case "DealProductTotal"://处理量
                startAllQualityProblemActivity(itemData);
                break;
            case "StandardNoImg"://待完成节点
                startQueryByListActivity(itemData);
                break;
            case "ToDayCompanyFansSigning":
            case "ToDayFansSigning":
            case "ToDayFans":
            case "AllFans":
                startFansListActivity(itemData);
                break;
            case "Shooting"://当天拍摄
            case "NotShooting"://当天未拍
            case "NodeDaysAreNotCompleted"://节点天数未完成
            case "ToDayWorkerShooting"://当日工人拍摄
            case "shoot-Association"://关联拍摄
            case "shoot-AssociationWorker"://关联拍摄工人
            case "shoot-AssociationManage"://关联拍摄工长
            case "DurationExceptionToDay"://当日工期异常
            case "DurationExceptionBefore"://之前工期异常
            case "AssignWorkerToDay"://当日未指派
            case "AssignWorkerBefore"://之前未指派
            case "UnfinishedSmallNode"://未完成小节点
                startRemindList(itemData);
                break;
            // These two keys, like WorkerDurationExceptionBefore below, go to the same remind
            // list; the list tells them apart only through the StatisticsKey extra.
            case "MaterialConfirmToDay":
                startRemindList(itemData);
                break;
            case "MaterialConfirmBefore":
                startRemindList(itemData);
                break;
            case "DurationConfirm"://工期异常未确认
                startWorkLimitDayNotConfir(itemData);
                break;
            case "WorkerDurationExceptionBefore"://工人之前工期异常
                startRemindList(itemData);
                break;
            case "DurationException"://工期异常
            case "DelayException"://延期异常
                // startTimeLimit receives no item, so DurationException and DelayException open an
                // identical time-limit screen with only the date range and jumpJJid.
                startTimeLimit();
                break;
            case "CompleteAfterSales":
            case "ExtensionAfterSales":
            case "ConfirmAfterSales":
            case "BudgetAfterSales":
                startAfterSalesAct(itemData);
                break;
            case "JJShutStatus":
                Log.i("TAG", "JJShutStatus");
                startStatusAct(itemData);
                break;
            case "DrawingTrends":
                Log.i("TAG", "DrawingTrends");
                startDrawingTrendsAct(itemData);
                break;
            default:
                Log.i(TAG, "startOtherRemind: default = " + itemData.chKey);
                // contains matches "wap-" anywhere in the key, not only as a prefix; any such key
                // opens a web statistics page.
                if (itemData.chKey.contains("wap-")) {
                    startStatisticeAct(itemData);
                }
                break;
        }
    }

    private void startJJShutStatusActivity(TodayRemindBaseItem itemData) {
    }

    /**
     * Passes only startDate; unlike the list screens, no endDate, key or title is sent.
     */
    private void startStatusAct(TodayRemindBaseItem itemData) {
        Intent intent = new Intent(this, JJShutStatusActivity.class);
        intent.putExtra("startDate", chooseDate);
        startActivity(intent);
    }
    private void startDrawingTrendsAct(TodayRemindBaseItem itemData) {
        Intent intent = new Intent(this, JJDrawingTrendsActivity.class);
        intent.putExtra("startDate", chooseDate);
        startActivity(intent);
    }

    /**
     * Builds the statistics page address by appending query parameters to API.WEB_URL_TOBEPAID,
     * which must already end where a parameter can follow; the item's Title becomes the web view
     * title.
     */
    private void startStatisticeAct(TodayRemindBaseItem itemData) {
        String url = API.WEB_URL_TOBEPAID + "statisticeKey=" + itemData.chKey +
                     "&date=" + chooseDate +
                     "&jjid=" + jumpJJid +
                     "&k1=" + StringUtils.URLEncoder(UserHelper.getUser().userName) +
                     "&k2=" + StringUtils.URLEncoder(UserHelper.getUser().pwd);
        String title = itemData.Title;
        Log.i("TAG", "startStatisticeAct: " + itemData.chKey);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("extraInfo", new WebViewActivity.WebViewBundle(title, url));
        startActivity(intent);
    }

    /**
     * After-sale keys share one screen; the StatisticsKey extra selects which after-sale list it
     * shows.
     */
    private void startAfterSalesAct(TodayRemindBaseItem itemData) {
        Intent intent = new Intent(this, ECAfterSaleActivity.class);
        intent.putExtra("startDate", chooseDate);
        // endDate is chooseDate plus one day in yyyy-MM-dd, so picking a day D queries the range D
        // to D+1.
        intent.putExtra("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
        intent.putExtra("StatisticsKey", itemData.chKey);
        intent.putExtra("title", itemData.Title);
        intent.putExtra("jumpJJid", jumpJJid);
        startActivity(intent);
    }

    /**
     * Uses Launcher with a Bundle instead of an Intent; jumpJJid goes in as an int, so the target
     * must read it with the int getter.
     */
    private void startTimeLimit() {
        Bundle bundle = new Bundle();
        bundle.putString("startDate", chooseDate);
        bundle.putString("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
        bundle.putInt("jumpJJid", jumpJJid);
        Launcher.openActivity(this, TimeLimitActivity.class, bundle);
    }

    private void startRemindList(TodayRemindBaseItem itemData) {
        Intent intent = new Intent(this, RemindListActivity.class);
        intent.putExtra("startDate", chooseDate);
        intent.putExtra("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
        intent.putExtra("StatisticsKey", itemData.chKey);
        intent.putExtra("title", itemData.Title);
        intent.putExtra("jumpJJid", jumpJJid);
        startActivity(intent);
    }

    private void startWorkLimitDayNotConfir(TodayRemindBaseItem itemData) {
        Intent intent = new Intent(this, WorkDayRemindNotConfirActivity.class);
        intent.putExtra("startDate", chooseDate);
        intent.putExtra("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
        intent.putExtra("StatisticsKey", itemData.chKey);
        intent.putExtra("title", itemData.Title);
        intent.putExtra("jumpJJid", jumpJJid);
        startActivity(intent);
    }

    /**
     * Opens the personal income screen for the logged-in user: the DatasBean carries only the
     * current user's id, and the same date range and key as the other lists travel in the Bundle.
     */
    private void startFansListActivity(TodayRemindBaseItem itemData) {
        FansManageBean.DatasBean datasBean = new FansManageBean.DatasBean();
        datasBean.setUserId(UserHelper.getUser().id);
        Bundle bundle = new Bundle();
        bundle.putParcelable("fansManageBean_key", datasBean);
        bundle.putInt("jumpType_key", 1);
        bundle.putString("title", itemData.Title);
        bundle.putString("startDate", chooseDate);
        bundle.putString("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
        bundle.putString("StatisticsKey", itemData.chKey);
        bundle.putInt("jumpJJid", jumpJJid);
        Launcher.openActivity(this, PersonalIncomeActivity.class, bundle);
    }


    /**
     * Opens the after-sale shooting page after the base handling, passing the item's job id, user
     * id and photosFolderId as stepId, with remind set to 1.
     */
    @Override
    public void startAfter(TodayRemindBaseItem itemData) {
        super.startAfter(itemData);
        //默认跳转到拍摄页
        Intent intent = new Intent(this, AFShootActivity.class);
        intent.putExtra("remind", 1);
        intent.putExtra("JJId", itemData.JJId);
        intent.putExtra("UserId", itemData.UserId);
        intent.putExtra("stepId", itemData.photosFolderId);
        startActivity(intent);
    }


    //待办事项跳转
    private void startQueryByListActivity(TodayRemindBaseItem itemData) {
        Intent intent = new Intent(this, JLTodoListActivity.class);
        intent.putExtra("startDate", chooseDate);
        intent.putExtra("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
        intent.putExtra("StatisticsKey", itemData.chKey);
        intent.putExtra("title", itemData.Title);
        intent.putExtra("jumpJJid", jumpJJid);
        startActivity(intent);
    }

    //未完成，新增，竣工工地
    private void startConstructionListActivity(TodayRemindBaseItem itemData) {
        // Unlike its sibling list launchers, this one sends no title extra.
        Intent intent = new Intent(this, ConstructionListActivity.class);
        intent.putExtra("startDate", chooseDate);
        intent.putExtra("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
        intent.putExtra("StatisticsKey", itemData.chKey);
        intent.putExtra("jumpJJid", jumpJJid);
        startActivity(intent);
    }

    //质量问题列表
    private void startAllQualityProblemActivity(TodayRemindBaseItem itemData) {
        Intent intent = new Intent(this, AllQualityProblemActivity.class);
        intent.putExtra("startDate", chooseDate);
        intent.putExtra("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
        intent.putExtra("StatisticsKey", itemData.chKey);
        intent.putExtra("title", itemData.Title);
        // Sets from to 1, which the other list launchers do not send.
        intent.putExtra("from", 1);
        intent.putExtra("jumpJJid", jumpJJid);
        startActivity(intent);
    }


    @Override
    protected void startShootPage(TodayRemindBaseItem itemData) {
        //关联拍摄 跳转到聊天页面
        if (itemData.AboutShootType == 3) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_JJID", itemData.JJId);//业务ID
            intent.putExtra("EXTRA_CHAT_CLASS", 0);
            intent.putExtra("jjname", itemData.JJName);
            this.startActivity(intent);
            return;
        }

        //默认跳转拍摄页面
        Intent intent = new Intent(this, JLShootPageActivity.class);
        ShootPageBundle bundle = new ShootPageBundle();
        // Job id and folder id are turned into strings by concatenation because ShootPageBundle
        // stores them as text; stepId here comes from AboutPhotosFolderId, not the photosFolderId
        // that startAfter uses.
        bundle.JJId = itemData.JJId + "";
        bundle.stepId = itemData.AboutPhotosFolderId + "";
        bundle.JJParticularsName = itemData.photosName;
        // Fixed from value that ShootPageBundle passes on to JLShootPageActivity.
        bundle.from = 7;
        intent.putExtra("ShootPageBundle", bundle);
        startActivity(intent);
    }

    /**
     * Replaces the base chat navigation; CLEAR_TOP means an existing ChatActivity higher in the
     * task is reused and the activities above it are finished.
     */
    @Override
    protected void startChat(TodayRemindBaseItem itemData) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_JJID", itemData.JJId);//业务ID
        intent.putExtra("EXTRA_CHAT_CLASS", 0);
        intent.putExtra("jjname", itemData.JJName);
        this.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop of this screen, after the superclass stop, and resets the static flag
        // on MainActivity that other screens read.
        MainActivity.isStopActivity = false;
    }
}
