/*
 * Shows a description and two counts inside a layout supplied through setView. setView looks up
 * the three text views and makes the tv_commit view dismiss the dialog, so it must run before
 * setData, or setData writes to null fields.
 */
package com.selleto.communicate.group.all_evaluation;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selleto.communicate.R;

public class PenaltyDescriptionDialog extends AlertDialog {
    TextView tv_description;
    TextView tv_overtime;
    TextView tv_not_evaluated;

    public PenaltyDescriptionDialog(Context context) {
        super(context);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        tv_overtime = (TextView) view.findViewById(R.id.tv_overtime);
        tv_not_evaluated = (TextView) view.findViewById(R.id.tv_not_evaluated);
        view.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitData();
            }
        });
    }

    private void commitData() {
        dismiss();
    }

    public void setData(String fineDescription, int overtime, int notEvaluated) {
        // A full-width space is put before the description, which indents its first line.
        tv_description.setText("　" + fineDescription);
        tv_overtime.setText(overtime + "");
        tv_not_evaluated.setText(notEvaluated + "");
    }
}
