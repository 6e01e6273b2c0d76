/*
 * Holds a response as a list of per-user entries, each with user id, role id and name, image and
 * nickname. Each entry carries a nested list of detail records with week, class, intro, photo
 * folder, media flags, room number, position and a creation date. Every field is a string,
 * including the role id and the flags.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine.fine_worksite;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class ZenreLiaResponse extends BaseResponse {

    public List<DatasBean> datas ;


    public static class DatasBean {
        public String UserId;
        public String UserRoleId;
        public String UserRoleName;
        public String UserImg;
        public String UserNickName;

        public List<DetailsBean> Details;

        public static class DetailsBean {

            public String JJId;
            public String JJName;
            public String Week;

            public String JJTypeId;
            public String ClassId;
            public String Intro;
            public String PhotosFolderId;
            public String IsImg;
            public String IsVideo;
            public String Room_Number;
            public String PositionId;
            public String ZUName;
            public String ZUId;
            /**
             * The creation date is kept as the raw string from the response and is never parsed
             * here.
             */
            public String CreateDate;


        }
    }
}
