/*
 * Screen for editing reward values per role. A header grid of roles (TypeAdapter) sits above a
 * list of reward items (RewardAdapter), each with an AmountView stepper. The presenter loads the
 * data after initData and pushes it back through refreshData and refreshRoleData. Tapping a role
 * calls presenter.setRole. Stepper changes write into the beans in dataList, which submitData
 * hands to the presenter, and closeActivity finishes the host.
 */
package com.selleto.customer.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.customer.R;
import com.selleto.customer.mvp.RewardContract;
import com.selleto.customer.respone.RewardPresenter;
import com.selleto.customer.respone.RewardResponse;
import com.selleto.customer.respone.RewardRoleResponse;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class RewardFragment extends BaseFragment implements RewardContract.View {


    private ListView rewardList;
    private NoScrollGridView rewardHeader;
    private RewardContract.Presenter presenter;
    View headerView;

    /**
     * Holds the same list object the list adapter shows, so edits made through the steppers are
     * what submitData sends.
     */
    List<RewardResponse.DatasBean> dataList = new ArrayList<>();
    TypeAdapter typeAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.reward_set_fragment;
    }

    @Override
    public void initVariable() {
        presenter = new RewardPresenter(this);
    }

    @Override
    public void initView() {
        rewardList = (ListView) findView(R.id.rewardList);
        initHander();
    }

    /**
     * The header is added while the list has no adapter yet, since older platform versions reject
     * addHeaderView after setAdapter. An empty TypeAdapter keeps the grid bound until role data
     * arrives.
     */
    private void initHander() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.reward_set_header, null);
        rewardHeader = (NoScrollGridView) headerView.findViewById(R.id.rewardHeader);
        typeAdapter = new TypeAdapter();
        rewardHeader.setAdapter(typeAdapter);
        rewardList.addHeaderView(headerView);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void submitData() {
        presenter.submitData(dataList);
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void refreshData(List<RewardResponse.DatasBean> rewardResponses) {
        // A null response keeps the previous data. Each refresh builds a new adapter around the
        // new list.
        if (rewardResponses != null) {
            dataList = rewardResponses;
            rewardList.setAdapter(new RewardAdapter(dataList));
        }
    }

    @Override
    public void refreshRoleData(List<RewardRoleResponse.DatasBean> datasBeans) {
        if (datasBeans != null && datasBeans.size() > 0) {
            // The first role is marked checked, matching TypeAdapter's currentPosition, which
            // starts at 0. An empty or null list leaves the current grid unchanged.
            datasBeans.get(0).isChecked = true;
            typeAdapter = new TypeAdapter(datasBeans);
            rewardHeader.setAdapter(typeAdapter);
        }


    }

    @Override
    protected void onLazyLoad() {

    }

    class RewardAdapter extends BaseAdapter {

        List<RewardResponse.DatasBean> datasBeanList = new ArrayList<>();


        public RewardAdapter(List<RewardResponse.DatasBean> dataList) {
            datasBeanList = dataList;
        }

        @Override
        public int getCount() {
            return datasBeanList.size();
        }

        @Override
        public RewardResponse.DatasBean getItem(int position) {
            return datasBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final RewardResponse.DatasBean item = getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_reward, null);
            }
            TextView company = (TextView) convertView.findViewById(R.id.company);
            TextView Title = (TextView) convertView.findViewById(R.id.Title);
            Title.setText(item.getTitle());
            company.setText(item.getUnit());
            AmountView amountView = (AmountView) convertView.findViewById(R.id.amountView);
            // Listeners are reset on every bind, so a recycled row writes into the bean it
            // currently shows, not the one it showed before.
            amountView.setEditEnabled(true);
            amountView.setNum((int) item.getValue());
            amountView.setItemPosition(position);
            amountView.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int amount) {
                    item.setValue(amount);
                }
            });

            amountView.setOnEditTextClickListener(new AmountView.OnEditTextClickListener() {
                @Override
                public void onEditTextClick(int position) {
                    // Remembers the last stepper field the user tapped, so the row at that
                    // position requests edit focus again whenever it is redrawn. -1 means no field
                    // has been tapped.
                    clickEditIndex = position;
                }
            });
            if (clickEditIndex != -1 && clickEditIndex == position) {
                amountView.setEditTextFocus();
            }
            return convertView;
        }
    }

    private int clickEditIndex = -1;

    class TypeAdapter extends BaseAdapter {

        List<RewardRoleResponse.DatasBean> mRoleDatas = new ArrayList<>();
        private int currentPosition;

        public TypeAdapter() {
        }

        public TypeAdapter(List<RewardRoleResponse.DatasBean> datasBeans) {
            mRoleDatas = datasBeans;
        }

        @Override
        public int getCount() {
            return mRoleDatas.size();
        }

        @Override
        public RewardRoleResponse.DatasBean getItem(int position) {
            return mRoleDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_standard_person_type, null);
            }

            TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);

            tv_type.setText(mRoleDatas.get(position).getRoleName());
            if (mRoleDatas.get(position).isChecked) {
                tv_type.setSelected(true);
            } else {
                tv_type.setSelected(false);
            }

            tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps exactly one role checked. With roles A, B, C and A checked, tapping C
                    // clears A, sets currentPosition to 2 and checks C. The presenter is told even
                    // when the already checked role is tapped again.
                    mRoleDatas.get(currentPosition).isChecked = false;
                    currentPosition = position;
                    mRoleDatas.get(currentPosition).isChecked = true;
                    notifyDataSetChanged();
                    presenter.setRole(mRoleDatas.get(position).getRoleId(),mRoleDatas.get(position).getJlUserId());
                }
            });

            return convertView;
        }
    }

}
