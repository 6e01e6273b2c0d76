/*
 * A response holding three lists, one per filter group; each entry pairs an option Id with its
 * Total.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 质量问题筛选项（状态、整改、逾期）及各项数量
 */
public class SearchItemResponse extends BaseResponse {

    public DatasBean datas;

    public static class DatasBean {
        public List<SearchStatusBean> SearchStatus;
        public List<SearchStatusBean> SearchOverdue;
        public List<SearchStatusBean> SearchRectify;

        /**
         * The same entry type is shared by all three lists.
         */
        public static class SearchStatusBean {
            public int Id;
            public int Total;
        }
    }
}
