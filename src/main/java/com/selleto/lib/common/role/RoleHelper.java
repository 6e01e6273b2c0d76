/*
 * Maps a role id to a Role through a fixed switch covering eight ids, with INVALIDATE for the
 * rest, and exposes the matching display name.
 */
package com.selleto.lib.common.role;

/**
 * <pre>
 *     function : 角色id 转 角色
 * </pre>
 */
public class RoleHelper {


    public static Role getRoleById(int roleId) {
        switch (roleId) {
            case 13:
                return Role.DESIGNER;
            case 14:
                return Role.JIAN_LI;
            case 32:
                return Role.SALESMAN;
            case 16:
                return Role.COMPANY;
            case 55:
                return Role.SETTER;
            case 35:
                return Role.PROJECT_MANAGER;
            case 56:
                return Role.DELIVERY;
            case 58:
                return Role.MEASURER;
        }

        // Codes that Role.getRole would resolve, such as 6 for OWNER, still give INVALIDATE here.
        return Role.INVALIDATE;

    }


    public static String getRoleNameById(int roleId){
        Role role = getRoleById(roleId);
        return role.getRoleName();
    }

}
