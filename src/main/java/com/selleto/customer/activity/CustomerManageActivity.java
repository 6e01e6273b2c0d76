/*
 * Lets an administrator switch, user by user, whether managers may view customer follow-up
 * details, with a grid of roles in the list header. The presenter loads everything on start. It
 * reports back through refreshList for the users and refreshRoleList for the roles, which marks
 * the role at currentPosition as selected. Flipping a switch sends that user's id and "true" or
 * "false" to the presenter; editSuccess then shows a toast and restarts the presenter to reload.
 * Tapping a role moves the selection and passes that role's id to setMdId.
 */
package com.selleto.customer.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.mvp.CustomerManageContract;
import com.selleto.customer.mvp.CustomerManagePresenter;
import com.selleto.customer.respone.CustomerManageResponse;
import com.selleto.customer.respone.InsideEvaluationRoleResponse;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.view.NoScrollGridView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class CustomerManageActivity extends BaseActivity implements CustomerManageContract.View {
    private String TAG = CustomerManageActivity.class.getSimpleName();
    ListView lvStandard;
    CustomerManageContract.Presenter presenter;
    private int current = 0;
    NoScrollGridView roleList;
     /**
      * Index of the selected role, starting at 0. It is kept across reloads, so refreshRoleList
      * marks the same index again.
      */
     private int currentPosition;
    @Override
    public int getLayoutResId() {
        return R.layout.vwl_activity_anexcuse_list;
    }


    @Override
    public void initVariable() {
        presenter = new CustomerManagePresenter(this);
        // Created here because initView attaches it to the list before any data arrives.
        adapter = new Adapter(this, new ArrayList<CustomerManageResponse.DataBean>());

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("管理层查看客户跟单详情权限设置");
    }

    @Override
    public void initView() {
        initTitle();
        lvStandard = (ListView) findView(R.id.lvStandard);
        lvStandard.setAdapter(adapter);
        // The header layout is reused with its title and divider hidden; only the role grid inside
        // it is used.
        View header = View.inflate(this, R.layout.header_permission_internal_evaluation, null);
        header.findViewById(R.id.title).setVisibility(View.GONE);
        header.findViewById(R.id.line).setVisibility(View.GONE);
        roleList=(NoScrollGridView)header.findViewById(R.id.roleList);
        lvStandard.addHeaderView(header);
    }

    @Override
    public void initData() {
        presenter.start();
    }

    Adapter adapter;

    class Adapter extends CommonAdapter<CustomerManageResponse.DataBean> {

        public Adapter(Context context, List<CustomerManageResponse.DataBean> data) {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, final CustomerManageResponse.DataBean item) {
            holder.setText(R.id.Role, item.getUser_name());
            final SwitchButton switchButton = holder.getView(R.id.Roleswitch);
            // Only the exact string "true" shows as on; any other value shows as off.
            switchButton.setChecked(item.getUser_checked().equals("true"));

            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is decided from the item's stored flag rather than from the
                    // switch. The switch is then set explicitly to match. The item's flag itself
                    // is not changed here.
                    if (item.getUser_checked().equals("true")) {
                        switchButton.setChecked(false);
                        presenter.setData(item.getUser_id(), "false");
                    } else {
                        switchButton.setChecked(true);
                        presenter.setData(item.getUser_id(), "true");
                    }
                    CL.e(TAG, "switchButton.isChecked()===" + switchButton.isChecked());
                }
            });

        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_anexcuse_set;
        }
    }

    @Override
    public void refreshList(List<CustomerManageResponse.DataBean> data) {
        if (data != null) {
            adapter.replaceData(data);
        }
    }

    @Override
    public void editSuccess() {
        showToast("设置成功");
        presenter.start();
    }

    @Override
    public void refreshRoleList(List<InsideEvaluationRoleResponse.DatasBean> List) {
        // The grid is filled only when the saved index lies inside the new list; otherwise it
        // keeps its previous adapter.
        if (List != null && currentPosition < List.size()) {
            List.get(currentPosition).setChecked(true);
            roleList.setAdapter(new TypeAdapter(List));
        }
    }
    class TypeAdapter extends BaseAdapter {
        /**
         * The initial empty list is replaced by the constructor argument, so the adapter shares
         * the list it is given.
         */
        List<InsideEvaluationRoleResponse.DatasBean> mRoleDatas = new ArrayList<InsideEvaluationRoleResponse.DatasBean>();

        public TypeAdapter(List<InsideEvaluationRoleResponse.DatasBean> datas) {
            mRoleDatas = datas;
        }


        @Override
        public int getCount() {
            return mRoleDatas.size();
        }

        @Override
        public InsideEvaluationRoleResponse.DatasBean getItem(int position) {

            return mRoleDatas.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so selection and text are set again on every call.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_inside, null);
            }
            TextView type = (TextView) convertView.findViewById(R.id.tv_type);
            type.setText(mRoleDatas.get(position).getName());

            if (mRoleDatas.get(position).isChecked) {
                type.setSelected(true);
            } else {
                type.setSelected(false);
            }
            type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the activity's currentPosition to clear the old selection before
                    // marking this one. notifyDataSetChanged then redraws the selected state, and
                    // the presenter is given the role's id as a string.
                    mRoleDatas.get(currentPosition).isChecked = false;
                    currentPosition = position;
                    mRoleDatas.get(position).isChecked = true;
                    notifyDataSetChanged();
                    presenter.setMdId(String.valueOf(mRoleDatas.get(position).getId()));

                }
            });

            return convertView;
        }

    }
}
