/*
 * A screen for one price sheet that inflates price_info and sets a fixed title and right-side text
 * on the top bar. initView calls initTitle; initVariable and initData have empty bodies.
 */
package com.selleto.module.assignworkerlibrary.new_worker;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.videoworksitelibrary.R;

/**
 * @模块： 施工工价单
 */
public class PriceInfoActivity extends BaseActivity {


    @Override
    public int getLayoutResId() {
        return R.layout.price_info;
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initView() {
            initTitle();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initTitle() {
        // The base title setup runs first, and then the top bar text is set over it.
        super.initTitle();
        mTopBar.setText("和谐花苑12304");
            // The right-side text is set along with a click listener whose body is empty.
            mTopBar.setRightText("工价级别介绍", new TopBar.OnTitleClickListener() {
                @Override
                public void onClick() {

                }
            });
    }
}
