/*
 * Person selector over all staff roles, built on BasePersonSelectorActivity. The base screen is
 * given the role filter list, select mode 0 and the logged-in user's id. A plus button in the top
 * bar opens AllRoleForRegisterDialog, and the role picked there decides which add-person screen is
 * launched. handleSelectUser only defers to the base behaviour.
 */
package com.selleto.module.addworksite.selector.all_user_select;

import android.content.Intent;
import android.view.View;

import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.R;
import com.selleto.module.addworksite.add_person.add_budget_clerk.AddBudgetClerkActivity;
import com.selleto.module.addworksite.add_person.add_counsulor.AddCounsulorActivity;
import com.selleto.module.addworksite.add_person.add_designer.AddDesignerActivity;
import com.selleto.module.addworksite.add_person.add_jianli.AddJianLiActivity;
import com.selleto.module.addworksite.add_person.add_manager.AddManagerActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.person.BasePersonSelectorActivity;
import com.selleto.module.person.PersonListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择全部人员：
 * 设计师，销售，监理，项目经理，服务经理，预算员
 */

public class SelectAllPersonActivity extends BasePersonSelectorActivity {

    @Override
    protected void initTitle() {
        // The add button is registered before super.initTitle() runs the base title setup.
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                showAllRoleDialog();
            }
        });
        super.initTitle();
    }

    @Override
    protected List<Role> getNeedRoles() {
        List<Role> roles = new ArrayList<>();
        // The list starts with Role.ALL and then six specific roles. SERVICE_MANAGER is listed
        // here, but the register dialog has no box for it.
        roles.add(Role.ALL);
        roles.add(Role.DESIGNER);
        roles.add(Role.SALESMAN);
        roles.add(Role.JIAN_LI);
        roles.add(Role.PROJECT_MANAGER);
        roles.add(Role.SERVICE_MANAGER);
        roles.add(Role.BUDGET_CLERK);
        return roles;
    }

    @Override
    protected int getSelectMode() {
        return 0;
    }

    @Override
    protected int getCurrentUserId() {
        // Reads the logged-in user on each call, so UserHelper.getUser() must return a user at
        // this point.
        return UserHelper.getUser().id;
    }

    @Override
    protected void handleSelectUser(List<PersonListResponse.UserListBean> selectUsers) {
        super.handleSelectUser(selectUsers);
    }

    private void showAllRoleDialog() {
        AllRoleForRegisterDialog dialog = new AllRoleForRegisterDialog(this);
        View view = View.inflate(this, R.layout.dialog_all_role_for_register, null);
        dialog.setView(view);
        dialog.show();
        // Setting the listener after show() still works, because commitData reads it only when a
        // role is tapped.
        dialog.setOnCommitListener(new AllRoleForRegisterDialog.OnCommitListener() {
            @Override
            public void onCommit(Role role) {
                Intent intent = new Intent();
                // Roles are matched by getCode(). For example, tapping the budget-clerk box yields
                // Role.BUDGET_CLERK, whose code matches the last branch and opens
                // AddBudgetClerkActivity.
                if (Role.DESIGNER.getCode() == role.getCode()) {
                    intent.setClass(SelectAllPersonActivity.this, AddDesignerActivity.class);
                } else if (Role.SALESMAN.getCode() == role.getCode()) {
                    intent.setClass(SelectAllPersonActivity.this, AddCounsulorActivity.class);
                } else if (Role.JIAN_LI.getCode() == role.getCode()) {
                    intent.setClass(SelectAllPersonActivity.this, AddJianLiActivity.class);
                } else if (Role.PROJECT_MANAGER.getCode() == role.getCode()) {
                    intent.setClass(SelectAllPersonActivity.this, AddManagerActivity.class);
                } else if (Role.BUDGET_CLERK.getCode() == role.getCode()) {
                    intent.setClass(SelectAllPersonActivity.this, AddBudgetClerkActivity.class);
                }
                // Started with startActivity, so no result returns to this screen after a person
                // is added.
                startActivity(intent);
            }
        });
    }
}
