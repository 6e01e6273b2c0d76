/*
 * Shows the current user's worksites in a pull-to-refresh list, and lets a subclass decide whether
 * the filter tab row is shown and what a row click does. The view hands user actions to a
 * MyWorksitePresenter: the filter boxes, refresh, load more, search and the completion switch. The
 * presenter calls back through the MyWorksiteContract.View methods to replace or append rows, stop
 * the refresh animations, fill the operation-history popup or restore a switch. EventBus links the
 * fragment to other code: an EventGetWorkSite reloads local data, a TodayRemindRefreshEvent
 * recounts reminders, and a posted Integer sets the reminder badge. initView relies on the lists
 * and the presenter that initVariable creates.
 */
package com.selleto.module.worksitelistlibrary.list;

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
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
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
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.helper.EventGetWorkSite;
import com.selleto.module.worksitelistlibrary.list.operate_history.OperateHistoryResponse;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindActivity;
import com.selleto.module.worksitelistlibrary.today_remind.db.TodayRemindDBHelper;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.event.TodayRemindRefreshEvent;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

import razerdp.view.DialogPopup;

public abstract class MyWorksiteFragment extends BaseFragment implements MyWorksiteContract.View {

    /**
     * Request code that addWorkSite passes when it opens AddWorksiteActivity.
     */
    public static final int REQUEST_ADD_WORKSITE_CODE     = 1000;
    public static final String EXTRA_CURRENT_USER                = "currentUser";
    protected LinearLayout        ll_tab;
    CheckBox            cb_all_worksite,
            cb_bad_worksite,
            cb_completed_worksite;
    protected ImageView    iv_bell;
    private TextView                      tv_communicate_num;
    public  PullableListView      lv_list;
    private   PullToRefreshLayout refresh_view;
    private   PullableRelativeLayout prl_content;
    protected MyListAdapter          mAdaper;
    protected int                    selectPosition;
    private List<WorksiteListResponse.DatasBean> mDatas;
    private MyWorksiteContract.Presenter mPresenter;
    /**
     * Holds the three filter boxes, added in initView; refreshCheckBox walks this list to keep
     * only the clicked box checked.
     */
    private List<CheckBox>    cbList;
    private DialogPopup       dialog;
    private View              contentView;
    private DialogHolder      holder;
    private DialogAdapter     operateAdapter;
    /**
     * The switch whose change is waiting for confirmation in the popup, plus the state it asked
     * for in switchStatus; changeSwitchStatus applies that state once the presenter reports back.
     */
    private SwitchButton      currentSB;
    private boolean        switchStatus;
    /**
     * One click handler serves all three filter boxes. It checks only the clicked box and sets the
     * presenter's two load-type arguments: null/null for all, null/"1" for bad and "1"/null for
     * completed. It then reloads through start().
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        prl_content = (PullableRelativeLayout) view.findViewById(R.id.prl_content);
        lv_list = (PullableListView) view.findViewById(R.id.lv_list);
        cb_all_worksite = (CheckBox) view.findViewById(R.id.cb_all_worksite);
        cb_bad_worksite = (CheckBox) view.findViewById(R.id.cb_bad_worksite);
        cb_completed_worksite = (CheckBox) view.findViewById(R.id.cb_completed_worksite);
        iv_bell = (ImageView) view.findViewById(R.id.iv_bell);
        tv_communicate_num = (TextView) view.findViewById(R.id.tv_communicate_num);
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the three @Subscribe methods receive
        // events for the whole fragment lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * Posted by MyWorksiteManager.getWorkSiteById after a single worksite syncs; it reloads rows
     * from local storage. No thread mode is given, so this runs on the posting thread.
     */
    @Subscribe
    public void onEventGetWorkSite(EventGetWorkSite event) {

        mPresenter.getDataFromLocal("");
    }

