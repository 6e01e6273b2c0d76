/*
 * Shows a documentary's shot material on two swipeable pages, MyShotFragment and
 * TeammateShotFragment, with a bottom radio group acting as the tab bar. initVariable reads the
 * documentary ID, an image type and jiedian_ID from the launching intent, and initView uses them,
 * so it relies on initVariable having run first. Both fragments receive the ID and jiedian_ID
 * through one shared argument Bundle. Swiping the pager and tapping a radio button both end in
 * switchTab, which keeps the title and the checked button matched to the page. Two top-bar actions
 * open the documentary itself and the all-material screen.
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

public class DocumentaryMaterialAcceptanceActivity extends BaseActivity {
    /**
     * Pages follow the order of fragments: index 0 is MyShotFragment and index 1 is
     * TeammateShotFragment, which switchTab and the radio listener depend on.
     */
    ViewPager vpContent;
    RadioGroup rgBottom;
    RadioButton rb_mine_check;
    RadioButton rb_teammate_check;
    private MyShotFragment myShotFragment;
    private TeammateShotFragment teammateShotFragment;
    private  int id;
    /**
     * Only forwarded as img_key when the box button opens DocumentaryMaterialAllActivity.
     */
    private int imgType;
    private  String jiedianID;
    private CustomerMaterialAcceptancePageFragmentAdapter customerMaterialAcceptancePageFragmentAdapter;
    private List<Fragment> fragments;
    private MsgBar msgBar;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_customermaterialacceptance;
    }

    @Override
    public void initVariable() {
        // Missing extras yield 0 for ID and img_key, and null for jiedian_ID.
        id = getIntent().getIntExtra("ID",0);
        imgType = getIntent().getIntExtra("img_key",0);
        jiedianID=getIntent().getStringExtra("jiedian_ID");
    }

    /**
     * Returns the documentary ID read in initVariable, or 0 if the intent carried none.
     */
    public int getId(){
        return id;
    }
    public String getJiedianID (){
        return jiedianID;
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
                Intent intent=new Intent(context, DocumentaryActivity.class);
                // The ID travels as a string here, so 42 becomes "42", while the box button below
                // passes it as an int.
                intent.putExtra("documentaryId",""+id);
                startActivity(intent);
            }
        });
        mTopBar.addRightBtn(R.mipmap.cz_icon_box, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, DocumentaryMaterialAllActivity.class);
                intent.putExtra("img_key",imgType);
                intent.putExtra("ID",id);
                startActivity(intent);
            }
        });

        fragments=new ArrayList<>();
        // The same Bundle object is set on both fragments, so both get identical ID and jiedian_ID
        // arguments.
        Bundle bundle=new Bundle();
        bundle.putInt("ID",id);
        bundle.putString("jiedian_ID",jiedianID);
        myShotFragment=new MyShotFragment();
        myShotFragment.setArguments(bundle);
        fragments.add(myShotFragment);
        teammateShotFragment=new TeammateShotFragment();
        teammateShotFragment.setArguments(bundle);
        fragments.add(teammateShotFragment);
        customerMaterialAcceptancePageFragmentAdapter=new CustomerMaterialAcceptancePageFragmentAdapter(getSupportFragmentManager(),fragments,this);
        vpContent.setAdapter(customerMaterialAcceptancePageFragmentAdapter);
        // A limit of 1 keeps one page on each side of the current one alive, so with only two
        // pages neither fragment is torn down while swiping.
        vpContent.setOffscreenPageLimit(1);
        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Swipes update the title and radio selection through the same path as taps.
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


                    // A tap moves the pager with animation and sets the title at once; the check
                    // that switchTab then makes targets the already-checked button, which
                    // RadioGroup skips, so the listeners don't call each other again.
                    vpContent.setCurrentItem(index,true);
                    switchTab(index);
                }
            });
        }
    }

    /**
     * Maps a page index to its title text and checked button; any index other than 0 or 1 leaves
     * both unchanged.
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
     * Adds nothing to BaseFragmentPagerAdapter; it only passes the fragment manager, page list and
     * context through.
     */
    public class CustomerMaterialAcceptancePageFragmentAdapter extends BaseFragmentPagerAdapter {

        public CustomerMaterialAcceptancePageFragmentAdapter(FragmentManager fm,
                                                             List<Fragment> fragments, Context context) {
            super(fm, fragments, context);
        }
    }
}
