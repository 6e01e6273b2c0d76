/*
 * Runs the owner login and restores the last saved credentials into the view. login sends the
 * entered account, password and the view's getUmToken value to AuthenticManager.ownerLogin, then
 * maps each listener callback back onto the view. getLastUserAccountInfo reads the stored user
 * from OwnerUserHelper, decodes its name and password with CryptoTools, and hands them to the
 * view.
 */
package com.selleto.module.authentic.login.ui.owner;

import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.OwnerUserHelper;
import com.selleto.module.authentic.login.core.AuthenticManager;
import com.selleto.module.authentic.login.utils.CryptoTools;

public class OwnerLoginPresenter extends OwnerLoginContract.Presenter {

    public OwnerLoginPresenter(OwnerLoginContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void login() {
        String account = view.getAccount();
        String password = view.getPassword();

        // An empty account or password ends here silently, before the loading dialog is shown.
        if (StringUtils.isEmpty(account, password)) return;

        view.showLoadingDialog();
        AuthenticManager.ownerLogin(account, password, view.getUmToken(), new AuthenticManager.OnLoginListener() {
            @Override
            public void onSuccess() {
                view.loginSuccess();
            }

            @Override
            public void onFailed(String msg) {
                view.loginError(msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

            @Override
            public void onConnectFailed(String msg) {
                view.loginError(msg);
            }

            // onNotBind leaves the view untouched, so this outcome shows no message.
            @Override
            public void onNotBind() {

            }
        });
    }

    @Override
    public void getLastUserAccountInfo() {
        OwnerResponse.UserInfoBean user = OwnerUserHelper.getUser();
        if (user == null) return;

        // A decode failure, such as stored text that is not valid Base64 ciphertext, is only
        // logged, and the fields keep whatever they held.
        try {
            CryptoTools tools = new CryptoTools();

            String account = tools.decode(user.userName);
            String password = tools.decode(user.pwd);

            view.showLastUserAccountInfo(account, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
