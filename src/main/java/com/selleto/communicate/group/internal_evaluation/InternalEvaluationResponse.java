/*
 * Public-field data holder nested three levels deep. The level options and the score items share
 * the PList shape, where ck marks a chosen option and pf carries a score.
 */
package com.selleto.communicate.group.internal_evaluation;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 工艺节点内部评价详情：ulist 被评价人（及已有的评价），plist 评定级别选项，plist1 各评分项
 */
public class InternalEvaluationResponse extends BaseResponse {

    /**
     * This class never assigns it, so it stays null unless filled from outside.
     */
    public InternalEvaluation datas;

    public static class InternalEvaluation {
        public List<UserList> ulist;
        public List<PList> plist;
        public List<PList> plist1;

        public static class UserList {
            public int userid;
            public String userimg;
            public String UserNickName;
            public String RoleName;
            public String Room_Number;
            public String PhotosName;
            /**
             * 总分
             */
            public String zf;
            /**
             * 优点
             */
            public String yd;
            /**
             * 缺点
             */
            public String qd;
            /**
             * 建议
             */
            public String jy;
            /**
             * 是否匿名 "0":匿名
             */
            public String sfnm;
        }

        /**
         * The score is held as text at twice the star count; for example, 4 stars give pf "8".
         */
        public static class PList {
            /**
             * This ID leads each pair in the contract's "AssessID:score" string.
             */
            public int AssessID;
            public String AssessName;
            /**
             * 评分（星数的2倍）
             */
            public String pf;
            /**
             * "1":选中
             */
            public String ck;
        }
    }
}
