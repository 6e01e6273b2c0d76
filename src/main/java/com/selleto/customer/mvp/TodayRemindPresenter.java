/*
 * Loads the reminders for a chosen date from two sources at once. getCustomerList starts a local
 * cache task for querryDate and, in parallel, queries the server. A successful response cancels
 * that task, saves the response under the date it was requested for, merges three reminder lists
 * for the view and passes on the ranking statistics. delay sends an update for one reminder and
 * then reloads the list; doFinish posts a finish request and reports the result through
 * DoFinishListener. querryDate is the shared state: querryByDate sets it, and start uses whatever
 * value it holds.
 */
package com.selleto.customer.mvp;

import android.content.Context;

import com.selleto.customer.cache.TodayRemindResponseDBHelper;
import com.selleto.customer.cache.TodayRemindResponseLocalCache;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class TodayRemindPresenter extends TodayRemindContract.Presenter {

    private String TAG = TodayRemindPresenter.class.getSimpleName();
    private Context context;
    /**
     * At most one cache task is kept; getCustomerList cancels the previous one before it starts
     * another.
     */
    private TodayRemindResponseLocalCache todayRemindResponseLocalCache;//获取触达信息的AsyncTask类

    /**
     * Sent as the date parameter and handed to the cache task; only querryByDate changes it.
     */
    private String querryDate = "";//用来确定查找的日期

    public TodayRemindPresenter(TodayRemindContract.View view, Context context) {
        super(view);
        this.context = context;
    }


    @Override
    public void querryByDate(String date) {
        // Must be set before getCustomerList, since both the cache task and the request read it.
        querryDate = date;
        getCustomerList();
    }

    @Override
    public void doFinish(String photosFolderId,DoFinishListener listener) {

        // Sends the folder id and user id; the server's msg is toasted whatever the status.
        RequestParams params = new RequestParams(API.POST_DO_FINISH);
        params.addParameter("apiKey","YOUR_API_KEY");
        params.addParameter("photosFolderId",photosFolderId);
        params.addParameter("userId", UserHelper.getUser().id);


        view.showLoadingDialog();

        XHttp.post(params,BaseResponse.class,new RequestCallBack<BaseResponse>(){

            @Override
            public void onSuccess(BaseResponse result) {
                view.showToast(result.msg);
                // Only status 1 counts as success; any other status, and any transport error,
                // calls onFailed.
                if (result.status==1){
                    listener.onSuccess();
                }else {
                    listener.onFailed();

                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
                listener.onFailed();

            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });

    }

    @Override
    public void start() {
        getCustomerList();
    }

    /**
     * 获取触达信息
     * 加载本地数据
     */
    @Override
    public void getCustomerList() {
        // Cancelling first keeps a slow read for an earlier date from reaching the view after the
        // new one.
        if (todayRemindResponseLocalCache != null) {
            todayRemindResponseLocalCache.cancel(true);
        }
        todayRemindResponseLocalCache = new TodayRemindResponseLocalCache(context, querryDate);
        todayRemindResponseLocalCache.execute();

        RequestParams params = new RequestParams(API.GET_TODAY_CUSTOMER);
        params.addParameter("method", "select");
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("date", querryDate);
        params.addParameter("role_id", UserHelper.getUser().userDuty);
        // Captured so the response is saved under the date this request was made for, even if
        // querryByDate changes querryDate before it arrives.
        final String requestDate = querryDate;
        CL.e(TAG,"获取数据的链接:" + params.toString());
        XHttp.get(params, TodayRemindResponse.class, new RequestCallBack<TodayRemindResponse>() {
            @Override
            public void onSuccess(TodayRemindResponse response) {
                if (response.Code == 0) {
                    // A cache read still on its way would replace this newer list when it comes.
                    todayRemindResponseLocalCache.cancel(true);
                    TodayRemindResponseDBHelper.saveToDB(context,response,requestDate);

                    // The lists are merged in the order Remind, TelRemind, RemindProject, and null
                    // lists are skipped: with 2 Remind, a null TelRemind and 1 RemindProject, the
                    // view gets 3 rows.
                    List<TodayRemindResponse.DataBean.RemindBean> dataBeans = new ArrayList<>();
                    if (response.getData().getRemind() != null) dataBeans.addAll( response.getData().getRemind());
                    if (response.getData().getTelRemind() != null) dataBeans.addAll(response.getData().getTelRemind());
                    if (response.getData().getRemindProject() != null) dataBeans.addAll(response.getData().getRemindProject());

                    view.refreshList(dataBeans);

                    // The ranking view is updated only when statistics were returned.
                    if (response.getData().getStatistical()!=null)
                    view.refrreshRankingView(response.getData().getStatistical());

                } else {

                    view.showToast(response.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_TODAY_CUSTOMER);
    }

    @Override
    public void delay(TodayRemindResponse.DataBean.RemindBean dataBean) {
        // Sends the reminder's fields, its delay_date among them, with method update; on Code 0
        // the whole list is fetched again so the view shows the server's state.
        RequestParams params = new RequestParams(API.GET_CRM_REMIND);
        params.addParameter("method", "update");
        params.addParameter("type", dataBean.type);
        params.addParameter("id", dataBean.id);
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("celue_detail_id", dataBean.celue_detail_id);
        params.addParameter("remind_date", dataBean.remind_date);
        params.addParameter("delay_date", dataBean.delay_date);
        params.addParameter("customer_id", dataBean.customer_id);
        params.addParameter("progress_1", dataBean.progress_1);
        params.addParameter("progress_2", dataBean.progress_2);
        params.addParameter("explain", dataBean.explain);
        CL.e(TAG,"获取数据的链接qqqqqqq:" + params.toString());
        view.showLoadingDialog();
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                if (response.Code == 0) {
                    view.showToast(response.Message);
                    getCustomerList();

                } else {

                    view.showToast(response.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_TODAY_CUSTOMER);
    }

    @Override
    public void destroy() {

    }

    /**
     * Callback for doFinish: onSuccess only for status 1, onFailed for any other status or a
     * request error.
     */
    public interface DoFinishListener{
        void onSuccess();
        void onFailed();
    }

}
