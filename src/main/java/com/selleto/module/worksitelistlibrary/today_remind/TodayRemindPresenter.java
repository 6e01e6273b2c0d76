/*
 * Fetches the today-reminder list from the server by date, shows it in the view and caches each
 * reply in the local database. For every step the reply lists, it also prefetches quality-check
 * standards and videos. Date queries go through getDataFromNet or the three-argument querryByDate.
 * Both save the reply under the date they asked for, run handleCache, and may call getNextDayData
 * to store the following day's list without showing it. The other methods post step actions
 * (finish, delay) or fetch side data (materials notices, delay reasons, contact info) and report
 * through the view. Most of them open the loading dialog before the request and close it in
 * onFinish. querryDate is the shared state, and the delay actions reload it through the network
 * path after they run.
 */
package com.selleto.module.worksitelistlibrary.today_remind;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtil;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.shootcommonlibrary.worksite.QualityListResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindResponse;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.LocalQualityCheckService;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.RemoteQualityCheckService;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_video.WorkSiteVideoResponse;
import com.selleto.module.worksitelistlibrary.today_remind.db.TodayRemindDBHelper;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.LoadLocalDataService;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * Presenter for the today-reminder list. querryDate holds the date last asked for. Each request
 * stores its reply under the date it asked for; the three-argument query shows the reply only
 * while that date is still querryDate.
 */
public class TodayRemindPresenter extends TodayRemindContract.Presenter {

    private String TAG = TodayRemindPresenter.class.getSimpleName();
    private Context context;
    /**
     * An empty value means today: each query replaces "" with the current yyyy-MM-dd date before
     * sending, so start() on a new presenter loads today.
     */
    private String querryDate = "";
    /**
     * Date of the last successful reply in the three-argument query, set just before it is
     * compared with querryDate to decide whether the reply is still wanted.
     */
    private String getDateStr = "";
    /**
     * Sent as the "jjid" filter only when positive, and always passed to the local loader and to
     * the database saves.
     */
    private int jjId;
    /**
     * The local loader that is running, kept so a newer query or a fresh network reply can cancel
     * it.
     */
    private LoadLocalDataService loadLocalDataService;
    private int from;

    public TodayRemindPresenter(TodayRemindContract.View view, Context contex, int jjId) {
        super(view);
        // Kept for the database saves and for building the local loader.
        this.context = contex;
        this.jjId = jjId;
    }

    /**
     * Network-only path: sets the date and goes through getDataFromNet, which shows the loading
     * dialog and always shows the reply, with no local load and no date check.
     */
    @Override
    public void querryByDate(String date) {
        querryDate = date;
        CL.e(TAG, "查询网络");
        getDataFromNet();
    }

