/*
 * Paged after-sales list screen. initVariable builds the presenter from the subclass's user id and
 * role, and initView connects pull-to-refresh, search and the staff filter to presenter calls. The
 * presenter reports back through refreshList, addDataToList, noData, noMoreData and loadFinish.
 * initData needs the presenter to exist: it shows the loading dialog and then requests the first
 * page and the staff list. Pull-up is enabled only while rows are showing and more pages may
 * follow, and confirmFinished updates one row in place.
 */
package com.selleto.module.aftersalelibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.aftersalelibrary.shoot.AfterSaleListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后列表（售后管理、我的售后）
 * 子类提供当前用户的角色和id，并决定点击一条售后后打开的页面。
 * 从今日提醒进入时带 startDate、endDate、StatisticsKey、title，列表按统计入口筛选。
 */
public abstract class BaseAfterSaleListActivity extends BaseActivity implements AfterSaleContract.View {

    /**
     * Views are looked up in initView and stay null until it runs.
     */
    PullToRefreshLayout refreshView;
    PullableRelativeLayout prlContent;
    PullableListView lvList;
    LinearLayout llEmpty;
    EditText etSearch;
    TextView tvPerson;

    /**
     * Created in initVariable and destroyed in onDestroy; every list action goes through it.
     */
    protected AfterSalePresenter presenter;
    private AfterSaleAdapter adapter;
    /**
     * Starts empty, so the staff dialog shows only "全部" until loadAfterSalesPersonResult replaces
     * the list.
     */
    private List<AfterSalesPersonListResponse.DataBean> personList = new ArrayList<>();

    /**
     * Role of the current user; it also decides whether a row shows the agree/refuse buttons.
     */
    protected abstract Role getUserRole();

    protected abstract int getUserid();

    /**
     * 打开一条售后
     */
    public abstract void start2SaleInfo(AfterSaleListResponse.AfterListBean item);

    @Override
    public int getLayoutResId() {
        return R.layout.as_activity_after_sale_list;
    }

