/*
 * Static page showing activity_user_agreement under a top bar titled in initView, with a left
 * button that leaves the page.
 */
package com.selleto.app.juelaotou.modules.found.me.setting;

import android.os.Bundle;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.TopBar;

/**
 * @description 用户协议
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        mTopBar.setText("用户协议");
        mTopBar.showLeftBtn();
        // Tapping the left button runs onBackPressed, the same as pressing system Back.
        mTopBar.setLeftBtn(0, new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_agreement;
    }
}
