/*
 * Points three navigation hooks of AllEvaluationActivity at this module's screens. Internal
 * evaluations open ECInternalEvaluationActivity with the inherited jjId plus the given folder,
 * button flag and user. Starting an evaluation and the manager hook both open
 * EvaluationMangerAuxiliary.
 */
package com.selleto.customer.activity;

import android.content.Intent;

import com.selleto.communicate.group.all_evaluation.AllEvaluationActivity;
import com.selleto.communicate.group.all_evaluation.AllEvaluationResponse;

public class ECAllEvaluationActivity extends AllEvaluationActivity {

    @Override
    protected void startInternalEvaluationActivity(int photosFolderId, boolean isShowButton, int evaluationUserId) {
        Intent intent = new Intent(this, ECInternalEvaluationActivity.class);
        intent.putExtra("EXTRA_JJID", jjId);
        intent.putExtra("EXTRA_PHOTOS_FOLDERID", photosFolderId);
        intent.putExtra("EXTRA_IS_SHOW_BUTTON", isShowButton);
        intent.putExtra("EXTRA_EVALUATION_USER_ID", evaluationUserId);
        startActivity(intent);
    }

    @Override
    public void startEvaluation(AllEvaluationResponse allEvaluationResponse) {
        // The base behavior runs first, then the auxiliary manager screen is opened on top.
        super.startEvaluation(allEvaluationResponse);
        Intent intent = new Intent(this,EvaluationMangerAuxiliary.class);
        startActivity(intent);
    }

    @Override
    protected void toEvaluationManagerActivity() {
        Intent intent = new Intent(this,EvaluationMangerAuxiliary.class);
        startActivity(intent);
    }
}
