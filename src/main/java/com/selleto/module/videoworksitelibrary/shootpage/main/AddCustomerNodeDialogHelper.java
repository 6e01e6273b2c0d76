/*
 * Builds a dialog from a layout once, in the constructor. The close icon dismisses it, and the
 * commit button hands the raw text of both edit fields to whichever OnSubmitClick is registered at
 * click time. Commit does not close the dialog itself, so a caller that wants it closed must call
 * dismiss. show and dismiss first check isShowing, so calling either one twice in a row changes
 * nothing.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selleto.module.videoworksitelibrary.R;

public class AddCustomerNodeDialogHelper {

    private Context context;

    private Dialog mDialog;

    private Button btnCommit;

    private EditText nodeName;
    private EditText integral;

    int minYear;
    int minMonth;
    int minDay;

    /**
     * All views are looked up and wired here, so setOnSubmitClick may be called at any point
     * before the user taps commit.
     */
    public AddCustomerNodeDialogHelper(Context context) {
        this.context = context;
        mDialog = new Dialog(context, R.style.testDialog);
        View dialogView = View.inflate(context, R.layout.vwl_dialog_customer_node_text, null);
        dialogView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(dialogView);
        nodeName = (EditText) dialogView.findViewById(R.id.nodeName);
        integral = (EditText) dialogView.findViewById(R.id.integral);
        btnCommit = (Button) dialogView.findViewById(R.id.btnCommit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, commit does nothing and the dialog stays open.
                if (onSubmitClick != null) {
                    onSubmitClick.onConfirm(nodeName.getText().toString(), integral.getText().toString());
                }
            }
        });
    }

    private OnSubmitClick onSubmitClick;

    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }

    public void show() {
        if (mDialog.isShowing()) {
            return;
        }
        mDialog.show();
    }


    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * Both strings arrive exactly as typed, untrimmed and possibly empty; integral is not parsed
     * into a number here.
     */
    public interface OnSubmitClick {
        void onConfirm(String nodeName, String integral);
    }
}