    @Override
    public void initVariable() {
        presenter = new AfterSalePresenter(this, getUserid(), getUserRole());
        // A non-empty StatisticsKey means the screen came from a reminder entry, so the date range
        // and key go to the presenter; without a key, the date extras are ignored.
        String statisticsKey = getIntent().getStringExtra("StatisticsKey");
        if (!TextUtils.isEmpty(statisticsKey)) {
            presenter.setRemindData(getIntent().getStringExtra("startDate"), getIntent().getStringExtra("endDate"), statisticsKey);
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        String title = getIntent().getStringExtra("title");
        // Uses the default title when no title extra is passed.
        mTopBar.setText(TextUtils.isEmpty(title) ? "售后管理" : title);
    }

    @Override
    public void initView() {
        initTitle();
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        lvList = (PullableListView) findView(R.id.lv_list);
        llEmpty = (LinearLayout) findView(R.id.ll_empty);
        etSearch = (EditText) findView(R.id.et_search);
        tvPerson = (TextView) findView(R.id.tv_person);

        // The adapter starts with an empty list; rows come only from refreshList and
        // addDataToList.
        adapter = new AfterSaleAdapter(this, new ArrayList<AfterSaleListResponse.AfterListBean>());
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter directly, because this screen adds no header views.
                start2SaleInfo(adapter.getItem(position));
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadMoreData();
            }
        });
        // A pull down starts only when the list is scrolled to its top, so normal scrolling does
        // not trigger a refresh.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lvList.canPullDown();
            }
        });
        // Likewise, a pull up starts only at the bottom of the list.
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lvList.canPullUp();
            }
        });

        findView(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before it is sent, so a box holding only spaces searches
                // with an empty key.
                presenter.setKeyWords(etSearch.getText().toString().trim());
            }
        });
        tvPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPersonDialog();
            }
        });
    }

    @Override
    public void initData() {
        showLoadingDialog();
        presenter.refreshData();
        presenter.loadAfterSalesPerson();
    }

    /**
     * 按售后人员筛选，第一项为全部
     */
    private void showPersonDialog() {
        // One slot larger than the staff list because index 0 is "全部"; with two staff members,
        // names holds three items.
        final String[] names = new String[personList.size() + 1];
        names[0] = "全部";
        for (int i = 0; i < personList.size(); i++) {
            names[i + 1] = personList.get(i).UserNickName;
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvPerson.setText(which == 0 ? "售后人员" : names[which]);
                // Index 0 sends id 0 for "全部"; any other index maps back to personList.get(which -
                // 1), so tapping the third item picks the second person.
                presenter.AfterSalesPersonID(which == 0 ? 0 : personList.get(which - 1).UserId);
            }
        }).show();
    }

    @Override
    public void refreshList(List<AfterSaleListResponse.AfterListBean> list) {
        // A null list is treated as empty, so noData still runs.
        List<AfterSaleListResponse.AfterListBean> data = list == null ? new ArrayList<AfterSaleListResponse.AfterListBean>() : list;
        adapter.replaceData(data);
        if (data.isEmpty()) {
            noData();
        } else {
            lvList.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            // Re-enables pull-up, which noData or noMoreData may have switched off.
            prlContent.setCanPullUp(true);
        }
    }

    @Override
    public void addDataToList(List<AfterSaleListResponse.AfterListBean> list) {
        // Appends the next page to the rows already shown.
        adapter.addData(list);
    }

    @Override
    public void noData() {
        lvList.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        // Stops loading more while there is nothing to show.
        prlContent.setCanPullUp(false);
    }

    @Override
    public void noMoreData() {
        showToast("没有更多数据了");
        prlContent.setCanPullUp(false);
    }

    @Override
    public void loadAfterSalesPersonResult(List<AfterSalesPersonListResponse.DataBean> result) {
        // Replaces the list that the next staff dialog is built from.
        personList = result;
    }

    @Override
    public void loadFinish() {
        // Closes the loading dialog and ends both the refresh and load-more animations, whichever
        // of them was running.
        hindLoadingDialog();
        refreshView.refreshFinish(0);
        refreshView.loadmoreFinish(0);
    }

    @Override
    public void confirmFinished(int pos, boolean success) {
        // The position is checked against the current row count because the list may have been
        // refreshed while the confirm request was pending.
        if (success && pos >= 0 && pos < adapter.getCount()) {
            // Marking the row as confirmed hides its buttons on the next redraw, since bindData
            // shows them only while IsConfirm is 0.
            adapter.getItem(pos).IsConfirm = 1;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter was created by this screen, so the screen releases it here.
        presenter.destroy();
    }

    /**
     * Binds one after-sales row; the row's tv_person view is separate from the screen's tv_person
     * filter.
     */
    class AfterSaleAdapter extends CommonAdapter<AfterSaleListResponse.AfterListBean> {

        AfterSaleAdapter(Context context, List<AfterSaleListResponse.AfterListBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.as_item_after_sale_list;
        }

        @Override
        public void bindData(final ViewHolder holder, final AfterSaleListResponse.AfterListBean item) {
            holder.setText(R.id.tv_name, item.JJName);
            holder.setText(R.id.tv_date, item.CreateDate);
            // A row with no assigned person shows "[未指派]".
            holder.setText(R.id.tv_person, TextUtils.isEmpty(item.AfterSalesUserName) ? "[未指派]" : item.AfterSalesUserName);
            holder.setText(R.id.tv_status, item.StrStatus);
            // 售后人员确认（同意/不同意）派给自己的售后
            boolean needConfirm = item.IsConfirm == 0 && getUserRole() == Role.AFTER_SALE;
            holder.setVisibility(R.id.ll_confirm, needConfirm ? View.VISIBLE : View.GONE);
            // The position is read when the button is clicked, not when the row is bound, and
            // comes back in confirmFinished so that row can be updated.
            holder.setOnClickListener(R.id.btn_agree, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.confirm(item.AfterSalesId, true, holder.getmPosition());
                }
            });
            holder.setOnClickListener(R.id.btn_refuse, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.confirm(item.AfterSalesId, false, holder.getmPosition());
                }
            });
        }
    }
}
