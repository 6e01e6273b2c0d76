/*
 * Screen for binding a WeChat login identity to an existing account: it collects a typed account
 * and password and reads the WeChat id, nickname and avatar URL from the launching Intent's
 * extras. OwnerWeBindPresenter is created in initVariable and pulls every value back through this
 * class's getters. The submit button asks the presenter to bind the typed account. The no-account
 * link asks it to create an account from the WeChat data alone, so the Activity itself only wires
 * views to presenter calls.
 */
package com.selleto.module.authentic.login.wxLogin.owner;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.authentic.R;

public abstract class OwnerWeBindActivity extends BaseActivity implements OwnerWeBindContract.View {

    /**
     * Intent extra keys that whoever starts this screen must fill; getWeBindId, getWeNickName and
     * getWeHeadUrl read them back, and a missing extra yields null.
     */
    public static final String EXTRA_WEBIND_ID = "EXTRA_WEBIND_ID";

    public static final String EXTRA_WEBIND_NICK_NAME = "EXTRA_WEBIND_NICK_NAME";

    public static final String EXTRA_WEBIND_HEAD_URL = "EXTRA_WEBIND_HEAD_URL";

    /**
     * Assigned in initVariable; the click listeners below dereference it, so it must exist before
     * either button can be tapped.
     */
    private OwnerWeBindContract.Presenter mPresenter;

    Button btn_submit;

    EditText et_account, et_pwd;
    ImageView iv_back;
    TextView tv_no_account;


    @Override
    public int getLayoutResId() {
        return R.layout.auth_activity_wx_bind;
    }

    @Override
    public void initVariable() {
        mPresenter = new OwnerWeBindPresenter(this);
    }

    @Override
    public void initView() {
        btn_submit = (Button) findView(R.id.btn_submit);
        et_account = (EditText) findView(R.id.et_account);
        et_pwd = (EditText) findView(R.id.et_pwd);
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_no_account = (TextView) findView(R.id.tv_no_account);

        // Runs after the findView calls because initTitle attaches a listener to iv_back, which is
        // still null before they run.
        initTitle();

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.doBindWeChat();
            }
        });

        tv_no_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.autoCreateAccount();
            }
        });


    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The shared top bar is hidden; this layout's own iv_back closes the screen instead.
        mTopBar.setVisibility(View.GONE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public String getAccount() {
        // The text is trimmed, so surrounding spaces are dropped before the presenter's empty
        // check; an input of "   " reaches it as an empty string.
        return et_account.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        return et_pwd.getText().toString().trim();
    }

    @Override
    public String getWeBindId() {
        // getStringExtra returns null when the extra was not supplied; the presenter treats an
        // empty id as an authorization failure and finishes the screen.
        return getIntent().getStringExtra(EXTRA_WEBIND_ID);
    }

    @Override
    public String getWeNickName() {
        return getIntent().getStringExtra(EXTRA_WEBIND_NICK_NAME);
    }

    @Override
    public String getWeHeadUrl() {
        return getIntent().getStringExtra(EXTRA_WEBIND_HEAD_URL);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(this, message);
    }
}
