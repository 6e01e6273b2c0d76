/*
 * Response body carrying a list of roles, each with an id, a power name and an int selected value.
 */
package com.selleto.app.juelaotou.modules.found.me;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class RedPacketRoleResponse extends BaseResponse {

    public List<DatasBean> datas;

    public static class DatasBean {

        public int roleId;
        public String powerName;
        public int selected;
    }
}
