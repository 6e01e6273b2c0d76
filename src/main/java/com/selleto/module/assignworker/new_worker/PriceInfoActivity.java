/*
 * Detail screen for a price entry that inflates price_info and sets the top bar's title and
 * right-hand text. Its right-text click handler, initData and initVariable are empty.
 */
package com.selleto.module.assignworker.new_worker;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.assignworkerlibrary.R;

public class PriceInfoActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.price_info;
    }

    @Override
    public void initView() {
        // The title is set up from initView, so the top bar texts are applied while the view is
        // being set up.
        initTitle();
    }

    @Override
    protected void initTitle() {
        // The base title setup runs before mTopBar is used, and the two calls below then set the
        // bar's texts.
        super.initTitle();
        //设置标题
        mTopBar.setText("示例小区00000");
        mTopBar.setRightText("工价级别介绍", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {

            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initVariable() {

    }
}
