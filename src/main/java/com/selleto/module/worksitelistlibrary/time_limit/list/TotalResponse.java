/*
 * Holds the count lists behind the duration-exception filter tabs. Each entry pairs an Id with its
 * Total. The two lists use separate nested bean types with identical fields.
 */
package com.selleto.module.worksitelistlibrary.time_limit.list;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 工期异常的数量：按延期类型（0 全部 1 正常 2 违规 3 未操作）和延期属性（0 全部 1 向前 2 向后）。
 */
public class TotalResponse extends BaseResponse {
    public DatasBean datas;

    public static class DatasBean {
        public List<DelayTypeBean> DelayType;
        public List<DelayAttributeBean> DelayAttribute;

        public static class DelayTypeBean {
            public int Id;
            public int Total;
        }

        public static class DelayAttributeBean {
            public int Id;
            public int Total;
        }
    }
}
