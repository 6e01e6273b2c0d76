/*
 * Shows a pull-to-refresh list of settlement records, each with a nested table of settlement
 * items, under a header for choosing a year, a month and a role filter. Header taps, and the
 * optional start and end dates from the launching intent, are passed to KnotParagraphPresenter.
 * The presenter calls back into refreshList, loadMoreData, stopRefresh and the message methods
 * declared by KnotParagraphContract.View. refreshList and loadMoreData prepend a blank item to
 * each record's SettlementItem list, and InfoAdapter draws position 0 of that list as the column
 * titles. When the intent carries a date range, the year/month picker is hidden and the range is
 * shown as fixed text.
 */
package com.selleto.app.juelaotou.modules.found.me.knot;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.AllQualityProblemActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KnotParagraphActivity extends BaseActivity implements KnotParagraphContract.View {

    @BindView(R.id.lv_list)
    PullableListView lvList;
    @BindView(R.id.prl_content)
    PullableRelativeLayout prlContent;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;

    /**
     * Created in initView before initHeader, because the HeaderHolder constructor and its type
     * toggles call into it.
     */
    private KnotParagraphPresenter mPresenter;
    private Adapter mAdapter;
    /**
     * The same list object is handed to Adapter in initVariable.
     */
    private List<KnotDetailsResponse.DatasBean> mDatas;

    private HeaderHolder headerHolder;

    /**
     * Inflated only once; if initHeader runs again, it reuses this view, and the holder is created
     * only on the first inflation.
     */
    View headerView;
    /**
     * Optional range from the intent extras NAME_START_DATE and NAME_END_DATE; null when the
     * extras are absent.
     */
    private String beginDate;
    private String endDate;

    /**
     * True when no start date was passed. Only then does the HeaderHolder constructor send the
     * current month to the presenter.
     */
    private boolean isFirstStart = true;
    /**
     * The last month number chosen in the header, as text without 月; it starts as the current
     * calendar month.
     */
    String month;

    @Override
    public void initVariable() {
        mDatas = new ArrayList<>();
        mAdapter = new Adapter(this, mDatas);

        // getStringExtra yields null for a missing extra, and TextUtils.isEmpty treats null and
        // empty alike, so either case means first start with month browsing.
        beginDate = getIntent().getStringExtra(NAME_START_DATE);
        endDate = getIntent().getStringExtra(NAME_END_DATE);
        isFirstStart = TextUtils.isEmpty(beginDate);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Binds lvList, prlContent and refreshView; this must happen before anything below touches
        // them.
        ButterKnife.bind(this);
        initTitle();
        // The HeaderHolder constructor reads isFirstStart and may call mPresenter, so both must be
        // ready before initHeader.
        mPresenter = new KnotParagraphPresenter(this);
        initHeader();
        // Pull-down reloads through the presenter's start. Pull-up has no paging here and just
        // ends the load-more state at once.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.start();//刷新
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                refreshView.loadmoreFinish("");
            }
        });
        // prlContent lets a pull begin only when the list itself reports that it is at its top or
        // bottom edge.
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
        lvList.setAdapter(mAdapter);
        // With a date range, the presenter receives the range and the year/month picker is swapped
        // for a fixed label. The label passes each date to DateUtils.getDateAfterAdd with offset 0
        // and the yyyy年MM月dd日 pattern, then joins the two results with a dash.
        if (!TextUtils.isEmpty(beginDate)) {
            isFirstStart = false;
            mPresenter.setDate(beginDate, endDate);

            headerHolder.rl_set_date.setVisibility(View.GONE);
            headerHolder.ll_month.setVisibility(View.GONE);
            headerHolder.tv_set_date.setVisibility(View.VISIBLE);
            headerHolder.tv_set_date.setText(DateUtils.getDateAfterAdd(beginDate,0,"yyyy年MM月dd日") + "-" + DateUtils.getDateAfterAdd(endDate,0,"yyyy年MM月dd日"));
        }
    }

    /**
     * Adds the header view to lvList; the view and its holder are built only while headerView is
     * still null.
     */
    private void initHeader() {
        if (headerView == null) {
            headerView = View.inflate(this, R.layout.header_standard_manager, null);
            headerHolder = new HeaderHolder(headerView);
        }
        lvList.addHeaderView(headerView);
    }

    /**
     * Owns the header controls: the year label, the previous and next arrows, the all and twelve
     * month buttons, the role toggles and the total text. currentTv points at the one selected
     * month or all button.
     */
    class HeaderHolder {
        @BindView(R.id.tv_year)
        TextView tv_year;
        @BindView(R.id.ll_last)
        LinearLayout ll_last;
        @BindView(R.id.ll_next)
        LinearLayout ll_next;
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
        @BindView(R.id.Fine)
        TextView Fine;
        @BindView(R.id.rl_set_date)
        RelativeLayout rl_set_date;
        @BindView(R.id.tv_set_date)
        TextView tv_set_date;
        @BindView(R.id.ll_month)
        LinearLayout ll_month;
        @BindView(R.id.typeAll)
        TextView typeAll;
        @BindView(R.id.typeStandard)
        TextView typeStandard;
        @BindView(R.id.typeNotStandard)
        TextView typeNotStandard;
        @BindView(R.id.knotType)
        LinearLayout knotType;
        /**
         * Holds tv1 to tv12 in order, so index i is the button for month i+1, which matches
         * Calendar.MONTH counting from 0.
         */
        List<TextView> textViewList;


        private TextView currentTv;

        HeaderHolder(View view) {
            ButterKnife.bind(this, view);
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

            // All is selected by default. Each toggle selects itself, clears the other two, and
            // passes its role code ("-1", "1" or "0") to the presenter.
            typeAll.setSelected(true);
            typeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    typeAll.setSelected(true);
                    typeStandard.setSelected(false);
                    typeNotStandard.setSelected(false);
                    mPresenter.setRole("-1");
                }
            });
            typeStandard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    typeAll.setSelected(false);
                    typeStandard.setSelected(true);
                    typeNotStandard.setSelected(false);
                    mPresenter.setRole("1");
                }
            });
            typeNotStandard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    typeAll.setSelected(false);
                    typeStandard.setSelected(false);
                    typeNotStandard.setSelected(true);
                    mPresenter.setRole("0");
                }
            });

            // Example: if Calendar.MONTH is 0, month becomes "1", index 0 picks tv1, and tv_year
            // shows the current year followed by 年.
            Calendar ca = Calendar.getInstance();
            month = String.valueOf(ca.get(Calendar.MONTH) + 1);

            int index = ca.get(Calendar.MONTH);
            int index_year = ca.get(Calendar.YEAR);

            tv_year.setText(index_year + "年");
            currentTv = textViewList.get(index);

            currentTv.setSelected(true);
            // Only on first start is the presenter asked for this month; with a fixed range it has
            // already received setDate. The month comes from currentTv's label with 月 removed.
            if (isFirstStart) {
                mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), currentTv.getText().toString().replace("月", ""));
            }
        }

        /**
         * Strips the 年 suffix added when the label is set, leaving the bare year digits.
         */
        public String getCurrentYear() {
            return tv_year.getText().toString().replace("年", "");
        }

        public String getCurrentMonth() {
            return currentTv.getText().toString().replace("月", "");
        }

        public void setFineCount(String count) {
            Fine.setText(count);
        }

        /**
         * Also bound to the all and month ids, but only ll_last and ll_next match a case; for the
         * others it does nothing. Example: with tv_year showing N年, ll_last writes N-1年 and asks
         * the presenter for the same selected month in that year. parseInt throws if the text
         * before 年 is not a whole number.
         */
        @OnClick({R.id.ll_last, R.id.ll_next, R.id.tv_all, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9, R.id.tv_10, R.id.tv_11, R.id.tv_12})
        public void changeYear(View view) {
            String yearStr = tv_year.getText().toString().split("年")[0];
            switch (view.getId()) {
                case R.id.ll_last:
                    tv_year.setText(Integer.parseInt(yearStr) - 1 + "年");
                    mPresenter.setMonth(getCurrentYear(), getCurrentMonth());
                    break;
                case R.id.ll_next:
                    tv_year.setText(Integer.parseInt(yearStr) + 1 + "年");
                    mPresenter.setMonth(getCurrentYear(), getCurrentMonth());
                    break;
            }
        }

        /**
         * Moves the selection from the old currentTv to the tapped view, stores its label without
         * 月 in month, and asks the presenter for that month of the shown year. The cast holds
         * because every id listed is a TextView.
         */
        @OnClick({R.id.tv_all, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9, R.id.tv_10, R.id.tv_11, R.id.tv_12})
        public void onClick(View view) {
            currentTv.setSelected(false);
            currentTv = (TextView) view;
            currentTv.setSelected(true);
            month = ((TextView) view).getText().toString().replace("月", "");
            mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), month);
            switch (view.getId()) {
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

    class DialogHolder {
        @BindView(R.id.dpv_start)
        DatePickerView dpv_start;
        @BindView(R.id.dpv_end)
        DatePickerView dpv_end;

        public DialogHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("我的结款");
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    /**
     * Intent extra keys read in initVariable; callers that launch this activity with a range must
     * use these names.
     */
    public static final String NAME_START_DATE = "startDate";
    public static final String NAME_END_DATE = "endDate";

    /**
     * A null list shows a total of 0 and only redraws the existing rows without replacing them.
     * Otherwise the total is computed from the records' own Money before the blank items are
     * inserted.
     */
    @Override
    public void refreshList(List<KnotDetailsResponse.DatasBean> list) {
        if (list == null) {
            headerHolder.setFineCount("月总结金额：0" + " 元");
            mAdapter.notifyDataSetChanged();
            return;
        }

        headerHolder.setFineCount("月总结金额：" + getFineCountByList(list) + " 元");
        // An empty first item serves as the column header row of each settlement list
        for (int i = 0; i < list.size(); i++) {
            list.get(i).SettlementItem.add(0, new KnotDetailsResponse.DatasBean.SettlementItemBean());
        }
        mAdapter.replaceData(list);
    }

    /**
     * Sums each record's Money as a double and formats it with Double.toString, so amounts 100 and
     * 50 give "150.0" and an empty list gives "0.0".
     */
    public String getFineCountByList(List<KnotDetailsResponse.DatasBean> list) {
        double count = 0;
        for (int i = 0; i < list.size(); i++) {
            count += list.get(i).Money;
        }
        return Double.toString(count);
    }

    /**
     * Same blank-item insertion as refreshList, then appends instead of replacing; it expects a
     * non-null list.
     */
    @Override
    public void loadMoreData(List<KnotDetailsResponse.DatasBean> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).SettlementItem.add(0, new KnotDetailsResponse.DatasBean.SettlementItemBean());
        }
        mAdapter.addData(list);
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
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_standard_kont_paragraph;
    }

    /**
     * Outer adapter with one row per record: the name in parentheses, the nickname, the avatar and
     * the amount, plus a nested list of its settlement items.
     */
    class Adapter extends CommonAdapter<KnotDetailsResponse.DatasBean> {
        public Adapter(Context context, List<KnotDetailsResponse.DatasBean> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, KnotDetailsResponse.DatasBean data) {

            holder.setText(R.id.saleName, "(" + data.JJName + ")");
            holder.setText(R.id.UserName, data.UserNickName);
            holder.setImageUrl(R.id.userIcon, data.UserImg, ImageLoaderTools.getUserIconImageOptions());
            holder.setText(R.id.fine, String.valueOf(data.Money));

            // A fresh InfoAdapter is built on each bind, so the nested list always matches the
            // current record's SettlementItem, including its blank first item.
            ChildListView infoList = (ChildListView) holder.getView(R.id.infoList);
            infoList.setDivider(null);
            InfoAdapter adapter = new InfoAdapter(data.SettlementItem);
            infoList.setAdapter(adapter);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_standard_kont_details_item;
        }
    }

    /**
     * Draws one record's settlement items as a small table. Position 0 is the title row, later
     * positions are data rows, and the divider line appears only under the last row.
     */
    class InfoAdapter extends BaseAdapter {
        /**
         * Replaced by the constructor argument, which is used as passed.
         */
        List<KnotDetailsResponse.DatasBean.SettlementItemBean> settlementItemBeen = new ArrayList<>();

        public InfoAdapter(List<KnotDetailsResponse.DatasBean.SettlementItemBean> settlementItemBeen) {
            this.settlementItemBeen = settlementItemBeen;
        }

        @Override
        public int getCount() {
            return settlementItemBeen.size();
        }

        @Override
        public KnotDetailsResponse.DatasBean.SettlementItemBean getItem(int i) {
            return settlementItemBeen.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses convertView when one is given, so every property that varies between rows has to
         * be set on each call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                view = LayoutInflater.from(KnotParagraphActivity.this).inflate(R.layout.activity_standard_kont_details_item_item, null);
            }

            TextView tv_1 = (TextView) view.findViewById(R.id.KnotItem);
            TextView tv_2 = (TextView) view.findViewById(R.id.Fine);
            TextView tv_3 = (TextView) view.findViewById(R.id.FineContent);
            TextView tv_4 = (TextView) view.findViewById(R.id.NotDoing);
            TextView tv_5 = (TextView) view.findViewById(R.id.NotDoingContent);
            TextView tv_6 = (TextView) view.findViewById(R.id.NotQuality);
            TextView tv_7 = (TextView) view.findViewById(R.id.NotQualityContent);
            View VLine = view.findViewById(R.id.line);
            // Cleared on every call so a reused view does not keep an earlier row's problem link;
            // it is set again below only when this row has problems.
            tv_6.setOnClickListener(null);

            // Position 0 is the blank item inserted by refreshList or loadMoreData. Its fields are
            // ignored, fixed column titles are shown, and the three note views are hidden.
            if (position == 0) {
                tv_1.setTextSize(12);
                tv_2.setTextSize(12);
                tv_4.setTextSize(12);
                tv_6.setTextSize(12);
                tv_1.setText("结款项目");
                tv_1.setTextColor(getResources().getColor(R.color.gray04));
                tv_2.setText("未完成拍摄\n工艺");
                tv_2.setTextColor(getResources().getColor(R.color.gray04));
                tv_4.setText("业主投诉\n未处理");
                tv_6.setText("未整改完成\n质量问题");
                tv_6.setTextColor(getResources().getColor(R.color.gray04));
                tv_3.setVisibility(View.GONE);
                tv_5.setVisibility(View.GONE);
                tv_7.setVisibility(View.GONE);
            } else {
                // String.valueOf(...).equals("0") compares the flag by its text form. A value of 0
                // marks the item as not qualified and shows it in red in place of its amount.
                if (String.valueOf(settlementItemBeen.get(position).IsQualified).equals("0")) {
                    tv_1.setText(settlementItemBeen.get(position).SettlementSetTitle + " 未达标");
                    tv_1.setTextColor(getResources().getColor(R.color.chat_list_red));
                } else {
                    tv_1.setText(settlementItemBeen.get(position).SettlementSetTitle + " " + settlementItemBeen.get(position).Money);
                    tv_1.setTextColor(getResources().getColor(R.color.gray04));
                }
                // Counts fill the columns: complaints in tv_4, photo folders in tv_2, and problems
                // in tv_6.
                tv_4.setText(String.valueOf(settlementItemBeen.get(position).QualifiedComplaintTotal));
                tv_2.setText(String.valueOf(settlementItemBeen.get(position).QualifiedPhotosFolderTotal));
                tv_6.setText(String.valueOf(settlementItemBeen.get(position).QualifiedProblemTotal));
                // With at least one problem, the count turns blue and opens
                // AllQualityProblemActivity, passing QualifiedProblemIds under the extra key
                // "status". position is final, so the click reads this row's item.
                if (settlementItemBeen.get(position).QualifiedProblemTotal > 0) {
                    tv_6.setTextColor(getResources().getColor(R.color.blue));
                    tv_6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(KnotParagraphActivity.this, AllQualityProblemActivity.class);
                            intent.putExtra("status", settlementItemBeen.get(position).QualifiedProblemIds);
                            startActivity(intent);
                        }
                    });
                } else {
                    tv_6.setTextColor(getResources().getColor(R.color.gray04));
                }
                // For each of the three flags, a value of "0" shows a red note under its column,
                // and any other value hides that note.
                if (String.valueOf(settlementItemBeen.get(position).IsPhotosFolder).equals("0")) {
                    tv_3.setVisibility(View.VISIBLE);
                    tv_3.setText("不作为结款依据");
                    tv_3.setTextColor(getResources().getColor(R.color.chat_list_red));
                } else {
                    tv_3.setVisibility(View.GONE);
                }
                if (String.valueOf(settlementItemBeen.get(position).IsComplaint).equals("0")) {
                    tv_5.setVisibility(View.VISIBLE);
                    tv_5.setText("不作为结款依据");
                    tv_5.setTextColor(getResources().getColor(R.color.chat_list_red));
                } else {
                    tv_5.setVisibility(View.GONE);
                }
                if (String.valueOf(settlementItemBeen.get(position).IsProblem).equals("0")) {
                    tv_7.setVisibility(View.VISIBLE);
                    tv_7.setText("不作为结款依据");
                    tv_7.setTextColor(getResources().getColor(R.color.chat_list_red));
                } else {
                    tv_7.setVisibility(View.GONE);
                }
            }

            // Example: with 3 items (the title row plus 2), only position 2 shows the line.
            if ((settlementItemBeen.size() - 1) == position) {
                VLine.setVisibility(View.VISIBLE);
            } else {
                VLine.setVisibility(View.GONE);
            }

            return view;
        }
    }

}
