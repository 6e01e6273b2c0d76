/*
 * Shows a form that collects an account and password for binding the WeChat user passed in the
 * launching Intent. initVariable reads a WeChatUserBundle stored under EXTRA_WECHAT_USER, copies
 * its weBind, userName and userImg into fields, and creates the BaseWXBindPresenter. The submit
 * button sends the trimmed credentials together with those three values to the presenter.
 * Subclasses decide what follows a successful bind by implementing bindSuccess.
 */
package com.selleto.module.authentic.login.wxLogin;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.authentic.R;

public abstract class BaseWXBindActivity extends BaseActivity implements BaseWXBindContract.View {

    BaseWXBindContract.Presenter mPresenter;

    EditText et_account;
    EditText et_pwd;
    Button btn_submit;

    /**
     * Intent extra key under which callers must put the WeChatUserBundle when starting a subclass.
     */
    public static final String EXTRA_WECHAT_USER = "EXTRA_WECHAT_USER";

    private String weiBind;
    private String userName;
    private String headImg;

    @Override
    public int getLayoutResId() {
        return R.layout.auth_activity_wx_bind;
    }

    @Override
    public void initVariable() {
        // Without the extra, the screen shows an error toast and finishes, and mPresenter is never
        // created.
        WeChatUserBundle bundle = getIntent().getParcelableExtra(EXTRA_WECHAT_USER);
        if (bundle == null) {
            showToast("参数错误");
            finish();
            return;
        }

        this.weiBind = bundle.weBind;
        this.userName = bundle.userName;
        this.headImg = bundle.userImg;

        mPresenter = new BaseWXBindPresenter(this);
    }

    @Override
    public void initView() {

        mTopBar.setVisibility(View.GONE);

        et_account = (EditText) findView(R.id.et_account);
        et_pwd = (EditText) findView(R.id.et_pwd);
        btn_submit = (Button) findView(R.id.btn_submit);
        findView(R.id.tv_no_account).setVisibility(View.GONE);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before sending, so surrounding spaces are dropped; the
                // presenter then returns with no message if either one is empty.
                mPresenter.bindWeChat(
                        et_account.getText().toString().trim(),
                        et_pwd.getText().toString().trim(),
                        weiBind, userName, headImg
                );
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onLoadingCancel() {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * The presenter calls this only from the success callback of the bind request.
     */
    @Override
    public abstract void bindSuccess();

    /**
     * Carries the three WeChat strings to this screen through the Intent; each may be null, since
     * Parcel writeString and readString accept null.
     */
    public static class WeChatUserBundle implements Parcelable {

        public String weBind;
        public String userName;
        public String userImg;

        public WeChatUserBundle(String weBind, String userName, String userImg) {
            this.weBind = weBind;
            this.userName = userName;
            this.userImg = userImg;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads fields in exactly this order, so adding or reordering a
            // field means changing both places.
            dest.writeString(this.weBind);
            dest.writeString(this.userName);
            dest.writeString(this.userImg);
        }

        protected WeChatUserBundle(Parcel in) {
            this.weBind = in.readString();
            this.userName = in.readString();
            this.userImg = in.readString();
        }

        /**
         * getParcelableExtra uses this CREATOR to rebuild the bundle from the Intent.
         */
        public static final Parcelable.Creator<WeChatUserBundle> CREATOR = new Parcelable.Creator<WeChatUserBundle>() {
            @Override
            public WeChatUserBundle createFromParcel(Parcel source) {
                return new WeChatUserBundle(source);
            }

            @Override
            public WeChatUserBundle[] newArray(int size) {
                return new WeChatUserBundle[size];
            }
        };
    }
}
