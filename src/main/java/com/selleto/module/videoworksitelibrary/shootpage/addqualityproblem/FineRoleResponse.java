/*
 * Server reply listing the role ids the company lets fine people for quality problems.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 公司设置的可对质量问题罚款的角色
 */
public class FineRoleResponse extends BaseResponse {

    public DatasBean datas;

    public static class DatasBean {
        public List<ItemsBean> checkItems;

        public static class ItemsBean {
            /**
             * Only the role id is carried; callers compare it with a member's role to decide who
             * may be picked.
             */
            public int roleid;
        }
    }
}
