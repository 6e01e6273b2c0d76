/*
 * Dialog that lets the user tick roles among eight check boxes and hands the ticked roles to a
 * listener. setView binds each box to its Role through the view tag and wires the commit button,
 * so it must run before setSelect or a commit, because until then the box list is empty. setSelect
 * pre-ticks boxes from a role list. commitData gathers the ticked tags in box order, reports them
 * through OnCommitListener and dismisses the dialog.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionSettingComplaintPenaltyDialog extends AlertDialog {
    /**
     * Filled in setView with one entry per role; the order of this list fixes the order of roles
     * in a committed list.
     */
    private List<CheckBox> boxes;

    public PermissionSettingComplaintPenaltyDialog(Context context) {
        super(context);
        boxes = new ArrayList<>();
    }

    @Override
    public void setView(View view) {
        super.setView(view);

        // The supplied view must contain each of these ids, since setTag is called on the found
        // view right away.
        CheckBox checkBox = view.findViewById(R.id.permission_designer);
        checkBox.setTag(Role.DESIGNER);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_jianli);
        checkBox.setTag(Role.JIAN_LI);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_manager);
        checkBox.setTag(Role.PROJECT_MANAGER);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_salesman);
        checkBox.setTag(Role.SALESMAN);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_super_manager);
        checkBox.setTag(Role.SUPER_MANAGER);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_service_manager);
        checkBox.setTag(Role.SERVICE_MANAGER);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_quality_manager);
        checkBox.setTag(Role.QUALITY_MANAGER);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_budget_clerk);
        checkBox.setTag(Role.BUDGET_CLERK);
        boxes.add(checkBox);

        View tvCommit = view.findViewById(R.id.tv_commit);
        // Only the commit button triggers commitData; closing the dialog any other way reports
        // nothing.
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData();
            }
        });
    }

    private void commitData() {
        // With no listener the dialog just closes and the selection is dropped.
        if (null == onCommitListener) {
            dismiss();
            return;
        }

        List<Role> roles = new ArrayList<>();
        // For example, with the designer and salesman boxes ticked the list becomes [DESIGNER,
        // SALESMAN], following the box order set in setView.
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                roles.add((Role) box.getTag());
            }
        }
        onCommitListener.onCommit(roles);
        dismiss();
    }

    public void setSelect(List<Role> roles) {
        // An empty list leaves the current ticks untouched rather than clearing them. Otherwise
        // every box is set, so a role missing from the list gets unticked.
        if (RuleUtils.isEmptyList(roles)) {
            return;
        }

        for (CheckBox box : boxes) {
            if (roles.contains(box.getTag())) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }
        }
    }

    public void setOnCommitListener(OnCommitListener onCommitListener) {
        this.onCommitListener = onCommitListener;
    }

    public interface OnCommitListener {
        void onCommit(List<Role> data);
    }

    private OnCommitListener onCommitListener;
}
