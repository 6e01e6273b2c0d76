/*
 * List of acceptance standards in datas, each with an id, a type name and a node count.
 */
package com.selleto.module.addworksite.selector.check_standard;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 验收标准列表
 */
public class StandardResponse extends BaseResponse {

    public List<DatasBean> datas;

    public static class DatasBean {
        public int acceptanceId;
        public String typeName;
        /** 工艺节点数 */
        public int weekNum;
    }
}
