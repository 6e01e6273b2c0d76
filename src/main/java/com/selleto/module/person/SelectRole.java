/*
 * Mutable pair of a role and its checked state, used for a selectable role list.
 */
package com.selleto.module.person;

import com.selleto.lib.common.role.Role;

/**
 * 角色列表中的一项：角色及是否选中
 */
public class SelectRole {

    public Role role;
    public boolean isChecked;

    public SelectRole(Role role, boolean isChecked) {
        this.role = role;
        this.isChecked = isChecked;
    }
}
