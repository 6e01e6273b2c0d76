/*
 * Shows the same two-page view of MyShotFragment and TeammateShotFragment as
 * DocumentaryMaterialAcceptanceActivity, with the same layout. It reads only ID and img_key from
 * the intent and hands the fragments an empty jiedian_ID. initVariable fills id, which initView
 * then puts into the shared fragment Bundle and into the message-bar action. Pager swipes and
 * radio taps both go through switchTab, so the title and the checked tab follow the current page.
 * Its top bar gains only the message-bar action, which opens DocumentaryActivity.
 */
package com.selleto.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selleto.chezi008.cz_style_lib.view.MsgBar;
import com.selleto.customer.R;
import com.selleto.customer.fragment.MyShotFragment;
import com.selleto.customer.fragment.TeammateShotFragment;
import com.selleto.lib.common.adapter.BaseFragmentPagerAdapter;
import com.selleto.lib.common.component.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DocumentaryMaterialAllActivity extends BaseActivity {
    ViewPager vpContent;
    RadioGroup rgBottom;
    RadioButton rb_mine_check;
    RadioButton rb_teammate_check;
    private MyShotFragment myShotFragment;
    private TeammateShotFragment teammateShotFragment;
    private  int id;
    private int imgType;
    private CustomerMaterialAcceptancePageFragmentAdapter customerMaterialAcceptancePageFragmentAdapter;
    private List<Fragment> fragments;
    private MsgBar msgBar;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_customermaterialacceptance;
    }

    @Override
    public void initVariable() {
        // Defaults to 0 when the extra is absent; the acceptance screen's box button opens this
        // screen with both extras set.
        id = getIntent().getIntExtra("ID",0);
        imgType = getIntent().getIntExtra("img_key",0);
    }

    /**
     * Returns the documentary ID from the intent, or 0 if none was given.
     */
    public int getId(){
        return id;
    }
    @Override
    public void initView() {
        vpContent=(ViewPager) findView(R.id.vp_content);
        rgBottom=(RadioGroup) findView(R.id.rg_bottom);
        rb_mine_check=(RadioButton) findView(R.id.rb_mine_check);
        rb_teammate_check=(RadioButton) findView(R.id.rb_teammate_check);
        initTitle();
        msgBar=new MsgBar(this);
        mTopBar.addRightView(msgBar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(DocumentaryMaterialAllActivity.this, DocumentaryActivity.class);
                // Converted to text, so 7 becomes "7", because DocumentaryActivity receives
                // documentaryId as a String extra.
                intent.putExtra("documentaryId",""+id);
                startActivity(intent);
            }
        });
        fragments=new ArrayList<>();
        Bundle bundle=new Bundle();
        bundle.putInt("ID",id);
        // Fixed to the empty string for both fragments, while the acceptance screen forwards the
        // jiedian_ID it was launched with.
        bundle.putString("jiedian_ID","");
        myShotFragment=new MyShotFragment();
        myShotFragment.setArguments(bundle);
        fragments.add(myShotFragment);
        teammateShotFragment=new TeammateShotFragment();
        teammateShotFragment.setArguments(bundle);
        fragments.add(teammateShotFragment);
        customerMaterialAcceptancePageFragmentAdapter=new CustomerMaterialAcceptancePageFragmentAdapter(getSupportFragmentManager(),fragments,this);
        vpContent.setAdapter(customerMaterialAcceptancePageFragmentAdapter);
        // With two pages and a limit of 1, both fragments stay alive while swiping.
        vpContent.setOffscreenPageLimit(1);
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
            }
        });
        if (rgBottom != null) {
            rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int index ;
                    // only the teammate tab selects the second page
                    if(checkedId==R.id.rb_teammate_check){
                        index=1;
                    }else {
                        index = 0;
                    }


                    // Animates to the chosen page; the check that switchTab then performs hits the
                    // already-checked button, which RadioGroup skips, so no second callback fires.
                    vpContent.setCurrentItem(index,true);
                    switchTab(index);
                }
            });
        }
    }

    /**
     * Index 0 selects the mine tab and its title and index 1 the teammate tab; other values change
     * nothing.
     */
    public void switchTab(int index){
        switch (index) {
            case 0:
                mTopBar.setText("我的拍摄");
                rgBottom.check(R.id.rb_mine_check);
                break;

            case 1:
                mTopBar.setText("队友拍摄");
                rgBottom.check(R.id.rb_teammate_check);
                break;
        }
    }

    @Override
    public void initData() {

    }
    /**
     * A separate copy of the acceptance screen's adapter that adds no behavior to
     * BaseFragmentPagerAdapter.
     */
    public class CustomerMaterialAcceptancePageFragmentAdapter extends BaseFragmentPagerAdapter {

        public CustomerMaterialAcceptancePageFragmentAdapter(FragmentManager fm,
                                                             List<Fragment> fragments, Context context) {
            super(fm, fragments, context);
        }
    }
}
