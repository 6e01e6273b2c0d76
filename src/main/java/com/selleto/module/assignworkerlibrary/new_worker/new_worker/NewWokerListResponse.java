/*
 * Parsed page of assignable workers; each DatasBean carries contact details, role name, a score, a
 * site total and an integer IsSelected flag.
 */
package com.selleto.module.assignworkerlibrary.new_worker.new_worker;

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
        /** 1 已选中 */
        public int IsSelected;

        /**
         * Only RoleName has a getter; the remaining fields are read as public fields.
         */
        public String getRoleName() {
            return RoleName;
        }
    }
}
