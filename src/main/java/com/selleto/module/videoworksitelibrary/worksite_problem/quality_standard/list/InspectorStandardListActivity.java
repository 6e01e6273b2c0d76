/*
 * Shows the inspector standards as an editable list and sends the whole list back when the
 * title-bar confirm view is tapped. initVariable builds the presenter and an empty adapter,
 * initView attaches that adapter to the ListView, and initData calls presenter.start, whose load
 * ends in refreshList replacing the adapter's rows. Each row's AmountView writes its number
 * straight into the bound DatasBean.Value, so the list from adapter.getDatas already holds the
 * edits when updateStandardFine serializes it. editSuccess only shows a toast, while addSuccess
 * reloads the list.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class InspectorStandardListActivity extends BaseActivity implements InspectorStandardManagerContract.View {

    ListView lvStandard;
    InspectorStandardManagerContract.Presenter presenter;
    Adapter adapter;

    BasePopupWindow qualityStandardInputPopup;

    @Override
    public int getLayoutResId() {
        return R.layout.vwl_activity_quality_standard_inspector_list;
    }

    @Override
    public void initVariable() {
        presenter = new InspectorStandardManagerPresenter(this);
        // Starts with an empty list; rows arrive only through refreshList after the presenter's
        // load succeeds.
        adapter = new Adapter(this, new ArrayList<>());
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("质检员相关标准设置");
        TextView tvCommit = new TextView(this);
        tvCommit.setText("确认");
        tvCommit.setTextSize(15f);
        tvCommit.setPadding(0, 0, 20, 0);
        tvCommit.setTextColor(getResources().getColor(R.color.white));
        // Sends whatever adapter.getDatas holds at tap time, which carries the Values written by
        // the AmountView listeners in bindData.
        mTopBar.addRightView(tvCommit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateStandardFine(adapter.getDatas());
            }
        });
    }

    @Override
    public void initView() {
        initTitle();
        lvStandard = (ListView) findView(R.id.lvStandard);
        lvStandard.setAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter.start();
    }


    @Override
    public void refreshList(List<InspectorStandardResponse.DatasBean> datas) {
        adapter.replaceData(datas);
    }

    @Override
    public void addSuccess() {
        // Reloading through initData runs presenter.start again, so the list is fetched fresh and
        // replaced via refreshList.
        initData();
    }

    @Override
    public void editSuccess() {
        showToast("修改成功");
    }

    class Adapter extends CommonAdapter<InspectorStandardResponse.DatasBean> {


        public Adapter(Context context, List<InspectorStandardResponse.DatasBean> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, final InspectorStandardResponse.DatasBean item) {

            if (!String.valueOf(item.Title).equals("")) {
                holder.setText(R.id.tvStandardDesc, item.Title);
            } else {
                holder.setText(R.id.tvStandardDesc, "");
            }

            if (!String.valueOf(item.Unit).equals("")) {
                holder.setText(R.id.unit, item.Unit);
            } else {
                holder.setText(R.id.unit, "");
            }

            // The intro view is hidden for an empty intro and made visible again otherwise; both
            // branches are needed because a recycled row view may arrive in either state.
            if (!String.valueOf(item.Intro).equals("")) {
                holder.setText(R.id.instro, item.Intro);
                holder.setVisibility(R.id.instro, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.instro, View.GONE);
            }

            AmountView amountView = (AmountView) holder.getView(R.id.amountView);

            // The listener is replaced on every bind, before setNum, so a recycled row view writes
            // into the item it currently shows.
            amountView.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int value) {
                    item.Value = String.valueOf(value);
                }
            });

            // Editing is only switched on for rows whose Value parses as an int. Any other Value
            // shows 0, and setNum's listener call is undone so the row keeps its own Value.
            int num;
            try {
                num = Integer.parseInt(item.Value);
            } catch (NumberFormatException e) {
                String value = item.Value;
                amountView.setNum(0);
                item.Value = value;
                return;
            }
            // Reached only when Value parses, e.g. "12" gives 12; a value such as "1.5" or null
            // makes parseInt throw, and the row takes the catch branch above instead.
            amountView.setEditEnabled(true);
            amountView.setNum(num);

        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_inspector_set;
        }
    }

}
