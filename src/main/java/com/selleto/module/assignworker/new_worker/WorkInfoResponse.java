/*
 * Parsed worker list whose rows reuse the fields of assignworker's NewWokerListResponse.DatasBean
 * and add an integer RoleId.
 */
package com.selleto.module.assignworker.new_worker;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListResponse;

import java.util.List;

/**
 * 工人列表
 */
public class WorkInfoResponse extends BaseResponse {

    public List<DatasBean> datas;

    /** 工人列表的行（NormalRecyclerViewAdapter 显示的那一种）加上角色ID */
    public static class DatasBean extends NewWokerListResponse.DatasBean {
        public int RoleId;
    }
}
