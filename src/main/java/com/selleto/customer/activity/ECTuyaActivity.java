/*
 * Sends the doodle screen's return trip to ECShootPageActivity, forwarding the given
 * ShootPageBundle unchanged under "ShootPageBundle", the key ECInternalEvaluationActivity also
 * uses.
 */
package com.selleto.customer.activity;

import android.content.Intent;

import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.tuyalibrary.TuyaActivity;

/**
 * @Description:涂鸦，自定义跳转自定义晒坊
 */

public class ECTuyaActivity extends TuyaActivity {
    @Override
    public void toShootPage(ShootPageBundle bundle) {
        Intent intent=new Intent(this,ECShootPageActivity.class);
        intent.putExtra("ShootPageBundle",bundle);
        startActivity(intent);
    }
}
