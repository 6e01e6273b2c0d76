/*
 * Holds response shapes and small item holders: a paged list of per-user totals, a selectable role
 * entry, and an item whose fields are all strings.
 */
package com.selleto.app.juelaotou.modules.found.me.knot;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KnotParagraphResponse extends BaseResponse {

    /**
     * Starts as an empty list instead of null, unlike datas in KnotDetailsResponse.
     */
    public List<DatasBean> datas = new ArrayList<>();

    /**
     * Every field, amounts and totals included, is a String, unlike the int and double fields of
     * KnotDetailsResponse.
     */
    public static class DatasBean implements Serializable {
        public String UserId;
        public String UserNickName;
        public String Money;
        public String UserImg;
        public String JJTotal;
        public String QualifiedPhotosFolderTotal;
        public String QualifiedComplaintTotal;
        public String QualifiedProblemTotal;
        public String RoleId;
        public String RoleName;
    }

    public static class RoleBean {
        public RoleBean() {

        }

        /**
         * isChecked holds selection state alongside the name and id; the no-argument constructor
         * leaves all three unset.
         */
        public RoleBean(String name, String id, boolean isChecked) {
            this.name = name;
            this.id = id;
            this.isChecked = isChecked;
        }

        public String name;
        public String id;
        public boolean isChecked;
    }

    public static class BaseItem {
        public String DeIds;
        public String Fine;
        public String JJList;
        public String Num;
        public String Title;
        public String remark;
        public String zlysIds;
    }
}
