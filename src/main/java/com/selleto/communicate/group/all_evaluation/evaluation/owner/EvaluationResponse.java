/*
 * Holds the deserialized reply for the evaluation list: status and msg come from BaseResponse,
 * datas holds four counters and the pjnr list of Evaluation entries, and each entry can say
 * whether it belongs to a given user id.
 */
package com.selleto.communicate.group.all_evaluation.evaluation.owner;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class EvaluationResponse extends BaseResponse {


    /**
     * Left null in the no-argument instance the presenter builds for a failed refresh, which
     * refreshEvaluationList checks for before reading pjnr.
     */
    AllEvaluation datas;

    static class AllEvaluation {
        int cspj;
        int zcpj;
        int wpj;
        int fk;

        List<Evaluation> pjnr;

        static class Evaluation {
            String username;
            String Room_Number;
            String fs;
            String yd;
            String qd;
            String jy;
            String jjid;
            String PhotosFolderId;
            String Content;
            String cjsj;
            String pjsj;
            String userid;
            String userimg;
            String jname;
            String att6;
            String AssessName;

            /**
             * Compares as strings, so callers pass the id as text (the fragment passes "" + its
             * int id, e.g. 0 becomes "0"); a null argument throws inside and comes back as false,
             * and a null userid field also gives false.
             */
            public boolean isSelf(String userId) {
                try {
                    return userId.equals(userid);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
    }
}
