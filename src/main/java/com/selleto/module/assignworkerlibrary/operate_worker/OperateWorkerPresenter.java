/*
 * Validates and posts the worker add or edit form, and loads an existing worker for editing.
 * workerId sets the mode: when it is empty the request is an add that carries roleName, otherwise
 * it is an update that carries grUserId. start loads the saved worker with the selectUser type and
 * passes it to the view.
 */
package com.selleto.module.assignworkerlibrary.operate_worker;

import android.text.TextUtils;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.FormValidationUtils;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class OperateWorkerPresenter extends OperateWorkerContract.Present {

    private String workerId;
    private String roleID;

    private final String API_KEY = "apikey";

    /**
     * ADD_WORKER_TYPE and MODIFY_TYPE_NAME are the same "types" key. Its value chooses add, update
     * or select on the server.
     */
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
    private final String RECOMMEND_TEL = "recommendTel";

    public OperateWorkerPresenter(OperateWorkerContract.View view, String workerId, String roleId) {
        super(view);
        this.workerId = workerId;
        roleID = roleId;
    }

    @Override
    public void checkUser(OperateWorkerActivity.UserParams userParams) {
        // The checks run in order: phone, nickname, then password. The first one that fails shows
        // a message and stops before posting.
        if (!isMobileNO(userParams.userTel)) {
            view.showMessage("输入的手机格式不正确！");
            return;
        }
        if (TextUtils.isEmpty(userParams.UserNickName)) {
            view.showMessage("用户名不能不填喔！");
            return;
        }
        // The six-character minimum applies only in add mode. When editing, an empty password
        // passes; for example workerId "12" with password "" goes straight to postUserInfo.
        if (userParams.UserPwd.length() < 6 && TextUtils.isEmpty(workerId)) {
            view.showMessage("密码不能太短喔！");
            return;
        }
        postUserInfo(userParams);
    }

    @Override
    public void postUserInfo(OperateWorkerActivity.UserParams userParams) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_REGIST_WORKER);
        params.addParameter(API_KEY, "YOUR_API_KEY");
        // Add mode sends the role name. Edit mode sends the worker id instead and no role name.
        if (TextUtils.isEmpty(workerId)) {
            params.addParameter(ADD_WORKER_TYPE, ADD_TYPE);
            params.addParameter(ADD_ROLE_NAME, userParams.roleName);
        } else {
            params.addParameter(ADD_WORKER_TYPE, MODIFY_TYPE);
            params.addParameter(WORKER_USER_ID, workerId);
        }
        params.addParameter(ADD_USER_TEL, userParams.userTel);
        params.addParameter(ADD_USER_QQ, userParams.userQQ);
        params.addParameter(ADD_USER_NICK_NAME, userParams.UserNickName);
        params.addParameter(ADD_USER_PWD, userParams.UserPwd);
        // roleid and recommendTel are sent only when they are non-empty.
        if (!TextUtils.isEmpty(userParams.roleId)) {
            params.addParameter(ADD_ROLE_ID, userParams.roleId);
        }
        if (!TextUtils.isEmpty(userParams.recommendTel)) {
            params.addParameter(RECOMMEND_TEL, userParams.recommendTel);
        }

        params.addParameter(ADD_USER_ID, userParams.userId);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.hindLoadingDialog();
                // setResult runs before the status check, so the caller gets result 400 even when
                // registration fails. A status other than 1 or 0 shows nothing.
                view.setResult();
                if (response.status == 1) {
                    view.showMessage(response.msg);
                    view.finish();
                } else if (response.status == 0) {
                    view.showDialog("注册失败，原因：“" + response.msg + "”。");
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                view.showMessage(failedReason.toString());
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
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_REGIST_WORKER);
        params.addParameter(WORKER_USER_ID, workerId);
        params.addParameter(ADD_WORKER_TYPE, GET_MODIFY_TYPE);
        // The response is parsed straight into WokerRegist, which has its own status and msg
        // fields.
        XHttp.get(params, WokerRegist.class, new RequestCallBack<WokerRegist>() {
            @Override
            public void onSuccess(WokerRegist wokerRegist) {
                if (wokerRegist.status == 1) {
                    view.setUserInfo(wokerRegist);
                } else {
                    view.showMessage(wokerRegist.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                view.showMessage(failedReason.toString());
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

    /**
     * Flat fields parsed from the selectUser response; setUserInfo uses the phone, nickname, QQ
     * and role name.
     */
    public class WokerRegist {

        public String msg;
        public int status;
        public String UserTel;
        public String UserNickName;
        public String UserQQ;
        public int RoleId;
        public String RoleName;
        public String UserId;
    }

    /**
     * Phone format check, delegated to FormValidationUtils.isMobile.
     */
    public static boolean isMobileNO(String mobiles) {
        return FormValidationUtils.isMobile(mobiles);
    }

    @Override
    public void destroy() {

    }
}
