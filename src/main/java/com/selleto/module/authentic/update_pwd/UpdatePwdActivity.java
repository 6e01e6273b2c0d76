/*
 * Change-password screen that exposes three trimmed password fields to UpdatePwdPresenter and
 * forwards the submit button's click to presenter.submit(). Validation, the request and the result
 * handling all happen in the presenter, which reads the fields back through the getters here. The
 * layout's top bar is kept and titled, unlike the binding screen.
 */
package com.selleto.module.authentic.update_pwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.module.authentic.R;

/**
 * 修改密码
 */
public abstract class UpdatePwdActivity extends BaseActivity implements UpdatePwdContract.View {

    /**
     * Assigned in initVariable; the submit listener calls it, so it must exist before the button
     * is tapped.
     */
    UpdatePwdContract.Presenter presenter;
    EditText etOldPwd, etNewPwd, etConfirmPwd;
    Button btnSubmit;

    @Override
    public int getLayoutResId() {
        return R.layout.auth_activity_update_pass;
    }

    @Override
    public void initVariable() {
        presenter = new UpdatePwdPresenter(this);
    }

    @Override
    public void initView() {
        // Called before the fields are looked up, which works because initTitle here only touches
        // mTopBar.
        initTitle();
        etOldPwd = (EditText) findView(R.id.et_old_pwd);
        etNewPwd = (EditText) findView(R.id.et_new_pwd);
        etConfirmPwd = (EditText) findView(R.id.et_confirm_pwd);
        btnSubmit = (Button) findView(R.id.btn_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submit();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("修改密码");
    }

    @Override
    public void initData() {

    }

    @Override
    public String getOldPwd() {
        // Trimming means a password with surrounding spaces is validated and sent without them, so
        // " abc123 " counts as six characters.
        return etOldPwd.getText().toString().trim();
    }

    @Override
    public String getNewPwd() {
        return etNewPwd.getText().toString().trim();
    }

    @Override
    public String getConfirmPwd() {
        return etConfirmPwd.getText().toString().trim();
    }
}
