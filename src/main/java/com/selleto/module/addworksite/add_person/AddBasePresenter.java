/*
 * Validates a PersonBean, submits it through AddBaseModel, and turns server replies into view
 * calls. checkData runs its checks in a fixed order and stops at the first failure with one
 * message, and only a bean that passes reaches doSubmit. getPersonData loads an existing person
 * for edit mode. registerOwner posts a separate owner registration. Each request shows the loading
 * dialog first, and the two model-backed calls hide it in onFinish.
 */
package com.selleto.module.addworksite.add_person;

import android.text.TextUtils;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.mvp.frame.MvpPresenter;
import com.selleto.lib.common.utils.FormValidationUtils;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class AddBasePresenter extends MvpPresenter<AddBaseModel, AddBaseContract.View> implements AddBaseContract.Presenter {
    @Override
    public void checkData(PersonBean bean) {

        // The check order decides which single message the user sees, for example an empty login
        // name is reported before a bad phone number.
        if (getIView().needInputAccount() && TextUtils.isEmpty(bean.account)) {
            getIView().showMessage("请输入登录名");
            return;
        }

        // The minimum of 6 applies only to adds with a visible password row, so "12345" fails when
        // adding but passes when editing.
        if (getIView().needInputPwd() && bean.pwd.length() < 6 && getIView().addOrEdit() == AddBaseActivity.OPERATION_ADD) {
            getIView().showMessage("密码不能小于6位噢");
            return;
        }

        if (TextUtils.isEmpty(bean.name)) {
            getIView().showMessage("请输入姓名");
            return;
        }

        if(FormValidationUtils.isIncludeCharacter(bean.name)){
            getIView().showMessage("姓名中不能包含特殊字符");
            return;
        }


        // The phone number is always validated, whatever rows the subclass shows.
        if (!FormValidationUtils.isMobile(bean.tel)) {
            getIView().showMessage("请输入正确的手机号码");
            return;
        }


        if (getIView().needSelectHeadman() && TextUtils.isEmpty(bean.headManId)) {
            getIView().showMessage("请选择组长");
            return;
        }

        if(getIView().needSelectGcb() &&TextUtils.isEmpty(bean.gcb)) {
            getIView().showMessage("请选择工程部");
            return;
        }

        if(getIView().needSelectSupervisor()&& TextUtils.isEmpty(bean.zuzhang)) {
            getIView().showMessage("请选择主管");
            return;
        }
        doSubmit(getIView().isBudgetClerk(),bean);
    }

    @Override
    public void doSubmit(boolean budgetClerk,PersonBean bean) {

        getIView().showLoadingDialog();
        // The endpoint URL, the mode and the user id all come from the view, so each subclass
        // picks its own target.
        mModel.addOrUpdatePerson(budgetClerk,bean, getIView().addOrEdit(), getIView().getUrl(), getIView().getUpdateUserId(), new RequestCallBack<AddBaseResponse>() {
            @Override
            public void onSuccess(AddBaseResponse result) {
                // With no result lists and status 0 the reply is dropped without a message.
                if (result.SJSAdd == null && result.JlAdd == null && result.status == 0) {
                    return;
                } else {
                    if (result.SJSAdd != null) {
                        // Only the first list entry is checked. IsTrue "1" means success and
                        // closes the screen, and any other value is shown as the message and falls
                        // through to the later checks, so several messages can appear.
                        if (result.SJSAdd.get(0).IsTrue.equals("1")) {
                            getIView().showMessage("添加成功");
                            getIView().closeActivity();
                            return;
                        } else {
                            getIView().showMessage(result.SJSAdd.get(0).IsTrue);
                        }
                    }
                    if (result.JlAdd != null) {
                        if (result.JlAdd.get(0).IsTrue.equals("1")) {
                            getIView().showMessage("添加成功");
                            getIView().closeActivity();
                            return;
                        } else {
                            getIView().showMessage(result.JlAdd.get(0).IsTrue);
                        }
                    }

                    // Status 1 shows the server message and closes, for example a reply with both
                    // lists null and status 1.
                    if (result.status == 1) {
                        getIView().showMessage(result.msg);
                        getIView().closeActivity();
                    } else {
                        getIView().showMessage(result.msg);
                    }
                }

            }

            @Override
            public void onError(FailedReason error, String e) {
                getIView().showMessage(error.toString());
            }

            @Override
            public void onFinish() {
                getIView().hindLoadingDialog();
            }
        });
    }

    @Override
    public void getPersonData() {
        getIView().showLoadingDialog();
        mModel.getPersonData(getIView().getUpdateUserId(), new RequestCallBack<AddBaseResponse.PersonResponse>() {
            @Override
            public void onSuccess(AddBaseResponse.PersonResponse result) {
                // Status 1 means the lookup worked and the form is filled; otherwise only the
                // server message is shown.
                if (result.status == 1) {
                    getIView().refreshView(result);
                } else {
                    getIView().showMessage(result.msg);
                }
            }

            @Override
            public void onError(FailedReason error, String e) {
                getIView().showMessage(error.toString());
            }

            @Override
            public void onFinish() {
                getIView().hindLoadingDialog();
            }
        });
    }

    @Override
    public void registerOwner(PersonBean bean, RequestCallBack<AddBaseResponse> back) {
        // The result goes straight to the caller's callback, so hiding this dialog is left to that
        // callback.
        getIView().showLoadingDialog();
        RequestParams params = new RequestParams(API.ADD_OWNER);
        params.addParameter("tel", bean.tel);
        params.addParameter("name", bean.name);
        params.addParameter("sex", bean.sex);
        params.addParameter("pwd", bean.pwd);
        XHttp.post(params, AddBaseResponse.class, back);
    }
}
