/*
 * Roles offered as filters in standard management come back under datas, with public RoleId,
 * RoleName and JlUserId and an isChecked flag that starts false on every row.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 标准管理可筛选的角色（status 1 成功）
 */
public class KnotParagraphRole extends BaseResponse {

    public List<DatasBean> datas;

    public static class DatasBean {
        public int RoleId;
        public String RoleName;
        public int JlUserId;
        //是否选中，只在界面上用
        public boolean isChecked;
    }
}
