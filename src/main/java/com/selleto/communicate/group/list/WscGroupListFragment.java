/*
 * Lists the site chat groups of the selected type with unread badges, a name search and an area
 * filter. Opening a chat is left to subclasses through onGroupClick. The presenter is created in
 * initVariable, reads currentTypeId and searchKey from this fragment, and answers through the
 * contract's view methods. Most of these end any pull-to-refresh or load-more in progress.
 * Switching the type shows local groups first and then syncs from the server. Group-change events
 * and returning from chat reload local groups and recount the unread numbers. The fragment
 * registers on EventBus during setup and unregisters in onDestroy.
 */
package com.selleto.communicate.group.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.utils.ChatFaceUtil;
import com.selleto.communicate.push.EventGroupChange;
import com.selleto.communicate.utils.WscGroupType;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工地沟通：按类型列出工地群（未读数、搜索、区域筛选），点击进入工地群聊天。
 * 子类在 onGroupClick 中打开自己的聊天界面。
 */
public abstract class WscGroupListFragment extends BaseFragment implements WscGroupListContract.View {

    /**
     * onActivityResult refreshes only for this code, so a chat started with any other request code
     * gets no reload on return.
     */
    public static final int REQUEST_CHAT = 18;
    /**
     * 下拉刷新/上拉加载结束的结果：0 成功，1 失败
     */
    private static final int LOAD_SUCCEED = 0;
    /**
     * The same result is passed to both the refresh end and the load-more end.
     */
    private static final int LOAD_FAIL = 1;

    private WscGroupListContract.Presenter presenter;
    private RadioGroup rgGroupType;
    private TextView tvArea;
    private TextView tvLoadMsg;
    private PullToRefreshLayout refreshView;
    private PullableRelativeLayout prlContent;
    private PullableListView lvGroup;
    private GroupAdapter adapter;
    /**
     * Created on the first tap of the area label and reused afterwards.
     */
    private CitySelectorFullNetPopup areaPopup;

    /**
     * Starts at ALL to match the radio button checked in initView.
     */
    private int currentTypeId = WscGroupType.ALL;
    /**
     * search() turns null into an empty string, so this is never null.
     */
    private String searchKey = "";

    /**
     * 类型单选按钮的id与群类型、标题一一对应
     */
    private static final int[] TYPE_BUTTON_IDS = {R.id.rb_type_work, R.id.rb_type_business, R.id.rb_type_all,
            R.id.rb_type_maintain, R.id.rb_type_project, R.id.rb_type_other, R.id.rb_type_supplier};
    /**
     * These are parallel arrays: index i in TYPE_BUTTON_IDS, TYPE_IDS and TYPE_NAMES describes one
     * type. The order must match the parameters of showNotConfirmNum.
     */
    private static final int[] TYPE_IDS = {WscGroupType.WORK, WscGroupType.BUSINESS, WscGroupType.ALL,
            WscGroupType.MAINTAIN, WscGroupType.PROJECT, WscGroupType.OTHER, WscGroupType.SUPPLIER};
    private static final String[] TYPE_NAMES = {"工作群", "业务群", "全部", "维护群", "项目群", "其他", "供应商"};

