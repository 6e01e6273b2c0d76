/*
 * Shows six editable after-sales reward and penalty values and saves them when the top-bar confirm
 * button is tapped. The presenter loads a DatasBean and hands it to refreshList. refreshList
 * expands it into AfterSalesSettingItem rows in a fixed order. Each row's AmountView writes edits
 * back into its item. On confirm, the adapter's items go to the presenter, which reads them by
 * position 0 to 5. The row order in getListData and the index order in updateStandardFine must
 * therefore stay matched.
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
 * Acts as the contract's View, and the presenter calls back into it with loaded data and save
 * results.
 */
public class AfterSalesPrizePenaltyListActivity extends BaseActivity implements AfterSalesPrizePenaltyManagerContract.View {

    @Override
    public int getLayoutResId() {
        return R.layout.vwl_activity_alter_sales_prize_penalty_list;
    }

    AfterSalesPrizePenaltyManagerContract.Presenter presenter;
    Adapter adapter;
    ListView lvAfterSales;
    BasePopupWindow qualityStandardInputPopup;


    @Override
    public void initVariable() {
        // The presenter is given this activity as its view, and the adapter starts empty until the
        // first load answers.
        presenter = new AfterSalesPrizePenaltyManagerPresenter(this);
        adapter = new Adapter(this, new ArrayList<>());
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("售后奖罚设置");
        TextView textView = new TextView(this);
        textView.setText("确认");
        textView.setTextSize(15);
        textView.setPadding(0, 0, 20, 0);
        textView.setTextColor(getResources().getColor(R.color.white));
        // Sends the adapter's live item objects, whose Value fields already hold any edits made
        // through the AmountView listeners.
        mTopBar.addRightView(textView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateStandardFine(adapter.getDatas());
            }
        });
    }

    @Override
    public void initView() {
        initTitle();
        lvAfterSales = findView(R.id.lvAfterSales);
        lvAfterSales.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Starting the presenter triggers the network load, which ends in refreshList on a status
        // of 1.
        presenter.start();
    }

    @Override
    public void refreshList(AfterSalesPrizePenaltyResponse.DatasBean datasBean) {
        // getListData appends six rows to the afterSalesSettingItems field, and the adapter is
        // then given that same field list.
        getListData(datasBean);
        adapter.replaceData(afterSalesSettingItems);
    }

    @Override
    public void addSuccess() {
        // Reloads the values from the server through presenter.start().
        initData();
    }

    @Override
    public void editSuccess() {
        showToast("修改成功");
    }

    // One editable setting row: description, value and unit
    public class AfterSalesSettingItem {
        /**
         * Title and Unit are display text, and Value is the only part sent back to the server.
         */
        public String Title;
        public int Value;
        public String Unit;
    }

    /**
     * The list that getListData fills and that the adapter then displays.
     */
    List<AfterSalesSettingItem> afterSalesSettingItems = new ArrayList<>();

    /**
     * Fills rows in the index order that updateStandardFine reads: fine, price threshold, budget
     * days, budget fine, confirm days, confirm fine. Double fields are cast to int, which drops
     * the fraction, so 12.9 shows as 12.
     */
    private List<AfterSalesSettingItem> getListData(AfterSalesPrizePenaltyResponse.DatasBean datasBean) {
        AfterSalesSettingItem afterSalesSettingItem1 = new AfterSalesSettingItem();
        afterSalesSettingItem1.Title = "整改时间内，售后人员需进行整改并进行售后整改拍摄，未完成，罚款";
        afterSalesSettingItem1.Unit = "元/天";
        afterSalesSettingItem1.Value = (int) datasBean.AfterSaleFine;
        afterSalesSettingItems.add(afterSalesSettingItem1);
        AfterSalesSettingItem afterSalesSettingItem2 = new AfterSalesSettingItem();
        afterSalesSettingItem2.Title = "售后金额达到多少元，售后文员需要提交售后预算";
        afterSalesSettingItem2.Unit = "元";
        afterSalesSettingItem2.Value = (int) datasBean.AfterSalePrice;
        afterSalesSettingItems.add(afterSalesSettingItem2);
        AfterSalesSettingItem afterSalesSettingItem3 = new AfterSalesSettingItem();
        afterSalesSettingItem3.Title = "售后勘察拍摄后，多少天内提交预算单据拍摄";
        afterSalesSettingItem3.Unit = "天";
        afterSalesSettingItem3.Value = datasBean.AfterSaleBudgetDay;
        afterSalesSettingItems.add(afterSalesSettingItem3);
        AfterSalesSettingItem afterSalesSettingItem4 = new AfterSalesSettingItem();
        afterSalesSettingItem4.Title = "售后勘察拍摄后，提交预算单据拍摄，未完成，罚款";
        afterSalesSettingItem4.Unit = "元/天";
        afterSalesSettingItem4.Value = (int) datasBean.AfterSaleBudgetFine;
        afterSalesSettingItems.add(afterSalesSettingItem4);
        AfterSalesSettingItem afterSalesSettingItem5 = new AfterSalesSettingItem();
        afterSalesSettingItem5.Title = "售后整改拍摄完毕后，多少天内售后部经理需进行核查";
        afterSalesSettingItem5.Unit = "天";
        afterSalesSettingItem5.Value = datasBean.AfterSaleConfirmDay;
        afterSalesSettingItems.add(afterSalesSettingItem5);
        AfterSalesSettingItem afterSalesSettingItem6 = new AfterSalesSettingItem();
        afterSalesSettingItem6.Title = "售后整改拍摄完毕后，售后部经理需进行核查，未核查罚款";
        afterSalesSettingItem6.Unit = "元/天";
        afterSalesSettingItem6.Value = (int) datasBean.AfterSaleConfirmFine;
        afterSalesSettingItems.add(afterSalesSettingItem6);
        return afterSalesSettingItems;
    }

    class Adapter extends CommonAdapter<AfterSalesSettingItem> {

        public Adapter(Context context, List<AfterSalesSettingItem> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, final AfterSalesSettingItem item) {
            // String.valueOf(null) yields "null", so this check skips only an empty Title, not a
            // null one.
            if (!String.valueOf(item.Title).equals("")) {
                holder.setText(R.id.tvStandardDesc, item.Title);
            }

            if (!String.valueOf(item.Unit).equals("")) {
                holder.setText(R.id.unit, item.Unit);
            }
            AmountView amountView = (AmountView) holder.getView(R.id.amountView);
            // String.valueOf of an int is never empty, so editing is enabled and the number is set
            // on every bind.
            if (!String.valueOf(item.Value).equals("")) {
                amountView.setEditEnabled(true);
                amountView.setNum(item.Value);
            }
            // Writing the number back into the item makes the confirm button send the edited
            // values without any extra collection step.
            amountView.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int number) {
                    item.Value = number;
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_inspector_set;
        }
    }
}
