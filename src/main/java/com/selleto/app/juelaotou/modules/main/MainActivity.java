/*
 * Hosts the app's main screen: a four-page view pager under a shared top bar, a five-item tab bar
 * and a left drawer of account actions. onCreate binds the views, builds the tabs, drawer and
 * pages in that order, then starts MainPresenter and registers for EventBus events. onDestroy
 * undoes the presenter, bus and APP registrations. The presenter reports user data, unread counts
 * and dialogs back through the MainContract.View methods, while bus events update message counts,
 * the launcher badge and a pending app update. Tab taps and page swipes both go through
 * TabViewHolder.setSelected and swap the top bar controls for the page shown. Static stop flags
 * let onResume post today-remind events again after the screen was stopped.
 */
package com.selleto.app.juelaotou.modules.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.APP;
import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.communicate.GroupListFragment;
import com.selleto.app.juelaotou.modules.found.main.FoundActivity;
import com.selleto.app.juelaotou.modules.found.me.setting.MeSettingActivity;
import com.selleto.app.juelaotou.modules.found.me.update_pwd.JlUpdatePwdActivity;
import com.selleto.app.juelaotou.modules.found.set_user_icon.SetUserIconActivity;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.app.juelaotou.modules.main.main_page.MainPageFragment;
import com.selleto.app.juelaotou.modules.todo.JLTodoListFragment;
import com.selleto.app.juelaotou.modules.worksite.JLWorksiteFragment;
import com.selleto.communicate.group.chat_new.ChatNewActivity;
import com.selleto.communicate.push.EventNewMsgArrived;
import com.selleto.communicate.push.EventReadMsg;
import com.selleto.customer.activity.CustomerTodayRemindActivity;
import com.selleto.customer.fragment.CustomerListFragment;
import com.selleto.found.DocumentaryMainActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.permission.PermissionsManager;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.LoadingDialog;
import com.selleto.lib.common.view.NoScrollViewPager;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.update.CheckUpdateUtils;
import com.selleto.module.update.DownloadService;
import com.selleto.module.update.event.UpdateEvent;
import com.selleto.module.videoworksitelibrary.analytics.PhotosAnalyticsHelper;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.event.CustomerListTodayRemindShowEvent;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.event.TodayRemindRefreshEvent;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.event.TodayRemindShowEvent;
import com.selleto.module.worksitelistlibrary.today_remind.utils.BargeEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class MainActivity extends AppCompatActivity implements MainContract.View {

    /**
     * Top bar titles indexed by pager position and applied on each page change. Entry 4 has no
     * page, because the fifth tab opens an activity instead.
     */
    private static final String[] titles = new String[]{"首页", "我的客户", "工地拍摄", "工地沟通", "发现"};
    private MainPresenter presenter;
    private LoadingDialog mLoadingDialog;
    private GroupListFragment communicateFragment;
    private MainPageFragment mainPageFragment;
    private CustomerListFragment myCustomerFragment;
    private JLWorksiteFragment worksiteFragment;
    private JLTodoListFragment todoListFragment;
    /**
     * Last launcher badge count taken from a BargeEvent with from == 1.
     */
    private int badgerRemind;
    /**
     * Set on a bus background thread by getDownLoadServiceToMain and read on the main thread in
     * onResume, hence volatile. True means an update download is waiting to be started.
     */
    private volatile boolean isDown;
    /**
     * Download data from the latest UpdateEvent, passed to DownloadService in onResume.
     */
    private String downloadUrl, apk_name;
    @BindView(R.id.ll_userinfo)
    LinearLayout llUserinfo;
    @BindView(R.id.mDrawerLayout)
    DrawerLayout mDrawerLayout;
    TabViewHolder tabViewHolder;
    @BindView(R.id.roundIv_user_icon)
    RoundImageView roundIvUserIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.lly_left_drawer)
    LinearLayout llyLeftDrawer;
    @BindView(R.id.tab_main)
    View viewTabMain;
    @BindView(R.id.rly_settings)
    RelativeLayout rlySettings;
    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.vp_main)
    NoScrollViewPager vpMain;
    @BindView(R.id.rly_update_pwd)
    RelativeLayout rlyUpdatePwd;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    /**
     * Shared click listener that initTab attaches to every tab container.
     */
    View.OnClickListener onTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Maps the tapped view to its position in rlys. Positions 0 to 3 select the pager page
            // with the same index. Position 4 (rlyFound) opens FoundActivity and returns early,
            // because the adapter has only four pages, and it leaves the tab highlight unchanged.
            // Example: tapping rlyShooting gives 2, so the pager shows page 2, the worksite
            // fragment.
            int i = tabViewHolder.rlys.indexOf(view);
            if (i == 4) {
                Launcher.openActivity(MainActivity.this, FoundActivity.class);
                return;
            }
            vpMain.setCurrentItem(i);
            tabViewHolder.setSelected(i);
        }
    };
    /**
     * Double-press-to-exit flag, true for about two seconds after the first back press. It is
     * written from a worker thread, hence volatile.
     */
    volatile boolean back = false;

    @Subscribe
    public void onReadMsg(EventReadMsg event) {
        // Lowers the presenter's unread count by the number of messages read; the event is ignored
        // if either the event or the presenter is null.
        if (event != null && presenter != null) {
            presenter.subMsgNum(event.readNum);
        }
    }

    @Subscribe
    public void onNewMsgArrived(EventNewMsgArrived event) {
        if (presenter == null)
            return;
        // Each arrival counts as one new unread message.
        presenter.addMsgNum(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        APP.addActivity(this);
        setContentView(R.layout.activity_main);
        // Must run before the init methods below, because all of them use the bound views.
        ButterKnife.bind(this);
        initTitle();
        // initTab runs before initPage, so the page-change listener is already registered when
        // initPage selects page 2.
        initTab();
        initLeftDrawer();
        initPage();
        mLoadingDialog = new LoadingDialog(this);
        // The presenter is created only after the views exist, because any view method it calls
        // back touches them.
        presenter = new MainPresenter(this);
        presenter.start();
        presenter.getUserData();
        // Registered after the presenter is assigned, since subscribers such as refreshUserPic
        // call it without a null check. The registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        // After 1.5 seconds on the main thread, hands the launching intent to the presenter for
        // notification handling and asks whether to show today's reminder.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.notificationClick(getIntent());
                presenter.isShowTodayRemind();
            }
        }, 1500);
        checkUpdate();
        //上传录像log记录
        PhotosAnalyticsHelper.getInstance().uploadLogsToServer();
        //检查手机摄像头权限
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkCameraPermission();
            }
        }, 1000);
        //打开通知栏推送数据
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Tells the Umeng push agent that the app has started.
        mPushAgent.onAppStart();
    }


    /**
     * Runs on a bus background thread. Only events with from == 1 set the badge, and the launcher
     * icon count becomes barge.num; for example, 3 shows a badge of 3.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBardgNum(BargeEvent barge) {
        if (barge.from == 1) {
            badgerRemind = barge.num;
            Log.e("onBardgNum_br", "" + badgerRemind);
            ShortcutBadger.applyCount(this, badgerRemind);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs; no result is processed here.
        CL.e("main", "提醒");
    }


    /**
     * Registers callbacks for a missing camera or microphone permission and then starts the
     * request; each callback opens the blocking dialog from showNoPermission. Any exception from
     * the manager is printed and swallowed, so in that case the check simply does not happen.
     */
    private void checkCameraPermission() {
        try {
            PermissionsManager.getInstance(this).setOnPermissionListener(new PermissionsManager.OnPermissionListener() {
                @Override
                public void noCamera() {
                    showNoPermission("没有拍照权限，我们将无法为您继续服务。");
                }

                @Override
                public void noVoice() {
                    showNoPermission("没有录音权限，我们将无法为您继续服务。");
                }
            }).requestPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNoPermission(final String msg) {
        // Posted through xUtils to the UI thread, so it can be called from permission callbacks on
        // any thread.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                EJAlertDialog dialog = new EJAlertDialog(MainActivity.this);
                dialog.setTitle("温馨提醒");
                dialog.setMessage(msg);
                dialog.setButton(0, "设置权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionsManager.getInstance(MainActivity.this).startAppSettings();
                    }
                });
                dialog.setButton(1, "设置好了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        checkCameraPermission();
                    }
                });
                // The dialog cannot be dismissed without a choice. Button 0 opens the app's system
                // settings, and button 1 runs checkCameraPermission again.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    private void initTitle() {
        topbar.setText("主页");
    }

    /**
     * Builds the tab holder from the included tab layout, highlights label 0 and sets up the home
     * top bar, then attaches the shared click listener to all five tab containers.
     */
    private void initTab() {
        tabViewHolder = new TabViewHolder(viewTabMain);
        tabViewHolder.tvs.get(0).setSelected(true);
        showHomePageTitle();
        for (int i = 0; i < tabViewHolder.rlys.size(); i++) {
            tabViewHolder.rlys.get(i).setOnClickListener(onTabClickListener);
        }
        vpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabViewHolder.setSelected(position);
                vpMain.setScrollable(position != 0);
                // Set before the switch, because showMyCustomerTitle clears the text again for
                // page 1.
                topbar.setText(titles[position]);
                //动态配置标头
                switch (position) {
                    case 0:
                        showHomePageTitle();
                        break;
                    case 1:
                        showMyCustomerTitle();
                        break;
                    case 2:
                        showWorkSiteTitle();
                        break;
                    case 3:
                        showCommunicateTitle();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Runs on a bus background thread and only records data; DownloadService is started later,
     * from onResume on the main thread. Only appId 6, the same id that checkUpdate passes, raises
     * the flag.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getDownLoadServiceToMain(UpdateEvent event) {
        if (event == null) {
            return;
        }
        apk_name = event.getApk_name();
        downloadUrl = event.getDownloadUrl();
        if (event.getAppId() == 6) {
            isDown = true;
        }
    }

    /**
     * Creates the four page fragments in pager order: home, customer list, worksite, group chat.
     * The home page gets a url built from API.WEB_URL_USER_CENTER_OLD with the user id, followed
     * by typeid=1 and the URL-encoded user name and password as k1 and k2. The worksite fragment
     * gets IS_SHOW_BELL set to true.
     */
    @Override
    public void initPage() {
        mainPageFragment = new MainPageFragment();
        Bundle mainPageData = new Bundle();
        mainPageData.putString("url", String.format(API.WEB_URL_USER_CENTER_OLD, UserHelper.getUser().id) + "&typeid=1&k1=" + StringUtils.URLEncoder(UserHelper.getUser().userName)+"&k2="+StringUtils.URLEncoder(UserHelper.getUser().pwd));
        mainPageFragment.setArguments(mainPageData);
        communicateFragment = new GroupListFragment();
        worksiteFragment = new JLWorksiteFragment();
        Bundle worksitePageData = new Bundle();
        worksitePageData.putBoolean("IS_SHOW_BELL", true);
        worksiteFragment.setArguments(worksitePageData);
        myCustomerFragment = new CustomerListFragment();
        // fs must be filled before setAdapter, so that the pager sees all four pages.
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mainPagerAdapter.fs.add(mainPageFragment);
        mainPagerAdapter.fs.add(myCustomerFragment);
        mainPagerAdapter.fs.add(worksiteFragment);
        mainPagerAdapter.fs.add(communicateFragment);
        vpMain.setAdapter(mainPagerAdapter);
        // A limit of 3 with four pages keeps every fragment attached, so switching pages does not
        // recreate any of them.
        vpMain.setOffscreenPageLimit(3);
        // Opens on page 2 (worksite) without a scroll animation.
        vpMain.setCurrentItem(2, false);
    }

    @Override
    public void showUserData(String url, String userName) {
        tvUserName.setText(userName);
        ImageLoaderTools.displayImage(url, roundIvUserIcon, ImageLoaderTools.getUserIconImageOptions());
    }

    @Override
    public void startLogin() {
        // Calls APP.exit before opening LoginActivity.
        APP.exit();
        Launcher.openActivity(this, LoginActivity.class);
    }

    /**
     * Set in onStop and consumed in onResume. It is static, so every instance of this activity
     * shares it.
     */
    public static boolean isStopActivity = false;

    @Override
    public void onStop() {
        super.onStop();
        // Both flags are raised here, so the next onResume posts both show events again.
        isStopActivity = true;
        CustomerTodayRemindActivity.isStopActivity = true;
    }

    @Override
    protected void onDestroy() {
        // Releases in reverse of onCreate: presenter, then the bus registration, then the APP
        // entry. Dismissing the loading dialog keeps it from staying attached to a destroyed
        // window.
        presenter.onDestory();
        EventBus.getDefault().unregister(this);
        APP.removeActivity(this);
        mLoadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Consumed once: the flag is cleared, then DownloadService starts with the url, apk name
        // and appId 6 that getDownLoadServiceToMain recorded.
        if (isDown) {
            isDown = false;
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("updateUrl", downloadUrl);
            intent.putExtra("apk_name", apk_name);
            intent.putExtra("appId", 6);
            startService(intent);
        }
        // Posted on every resume; the show events below are posted only when the matching stop
        // flag was set.
        EventBus.getDefault().post(new TodayRemindRefreshEvent());
        if (isStopActivity) {
            isStopActivity = false;
            EventBus.getDefault().post(new TodayRemindShowEvent());
        }
        if (CustomerTodayRemindActivity.isStopActivity) {
            CustomerTodayRemindActivity.isStopActivity = false;
            EventBus.getDefault().post(new CustomerListTodayRemindShowEvent());
        }
    }

    /**
     * Receives every String posted on the bus, on the main thread. Only "update_pic" and
     * "updateTodoNum" trigger anything, and all other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserPic(String str) {
        if (str == null)
            return;
        if (str.equals("update_pic")) {
            presenter.getUserData();
        }
        if (str.equals("updateTodoNum")) {
            presenter.updateTodoNum();
        }
    }

    @Override
    public void updateMsgNum(int num) {
        // Zero or a negative count hides the badge, and INVISIBLE keeps its space so the tab
        // layout does not shift. Example: 5 shows "5".
        if (num <= 0) {
            tabViewHolder.tvCommunicateNum.setVisibility(View.INVISIBLE);
        } else {
            tabViewHolder.tvCommunicateNum.setVisibility(View.VISIBLE);
            tabViewHolder.tvCommunicateNum.setText(num + "");
        }
    }

    @Override
    public void updateEcMsgNum(String num) {
        // Only the exact string "0" hides the badge; any other value, including an empty string,
        // is shown as given.
        if ("0".equals(num)) {
            tabViewHolder.tvFoundNum.setVisibility(View.INVISIBLE);
        } else {
            tabViewHolder.tvFoundNum.setVisibility(View.VISIBLE);
            tabViewHolder.tvFoundNum.setText(num);
        }
    }

    @Override
    public void showTodayRemind() {
    }

    @Override
    public void openActivity(Class<?> activity) {
        Launcher.openActivity(this, activity);
    }

    @Override
    public void startChatting(String ChatId, String ChatTitle) {
        // Opens the chat screen with from = 2 and the given chat id and title as extras.
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("ChatId", ChatId);
        intent.putExtra("ChatTitle", ChatTitle);
        startActivity(intent);
    }

    @Override
    public void updateTodoNum(String num) {
    }

    /**
     * Checks for updates with app id 6, the same id that getDownLoadServiceToMain waits for.
     */
    public void checkUpdate() {
        CheckUpdateUtils.getInstance().checkUpdate(this, 6);
    }

    /**
     * Each title method first hides the search view and resets the right buttons, so controls from
     * the previous page do not remain. Home shows only a share button, and its left button is
     * INVISIBLE, which keeps its space.
     */
    private void showHomePageTitle() {
        topbar.hideFullSearchView();
        topbar.resetRightBtns();
        topbar.addShareBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                presenter.openShare(MainActivity.this);
            }
        });
        topbar.hideLeftBtn(View.INVISIBLE);
    }

    /**
     * Search text goes to the group list on every change. The left button is GONE rather than
     * INVISIBLE, so it takes no space.
     */
    private void showCommunicateTitle() {
        topbar.hideFullSearchView();
        topbar.resetRightBtns();
        topbar.hideLeftBtn(View.GONE);
        topbar.showFullSearchView(new TopBar.OnTextChangedListener() {
            @Override
            public void onChanged(String text) {
                communicateFragment.search(text);
            }
        });
    }

    /**
     * The add button creates a worksite. Submitting a search filters through searchDatas, and
     * clearing the search calls searchDatas with an empty string.
     */
    private void showWorkSiteTitle() {
        topbar.hideFullSearchView();
        topbar.resetRightBtns();
        topbar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                worksiteFragment.addWorkSite();
            }
        });
        topbar.showFullSearchView(new TopBar.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                worksiteFragment.searchDatas(text);
            }

            @Override
            public void onClearSearch() {
                worksiteFragment.searchDatas("");
            }
        });
    }

    /**
     * Bare top bar with no search view or right buttons and with the left button invisible.
     */
    private void showTodoTitle() {
        topbar.hideFullSearchView();
        topbar.resetRightBtns();
        topbar.hideLeftBtn(View.INVISIBLE);
    }

    /**
     * Clears the title that onPageSelected has just set. It then adds a search box that also hides
     * the keyboard on submit, an add button, a location button that hands the pager and top bar to
     * the fragment's city popup, and a record button that opens DocumentaryMainActivity with type
     * 1.
     */
    private void showMyCustomerTitle() {
        topbar.setText("");
        topbar.resetRightBtns();
        topbar.hideFullSearchView();
        topbar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String text) {
                myCustomerFragment.searchData(text);
                hideSoftInput();
            }
        });
        topbar.addRightBtn(R.drawable.common_btn_add_selector, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myCustomerFragment.add_cus();
            }
        });
        //添加顶部定位控件
        topbar.addPositionBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myCustomerFragment.showCityPopupWindow(vpMain, topbar);
            }
        });
        //添加跟单记录按钮
        topbar.addRightBtn(R.mipmap.crm_icon_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MainActivity.this, DocumentaryMainActivity.class);
                in.putExtra("type", 1);
                startActivity(in);
            }
        });
    }

    /**
     * Each drawer item closes the drawer before acting, so the drawer is closed when the user
     * comes back to this screen.
     */
    private void initLeftDrawer() {
        llUserinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                Launcher.openActivity(MainActivity.this, SetUserIconActivity.class, null);
            }
        });

        rlyUpdatePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                Launcher.openActivity(MainActivity.this, JlUpdatePwdActivity.class);
            }
        });

        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                showLogoutDialog();
            }
        });

        rlySettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                Launcher.openActivity(MainActivity.this, MeSettingActivity.class);
            }
        });
    }

    private void showLogoutDialog() {
        // The listener passed here calls presenter.logout, so logout happens only through this
        // confirmation.
        EJAlertDialog dialog = EJAlertDialog.buildAlert(this, "确定要退出登录吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.logout();
            }
        });
        dialog.setTitle("提示");
        dialog.show();
    }

    @Override
    public void showLoadingDialog() {
        // Null-safe. hide keeps the dialog object for reuse, while onDestroy dismisses it for
        // good.
        if (mLoadingDialog != null)
            mLoadingDialog.show();
    }

    @Override
    public void hindLoadingDialog() {
        if (mLoadingDialog != null)
            mLoadingDialog.hide();
    }

    /**
     * 避免字体放大
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup and forces fontScale to 1 on the returned Resources, so
        // text ignores the system font size setting. Example: with the system set to 1.3, sp sizes
        // still render at scale 1.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void onBackPressed() {
        // A second press within the window falls through to normal back handling. The first press
        // shows a hint and starts a thread that holds back at true for 2 seconds and then resets
        // it; an interrupt only ends the wait early.
        if (back) {
            super.onBackPressed();
            return;
        }
        ToastUtil.showMessage(this, "再按一次退出程序");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    back = true;
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                back = false;
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionsManager. Success does nothing, and failure shows the
        // same blocking settings dialog.
        PermissionsManager.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {

            }

            @Override
            public void onFailed(int requestCode) {
                showNoPermission("没有必要权限，我们将无法为您继续服务。");
            }
        });
    }

    private void hideSoftInput() {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        // HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
        if (imm.isActive()) {
            // 如果开启
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // 关闭软键盘

        }
    }


    /**
     * Serves pages from fs by position, and callers fill fs before setAdapter. getItem has no
     * bounds check, so a position at or past fs.size() throws.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fs = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fs != null ? fs.get(position) : null;
        }

        @Override
        public int getCount() {
            return fs != null ? fs.size() : 0;
        }
    }

    static class TabViewHolder {
        @BindView(R.id.tv_tab_main)
        TextView tvTabMain;
        @BindView(R.id.tv_main_num)
        TextView tvMainNum;
        @BindView(R.id.rly_main)
        RelativeLayout rlyMain;
        @BindView(R.id.tv_tab_communicate)
        TextView tvTabCommunicate;
        @BindView(R.id.tv_communicate_num)
        TextView tvCommunicateNum;
        @BindView(R.id.rly_communicate)
        RelativeLayout rlyCommunicate;
        @BindView(R.id.tv_tab_shooting)
        TextView tvTabShooting;
        @BindView(R.id.tv_shooting_num)
        TextView tvShootingNum;
        @BindView(R.id.rly_shooting)
        RelativeLayout rlyShooting;
        @BindView(R.id.tv_tab_todo)
        TextView tvTabTodo;
        @BindView(R.id.tv_todo_num)
        TextView tvTodoNum;
        @BindView(R.id.rly_todo)
        RelativeLayout rlyTodo;
        @BindView(R.id.tv_tab_found)
        TextView tvTabFound;
        @BindView(R.id.tv_found_num)
        TextView tvFoundNum;
        @BindView(R.id.rly_found)
        RelativeLayout rlyFound;
        List<View> rlys = new ArrayList<>();
        List<TextView> tvs = new ArrayList<>();
        int currentIndex = 0;

        TabViewHolder(View view) {
            ButterKnife.bind(this, view);
            rlys.add(rlyMain);
            rlys.add(rlyTodo);
            rlys.add(rlyShooting);
            rlys.add(rlyCommunicate);
            rlys.add(rlyFound);
            tvs.add(tvTabMain);
            tvs.add(tvTabTodo);
            tvs.add(tvTabShooting);
            tvs.add(tvTabCommunicate);
            tvs.add(tvTabFound);
            // Starts unselected; initTab then selects label 0, which matches currentIndex 0.
            tvTabMain.setSelected(false);
        }

        /**
         * Clears the old label before setting the new one, so exactly one label stays highlighted.
         * An index outside 0 to 4 throws from tvs.get.
         */
        void setSelected(int currentIndex) {
            tvs.get(this.currentIndex).setSelected(false);
            tvs.get(currentIndex).setSelected(true);
            this.currentIndex = currentIndex;
        }
    }

}
