/*
 * Shows a dialog of five role labels from which the user picks one, then reports that label to a
 * listener on commit. setView must be called with the content layout first. It finds the labels,
 * keeps them in viewList, wires the commit button and gives every label one shared click handler
 * that keeps a single label selected. On commit the dialog reads the selected state back from
 * viewList, passes the selected label to the listener if one is set, and closes in every case.
 */
package com.selleto.customer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.selleto.customer.R;

import java.util.ArrayList;
import java.util.List;

public class DialogRemindSetting extends AlertDialog {

    private OnCommitListener onCommitListener;
    /**
     * Holds the labels in the order setView finds them. Both the click handler and commit walk
     * this list, so a label left out of it can neither be selected nor reported.
     */
    private List<TextView> viewList = new ArrayList<>();

    public DialogRemindSetting(Activity context) {
        super(context);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        TextView permission_company = (TextView) view.findViewById(R.id.permission_company);
        viewList.add(permission_company);
        TextView permission_super_manager = (TextView) view.findViewById(R.id.permission_super_manager);
        viewList.add(permission_super_manager);
        TextView permission_jianli = (TextView) view.findViewById(R.id.permission_jianli);
        viewList.add(permission_jianli);
        TextView permission_designer = (TextView) view.findViewById(R.id.permission_designer);
        viewList.add(permission_designer);
        TextView permission_manager = (TextView) view.findViewById(R.id.permission_manager);
        viewList.add(permission_manager);

        view.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        // Single selection: only the clicked view stays selected
        View.OnClickListener oc = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TextView textView : viewList) {
                    if (v.equals(textView)) {
                        textView.setSelected(true);
                    } else {
                        textView.setSelected(false);
                    }
                }
            }
        };
        for (TextView textView : viewList) {
            textView.setOnClickListener(oc);

        }

    }

    private void commit() {
        if (onCommitListener == null) {
            dismiss();
            return;
        }

        // Because of the single-selection handler, this hands over the one clicked label. If no
        // label was clicked, the listener is not called, but the dialog still closes.
        for (TextView textView : viewList) {
            if (textView.isSelected()) {
                onCommitListener.onCommit(textView);
            }
        }

        dismiss();
    }

    public void setOnCommitListener(OnCommitListener onCommitListener) {
        this.onCommitListener = onCommitListener;
    }

    public interface OnCommitListener {
        void onCommit(TextView textView);
    }


}