    public void addWorkSite() {
        Launcher.openActivity(getActivity(), AddWorksiteActivity.class, null, REQUEST_ADD_WORKSITE_CODE);
    }

    @Override
    public void initData() {
        // The local load runs on an xUtils background task, and its rows reach the adapter through
        // notifyListView.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                mPresenter.getDataFromLocal("");
            }
        });

        // Runs after one second on the main thread, and only while the fragment is attached and
        // the device is online. If the adapter already holds a list, it fetches from the server.
        // Otherwise it starts the pull-to-refresh animation, whose listener calls the presenter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (NetUtils.isConnected(getActivity())) {
                    if (mAdaper != null && mAdaper.getDatas() != null) {
                        mPresenter.getDataFromHttp(false);
                    } else {
                        refresh_view.autoRefresh();
                    }
                }
            }
        }, 1000);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vwl_fragment_my_worksite;
    }

    @Override
    public void initVariable() {
        mDatas = new ArrayList<>();
        // The presenter is tied to the logged-in user's id, passed as a string; setRefreshByUserId
        // can change it later and getCurrentUser reads it back.
        mPresenter = new MyWorksitePresenter(this, UserHelper.getUser().id + "");
        cbList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Makes the boxes act like a radio group: only the box whose id equals checkedId stays
     * checked, and if no id matches, every box ends up unchecked.
     */
    private void refreshCheckBox(int checkedId) {

        for (CheckBox cb : cbList) {

            if (cb.getId() == checkedId) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }

        }

    }

    @Override
    public void initView() {

        if (isShowTab()) {
            ll_tab.setVisibility(View.VISIBLE);
        } else {
            ll_tab.setVisibility(View.GONE);
        }

        // The adapter is backed by mDatas; replaceData and addData change its rows later.
        mAdaper = new MyListAdapter(getContext(), mDatas);

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.强制刷新();
                lv_list.setCanPullUp(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more is refused while offline; the error dialog it opens also ends the
                // load-more animation.
                if (!NetUtils.isConnected(getContext())) {
                    showLoadErrorDialog("获取工地数据失败，当前没有网络连接.");
                    return;
                }
                mPresenter.loadMore();

            }
        });

        // The outer layout defers both pull checks to the list view, so a pull up or down starts
        // only when the list allows it.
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

        // The operation-history popup is built once and reused; showPopup resets only its rows,
        // title and confirm button.
        operateAdapter = new DialogAdapter(getContext(), new ArrayList<OperateHistoryResponse.DatasBean>());
        dialog = new DialogPopup((Activity) getContext());
        contentView = View.inflate(getContext(), R.layout.vwl_popup_worksite_list, null);
        holder = new DialogHolder(contentView);

        holder.lv_history.setAdapter(operateAdapter);

        dialog.setContentView(contentView);
        iv_bell.setVisibility(View.VISIBLE);
        // The bell reopens the reminder screen with request code 22, the same code that
        // showTodayRemindActivity uses.
        iv_bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TodayRemindActivity.class);
                startActivityForResult(intent, 22);
            }
        });

        showTodayRemindActivity();
    }

    /**
     * Opens the reminder screen and recounts the badge only while the fragment is visible to the
     * user. It is called from initView and onFragmentResume, so the screen opens on each resume
     * while the fragment is visible.
     */
    private void showTodayRemindActivity() {
        if (!isVisibleToUser) {
            return;
        }
        Intent intent = new Intent(getContext(), TodayRemindActivity.class);
        startActivityForResult(intent, 22);
        setCommunicateNum();
    }

    private void setCommunicateNum() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread because it reads the reminder database for today's date.
                List<TodayRemindBaseItem> resultBean = TodayRemindDBHelper.getTodayRemindResultBean(getContext(), DateUtils.getCurrentDate("yyyy-MM-dd"), 0);
                int total = resultBean.size();

                // Finished reminders are not counted: for example, 5 rows of which 2 have Key
                // "Remind" and isFinish 1 give a badge of 3.
                for (TodayRemindBaseItem baseItem : resultBean) {

                    if (baseItem.Key.equals("Remind") && baseItem.isFinish == 1) {
                        total--;
                    }
                }
                // The count goes out as a bare Integer that getEventBus receives on the main
                // thread; any other Integer posted on the default bus would reach that handler
                // too.
                EventBus.getDefault().post(total);
            }
        }).start();
    }

    /**
     * Caps the text at "99+" (120 shows "99+", 7 shows "7") and hides the badge for zero or less;
     * a null is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(Integer num) {
        if (null != num) {
            if (num > 99) {
                tv_communicate_num.setText("99+");
            } else {
                tv_communicate_num.setText(num + "");
            }
            if (num <= 0) {
                tv_communicate_num.setVisibility(View.GONE);
            } else {
                tv_communicate_num.setVisibility(View.VISIBLE);
            }
        }
    }

    protected abstract boolean isShowTab();

    protected abstract AdapterView.OnItemClickListener getItemClickListener();

    /**
     * While offline, the address filter runs on local data; while online, the presenter searches
     * the server. Nothing happens before initVariable has created the presenter.
     */
    public void searchDatas(String address) {
        if (mPresenter != null) {
            if (!NetUtils.isConnected(getActivity())){
                mPresenter.getDataFromLocal(address);
            }else {
                mPresenter.searchDatas(address);
            }

        }
    }

    @Override
    public void notifyListView(final List<WorksiteListResponse.DatasBean> JJList) {
        // Posted so the adapter changes on the UI thread, even when the presenter calls back from
        // the background task started in initData.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                mAdaper.replaceData(JJList);
            }
        });

    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadErrorDialog(String msg) {
        EJAlertDialog ejAlertDialog = new EJAlertDialog(getActivity());
        ejAlertDialog.setTitle("温馨提示");

        ejAlertDialog.setButton(0, "取消", null);
        // Retry calls getDataFromHttp(false), the same call initData makes, rather than loadMore.
        ejAlertDialog.setButton(1, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                mPresenter.getDataFromHttp(false);

            }
        });
        ejAlertDialog.setMessage(msg);
        ejAlertDialog.show();
        // Ends the load-more animation with code 1, whereas stopLoadMore passes 0.
        refresh_view.loadmoreFinish(1);
    }

    @Override
    public void addDatas(List<WorksiteListResponse.DatasBean> results) {
        mAdaper.addData(results);
    }

    @Override
    public void stopLoadMore() {
        refresh_view.loadmoreFinish(0);
    }

    @Override
    protected void onLazyLoad() {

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

        if (currentSB != null) {
            currentSB.setCheckedImmediatelyNoEvent(switchStatus);
        }
    }

    @Override
    public void setCanPullUp(boolean isCanPullUp) {
        lv_list.setCanPullUp(isCanPullUp);
    }

    @Override
    public void autoRefresh() {
        refresh_view.autoRefresh();
    }

    @Override
    public void setVideoNum(String videoNum, String otherNum) {

    }

    public String getCurrentUser() {
        return mPresenter.getUserId();
    }

    @Override
    public void showToast(String info) {
        ToastUtil.showMessage(getContext(), info);
    }

    private void showPopup(String title, final WorksiteListResponse.DatasBean datasBean) {

        // Clears the previous worksite's history before the new request, so old rows don't show
        // while refreshOperateList is still pending.
        operateAdapter.replaceData(new ArrayList<OperateHistoryResponse.DatasBean>());

        dialog.setTitle(title);

        // The history rows arrive later through refreshOperateList.
        mPresenter.getOperateHistory(datasBean.getJJId());

        dialog.setButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After asking the presenter to change completion, the row's isEnd is flipped
                // locally: 0 becomes 1, and any other value becomes 0.
                mPresenter.changeCompletedOperation(datasBean.getJJId());
                dialog.dismiss();

                if (datasBean.getIsEnd() == 0) {
                    datasBean.setIsEnd(1);
                } else {
                    datasBean.setIsEnd(0);
                }

            }
        });

        dialog.showPopupWindow();

    }

    /**
     * Rows of the history popup: the date, then the completion type with the user's nickname in
     * brackets.
     */
    public class DialogAdapter extends CommonAdapter<OperateHistoryResponse.DatasBean> {

        public DialogAdapter(Context context, List<OperateHistoryResponse.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, OperateHistoryResponse.DatasBean data) {

            holder.setText(R.id.tv_date, data.getAddtime());
            holder.setText(R.id.tv_status, data.getCompletionType() + "(" + data.getUserNickName() + ")");

        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_popup_worksite_list;
        }

    }

    /**
     * Holds the popup's history list view, looked up once from the inflated content.
     */
    public class DialogHolder {

        private ListView lv_history;

        public DialogHolder(View view) {

            lv_history = (ListView) view.findViewById(R.id.lv_history);

        }

    }

    public class MyListAdapter extends CommonAdapter<WorksiteListResponse.DatasBean> {


        public MyListAdapter(Context context, List<WorksiteListResponse.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, final WorksiteListResponse.DatasBean item) {

            holder.setText(R.id.tv_start_date, item.getStartDate());
            holder.setText(R.id.tv_projeck_step, "(" + item.getWeek() + ")");
            holder.setText(R.id.tv_house_name, item.getListingsName());
            holder.setText(R.id.tv_address, item.getSAddress());
            holder.setText(R.id.tv_duration, item.getDuration() + "天");
            holder.setText(R.id.tv_gathering_num, item.getNum() + "");
            holder.setText(R.id.tv_quality_num, item.getZlysunm() + "");
            holder.setText(R.id.tv_badcomment_num, item.getPoornum() + "");
            holder.setText(R.id.tv_worker_name, item.getForemanName());
            holder.setText(R.id.tv_supervisor_name, item.getUserNickName());
            holder.setImageUrl(R.id.rv_head, item.getListingsImg(), ImageLoaderTools.getDisplayImageOptions());
            // The switch is set without firing its listener, so binding a recycled row doesn't
            // open the popup; isEnd 0 shows off and any other value shows on.
            SwitchButton sbPass = (SwitchButton) holder.getView(R.id.sb_pass);
            if (item.getIsEnd() == 0) {
                sbPass.setCheckedImmediatelyNoEvent(false);
            } else {
                sbPass.setCheckedImmediatelyNoEvent(true);
            }
            // A user's change is undone at once and remembered; the popup asks for confirmation,
            // and changeSwitchStatus later applies switchStatus. The listener is replaced on every
            // bind, so it always refers to this row's item.
            sbPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        showPopup("是否设置为已竣工？", item);
                    } else {
                        showPopup("是否设置为未竣工？", item);
                    }

                    currentSB = (SwitchButton) buttonView;
                    currentSB.setCheckedImmediatelyNoEvent(!isChecked);

                    switchStatus = isChecked;

                }
            });
            // Touches from users whose roleName is not "16" are consumed with a toast, so those
            // users can't toggle the switch.
            sbPass.setOnTouchListener(new View.OnTouchListener() {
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

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_worksite_list;
        }

    }

    /**
     * Ignored until initVariable has created the presenter.
     */
    public void setRefreshByUserId(String userId) {
        if (null != mPresenter) {
            mPresenter.setUserId(userId);
        }
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        CL.e(TAG, "onFragmentResume（）当前显示");
        showTodayRemindActivity();
    }

    @Subscribe
    public void Event(TodayRemindRefreshEvent event) {
        if (!isVisibleToUser) {
            return;
        }
        CL.e(TAG, "Event onFragmentResume（）当前显示");
        setCommunicateNum();
    }
}
