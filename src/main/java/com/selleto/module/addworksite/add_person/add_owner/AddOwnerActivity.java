/*
 * Adapts the shared add-person form for property owners and submits through the presenter's
 * registerOwner. On submit, it copies the form into personBean and sends it. A status of 1 shows a
 * success message, sets result code 10001 and closes. Any other status is routed to onError with
 * the server's msg. The loading dialog is hidden in onFinish.
 */
package com.selleto.module.addworksite.add_person.add_owner;

import android.view.View;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.addworksite.add_person.AddBaseActivity;
import com.selleto.module.addworksite.add_person.AddBasePresenter;
import com.selleto.module.addworksite.add_person.AddBaseResponse;
import com.selleto.module.api.API;

/**
 * 业主
 */
public class AddOwnerActivity extends AddBaseActivity<AddBasePresenter> {

    @Override
    public String getActivityTitle() {
        return operationType == 1 ? "修改业主" : "添加业主";
    }

    @Override
    public String getUrl() {
        return API.ADD_OWNER;
    }

    @Override
    public void initView() {
        super.initView();
        tr_account.setVisibility(View.GONE);
        tr_qq.setVisibility(View.GONE);
        tr_choose.setVisibility(View.GONE);
        tr_store.setVisibility(View.GONE);
        tr_headman.setVisibility(View.GONE);
        // Setting this listener replaces any click handler already set on btn_submit.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setPersonBean has to run first so personBean holds the current form values
                // before it is sent.
                setPersonBean();
                mPresenter.registerOwner(personBean, new RequestCallBack<AddBaseResponse>() {
                    @Override
                    public void onSuccess(AddBaseResponse addBaseResponse) {
                        if (1 == addBaseResponse.status) {
                            showMessage("添加成功.");
                            // Result code 10001 is set only on this success branch.
                            setResult(10001);
                            finish();
                        } else {
                            // A status other than 1 reuses the error path, so the user sees the
                            // server's msg after the failure prefix.
                            onError(FailedReason.SERVER_REPROT_ERROR, addBaseResponse.msg);
                        }
                    }

                    @Override
                    public void onError(FailedReason failedReason, String s) {
                        showMessage("操作失败：" + s);
                    }

                    @Override
                    public void onFinish() {
                        hindLoadingDialog();
                    }
                });
            }
        });
    }
}
