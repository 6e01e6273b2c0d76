package com.selleto.module.assignworker.new_worker;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 工人列表
 */
public class WorkInfoResponse extends BaseResponse {

    public List<DatasBean> datas;

    public static class DatasBean {
        public int userId;
        public String userNickName;
        public String userImg;
        public String userTel;
        public String RoleName;
        public int RoleId;
        public float Score;
        public int JJTotal;
        /** 是否已指派（选中） */
        public boolean Assign;
    }
}
