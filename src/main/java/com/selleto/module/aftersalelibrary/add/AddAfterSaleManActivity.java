/*
 * Reuses the add-person screen for after-sale staff: the choice row is hidden, the URL is empty
 * and requests to select a manager do nothing.
 */
package com.selleto.module.aftersalelibrary.add;

import android.view.View;

import com.selleto.module.addworksite.add_person.AddBaseActivity;
import com.selleto.module.addworksite.add_person.AddBasePresenter;

public class AddAfterSaleManActivity extends AddBaseActivity<AddBasePresenter> {
    @Override
    public void initView() {
        super.initView();
        tr_choose.setVisibility(View.GONE);
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getActivityTitle() {
        return "添加售后人员";
    }

    @Override
    public void start2SelectManager() {

    }
}
