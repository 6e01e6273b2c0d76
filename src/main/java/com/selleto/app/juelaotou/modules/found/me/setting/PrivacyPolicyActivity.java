/*
 * Static page: the layout from getLayoutResId under a top bar whose title and Back button are set
 * in initView.
 */
package com.selleto.app.juelaotou.modules.found.me.setting;

import android.os.Bundle;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.TopBar;

/**
 * @description 隐私政策
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        mTopBar.setText("隐私政策");
        mTopBar.showLeftBtn();
        // The left button calls onBackPressed, so it closes this page like the system Back key.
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
        return R.layout.activity_privacy_policy;
    }
}
