/*
 * Routes the base all-evaluations screen to this app's pages. An internal evaluation opens
 * JLInternalEvaluationActivity, and the manager hook runs the base behaviour before opening
 * EvaluationMangerAuxiliary.
 */
package com.selleto.app.juelaotou.modules.communicate;

import android.content.Intent;

import com.selleto.communicate.group.all_evaluation.AllEvaluationActivity;

public class JLAllEvaluationActivity extends AllEvaluationActivity {


    @Override
    protected void startInternalEvaluationActivity(int photosFolderId, boolean isShowButton, int evaluationUserId) {
        Intent intent = new Intent(this, JLInternalEvaluationActivity.class);
        // The group id comes from the inherited jjId field, not from a parameter.
        intent.putExtra("EXTRA_JJID", jjId);
        intent.putExtra("EXTRA_PHOTOS_FOLDERID", photosFolderId);
        intent.putExtra("EXTRA_IS_SHOW_BUTTON", isShowButton);
        intent.putExtra("EXTRA_EVALUATION_USER_ID", evaluationUserId);
        startActivity(intent);
    }

    @Override
    protected void toEvaluationManagerActivity() {
        super.toEvaluationManagerActivity();
        startActivity(new Intent(this, EvaluationMangerAuxiliary.class));


    }
}
