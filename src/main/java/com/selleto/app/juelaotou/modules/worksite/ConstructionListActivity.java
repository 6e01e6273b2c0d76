/*
 * Hosts this app's worksite list fragment under a fixed title, with the bell hidden through the
 * IS_SHOW_BELL argument.
 */
package com.selleto.app.juelaotou.modules.worksite;

import android.os.Bundle;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.component.BaseActivity;

/**
 * 所有工地
 */
public class ConstructionListActivity extends BaseActivity {

    /**
     * Static handle to the live instance. It is set in initVariable and set back to null in
     * onDestroy.
     */
    public static ConstructionListActivity newIntencent;

    private JLWorksiteFragment myWorksiteFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_constructionlist;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newIntencent = null;
    }

    @Override
    public void initVariable() {
        newIntencent = this;
        // The date range and statistics key are kept in public fields, but the fragment here
        // receives only the bell flag.
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        StatisticsKey = getIntent().getStringExtra("StatisticsKey");
    }

    @Override
    public void initView() {
        initTitle();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("工地列表");
    }

    @Override
    public void initData() {
        // The fragment is built once per activity instance, then added into R.id.content and
        // shown.
        if (myWorksiteFragment == null) {
            myWorksiteFragment = new JLWorksiteFragment();

            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_SHOW_BELL", false);
            myWorksiteFragment.setArguments(bundle);

        }
        getSupportFragmentManager().beginTransaction().add(R.id.content, myWorksiteFragment).show(myWorksiteFragment).commit();
    }

    public String startDate;
    public String endDate;
    public String StatisticsKey;

}
