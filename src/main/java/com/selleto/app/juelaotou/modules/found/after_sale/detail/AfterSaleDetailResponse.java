/*
 * Holds the parsed detail reply: the top-level JJId and PhotosFolderId plus AfterInfo.Uid feed the
 * shooting screen, and AfterInfo carries the contact, media and assessment fields shown for the
 * entry.
 */
package com.selleto.app.juelaotou.modules.found.after_sale.detail;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class AfterSaleDetailResponse extends BaseResponse {

    public int JJId;
    public int PhotosFolderId;
    public String week;
    public AfterInfoBean AfterInfo;

    public static class AfterInfoBean {

        public String Explain;
        public String UImg;
        public AssessBean Assess;
        public String UTel;
        public String MP3Url;
        public String AppointTime;
        /**
         * When non-empty, the detail presenter treats gallery slot 0 as this video and shifts
         * ImgList indexes by one.
         */
        public String videoUrl;
        public String UNickName;
        public int Uid;
        public List<String> ImgList;

        public static class AssessBean {

            public String CreateDate;
            public String AssessCon;
            public List<AssessListBean> AssessList;

            public static class AssessListBean {

                public int AssessId;
                public String AssessName;
                public int Score;
            }
        }
    }


}
