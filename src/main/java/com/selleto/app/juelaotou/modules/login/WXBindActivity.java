/*
 * Ends the bind screen with RESULT_OK, which LoginActivity treats as a completed login.
 */
package com.selleto.app.juelaotou.modules.login;

import com.selleto.module.authentic.login.wxLogin.BaseWXBindActivity;

public class WXBindActivity extends BaseWXBindActivity {
    @Override
    public void bindSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
