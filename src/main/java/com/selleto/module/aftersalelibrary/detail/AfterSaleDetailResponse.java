/*
 * Parsed body of the after-sale detail request; everything sits under the single info object.
 */
package com.selleto.module.aftersalelibrary.detail;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 售后详情：工地、业主问题（文字和图片）、售后人员、售后图片与视频、业主评价
 */
public class AfterSaleDetailResponse extends BaseResponse {

    /**
     * Has no initializer, so it stays null unless the parsed response sets it.
     */
    public AfterSale info;

    public static class AfterSale {
        public int jjId;
        /** 楼盘图片 */
        public String listingsImg;
        public String jjName;
        public String roomNumber;
        public String yezhuName;
        public String yezhuTel;
        /** 业主位置 */
        public String address;
        /** 业主描述的问题 */
        public String yezhuSay;
        /**
         * yezhuImg and afImg use separate list types with the same single imgUrl field, so the two
         * lists cannot be passed interchangeably.
         */
        public List<YezhuImgBean> yezhuImg;
        /** 业主提交时间 */
        public String yezhuAddDate;
        /** 售后人员 */
        public int afUserId;
        public String afUserImg;
        public String afName;
        /**
         * Averages are floats here, while each AssessListBean.Score is an int.
         */
        public float afAverageScore;
        public String afVideo;
        public List<AfImgBean> afImg;
        /**
         * Also has no initializer and is null unless the response supplies it.
         */
        public AssessInfoBean assessInfo;

        public static class YezhuImgBean {
            public String imgUrl;
        }

        public static class AfImgBean {
            public String imgUrl;
        }

        /**
         * 业主评价
         */
        public static class AssessInfoBean {
            public String AssessCon;
            public String CreateDate;
            /**
             * AssessId appears both here and in each AssessListBean; they are separate fields.
             */
            public int AssessId;
            public List<AssessListBean> AssessList;

            public static class AssessListBean {
                public int AssessId;
                public String AssessName;
                public int Score;
            }
        }
    }
}
