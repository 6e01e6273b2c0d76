/*
 * Holds the parsed result of the reminder fetch. Status and msg come from BaseResponse, and datas
 * carries three lists that ProjectRemindPresenter passes unchanged to the view's refreshList.
 * RemindBean describes one step, with its worksite, its responsible and auxiliary users, its
 * finish and operate flags and an optional delay Reason. ProblemRemind and MaterialRemind keep all
 * their values as strings.
 */
package com.selleto.module.worksitelistlibrary.project_remind;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class ProjectRemindResponse extends BaseResponse {

    public DatasBean datas;

    public static class DatasBean {

        public String todayTitle;
        public String tomorrow;
        public String yesterday;
        /**
         * Only these three lists are read by the shown presenter; the three strings above them are
         * not.
         */
        public List<RemindBean> remind;
        public List<ProblemRemind> ProblemRemind;
        public List<MaterialRemind> MaterialRemind;

        public static class RemindBean {

            public int JJId;

            public String ProcessDay;

            /**
             * An int here, while the presenter's request methods take folder ids as strings.
             */
            public int photosFolderId;
            public String photosName;

            public String listingsName;
            public String roomNumber;

            public String shootType;
            public String ShotDate;
            public List<String> standard;

            public String Intro;
            public String IsVideo;
            public String IsImg;

            public String UserId;
            public String UserNickName;
            public String UserImg;
            public String Tel;

            /**
             * An int here, whereas setAuxiliaryWorker sends the auxiliary user id as a string.
             */
            public int AuxiliaryUserId;
            public String AuxiliaryUserNickName;
            public String AuxiliaryUserImg;

            public int isFinish;
            public int isOperate;

            public Reason reason;

            public String LocationDate;
            public String Location;

            public static class Reason {

                public int yanqiday;//天数
                public String yanqidate;
                public String yanqidetail;

                /**
                 * Builds a Reason from a day count alone and fills yanqidate and yanqidetail with
                 * constant strings, so yanqiday is the only field that varies between instances
                 * made this way.
                 */
                public Reason(int day) {
                    this.yanqiday = day;
                    yanqidate = "2017/5/6 0:00:00";
                    yanqidetail = "reason detail";
                }
            }
        }

        /**
         * Every field is a string, including PunishedMoney and SurplusDays, so callers must parse
         * them before comparing or doing arithmetic.
         */
        public static class ProblemRemind {

            public String CreateDate;
            public String PhotosName;
            public String Intro;
            public String PunishedMoney;
            public String SurplusDays;
            public String Status;
            public String IsImg;
            public String JJName;
            public String zlysid;

        }

        /**
         * Ids such as JJId and PhotosFolderId are strings here, unlike the int ids in RemindBean.
         */
        public static class MaterialRemind {

            public String JJId;
            public String GoodsTypeId;
            public String DistributionId;
            public String PhotosFolderId;
            public String TargetId;
            public String IsImg;
            public String JJName;
            public String LocationAddress;
            public String PhotosName;
            public String StrCreateDate;
            public String ParentGoodsTypeId;
        }
    }
}
