/*
 * Customises the internal evaluation (scoring) screen. After the base setup it loads evaluation
 * data for evaluationUserId and adds a title-bar button that opens ECShootPageActivity for the
 * step's photos and videos. It hides the owner and header-time rows and shows the advantage,
 * drawback and suggestion inputs. On each resume, when isShowButton is set and
 * OperationRecordUtils finds no viewing record for the user and PhotosFolderId, a prompt sends the
 * user to the same page, and cancelling the prompt closes the screen. Submission is blocked unless
 * at least one of the three text fields is filled.
 */
package com.selleto.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.selleto.communicate.group.internal_evaluation.InternalEvaluationActivity;
import com.selleto.customer.R;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.operation_record.OperationRecordUtils;

/***
 * @Description 评分
 */

public class ECInternalEvaluationActivity extends InternalEvaluationActivity {

    @Override
    public void initVariable() {
        super.initVariable();
        presenter.getInternalEvaluationData(evaluationUserId);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.addRightBtn(R.mipmap.icon_order_visible, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startShootPageActivity(PhotosFolderId,jjname);

            }
        });
    }
    /**
     * Keeps the last prompt built, so onResume can tell whether one is already on screen and avoid
     * stacking a second copy.
     */
    private EJAlertDialog mPromptDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // All three conditions must hold. Coming back from ECShootPageActivity runs this check
        // again, so the prompt keeps reappearing until the operation record exists.
        if (isShowButton&&(mPromptDialog==null||!mPromptDialog.isShowing())&&!OperationRecordUtils.isOperationRecord(VWLHelper.getUser().id,PhotosFolderId)){
            //弹窗提示
            EJAlertDialog ejAlertDialog=new EJAlertDialog(this);
            mPromptDialog=ejAlertDialog;
            ejAlertDialog.setTitle("温馨提示");
            // Outside touches are ignored. Only a cancel reaches the listener below, and it
            // finishes the activity instead of leaving the user on the form.
            ejAlertDialog.setCanceledOnTouchOutside(false);
            ejAlertDialog.setMessage("当前系统检查到，您暂时未查看本工艺图片和视频，请点击“去查看”按钮，跳转至图片视频查看页面，查看完毕后，再回到评价页面进行内部评价。");
            ejAlertDialog.setButton(0, "去查看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startShootPageActivity(PhotosFolderId,jjname);
                }
            });
            ejAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });
            ejAlertDialog.show();
        }
    }

    @Override
    public void initView() {
        super.initView();
        rl_owner.setVisibility(View.GONE);
        findViewById(R.id.ll_header_time).setVisibility(View.GONE);

        rl_advantage.setVisibility(View.VISIBLE);
        rl_drawback.setVisibility(View.VISIBLE);
        rl_suggest.setVisibility(View.VISIBLE);
    }



    @Override
    protected void startShootPageActivity(int photosFolderId,String jjName) {
        // Builds the ShootPageBundle itself: the folder id becomes a string (15 becomes "15"),
        // from is set to 1, and the name is passed through under the "ShootPageBundle" key.
        Intent intent = new Intent(this, ECShootPageActivity.class);
        ShootPageBundle mShootPageBundle = new ShootPageBundle();
        mShootPageBundle.stepId = photosFolderId+"";
        mShootPageBundle.from =1;
        mShootPageBundle.JJParticularsName=jjName;
        intent.putExtra("ShootPageBundle", mShootPageBundle);
        startActivity(intent);
    }

    @Override
    protected boolean checkEmpty() {
        // A true return means the form is blocked. If all three fields are blank, the toast is
        // shown and true is returned; if any one has text, the decision passes to the base check.
        if (StringUtils.isEmpty(et_advantage.getText().toString())&&StringUtils.isEmpty(et_drawback.getText().toString())&&StringUtils.isEmpty(et_suggest.getText().toString())){
            showToast("优点、缺点、建议至少填写一项");
            return true;
        }else {
            return super.checkEmpty();
        }

    }
}
