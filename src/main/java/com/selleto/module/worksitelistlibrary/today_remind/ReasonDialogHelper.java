/*
 * Wraps a reason-entry dialog. The constructor builds it once from a layout and wires the commit
 * button, and show fills the text field and displays it. A commit click hands the trimmed text to
 * the registered callback but does not close the dialog, so the caller closes it through dismiss.
 */
package com.selleto.module.worksitelistlibrary.today_remind;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.module.worksitelistlibrary.R;

public class ReasonDialogHelper {
    private OnSubmitClick onSubmitClick;
    private Activity context;
    private Dialog mDialog;
    private TextView tvDesc;
    private EditText etReason;
    private Button btnCommit;

    public ReasonDialogHelper(Activity context) {
        this.context = context;
        mDialog = new Dialog(context, R.style.testDialog);
        View view = View.inflate(context, R.layout.vwl_dialog_reason, null);
        mDialog.setContentView(view);

        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        etReason = (EditText) view.findViewById(R.id.etReason);
        btnCommit = (Button) view.findViewById(R.id.btnCommit);

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = etReason.getText().toString().trim();
                // setOnSubmitClick must have been called before the first click, because the field
                // is read at click time.
                onSubmitClick.onConfirm(reason);
            }
        });
    }

    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }

    public void show(String reason) {
        // A second show while the dialog is visible returns early, so text typed so far is not
        // overwritten.
        if (mDialog.isShowing()) {
            return;
        }
        etReason.setText(reason);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public interface OnSubmitClick {
        void onConfirm(String reason);
    }
}
