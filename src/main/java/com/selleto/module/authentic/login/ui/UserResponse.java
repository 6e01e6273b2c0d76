/*
 * Login reply carrying the user record, which doubles as an xUtils database entity stored in the
 * UserInfoBean table. Only fields marked with Column are stored, and id is the primary key taken
 * from the data rather than generated. The name and password fields hold CryptoTools-encoded text
 * that the presenter and getUserNameWithoutCrypto decode.
 */
package com.selleto.module.authentic.login.ui;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.module.authentic.login.utils.CryptoTools;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class UserResponse extends BaseResponse {

    public UserInfoBean userInfo;

    @Table(name = "UserInfoBean")
    public static class UserInfoBean {
        @Column(name = "userName")
        public String userName;
        @Column(autoGen = false, isId = true, name = "id")
        public int id;
        @Column(name = "zUId")
        public int zUId;
        @Column(name = "zUname")
        public String ZUname;
        @Column(name = "userImg")
        public String userImg;
        @Column(name = "trueName")
        public String trueName;
        /**
         * 用户职务id
         */
        @Column(name = "userDuty")
        public int userDuty;
        /**
         * Lacking a Column annotation, this field, like IsOpenCrm and savePwd, is not written to
         * the table.
         */
        public String userTel;
        @Column(name = "pwd")
        public String pwd;
        @Column(name = "userLevel")
        public String userLevel;
        @Column(name = "cityId")
        public int cityId;
        @Column(name = "roleName")
        public String roleName;
        @Column(name = "rTypeId")
        public int rTypeId;
        @Column(name = "imgupUrl")
        public String imgupUrl;
        /**
         * 第三方交流 用户id
         */
        @Column(name = "jlUserId")
        public int jlUserId;
        public int IsOpenCrm;
        public boolean savePwd;

        @Column(name = "weiBind")
        public String weiBind;

        /**
         * Returns an empty string instead of throwing when decoding fails.
         */
        public String getUserNameWithoutCrypto() {
            try {
                return new CryptoTools().decode(userName);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
