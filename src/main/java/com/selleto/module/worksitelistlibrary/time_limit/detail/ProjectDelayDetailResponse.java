/*
 * Holds one site's exception detail: a site header with dates, duration and owner, the people on
 * the site, and the site's delay records, reused from TimeLimitResponse. Duration here is an int,
 * while ProjectDelayResponse's GongqiBean keeps Duration as a string.
 */
package com.selleto.module.worksitelistlibrary.time_limit.detail;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.module.worksitelistlibrary.time_limit.list.TimeLimitResponse;

import java.util.List;

/**
 * 一个工地的工期异常：工地信息、相关人员和该工地的延期记录。
 */
public class ProjectDelayDetailResponse extends BaseResponse {
    public DatasBean datas;

    public static class DatasBean {
        public String JJName;
        public String StartDate;//开工日期
        public String PbDateTime;//竣工日期
        public int Duration;//工期（天）
        public String OwnerName;
        public String OwnerTel;
        public List<PersonBean> Person;
        public List<TimeLimitResponse.TimeLimit> DurationException;

        public static class PersonBean {
            public String UserId;
            public String UserNickName;
            public String RoleName;
            public String HeadImg;
            public String UserTel;
        }
    }
}
