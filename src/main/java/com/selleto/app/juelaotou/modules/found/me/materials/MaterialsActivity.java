/*
 * Shows a pull-to-refresh list of material records under a header with year and month pickers and
 * three rows of status filters; each record carries a nested table of its distribution items. The
 * activity is the view side of a presenter. It hands the presenter the chosen month or date range,
 * the filter ids and the search key, and the presenter calls back refreshList, loadMoreData,
 * refreshCountList and stopRefresh. initView must create the presenter before building the header,
 * because HeaderHolder's constructor already sends the current month. Opening a record starts
 * MaterialsDetailsActivity with request code 520, and returning from it reloads the list.
 */
package com.selleto.app.juelaotou.modules.found.me.materials;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.found.me.knot.ChildListView;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsCountResponse;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsDetailsActivity;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MaterialsActivity extends BaseActivity implements MaterialsContract.View {


    /**
     * These four fields are filled by ButterKnife.bind in initView and are null before that call.
     */
    @BindView(R.id.lv_list)
    PullableListView lvList;
    @BindView(R.id.prl_content)
    PullableRelativeLayout prlContent;
    @BindView(R.id.activity_standard_person)
    LinearLayout activity_standard_person;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;

    private TextView tv_year;
    private FlexboxLayout first, second, three;
    private TextView Fine;
    private MaterialsPresenter mPresenter;
    /**
     * Backing list handed to AdapterHeader in initVariable. Later updates go through the adapter's
     * replaceData and addData rather than through this field.
     */
    private List<MaterialsResponse.DatasBean> mDatas;

    private RecyclerView examineStatusListView;

    private RecyclerView assignStatusListView;

    private AdapterHeader mAdapter;

    private String from;

    private CitySelectorFullNetPopup popupWindow;
    private HeaderHolder headerHolder;
    /**
     * Only initView sets this to false, and it does so after initHeader has run. When
     * HeaderHolder's constructor reads the flag, it is still true.
     */
    private boolean isFirstStart = true;
    private boolean isdouc = false;
    private String beginDate;
    private String endDate;

    @Override
    public void initVariable() {
        // initView ends by setting this adapter on lvList, so this method must have run before
        // initView.
        from = getIntent().getStringExtra("from");
        mDatas = new ArrayList<>();
        mAdapter = new AdapterHeader(this, mDatas);
    }

    @Override
    public void initView() {
        // Binding comes first because initHeader and the pull listeners below use lvList,
        // refreshView and prlContent.
        ButterKnife.bind(this);
        initTitle();
        tv_year = (TextView) findView(R.id.tv_year);
        // The presenter must exist before initHeader, since HeaderHolder's constructor calls
        // mPresenter.setMonth with the current year and month.
        mPresenter = new MaterialsPresenter(this);
        initHeader();
        // A pull-down reloads from the start and a pull-up asks for the next page. The results
        // arrive through refreshList and loadMoreData.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.loadMore();
            }
        });
        // The container starts a pull only when the list reports that it is scrolled to that edge,
        // so ordinary scrolling is not taken for a refresh.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lvList.canPullDown();
            }
        });
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lvList.canPullUp();
            }
        });
        // When a beginDate is present, a date range replaces the month filter. The presenter gets
        // both dates, the month and year controls are hidden, and both dates are shown as text
        // reformatted with a zero-day offset. This runs after initHeader, so the presenter has
        // already received setMonth before it gets setDate.
        if (!TextUtils.isEmpty(beginDate)) {
            isFirstStart = false;
            mPresenter.setDate(beginDate, endDate);
            headerHolder.rl_set_date.setVisibility(View.GONE);
            headerHolder.ll_month.setVisibility(View.GONE);
            headerHolder.tv_set_date.setVisibility(View.VISIBLE);
            headerHolder.tv_set_date.setText(DateUtils.getDateAfterAdd(beginDate, 0, "yyyy年MM月dd日") + "-" + DateUtils.getDateAfterAdd(endDate, 0, "yyyy年MM月dd日"));
        }
        // Kept last because ListView before Android 4.4 accepts header views only if they were
        // added before setAdapter.
        lvList.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the details screen (request code 520) reloads the list, and any other
        // result is ignored.
        switch (requestCode) {
            case 520:
                mPresenter.start();
                break;
        }
    }

    CheckBox first_0, first_1, first_2, second_0, second_1, second_2, second_3, second_4, three_0, three_1, three_2, three_3, three_4;
    List<CheckBox> firstCheckBox;
    List<CheckBox> secondCheckBox;
    List<CheckBox> threeCheckBox;
    View headerView;
    String month;


    /**
     * The layout is inflated and given a HeaderHolder only while headerView is null. The lookups
     * below then read the fine label, the three FlexboxLayout rows and thirteen check boxes from
     * it.
     */
    private void initHeader() {
        if (headerView == null) {
            headerView = View.inflate(this, R.layout.header_materials_manager, null);
            headerHolder = new HeaderHolder(headerView);
        }
        Fine = (TextView) headerView.findViewById(R.id.Fine);
        first = (FlexboxLayout) headerView.findViewById(R.id.first);
        second = (FlexboxLayout) headerView.findViewById(R.id.second);
        three = (FlexboxLayout) headerView.findViewById(R.id.three);
        first_0 = (CheckBox) headerView.findViewById(R.id.first_0);
        first_1 = (CheckBox) headerView.findViewById(R.id.first_1);
        first_2 = (CheckBox) headerView.findViewById(R.id.first_2);
        second_0 = (CheckBox) headerView.findViewById(R.id.second_0);
        second_1 = (CheckBox) headerView.findViewById(R.id.second_1);
        second_2 = (CheckBox) headerView.findViewById(R.id.second_2);
        second_3 = (CheckBox) headerView.findViewById(R.id.second_3);
        second_4 = (CheckBox) headerView.findViewById(R.id.second_4);
        three_0 = (CheckBox) headerView.findViewById(R.id.three_0);
        three_1 = (CheckBox) headerView.findViewById(R.id.three_1);
        three_2 = (CheckBox) headerView.findViewById(R.id.three_2);
        three_3 = (CheckBox) headerView.findViewById(R.id.three_3);
        three_4 = (CheckBox) headerView.findViewById(R.id.three_4);

            /*first*/
        firstCheckBox = new ArrayList<>();
        firstCheckBox.add(first_0);
        firstCheckBox.add(first_1);
        firstCheckBox.add(first_2);
            /*second*/
        secondCheckBox = new ArrayList<>();
        secondCheckBox.add(second_0);
        secondCheckBox.add(second_1);
        secondCheckBox.add(second_2);
        secondCheckBox.add(second_3);
        secondCheckBox.add(second_4);
            /*three*/
        threeCheckBox = new ArrayList<>();
        threeCheckBox.add(three_0);
        threeCheckBox.add(three_1);
        threeCheckBox.add(three_2);
        threeCheckBox.add(three_3);
        threeCheckBox.add(three_4);

        // All boxes in a group share one listener, which tells them apart by view id.
        for (CheckBox checkBox : firstCheckBox) {
            checkBox.setOnClickListener(onFirstClick);
        }
        for (CheckBox checkBox : secondCheckBox) {
            checkBox.setOnClickListener(onSecondClick);
        }
        for (CheckBox checkBox : threeCheckBox) {
            checkBox.setOnClickListener(onThreeClick);
        }
        // Added as a list header, so the filters and month pickers scroll together with the
        // records.
        lvList.addHeaderView(headerView);
    }

    public int selectFirstId = 0;//筛选指派状态id
    /*筛选单选框点击事件*/
    public void refreshFirstCheckBox(CheckBox checkBox) {
        for (CheckBox box : firstCheckBox) {
            if (checkBox.equals(box)) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }
        }
    }

    /**
     * Maps the clicked box to 0, 1 or 2 and reapplies all three filters. For example, tapping
     * first_2 sets selectFirstId to 2 and sends (2, selectSecondeId, selectThreeId).
     */
    public View.OnClickListener onFirstClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refreshFirstCheckBox((CheckBox) view);
            if (view.getId() == R.id.first_0)
                selectFirstId = 0;
            if (view.getId() == R.id.first_1)
                selectFirstId = 1;
            if (view.getId() == R.id.first_2)
                selectFirstId = 2;
            filter();
        }
    };

    public int selectSecondeId = 0;//筛选审核状态id

    /**
     * Gives the second group the same one-of-five behaviour as the first group.
     */
    public void refreshSecondCheckBox(CheckBox checkBox) {
        for (CheckBox box : secondCheckBox) {
            if (checkBox.equals(box)) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }
        }
    }

    /**
     * second_0 to second_4 map to ids 0 to 4, and then all three filters are sent again.
     */
    public View.OnClickListener onSecondClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refreshSecondCheckBox((CheckBox) view);
            if (view.getId() == R.id.second_0)
                selectSecondeId = 0;
            if (view.getId() == R.id.second_1)
                selectSecondeId = 1;
            if (view.getId() == R.id.second_2)
                selectSecondeId = 2;
            if (view.getId() == R.id.second_3)
                selectSecondeId = 3;
            if (view.getId() == R.id.second_4)
                selectSecondeId = 4;
            filter();
        }
    };

    public int selectThreeId = 0;//筛选完成状态id

    /**
     * Gives the third group the same one-of-five behaviour.
     */
    public void refreshThreeCheckBox(CheckBox checkBox) {
        for (CheckBox box : threeCheckBox) {
            if (checkBox.equals(box)) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }
        }
    }

    /**
     * three_0 to three_4 map to ids 0 to 4, and then all three filters are sent again.
     */
    public View.OnClickListener onThreeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            refreshThreeCheckBox((CheckBox) view);
            if (view.getId() == R.id.three_0)
                selectThreeId = 0;
            if (view.getId() == R.id.three_1)
                selectThreeId = 1;
            if (view.getId() == R.id.three_2)
                selectThreeId = 2;
            if (view.getId() == R.id.three_3)
                selectThreeId = 3;
            if (view.getId() == R.id.three_4)
                selectThreeId = 4;
            filter();
        }
    };

    /**
     * All three ids are sent together, so changing one group keeps the current choices of the
     * other two.
     */
    private void filter() {
        mPresenter.setExamineAssignStatus(selectFirstId, selectSecondeId, selectThreeId);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_standard_kont_paragraph;
    }

    @Override
    public void initData() {

    }

    @Override
    public void refreshCountList(MaterialsCountResponse.DatasBean datas) {
        if (datas == null) return;
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.VISIBLE);
        three.setVisibility(View.VISIBLE);
        Fine.setText("材料管理罚款：" + datas.getFine() + "元");
        for (MaterialsCountResponse.DatasBean.AssignStatusBean assignStatusBean : datas.getAssignStatus()) {
            if (assignStatusBean.getId() == 0) {
                first_0.setText(assignStatusBean.getName());
            } else if (assignStatusBean.getId() == 1) {
                first_1.setText(assignStatusBean.getName() + "(" + assignStatusBean.getValue() + ")");
            } else if (assignStatusBean.getId() == 2) {
                first_2.setText(assignStatusBean.getName() + "(" + assignStatusBean.getValue() + ")");
            }
        }
        for (MaterialsCountResponse.DatasBean.ExamineStatusBean examineStatusBean : datas.getExamineStatus()) {
            if (examineStatusBean.getId() == 0) {
                second_0.setText(examineStatusBean.getName());
            } else if (examineStatusBean.getId() == 1) {
                second_1.setText(examineStatusBean.getName() + "(" + examineStatusBean.getValue() + ")");
            } else if (examineStatusBean.getId() == 2) {
                second_2.setText(examineStatusBean.getName() + "(" + examineStatusBean.getValue() + ")");
            } else if (examineStatusBean.getId() == 3) {
                second_3.setText(examineStatusBean.getName() + "(" + examineStatusBean.getValue() + ")");
            } else if (examineStatusBean.getId() == 4) {
                second_4.setText(examineStatusBean.getName() + "(" + examineStatusBean.getValue() + ")");
            }
        }
        for (MaterialsCountResponse.DatasBean.FinishStatusBean finishStatusBean : datas.getFinishStatus()) {
            if (finishStatusBean.getId() == 0) {
                three_0.setText(finishStatusBean.getName());
            } else if (finishStatusBean.getId() == 1) {
                three_1.setText(finishStatusBean.getName() + "(" + finishStatusBean.getValue() + ")");
            } else if (finishStatusBean.getId() == 2) {
                three_2.setText(finishStatusBean.getName() + "(" + finishStatusBean.getValue() + ")");
            } else if (finishStatusBean.getId() == 3) {
                three_3.setText(finishStatusBean.getName() + "(" + finishStatusBean.getValue() + ")");
            } else if (finishStatusBean.getId() == 4) {
                three_4.setText(finishStatusBean.getName() + "(" + finishStatusBean.getValue() + ")");
            }
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // A submitted search sends the key to the presenter, and getSearchKey reads the same
        // search field back when asked.
        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String key) {
                mPresenter.setKeyWords(key);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void refreshList(List<MaterialsResponse.DatasBean> datas) {
        if (datas == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).DistributionMaterialInfo.add(0, new MaterialsResponse.DatasBean.DistributionMaterialInfoBean());
        }
        mAdapter.replaceData(datas);
    }

    @Override
    public void loadMoreData(List<MaterialsResponse.DatasBean> datas) {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).DistributionMaterialInfo.add(0, new MaterialsResponse.DatasBean.DistributionMaterialInfoBean());
            }
        }
        mAdapter.addData(datas);
    }

    @Override
    public void stopRefresh() {
        refreshView.loadmoreFinish(0);
    }

    @Override
    public String getSearchKey() {
        return mTopBar.getFullSearchText();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(this, message);
    }

    /**
     * Holds two date pickers from a dialog layout; the constructor binds them through ButterKnife.
     */
    class DialogHolder {
        @BindView(R.id.dpv_start)
        DatePickerView dpv_start;
        @BindView(R.id.dpv_end)
        DatePickerView dpv_end;

        public DialogHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Wraps the header's year label and month views and tracks which month view is selected. The
     * constructor starts on the current month and sends it to the presenter while isFirstStart is
     * true.
     */
    class HeaderHolder {
        List<TextView> textViewList;
        @BindView(R.id.rl_set_date)
        RelativeLayout rl_set_date;
        @BindView(R.id.ll_month)
        LinearLayout ll_month;
        @BindView(R.id.tv_set_date)
        TextView tv_set_date;
        @BindView(R.id.ll_last)
        LinearLayout ll_last;
        @BindView(R.id.ll_next)
        LinearLayout ll_next;
        @BindView(R.id.tv_year)
        TextView tv_year;
        @BindView(R.id.tv_all)
        TextView tvAll;
        @BindView(R.id.tv_1)
        TextView tv1;
        @BindView(R.id.tv_2)
        TextView tv2;
        @BindView(R.id.tv_3)
        TextView tv3;
        @BindView(R.id.tv_4)
        TextView tv4;
        @BindView(R.id.tv_5)
        TextView tv5;
        @BindView(R.id.tv_6)
        TextView tv6;
        @BindView(R.id.tv_7)
        TextView tv7;
        @BindView(R.id.tv_8)
        TextView tv8;
        @BindView(R.id.tv_9)
        TextView tv9;
        @BindView(R.id.tv_10)
        TextView tv10;
        @BindView(R.id.tv_11)
        TextView tv11;
        @BindView(R.id.tv_12)
        TextView tv12;

        /**
         * The one selected month view. It is set in the constructor and never null afterwards;
         * onClick moves the selection by clearing the old view before marking the new one.
         */
        private TextView currentTv;

        HeaderHolder(View view) {
            ButterKnife.bind(this, view);
            // Holds tv1 to tv12 in order, so index n is month n+1. tvAll is not in the list.
            textViewList = new ArrayList<>();
            textViewList.add(tv1);
            textViewList.add(tv2);
            textViewList.add(tv3);
            textViewList.add(tv4);
            textViewList.add(tv5);
            textViewList.add(tv6);
            textViewList.add(tv7);
            textViewList.add(tv8);
            textViewList.add(tv9);
            textViewList.add(tv10);
            textViewList.add(tv11);
            textViewList.add(tv12);
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from 0. In March it returns 2, so the outer month field
            // becomes "3" and textViewList.get(2) selects tv3.
            month = String.valueOf(cal.get(Calendar.MONTH) + 1);
            int currentMonth = cal.get(Calendar.MONTH);
            int currentYear = cal.get(Calendar.YEAR);
            tv_year.setText(currentYear + "年");
            currentTv = textViewList.get(currentMonth);
            currentTv.setSelected(true);
            if (isFirstStart) {
                // The presenter receives the texts with the 年 and 月 suffixes stripped.
                mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), currentTv.getText().toString().replace("月", ""));
            }
        }

        public String getCurrentYear() {
            return tv_year.getText().toString().replace("年", "");
        }

        public String getCurrentMonth() {
            return currentTv.getText().toString().replace("月", "");
        }

        @OnClick({R.id.ll_last, R.id.ll_next, R.id.tv_all, R.id.tv_1, R.id.tv_2, R.id.tv_3,
                R.id.tv_4, R.id.tv_5, R.id.tv_6,
                R.id.tv_7, R.id.tv_8, R.id.tv_9,
                R.id.tv_10, R.id.tv_11, R.id.tv_12})
        public void changeYear(View v) {
            String year = tv_year.getText().toString().split("年")[0];
            switch (v.getId()) {
                case R.id.ll_last:
                    tv_year.setText((Integer.parseInt(year) - 1) + "年");
                    mPresenter.setMonth(getCurrentYear(), getCurrentMonth());
                    break;
                case R.id.ll_next:
                    tv_year.setText((Integer.parseInt(year) + 1) + "年");
                    mPresenter.setMonth(getCurrentYear(), getCurrentMonth());
                    break;
            }
        }

        @OnClick({R.id.tv_all, R.id.tv_1, R.id.tv_2, R.id.tv_3,
                R.id.tv_4, R.id.tv_5, R.id.tv_6,
                R.id.tv_7, R.id.tv_8, R.id.tv_9,
                R.id.tv_10, R.id.tv_11, R.id.tv_12})
        public void onClick(View v) {
            currentTv.setSelected(false);
            currentTv = (TextView) v;
            currentTv.setSelected(true);
            month = currentTv.getText().toString().replace("月", "");
            mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), month);
            switch (v.getId()) {
                case R.id.tv_all:
                    break;
                case R.id.tv_1:
                    break;
                case R.id.tv_2:
                    break;
                case R.id.tv_3:
                    break;
                case R.id.tv_4:
                    break;
                case R.id.tv_5:
                    break;
                case R.id.tv_6:
                    break;
                case R.id.tv_7:
                    break;
                case R.id.tv_8:
                    break;
                case R.id.tv_9:
                    break;
                case R.id.tv_10:
                    break;
                case R.id.tv_11:
                    break;
                case R.id.tv_12:
                    break;
            }
        }
    }

    /**
     * Opens the details screen with the record's ids in a bundle under "data". distributionId is
     * added only when isAssign is true: row taps omit it, and the review button passes the item's
     * own id. Request code 520 is what onActivityResult matches to reload the list on return.
     */
    public void toMaterialsInfo(MaterialsResponse.DatasBean datasBean, boolean isAssign, int distributionId) {
        Intent intent = new Intent(this, MaterialsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("JJId", datasBean.JJId);
        bundle.putString("GoodsTypeName", datasBean.GoodsTypeName);
        bundle.putInt("ParentGoodsTypeId", datasBean.ParentGoodsTypeId);
        bundle.putInt("GoodsTypeId", datasBean.GoodsTypeId);
        bundle.putInt("UserId", datasBean.UserId);
        if (isAssign) {
            bundle.putInt("distributionId", distributionId);
        }
        bundle.putInt("from", 520);
        intent.putExtra("data", bundle);
        startActivityForResult(intent, 520);
    }


    /**
     * Binds one record per list row. Each row gets a new InfoAdapter over that record's
     * DistributionMaterialInfo, which by then starts with the placeholder added in refreshList or
     * loadMoreData.
     */
    class AdapterHeader extends CommonAdapter<MaterialsResponse.DatasBean> {

        public AdapterHeader(Context context, List<MaterialsResponse.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, final MaterialsResponse.DatasBean item) {
            holder.setText(R.id.userName, item.UserNickName);
            holder.setText(R.id.location, item.JJName);

            holder.setImageUrl(R.id.userIcon, item.UserImg, ImageLoaderTools.getUserIconImageOptions());
            holder.setText(R.id.fine, String.valueOf(item.ManagerFine));
            ChildListView infoListView = holder.getView(R.id.infoList);
            // Dividers are removed; InfoAdapter draws its own line under the last item instead.
            infoListView.setDivider(null);
            infoListView.setAdapter(new InfoAdapter(item.DistributionMaterialInfo, item));
            // Tapping the person area opens the details without a distribution id.
            holder.setOnClickListener(R.id.activity_standard_person, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMaterialsInfo(item, false, 0);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_standard_materials_header_item;
        }
    }

    /**
     * Draws a record's distribution items as a small table. Position 0 is a title row and each
     * later position shows one item. Its tap targets lead to toMaterialsInfo for the owning
     * record.
     */
    class InfoAdapter extends BaseAdapter {
        List<MaterialsResponse.DatasBean.DistributionMaterialInfoBean> item;
        MaterialsResponse.DatasBean data;

        public InfoAdapter(List<MaterialsResponse.DatasBean.DistributionMaterialInfoBean> item, MaterialsResponse.DatasBean data) {
            this.item = new ArrayList<>();
            this.data = data;
            this.item = item;
        }

        @Override
        public int getCount() {
            return item.size();
        }

        @Override
        public MaterialsResponse.DatasBean.DistributionMaterialInfoBean getItem(int position) {
            return item.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(MaterialsActivity.this).inflate(R.layout.activity_standard_materials_item_item, null);
            } else {
                view = convertView;
            }
            TextView Project = (TextView) view.findViewById(R.id.Project);
            TextView Time = (TextView) view.findViewById(R.id.Time);
            TextView ComplteStatus = (TextView) view.findViewById(R.id.ComplteStatus);
            TextView ComplteStatusContent = (TextView) view.findViewById(R.id.ComplteStatusContent);
            // A recycled row view keeps the texts, colours, visibility and listeners of the item
            // it last showed. The delay note is hidden and the review listener cleared on every
            // call for that reason.
            ComplteStatusContent.setVisibility(View.GONE);
            TextView VerifyStatus = (TextView) view.findViewById(R.id.VerifyStatus);
            VerifyStatus.setOnClickListener(null);
            VerifyStatus.setClickable(false);
            View line = view.findViewById(R.id.line);
            View activity_standard_person = view.findViewById(R.id.activity_standard_person);
            activity_standard_person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMaterialsInfo(data, false, 0);
                }
            });

            // Only the last row shows the line. With a title row plus two items, position 2 is the
            // last one.
            if (item.size() - 1 == position) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }

            // The title row comes from the placeholder bean at index 0. It gets fixed column
            // headings and neutral colours, and none of that empty bean's fields are read.
            if (position == 0) {
                Project.setText("项目");
                Time.setText("规定时间");
                ComplteStatus.setText("完成状态");
                VerifyStatus.setText("审核状态");
                VerifyStatus.setBackgroundColor(getResources().getColor(R.color.white));
                VerifyStatus.setTextColor(getResources().getColor(R.color.cz_black_normal));
                ComplteStatus.setTextColor(getResources().getColor(R.color.cz_black_normal));
            } else {
                Project.setText(String.valueOf(item.get(position).MaterialTemindTypeName));
                Time.setText(String.valueOf(item.get(position).StrUpdateDate));
                // The completion label comes from ExamineStatus in string form. "0" and any
                // unlisted value show 未指派 in red, "1" shows 未拍摄 in red, and "2" shows 已拍摄 in
                // black.
                switch (String.valueOf(item.get(position).ExamineStatus)) {
                    case "0":
                        ComplteStatus.setText("未指派");
                        ComplteStatus.setTextColor(getResources().getColor(R.color.chat_list_red));
                        break;
                    case "1":
                        ComplteStatus.setText("未拍摄");
                        ComplteStatus.setTextColor(getResources().getColor(R.color.chat_list_red));
                        break;
                    case "2":
                        ComplteStatus.setText("已拍摄");
                        ComplteStatus.setTextColor(getResources().getColor(R.color.cz_black_normal));
                        break;
                    default:
                        ComplteStatus.setText("未指派");
                        ComplteStatus.setTextColor(getResources().getColor(R.color.chat_list_red));
                        break;
                }
                // The delay note appears only when DelayDay is non-null. "0" is shown in gray and
                // any other value in red, so "3" shows (延期3天) in red.
                if (item.get(position).getDelayDay() != null) {
                    if (!item.get(position).getDelayDay().equals("0")) {
                        ComplteStatusContent.setText("(延期" + item.get(position).getDelayDay() + "天)");
                        ComplteStatusContent.setTextColor(getResources().getColor(R.color.chat_list_red));
                    } else {
                        ComplteStatusContent.setText("(延期" + item.get(position).getDelayDay() + "天)");
                        ComplteStatusContent.setTextColor(getResources().getColor(R.color.gray));
                    }

                    ComplteStatusContent.setVisibility(View.VISIBLE);
                }
                // The white background and black text are set before the switch so that a recycled
                // row loses any button styling from an earlier item.
                VerifyStatus.setBackgroundColor(getResources().getColor(R.color.white));
                VerifyStatus.setTextColor(getResources().getColor(R.color.cz_black_normal));
                // ExamineStatus picks the review label. -1 shows 未拍摄 in red, 1 and 3 are red, 2 is
                // black, and unlisted values show 未拍摄 in the black set above. Only 0 turns the
                // label into a styled button.
                switch (item.get(position).ExamineStatus) {
                    case -1:
                        VerifyStatus.setText("未拍摄");
                        VerifyStatus.setTextColor(getResources().getColor(R.color.chat_list_red));
                        break;
                    case 0:
                        VerifyStatus.setText("去审核");
                        VerifyStatus.setBackground(getResources().getDrawable(R.drawable.cz_mater_status));
                        VerifyStatus.setTextColor(getResources().getColor(R.color.blue_or_white));
                        // Setting a listener makes VerifyStatus clickable again after the
                        // setClickable(false) above. A tap opens the details with this item's
                        // distribution id.
                        VerifyStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toMaterialsInfo(data, true, item.get(position).getDistributionId());
                            }
                        });
                        break;
                    case 1:
                        VerifyStatus.setText("系统自动审核");
                        VerifyStatus.setTextColor(getResources().getColor(R.color.chat_list_red));
                        break;
                    case 2:
                        VerifyStatus.setText("通过审核");
                        VerifyStatus.setTextColor(getResources().getColor(R.color.cz_black_normal));
                        break;
                    case 3:
                        VerifyStatus.setText("未通过审核");
                        VerifyStatus.setTextColor(getResources().getColor(R.color.chat_list_red));
                        break;
                    default:
                        VerifyStatus.setText("未拍摄");
                        break;
                }
            }
            return view;
        }
    }
}
