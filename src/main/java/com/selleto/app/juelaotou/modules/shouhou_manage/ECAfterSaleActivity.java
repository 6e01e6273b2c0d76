/*
 * Supplies the shared after-sale list with the logged-in user's role and id, and opens the shoot
 * screen for a chosen after-sale item.
 */
package com.selleto.app.juelaotou.modules.shouhou_manage;

import android.content.Intent;

import com.selleto.lib.common.role.Role;
import com.selleto.module.aftersalelibrary.BaseAfterSaleListActivity;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.aftersalelibrary.shoot.AfterSaleListResponse;
import com.selleto.module.authentic.UserHelper;

/**
 * 售后管理
 */

public class ECAfterSaleActivity extends BaseAfterSaleListActivity {
    @Override
    protected Role getUserRole() {
        return Role.getRole(UserHelper.getUser().userDuty);
    }

    @Override
    protected int getUserid() {
        return UserHelper.getUser().id;
    }

    @Override
    public void start2SaleInfo(AfterSaleListResponse.AfterListBean bean) {
        // JJId and PhotosFolderId are turned into strings, and the photos folder id is used as the
        // step id. Location upload is off for these shoots.
        startShoot(bean.JJId + "", bean.PhotosFolderId + "", bean.JJName, false);
    }


    public void startShoot(String jjId, String stepId, String jjName, boolean isUploadLocation) {
        Intent intent = new Intent(this, AFShootActivity.class);
        AFShootActivity.ShootPageBundle bundle = new AFShootActivity.ShootPageBundle();
        bundle.JJId = jjId;
        bundle.stepId = stepId;
        bundle.isUploadLocation = isUploadLocation;
        // Role and user id are read again from the current user at launch, not taken from the list
        // item.
        bundle.userDuty = UserHelper.getUser().userDuty;
        bundle.userId = UserHelper.getUser().id;
        intent.putExtra("ShootPageBundle", bundle);
        startActivity(intent);
    }
}
