/*
 * Parsed page of assignable workers; each DatasBean carries contact details, role name, a score,
 * site totals and a boolean Assign flag.
 */
package com.selleto.module.assignworker.new_worker.new_worker;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 可指派的工人列表
 */
public class NewWokerListResponse extends BaseResponse {

    public List<DatasBean> datas;

    public static class DatasBean {
        public int userId;
        public String userNickName;
        public String userImg;
        public String userTel;
        public String RoleName;
        /** 评分（5 分制） */
        public float Score;
        /** 累计工地数 */
        public int JJTotal;
        /** 在建工地数 */
        public int JJNowTotal;
        /** 是否已指派（选中） */
        public boolean Assign;

        /**
         * Only userId and RoleName have getters; the other public fields are read directly.
         */
        public int getUserId() {
            return userId;
        }

        public String getRoleName() {
            return RoleName;
        }
    }
}
