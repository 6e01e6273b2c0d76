/*
 * Shows a pull-to-refresh list of people with their fine counts, filtered by a month and year
 * header, a custom date range, role chips, a city and store popup and a search box. Each filter
 * change goes to StandardPersonPresenter, which answers through the StandardPersonContract.View
 * methods such as refreshList, loadMoreData, loadRoleData and loadChange. initView needs mAdapter
 * and isdouc from initVariable, and it builds the presenter before the header, whose constructor
 * already calls it. Changing a row's holiday count stores the row, direction and kind in
 * updatePosition, updateFlag and typeFlag, sends them through setHoliday, and loadChange later
 * applies the same step to dataList.
 */
package com.selleto.customer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.chezi008.cz_style_lib.view.AmountFineView;
import com.selleto.customer.R;
import com.selleto.app.juelaotou.modules.found.me.my_fine.fine_info.GetStandardManagementBean;
import com.selleto.customer.mvp.StandardPersonContract;
import com.selleto.customer.mvp.StandardPersonPresenter;
import com.selleto.customer.respone.DoucumentaryFineResponse;
import com.selleto.customer.respone.KnotParagraphRole;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import razerdp.view.DialogPopup;

/**
 * List screen for fines per person; with intent extra "from" equal to "1" (isdouc) rows open
 * RoleFineInfoActivity, the calendar button is not added and the holiday controls stay hidden.
 */
public class StandardPersonActivity extends BaseActivity implements StandardPersonContract.View {

