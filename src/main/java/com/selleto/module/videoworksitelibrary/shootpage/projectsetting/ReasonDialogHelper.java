/*
 * Wraps a dialog in which the user edits a reason and submits it. The constructor builds the
 * dialog from a layout and wires the commit button. That button passes the trimmed text to the
 * listener set through setOnSubmitClick. show fills in a starting text and opens the dialog unless
 * it is already open, and dismiss closes it only when it is showing. The listener has to be set
 * before the button can be pressed, because the click handler calls it with no null check.
 */
package com.selleto.module.videoworksitelibrary.shootpage.projectsetting;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.module.videoworksitelibrary.R;

public class ReasonDialogHelper {
    private Dialog mDialog;
    private OnSubmitClick onSubmitClick;
    private Activity context;
    private TextView tvDesc;
    private EditText etReason;
    private Button btnCommit;

    public ReasonDialogHelper(Activity context) {
        this.context = context;
        mDialog = new Dialog(context, R.style.testDialog);
        View view = View.inflate(context,R.layout.vwl_dialog_reason,null);
        mDialog.setContentView(view);
        tvDesc=(TextView)view.findViewById(R.id.tv_desc);
        etReason= (EditText) view.findViewById(R.id.etReason);
        btnCommit=(Button)view.findViewById(R.id.btnCommit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason=etReason.getText().toString().trim();
                // Submitting does not close the dialog; the caller must call dismiss. Surrounding
                // whitespace is trimmed first, so "  late  " arrives as "late" and blank input
                // arrives as an empty string.
                onSubmitClick.onConfirm(reason);
            }
        });
    }

    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }

    public void show(String reason) {
        // When the dialog is already open this returns early, so text the user is typing is not
        // overwritten by the new reason.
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

    /**
     * Called with the trimmed reason, which may be empty, each time the commit button is pressed.
     */
    public interface OnSubmitClick {
        void onConfirm(String reason);
    }
}
