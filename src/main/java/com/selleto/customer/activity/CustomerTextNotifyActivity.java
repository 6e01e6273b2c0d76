/*
 * Shows the warning-reminder settings of one strategy, named by the "celueId" extra, as an
 * expandable list. Its groups are the items the presenter returns, and each group's single child
 * row holds a nested list of that group's roles. Each role row has two AmountView counters that
 * write the remind day and the fine straight back into the shared dataBean list. The presenter
 * loads data on start and hands it to refreshList. The top-bar confirm button serializes the whole
 * edited list with Gson for the presenter, and editSuccess reloads it.
 */
package com.selleto.customer.activity;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.customer.R;
import com.selleto.customer.mvp.CustomerTextNotifyContract;
import com.selleto.customer.respone.CustomerTextNotifyPresenter;
import com.selleto.customer.respone.CustomerTextNotifyResponse;
import com.selleto.customer.view.ChildListView;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.TopBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CustomerTextNotifyActivity extends BaseActivity implements CustomerTextNotifyContract.View {
    ExpandableListView nodeListView;
    /**
     * Holds the groups the adapters read and the role rows edit in place; refreshList swaps in the
     * presenter's list, and confirm sends this same list, so counter edits are what gets saved.
     */
    List<CustomerTextNotifyResponse.DataBean> dataBean = new ArrayList<>();
    ExpandListViewAdapter expandListViewAdapter;
    CustomerTextNotifyContract.Presenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_permission_customer_text_notify;
    }

    @Override
    public void initVariable() {
        // The presenter must exist before setCelueId, and initData later calls start on it, so
        // this method has to run before initData.
        presenter = new CustomerTextNotifyPresenter(this);
        presenter.setCelueId(getIntent().getStringExtra("celueId"));
    }

    @Override
    public void initView() {
        nodeListView = (ExpandableListView) findViewById(R.id.nodeList);
        initTitle();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("最大文字报备预警时间提醒设置");
        mTopBar.setRightText("确认" + "  ", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                if (dataBean == null) {
                    return;
                }
                // Gson turns the entire group list, including every role's current remind day and
                // fine, into one JSON string; unchanged rows are sent along with edited ones.
                presenter.setData(new Gson().toJson(dataBean));
            }
        });
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void refreshList(List<CustomerTextNotifyResponse.DataBean> dataBeen) {
        // A null result leaves the list and adapter already shown untouched.
        if (dataBeen == null) {
            return;
        }
        dataBean = dataBeen;
        // A new adapter is set on every refresh because ExpandListViewAdapter ignores data-set
        // observers, so notifying an existing adapter would not redraw the view.
        nodeListView.setAdapter(expandListViewAdapter = new ExpandListViewAdapter());
        // Expanding each group up front keeps every group's role list visible; with three groups,
        // groups 0, 1 and 2 are expanded.
        for (int i = 0; i < dataBean.size(); i++) {
            nodeListView.expandGroup(i);
        }
    }

    @Override
    public void editSuccess() {
        showToast("设置成功");
        presenter.start();
    }

    /**
     * Lists the roles of one group; parentPosition is fixed at construction and every lookup goes
     * through dataBean, so it reads whatever list the activity holds at that moment.
     */
    class NodeAdapter extends BaseAdapter {
        int parentPosition;

        public NodeAdapter(int parentPosition) {
            this.parentPosition = parentPosition;
        }


        @Override

        public int getCount() {
            return dataBean.get(parentPosition).getRole().size();
        }

        @Override
        public CustomerTextNotifyResponse.DataBean.RoleBean getItem(int position) {
            return dataBean.get(parentPosition).getRole().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no view is offered for reuse; a reused view keeps the
            // widgets and listeners of the role it showed before.
            if (convertView == null) {
                convertView = LayoutInflater.from(CustomerTextNotifyActivity.this).inflate(R.layout.activity_permission_customer_text_notify_item, null);
            }
            TextView titleText = (TextView) convertView.findViewById(R.id.title);
            titleText.setText(getItem(position).getName());
            AmountView timeEdit = (AmountView) convertView.findViewById(R.id.timeNotify);
            titleText.setText(getItem(position).getName());
            // Detaching the listener before setNum keeps a recycled row's old listener, or any
            // change reported while the number is set, from writing into a different role's bean.
            timeEdit.setOnNumberChangedListener(null);
            timeEdit.setNum(getItem(position).getRemind_day());
            timeEdit.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int value) {
                    // position and parentPosition are captured for this bind, so the counter
                    // writes to that exact role in dataBean.
                    dataBean.get(parentPosition).getRole().get(position).setRemind_day(value);
                }
            });
            AmountView moneyEdit = (AmountView) convertView.findViewById(R.id.notDoit);
            moneyEdit.setOnNumberChangedListener(null);
            moneyEdit.setNum(getItem(position).getFine());
            moneyEdit.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int value) {
                    dataBean.get(parentPosition).getRole().get(position).setFine(value);
                }
            });
            return convertView;
        }
    }

    class ExpandListViewAdapter implements ExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return dataBean.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group has exactly one child, the row holding a ChildListView with all of the
            // group's roles.
            return 1;
        }

        @Override
        public CustomerTextNotifyResponse.DataBean getGroup(int groupPosition) {
            return dataBean.get(groupPosition);
        }

        @Override
        public CustomerTextNotifyResponse.DataBean.RoleBean getChild(int groupPosition, int childPosition) {
            return dataBean.get(groupPosition).getRole().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CustomerTextNotifyActivity.this).inflate(R.layout.activity_permission_customer_text_title, null);
            }
            TextView titleText = (TextView) convertView.findViewById(R.id.title);
            titleText.setText(dataBean.get(groupPosition).getName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CustomerTextNotifyActivity.this).inflate(R.layout.activity_permission_customer_text_list, null);
            }
            ChildListView listView = (ChildListView) convertView.findViewById(R.id.roleList);
            // A fresh NodeAdapter bound to this group is set on each bind, so a reused child row
            // shows the roles of the group it is now drawn for.
            listView.setAdapter(new NodeAdapter(groupPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }
}
