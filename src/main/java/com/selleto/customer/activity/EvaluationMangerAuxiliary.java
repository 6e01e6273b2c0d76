/*
 * Overrides three navigation hooks of the evaluation manager screen so they open this module's
 * activities. Internal evaluation gets four extras, StandardPersonActivity gets a start and end
 * date under the public key constants, and ECPersonEvaluationActivity is opened with no extras.
 */
package com.selleto.customer.activity;

import android.content.Intent;

import com.selleto.communicate.group.all_evaluation.evaluation.EvaluationManagerActivity;

/**
 * @Description:辅助实现
 */

public class EvaluationMangerAuxiliary extends EvaluationManagerActivity {
    public static final String NAMME_USER_ID = "userId";
    public static final String NAME_START_DATE = "startDate";
    public static final String NAME_END_DATE = "endDate";
    @Override
    public void toECInternalEvaluationActivity(int PhotosFolderId,boolean isShowButton,int evaluationUserId,int jjId) {
        super.toECInternalEvaluationActivity( PhotosFolderId, isShowButton, evaluationUserId,jjId);
        // Uses the same four extra keys as ECPersonEvaluationActivity, so both entry points feed
        // ECInternalEvaluationActivity in the same way.
        Intent mIntent=new Intent(this,ECInternalEvaluationActivity.class);
        mIntent.putExtra("EXTRA_JJID",jjId);
        mIntent.putExtra("EXTRA_PHOTOS_FOLDERID",PhotosFolderId);
        mIntent.putExtra("EXTRA_IS_SHOW_BUTTON",isShowButton);
        mIntent.putExtra("EXTRA_EVALUATION_USER_ID",evaluationUserId);
        startActivity(mIntent);
    }

    @Override
    public void toStandardPersonActivity(String startDate, String endDate) {
        Intent intent=   new Intent(this,StandardPersonActivity.class);
        intent.putExtra(NAME_START_DATE,startDate);
        intent.putExtra(NAME_END_DATE,endDate);
        startActivity(intent);
    }

    @Override
    public void toPersonEvaluationActivity() {
        startActivity(new Intent(this,ECPersonEvaluationActivity.class));
    }
}
