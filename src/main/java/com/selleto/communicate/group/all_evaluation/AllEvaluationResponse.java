/*
 * Holds the parsed evaluation-list reply. datas carries the rows in pjnr and four integer counts
 * that the screen shows as its header, and a null datas is how the screen recognises a failed
 * load. Each Evaluation keeps every field as a string, so the screen parses ids and scores itself.
 */
package com.selleto.communicate.group.all_evaluation;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class AllEvaluationResponse extends BaseResponse {
    AllEvaluation datas;

    static class AllEvaluation {
        List<Evaluation> pjnr;
        int zcpj;
        int cspj;
        int wpj;
        int fk;

        static class Evaluation {
            String pjsj;
            String PhotosFolderId;
            String userid;
            String username;
            String yd;
            String qd;
            String jy;
            String att6;
            String fs;
            String AssessName;
            String Room_Number;
            String jname;
            String Content;
            String userimg;
            String cjsj;

            /**
             * Compares string ids. A null argument makes equals throw, which is caught and gives
             * false; a null userid on the row also gives false.
             */
            public boolean isSelf(String userId) {
                try {
                    return userId.equals(this.userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }
    }
}
