/*
 * Plain data holders for the settlement-info screen. The response carries a list of per-user
 * entries whose values are all strings, plus two simple holders: one for role choices and one for
 * itemised entries.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_info;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WageSettlementInfoResponse extends BaseResponse {

    /**
     * Initialised to an empty list, so a new instance never holds null here.
     */
    public List<DatasBean> datas = new ArrayList<>();


    /**
     * Serializable so that an entry can be put into an Intent or a Bundle.
     */
    public static class DatasBean implements Serializable{
        public String UserImg;
        public String UserId;
        public String UserNickName;
        public String Money;
        public String RoleId;
        public String RoleName;
        public String JJTotal;
        public String QualifiedProblemTotal;
        public String QualifiedComplaintTotal;
        public String QualifiedPhotosFolderTotal;

    }

    //角色参数
    public static class RoleBean {

        public String name;

        public String id;

        public boolean isChecked;


        public RoleBean() {

        }

        /**
         * Sets all three values at once. The no-arg constructor leaves them null and false.
         */
        public RoleBean(String name, String id, boolean isChecked) {
            this.name = name;
            this.id = id;
            this.isChecked = isChecked;
        }
    }


    public static class BaseItem {

        public String Num;

        public String Title;

        public String JJList;

        public String Fine;

        public String DeIds;

        public String zlysIds;

        public String remark;
    }


}
