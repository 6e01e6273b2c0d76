/*
 * Shows a user's income details as two pages in a pager, one per income endpoint, both loaded for
 * the id in the launching intent's "userId" extra. initView looks up the views, then builds the
 * pages, then wires the two tab labels. Each label calls swichTagView, which marks its own tab
 * selected, shows its indicator image and moves the pager to the matching page.
 */
package com.selleto.customer.activity.fans;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.adapter.FPagerAdapter;
import com.selleto.lib.common.component.BaseWhiteActivity;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.module.api.API;

public class IncomeDetailActivity extends BaseWhiteActivity {

    NoScrollViewPager vpFound;

    private String userId;
    TextView tvMyIncome;
    ImageView ivMyIncome;
    TextView tvLianmengIncome;
    ImageView ivLianmengIncome;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_income_detail;
    }

    @Override
    public void initVariable() {
        // initPage hands this value to both fragments, so it must be set before initPage runs; a
        // missing extra gives both fragments a null id.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    public void initView() {
        initTitle();
        vpFound = (NoScrollViewPager) findView(R.id.vp_found);
        tvMyIncome = (TextView) findViewById(R.id.tv_my_income);
        ivMyIncome = (ImageView) findViewById(R.id.iv_my_income);
        tvLianmengIncome = (TextView) findViewById(R.id.tv_lianmeng_income);
        ivLianmengIncome = (ImageView) findViewById(R.id.iv_lianmeng_income);
        initPage();

        tvMyIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swichTagView(0);
            }
        });

        tvLianmengIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swichTagView(1);
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("收入明细");
    }

    @Override
    public void initData() {

    }

    private void initPage() {
        FPagerAdapter pagerAdapter = new FPagerAdapter(getSupportFragmentManager());
        // Page order fixes the tab mapping: index 0 is the page the tv_my_income tab selects
        // through swichTagView(0), and index 1 is the page the tv_lianmeng_income tab selects.
        pagerAdapter.fs.add(new IncomeDetailFragment(API.FANSREWARD_ADDFANSREWARD, userId));
        pagerAdapter.fs.add(new IncomeDetailFragment(API.FANSUNION_GETFANSBUSINESSDETAILED, userId));

        vpFound.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
        // rebuilds either page.
        vpFound.setOffscreenPageLimit(2);
        vpFound.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
        vpFound.setCurrentItem(0);

    }

    private int swichTagType = 0;

    /**
     * Any value other than 1 falls to the default branch, so 0 selects the first tab; the same
     * value is then used unchanged as the pager index.
     */
    private void swichTagView(int swichTagType) {
        this.swichTagType = swichTagType;
        switch (swichTagType) {
            case 1:
                ivMyIncome.setVisibility(View.GONE);
                ivLianmengIncome.setVisibility(View.VISIBLE);
                tvLianmengIncome.setSelected(true);
                tvMyIncome.setSelected(false);
                break;
            default:
                ivMyIncome.setVisibility(View.VISIBLE);
                ivLianmengIncome.setVisibility(View.GONE);
                tvLianmengIncome.setSelected(false);
                tvMyIncome.setSelected(true);
        }

        vpFound.setCurrentItem(swichTagType);

    }

}
