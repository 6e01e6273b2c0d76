/*
 * Single-choice role picker dialog for registering a new person. setView binds five role TextViews
 * from the given layout, tags each with its Role, and gives them all one click listener. A tap
 * marks only that view as selected. commitData then dismisses the dialog and passes the tagged
 * Role to the listener; with no listener set, it only dismisses. setSelect can preselect a role
 * before any tap.
 */
package com.selleto.module.addworksite.selector.all_user_select;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selleto.lib.common.role.Role;
import com.selleto.module.addworksite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册时的全部角色列表
 */

public class AllRoleForRegisterDialog extends AlertDialog {
    private OnCommitListener onCommitListener;
    /**
     * Filled by setView. The click listener and setSelect both iterate it, so they do nothing
     * before setView runs.
     */
    private List<TextView> boxes = new ArrayList<>();

    public AllRoleForRegisterDialog(Context context) {
        super(context);
    }

    @Override
    public void setView(View view) {

        super.setView(view);
        // The layout must contain all five ids, because setTag is called on every lookup result.
        TextView box = (TextView) view.findViewById(R.id.tv_role_designer);
        box.setTag(Role.DESIGNER);
        boxes.add(box);
        box = (TextView) view.findViewById(R.id.tv_role_salesman);
        box.setTag(Role.SALESMAN);
        boxes.add(box);
        box = (TextView) view.findViewById(R.id.tv_role_jianli);
        box.setTag(Role.JIAN_LI);
        boxes.add(box);
        box = (TextView) view.findViewById(R.id.tv_role_manager);
        box.setTag(Role.PROJECT_MANAGER);
        boxes.add(box);
        box = (TextView) view.findViewById(R.id.tv_role_budget_clerk);
        box.setTag(Role.BUDGET_CLERK);
        boxes.add(box);

        for (TextView tv : boxes) {
            tv.setOnClickListener(onRoleClickListener);
        }
    }

    private View.OnClickListener onRoleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (TextView tv : boxes) {
                tv.setSelected(false);
            }
            view.setSelected(true);
            commitData();
        }
    };

    private void commitData() {
        if (onCommitListener == null) {
            dismiss();
            return;
        }
        for (TextView tv : boxes) {
            if (tv.isSelected()) {
                // dismiss runs before onCommit, so the listener can start another screen while the
                // dialog is already closing.
                dismiss();
                onCommitListener.onCommit((Role) tv.getTag());
                return;
            }
        }
    }

    public void setSelect(Role role) {
        for (TextView tv : boxes) {
            // Compared by identity, so a null role leaves every box unselected.
            boolean isCurrentRole = (role == (Role) tv.getTag());
            tv.setSelected(isCurrentRole);
        }
    }

    public void setOnCommitListener(OnCommitListener onCommitListener) {
        this.onCommitListener = onCommitListener;
    }

    public interface OnCommitListener {
        void onCommit(Role role);
    }
}
