/*
 * Hosts two reward-and-penalty settings fragments in one container and switches between them with
 * a two-button radio group. Each switch adds the chosen fragment, removes the other, retitles the
 * top bar and points its confirm button at the chosen fragment's submitData. initTitle sets the
 * first tab's title and confirm action so they match the fragment that initData shows at start.
 */
package com.selleto.customer.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selleto.customer.R;
import com.selleto.customer.fragment.FineSettingFragment;
import com.selleto.customer.fragment.RewardFragment;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.TopBar;

public class FineSettingActivity extends BaseActivity {
    RadioButton rbFirst;
    RadioButton rbSecond;
    RadioGroup rgTab;
    
    RewardFragment rewardFragment;
    FineSettingFragment fineSettingFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fine_setting;
    }

    @Override
    public void initView() {
        initTitle();
        rbFirst = (RadioButton) findView(R.id.rb_first);
        rbSecond = (RadioButton) findView(R.id.rb_second);
        rgTab = (RadioGroup) findView(R.id.rg_tab);
    }

    @Override
    public void initData() {
        // Each fragment is created once and reused on every tab switch.
        if (rewardFragment == null) {
            rewardFragment = new RewardFragment();
        }

        if (fineSettingFragment == null) {
            fineSettingFragment = new FineSettingFragment();
        }

        // The first tab is checked before the listener is attached. The first fragment is
        // therefore added here directly, not through the listener.
        rgTab.check(R.id.rb_first);
        getSupportFragmentManager().beginTransaction().add(R.id.vp_fine, rewardFragment).show(rewardFragment).commit();
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_first) {
                    //角色奖罚
                    mTopBar.setText("角色奖罚设置");
                    // The second fragment is removed as the first is shown, so only one of them
                    // sits in vp_fine at a time.
                    getSupportFragmentManager().beginTransaction().add(R.id.vp_fine, rewardFragment).
                            remove(fineSettingFragment).
                            show(rewardFragment).commit();

                    mTopBar.setRightText("确认", new TopBar.OnTitleClickListener() {
                        @Override
                        public void onClick() {
                            rewardFragment.submitData();
                        }
                    });
                } else if (i == R.id.rb_second) {
                    //不分角色奖罚
                    mTopBar.setText("不分角色奖罚设置");
                    // Mirror of the first branch: the reward fragment is removed and confirm now
                    // submits this fragment's data.
                    getSupportFragmentManager().beginTransaction().add(R.id.vp_fine, fineSettingFragment).
                            remove(rewardFragment).
                            show(fineSettingFragment).commit();
                    mTopBar.setRightText("确认", new TopBar.OnTitleClickListener() {
                        @Override
                        public void onClick() {
                            fineSettingFragment.submitData();
                        }
                    });

                }
            }
        });
    }

    @Override
    public void initVariable() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("角色奖罚设置");
        // The handler reads rewardFragment only when tapped, so that fragment has to exist by
        // then; initData creates it.
        mTopBar.setRightText("确认", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                rewardFragment.submitData();

            }
        });

    }
}
