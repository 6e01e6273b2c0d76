/*
 * Adapts the shared add-person form for designers. The title and endpoint come from operationType:
 * 1 takes the update endpoint, and any other value takes the designer-creation endpoint. The
 * tr_choose row is hidden once the base layout is built.
 */
package com.selleto.module.addworksite.add_person.add_designer;

import android.content.Intent;
import android.view.View;

import com.selleto.module.addworksite.add_person.AddBaseActivity;
import com.selleto.module.addworksite.add_person.AddBasePresenter;
import com.selleto.module.addworksite.selector.designer.SelectDesignerActivity;
import com.selleto.module.api.API;

/**
 * 设计师
 */
public class AddDesignerActivity extends AddBaseActivity<AddBasePresenter> {

    @Override
    public String getActivityTitle() {
        return operationType == 1 ? "修改设计师" : "添加设计师";
    }

    @Override
    public String getUrl() {
        return operationType == 1 ? API.UPDATE_PERSON_INFO : API.ADD_DESIGNER;
    }

    @Override
    public void initView() {
        super.initView();
        // This runs after super.initView(), so it overrides whatever visibility the base gave this
        // row.
        tr_choose.setVisibility(View.GONE);
    }

    @Override
    public void start2SelectManager() {
        // Leaders are picked from the designer list.
        Intent intent = new Intent(this, SelectDesignerActivity.class);
        intent.putExtra("title", "选择组长");
        // The picked leader comes back under the SELECT_CUSTOMER_MANAGER request code.
        startActivityForResult(intent, SELECT_CUSTOMER_MANAGER);
    }
}
