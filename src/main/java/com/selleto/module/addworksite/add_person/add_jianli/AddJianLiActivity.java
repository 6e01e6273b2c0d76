/*
 * Adapts the shared add-person form for supervisors. It relabels the two role radio buttons and
 * shows the tr_gcb row, where a tap opens the engineering-department picker. Leader selection goes
 * to the supervisor list. The title and endpoint follow operationType, with 1 meaning an update.
 */
package com.selleto.module.addworksite.add_person.add_jianli;

import android.content.Intent;
import android.view.View;

import com.selleto.module.addworksite.add_person.AddBaseActivity;
import com.selleto.module.addworksite.add_person.AddBasePresenter;
import com.selleto.module.addworksite.selector.engineering.SelectEngineeringActivity;
import com.selleto.module.addworksite.selector.jianli.SelectJianLiActivity;
import com.selleto.module.api.API;

/**
 * 监理
 */
public class AddJianLiActivity extends AddBaseActivity<AddBasePresenter> {

    @Override
    public String getActivityTitle() {
        return operationType == 1 ? "修改监理" : "添加监理";
    }

    @Override
    public String getUrl() {
        return operationType == 1 ? API.UPDATE_PERSON_INFO : API.ADD_JIANLI;
    }

    @Override
    public void initView() {
        super.initView();
        // The base form's two radio buttons are reused here, so only their texts change for this
        // role set.
        rb_counselor.setText("监理");
        rb_client_manager.setText("质检部");
        tr_gcb.setVisibility(View.VISIBLE);
        tr_gcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectEngineering();
            }
        });
    }

    private void selectEngineering() {
        Intent intent = new Intent(this, SelectEngineeringActivity.class);
        // The chosen department returns under SELECT_ENGINEERING, a separate code from leader
        // selection, so the two results can be told apart.
        startActivityForResult(intent, SELECT_ENGINEERING);
    }

    @Override
    public void start2SelectManager() {
        Intent intent = new Intent(this, SelectJianLiActivity.class);
        intent.putExtra("title", "选择组长");
        startActivityForResult(intent, SELECT_CUSTOMER_MANAGER);
    }
}
