/*
 * Checks and encrypts the credentials from the bind form, then asks AuthenticManager to bind the
 * WeChat user to that account and passes the outcome back to the view. Both name and password go
 * through CryptoTools.encode first, so AuthenticManager gets Base64 DES ciphertext rather than the
 * typed text.
 */
package com.selleto.module.authentic.login.wxLogin;

import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.login.core.AuthenticManager;
import com.selleto.module.authentic.login.utils.CryptoTools;

public class BaseWXBindPresenter extends BaseWXBindContract.Presenter {

    public BaseWXBindPresenter(BaseWXBindContract.View view) {
        super(view);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void start() {
    }

    @Override
    public void bindWeChat(String userName, String password, String weBind, String nikeName, String headIMG) {
        // An empty name or password returns silently, before encryption or the loading dialog.
        if (StringUtils.isEmpty(userName, password)) return;
        String mUserName;
        String mPwd;

        // If the cipher cannot be built or either encode throws, the user gets a retry toast and
        // no request starts.
        try {
            CryptoTools tools = new CryptoTools();
            mUserName = tools.encode(userName);
            mPwd = tools.encode(password);
        } catch (Exception e) {
            e.printStackTrace();
            view.showToast("操作失败，请重试.");
            return;
        }

        // Shown only after encoding has succeeded, so the early returns above never leave a dialog
        // open; onFinish hides it.
        view.showLoadingDialog();

        AuthenticManager.weChatBindToAccount(mUserName, mPwd, weBind, nikeName, headIMG,
                new AuthenticManager.OnLoginListener() {
                    @Override
                    public void onSuccess() {
                        view.bindSuccess();
                    }

                    @Override
                    public void onFailed(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hindLoadingDialog();
                    }

                    @Override
                    public void onConnectFailed(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onNotBind() {
                        // Unlike the owner login, which ignores onNotBind, this flow shows a
                        // generic failure toast.
                        view.showToast("操作失败");
                    }
                }
        );
    }
}
