/*
 * Loads and saves the inspector standards over HTTP for its view. Every request method first
 * checks connectivity and returns silently when offline, then shows the loading dialog, sends the
 * request, and hides the dialog in onFinish. A response with status 1 goes to the view:
 * refreshList after a load, editSuccess after a save. Any other status is passed to onError with
 * the server's msg, so the user sees the same 加载失败 toast as for a transport failure. start is the
 * entry point that triggers the load.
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

public class InspectorStandardManagerPresenter extends InspectorStandardManagerContract.Presenter {


    public InspectorStandardManagerPresenter(InspectorStandardManagerContract.View view) {
        super(view);
    }

    @Override
    public void createStandard(String content) {

    }


    @Override
    public void updateStandardIntro(int type, String intro) {

        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        // Shown only after the connectivity check so that an offline return never leaves the
        // dialog open; onFinish is what closes it.
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_UPDATE_SUPERSITION_STANDARD);
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (1 == response.status) {
                    view.editSuccess();
                    return;
                }
                onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast("加载失败：" + msg);

            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });

    }


    @Override
    public void updateStandardFine(List<InspectorStandardResponse.DatasBean> datas) {

        // A null or empty list returns before the connectivity check and dialog, so nothing is
        // sent and no message appears.
        if (datas == null || datas.size() == 0) {
            return;
        }

        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }

        // Only @Expose fields are written and nulls are kept, so each row becomes five keys; a row
        // with Key "a", Value "3" and the rest null yields Key "a", Title null, Intro null, Value
        // "3", Unit null in the JSON array.
        String strJson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create().toJson(datas);

        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_UPDATE_SUPERSITION_STANDARD);
        params.addParameter("userId", UserHelper.getUser().id);
        // The whole list travels as one JSON string in the strJson form parameter next to userId.
        params.addParameter("strJson", strJson);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (1 == response.status) {
                    view.editSuccess();
                    return;
                }
                onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast("加载失败：" + msg);

            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });


    }

    @Override
    public void start() {
        getStandardList();
    }

    private void getStandardList() {

        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_UPDATE_INSPECTOR_STANDARD);
        params.addParameter("UserId", UserHelper.getUser().id);
        XHttp.get(params, InspectorStandardResponse.class, new RequestCallBack<InspectorStandardResponse>() {
            @Override
            public void onSuccess(InspectorStandardResponse response) {
                // Logs the raw datas before the status check, so failed responses are logged too.
                Log.d("hyman", new Gson().toJson(response.datas) + "");
                if (1 == response.status) {
                    view.refreshList(response.datas);
                    return;
                }
                onError(FailedReason.SERVER_REPROT_ERROR, response.msg);

            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast("加载失败：" + msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, getClass().getName());
    }

    @Override
    public void destroy() {

    }
}
