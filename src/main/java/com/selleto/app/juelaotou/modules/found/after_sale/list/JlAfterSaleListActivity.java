/*
 * Opens the photo page for an after-sale list entry and supplies the base list screen with the
 * role and id of the logged-in user. When an entry is chosen, its ids and the user's duty and id
 * are packed into a bundle and passed under the "ShootPageBundle" extra.
 */
package com.selleto.app.juelaotou.modules.found.after_sale.list;

import android.content.Intent;

import com.selleto.lib.common.role.Role;
import com.selleto.module.aftersalelibrary.BaseAfterSaleListActivity;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.aftersalelibrary.shoot.AfterSaleListResponse;
import com.selleto.module.authentic.UserHelper;

public class JlAfterSaleListActivity extends BaseAfterSaleListActivity {
    @Override protected Role getUserRole() {
        return Role.getRole(UserHelper.getUser().userDuty);
    }

    @Override protected int getUserid() {
        return UserHelper.getUser().id;
    }

    @Override public void start2SaleInfo(AfterSaleListResponse.AfterListBean item) {
        Intent intent = new Intent(JlAfterSaleListActivity.this, AFShootActivity.class);
        AFShootActivity.ShootPageBundle bundle = new AFShootActivity.ShootPageBundle();
        // Appending an empty string turns the numeric ids into text. The entry's PhotosFolderId is
        // sent as the page's stepId.
        bundle.JJId = item.JJId + "";
        bundle.stepId = item.PhotosFolderId + "";
        bundle.isUploadLocation = false;
        bundle.userDuty = UserHelper.getUser().userDuty;
        bundle.userId = UserHelper.getUser().id;
        intent.putExtra("ShootPageBundle", bundle);
        startActivity(intent);
    }
}
