/*
 * Supplies this app's targets for the evaluation manager screen. Person evaluations open
 * JLTPersonEvaluationActivity, while an internal evaluation first runs the base behaviour and then
 * opens JLInternalEvaluationActivity with the given ids. The standard person hook has an empty
 * body, and the three constants name date and user id keys.
 */
package com.selleto.app.juelaotou.modules.communicate;

import android.content.Intent;

import com.selleto.communicate.group.all_evaluation.evaluation.EvaluationManagerActivity;

/**
 * Des:    评价页面辅助
 */
public class EvaluationMangerAuxiliary extends EvaluationManagerActivity {
    @Override
    public void toStandardPersonActivity(String startDate, String endDate) {
    }

    public static final String NAME_START_DATE = "startDate";
    public static final String NAME_END_DATE = "endDate";
    public static final String NAMME_USER_ID = "userId";

    @Override
    public void toPersonEvaluationActivity() {
        startActivity(new Intent(this, JLTPersonEvaluationActivity.class));
    }

    @Override
    public void toECInternalEvaluationActivity(int PhotosFolderId, boolean isShowButton, int evaluationUserId, int JJId) {
        super.toECInternalEvaluationActivity(PhotosFolderId, isShowButton, evaluationUserId, JJId);

        // Uses the same extra keys as ChatActivity's evaluation launcher, minus the group name.
        Intent intent = new Intent(this, JLInternalEvaluationActivity.class);
        intent.putExtra("EXTRA_JJID", JJId);
        intent.putExtra("EXTRA_PHOTOS_FOLDERID", PhotosFolderId);
        intent.putExtra("EXTRA_IS_SHOW_BUTTON", isShowButton);
        intent.putExtra("EXTRA_EVALUATION_USER_ID", evaluationUserId);
        startActivity(intent);
    }
}
