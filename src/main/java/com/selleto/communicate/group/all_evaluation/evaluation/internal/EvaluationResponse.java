/*
 * Models the body of the internal evaluation list response. datas carries four integer counts and
 * the pjnr list of entries, and every entry field is a String that callers parse themselves.
 */
package com.selleto.communicate.group.all_evaluation.evaluation.internal;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class EvaluationResponse extends BaseResponse {
    AllEvaluation datas;

    static class AllEvaluation {
        int cspj;
        int wpj;
        int zcpj;
        int fk;


        static class Evaluation {
            String AssessName;
            String Content;
            String Room_Number;
            String fs;
            String jjid;
            String userid;
            String userimg;
            String username;
            String jname;
            String jy;
            String pjsj;
            String yd;
            String qd;
            String att6;
            String PhotosFolderId;
            String cjsj;

            /**
             * Compares the given id with this entry's userid as strings. A null argument throws
             * inside the try and yields false, and a null userid also yields false.
             */
            public boolean isSelf(String userId) {
                try {
                    return userId.equals(userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }

        List<Evaluation> pjnr;
    }

}
