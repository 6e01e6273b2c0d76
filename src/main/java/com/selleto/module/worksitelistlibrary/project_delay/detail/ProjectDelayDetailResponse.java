/*
 * Holds one site's schedule response. The header has its dates, owner and counters, followed by
 * the people on the site and a per-day list. Each day carries its state and the nodes that fall on
 * it. Every field is a public string or list, so even day counts arrive as text.
 */
package com.selleto.module.worksitelistlibrary.project_delay.detail;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 一个工地的工期：工地信息、联系人和按天的节点。
 */
public class ProjectDelayDetailResponse extends BaseResponse {
    public DatasBeanX datas;

    public static class DatasBeanX {
        public String JJName;
        /**
         * The start and completion dates are plain strings, and this class fixes no format for
         * them.
         */
        public String strDate;//开工日期
        public String PbDateTime;//竣工日期
        public String startDays;//已开工天数
        public String shunyan_day;//总顺延
        public String Week;
        public String ownerName;
        public String ownerTel;
        public String ZUname;
        public String exception;//异常数
        public List<PersonBean> person;
        public List<DatasBean> datas;

        public static class PersonBean {
            public String id;
            public String name;
            public String roleName;
            public String icon;
            public String tel;
        }

        public static class DatasBean {
            public String day;
            public String date;//yyyy/MM/dd hh:mm:ss
            public String states;//正常 / 延期 / 其他
            public List<GongqiBean> gongqi;

            public static class GongqiBean {
                public String photos_folder_id;
                public String name;
                public String is_yanqi;
                public String is_finish;//"1" 已完成
                /**
                 * Here ProcessDay is a string, while ProjectDelayResponse's GongqiBean holds it as
                 * an int, so values cannot be copied between the two node types without
                 * conversion.
                 */
                public String ProcessDay;
                public List<String> standard;
                /**
                 * Same shape as the list response's Reason, but it is a separate nested type.
                 */
                public List<Reason> reason;

                public static class Reason {
                    public String date;
                    public int days;
                    public String detail;
                }
            }
        }
    }
}
