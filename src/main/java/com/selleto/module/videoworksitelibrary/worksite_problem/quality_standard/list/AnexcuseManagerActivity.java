/*
 * Lists roles with a switch each for the worksite-chat mute setting and saves every toggle right
 * away. The presenter's load fills the adapter with DatasBean rows. Flipping a switch calls
 * updateAnexcuse with that row's role id and user id. A successful save shows a toast and reloads
 * the list. The switches therefore always end up showing what the server returned.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class AnexcuseManagerActivity extends BaseActivity implements AnexcuseManagerContract.View {

    @Override
    public int getLayoutResId() {
        return R.layout.vwl_activity_anexcuse_list;
    }

    AnexcuseManagerContract.Presenter presenter;
    Adapter adapter;
    ListView lvStandard;


    @Override
    public void initVariable() {
        // The presenter is given this activity as its view, and the adapter starts empty until
        // refreshList supplies rows.
        presenter = new AnexcuseManagerPresenter(this);
        adapter = new Adapter(this, new ArrayList<>());
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("工地沟通禁言设置");
    }

    @Override
    public void initView() {
        initTitle();
        lvStandard = findView(R.id.lvStandard);
        lvStandard.setAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void refreshList(List<AnexcuseManagerResponse.DatasBean> datasBeans) {
        // Replaces all rows with the server list, with no merging into the old rows.
        adapter.replaceData(datasBeans);
    }

    @Override
    public void addSuccess() {
        initData();
    }

    @Override
    public void editSuccess() {
        showToast("设置成功");
        // Reloading after each save makes the switches follow the server's stored values instead
        // of local state.
        presenter.start();
    }

    class Adapter extends CommonAdapter<AnexcuseManagerResponse.DatasBean> {

        public Adapter(Context context, List<AnexcuseManagerResponse.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, final AnexcuseManagerResponse.DatasBean item) {
            holder.setText(R.id.Role, item.RoleName);
            SwitchButton switchButton = (SwitchButton) holder.getView(R.id.Roleswitch);
            // Detach the listener before restoring state so recycled rows don't trigger an update
            switchButton.setOnCheckedChangeListener(null);
            // Only the string "1" turns the switch on, and any other value shows it off. A null
            // IsShield would throw NullPointerException here.
            switchButton.setChecked(item.IsShield.equals("1"));
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each flip sends "1" or "0" at once, with no batching or confirm step.
                    presenter.updateAnexcuse(item.RoleId, item.JlUserId, isChecked ? "1" : "0");
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_anexcuse_set;
        }
    }
}
