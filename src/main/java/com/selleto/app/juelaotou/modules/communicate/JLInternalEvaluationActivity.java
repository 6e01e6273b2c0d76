/*
 * Adapts the base internal evaluation screen. After base setup it loads data for evaluationUserId
 * and hides the owner section. It shows the advantage, drawback and suggestion fields and requires
 * at least one of them before the base empty check runs. While the button is enabled and no
 * operation record exists for the user and step, each resume shows a prompt leading to the step's
 * shoot page, and cancelling the prompt closes the screen.
 */
package com.selleto.app.juelaotou.modules.communicate;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.worksite.JLShootPageActivity;
import com.selleto.communicate.group.internal_evaluation.InternalEvaluationActivity;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.operation_record.OperationRecordUtils;

public class JLInternalEvaluationActivity extends InternalEvaluationActivity {
    @Override
    public void initVariable() {
        super.initVariable();
        // Runs after super.initVariable, so the request uses whatever evaluationUserId the base
        // setup left.
        presenter.getInternalEvaluationData(evaluationUserId);
    }

    /**
     * Keeps the last prompt so that onResume does not stack a second copy while one is still
     * visible.
     */
    private EJAlertDialog mPromptDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // ask the user to view the step's photos and videos before evaluating
        if (isShowButton && (mPromptDialog == null || !mPromptDialog.isShowing()) && !OperationRecordUtils.isOperationRecord(VWLHelper.getUser().id, PhotosFolderId)){
            // The check runs on every resume, so after returning from the shoot page the prompt
            // appears again as long as no record exists and none is showing.
            EJAlertDialog dialog = new EJAlertDialog(this);
            mPromptDialog = dialog;
            dialog.setTitle("温馨提示");
            // Touching outside does not dismiss the prompt, but a cancel, such as the back key,
            // finishes this activity through the listener below.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("当前系统检查到，您暂时未查看本工艺图片和视频，请点击“去查看”按钮，跳转至图片视频查看页面，查看完毕后，再回到评价页面进行内部评价。");
            dialog.setButton(0, "去查看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startShootPageActivity(PhotosFolderId, jjname);
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void initView() {
        super.initView();
        rl_owner.setVisibility(View.GONE);//虚“业主代表”评价

        rl_advantage.setVisibility(View.VISIBLE);//优点
        rl_drawback.setVisibility(View.VISIBLE);//缺点
        rl_suggest.setVisibility(View.VISIBLE);//建议
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.addRightBtn(R.mipmap.icon_order_visible, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShootPageActivity(PhotosFolderId, jjname);
            }
        });
    }

    @Override
    protected void startShootPageActivity(int PhotosFolderId,String jjname){
        // Both the title bar button and the prompt land here, with the step's photo folder as
        // stepId and the group name as the step name.
        Intent intent = new Intent(JLInternalEvaluationActivity.this, JLShootPageActivity.class);
        ShootPageBundle bundle = new ShootPageBundle();
        bundle.stepId = "" + PhotosFolderId;
        bundle.from = 1;
        bundle.JJParticularsName = jjname;
        intent.putExtra("ShootPageBundle", bundle);
        startActivity(intent);
    }

    @Override
    protected boolean checkEmpty() {
        // Returns true, meaning the form is incomplete, after a toast when all three texts are
        // empty; otherwise the base check decides.
        if (StringUtils.isEmpty(et_advantage.getText().toString()) && StringUtils.isEmpty(et_drawback.getText().toString()) && StringUtils.isEmpty(et_suggest.getText().toString())) {
            showToast("优点、缺点、建议至少填写一项");
            return true;
        }
        return super.checkEmpty();
    }
}
