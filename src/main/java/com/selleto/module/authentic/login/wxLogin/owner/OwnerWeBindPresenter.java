/*
 * Drives the binding screen's two actions. Each action reads its inputs from the view, calls
 * AuthenticManager asynchronously and reports back through an OnLoginListener. Both first require
 * a non-empty WeChat bind id; without one they toast and finish the screen. Otherwise they show
 * the loading dialog, which only the listener's onFinish hides. Success in either path opens the
 * main screen through view.start2Main, and failures or connection errors are shown as toasts.
 */
package com.selleto.module.authentic.login.wxLogin.owner;

import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.login.core.AuthenticManager;

public class OwnerWeBindPresenter extends OwnerWeBindContract.Presenter {

    public OwnerWeBindPresenter(OwnerWeBindContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void doBindWeChat() {
        // A missing account or password returns silently, with no toast or dialog, and before the
        // bind-id check is reached.
        if (StringUtils.isEmpty(view.getAccount(), view.getPwd()))
            return;

        if (StringUtils.isEmpty(view.getWeBindId())) {
            view.showToast("微信授权失败，请重试");
            view.finish();
            return;
        }

        view.showLoadingDialog();
        // The getters are read again at this point, so the trimmed text present at submit time is
        // what gets sent.
        AuthenticManager.ownerWeBind(view.getAccount(), view.getPwd(), view.getWeBindId(), new AuthenticManager.OnLoginListener() {
            @Override
            public void onSuccess() {
                view.start2Main();
            }

            @Override
            public void onFailed(String message) {
                view.showToast(message);
            }

            @Override
            public void onFinish() {
                // The dialog is hidden only here, not in onSuccess or onFailed, so the listener's
                // onFinish is what clears it.
                view.hindLoadingDialog();
            }

            @Override
            public void onNotBind() {

            }

            @Override
            public void onConnectFailed(String error){
                view.showToast(error);
            }
        });

    }

    @Override
    public void autoCreateAccount() {
        // No account or password is needed on this path; only the bind id, nickname and avatar URL
        // are passed on.
        if (StringUtils.isEmpty(view.getWeBindId())) {
            view.showToast("微信授权失败，请重试");
            view.finish();
            return;
        }
        view.showLoadingDialog();
        AuthenticManager.autoCreateOwner(view.getWeBindId(), view.getWeNickName(), view.getWeHeadUrl(), new AuthenticManager.OnLoginListener() {
            @Override
            public void onSuccess() {
                view.start2Main();
            }

            @Override
            public void onFailed(String message) {
                view.showToast(message);
            }

            @Override
            public void onConnectFailed(String error){
                view.showToast(error);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

            @Override
            public void onNotBind() {

            }
        });
    }

    @Override
    public void destroy() {

    }
}
