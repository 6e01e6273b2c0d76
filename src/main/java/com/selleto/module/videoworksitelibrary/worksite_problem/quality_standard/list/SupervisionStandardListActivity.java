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

/**
 * 检查设置
 */

public class SupervisionStandardListActivity extends BaseActivity implements SupervisionStandardManagerContract.View {
    SupervisionStandardManagerContract.Presenter presenter;
    ListView lvStandard;
    Adapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.vwl_activity_quality_standard_supersion_list;
    }

    @Override
    public void initVariable() {
        presenter = new SupersitionStandardManagerPresenter(this);
        // The adapter starts empty and refreshList fills it once start has loaded the list.
        adapter = new Adapter(this, new ArrayList<>());
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("监理相关标准设置");
        TextView textView = new TextView(this);
        textView.setText("确认");
        textView.setTextSize(15);
        textView.setPadding(0, 0, 20, 0);
        textView.setTextColor(getResources().getColor(R.color.white));
        // Confirm sends the adapter's own items, whose Value fields the AmountView listeners have
        // already edited in place.
        mTopBar.addRightView(textView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改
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
    public void refreshList(List<SupercitionStandardResponse.DatasBean> list) {
        adapter.replaceData(list);
    }

    @Override
    public void addSuccess() {
        if (qualityStandardInputPopup != null) {
            qualityStandardInputPopup.dismiss();
        }
        initData();
    }

    /**
     * Reloads from the server first, then shows the toast.
     */
    @Override
    public void editSuccess() {
        initData();
        showToast("修改成功");
        if (qualityStandardInputPopup != null) {
            qualityStandardInputPopup.dismiss();
        }
    }

    class Adapter extends CommonAdapter<SupercitionStandardResponse.DatasBean> {

        public Adapter(Context context, List<SupercitionStandardResponse.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, SupercitionStandardResponse.DatasBean item) {
            // Title and Intro are set only when their text is not empty. instro is made visible
            // only here.
            if (!String.valueOf(item.Title).equals("")) {
                holder.setText(R.id.tvStandardDesc, item.Title);
            }
            if (!String.valueOf(item.Intro).equals("")) {
                holder.setText(R.id.instro, item.Intro);
                holder.setVisibility(R.id.instro, View.VISIBLE);
            }

            AmountView amountView = (AmountView) holder.getView(R.id.amountView);
            // Editing is enabled only for a non-empty Value, and Value must parse as an int. For
            // example, "3" shows 3.
            if (!String.valueOf(item.Value).equals("")) {
                amountView.setEditEnabled(true);
                amountView.setNum(Integer.parseInt(item.Value));
            }
            // Writes the number back into item as a string, so confirm posts the edited value.
            // Stepping to 5 stores "5".
            amountView.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int number) {
                    item.Value = String.valueOf(number);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_supervision_set;
        }
    }

    BasePopupWindow qualityStandardInputPopup;

}
