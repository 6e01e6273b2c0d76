/*
 * Plugs the quality-problem flow into the shared person selector by supplying its role filter, the
 * company user-list endpoint, the signed-in user's id and select mode 0.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.person_selection;

import com.selleto.lib.common.role.Role;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.person.BasePersonSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class QualityProblemPersonSelectorActivity extends BasePersonSelectorActivity{
    @Override
    protected List<Role> getNeedRoles() {
        // A fresh list is built on every call, with Role.ALL first and the specific roles after it
        // in this fixed order.
        List<Role> list = new ArrayList<>();
        list.add(Role.ALL);
        list.add(Role.MANAGER_GROUP);
        list.add(Role.SUPER_MANAGER);
        list.add(Role.QUALITY_MANAGER);
        list.add(Role.SALESMAN);
        list.add(Role.DESIGNER);
        list.add(Role.JIAN_LI);
        list.add(Role.PROJECT_MANAGER);
        list.add(Role.BUDGET_CLERK);
        return list;
    }

    @Override
    public String getRequestUrl() {
        return API.GET_COMPANY_USER_LIST_ZLWT;
    }

    @Override
    protected int getCurrentUserId() {
        // Reads the id straight from UserHelper.getUser(), so a signed-in user must exist whenever
        // this is called.
        return UserHelper.getUser().id;
    }

    @Override
    protected int getSelectMode() {
        return 0;
    }
}
