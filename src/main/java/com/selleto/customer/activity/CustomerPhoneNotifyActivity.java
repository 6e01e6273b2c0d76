/*
 * Shows call-reminder settings grouped by name, with one row per role holding three number
 * steppers: remind days, minimum call duration and fine. The presenter is built in initVariable
 * with the "celueId" intent extra, and initData asks it to start loading. Through the view
 * contract, refreshList hands over the list that both adapters read. Stepper listeners write
 * changes straight into the beans of that same list. The confirm button serializes the whole list
 * to JSON for the presenter, and editSuccess reloads it.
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

import com.selleto.chezi008.cz_style_lib.view.AmountViewMin;
import com.selleto.customer.R;
import com.selleto.customer.mvp.CustomerPhoneNotifyContract;
import com.selleto.customer.mvp.CustomerPhoneNotifyPresenter;
import com.selleto.customer.respone.CustomerPhoneNotifyResponse;
import com.selleto.customer.view.ChildListView;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.TopBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 客户最短通话信息设置
 */
public class CustomerPhoneNotifyActivity extends BaseActivity implements CustomerPhoneNotifyContract.View {
    CustomerPhoneNotifyContract.Presenter presenter;
    ExpandableListView nodeListView;
    ExpandListViewAdapter expandListViewAdapter;
    /**
     * Starts empty so the adapters and the confirm button have a list before the first
     * refreshList. It is later replaced by the list refreshList receives, so edits land in that
     * object.
     */
    List<CustomerPhoneNotifyResponse.DataBean> dataBean = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_permission_customer_phone_notify;
    }

    @Override
    public void initVariable() {
        presenter = new CustomerPhoneNotifyPresenter(this);
        // getStringExtra yields null when the extra is absent, so the presenter may receive null
        // here.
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
        mTopBar.setText("跟单最短通话时间提醒设置");
        mTopBar.setRightText("确认  ", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                if (dataBean == null) {
                    return;
                }
                // Sends every group and role, changed or not. The steppers have already stored
                // edits in the beans, so nothing needs gathering first.
                presenter.setData(new Gson().toJson(dataBean));
            }
        });
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void refreshList(List<CustomerPhoneNotifyResponse.DataBean> dataBean) {
        // A null list is ignored, so the previously shown data and adapter stay in place.
        if (dataBean == null) {
            return;
        }
        this.dataBean = dataBean;
        // A new adapter is set on every refresh because this adapter keeps no DataSetObservers and
        // cannot notify the list view of changes.
        expandListViewAdapter = new ExpandListViewAdapter();
        nodeListView.setAdapter(expandListViewAdapter);
        // Expands every group so each group's role rows are visible without a tap.
        for (int i = 0; i < this.dataBean.size(); i++) {
            nodeListView.expandGroup(i);
        }
    }

    @Override
    public void editSuccess() {
        showToast("设置成功");
        // Reloads from the presenter after a save so the screen shows the stored values.
        presenter.start();
    }

    /**
     * Maps each DataBean to a group whose single child row holds a nested list of all that group's
     * roles. The observer callbacks do nothing, so data changes reach the screen only by replacing
     * the adapter.
     */
    class ExpandListViewAdapter implements ExpandableListAdapter {

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public int getGroupCount() {
            return dataBean.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Always one child, because the child view embeds a ChildListView that lists every
            // role of the group.
            return 1;
        }

        @Override
        public CustomerPhoneNotifyResponse.DataBean getGroup(int i) {
            return dataBean.get(i);
        }

        @Override
        public CustomerPhoneNotifyResponse.DataBean.RoleBean getChild(int i, int i1) {
            // With only one child per group, i1 is 0 and this returns the first role. List.get
            // throws IndexOutOfBoundsException if the group has no roles.
            return dataBean.get(i).getRole().get(i1);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int i, boolean b, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(CustomerPhoneNotifyActivity.this).inflate(R.layout.activity_permission_customer_text_title, null);
            }
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(dataBean.get(i).getName());
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(CustomerPhoneNotifyActivity.this).inflate(R.layout.activity_permission_customer_text_list, null);
            }
            ChildListView roleList = (ChildListView) view.findViewById(R.id.roleList);
            // A fresh NodeAdapter is bound each time because a recycled child view may have shown
            // another group.
            roleList.setAdapter(new NodeAdapter(i));
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Rows are not selectable because all interaction goes through the steppers inside
            // them.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupExpanded(int i) {

        }

        @Override
        public void onGroupCollapsed(int i) {

        }

        @Override
        public long getCombinedChildId(long l, long l1) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long l) {
            return 0;
        }
    }

    class NodeAdapter extends BaseAdapter {
        /**
         * Index into dataBean of the group whose roles this adapter lists.
         */
        int parentPosition;

        public NodeAdapter(int parentPosition) {
            this.parentPosition = parentPosition;
        }

        @Override
        public int getCount() {
            // Reads the shared list on each call, so the count follows whatever list refreshList
            // last installed.
            return dataBean.get(parentPosition).getRole().size();
        }

        @Override
        public CustomerPhoneNotifyResponse.DataBean.RoleBean getItem(int i) {
            return dataBean.get(parentPosition).getRole().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(CustomerPhoneNotifyActivity.this).inflate(R.layout.activity_permission_customer_phone_notify_item, null);
            }
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(getItem(position).getName());
            AmountViewMin remindDay = (AmountViewMin) view.findViewById(R.id.remind_day);
            title.setText(getItem(position).getName());
            // The old listener is cleared before setNum. If setNum notifies listeners, a recycled
            // row's previous listener would otherwise write this role's value into the role that
            // row showed before.
            remindDay.setOnNumberChangedListener(null);
            remindDay.setNum(getItem(position).getRemind_day());
            remindDay.setOnNumberChangedListener(new AmountViewMin.OnNumberChangedListener() {
                @Override
                public void onChanged(int num) {
                    // Writes into the shared bean through the captured parentPosition and
                    // position. For example, if group 0, role 2 changes to 5, then
                    // dataBean.get(0).getRole().get(2) gets remind_day 5, and the confirm button
                    // sends it.
                    dataBean.get(parentPosition).getRole().get(position).setRemind_day(num);
                }
            });
            // Same clear, set, re-attach order as above, applied to the duration field.
            AmountViewMin duration = (AmountViewMin) view.findViewById(R.id.duration);
            duration.setOnNumberChangedListener(null);
            duration.setNum(getItem(position).getDuration());
            duration.setOnNumberChangedListener(new AmountViewMin.OnNumberChangedListener() {
                @Override
                public void onChanged(int num) {
                    dataBean.get(parentPosition).getRole().get(position).setDuration(num);
                }
            });
            // Same order again, for the fine field.
            AmountViewMin fine = (AmountViewMin) view.findViewById(R.id.fine);
            fine.setOnNumberChangedListener(null);
            fine.setNum(getItem(position).getFine());
            fine.setOnNumberChangedListener(new AmountViewMin.OnNumberChangedListener() {
                @Override
                public void onChanged(int num) {
                    dataBean.get(parentPosition).getRole().get(position).setFine(num);
                }
            });
            return view;
        }
    }
}
