/*
 * Adapts the shared add-person form for project managers. It hides the account, password and
 * leader rows, shows the engineering-department, supervisor and WeChat rows, and relabels the role
 * choice. Tapping tr_gcb or tr_zg opens a picker whose result returns under its own request code.
 * The title and endpoint here are fixed and do not read operationType.
 */
package com.selleto.module.addworksite.add_person.add_manager;

import android.content.Intent;
import android.view.View;

import com.selleto.module.addworksite.add_person.AddBaseActivity;
import com.selleto.module.addworksite.add_person.AddBasePresenter;
import com.selleto.module.addworksite.selector.engineering.SelectEngineeringActivity;
import com.selleto.module.addworksite.selector.project_supervisor.SelectSupervisorActivity;
import com.selleto.module.api.API;

/**
 * 项目经理
 */
public class AddManagerActivity extends AddBaseActivity<AddBasePresenter> {
    @Override
    public String getActivityTitle() {
        return "添加项目经理";
    }

    @Override
    public String getUrl() {
        return API.ADD_MANAGER;
    }

    @Override
    public void initView() {
        super.initView();
        tr_account.setVisibility(View.GONE);
        tr_pwd.setVisibility(View.GONE);
        tr_headman.setVisibility(View.GONE);
        tr_gcb.setVisibility(View.VISIBLE);
        tr_zg.setVisibility(View.VISIBLE);
        tr_wechat.setVisibility(View.VISIBLE);
        // The choose row is reused as a role picker, so its label and both radio texts are
        // rewritten.
        tv_choose_label.setText("角色：");
        rb_counselor.setText("项目经理");
        rb_client_manager.setText("项目主管");
        tr_gcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectEngineering();
            }
        });
        tr_zg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSupervisor();
            }
        });
    }

    private void selectSupervisor() {
        Intent intent = new Intent(this, SelectSupervisorActivity.class);
        // SELECT_PROJECT_SUPERVISOR keeps the supervisor result apart from the SELECT_ENGINEERING
        // one when results return.
        startActivityForResult(intent, SELECT_PROJECT_SUPERVISOR);
    }

    private void selectEngineering() {
        Intent intent = new Intent(this, SelectEngineeringActivity.class);
        startActivityForResult(intent, SELECT_ENGINEERING);
    }
}
