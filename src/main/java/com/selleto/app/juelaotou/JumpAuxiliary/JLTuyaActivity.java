/*
 * Routes the doodle screen's shoot-page navigation to this app's JLShootPageActivity.
 */
package com.selleto.app.juelaotou.JumpAuxiliary;

import android.content.Intent;

import com.selleto.app.juelaotou.modules.worksite.JLShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.tuyalibrary.TuyaActivity;

/**
 * 界面跳转 中间件
 */

public class JLTuyaActivity extends TuyaActivity {
    /**
     * Passes the bundle under the "ShootPageBundle" extra and, unlike the chat picture screen,
     * does not finish itself.
     */
    @Override
    public void toShootPage(ShootPageBundle bundle) {
        Intent intent = new Intent(this, JLShootPageActivity.class);
        intent.putExtra("ShootPageBundle", bundle);
        startActivity(intent);
    }
}
