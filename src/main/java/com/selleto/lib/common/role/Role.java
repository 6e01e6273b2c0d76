/*
 * Enumeration of user roles, each pairing a numeric code with a Chinese display name that toString
 * returns. getRole turns a code back into a constant by scanning values in declaration order,
 * falling back to INVALIDATE. Parceling writes the code and then the name, and restores the
 * constant through getRole, so only the code decides the result.
 */
package com.selleto.lib.common.role;

import android.os.Parcel;
import android.os.Parcelable;

public enum Role implements Parcelable {

    /**
     * 全部
     */
    ALL(0, "全部"),

    /**
     * 客服经理
     */
    SERVICE_MANAGER(32000000, "客服经理"),

    JIAN_LI(14, "监理"),

    DELIVERY(56, "配送员"),

    SETTER(55, "装配员"),

    PROJECT_MANAGER(35, "项目经理"),

    COMPANY(16, "装修公司"),

    SALESMAN(32, "家装顾问"),
    /**
     * 设计师
     */
    DESIGNER(13, "设计师"),
    /**
     * 测量员
     */
    MEASURER(58, "测量员"),
    /**
     * 体验官
     */
    EXPERIENCE(43, "体验官"),
    /**
     * 业主
     */
    OWNER(6, "业主"),
    /**
     * 工程部经理
     */
    SUPER_MANAGER(17, "工程部经理"),
    /**
     * 管理层
     */
    MANAGER_GROUP(31, "管理层"),
    /**
     * 质检员
     */
    QUALITY_MANAGER(1444, "质检员"),
    /**
     * 售后专员
     */
    AFTER_SALE(37, "售后专员"),
    /**
     * 门店
     */
    SHOP(33, "门店"),
    /**
     * 监理公司 = 工程经理 17
     */
    JIANLI_COMPANY(17, "监理公司"),
    /**
     * 无效角色
     */
    INVALIDATE(-1, "无效角色"),

    /**
     * 工程 预算员
     */
    BUDGET_CLERK(7, "预算员"),

    /**
     * 售后经理
     */
    AFTER_SALES_MANAGER(41, "售后经理"),
    /**
     * 售后文员
     */
    AFTER_SALES_AGENT(42, "售后文员"),

    /**
     * 绑定业务员使用的角色
     */
    BIND_SALESMAN(9999, "工地绑定业务员");

    public static final Creator<Role> CREATOR = new Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel in) {
            Role role = getRole(in.readInt());
            // writeToParcel 也写入了角色名，读出以保持 Parcel 位置一致
            in.readString();
            return role;
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };

    /**
     * Set once by the constructor; getRole and parceling rely on it.
     */
    private int code;
    private String roleName;

    Role(int code, String roleName) {
        this.code = code;
        this.roleName = roleName;
    }

    public int getCode() {
        return code;
    }

    public String getRoleName() {
        return roleName;
    }

    @Override
    public String toString() {
        return this.roleName;
    }

    /**
     * First match wins: code 17 yields SUPER_MANAGER because it is declared before JIANLI_COMPANY,
     * and an unknown code such as 5 yields INVALIDATE.
     */
    public static Role getRole(int code) {
        Role roles[] = values();
        for (Role role : roles) {
            if (role.getCode() == code)
                return role;
        }
        return INVALIDATE;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.roleName);
    }

}
