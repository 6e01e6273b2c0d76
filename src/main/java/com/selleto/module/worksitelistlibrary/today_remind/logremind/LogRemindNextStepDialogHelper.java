/*
 * Builds a closable dialog that tells the user what is still pending after a log, and decides
 * whether its button leads on to the next site's log. The constructor works out the tip text, the
 * button label and the isNeedNext flag from the counts and flags. The button click reads that flag
 * to decide whether to call the OnSubmitClick listener before closing. The listener can be set
 * after construction because it is read only at click time.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selleto.module.worksitelistlibrary.R;

public class LogRemindNextStepDialogHelper {
    private String TAG = LogRemindNextStepDialogHelper.class.getSimpleName();

    private Context context;
    private Dialog mDialog;

    TextView tips_tv;
    /**
     * Final decision on whether the button continues to the next log; fixed in the constructor and
     * read on click.
     */
    boolean isNeedNext;
    private Button btnCommit;


    public LogRemindNextStepDialogHelper(Context context, int count, boolean isNeedNext, boolean showFollow, int todayLogPicCount, int tomorrowPlanPicCount) {

        this.context = context;

        mDialog = new Dialog(context, R.style.testDialog);

        View view = View.inflate(context, R.layout.dialog_logremindnextstepdialog, null);

        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);

        tips_tv = (TextView) view.findViewById(R.id.tips_tv);
        btnCommit = (Button) view.findViewById(R.id.btnCommit);

        // With no pending sites the tip text keeps what the layout sets, and the button only
        // confirms.
        if (count == 0) {
            btnCommit.setText("确认");
            this.isNeedNext = false;
        } else {
            StringBuilder tips = new StringBuilder();
            if (todayLogPicCount > 0) {
                tips.append("(今日总结还有" + todayLogPicCount + "张照片未上传)");
                tips.append("\n");
            }
            if (tomorrowPlanPicCount > 0) {
                tips.append("(明日计划还有" + tomorrowPlanPicCount + "张照片未上传)");
                tips.append("\n");

            }
            // Pending photos come first: the next-site prompt appears only when both photo counts
            // are zero and the caller asked for it. Example: count 3, both photo counts 0 and
            // isNeedNext true give the 3-site tip and the continue label; todayLogPicCount 2
            // instead gives one photo line and a plain confirm.
            if (todayLogPicCount <= 0 && tomorrowPlanPicCount <= 0) {
                if (isNeedNext) {
                    tips.append("(您今天还有" + count + "个工地未上传)");
                    btnCommit.setText("编写下一个工地日志");
                    this.isNeedNext = true;
                } else {
                    btnCommit.setText("确认");
                    this.isNeedNext = false;
                }
            } else {
                this.isNeedNext = false;
                btnCommit.setText("确认");
            }

            tips_tv.setText(tips.toString());

        }

        // Applied last, so showFollow false overrides every earlier branch and ends with a plain
        // confirm.
        if (!showFollow) {
            btnCommit.setText("确认");
            this.isNeedNext = false;
        }

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the flag, or with no listener set, the click only closes the dialog.
                if (LogRemindNextStepDialogHelper.this.isNeedNext) {
                    if (onSubmitClick != null) {
                        onSubmitClick.onConfirm();
                    }
                }
                dismiss();
            }
        });

    }

    private OnSubmitClick onSubmitClick;

    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }

    public interface OnSubmitClick {
        void onConfirm();
    }

    public void show() {
        if (mDialog.isShowing()) {
            return;
        } else {
            mDialog.show();
        }
    }

    public boolean isShowing() {
        if (mDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