    /**
     * 点击了一个工地群
     *
     * @param isImportant 1:重要工地
     */
    protected abstract void onGroupClick(int jjId, String jjName, int isImportant);

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_wsc_group_list;
    }

    @Override
    public void initVariable() {
        // The presenter is created, and the area filter cleared, only once per fragment instance,
        // even if this method runs again.
        if (presenter == null) {
            presenter = new WscGroupPresenter(this);
            presenter.clearCity();
        }
        // The check avoids EventBus throwing when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        rgGroupType = (RadioGroup) findView(R.id.rg_group_type);
        tvArea = (TextView) findView(R.id.tv_area);
        tvLoadMsg = (TextView) findView(R.id.tv_load_msg);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        lvGroup = (PullableListView) findView(R.id.lv_group);

        // The adapter starts empty; rows arrive through showList and showMoreList.
        adapter = new GroupAdapter(getContext(), new ArrayList<WscGroupResponse.WscGroup>());
        lvGroup.setAdapter(adapter);
        lvGroup.setOnItemClickListener((parent, view, position, id) -> {
            WscGroupResponse.WscGroup group = adapter.getItem(position);
            // For an unread group, the count is reset through WscGroupManager, the row is zeroed
            // and the presenter updates the type counts, all before the chat opens.
            if (group.messageNum > 0) {
                // Called while messageNum still holds the old count, before the next line zeroes
                // it.
                WscGroupManager.getInstance().updateUnReadNum(group);
                group.messageNum = 0;
                adapter.notifyDataSetChanged();
                presenter.updateTypesNum();
            }
            onGroupClick(group.groupId, group.JJName, group.isImportant);
        });

        // The button is checked before the listener is attached, so this first check does not
        // start a load.
        rgGroupType.check(R.id.rb_type_all);
        rgGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not found in the array leaves currentTypeId unchanged.
                for (int i = 0; i < TYPE_BUTTON_IDS.length; i++) {
                    if (TYPE_BUTTON_IDS[i] == checkedId) {
                        currentTypeId = TYPE_IDS[i];
                    }
                }
                // Rows of the previous type are cleared at once, then local groups are shown, then
                // the server sync runs.
                adapter.replaceData(new ArrayList<WscGroupResponse.WscGroup>());
                presenter.loadLocalGroupsByType();
                presenter.syncGroupsByType();
            }
        });

        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaPopup();
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down syncs the current type from the first page.
                presenter.syncGroupsByType();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-up asks the presenter for the next page of the current type.
                presenter.syncMoreGroupsByType();
            }
        });
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lvGroup.canPullDown();
            }
        });
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lvGroup.canPullUp();
            }
        });
    }

    @Override
    public void initData() {
        // 主页建好本页时就把工地群存到本地，从别处打开工地沟通时聊天页能取到群名称
        presenter.syncAllGroups();
    }

    @Override
    protected void onLazyLoad() {
        // presenter.start() is called only here, and this sync repeats the one already begun in
        // initData.
        presenter.start();
        showLoadingDialog();
        presenter.syncAllGroups();
    }

    /**
     * 区域筛选：省份、城市、公司、门店，选定后从第一页重新加载
     */
    private void showAreaPopup() {
        if (areaPopup == null) {
            // with the confirm button: only it reports the chosen level to the submit listener
            areaPopup = new CitySelectorFullNetPopup(getContext(), tvArea, String.valueOf(WscHelper.getUser().userId), true);
            areaPopup.setOnSubmitListener(new CitySelectorFullNetPopup.OnSubmitListener() {
                @Override
                public void onSubmitContent(int content, int contentType, boolean hasConfirmTag) {
                    // contentType is the chosen level: 0 province, 1 city, 2 zuid and 3 mdId. Any
                    // other value clears the filter.
                    switch (contentType) {
                        case 0:
                            presenter.setProvinceId(content);
                            break;
                        case 1:
                            presenter.setCityId(content);
                            break;
                        case 2:
                            presenter.setZuid(content);
                            break;
                        case 3:
                            presenter.setMdId(content);
                            break;
                        default:
                            presenter.clearCity();
                            break;
                    }
                    // Every submit reloads the current type from the first page behind a loading
                    // dialog.
                    showLoadingDialog();
                    presenter.syncGroupsByType();
                }
            });
        }
        areaPopup.showAsDropDown(tvArea);
    }

    /**
     * 按工地名称搜索（主界面标题栏的搜索框）
     */
    public void search(String text) {
        // Null becomes an empty string and surrounding spaces are trimmed; for example, "  A1 "
        // searches "A1".
        searchKey = text == null ? "" : text.trim();
        // Before initVariable there is no presenter, so the key is only stored and later read
        // through getSearchKey.
        if (presenter != null) {
            presenter.searchLocalGroupsByType();
        }
    }

    /**
     * Events arrive on the main thread, so the list and the buttons can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupChange(EventGroupChange event) {
        if (event == null || presenter == null) {
            return;
        }
        // The list is reloaded only when the change includes the type on screen, while counts are
        // refreshed for every non-null event.
        if (event.typeIds != null && event.typeIds.contains(currentTypeId)) {
            presenter.loadLocalGroupsByType();
        }
        presenter.updateTypesNum();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHAT && presenter != null) {
            presenter.loadLocalGroupsByType();
            presenter.updateTypesNum();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the presenter is destroyed, so no group event reaches a destroyed
        // presenter.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int getCurrentTypeId() {
        return currentTypeId;
    }

    @Override
    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public void showErrorMsg(String msg) {
        stopRefresh(LOAD_FAIL);
        showToast(msg);
    }

    @Override
    public void setLoadMsg(String msg) {
        // The hint appears only over an empty list; with rows present, the call does nothing.
        if (adapter.getCount() == 0) {
            tvLoadMsg.setText(msg);
            tvLoadMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadMsg(String msg) {
        stopRefresh(LOAD_SUCCEED);
        // Rows are emptied so the message does not sit beside stale groups.
        adapter.replaceData(new ArrayList<WscGroupResponse.WscGroup>());
        tvLoadMsg.setText(msg);
        tvLoadMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void noMoreData() {
        stopRefresh(LOAD_SUCCEED);
        showToast("没有更多了");
    }

    @Override
    public void showList(List<WscGroupResponse.WscGroup> groups) {
        stopRefresh(LOAD_SUCCEED);
        tvLoadMsg.setVisibility(View.GONE);
        adapter.replaceData(groups);
    }

    @Override
    public void showMoreList(List<WscGroupResponse.WscGroup> groups) {
        stopRefresh(LOAD_SUCCEED);
        tvLoadMsg.setVisibility(View.GONE);
        adapter.addData(groups);
    }

    @Override
    public void showNotConfirmNum(int num1, int num2, int num3, int num4, int num5, int num6, int num7) {
        // The order follows TYPE_BUTTON_IDS. For example, num1 = 3 labels the first button
        // "工作群(3)", while 0 leaves the bare name.
        int[] nums = {num1, num2, num3, num4, num5, num6, num7};
        for (int i = 0; i < TYPE_BUTTON_IDS.length; i++) {
            RadioButton rb = (RadioButton) findView(TYPE_BUTTON_IDS[i]);
            rb.setText(nums[i] > 0 ? TYPE_NAMES[i] + "(" + nums[i] + ")" : TYPE_NAMES[i]);
        }
    }

    private void stopRefresh(int result) {
        // Both ends are finished with the same result, because either a pull-down or a pull-up may
        // be running.
        refreshView.refreshFinish(result);
        refreshView.loadmoreFinish(result);
    }

    class GroupAdapter extends CommonAdapter<WscGroupResponse.WscGroup> {

        public GroupAdapter(Context context, List<WscGroupResponse.WscGroup> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_wsc_group;
        }

        @Override
        public void bindData(ViewHolder holder, WscGroupResponse.WscGroup item) {
            holder.setText(R.id.tv_group_name, item.JJName);
            TextView tvLastMsg = holder.getView(R.id.tv_last_msg);
            tvLastMsg.setText(ChatFaceUtil.parseMessage(mContext, item.intro));
            holder.setText(R.id.tv_time, item.CreateDate);
            // Counts above 99 show as "99+", so 150 gives "99+" and 42 gives "42"; the next line
            // hides the badge at 0.
            holder.setText(R.id.tv_msg_num, item.messageNum > 99 ? "99+" : item.messageNum + "");
            holder.setVisibility(R.id.tv_msg_num, item.messageNum > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
