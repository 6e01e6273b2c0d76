/*
 * Shows the user's worksites in a pull-to-refresh list with three filter tabs, a completion switch
 * on each row and a bell badge counting today's reminders. The MyWorksitePresenter built in
 * initVariable loads the data and calls back through the MyWorksiteContract.View methods here
 * (notifyListView, addDatas, stopRefresh, refreshOperateList, changeSwitchStatus) to update the
 * adapters and the refresh layout. EventBus links it to other screens: a worksite event reloads
 * local data, reminder events recount the badge or open the reminder screen, and an Integer posted
 * by the counting thread sets the badge text. Subclasses supply the row click handling and decide
 * whether the tab bar is shown.
 */
package com.selleto.app.juelaotou.modules.worksite;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.addworksite.AddWorksiteActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.helper.EventGetWorkSite;
import com.selleto.module.worksitelistlibrary.list.MyWorksiteContract;
import com.selleto.module.worksitelistlibrary.list.WorksiteListResponse;
import com.selleto.module.worksitelistlibrary.list.operate_history.OperateHistoryResponse;
import com.selleto.module.worksitelistlibrary.today_remind.db.TodayRemindDBHelper;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.event.TodayRemindRefreshEvent;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.event.TodayRemindShowEvent;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

import razerdp.view.DialogPopup;

/**
 * 我的工地 首页fragment
 */
public abstract class MyWorksiteFragment extends BaseFragment implements MyWorksiteContract.View {
    public static final String EXTRA_CURRENT_USER = "currentUser";
    /**
     * Request code passed by addWorkSite when it opens the add-worksite screen.
     */
    public static final int REQUEST_ADD_WORKSITE_CODE = 1000;
    protected ImageView iv_bell;
    protected LinearLayout ll_tab;
    /**
     * These three boxes act as mutually exclusive filter tabs; refreshCheckBox keeps exactly one
     * of them checked.
     */
    CheckBox cb_all_worksite;
    CheckBox cb_bad_worksite;
    CheckBox cb_completed_worksite;
    public PullableListView lv_list;
    protected MyListAdapter mAdaper;
    /**
     * 点击的工地在列表中的位置（子类JLWorksiteFragment的工地菜单使用）
     */
    protected int selectPosition;
    /**
     * Backing list handed to MyListAdapter in initView; it starts empty until the presenter
     * delivers data through notifyListView or addDatas.
     */
    private List<WorksiteListResponse.DatasBean> mDatas;
    private MyWorksiteContract.Presenter mPresenter;
    private List<CheckBox> cbList;
    private DialogPopup dialog;
    private View contentView;
    private DialogHolder holder;
    private DialogAdapter operateAdapter;
    private PullToRefreshLayout refresh_view;
    private PullableRelativeLayout prl_content;
    /**
     * Switch the user last toggled; changeSwitchStatus sets it to switchStatus once the presenter
     * has handled the change, and it stays null until any switch is touched.
     */
    private SwitchButton currentSB;
    /**
     * State the user asked for on currentSB, recorded at toggle time because the switch itself is
     * reverted until confirmation.
     */
    private boolean switchStatus;
    private TextView tv_communicate_num;
    private RelativeLayout rl_bell;
    /**
     * Read from the fragment arguments in onAttach and applied to rl_bell in initView.
     */
    private boolean isShowBell;//是否显示小铃铛

    @Override
    public int getLayoutResId() {
        return R.layout.vwl_fragment_my_worksite;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must not be null here; when the key is absent getBoolean returns false
        // and the bell row is hidden.
        isShowBell = getArguments().getBoolean("IS_SHOW_BELL");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        prl_content = (PullableRelativeLayout) view.findViewById(R.id.prl_content);
        lv_list = (PullableListView) view.findViewById(R.id.lv_list);
        cb_all_worksite = (CheckBox) view.findViewById(R.id.cb_all_worksite);
        cb_bad_worksite = (CheckBox) view.findViewById(R.id.cb_bad_worksite);
        cb_completed_worksite = (CheckBox) view.findViewById(R.id.cb_completed_worksite);
        rl_bell = (RelativeLayout) view.findViewById(R.id.rl_bell);
        iv_bell = (ImageView) view.findViewById(R.id.iv_bell);
        tv_communicate_num = (TextView) view.findViewById(R.id.tv_communicate_num);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers every @Subscribe method of this class, including the Integer badge subscriber;
        // onDestroy unregisters, so events posted after destruction are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventGetWorkSite(EventGetWorkSite e) {
        // Reloads from local storage with an empty search term, the same call initData makes on
        // startup.
        mPresenter.getDataFromLocal("");
    }

    public void addWorkSite() {
        Launcher.openActivity(getActivity(), AddWorksiteActivity.class, null, REQUEST_ADD_WORKSITE_CODE);
    }


