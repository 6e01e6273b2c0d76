/*
 * Role-picker dialog with eight check boxes, including company and manager-group roles, that
 * reports the ticked roles to a listener. setView tags each box with its Role and hooks up the
 * commit button, so it has to be called before setSelect or a commit, while the box list is still
 * empty. setSelect ticks boxes from a role list. commitData collects the ticked tags in box order,
 * passes them to OnCommitListener and dismisses the dialog.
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

public class PermissionSettingDialog extends AlertDialog {
    /**
     * Built up by setView; roles are committed in the order their boxes were added there, company
     * first.
     */
    private List<CheckBox> boxes;

    public PermissionSettingDialog(Context context) {
        super(context);
        boxes = new ArrayList<>();
    }

    @Override
    public void setView(View view) {
        super.setView(view);

        // Each id must exist in the supplied view, or the setTag call on the lookup result fails.
        CheckBox checkBox = view.findViewById(R.id.permission_company);
        checkBox.setTag(Role.COMPANY);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_super_manager);
        checkBox.setTag(Role.SUPER_MANAGER);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_jianli);
        checkBox.setTag(Role.JIAN_LI);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_designer);
        checkBox.setTag(Role.DESIGNER);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_manager);
        checkBox.setTag(Role.PROJECT_MANAGER);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_quality_manager);
        checkBox.setTag(Role.QUALITY_MANAGER);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_manager_group);
        checkBox.setTag(Role.MANAGER_GROUP);
        boxes.add(checkBox);

        checkBox = view.findViewById(R.id.permission_salesman);
        checkBox.setTag(Role.SALESMAN);
        boxes.add(checkBox);

        View tvCommit = view.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData();
            }
        });
    }

    private void commitData() {
        // Without a listener the dialog only closes and nothing is reported.
        if (null == onCommitListener) {
            dismiss();
            return;
        }

        List<Role> roles = new ArrayList<>();
        // Ticking company and salesman, for example, commits [COMPANY, SALESMAN]; with no box
        // ticked an empty list is committed.
        for (CheckBox box : boxes) {
            if (box.isChecked()) {
                roles.add((Role) box.getTag());
            }
        }
        onCommitListener.onCommit(roles);
        dismiss();
    }

    public void setSelect(List<Role> roles) {
        // An empty list keeps the existing ticks. A non-empty list sets every box and unticks the
        // roles it does not contain; membership is tested with equals on the Role tag.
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
