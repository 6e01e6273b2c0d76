/*
 * Hosts a ContactsFragment in select mode inside ly_content and serves as the base for the group
 * and meeting screens. initView binds views, sets the title, passes the caller's autoSelectIds on
 * to the fragment and adds it; initData then starts loading when the fragment asks. The top bar's
 * right button collects the presenter's selected ids and, if there are any, hands them to
 * handleContacts, which subclasses override along with handleBundle and initTitle.
 */
package com.selleto.app.juelaotou.modules.ec_im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.found.contacts.ContactsFragment;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.TopBar;

import java.util.ArrayList;

public class SelectContactsActivity extends BaseActivity {

    private String VALUE_TITLE = "选择联系人";
    private ContactsFragment mContactsFragment;


    @BindView(R.id.ly_content)
    LinearLayout ly_content;
    @Override
    public void initVariable() {
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        initTitle();
        mContactsFragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        // Subclasses see the launching intent here, after the title is set and before the
        // fragment's arguments are filled.
        handleBundle(getIntent());
        bundle.putBoolean("selectMode", true);
        // Passes through whatever array the caller sent, or null when there is no autoSelectIds
        // extra.
        bundle.putStringArray("autoSelectIds", getIntent().getStringArrayExtra("autoSelectIds"));
        mContactsFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().add(R.id.ly_content, mContactsFragment).commit();
    }

    @Override
    public void initData() {
        mContactsFragment.setLoadDataCallback(new ContactsFragment.LoadDataCallback() {
            @Override
            public void onLazyLoadData() {
                // Loading starts only when the fragment asks for its lazy load, so this callback
                // relies on the fragment created in initView.
                mContactsFragment.start();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(VALUE_TITLE);
        mTopBar.setRightText("确定", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                ArrayList<String> ids = mContactsFragment.presenter.getSelectedIds();

                // So handleContacts never receives null or an empty list.
                if (ids == null || ids.size() == 0)
                    return;
                handleContacts(ids);

            }
        });
    }

    protected String getGroupName(){
        return mContactsFragment.presenter.getGroupName();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_contacts;
    }

    protected void handleContacts(ArrayList<String> ids) {

    }

    protected void handleBundle(Intent intent) {

    }
}
