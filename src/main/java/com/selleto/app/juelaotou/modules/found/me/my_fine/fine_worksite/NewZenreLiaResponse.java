/*
 * Holds a response as a list of per-user entries, each with user and role details, an image, a
 * nickname, a total, a fine value and intro text. Each entry also carries a nested list of detail
 * records with photo folder, media flags, position and a creation date.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine.fine_worksite;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class NewZenreLiaResponse extends BaseResponse {

    public List<DatasBean> datas ;


    public static class DatasBean {
        public String UserId;
        public int RoleId;
        public String RoleName;
        public String UserImg;
        public String UserNickName;
        public int Total;
        public String Fine;
        public String Intro;
        public List<DetailsBean> Details;

        public static class DetailsBean {
            public String PhotosName;
            public String JJId;
            public String ClassId;
            public String Intro;
            public String PhotosFolderId;
            /**
             * The image and video flags are strings, not booleans, so readers must compare their
             * text values.
             */
            public String IsImg;
            public String IsVideo;
            public String PositionId;
            public String StrCreateDate;
            public String JJName;

        }
    }
}
