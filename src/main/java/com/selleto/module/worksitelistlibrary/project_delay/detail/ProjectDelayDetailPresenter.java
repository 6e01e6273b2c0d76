/*
 * Loads one worksite's delay detail for the given jjId and pushes each part of the response into
 * the view. It also sends two write requests: recording a date delay and toggling a step's finish
 * flag. getDelayDetail is the read path, and handleData splits its payload into the name, date,
 * person, exception-header and list views. Both writes show a loading dialog and hide it in
 * onFinish. delayDate runs getDelayDetail again after its post, while doFinish flips the passed
 * item's flag in place and asks the view to redraw through setCompleteFinish.
 */
package com.selleto.module.worksitelistlibrary.project_delay.detail;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class ProjectDelayDetailPresenter extends ProjectDelayDetailContract.Presenter {
    public ProjectDelayDetailPresenter(ProjectDelayDetailContract.View view, int jjId) {
        super(view, jjId);
    }

    @Override
    public void getDelayDetail() {
        RequestParams params = new RequestParams(API.GET_PROJECT_DELAY_DETAIL);
        // jjId comes from the constructor through the base Presenter and is the only query
        // parameter sent.
        params.addParameter("jjid", jjId);
        XHttp.get(params, ProjectDelayDetailResponse.class, new RequestCallBack<ProjectDelayDetailResponse>() {
            @Override
            public void onSuccess(ProjectDelayDetailResponse response) {
                // Status 1 is success; any other status is routed into this callback's own
                // onError, so the user sees the same error dialog as for a transport failure,
                // carrying the server's msg.
                if (response.status == 1) {
                    handleData(response.datas);
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // Builds the message from the failure reason and the text joined by an underscore;
                // for example, reason R with msg "timeout" puts "R_timeout" inside the quotes.
                view.showLoadErrorDialog("获取数据失败，原因：“" + reason.toString() + "_" + msg + "”。");
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog and tells the view that loading ended, on both the
                // success and the error path.
                view.hindLoadingDialog();
                view.loadFinish();
            }
        }, API.GET_PROJECT_DELAY_DETAIL);
    }

    private void handleData(ProjectDelayDetailResponse.DatasBeanX data) {
        view.showWorksiteName(data.JJName);
        view.showGongQiDate(data.strDate, data.PbDateTime, data.startDays, data.shunyan_day);
        // Falls back to the worksite name when Week is empty
        String week = StringUtils.isEmpty(data.Week) ? data.JJName : data.Week;
        // The template has three positional slots: the owner name, a sender string made by joining
        // ZUname, the current user's roleName and trueName with no separator, and the week value
        // chosen above. UserHelper.getUser() is dereferenced twice here, so it must return a user.
        String intro = String.format("%1$s您好，我是%2$s刚刚为您进行了%3$s的验收，请您登录优宅平台或者登录微信进行查看，" +
                        "如果满意，请给个好评哦，我们将全力为您打造舒适的新家。",
                data.ownerName, data.ZUname + UserHelper.getUser().roleName + UserHelper.getUser().trueName, week);
        view.showPerson(data.ownerName, data.ownerTel, intro, data.person);
        // shunyan_day is passed both to the date header and to this second header.
        view.showHeader2(data.exception, data.shunyan_day);
        view.showList(data.datas);
    }


    @Override
    public void delayDate(String photosFolderId, String startDate, String endDate, String influenceDay, String reason) {
        view.showLoadingDialog();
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
                // Status is not checked here: the server's msg is toasted, and then the detail is
                // fetched again after any post that reaches onSuccess.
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
    public void doFinish(final ProjectDelayDetailResponse.DatasBeanX.DatasBean.GongqiBean item) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_DO_FINISH);
        params.addParameter("apiKey", "YOUR_API_KEY");
        params.addParameter("photosFolderId", item.photos_folder_id);
        params.addParameter("userId", UserHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.showToast(response.msg);
                if (response.status == 1) {
                    // Toggles the caller's string flag only when the server reports status 1: "1"
                    // becomes "0", and any other value, null included, becomes "1".
                    item.is_finish = "1".equals(item.is_finish) ? "0" : "1";
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                // Runs after success or failure, so the view redraws from the item whether or not
                // its flag changed.
                view.setCompleteFinish();
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }
}