    @Override
    public void initData() {
        // The local load runs as an xUtils background task; its results come back through
        // notifyListView, which posts the adapter update to the UI thread.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                mPresenter.getDataFromLocal("");
            }
        });
        // One second later, if still attached and online: with no adapter data yet it starts
        // autoRefresh, which shows the pull animation and ends in onRefresh; otherwise it fetches
        // over HTTP without that animation. Offline, nothing further happens and the local data
        // stays.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (NetUtils.isConnected(getActivity())) {
                    if (mAdaper == null || mAdaper.getDatas() == null) {
                        refresh_view.autoRefresh();
                    } else {
                        mPresenter.getDataFromHttp(false);
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void initVariable() {
        mDatas = new ArrayList<>();
        // The numeric user id is turned into a String by concatenation with an empty string.
        mPresenter = new MyWorksitePresenter(this, "" + UserHelper.getUser().id);
        cbList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新CheckBox选择状态
     *
     * @param id 当前点击控件的id
     */
    private void refreshCheckBox(int id) {
        // Clicking an already checked box leaves it checked, because it is set true again here
        // rather than toggled.
        for (CheckBox cb : cbList) {
            if (cb.getId() == id) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
    }

    @Override
    public void initView() {
        rl_bell.setVisibility(isShowBell ? View.VISIBLE : View.GONE);

        if (isShowTab()) {
            ll_tab.setVisibility(View.VISIBLE);
        } else {
            ll_tab.setVisibility(View.GONE);
        }

        mAdaper = new MyListAdapter(getContext(), mDatas);
        // onRefresh forces a full reload and re-enables pulling up, since a fresh first page may
        // have more pages behind it; onLoadMore checks the network first and, when offline, shows
        // the error dialog, which also ends the load-more state.
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout refreshView) {
                mPresenter.强制刷新();
                lv_list.setCanPullUp(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout refreshView) {
                if (!NetUtils.isConnected(getContext())) {
                    showLoadErrorDialog("获取工地数据失败，当前没有网络连接.");
                    return;
                }
                mPresenter.loadMore();
            }
        });
        // Pull gestures are gated by the list's own flags, so after the presenter calls
        // setCanPullUp(false) no further load-more can start until a refresh re-enables it.
        prl_content.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lv_list.canPullUp();
            }
        });
        prl_content.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lv_list.canPullDown();
            }
        });

        lv_list.setAdapter(mAdaper);

        cbList.add(cb_all_worksite);
        cbList.add(cb_bad_worksite);
        cbList.add(cb_completed_worksite);
        cb_all_worksite.setOnClickListener(checkBoxClick);
        cb_bad_worksite.setOnClickListener(checkBoxClick);
        cb_completed_worksite.setOnClickListener(checkBoxClick);
        lv_list.setOnItemClickListener(getItemClickListener());

        // The popup, its content view and the history adapter are built once here and reused by
        // every showPopup call; the history list starts empty.
        operateAdapter = new DialogAdapter(getContext(), new ArrayList<OperateHistoryResponse.DatasBean>());
        dialog = new DialogPopup((Activity) getContext());
        contentView = View.inflate(getContext(), R.layout.vwl_popup_worksite_list, null);
        holder = new DialogHolder(contentView);
        holder.lv_history.setAdapter(operateAdapter);
        dialog.setContentView(contentView);
        iv_bell.setVisibility(View.VISIBLE);
        // Tapping the bell opens the reminder screen with request code 22, the same code
        // showTodayRemindActivity uses.
        iv_bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), JLTodayRemindActivity.class);
                startActivityForResult(intent, 22);
            }
        });
        // Tries to open the reminder screen automatically as soon as the view is set up; the
        // guards below decide whether it really opens.
        showTodayRemindActivity();
    }

    private void showTodayRemindActivity() {

        // isVisibleToUser comes from BaseFragment; a fragment that is not on screen never opens
        // the reminder page.
        if (!isVisibleToUser) {//当前不是显示状态不放行
            return;
        }
        // Checking for an existing instance keeps repeated resume or show events from stacking
        // several reminder screens.
        if (BaseAPP.isHasActivity(JLTodayRemindActivity.class)) {//已有提醒页面时不再重复打开
            return;
        }
        Intent intent = new Intent(getContext(), JLTodayRemindActivity.class);
        intent.putExtra("EXTRA_JJID", 0);
        startActivityForResult(intent, 22);
        // The badge is recounted only when the screen is actually opened; either early return
        // above skips the recount.
        setCommunicateNum();
    }

    private void setCommunicateNum() {
        // The database read runs on a plain thread and the count is posted as an Integer, so
        // getEventBus updates the view on the main thread. Example: 5 items, of which 2 are
        // "Remind" with isFinish 1 and 1 is "RemindProject" with Value 0, gives 5 - 2 - 1 = 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TodayRemindBaseItem> todayRemindResultBean = TodayRemindDBHelper.getTodayRemindResultBean(getContext(), DateUtils.getCurrentDate("yyyy-MM-dd"), 0);
                int s = todayRemindResultBean.size();
                for (TodayRemindBaseItem t : todayRemindResultBean) {
                    // t.Key must not be null, since equals is called on it.
                    if (t.Key.equals("Remind") && t.isFinish == 1) {//已完成的提醒不计数
                        s--;
                    }
                    if (t.Key.equals("RemindProject") && t.Value == 0) {//值为0的项目提醒不计数
                        s--;
                    }
                }
                // Any other registered subscriber for Integer events also receives this count.
                EventBus.getDefault().post(s);
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(Integer sum) {
        if (sum != null) {
            if (sum > 99)
                tv_communicate_num.setText("99+");
            else
                tv_communicate_num.setText(sum + "");
            if (sum <= 0) {
                tv_communicate_num.setVisibility(View.GONE);
            } else {
                tv_communicate_num.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void Event(TodayRemindRefreshEvent event) {
        // A refresh event only recounts the badge while this fragment is on screen.
        if (isVisibleToUser) {
            CL.e(TAG, "Event onFragmentResume（）当前显示");
            setCommunicateNum();
        }
    }

    @Subscribe
    public void Event(TodayRemindShowEvent event) {
        if (isVisibleToUser) {
            CL.e(TAG, "Event remindShowEvent（）当前显示");
            showTodayRemindActivity();
        }
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        CL.e(TAG, "onFragmentResume（）当前显示");
        showTodayRemindActivity();
    }

    /**
     * 搜索操作
     *
     * @param name 需要搜索的内容
     */
    public void searchDatas(String name) {
        // Before initVariable has run mPresenter is null and the search does nothing; offline, the
        // search falls back to local data filtered by name.
        if (mPresenter != null) {
            if (!NetUtils.isConnected(getActivity())) {
                mPresenter.getDataFromLocal(name);
            } else {
                mPresenter.searchDatas(name);
            }
        }
    }


    /**
     * 刷新列表
     *
     * @param JJList 新的工地列表数据
     */
    @Override
    public void notifyListView(final List<WorksiteListResponse.DatasBean> JJList) {
        // Posted to the UI thread because the presenter may deliver results from the background
        // task started in initData.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                mAdaper.replaceData(JJList);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadErrorDialog(String message) {
        // Cancel only closes the dialog; reload makes the same HTTP fetch as initData's online
        // path.
        EJAlertDialog dialogNet = new EJAlertDialog(getActivity());
        dialogNet.setTitle("温馨提示");
        dialogNet.setButton(0, "取消", null);
        dialogNet.setButton(1, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.getDataFromHttp(false);
            }
        });
        dialogNet.setMessage(message);
        dialogNet.show();
        // Ends the load-more state with 1, unlike stopLoadMore, which passes 0.
        refresh_view.loadmoreFinish(1);
    }

    @Override
    public void addDatas(List<WorksiteListResponse.DatasBean> addDatas) {
        mAdaper.addData(addDatas);
    }

    @Override
    public void stopLoadMore() {
        refresh_view.loadmoreFinish(0);
    }

    @Override
    public void stopRefresh() {
        refresh_view.refreshFinish(0);
    }

    @Override
    public void refreshOperateList(List<OperateHistoryResponse.DatasBean> datas) {
        operateAdapter.replaceData(datas);
    }


    @Override
    public void changeSwitchStatus() {
        // Called by the presenter after a completion change; it sets the stored state without
        // firing the listener, so no second popup opens.
        if (currentSB != null) {
            currentSB.setCheckedImmediatelyNoEvent(switchStatus);
        }
    }

    @Override
    public void setCanPullUp(boolean canPullUp) {
        lv_list.setCanPullUp(canPullUp);
    }

    @Override
    public void autoRefresh() {
        refresh_view.autoRefresh();
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void setVideoNum(String videoNum, String videoExtra) {

    }

    public String getCurrentUser() {
        // Returns the id held by the presenter, which setRefreshByUserId can change.
        return mPresenter.getUserId();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(getContext(), message);
    }

    /**
     * Mapping of tabs to presenter filters: all gives (null, null), bad gives (null, "1"),
     * completed gives ("1", null); start() then reloads with that filter. The tab state is updated
     * first, so it changes before any data arrives.
     */
    private View.OnClickListener checkBoxClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshCheckBox(v.getId());
            if (v.getId() == R.id.cb_all_worksite) {
                mPresenter.setLoadType(null, null);
            } else if (v.getId() == R.id.cb_bad_worksite) {
                mPresenter.setLoadType(null, "1");
            } else if (v.getId() == R.id.cb_completed_worksite) {
                mPresenter.setLoadType("1", null);
            }
            mPresenter.start();
        }
    };

    private void showPopup(String message, final WorksiteListResponse.DatasBean item) {
        // Clears the previous worksite's history so stale entries are not shown while
        // getOperateHistory fetches the new ones, which arrive through refreshOperateList.
        operateAdapter.replaceData(new ArrayList<OperateHistoryResponse.DatasBean>());
        dialog.setTitle(message);
        mPresenter.getOperateHistory(item.getJJId());
        // Confirm sends the change, closes the popup and flips isEnd locally, 0 to 1 and any other
        // value to 0; the row's switch itself is updated later through changeSwitchStatus.
        dialog.setButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.changeCompletedOperation(item.getJJId());
                dialog.dismiss();
                if (item.getIsEnd() == 0) {
                    item.setIsEnd(1);
                } else {
                    item.setIsEnd(0);
                }
            }
        });
        dialog.showPopupWindow();
    }


    protected abstract AdapterView.OnItemClickListener getItemClickListener();

    /**
     * 是否显示工地选项标签
     */
    protected abstract boolean isShowTab();

    /**
     * Binds each worksite row, including the completion switch whose changes go through the
     * confirmation popup in showPopup.
     */
    public class MyListAdapter extends CommonAdapter<WorksiteListResponse.DatasBean> {

        public MyListAdapter(Context context, List<WorksiteListResponse.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_worksite_list;
        }

        @Override
        public void bindData(ViewHolder helper, final WorksiteListResponse.DatasBean item) {

            helper.setText(R.id.tv_start_date, item.getStartDate());// 开工时间
            helper.setText(R.id.tv_projeck_step, "(" + item.getWeek() + ")");   // 项目进度
            helper.setText(R.id.tv_house_name, item.getListingsName()); //小区名称
            helper.setText(R.id.tv_address, item.getSAddress()); // 小区地址
            helper.setText(R.id.tv_duration, "" + item.getContractDay() + "天");  // 工期
            helper.setText(R.id.tv_gathering_num, item.getDuration() + "天");// 已经进行的工期
            helper.setText(R.id.tv_quality_num, item.getShootingAbnormalab() + "");
            helper.setText(R.id.tv_badcomment_num, item.getZlysunm() + "");
            helper.setText(R.id.tv_worker_name, item.getForemanName()); // 管家昵称
            helper.setText(R.id.tv_supervisor_name, item.getUserNickName()); // 监理昵称
            helper.setImageUrl(R.id.rv_head, item.getListingsImg(), ImageLoaderTools.getDisplayImageOptions());
            // The state is set without an event before the new listener is attached, so a reused
            // row view does not fire the listener left from its previous item.
            SwitchButton currentBt = (SwitchButton) helper.getView(R.id.sb_pass);
            if (item.getIsEnd() == 0) {//0未竣工，1已竣工
                currentBt.setCheckedImmediatelyNoEvent(false);
            } else {
                currentBt.setCheckedImmediatelyNoEvent(true);
            }
            // A toggle opens the confirmation popup and then reverts the switch without an event;
            // the switch and the requested state are stored so changeSwitchStatus can apply the
            // state after the change goes through.
            currentBt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//按钮状态处理
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {//已竣工
                        showPopup("是否设置为已竣工？", item);
                    } else {//未竣工
                        showPopup("是否设置为未竣工？", item);
                    }
                    ((SwitchButton) buttonView).setCheckedImmediatelyNoEvent(!isChecked);
                    currentSB = (SwitchButton) buttonView;
                    switchStatus = isChecked;
                }

            });

            // Unless the user's roleName is "16", the touch is consumed with a toast and the
            // switch cannot be toggled by touch; roleName must not be null.
            currentBt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!UserHelper.getUser().roleName.equals("16")) {
                        ToastUtil.showMessage(getActivity(), "您没有此权限");
                        return true;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Holds the history list inside the popup content view built in initView.
     */
    public class DialogHolder {
        private ListView lv_history;

        public DialogHolder(View view) {
            lv_history = (ListView) view.findViewById(R.id.lv_history);
        }
    }

    /**
     * Fills each history row with the time and "type(nickname)".
     */
    public class DialogAdapter extends CommonAdapter<OperateHistoryResponse.DatasBean> {

        public DialogAdapter(Context context, List<OperateHistoryResponse.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_popup_worksite_list;
        }

        @Override
        public void bindData(ViewHolder helper, OperateHistoryResponse.DatasBean item) {
            helper.setText(R.id.tv_date, item.getAddtime());
            helper.setText(R.id.tv_status, item.getCompletionType() + "(" + item.getUserNickName() + ")");
        }
    }

    /**
     * Only changes the user id held by the presenter; no reload is started here.
     */
    public void setRefreshByUserId(String userId) {
        if (mPresenter != null) {
            mPresenter.setUserId(userId);
        }
    }
}
