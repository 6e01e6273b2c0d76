/*
 * Configures the shared person selector: it offers the listed roles, including Role.ALL, and
 * passes the logged-in user's id as the current user. allowEmpty returns true and the select mode
 * is 0.
 */
package com.selleto.module.worksitelistlibrary.time_limit.list;

import com.selleto.lib.common.role.Role;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.person.BasePersonSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectPersonActivity extends BasePersonSelectorActivity {
    @Override
    protected List<Role> getNeedRoles() {
        // A new list is built on each call, in the order the roles are added.
        List<Role> roles = new ArrayList<>();
        roles.add(Role.ALL);
        roles.add(Role.MANAGER_GROUP);
        roles.add(Role.SUPER_MANAGER);
        roles.add(Role.DESIGNER);
        roles.add(Role.JIAN_LI);
        roles.add(Role.PROJECT_MANAGER);
        roles.add(Role.SALESMAN);
        roles.add(Role.SERVICE_MANAGER);
        roles.add(Role.BUDGET_CLERK);
        return roles;
    }

    @Override
    protected int getCurrentUserId() {
        return UserHelper.getUser().id;
    }

    @Override
    protected boolean allowEmpty() {
        return true;
    }

    @Override
    protected int getSelectMode() {
        return 0;
    }
}
