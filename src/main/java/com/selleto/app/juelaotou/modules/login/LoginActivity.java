/*
 * Supplies the app-specific parts of the shared login screen: the logo, the push token, toasts and
 * what happens after login. A WeChat login with no bound account goes to WXBindActivity for a
 * result. A successful bind comes back through onActivityResult into the same loginSuccess path as
 * a direct login.
 */
package com.selleto.app.juelaotou.modules.login;

import android.content.Intent;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.authentic.login.ui.BaseLoginActivity;
import com.selleto.module.authentic.login.wxLogin.BaseWXBindActivity;
import com.selleto.module.um.push.UmPushHelper;

public class LoginActivity extends BaseLoginActivity {

    @Override
    public void start2BindWXActivity(String openId, String nickname, String iconurl) {
        // The WeChat profile is passed under the key EXTRA_WECHAT_USER; REQUEST_BIND lets
        // onActivityResult pick out the reply from the bind screen.
        BaseWXBindActivity.WeChatUserBundle weChatUserBundle = new BaseWXBindActivity.WeChatUserBundle(openId, nickname, iconurl);
        Intent intent = new Intent(this, WXBindActivity.class);
        intent.putExtra("EXTRA_WECHAT_USER", weChatUserBundle);
        startActivityForResult(intent, REQUEST_BIND);
    }

    @Override
    public String getUmToken() {
        return UmPushHelper.deviceToken;
    }

    @Override
    public void loginSuccess() {
        ToastUtil.showMessage(LoginActivity.this, "登录成功");
        // 进入首页
        Intent intent = new Intent();
        // MainActivity is started before this screen finishes, and the EC and IM logins still run
        // in this same call after finish() is requested.
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
        //登录EC
        JLLoginManager.loginEC();
        //登录UM
        JLLoginManager.loginUM();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(LoginActivity.this, msg);
    }

    @Override
    public int getAppLogo() {
        return R.mipmap.app_logo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful bind (RESULT_OK) under REQUEST_BIND counts as a login.
        if (resultCode == RESULT_OK && requestCode == REQUEST_BIND) {
            loginSuccess();
        }
    }
}
