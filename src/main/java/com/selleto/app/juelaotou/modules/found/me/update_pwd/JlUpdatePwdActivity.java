/*
 * After a successful password change, logs the user out and sends them back to login. Whether
 * logout succeeds or fails, the stored password is reset and the same toast is shown. Success
 * opens LoginActivity in a fresh task, while failure restarts the whole application. The current
 * user's id comes from UserHelper's logged-in user.
 */
package com.selleto.app.juelaotou.modules.found.me.update_pwd;

import android.content.Intent;

import com.selleto.app.juelaotou.APP;
import com.selleto.app.juelaotou.modules.login.JLLoginManager;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.update_pwd.UpdatePwdActivity;

public class JlUpdatePwdActivity extends UpdatePwdActivity {
    @Override
    public void updateSuccess() {
        JLLoginManager.logout(new JLLoginManager.OnLogoutListener() {
            @Override
            public void onSuccess() {
                showToast("修改成功，请重新登录");
                UserHelper.resetPwd();
                Intent intent = new Intent();
                intent.setClass(JlUpdatePwdActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every earlier activity, so Back cannot
                // return to screens that needed the old login.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailed(String msg) {
                showToast("修改成功，请重新登录");
                UserHelper.resetPwd();
                APP.app.restartApplication();
            }
        });
    }

    @Override
    public int getCurrentUserId() {
        return UserHelper.getUser().id;
    }
}
