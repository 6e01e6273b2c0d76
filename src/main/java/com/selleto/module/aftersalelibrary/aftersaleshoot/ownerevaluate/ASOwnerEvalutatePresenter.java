/*
 * Loads and submits the owner evaluation for one after-sale photo folder on behalf of the fragment
 * view. initVariable must run first, because it copies the ids and role from the ShootPageBundle.
 * Both requests use mStepId, and the submit also sends JJId. Load results go to setLayoutValue or
 * showLoadErrorDialog; submit results go to showDialog and, on success,
 * submitOwnerEvaluateSuccess.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.ownerevaluate;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.aftersalelibrary.detail.AfterSaleDetailResponse;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class ASOwnerEvalutatePresenter extends ASOwnerEvaluateContract.Presenter {
    /**
     * Also read directly by the fragment and sent a second time as "pid".
     */
    protected String JJId;
    protected String mStepId;
    /**
     * The fragment compares this with Role.OWNER.getCode() to choose between the owner layout and
     * the other-role layout.
     */
    protected int userDuty;
    protected int userId;
    protected int step;

    public ASOwnerEvalutatePresenter(ASOwnerEvaluateContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void initVariable(AFShootActivity.ShootPageBundle shootPageBundle) {
        this.JJId = shootPageBundle.JJId;
        this.mStepId = shootPageBundle.stepId;
        this.userDuty = shootPageBundle.userDuty;
        this.userId = shootPageBundle.userId;
        this.step = shootPageBundle.step;
    }

    /**
     * Holds the most recently loaded record; it is replaced only on a status-1 response.
     */
    AfterSaleDetailResponse.AfterSale afterSale;

    @Override
    public void getOwnerEvaluate() {
        RequestParams params = new RequestParams(API.AFTER_SALE_INFO);
        params.addBodyParameter("photosFolderId", mStepId);
        XHttp.get(params, AfterSaleDetailResponse.class, new RequestCallBack<AfterSaleDetailResponse>() {
            @Override
            public void onSuccess(AfterSaleDetailResponse data) {
                // Status 1 means success. Any other status is routed to this callback's own
                // onError, so the user gets the same reload dialog; data.msg is not shown there.
                if (data.status == 1) {
                    afterSale = data.info;
                    view.setLayoutValue(afterSale);
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, data.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                view.showLoadErrorDialog("获取业主评价数据失败");
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog after success or failure. This method does not show one
                // itself.
                view.hindLoadingDialog();
            }
        }, API.AFTER_SALE_INFO);

    }


    @Override
    public void submitOwnerEvaluate( String assessScore, String assess, String pid, String content) {
        // Every callback path below hides this dialog, and success or error is followed by
        // onFinish, so the hide runs more than once.
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.SUBMIT_OWNER_EVALUATE);
        params.addParameter("apikey", "YOUR_API_KEY");//秘钥
        params.addParameter("jjid", JJId);
        params.addParameter("PhotosFolderId", mStepId);
        params.addParameter("assessScore", assessScore);//评分
        params.addParameter("assess", assess);//评价等级
        params.addParameter("pid", pid);
        params.addParameter("content", content);//评价

        XHttp.post(params, EvaluteResponse.class, new RequestCallBack<EvaluteResponse>() {
            @Override
            public void onSuccess(EvaluteResponse data) {
                view.hindLoadingDialog();
                // Expects PJAdd to hold at least one element. Success means its first IsTrue
                // equals "1"; any other value goes to onError and shows the failure dialog.
                String istrue = data.getPJAdd().get(0).getIsTrue();
                if (istrue.equals("1")) {
                    view.showDialog("评价数据提交成功。");
                    view.submitOwnerEvaluateSuccess();
                } else {
                    onError(FailedReason.UNKNOW, "");
                }

            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                view.showDialog("评价数据提交失败。");
                view.hindLoadingDialog();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void onSubmitEvaluate(UploadStateChangedEvent event) {

    }
}
