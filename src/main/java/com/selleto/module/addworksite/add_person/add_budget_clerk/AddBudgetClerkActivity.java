/*
 * Configures the shared add-person form for a budget clerk. The overrides pick the title and
 * endpoint from operationType, hide the tr_choose row, set the isBudgetClerk flag, and open the
 * designer list when a leader is being chosen.
 */
package com.selleto.module.addworksite.add_person.add_budget_clerk;

import android.content.Intent;
import android.view.View;

import com.selleto.module.addworksite.add_person.AddBaseActivity;
import com.selleto.module.addworksite.add_person.AddBasePresenter;
import com.selleto.module.addworksite.selector.designer.SelectDesignerActivity;
import com.selleto.module.api.API;

/**
 * 预算员
 */
public class AddBudgetClerkActivity extends AddBaseActivity<AddBasePresenter> {

    @Override
    public String getActivityTitle() {
        // An operationType of 1 means editing an existing person, so the title and the endpoint
        // switch together.
        return operationType == 1 ? "修改预算员" : "添加预算员";
    }

    @Override
    public String getUrl() {
        return operationType == 1 ? API.UPDATE_PERSON_INFO : API.ADD_BUDGET_CLERK;
    }

    @Override
    public void initView() {
        super.initView();
        tr_choose.setVisibility(View.GONE);
        // The flag is set after super.initView() returns, so the base initView still sees its
        // earlier value.
        isBudgetClerk = true;
    }

    @Override
    public void start2SelectManager() {
        Intent intent = new Intent(this, SelectDesignerActivity.class);
        intent.putExtra("title", "选择组长");
        startActivityForResult(intent, SELECT_CUSTOMER_MANAGER);
    }
}
