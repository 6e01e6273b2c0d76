/*
 * Person picker used by the after-sale assignment screen. It passes four roles, the logged-in
 * user's id and a select mode to BasePersonSelectorActivity, which does the listing and selecting.
 * It also adds a top-bar button that opens AddAfterSaleActivity.
 */
package com.selleto.module.aftersalelibrary.assign;

import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.aftersalelibrary.add.AddAfterSaleActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.person.BasePersonSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:人员选择
 */

public class AssignASPersonActivity extends BasePersonSelectorActivity {

    @Override
    protected List<Role> getNeedRoles() {
        // Built fresh on each call, so a caller that changes the returned list does not affect
        // later calls.
        List<Role> list = new ArrayList<>();
        list.add(Role.AFTER_SALE);
        list.add(Role.QUALITY_MANAGER);
        list.add(Role.JIAN_LI);
        list.add(Role.PROJECT_MANAGER);
        return list;
    }

    protected void initTitle() {
        super.initTitle();
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                Launcher.openActivity(AssignASPersonActivity.this, AddAfterSaleActivity.class);
            }
        });
    }

    @Override
    protected int getCurrentUserId() {
        // Read from UserHelper on each call, so it follows whoever is logged in at that moment.
        return UserHelper.getUser().id;
    }

    @Override
    protected int getSelectMode() {
        return 0;
    }


}
