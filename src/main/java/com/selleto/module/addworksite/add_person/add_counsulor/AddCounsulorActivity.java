/*
 * Counselor page built on the shared add/edit person activity: it supplies only the title, the
 * submit URL and the way the team leader is picked, and the add or edit mode comes from
 * operationType.
 */
package com.selleto.module.addworksite.add_person.add_counsulor;

import android.content.Intent;

import com.selleto.module.addworksite.add_person.AddBaseActivity;
import com.selleto.module.addworksite.add_person.AddBasePresenter;
import com.selleto.module.addworksite.selector.counselor.SelectCounselorActivity;
import com.selleto.module.api.API;
import com.selleto.module.api.ApiConfig;

/**
 * 装修顾问（意向顾问/客户经理）
 */
public class AddCounsulorActivity extends AddBaseActivity<AddBasePresenter> {

    /** 添加装修顾问 */
    public static final String ADD_COUNSELOR = ApiConfig.API_IP + "api/AddCounselor";

    @Override
    public String getActivityTitle() {
        return operationType == 1 ? "修改装修顾问" : "添加装修顾问";
    }

    @Override
    public String getUrl() {
        // Edit mode (operationType 1) posts to the shared update-person URL; any other value posts
        // to ADD_COUNSELOR.
        return operationType == 1 ? API.UPDATE_PERSON_INFO : ADD_COUNSELOR;
    }

    @Override
    public void start2SelectManager() {
        // 组长从装修顾问中选择
        Intent intent = new Intent(this, SelectCounselorActivity.class);
        intent.putExtra("title", "选择组长");
        startActivityForResult(intent, SELECT_CUSTOMER_MANAGER);
    }
}
