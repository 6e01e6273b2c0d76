/*
 * Holds the delay-list response: one statistics block of filter counts and a list of schedule
 * nodes. Each node carries its site, room, dates, counters and any delay reasons. The classes are
 * public fields with no logic, so every list here is null unless set.
 */
package com.selleto.module.worksitelistlibrary.project_delay;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 工期延期列表：各筛选项的数量和某天的节点。
 */
public class ProjectDelayResponse extends BaseResponse {
    public DatasBean datas;

    public static class DatasBean {
        public StatisticsBean statistics;
        public List<GongqiBean> gongqi;

        public static class StatisticsBean {
            public int quanbu;//全部
            public int shigongzhong;//施工中
            public int yijungong;//已竣工
            public int quanbu2;//延期类型：全部
            public int dangtianweicaozuo;//当天未操作
            public int xianghouyanqi;//向后延期
            public int xiangqianyanqi;//向前延期
            public int quanbu3;//延期天数：全部
            public int yanqi2;
            public int yanqi5;
            public int yanqi10;
            /**
             * Unlike the int counters above, the violation-filter counts are strings, so callers
             * must parse them before doing arithmetic.
             */
            public String quanbu4;//是否违规：全部
            public String zhengchangyanqi;//正常延期
            public String weiguiyanqi;//违规延期
        }

        public static class GongqiBean {
            public String photos_folder_id;
            /**
             * Because this flag is held as text, a finished check is a string comparison rather
             * than a numeric one.
             */
            public String is_finish;//"1" 已完成
            public int JJId;
            public String ListingsName;
            public String RoomNumber;
            public String date;//yyyy/MM/dd hh:mm:ss
            public String day;
            public int ProcessDay;//节点天数
            public String Duration;//工期
            public String exception;//异常数
            public String shunyan_day;//总顺延
            public String name;//节点名称
            public String is_yanqi;//未延期 / 已延期
            public String states;//正常 / 延期 / 其他
            /**
             * This is the delay history for the node. Each entry records a date, a day count and a
             * detail text.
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
