/*
 * Response model for the list request. datas holds one row per list entry, and ShowHomePresenter
 * hands it to refreshList or loadMoreData. It starts as an empty list. The nested beans are plain
 * public-field holders whose values are all strings, except the isChecked flag of RoleBean.
 */
package com.selleto.app.juelaotou.modules.found.me.showhome;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowHomeResponse extends BaseResponse {

    public List<DatasBean> datas = new ArrayList<>();

    /**
     * Serializable, so a row can be put into an Intent or Bundle as a whole. Every field, the
     * flags and counts included, is a string.
     */
    public static class DatasBean implements Serializable {
        public String recordcount;
        public String JJId;
        public String UserId;
        public String JJName;
        public String IsImg;
        public String UserImg;
        public String Intro;
        public String UserNickName;
        public String IsQualified;
        public String CreateDateStr;
        public String RoleId;
        public String RoleName;
        public String PhotosFolderId;
        public String IsSetCustomerFields;
        public String CustomPrimaryKeyIdentify;
    }
    /**
     * Pairs a display name and an id with a checked flag. The no-argument constructor leaves all
     * three at their defaults.
     */
    public static class RoleBean{
        public String name;
        public String id;
        public boolean isChecked;

        public RoleBean(){}
        public RoleBean(String name,String id,boolean isChecked){
            this.name = name;
            this.id = id;
            this.isChecked = isChecked;
        }
    }
    /**
     * Holds a title, remark, amounts and id lists, all kept as strings with no parsing.
     */
    public static class BaseItem{
        public String zlysIds;
        public String DeIds;
        public String Num;
        public String Fine;
        public String Title;
        public String remark;
        public String JJList;
    }
}
