/*
 * Validates the three password fields and, when they pass, posts the user id with the old and new
 * passwords to API.POST_UPDATE_PWD through XHttp. The loading dialog is shown before the request
 * and hidden in onFinish. A response status of 1 calls view.updateSuccess(), and any other status
 * shows the server's msg. Transport errors show the FailedReason text joined to the error message
 * with an underscore.
 */
package com.selleto.module.authentic.update_pwd;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class UpdatePwdPresenter extends UpdatePwdContract.Presenter {

    public UpdatePwdPresenter(UpdatePwdContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void submit() {
        if (!validateInput())
            return;

        view.showLoadingDialog();
        // The confirmation field is not sent; it is only compared locally in validateInput.
        RequestParams params = new RequestParams(API.POST_UPDATE_PWD);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("UserId", view.getCurrentUserId());
        params.addParameter("oPwd", view.getOldPwd());
        params.addParameter("nPwd", view.getNewPwd());
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    view.updateSuccess();
                } else {
                    view.showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMessage) {
                view.showToast(reason.toString() + "_" + errorMessage);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: emptiness (no toast), then
     * mismatch, then length. For example, new "abc12" with confirm "abc12" passes the match but
     * fails at 5 < 6, while "abc123" against "abc124" fails on the mismatch before length is
     * checked.
     */
    private boolean validateInput() {
        if (StringUtils.isEmpty(view.getNewPwd(), view.getOldPwd(), view.getConfirmPwd()))
            return false;

        if (!view.getNewPwd().equals(view.getConfirmPwd())) {
            view.showToast("两次密码输入不一致");
            return false;
        }

        // Length counts the characters of the trimmed text, so exactly six is accepted.
        if (view.getNewPwd().length() < 6) {
            view.showToast("密码不能少于6位数");
            return false;
        }

        return true;
    }
}
