/*
 * Loads and edits the delay record of the worksite whose jjid is passed to the constructor, and
 * pushes every result to the contract's view. getDelayDetail fetches the detail; on status 1,
 * handleData spreads the payload over the view's name, schedule, contact and list displays.
 * delayDate and delayStep post changes, and delayDate reloads the detail after a success.
 * getDelayReason fetches a reason list and opens the delay dialog for one item. start and destroy
 * have empty bodies.
 */
package com.selleto.module.worksitelistlibrary.time_limit.detail;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.worksitelistlibrary.time_limit.list.TimeLimitResponse;

import org.xutils.http.RequestParams;

public class ProjectDelayDetailPresenter extends ProjectDelayDetailContract.Presenter {

    public ProjectDelayDetailPresenter(ProjectDelayDetailContract.View view, int jjid) {
        super(view, jjid);
    }

    @Override
    public void start() {

    }


    @Override
    public void getDelayDetail() {
        RequestParams params = new RequestParams(API.GET_DURATION_EXCEPTION_BY_JJID);
        params.addParameter("jjid", jjId);
        XHttp.get(params, ProjectDelayDetailResponse.class, new RequestCallBack<ProjectDelayDetailResponse>() {
            @Override
            public void onSuccess(ProjectDelayDetailResponse response) {
                // Status 1 marks success. Any other status is passed to this callback's own
                // onError, so a server refusal shows the same load-error dialog as a transport
                // failure, with the server's msg appended.
                if (response.status == 1) {
                    handleData(response.datas);
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showLoadErrorDialog("获取数据失败，原因：“" + reason.toString() + "_" + msg + "”。");
            }

            @Override
            public void onFinish() {
                // Closing the loading dialog and calling loadFinish belong in onFinish, not in the
                // success or error branches.
                view.hindLoadingDialog();
                view.loadFinish();
            }
        }, API.GET_DURATION_EXCEPTION_BY_JJID);
    }

    /**
     * Sends each part of the payload to its own view method. Everything except the greeting is
     * passed straight from the response fields.
     */
    private void handleData(ProjectDelayDetailResponse.DatasBean data) {
        view.showWorksiteName(data.JJName);
        // Duration + "" turns Duration into its string form; the fourth argument is always passed
        // as an empty string.
        view.showGongQiDate(data.StartDate, data.PbDateTime, data.Duration + "", "");
        // Builds the greeting offered to the owner from three values: the owner's name, the
        // signed-in user's role name joined to their real name, and the worksite name.
        String message = String.format("%1$s您好，我是%2$s刚刚为您进行了%3$s的验收，请您登录e居网或者登录微信进行查看，如果满意，请给个好评哦，我们将全力为您打造舒适的新家。", data.OwnerName, UserHelper.getUser().roleName + UserHelper.getUser().trueName, data.JJName);
        view.showPerson(data.OwnerName, data.OwnerTel, message, data.Person);
        view.showList(data.DurationException);
    }


    @Override
    public void delayDate(String photosFolderId, String start, String end, String day, String reason) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_DELAY_DATE);
        params.addParameter("apiKey", "YOUR_API_KEY");
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("startDate", start);
        params.addParameter("endDate", end);
        params.addParameter("influenceDay", day);
        params.addParameter("reason", reason);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.showToast(response.msg);
                // After a successful post, the whole detail is fetched again so the view shows the
                // updated record.
                getDelayDetail();
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void getDelayReason(final TimeLimitResponse.TimeLimit item) {
        RequestParams params = new RequestParams(API.GET_QUALITY_STANDARD_LIST);
        params.addParameter("TypeId", 1);
        params.addParameter("UserId", UserHelper.getUser().id);
        XHttp.get(params, DelayReasonResponse.class, new RequestCallBack<DelayReasonResponse>() {
            @Override
            public void onSuccess(DelayReasonResponse response) {
                // The dialog opens before the status is checked. On a status other than 1 it still
                // opens with whatever datas came back, and a toast shows the server's msg.
                view.showDelayDialog(item, response.datas);
                if (response.status != 1) {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_QUALITY_STANDARD_LIST);
    }

    @Override
    public void delayStep(int photosId, int deid, String date, DelayReasonResponse.Reason item, GroupMemberResponse.Member member, String reason) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_DELAY_STEP);
        params.addParameter("photosFolderId", photosId);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("delayDate", date);
        if (member != null) {
            params.addParameter("aboutUserId", member.UserId);
        }
        if (item != null) {
            params.addParameter("standardId", item.Id);
        }
        params.addParameter("reason", reason);
        params.addParameter("DEID", deid);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only status 1 calls delaySuccess; any other status only shows the server's msg.
                if (response.status==1){
                    view.delaySuccess();
                }else{
                    view.showToast(response.msg);
                }

            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();

            }
        });
    }

    @Override
    public void destroy() {

    }
}
