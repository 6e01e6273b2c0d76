/*
 * Routes the person-evaluation screen's jump to ECInternalEvaluationActivity once the base method
 * has run. The jj id, photo folder id, show-button flag and evaluated user id go along as extras,
 * using the same keys that EvaluationMangerAuxiliary sends.
 */
package com.selleto.customer.activity;

import android.content.Intent;

import com.selleto.communicate.group.all_evaluation.evaluation.person.PersonEvaluationActivity;

public class ECPersonEvaluationActivity extends PersonEvaluationActivity {
    @Override
    public void toECInternalEvaluationActivity(int PhotosFolderId,boolean isShowButton,int evaluationUserId,int jjId) {
        super.toECInternalEvaluationActivity( PhotosFolderId, isShowButton, evaluationUserId,jjId);
        Intent mIntent=new Intent(this,ECInternalEvaluationActivity.class);
        mIntent.putExtra("EXTRA_JJID",jjId);
        mIntent.putExtra("EXTRA_PHOTOS_FOLDERID",PhotosFolderId);
        mIntent.putExtra("EXTRA_IS_SHOW_BUTTON",isShowButton);
        mIntent.putExtra("EXTRA_EVALUATION_USER_ID",evaluationUserId);
        startActivity(mIntent);
    }
}
