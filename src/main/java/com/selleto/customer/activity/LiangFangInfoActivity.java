/*
 * Hosts three tabbed pages, one each for the photo, video and tool fragments. All three pages
 * receive the same Bundle taken from the launching intent. The activity keeps one result code, and
 * finish reports it to the caller through setResult. Lifecycle order matters: initVariable must
 * run before initView, because withBundle reads the bundle field.
 */
package com.selleto.customer.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.selleto.customer.R;
import com.selleto.customer.adapter.FPagerAdapter;
import com.selleto.customer.fragment.ImageFragment;
import com.selleto.customer.fragment.LFShenQiFragment;
import com.selleto.customer.fragment.VideoFragment;
import com.selleto.lib.common.component.BaseActivity;

/**
 * 量房资料：量房照片、量房视频和量房神器三页，参数（Bundle "bundle"）交给每一页
 * 照片或视频有改动时 resuCode 为 300，关闭时作为结果返回给跟单详情
 */
public class LiangFangInfoActivity extends BaseActivity {

    /**
     * This is public so it can be set from outside. It stays 0 unless something assigns it, and
     * finish passes whatever it holds to setResult.
     */
    public int resuCode;

    private Bundle bundle;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_liangfang_info;
    }

    @Override
    public void initVariable() {
        // This is null when the intent has no "bundle" extra, and then every fragment gets null
        // arguments.
        bundle = getIntent().getBundleExtra("bundle");
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        FPagerAdapter pagerAdapter = new FPagerAdapter(getSupportFragmentManager());
        // The order in which pages are added fixes their tab indexes 0, 1 and 2, and the setText
        // calls below rely on that order.
        pagerAdapter.fs.add(withBundle(new ImageFragment()));
        pagerAdapter.fs.add(withBundle(new VideoFragment()));
        pagerAdapter.fs.add(withBundle(new LFShenQiFragment()));
        viewPager.setAdapter(pagerAdapter);
        // With only three pages and a limit of 3, no page is ever destroyed while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // This creates one tab per adapter page. That is why getTabAt(0..2) returns tabs here and
        // not null.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("量房照片");
        tabLayout.getTabAt(1).setText("量房视频");
        tabLayout.getTabAt(2).setText("量房神器");
    }

    private Fragment withBundle(Fragment fragment) {
        // One Bundle instance is shared by all three fragments rather than a copy for each.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("量房资料");
    }

    @Override
    public void initData() {
    }

    @Override
    public void finish() {
        // Runs before super.finish, so the code reaches the caller however the activity closes,
        // including by the back key.
        setResult(resuCode);
        super.finish();
    }
}
