/*
 * Loads the supervision inspection standards for the list screen and posts edited rows back, with
 * each request following the same steps. It returns early when NetUtils reports no connection,
 * then shows the loading dialog, sends the request with the current user's id and, on a status of
 * 1, calls back into the view. Any other status is routed into the same callback's onError, so a
 * server refusal and a transport failure both end in one toast, and onFinish hides the dialog.
 * Loading starts from start(), and edits arrive from the view together with the rows its adapter
 * holds.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import android.util.Log;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 监理检查设置
 */
public class SupersitionStandardManagerPresenter extends SupervisionStandardManagerContract.Presenter {


    public SupersitionStandardManagerPresenter(SupervisionStandardManagerContract.View view) {
        super(view);
    }


    @Override
    public void createStandard(String content) {

    }


    @Override
    public void updateStandardIntro(int id, String content) {
        // Without a connection the method returns before showing the dialog, so the view gets no
        // callback at all.
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        view.showLoadingDialog();
        RequestParams requestParams = new RequestParams(API.POST_UPDATE_SUPERSITION_STANDARD);

        requestParams.addParameter("userId", UserHelper.getUser().id);

        XHttp.post(requestParams, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Only a status of 1 counts as success; any other value, for example 0 with msg X,
                // goes to onError below and shows 加载失败：X.
                if (1 == baseResponse.status) {
                    view.editSuccess();
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, baseResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String throwable) {
                view.showToast("加载失败：" + throwable);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

        });

    }

    @Override
    public void updateStandardFine(List<SupercitionStandardResponse.DatasBean> list) {
        // A null or empty list returns even before the connection check, so no request, dialog or
        // toast follows.
        if (list == null || list.size() == 0) {
            return;
        }
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        // Only @Expose fields of each row are written, and serializeNulls keeps a field whose
        // value is null as an explicit null instead of dropping it.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String strJson = gson.toJson(list);
        view.showLoadingDialog();
        RequestParams requestParams = new RequestParams(API.POST_UPDATE_SUPERSITION_STANDARD);
        requestParams.addParameter("userId", UserHelper.getUser().id);
        // The whole list travels as one JSON string under the key strJson, next to userId.
        requestParams.addParameter("strJson", strJson);
        XHttp.post(requestParams, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (1 == baseResponse.status) {
                    view.editSuccess();
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, baseResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String throwable) {
                view.showToast("加载失败：" + throwable);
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


    @Override
    public void start() {

        // The view calls start from initData, and initData runs again after each successful edit,
        // so this fetch also reloads the list after a save.
        getStandardList();
    }

    private void getStandardList() {

        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        view.showLoadingDialog();
        // Unlike the update calls, this request is a GET, and its user key is spelled UserId with
        // a capital U.
        RequestParams requestParams = new RequestParams(API.GET_UPDATE_SUPERSITION_STANDARD);
        requestParams.addParameter("UserId", UserHelper.getUser().id);
        XHttp.get(requestParams, SupercitionStandardResponse.class, new RequestCallBack<SupercitionStandardResponse>() {
            @Override
            public void onSuccess(SupercitionStandardResponse response) {
                Log.d("devtag", new Gson().toJson(response.datas) + "");
                if (1 == response.status) {

                    // The rows go to the view unchanged, and it hands them to its adapter.
                    view.refreshList(response.datas);
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String throwable) {
                view.showToast("加载失败：" + throwable);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, this.getClass().getName());
    }

}
