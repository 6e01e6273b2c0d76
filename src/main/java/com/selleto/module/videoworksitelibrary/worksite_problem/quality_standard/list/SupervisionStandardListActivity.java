/*
 * Shows the supervision standards as a list whose rows each have a title, an optional intro and a
 * number stepper, and saves them through the presenter built in initVariable. initData asks the
 * presenter to fetch, and refreshList puts the result into the adapter. The stepper writes each
 * change straight into the bound row's Value, so the confirm button in the title bar sends the
 * rows as they were edited. After a successful save, editSuccess refetches the list and shows a
 * toast.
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
        // The list starts empty and gets rows only through refreshList, and the adapter must exist
        // before initView attaches it to the ListView.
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
        // Confirm posts all of the adapter's rows in one batch; with no rows loaded, the presenter
        // returns at once.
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

    @Override
    public void editSuccess() {
        // A successful save reloads the list from the server first, then shows the toast.
        initData();
        showToast("修改成功");
        if (qualityStandardInputPopup != null) {
            qualityStandardInputPopup.dismiss();
        }
    }

    /**
     * Binds SupercitionStandardResponse.DatasBean rows to vwl_item_supervision_set and edits the
     * bound item objects in place.
     */
    class Adapter extends CommonAdapter<SupercitionStandardResponse.DatasBean> {

        public Adapter(Context context, List<SupercitionStandardResponse.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, SupercitionStandardResponse.DatasBean item) {
            // An empty Title or Intro clears the view, so a recycled row shows nothing of the row
            // before. instro is shown only for a non-empty Intro.
            if (!String.valueOf(item.Title).equals("")) {
                holder.setText(R.id.tvStandardDesc, item.Title);
            } else {
                holder.setText(R.id.tvStandardDesc, "");
            }
            if (!String.valueOf(item.Intro).equals("")) {
                holder.setText(R.id.instro, item.Intro);
                holder.setVisibility(R.id.instro, View.VISIBLE);
            } else {
                holder.setText(R.id.instro, "");
                holder.setVisibility(R.id.instro, View.GONE);
            }

            AmountView amountView = (AmountView) holder.getView(R.id.amountView);
            // The listener is set again on every bind, before any setNum, so a recycled row's
            // stepper writes into the item bound now and not into an earlier one.
            amountView.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int number) {
                    item.Value = String.valueOf(number);
                }
            });
            // Editing is enabled only for a Value that parses as an int. For
            // example, "3" shows 3.
            int num;
            try {
                num = Integer.parseInt(item.Value);
            } catch (NumberFormatException e) {
                // setNum runs the listener above, so the row's own Value is put back after it.
                String value = item.Value;
                amountView.setNum(0);
                item.Value = value;
                return;
            }
            // For a numeric Value, editing is switched on before the number is set, and setNum
            // then runs the listener, which writes the parsed number back; for example "03"
            // becomes "3".
            amountView.setEditEnabled(true);
            amountView.setNum(num);
        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_supervision_set;
        }
    }

    /**
     * Read only by addSuccess and editSuccess, which dismiss the popup when one is set.
     */
    BasePopupWindow qualityStandardInputPopup;

}
