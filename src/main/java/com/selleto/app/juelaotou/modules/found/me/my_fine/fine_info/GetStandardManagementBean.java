/*
 * Response model for the fine-summary request made by FineInfoPresenter. It holds a list of
 * per-user records, and each record carries day counts and a list of fine line items.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine.fine_info;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetStandardManagementBean extends BaseResponse {

    public List<DatasBean> datas;


    public static class DatasBean implements Serializable {

        public String UserId;
        public String UserNickName;
        public String JlUserId;
        public String UserRole;
        public String UserRoleId;
        public int Holiday;
        public int Leave;
        public int Exemption;
        public List<FineInfoItemBean> FineInfoItem;
    }

    /**
     * A single fine line. Num, Fine and the id fields are kept as strings and are not parsed here.
     */
    public static class FineInfoItemBean implements Serializable {

        public String Key;
        public String Title;
        public String Num;
        public String Fine;
        public String DeIds;
        public String zlysIds;
        public String JJList;
        public String DetailsKey;
    }
}