    private String TAG = StandardPersonActivity.class.getSimpleName();
    private String from;
    /**
     * Start and end of the custom range, taken from intent extras or from the date dialog's wheel
     * callbacks, which join year, month and day with "-".
     */
    private String beginDate;
    private String endDate;
    private Adapter mAdapter;
    /**
     * Empty list handed to the adapter at creation; later pages replace or extend the adapter's
     * data.
     */
    private List<GetStandardManagementBean.DatasBean> mDatas;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_standard_person;
    }

    @Override
    public void initVariable() {
        from = getIntent().getStringExtra("from");
        // Only the exact string "1" turns on isdouc; a missing extra or any other value leaves it
        // false.
        if (from != null && from.equals("1")) {
            isdouc = true;
        }
        mDatas = new ArrayList<>();
        mAdapter = new Adapter(this, mDatas);
        // When the "startDate" extra is present, initView locks the header to that range instead
        // of the month grid.
        beginDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        CL.e(TAG, "beginDate===" + beginDate + ",endDate===" + endDate);
        // Makes the first non-null result in refreshList scroll past the header once.
        firstOpen = true;
    }

    /**
     * True for a +1 request and false for a -1 request; written by a row's add or minus listener
     * and read by loadChange.
     */
    boolean updateFlag;
    /**
     * Row index written by the amount listeners; loadChange uses it to find the entry in dataList
     * to update.
     */
    int updatePosition;

    @Override
    public void initView() {
        activity_standard_person = findView(R.id.activity_standard_person);
        lvList = findView(R.id.lv_list);
        prlContent = findView(R.id.prl_content);
        refreshView = findView(R.id.refresh_view);
        initTitle();
        // Created before initHeader because the HeaderHolder constructor calls mPresenter.setMonth
        // when isFirstStart is true.
        mPresenter = new StandardPersonPresenter(this);
        initHeader();
        // Pull down restarts the query through start(); pull up asks the presenter for the next
        // page.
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
        // The outer layout allows a pull only when the list itself is at its top or bottom.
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
        // The header view was added in initHeader before this setAdapter call, the order that
        // ListView has long required.
        lvList.setAdapter(mAdapter);
        // In isdouc mode a row tap opens RoleFineInfoActivity with no extras.
        if (isdouc) {
            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(StandardPersonActivity.this, RoleFineInfoActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads through the parent's adapter because the header occupies position 0;
                    // tapping the header yields null and the method returns.
                    GetStandardManagementBean.DatasBean item = (GetStandardManagementBean.DatasBean) parent.getAdapter().getItem(position);
                    if (item == null) {
                        return;
                    }
                    Intent intent = new Intent(StandardPersonActivity.this, FineInfoActivity.class);
                    intent.putExtra("title", item.UserNickName);
                    // Sends the presenter's current dates, so the detail screen gets the range
                    // actually queried rather than the raw fields.
                    intent.putExtra("startDate", mPresenter.startDate);
                    intent.putExtra("endDate", mPresenter.endDate);
                    // UserId goes through string concatenation and Integer.parseInt, so a
                    // non-integer value would throw NumberFormatException.
                    intent.putExtra("searchId", Integer.parseInt(item.UserId + ""));
                    CL.e(TAG, "跳转之后的startDate===" + mPresenter.startDate + ",endDate===" + mPresenter.endDate);
                    intent.putExtra("GetStandardManagementBeanDatasBean", item);
                    startActivity(intent);
                }
            });
        }
        // At this point the header constructor has already sent the current month; setDate follows
        // and replaces it with the passed range. Clearing isFirstStart makes later date-dialog
        // confirmations update this screen in place.
        if (!TextUtils.isEmpty(beginDate)) {
            isFirstStart = false;
            mPresenter.setDate(beginDate, endDate);
            headerHolder.rl_set_date.setVisibility(View.GONE);
            headerHolder.ll_month.setVisibility(View.GONE);
            headerHolder.tv_set_date.setVisibility(View.VISIBLE);
            // getDateAfterAdd with an offset of 0 only reformats each date into the year-month-day
            // pattern with Chinese unit characters.
            headerHolder.tv_set_date.setText(DateUtils.getDateAfterAdd(beginDate, 0, "yyyy年MM月dd日") + "-" + DateUtils.getDateAfterAdd(endDate, 0, "yyyy年MM月dd日"));
        }
        // Role chips start as an empty adapter; the real list arrives in loadRoleData.
        mPresenter.getKnotParagraphRole();
    }

    /**
     * Grid of role chips inside the list header, looked up in initHeader.
     */
    private RecyclerView rlvType;

    /**
     * rlvType is found before HeaderHolder is created because that constructor sets rlvType's
     * layout manager and adapter.
     */
    private void initHeader() {
        View view = View.inflate(this, R.layout.header_standard_manager, null);
        rlvType = (RecyclerView) view.findViewById(R.id.rlv_type);
        headerHolder = new HeaderHolder(view);
        lvList.addHeaderView(view);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Each submitted search text goes to the presenter; getSearchKey reads the same top-bar
        // field.
        mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
            @Override
            public void onSearch(String text) {
                mPresenter.setKeyWords(text);
            }
        });
        // The calendar button is added only outside isdouc mode; the location button is always
        // added.
        if (!isdouc) {
            mTopBar.addRightBtn(R.mipmap.common_icon_calendar_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDateDialog();
                }
            });
        }
        mTopBar.addRightBtn(R.mipmap.icon_position_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPopupWindow(activity_standard_person, mTopBar);
            }
        });
    }

    private CitySelectorFullNetPopup popupWindow;

    /**
     * 显示城市选择
     */
    public void showCityPopupWindow(final View parentView, View anchorView) {
        // When there is no connection only a toast is shown and the popup is not opened.
        if (!NetUtils.isConnected(this, true)) {
            ToastUtil.showMessage(this, "请检查您的网络连接");
        } else {
            // A popup that is already showing is dismissed and then shown again below the top bar.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // The popup is built once and reused, keeping the user id and listener from its first
            // creation.
            if (popupWindow == null) {
                popupWindow = new CitySelectorFullNetPopup(this, parentView,
                        UserHelper.getUser().id + "", true);

                popupWindow.setOnSubmitListener(new CitySelectorFullNetPopup.OnSubmitListener() {
                    @Override
                    public void onSubmitContent(int value, int type, boolean isComplete) {
                        // type: 0 省, 1 市, 2 组, 3 门店
                        switch (type) {
                            case 0:
                                mPresenter.setProvinceId(value);
                                break;
                            case 1:
                                mPresenter.setCityId(value);
                                break;
                            case 2:
                                mPresenter.setZuid(value);
                                break;
                            case 3:
                                mPresenter.setMdId(value);
                                break;
                        }
                        if (isComplete) {
                            mPresenter.setCompany(value + "");
                            popupWindow.dismiss();
                        }
                    }
                });
            }
            popupWindow.showAsDropDown(anchorView);
        }
    }

    boolean firstOpen;

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void refreshList(List<GetStandardManagementBean.DatasBean> data) {
        if (data == null) {
            mAdapter.notifyDataSetChanged();
        } else {
            dataList = data;
            mAdapter.replaceData(data);
            if (firstOpen) {
                if (data.size() > 0) {
                    lvList.setSelection(1);
                }
                firstOpen = false;
            }
        }
    }

    /**
     * On confirm, a screen opened without a range (isFirstStart true) starts a new
     * StandardPersonActivity with the chosen range as extras, and that screen then locks its
     * header to it. Otherwise the range is applied here and the header switches from the month
     * grid to the range text.
     */
    private void showDateDialog() {
        DialogPopup dialogDate = new DialogPopup(this);
        dialogDate.setTitle("选择日期");
        View view = View.inflate(this, R.layout.dialog_standard_date, null);
        final DialogHolder holder = new DialogHolder(view);
        holder.dpv_start.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String year, String month, String day) {
                // The range takes the date each picker shows when the dialog opens, then each
                // scrolled date.
                beginDate = year + "-" + month + "-" + day;
            }
        });
        holder.dpv_end.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String year, String month, String day) {
                endDate = year + "-" + month + "-" + day;
            }
        });
        dialogDate.setContentView(view);
        dialogDate.setButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CL.e(TAG, "isFirstStart===" + isFirstStart);
                if (isFirstStart) {
                    Intent intent = new Intent(StandardPersonActivity.this, StandardPersonActivity.class);
                    intent.putExtra("startDate", beginDate);
                    intent.putExtra("endDate", endDate);
                    startActivity(intent);
                } else {
                    mPresenter.setDate(beginDate, endDate);
                    headerHolder.rl_set_date.setVisibility(View.GONE);
                    headerHolder.ll_month.setVisibility(View.GONE);
                    headerHolder.tv_set_date.setVisibility(View.VISIBLE);
                    headerHolder.tv_set_date.setText(DateUtils.getDateAfterAdd(beginDate, 0, "yyyy年MM月dd日") + "-" + DateUtils.getDateAfterAdd(endDate, 0, "yyyy年MM月dd日"));
                }
                dialogDate.dismiss();
            }
        });
        dialogDate.showPopupWindow();
    }

    @Override
    public void loadMoreData(List<GetStandardManagementBean.DatasBean> data) {
        if (data == null)
            return;
        mAdapter.addData(data);
    }

    @Override
    public void stopRefresh() {
        refreshView.loadmoreFinish(0);
    }

    @Override
    public String getSearchKey() {
        return mTopBar.getFullSearchText();
    }

    /**
     * Holds the start and end pickers of the date dialog layout.
     */
    class DialogHolder {
        DatePickerView dpv_start;
        DatePickerView dpv_end;

        public DialogHolder(View view) {
            dpv_start = (DatePickerView) view.findViewById(R.id.dpv_start);
            dpv_end = (DatePickerView) view.findViewById(R.id.dpv_end);
        }
    }

    private HeaderHolder headerHolder;
    /**
     * Set in the HeaderHolder constructor to the year part of tv_year's layout text, before
     * tv_year is reset to the current year.
     */
    String year;


    /**
     * True when the exemption count (无需打卡) is being changed and false for leave (当天请假); passed to
     * setHoliday and read by loadChange.
     */
    boolean typeFlag;

    @Override
    public void loadRoleData(List<KnotParagraphRole.DatasBean> data) {
        if (data != null && data.size() > 0) {
            data.get(0).isChecked = true;
            typeAdapter = new TypeAdapter(data);
            rlvType.setAdapter(typeAdapter);
        }
    }

    @Override
    public void loadChange() {
        if (typeFlag) {
            dataList.get(updatePosition).Exemption = updateFlag ? dataList.get(updatePosition).Exemption + 1 : dataList.get(updatePosition).Exemption - 1;
        } else {
            dataList.get(updatePosition).Leave = updateFlag ? dataList.get(updatePosition).Leave + 1 : dataList.get(updatePosition).Leave - 1;
        }
        mAdapter.replaceData(dataList);
    }

    @Override
    public void showToast(String mag) {
        ToastUtil.showMessage(this, mag);
    }

    List<GetStandardManagementBean.DatasBean> dataList;

    /**
     * Header with the year switcher and month grid. The text of tv_year and of currentTv is what
     * getCurrentYear and getCurrentMonth return and what the presenter receives.
     */
    class HeaderHolder {
        RelativeLayout rl_set_date;       //时间设置
        LinearLayout ll_month;             //时间设置
        TextView tv_set_date;             //时间设置
        LinearLayout knotType;
        LinearLayout ll_last;
        LinearLayout ll_next;
        TextView tv_year;

        TextView tvAll;//        全部
        TextView tv1; //1月
        TextView tv2;//2月
        TextView tv3;//3月
        TextView tv4;//4月
        TextView tv5;//5月
        TextView tv6;//6月
        TextView tv7;//7月
        TextView tv8;//8月
        TextView tv9;//9月
        TextView tv10;//10月
        TextView tv11;//11月
        TextView tv12;//12月
        /**
         * The twelve month views in order; index 0 to 11 matches Calendar.MONTH, which counts from
         * 0. tvAll is not in this list, so this loop gives it no listener.
         */
        List<TextView> textViewList;
        private TextView currentTv;
        /**
         * Empty placeholder adapter set on rlvType until loadRoleData installs the activity's
         * adapter.
         */
        TypeAdapter typeAdapter;

        HeaderHolder(View view) {
            rl_set_date = (RelativeLayout) view.findViewById(R.id.rl_set_date);
            ll_month = (LinearLayout) view.findViewById(R.id.ll_month);
            tv_set_date = (TextView) view.findViewById(R.id.tv_set_date);
            ll_last = (LinearLayout) view.findViewById(R.id.ll_last);
            ll_next = (LinearLayout) view.findViewById(R.id.ll_next);
            tv_year = (TextView) view.findViewById(R.id.tv_year);
            tvAll = (TextView) view.findViewById(R.id.tv_all);
            tv1 = (TextView) view.findViewById(R.id.tv_1);
            tv2 = (TextView) view.findViewById(R.id.tv_2);
            tv3 = (TextView) view.findViewById(R.id.tv_3);
            tv4 = (TextView) view.findViewById(R.id.tv_4);
            tv5 = (TextView) view.findViewById(R.id.tv_5);
            tv6 = (TextView) view.findViewById(R.id.tv_6);
            tv7 = (TextView) view.findViewById(R.id.tv_7);
            tv8 = (TextView) view.findViewById(R.id.tv_8);
            tv9 = (TextView) view.findViewById(R.id.tv_9);
            tv10 = (TextView) view.findViewById(R.id.tv_10);
            tv11 = (TextView) view.findViewById(R.id.tv_11);
            tv12 = (TextView) view.findViewById(R.id.tv_12);
            // Splits the year text at the 年 character and keeps the part before it.
            String[] strings = tv_year.getText().toString().split("年");
            year = strings[0];
            ll_last.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the previous year, Y becoming Y-1, and resends it with the
                    // still-selected month; ll_next does the same with Y+1.
                    int i = Integer.parseInt(getCurrentYear()) - 1;
                    tv_year.setText(i + "年");
                    mPresenter.setMonth(getCurrentYear(), getCurrentMonth());
                }
            });
            ll_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i2 = Integer.parseInt(getCurrentYear()) + 1;
                    tv_year.setText(i2 + "年");
                    mPresenter.setMonth(getCurrentYear(), getCurrentMonth());
                }
            });
            if (knotType != null) {
                knotType.setVisibility(View.GONE);
            }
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
            for (TextView tv : textViewList) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HeaderHolder.this.onClick(v);
                    }
                });
            }
            // Role chips are laid out five per row, top to bottom.
            GridLayoutManager manager = new GridLayoutManager(StandardPersonActivity.this, 5);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            typeAdapter = new TypeAdapter(new ArrayList<KnotParagraphRole.DatasBean>());
            rlvType.setLayoutManager(manager);
            rlvType.setAdapter(typeAdapter);
            //给与默认月份被选中
            Calendar calendar = Calendar.getInstance();
            // Zero-based, so the third month of the year gives 2 and selects tv3 from
            // textViewList.
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            tv_year.setText(year + "年");
            currentTv = textViewList.get(month);
            currentTv.setSelected(true);
            // Sends the year and month with their unit characters removed; for example "3月"
            // becomes "3".
            if (isFirstStart) {
                mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), currentTv.getText().toString().replace("月", ""));
            }
        }

        public String getCurrentYear() {
            // Strips 年, leaving the number text of the year.
            return tv_year.getText().toString().replace("年", "");
        }

        public String getCurrentMonth() {
            // Strips 月; a month view with the text "3月" gives "3". Text without 月, such as 全部,
            // comes back unchanged, which the row adapter's 全部 check relies on.
            return currentTv.getText().toString().replace("月", "");
        }


        /**
         * Moves the selected state from the previous month view to the tapped one and sends the
         * shown year with the tapped month.
         */
        public void onClick(View view) {
            currentTv.setSelected(false);
            TextView temp = (TextView) view;
            currentTv = temp;
            currentTv.setSelected(true);
            mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), temp.getText().toString().replace("月", ""));
            switch (view.getId()) {
                case R.id.all: {
                    break;
                }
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

    private List<DoucumentaryFineResponse> fineDatas;

    //是否第一次进入 第一次进入 默认当月
    private boolean isFirstStart = true;
    //from 为 "1" 时为 true
    private boolean isdouc = false;

    /**
     * Binds one person row: name, role, fine columns from FineInfoItem, and the holiday counter
     * when a single month is selected.
     */
    class Adapter extends CommonAdapter<GetStandardManagementBean.DatasBean> {

        public Adapter(Context mContext, List<GetStandardManagementBean.DatasBean> mDatas) {
            super(mContext, mDatas);
        }

        @Override
        public void bindData(final com.selleto.lib.common.adapter.ViewHolder holder, final GetStandardManagementBean.DatasBean item) {
            holder.setText(R.id.tv_name, item.UserNickName);
            holder.setText(R.id.tv_role, "(" + item.UserRole + ")");
            // 将存数组的数据按 Key 判断赋值
            if (!RuleUtils.isEmptyList(item.FineInfoItem)) {
                for (GetStandardManagementBean.FineInfoItemBean fineInfoItemBean : item.FineInfoItem) {
                    if (!TextUtils.isEmpty(fineInfoItemBean.Key)) {
                        // Each known key fills one column and unknown keys are skipped; the "" +
                        // concatenation turns numbers into text.
                        switch (fineInfoItemBean.Key) {
                            case "AllJJ":
                                holder.setText(R.id.tv_fine, "" + fineInfoItemBean.Fine);
                                break;
                            case "NoImg":
                                holder.setText(R.id.tv_lack_pic, "" + fineInfoItemBean.Num);
                                break;
                            case "NoVideo":
                                holder.setText(R.id.tv_lack_video, "" + fineInfoItemBean.Num);
                                break;
                            case "MissingJJ":
                                holder.setText(R.id.tv_title_worksite, "" + fineInfoItemBean.Title);
                                holder.setText(R.id.tv_lack_worksite, "" + fineInfoItemBean.Num);
                                break;
                            case "lctxwcz":
                                holder.setText(R.id.tv_delay, "" + fineInfoItemBean.Num);
                                break;
                        }
                    }
                }
            }
            // After the loop, tv_fine shows the Fine of the first FineInfoItem entry, whatever the
            // AllJJ case wrote.
            if (!RuleUtils.isEmptyList(item.FineInfoItem)) {
                holder.setText(R.id.tv_fine, item.FineInfoItem.get(0).Fine);
            }
            // With 全部 selected the holiday controls are hidden, so per-month changes start only
            // from a specific month.
            if ("全部".equals(headerHolder.getCurrentMonth())) {
                holder.setVisibility(R.id.lly_holiday, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.lly_holiday, View.VISIBLE);
                AmountFineView view = (AmountFineView) holder.getView(R.id.amountView);
                view.setVisibility(View.VISIBLE);
                // The counter shows Exemption + Leave and allows at most 31, one for each possible
                // day of a month.
                view.setMaxNum(31);
                view.setOnNumberChangedListener(null);
                view.setNum(item.Exemption + item.Leave);
                // Both listeners store this row's position and the direction before opening the
                // dialog; the reported number is not used, and the values come from item.
                view.setOnNumberAddListener(new AmountFineView.OnNumberAddListener() {
                    @Override
                    public void onChanged(int number) {
                        updatePosition = holder.getmPosition();

                        updateFlag = true;
                        showChangeData(true, item);
                    }
                });
                view.setOnNumberMinusListener(new AmountFineView.OnNumberMinusListener() {
                    @Override
                    public void onChanged(int number) {
                        updatePosition = holder.getmPosition();
                        updateFlag = false;
                        showChangeData(false, item);
                    }
                });

            }
            // isdouc hides the holiday controls whatever month is selected.
            if (isdouc) {
                holder.setVisibility(R.id.lly_holiday, View.INVISIBLE);
            }
        }

        /**
         * Refuses +1 once Exemption + Leave reaches 31 (for example 20 + 11) and -1 when both are
         * 0, then offers a dialog. The left choice changes Exemption and the right changes Leave.
         * When subtracting, a side already at 0 is refused; with Exemption 0 and Leave 3 only the
         * right choice goes through.
         */
        public void showChangeData(final boolean isAdd, final GetStandardManagementBean.DatasBean item) {
            if (isAdd && item.Exemption + item.Leave >= 31) {
                Toast.makeText(mContext, "不能再加了哦！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isAdd && item.Exemption + item.Leave <= 0) {
                Toast.makeText(mContext, "不能再减了哦！", Toast.LENGTH_SHORT).show();
                return;
            }
            final Dialog dialog = new Dialog(StandardPersonActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(StandardPersonActivity.this).inflate(R.layout.fine_add_minus, null);
            TextView leftText = (TextView) view.findViewById(R.id.leftText);
            TextView rightText = (TextView) view.findViewById(R.id.rightText);
            TextView leftCurrent = (TextView) view.findViewById(R.id.leftCurrent);
            TextView rightCurrent = (TextView) view.findViewById(R.id.rightCurrent);
            leftText.setText(isAdd ? "无需打卡 +1" : "无需打卡 -1");
            rightText.setText(isAdd ? "当天请假 +1" : "当天请假 -1");
            // Html.fromHtml draws the current count in the highlight color.
            leftCurrent.setText(Html.fromHtml(String.format(String.format("当前值：<font color=\"#3CC4A9\">%s</font>", item.Exemption + ""))));
            rightCurrent.setText(Html.fromHtml(String.format(String.format("当前值：<font color=\"#3CC4A9\">%s</font>", item.Leave + ""))));
            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.Exemption > 0 || isAdd) {
                        typeFlag = true;
                        setholiday(item, isAdd ? item.Exemption + 1 : item.Exemption - 1);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "不能再减了哦！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.Leave > 0 || isAdd) {
                        typeFlag = false;
                        setholiday(item, isAdd ? item.Leave + 1 : item.Leave - 1);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "不能再减了哦！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }

        /**
         * Sends the kind (typeFlag), the row, the header's year and month joined by "-" (month 3
         * of year Y gives "Y-3", with no zero padding) and the new absolute count.
         */
        public void setholiday(GetStandardManagementBean.DatasBean item, int holiday) {
            mPresenter.setHoliday(typeFlag, item, headerHolder.getCurrentYear() + "-" + headerHolder.getCurrentMonth(), holiday);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_standard_person;
        }
    }

    class FineAdapter extends CommonAdapter<DoucumentaryFineResponse> {

        public FineAdapter(Context mContext, List<DoucumentaryFineResponse> mDatas) {
            super(mContext, mDatas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.douc_fine;
        }

        @Override
        public void bindData(com.selleto.lib.common.adapter.ViewHolder holder, DoucumentaryFineResponse item) {

        }
    }

    /**
     * View references found by id in initView.
     */
    LinearLayout activity_standard_person;
    PullableListView lvList;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;
    private FineAdapter fineAdapter;

    private StandardPersonPresenter mPresenter;

    /**
     * Activity-level chip adapter, replaced in loadRoleData; HeaderHolder keeps its own reference
     * to the first, empty one.
     */
    private TypeAdapter typeAdapter;

    /**
     * Single-choice role chips; the checked chip is tracked by each item's isChecked and by
     * currentPosition.
     */
    class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {

        private List<KnotParagraphRole.DatasBean> datasBeanList;

        public TypeAdapter(List<KnotParagraphRole.DatasBean> datasBeanList) {
            this.datasBeanList = datasBeanList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_standard_person_type, null);
            return new ViewHolder(view);
        }

        /**
         * Index of the checked chip; starts at 0, matching loadRoleData checking the first role.
         */
        private int currentPosition;

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_type.setText(datasBeanList.get(position).RoleName);
            // Role names longer than four characters are drawn at 10sp instead of 12sp so they fit
            // the chip.
            if (datasBeanList.get(position).RoleName.length() > 4) {
                holder.tv_type.setTextSize(10);
            } else {
                holder.tv_type.setTextSize(12);
            }
            // Selection is set on every bind because recycled holders keep the previous chip's
            // state.
            if (datasBeanList.get(position).isChecked) {
                holder.tv_type.setSelected(true);
            } else {
                holder.tv_type.setSelected(false);
            }
            holder.tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecks the old chip and checks the new one, then notifyDataSetChanged
                    // rebinds all chips so each listener's captured position stays current. The
                    // role id and JlUserId are then sent to the presenter as strings.
                    datasBeanList.get(currentPosition).isChecked = false;
                    currentPosition = position;
                    datasBeanList.get(position).isChecked = true;

                    notifyDataSetChanged();
                    mPresenter.setRole(String.valueOf(datasBeanList.get(position).RoleId), String.valueOf(datasBeanList.get(position).JlUserId));
                }
            });
        }

        @Override
        public int getItemCount() {
            return datasBeanList.size();
        }

        /**
         * Holds the chip's single text view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_type;

            public ViewHolder(View view) {
                super(view);
                tv_type = (TextView) view.findViewById(R.id.tv_type);
            }
        }

    }
}
