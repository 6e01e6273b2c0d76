/*
 * After the base handler runs, opens this app's internal evaluation page from the person
 * evaluation list. It forwards the group, photo folder, button flag and evaluated user's id under
 * the same extra keys the other launchers use.
 */
package com.selleto.app.juelaotou.modules.communicate;

import android.content.Intent;

import com.selleto.communicate.group.all_evaluation.evaluation.person.PersonEvaluationActivity;

public class JLTPersonEvaluationActivity extends PersonEvaluationActivity {
    @Override
    public void toECInternalEvaluationActivity(int photosFolderId, boolean isShowButton, int evaluationUserId, int jjId) {
        super.toECInternalEvaluationActivity(photosFolderId, isShowButton, evaluationUserId, jjId);

        Intent intent = new Intent(this, JLInternalEvaluationActivity.class);
        intent.putExtra("EXTRA_JJID", jjId);
        intent.putExtra("EXTRA_PHOTOS_FOLDERID", photosFolderId);
        intent.putExtra("EXTRA_IS_SHOW_BUTTON", isShowButton);
        intent.putExtra("EXTRA_EVALUATION_USER_ID", evaluationUserId);
        startActivity(intent);
    }
}
