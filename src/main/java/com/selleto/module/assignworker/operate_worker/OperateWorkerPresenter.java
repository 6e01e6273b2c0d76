/*
 * Validates and sends the worker form, and in edit mode loads the worker being edited. A null or
 * empty workerId given to the constructor means a new worker. Otherwise the same endpoints are
 * called with grUserId and a different "types" action value. checkUser runs the field checks in
 * order and only then calls postUserInfo, while getUserInfo, started through start, sends its
 * result to the view's setUserInfo. Every outcome reaches the user through the view's messages,
 * dialog, result code and finish.
 */
package com.selleto.module.assignworker.operate_worker;

import android.text.TextUtils;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.FormValidationUtils;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class OperateWorkerPresenter extends OperateWorkerContract.Present {

    /**
     * Parameter keys and action values. ADD_WORKER_TYPE and MODIFY_TYPE_NAME are the same "types"
     * key, whose value (addgz, updateUser or selectUser) chooses the server action.
     */
    private final String API_KEY = "apikey";
    private final String ADD_WORKER_TYPE = "types";
    private final String ADD_ROLE_NAME = "roleName";
    private final String ADD_USER_TEL = "userTel";
    private final String ADD_USER_QQ = "userQQ";
    private final String ADD_USER_NICK_NAME = "UserNickName";
    private final String ADD_USER_PWD = "UserPwd";
    private final String ADD_ROLE_ID = "roleid";
    private final String ADD_USER_ID = "UserId";
    private final String ADD_TYPE = "addgz";
    private final String MODIFY_TYPE = "updateUser";
    private final String WORKER_USER_ID = "grUserId";
    private final String MODIFY_TYPE_NAME = "types";
    private final String GET_MODIFY_TYPE = "selectUser";
    /**
     * Null or empty in add mode; it decides the action in postUserInfo and lifts the password
     * length rule.
     */
    private String workerId;
    private String roleID;
    private final String RECOMMEND_TEL = "recommendTel";

    public OperateWorkerPresenter(OperateWorkerContract.View view, String id, String roleID) {
        super(view);
        this.workerId = id;
        this.roleID = roleID;

    }

    @Override
    public void checkUser(OperateWorkerActivity.UserParams params) {
        // Checks run in order and stop at the first failure: phone format, then a non-empty name,
        // then the password.
        if (isMobileNO(params.userTel)) {

            if (!TextUtils.isEmpty(params.UserNickName)) {

                // Needs at least 6 characters only for a new worker: for example, "12345" is
                // refused when adding, while an empty password passes when editing. UserPwd must
                // not be null here.
                if (params.UserPwd.length()>=6||!TextUtils.isEmpty(workerId)) {

                    postUserInfo(params);

                } else{

                    view.showMessage("密码不能太短喔！");
                }
            } else {

                view.showMessage("用户名不能不填喔！");
            }

        } else{

            view.showMessage("输入的手机格式不正确！");
        }
    }

    @Override
    public void postUserInfo(OperateWorkerActivity.UserParams params) {
        view.showLoadingDialog();
        RequestParams registParams = new RequestParams(API.POST_REGIST_WORKER);
        registParams.addParameter(API_KEY, "YOUR_API_KEY");
        // Adding sends the addgz action and the role name; editing sends updateUser and the worker
        // id instead, without the role name.
        if (TextUtils.isEmpty(workerId)) {
            registParams.addParameter(ADD_WORKER_TYPE, ADD_TYPE);
            registParams.addParameter(ADD_ROLE_NAME, params.roleName);
        } else {
            registParams.addParameter(ADD_WORKER_TYPE, MODIFY_TYPE);
            registParams.addParameter(WORKER_USER_ID, workerId);
        }
        registParams.addParameter(ADD_USER_TEL, params.userTel);
        registParams.addParameter(ADD_USER_QQ, params.userQQ);
        registParams.addParameter(ADD_USER_NICK_NAME, params.UserNickName);
        registParams.addParameter(ADD_USER_PWD, params.UserPwd);
        // roleid and recommendTel are sent only when non-empty, so an edit without a new type
        // choice leaves the role off the request.
        if (!TextUtils.isEmpty(params.roleId)) {

            registParams.addParameter(ADD_ROLE_ID, params.roleId);
        }
        if (!TextUtils.isEmpty(params.recommendTel)) {

            registParams.addParameter(RECOMMEND_TEL, params.recommendTel);
        }
        // UserId is the logged-in user's id, filled in by the activity, not the worker's id.
        registParams.addParameter(ADD_USER_ID, params.userId);

        XHttp.post(registParams, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse value) {
                view.hindLoadingDialog();
                // The result code is set before the status is checked, so the caller gets it on
                // failure too.
                view.setResult();

                // Status 1 shows the message and closes the screen, status 0 shows the reason in a
                // dialog, and any other status shows nothing.
                if (value.status == 1) {

                    view.showMessage(value.msg);
                    view.finish();
                } else if (value.status == 0) {

                    view.showDialog("注册失败，原因：" + "“" + value.msg + "”。");
                }
            }

            @Override
            public void onError(FailedReason ex, String msg) {
                view.showMessage(ex.toString());
                view.hindLoadingDialog();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });

    }

    @Override
    public void getUserInfo() {
        // Requests the worker's stored details with the selectUser action; only status 1 fills the
        // form.
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_REGIST_WORKER);
        params.addParameter(WORKER_USER_ID, workerId);
        params.addParameter(MODIFY_TYPE_NAME, GET_MODIFY_TYPE);
        XHttp.get(params, WokerRegist.class, new RequestCallBack<WokerRegist>() {
            @Override
            public void onSuccess(WokerRegist user) {
                if (user.status == 1) {
                    view.setUserInfo(user);
                } else {
                    view.showMessage(user.msg);
                }
            }

            @Override
            public void onError(FailedReason ex, String msg) {
                view.showMessage(ex.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_REGIST_WORKER);

    }

    @Override
    public void start() {
        getUserInfo();

    }

    @Override
    public void destroy() {

    }

    /**
     * Phone check used by checkUser, delegated to FormValidationUtils.
     */
    public static boolean isMobileNO(String mobiles) {
        return FormValidationUtils.isMobile(mobiles);
    }

    /**
     * Parse target for the selectUser reply: status and msg plus the worker's stored fields.
     * setUserInfo reads only the tel, nickname, QQ and role name.
     */
    public class WokerRegist {

        public int status;
        public String msg;
        public String UserId;
        public String UserTel;
        public String UserQQ;
        public String UserNickName;
        public int RoleId;
        public String RoleName;
    }
}