    /**
     * When isSoonComplete is true, a local load for the date starts at once so stored data can
     * appear while the request runs. The network reply later cancels it if its date still matches.
     * This path shows no loading dialog, and nextDay controls whether a shown reply triggers the
     * next-day prefetch.
     */
    @Override
    public synchronized void querryByDate(String date, boolean nextDay, boolean isSoonComplete) {
        CL.e(TAG, "查询本地");
        querryDate = date;

        RequestParams params = new RequestParams(API.GET_TODAY_REMIND);
        params.addParameter("userid", UserHelper.getUser().id);
        if (jjId > 0) {
            params.addParameter("jjid", jjId);
        }
        // Example: an empty querryDate becomes today's yyyy-MM-dd string, and that string is
        // stored back, so later calls reuse it.
        querryDate = querryDate.equals("") ? DateUtils.getCurrentDate("yyyy-MM-dd") : querryDate;
        // Captured so the callback saves and compares against the date this request asked for,
        // even if querryDate changes before the reply arrives.
        final String requestDate = querryDate;
        params.addParameter("dateTime", querryDate);
        CL.e(TAG, "userid===" + UserHelper.getUser().id + ",dateTime===" + querryDate + ",params===" + params.toString());
        if (isSoonComplete) {
            if (loadLocalDataService != null) {
                // Cancels the earlier loader first so that only the loader for the newest date
                // keeps running.
                loadLocalDataService.cancel(true);
            }
            loadLocalDataService = new LoadLocalDataService(context, querryDate, jjId);
            loadLocalDataService.execute();
        }

        XHttp.get(params, TodayRemindResultBean.class, new RequestCallBack<TodayRemindResultBean>() {
            @Override
            public void onSuccess(TodayRemindResultBean response) {
                if (response.status == 1) {
                    // Example: the user asks for day A, then for day B before A's reply. When A's
                    // reply comes, getDateStr is A and querryDate is B, so it is saved and cached
                    // below but not shown.
                    getDateStr = requestDate;
                    CL.e(TAG, "querryByDate解析成功");
                    if (response != null) {
                        // Saved and cached even when the date is stale, so the data is in the
                        // database if the user returns to that date.
                        TodayRemindDBHelper.saveToDB(context, response, requestDate, jjId);
                        handleCache(response);
                        // Only show the result if the requested date is still the current one
                        if (getDateStr.equals(querryDate)) {
                            // A local read still on its way would replace this newer list when it comes.
                            if (loadLocalDataService != null) {
                                loadLocalDataService.cancel(true);
                            }
                            // getItemList is called once here for the log and again for the view,
                            // each time on the same datas.
                            CL.e(TAG, "querryByDate接口获得了多少数据====" + response.datas.getItemList(response.datas).size());
                            view.refreshList(response.datas.getItemList(response.datas));
                            if (nextDay) {
                                CL.e(TAG, "querryByDate获取下一天的数据");
                                // querryDate equals requestDate at this point, so the prefetch is
                                // for the day after the shown list.
                                getNextDayData(querryDate);
                            }
                        } else {
                            CL.e(TAG, "querryByDate=========数据已无效==========");
                        }
                    }
                } else {
                    // Any status other than 1 shows the server message, and nothing is saved or
                    // cached.
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedEnum, String errorMessage) {
                // On a request error only a toast appears; the list keeps whatever it last showed.
                view.showToast(failedEnum.toString());
                CL.e(TAG, "请求错误=" + errorMessage);
            }

            @Override
            public void onFinish() {
                CL.e(TAG, "请求完成隐藏对话框");
            }
        }, API.GET_TODAY_REMIND);
    }

    /**
     * 进入详情界面
     */
    @Override
    public void start2Detail(TodayRemindResponse.DatasBean.RemindBean item) {
        view.start2Detail(item);
    }

    /**
     * 加载数据
     */
    @Override
    public void start() {
        // First load: with querryDate still empty, this requests today's list.
        getDataFromNet();
    }

    /**
     * 提交完成报告
     */
    @Override
    public void doFinish(int status, String photosFolderId, String message, final DoFinishListener doFinishListener) {
        // The server message is toasted for any reply. The listener gets onSuccess only for status
        // 1, and onFailed for other statuses and for request errors. The list is not reloaded
        // here.
        RequestParams params = new RequestParams(API.CONFIRM_STEP_DATE);
        params.addParameter("status", status);
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("message", message);

        // The dialog opened here is closed in onFinish, which runs after either outcome.
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.showToast(response.msg);
                if (response.status == 1) {
                    doFinishListener.onSuccess();
                } else {
                    doFinishListener.onFailed();
                }
            }

            @Override
            public void onError(FailedReason failedEnum, String errorMessage) {
                view.showToast(failedEnum.toString());
                doFinishListener.onFailed();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * 提交延期日期
     */
    @Override
    public void delayDate(String photosFolderId, String startDate, String endDate, String influenceDay, String reason) {
        // Posts the delay dates and reason. After any server reply, whatever its status, it toasts
        // the message and reloads querryDate through the network path. Request errors only toast.
        RequestParams params = new RequestParams(API.POST_DELAY_DATE);
        params.addParameter("apiKey", "YOUR_API_KEY");
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("startDate", startDate);
        params.addParameter("endDate", endDate);
        params.addParameter("influenceDay", influenceDay);
        params.addParameter("reason", reason);

        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.showToast(response.msg);
                // Goes through the single-argument query, so getDataFromNet runs with its own
                // loading dialog and next-day prefetch.
                querryByDate(querryDate);
            }

            @Override
            public void onError(FailedReason failedEnum, String errorMessage) {
                view.showToast(failedEnum.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * 从接口获取数据
     */
    public void getDataFromNet() {
        // Unlike the three-argument query, this shows the reply without checking whether the date
        // is still current, and always prefetches the next day on success. The list is refreshed
        // first, and the cache and save steps follow.
        RequestParams params = new RequestParams(API.GET_TODAY_REMIND);
        params.addParameter("userid", UserHelper.getUser().id);
        querryDate = querryDate.equals("") ? DateUtils.getCurrentDate("yyyy-MM-dd") : querryDate;
        // The reply is saved and the prefetch is based on this captured date, not on whatever
        // querryDate holds when the reply arrives.
        final String requestDate = querryDate;
        params.addParameter("dateTime", querryDate);
        CL.e(TAG, "userid===" + UserHelper.getUser().id + ",dateTime===" + querryDate + ",params===" + params.toString());
        if (jjId > 0) {
            params.addParameter("jjid", jjId);
        }
        view.showLoadingDialog();

        XHttp.get(params, TodayRemindResultBean.class, new RequestCallBack<TodayRemindResultBean>() {
            @Override
            public void onSuccess(TodayRemindResultBean response) {
                if (response.status == 1) {
                    CL.e(TAG, "解析成功");
                    if (response != null) {
                        view.refreshList(response.datas.getItemList(response.datas));
                    }
                    handleCache(response);
                    TodayRemindDBHelper.saveToDB(context, response, requestDate, jjId);
                    // Runs after the save, so both the asked-for day and the next day end up
                    // stored.
                    getNextDayData(requestDate);
                    CL.e(TAG, "获取下一天的数据");
                } else {
                    // A status other than 1 shows the message and skips the save and the prefetch.
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedEnum, String errorMessage) {
                view.showToast(failedEnum.toString());
                CL.e(TAG, "请求错误=" + errorMessage);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_TODAY_REMIND);
    }

    /**
     * Prefetches one day ahead: the reply is cached and saved under nextDate but never shown, and
     * failures are only logged. No loading dialog is involved.
     */
    public void getNextDayData(String date) {
        final String nextDate = DateUtils.getDateAfterAdd(date, 1, "yyyy-MM-dd");
        // When DateUtils.compareDate returns true for the next day against today's date, no
        // request is made.
        if (DateUtils.compareDate(nextDate, DateUtils.getCurrentDate("yyyy-MM-dd"))) {
            return;
        }

        RequestParams params = new RequestParams(API.GET_TODAY_REMIND);
        params.addParameter("userid", UserHelper.getUser().id);
        params.addParameter("dateTime", nextDate);
        if (jjId > 0) {
            params.addParameter("jjid", jjId);
        }
        CL.e(TAG, "getNextDayData（）===userid===获取下一天的数据" + UserHelper.getUser().id + ",dateTime===" + nextDate + ",params===" + params.toString());

        XHttp.get(params, TodayRemindResultBean.class, new RequestCallBack<TodayRemindResultBean>() {
            @Override
            public void onSuccess(TodayRemindResultBean response) {
                if (response.status == 1) {
                    CL.e(TAG, "getNextDayData解析成功");
                    handleCache(response);
                    // Saved under nextDate, so a later three-argument query for that day can find
                    // it through the local loader.
                    TodayRemindDBHelper.saveToDB(context, response, nextDate, jjId);
                }
            }

            @Override
            public void onError(FailedReason failedEnum, String errorMessage) {
                CL.e(TAG, "请求错误=" + errorMessage);
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_TODAY_REMIND);
    }

    /**
     * 获取材料提醒或延期原因
     */
    @Override
    public void getDelayReason(boolean isMaterials, final StepRemindResponse.StepRemind stepRemind) {
        // The isMaterials flag picks one of two requests: the materials notice for the step's
        // PhotosFolderId, or the reason list asked for with TypeId 1. The dialog opened here is
        // closed in the onFinish of whichever request runs.
        view.showLoadingDialog();
        if (isMaterials) {
            RequestParams params = new RequestParams(API.GET_MATERIALS_NOTIFY);
            params.addParameter("PhotosFolderId", stepRemind.PhotosFolderId);
            view.showLoadingDialog();
            XHttp.get(params, MaterialsNotifyResponse.class, new RequestCallBack<MaterialsNotifyResponse>() {
                @Override
                public void onSuccess(MaterialsNotifyResponse response) {
                    if (response.status == 1) {
                        //显示提醒
                        view.refreshMaterialsNotify(response.getDatas());
                    } else {
                        view.showToast(response.msg);
                    }
                }

                @Override
                public void onError(FailedReason failedEnum, String errorMessage) {
                    view.showToast(failedEnum.toString());
                }

                @Override
                public void onFinish() {
                    view.hindLoadingDialog();
                }
            }, API.GET_MATERIALS_NOTIFY);

        } else {
            RequestParams params = new RequestParams(API.GET_QUALITY_STANDARD_LIST);
            params.addParameter("TypeId", 1);
            params.addParameter("UserId", UserHelper.getUser().id);
            XHttp.get(params, DelayReasonResponse.class, new RequestCallBack<DelayReasonResponse>() {
                @Override
                public void onSuccess(DelayReasonResponse response) {
                    // The delay dialog opens with whatever datas came back before the status is
                    // checked, so a non-1 status still opens it and then toasts the message as
                    // well.
                    view.showDelayDialog(response.datas, stepRemind);
                    if (response.status != 1) {
                        view.showToast(response.msg);
                    }
                }

                @Override
                public void onError(FailedReason failedEnum, String errorMessage) {
                    view.showToast(failedEnum.toString());
                }

                @Override
                public void onFinish() {
                    view.hindLoadingDialog();
                }
            }, API.GET_QUALITY_STANDARD_LIST);
        }
    }


    /**
     * 上报延期
     */
    @Override
    public void delayStep(String photoFolderId, String delayDate, DelayReasonResponse.Reason reason, GroupMemberResponse.Member members, String cause) {
        // Reports a delay for a step. The dialog opens first and closes in the request's onFinish.
        // On a status-1 reply the view is notified and querryDate is reloaded.
        view.showLoadingDialog();
        // countTwoDateGap returns the gap between delayDate and now as a string, which is parsed
        // as a whole number of days just below.
        String gap = DateUtil.countTwoDateGap(delayDate, DateUtil.getCurrentTimeStr());
        // Example: a gap of "75" passes this check and shows the warning, but the request below is
        // still sent. The warning only asks the user to check the date and does not stop the
        // request.
        if (Integer.parseInt(gap) > 60) {
            StringBuffer sb = new StringBuffer("您此次延期时间为);\n");
            StringBuffer sb2 = new StringBuffer("天，请查看是否年份或者月份操作有误");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sb.toString() + gap + sb2.toString());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            // The span starts at the end of the first text part and runs for gap.length()
            // characters, so it covers just the number.
            spannableStringBuilder.setSpan(foregroundColorSpan, sb.length(), sb.length() + gap.length(), 256);
            view.showToast(spannableStringBuilder.toString());
        }
        RequestParams params = new RequestParams(API.POST_DELAY_STEP);
        params.addParameter("photosFolderId", photoFolderId);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("delayDate", delayDate);
        // The related member and the standard reason are optional and are sent only when given;
        // the cause text is always sent.
        if (members != null) {
            params.addParameter("aboutUserId", members.UserId);
        }
        if (reason != null) {
            params.addParameter("standardId", reason.Id);
        }
        params.addParameter("reason", cause);
        params.addParameter("DEID", "");

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    view.delaySuccess();
                    // Reloads through the network path so the delayed step shows its new state.
                    querryByDate(querryDate);
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedEnum, String errorMessage) {
                view.showToast(failedEnum.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void querryPhoneByDate(TodayRemindBaseItem item) {
        // Looks up contact data by the item's photosFolderId and passes a status-1 result to the
        // view; any other status or error only toasts.
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GetJJUserInfo);
        params.addParameter("photosFolderId", item.photosFolderId);
        XHttp.post(params, TodayRemindPhoneBean.class, new RequestCallBack<TodayRemindPhoneBean>() {
            @Override
            public void onSuccess(TodayRemindPhoneBean response) {
                if (response.status == 1) {
                    view.querryPhoneByDateSuccess(response.getDatas());
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedEnum, String errorMessage) {
                view.showToast(failedEnum.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * Queues a standards fetch for each item in both the remind and AbnormalRemind lists, passing
     * the item's photosFolderId as the step id. A step listed twice is fetched twice if both calls
     * run before the first fetch stores anything.
     */
    public void handleCache(TodayRemindResultBean data) {
        List<TodayRemindBaseItem> remindList = data.datas.remind;
        List<TodayRemindBaseItem> conRemindList = data.datas.AbnormalRemind;
        // Both lists are used without a null check; an empty list just skips its loop.
        if (remindList.size() > 0) {
            for (TodayRemindBaseItem item : remindList) {
                cacheStandard(item.photosFolderId, item.JJId);
            }
        }
        if (conRemindList.size() > 0) {
            for (TodayRemindBaseItem item : conRemindList) {
                cacheStandard(item.photosFolderId, item.JJId);
            }
        }
    }

    /**
     * Fetches a step's standards only once per step: if any quality-check items are already stored
     * locally for mStepId, it returns. Failures are ignored, so the count stays zero and the next
     * handleCache retries.
     */
    public void cacheStandard(final int mStepId, final int JJId) {

        int count = LocalQualityCheckService.getQualityCheckListnum(mStepId);
        if (count > 0) {
            return;
        }
        new ArrayList<>();

        // The step id string passed last is the key the remote service queries with.
        RemoteQualityCheckService.getQualityCheckList(new RequestCallBack<QualityListResponse>() {
            @Override
            public void onSuccess(QualityListResponse response) {
                if (response.status == 1) {

                    final QualityListResponse.VideoInfoBean videoInfoBean = response.VideoInfo;
                    final List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> standard = response.standard;

                    // Without VideoInfo, only the check items below are stored.
                    if (videoInfoBean != null) {
                        String videoShootStandard = "";
                        //获取拍摄标准
                        if (!RuleUtils.isEmptyList(videoInfoBean.StandardShoot)) {
                            // Joins the StandardShoot entries into one string, split by the given
                            // separator character.
                            videoShootStandard = StringUtils.listToString(videoInfoBean.StandardShoot, (char) 0xff0c);
                        }

                        //获取视频信息
                        if (!TextUtils.isEmpty(videoInfoBean.VideoUrl)) {
                            List<WorkSiteVideoResponse.VideoBean> list = new ArrayList<>();
                            WorkSiteVideoResponse.VideoBean bean = new WorkSiteVideoResponse.VideoBean();
                            bean.videoImg = videoInfoBean.VideoImg;
                            bean.videoUrl = videoInfoBean.VideoUrl;
                            bean.VideoDuration = videoInfoBean.VideoDuration;
                            // Ties the single video row to this step so saveVideosToDB can replace
                            // it by step id next time.
                            bean.stepId = mStepId;
                            list.add(bean);
                            saveVideosToDB(videoShootStandard, list, String.valueOf(mStepId));
                        }

                    }

                    //保存检查项目到数据库
                    LocalQualityCheckService.refreshQualityCheckList(response.standard, String.valueOf(mStepId), String.valueOf(JJId));
                }
            }

            @Override
            public void onError(FailedReason failedEnum, String errorMessage) {

            }

            @Override
            public void onFinish() {

            }
        }, mStepId + "");
    }


    /**
     * 保存视频相关数据到数据库
     */
    private void saveVideosToDB(final String videoShootStandard, final List<WorkSiteVideoResponse.VideoBean> list, final String stepId) {
        // Replaces a step's video data in three steps: delete the stored video rows for the step,
        // save the new list, then write videoShootStandard onto the step rows with that stepId.
        // Each step has its own try, so a database error is printed and the next step still runs.
        long startTime = System.currentTimeMillis();
        try {
            // Deleting first keeps a second save for the same step from adding duplicate rows.
            DBHelper.db.delete(WorkSiteVideoResponse.VideoBean.class,
                    WhereBuilder.b("stepId", "=", stepId));
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (!RuleUtils.isEmptyList(list)) {
            for (WorkSiteVideoResponse.VideoBean videoBean : list) {
                // Forces every row's stepId to the parsed id so the saved rows match the delete
                // filter used next time.
                videoBean.stepId = StringUtils.parseInt(stepId);
            }
            try {
                DBHelper.db.save(list);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        KeyValue keyValue = new KeyValue("videoShootStandard", videoShootStandard);
        try {
            // The update applies to every CraftStepBean row whose stepId matches, and to none if
            // that step has no row stored.
            DBHelper.db.update(WorkSiteResponse.JJListBean.CraftStepBean.class,
                    WhereBuilder.b("stepId", "=", stepId), keyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Logs the time taken in milliseconds for all three database steps together.
        ALog.d("保存视频耗时：" + (System.currentTimeMillis() - startTime) + "ms");
    }


    @Override
    public void destroy() {

    }

    /**
     * Result callback for doFinish: onSuccess for a status-1 reply, onFailed for any other status
     * or a request error.
     */
    public interface DoFinishListener {
        void onSuccess();

        void onFailed();
    }
}
