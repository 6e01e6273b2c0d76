/*
 * Hosts four pages in a pager with a custom tab strip: a conversation list, a group list (the same
 * fragment type with a different "from" argument), contacts and a "me" page. initView sets the
 * title, fills the pager through initPage, then wires tabs and pages both ways: a tab click moves
 * the pager, and a page change marks the tab, sets the title and rebuilds the top bar buttons.
 * Positions 0 to 3 are shared by the fragment list, the tab lists and titles, so all must keep the
 * same order. initPage needs the fragments built in initVariable, or nulls would go into the
 * adapter.
 */
package com.selleto.app.juelaotou.modules.found.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.APP;
import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.ec_im.CreateGroupChatActivity;
import com.selleto.app.juelaotou.modules.found.contacts.ContactsFragment;
import com.selleto.app.juelaotou.modules.found.me.MeFragment;
import com.selleto.app.juelaotou.modules.login.JLLoginManager;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.app.juelaotou.modules.main.MainActivity;
import com.selleto.communicate.group.chat_new.chat_list.ConversationListFragment;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class FoundActivity extends BaseActivity {

    @BindView(R.id.vp_found)
    NoScrollViewPager vpFound;
    @BindView(R.id.tab_found)
    LinearLayout tabFound;
    private ConversationListFragment conversationListFragment;
    private MeFragment meFragment;
    private ConversationListFragment groupListFragment;
    private ContactsFragment contactsFragment;
    /**
     * Indexed by page position and only applied when a page is selected, so the first title shown
     * comes from initTitle instead.
     */
    private static final String[] titles = {"沟通", "群组", "通讯录", "我的"};

    /**
     * Keeps the tab views in two lists whose index is the page index (0 chat, 1 group, 2 contacts,
     * 3 me) and tracks which tab text is marked selected.
     */
    static class TabViewHolder {
        @BindView(R.id.tv_tab_chat)
        TextView tvTabChat;
        @BindView(R.id.tv_tab_chat_num)
        TextView tvTabChatNum;
        @BindView(R.id.rly_found_chat)
        RelativeLayout rlyFoundChat;
        @BindView(R.id.tv_tab_group)
        TextView tvTabGroup;
        @BindView(R.id.tv_tab_group_num)
        TextView tvTabGroupNum;
        @BindView(R.id.rly_found_group)
        RelativeLayout rlyFoundGroup;
        @BindView(R.id.tv_tab_contacts)
        TextView tvTabContacts;
        @BindView(R.id.tv_tab_contacts_num)
        TextView tvTabContactsNum;
        @BindView(R.id.rly_found_contacts)
        RelativeLayout rlyFoundContacts;
        @BindView(R.id.tv_tab_me)
        TextView tvTabMe;
        @BindView(R.id.tv_me_num)
        TextView tvMeNum;
        @BindView(R.id.rly_found_me)
        RelativeLayout rlyFoundMe;

        List<View> rlys = new ArrayList<>();
        List<TextView> tvs = new ArrayList<>();
        /**
         * Starts at 3 to match the first page set in initPage; the constructor marks tvTabMe
         * selected for the same reason, since no page change event reaches the listener for that
         * first page.
         */
        int currentIndex = 3;

        TabViewHolder(View view) {
            ButterKnife.bind(this, view);
            rlys.add(rlyFoundChat);
            rlys.add(rlyFoundGroup);
            rlys.add(rlyFoundContacts);
            rlys.add(rlyFoundMe);
            tvs.add(tvTabChat);
            tvs.add(tvTabGroup);
            tvs.add(tvTabContacts);
            tvs.add(tvTabMe);
            tvTabMe.setSelected(true);
        }

        /**
         * Clears the old tab before marking the new one, so if position equals currentIndex the
         * tab still ends selected; position must be 0 to 3 or get throws.
         */
        void setSelected(int position) {
            tvs.get(currentIndex).setSelected(false);
            tvs.get(position).setSelected(true);
            currentIndex = position;
        }
    }

    TabViewHolder tabViewHolder;

    @Override
    public void initVariable() {
        APP.addActivity(this);
        ButterKnife.bind(this);
        conversationListFragment = new ConversationListFragment();
        Bundle bundleConversation = new Bundle();
        // Both list fragments receive the last logged-in user id; "from" is 0 here and 1 for the
        // group list, the only difference between the two.
        bundleConversation.putInt("userId", UserHelper.getLastLoginUserId());
        bundleConversation.putInt("from", 0);
        conversationListFragment.setArguments(bundleConversation);

        groupListFragment = new ConversationListFragment();
        Bundle bundleGroup = new Bundle();
        bundleGroup.putInt("userId", UserHelper.getLastLoginUserId());
        bundleGroup.putInt("from", 1);
        groupListFragment.setArguments(bundleGroup);

        contactsFragment = new ContactsFragment();

        meFragment = new MeFragment();


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void initView() {
        initTitle();
        initPage();
        tabViewHolder = new TabViewHolder(tabFound);
        for (View view : tabViewHolder.rlys) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index of the clicked view is its page, e.g. a click on rlyFoundContacts
                    // yields 2 and shows the contacts page.
                    int position = tabViewHolder.rlys.indexOf(v);
                    vpFound.setCurrentItem(position);
                }
            });
        }
        // Set after initPage, so the setCurrentItem(3) done there does not reach this listener.
        vpFound.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabViewHolder.setSelected(position);
                mTopBar.setText(titles[position]);
                // Right buttons are cleared on every page change and the add button is added only
                // for the group page (1); without the reset, each visit to page 1 would add
                // another button and it would remain on other pages.
                mTopBar.resetRightBtns();
                if (position == 1) {
                    mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
                        @Override
                        public void onClick() {
                            Launcher.openActivity(FoundActivity.this, CreateGroupChatActivity.class);
                        }
                    });
                }
            }
        });
    }

    private void initPage() {
        MainActivity.MainPagerAdapter mainPagerAdapter = new MainActivity.MainPagerAdapter(getSupportFragmentManager());
        mainPagerAdapter.fs.add(conversationListFragment);
        mainPagerAdapter.fs.add(groupListFragment);
        mainPagerAdapter.fs.add(contactsFragment);
        mainPagerAdapter.fs.add(meFragment);

        vpFound.setAdapter(mainPagerAdapter);
        // With four pages, a limit of 4 covers the three pages beside any current one, so no page
        // fragment is torn down when switching.
        vpFound.setOffscreenPageLimit(4);
        vpFound.setCurrentItem(3);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("个人中心");
    }

    @Override
    public void initData() {
    }


    /**
     * A null or empty text falls back to a default message; the dialog is marked not cancelable.
     */
    protected void showKickoffDialog(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "您的账号在其他设备登陆，请检查账户安全。";
        }
        EJAlertDialog kickoffDialog = new EJAlertDialog(this);
        kickoffDialog.setTitle("警告");
        kickoffDialog.setMessage(text);
        kickoffDialog.setCancelable(false);
        kickoffDialog.setButton(1, "重新登录", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog();
                // The loading dialog is hidden in both callbacks; on success the login screen is
                // opened before APP.exit() and finish() run, while on failure the message is shown
                // as a toast and this screen stays open.
                JLLoginManager.logout(new JLLoginManager.OnLogoutListener() {
                    @Override
                    public void onSuccess() {
                        hindLoadingDialog();
                        Launcher.openActivity(FoundActivity.this, LoginActivity.class);
                        APP.exit();
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showMessage(FoundActivity.this, msg);
                        hindLoadingDialog();
                    }
                });

            }
        });
        kickoffDialog.setButton(0, "取消", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        kickoffDialog.show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_found;
    }
}
