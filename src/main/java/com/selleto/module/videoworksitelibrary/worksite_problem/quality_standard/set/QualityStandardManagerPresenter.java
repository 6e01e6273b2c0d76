/*
 * Calls the quality standard endpoints for QualityStandardManagerActivity to fetch the list,
 * create a standard, change one standard's Intro and Fine, and post a batch of fines. Each call
 * first checks the connection and, when it is down, returns with no view callback. Otherwise it
 * shows the loading dialog and posts with the current user's id. On status 1 it calls refreshList,
 * addSuccess or editSuccess. Any other status is fed into the same callback's onError, so server
 * refusals and transport failures give the same 加载失败 toast, and onFinish hides the dialog. start()
 * is the entry point for loading, and the view calls it again after each success.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.set;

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
 * 质量问题标准设置
 */
public class QualityStandardManagerPresenter extends QualityStandardManagerContract.Presenter {


    public QualityStandardManagerPresenter(QualityStandardManagerContract.View view) {
        super(view);
    }


    @Override
    public void createStandard(String content) {
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        view.showLoadingDialog();
        RequestParams requestParams = new RequestParams(API.POST_ADD_QUALITY_STANDARD);
        requestParams.addParameter("userId", UserHelper.getUser().id);
        // A new standard is sent with TypeId 0 and Fine 0, so its fine stays 0 until it is changed
        // on the stepper and committed.
        requestParams.addParameter("TypeId", 0);
        requestParams.addParameter("Intro", content);
        requestParams.addParameter("Fine", 0);

        XHttp.post(requestParams, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (1 == baseResponse.status) {
                    // addSuccess lets the view close its popup and fetch the list again.
                    view.addSuccess();
                } else {
                    // Reusing this callback's onError gives the same toast, for example 加载失败：X for
                    // status 0 with msg X.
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

    /**
     * The standard's Fine is posted as it is next to the new Intro and the id.
     */
    @Override
    public void updateStandardIntro(int id, String content, int fine) {
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        view.showLoadingDialog();
        RequestParams requestParams = new RequestParams(API.POST_UPDATE_QUALITY_STANDARD);

        requestParams.addParameter("userId", UserHelper.getUser().id);
        requestParams.addParameter("Intro", content);
        requestParams.addParameter("Fine", fine);
        requestParams.addParameter("id", id);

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
    public void updateStandardFine(List<QualityStandardResponse.DatasBean> list) {
        // A null or empty list stops before the connection check, so no request, dialog or toast
        // follows.
        if (list == null || list.size() == 0) {
            return;
        }
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        // Only the @Expose fields of each row are sent: Id, UserId, Intro, Fine and TypeId. check,
        // getUserId and qaId stay local, and serializeNulls writes a null Intro as null instead of
        // leaving it out.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String strJson = gson.toJson(list);
        view.showLoadingDialog();
        // Unlike the single update, this request goes to the batch endpoint, with the JSON under
        // strJson.
        RequestParams requestParams = new RequestParams(API.POST_BATCH_UPDATE_QUALITY_STANDARD);
        requestParams.addParameter("userId", UserHelper.getUser().id);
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

        getStandardList();
    }

    private void getStandardList() {

        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        view.showLoadingDialog();
        // The list is fetched with a POST, and the user key is spelled UserId with a capital U.
        RequestParams requestParams = new RequestParams(API.GET_QUALITY_STANDARD_LIST);
        requestParams.addParameter("UserId", UserHelper.getUser().id);
        XHttp.post(requestParams, QualityStandardResponse.class, new RequestCallBack<QualityStandardResponse>() {
            @Override
            public void onSuccess(QualityStandardResponse response) {
                if (1 == response.status) {
                    // datas is passed to the view as received and replaces the adapter's rows.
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
        });
    }

}
