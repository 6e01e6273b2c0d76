/*
 * Shows a pull-to-refresh list of rows with a header of filters above it: a date that moves one
 * day at a time, three radio groups, and four day-count tiles. Each filter change shows a loading
 * dialog and calls the presenter's refresh, and the getters of the View contract return the
 * current filter values read straight from the header widgets. The presenter answers through
 * refreshList, showMoreList, noData, showStatistics, loadFinish and setCompleteFinish. Rows are
 * bound by the nested adapter, whose buttons report through an OnDealListener that opens the delay
 * popup, calls doFinish, or starts the detail screen. initData's delayed autoRefresh uses
 * refreshView, which initView sets.
 */
package com.selleto.module.worksitelistlibrary.project_delay;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.project_delay.detail.ProjectDelayDetailActivity;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Filter state lives only in the header widgets and currentDate, with no separate model, so every
 * getter reads the widgets each time it is called.
 */
public class ProjectDelayListActivity extends BaseActivity implements ProjectDelayListContract.View {
    PullToRefreshLayout refreshView;
    PullableListView lvList;
    ProjectDelayListContract.Presenter mPresenter;
    private Adapter mAdapter;
    private EJAlertDialog delayPop;
    SearchHeaderView searchHeaderView;
    /**
     * Header date in yyyy-MM-dd form; the arrow buttons move it one day at a time, and getDate
     * returns it.
     */
    String currentDate;
    static final String dateFormat = "yyyy-MM-dd";
    /**
     * True until the first refreshList call, which uses it to scroll past the header once.
     */
    boolean firstOpen;

    @Override
    public int getLayoutResId() {
        return R.layout.common_pull_list_simple;
    }

    @Override
    public void initVariable() {
        // The presenter is created here, before initView, so the listeners wired in initView
        // already have a presenter to call.
        mPresenter = new ProjectDelayListPresenter(this);
        firstOpen = true;
    }

    @Override
    public void initView() {
        lvList = (PullableListView) findView(R.id.lvList);
        refreshView = (PullToRefreshLayout) findView(R.id.refreshView);
        //关闭边缘返回
        setSwipeBackEnable(false);
        initTitle();
        // The header is inflated without a parent and added as a list header, so it scrolls with
        // the rows and holds list position 0; refreshList depends on this when it selects position
        // 1.
        View view = View.inflate(this, R.layout.header_project_delay_list, null);
        searchHeaderView = new SearchHeaderView(view);
        lvList.addHeaderView(view);

        // The adapter starts with an empty list; replaceData and addData fill it later.
        mAdapter = new Adapter(this, new ArrayList<>());
        lvList.setAdapter(mAdapter);
        // The adapter's click handlers call this listener directly, so it must be set before any
        // row can be clicked.
        mAdapter.setOnDealListener(new Adapter.OnDealListener() {
            @Override
            public void onYanQi(ProjectDelayResponse.DatasBean.GongqiBean item) {
                showDelayDialog(item);
            }

            @Override
            public void onComplete(ProjectDelayResponse.DatasBean.GongqiBean item) {
                mPresenter.doFinish(item);
            }

            @Override
            public void onItemClick(ProjectDelayResponse.DatasBean.GongqiBean item) {
                Intent intent = new Intent(ProjectDelayListActivity.this, ProjectDelayDetailActivity.class);
                intent.putExtra("EXTRA_JJID", item.JJId);
                startActivity(intent);
            }
        });

        // Pull-down starts over through refresh; pull-up asks for more rows through getDelayList.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.getDelayList();
            }
        });


        // The header starts on today's date, in the same pattern that the arrow handlers use to
        // parse and format it.
        currentDate = DateUtils.getCurrentDate(dateFormat);
        searchHeaderView.tvCurrentDay.setText(currentDate);
        searchHeaderView.tvPreviousDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step is applied to the stored string, so repeated taps add up; loadFinish
                // hides the loading dialog again.
                currentDate = DateUtils.getDateAfterAdd(currentDate, -1, dateFormat);
                searchHeaderView.tvCurrentDay.setText(currentDate);
                showLoadingDialog();
                mPresenter.refresh();
            }
        });

        searchHeaderView.tvNextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDate = DateUtils.getDateAfterAdd(currentDate, 1, dateFormat);
                searchHeaderView.tvCurrentDay.setText(currentDate);
                showLoadingDialog();
                mPresenter.refresh();
            }
        });

        //施工 监听
        searchHeaderView.rgIsSend.check(R.id.rb_all_send);
        // The default button is checked before this listener is attached, so that check starts no
        // refresh; initData's autoRefresh does the first load.
        searchHeaderView.rgIsSend.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                showLoadingDialog();
                mPresenter.refresh();
            }
        });

        //延期方式
        searchHeaderView.rgYanqiType.check(R.id.rb_all_yanqi_type);
        // As with the other groups, the default is checked before the listener exists and causes
        // no extra refresh.
        searchHeaderView.rgYanqiType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                showLoadingDialog();
                mPresenter.refresh();
            }
        });

        //延期天数
        searchHeaderView.setOnYanQiDaysChangeListener(new SearchHeaderView.OnYanQiDaysChangeListener() {
            // Fired by SearchHeaderView each time a day tile is clicked, even if it was already
            // selected.
            @Override
            public void onChange() {
                showLoadingDialog();
                mPresenter.refresh();
            }
        });

        //是否延期
        searchHeaderView.rgIsDelay.check(R.id.rb_all_delay);
        // The default is checked before the listener is attached, so only later changes by the
        // user refresh the list.
        searchHeaderView.rgIsDelay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                showLoadingDialog();
                mPresenter.refresh();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("工期异常管理");
    }

    @Override
    public void initData() {
        // autoRefresh is posted on the xUtils task runner with a 500 ms delay rather than called
        // at once, so it runs after this setup pass has returned.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.autoRefresh();
            }
        }, 500);
    }

    /**
     * Looks up the header widgets and makes the four day tiles act as one single-choice group by
     * hand, by tracking currentSelectType and switching the selected state.
     */
    static class SearchHeaderView {
        //当前日期
        TextView tvCurrentDay;
        //当前日期往前推一天
        TextView tvPreviousDay;
        //当前日期推后一天
        TextView tvNextDay;
        //是否施工
        RadioGroup rgIsSend;
        RadioButton rbAllSend;
        RadioButton rbInSend;
        RadioButton rbIsSend;
        //延期方式
        RadioGroup rgYanqiType;
        RadioButton rbAllYanqiType;
        RadioButton rbTypeNotDeal;
        RadioButton rbTypeNext;
        RadioButton rbTypePrevious;
        //延期天数统计
        TextView tvAllNum;
        TextView tv2Num;
        TextView tv5Num;
        TextView tv10Num;
        //是否延期
        RadioGroup rgIsDelay;
        RadioButton rbAllDelay;
        RadioButton rbNormalDelay;
        RadioButton rbUnnormalDelay;
        //延期天数
        LinearLayout llyYanqiAll;
        LinearLayout llyYanqi2;
        LinearLayout llyYanqi5;
        LinearLayout llyYanqi10;
        /**
         * Used only to attach onDaysClick to all four tiles in one loop.
         */
        List<LinearLayout> yanQiDays = new ArrayList<>();
        /**
         * The tile now selected; the constructor sets it, and it is never null after that.
         */
        LinearLayout currentSelectType;

        SearchHeaderView(View view) {
            tvCurrentDay = (TextView) view.findViewById(R.id.tv_current_day);
            tvPreviousDay = (TextView) view.findViewById(R.id.tv_previous_day);
            tvNextDay = (TextView) view.findViewById(R.id.tv_next_day);
            rgIsSend = (RadioGroup) view.findViewById(R.id.rg_is_send);
            rbAllSend = (RadioButton) view.findViewById(R.id.rb_all_send);
            rbInSend = (RadioButton) view.findViewById(R.id.rb_in_send);
            rbIsSend = (RadioButton) view.findViewById(R.id.rb_is_send);
            rgYanqiType = (RadioGroup) view.findViewById(R.id.rg_yanqi_type);
            rbAllYanqiType = (RadioButton) view.findViewById(R.id.rb_all_yanqi_type);
            rbTypeNotDeal = (RadioButton) view.findViewById(R.id.rb_type_not_deal);
            rbTypeNext = (RadioButton) view.findViewById(R.id.rb_type_next);
            rbTypePrevious = (RadioButton) view.findViewById(R.id.rb_type_previous);
            tvAllNum = (TextView) view.findViewById(R.id.tv_all_num);
            tv2Num = (TextView) view.findViewById(R.id.tv_2_num);
            tv5Num = (TextView) view.findViewById(R.id.tv_5_num);
            tv10Num = (TextView) view.findViewById(R.id.tv_10_num);
            rgIsDelay = (RadioGroup) view.findViewById(R.id.rg_is_delay);
            rbAllDelay = (RadioButton) view.findViewById(R.id.rb_all_delay);
            rbNormalDelay = (RadioButton) view.findViewById(R.id.rb_normal_delay);
            rbUnnormalDelay = (RadioButton) view.findViewById(R.id.rb_unnormal_delay);
            llyYanqiAll = (LinearLayout) view.findViewById(R.id.rl_yanai_all);
            // Each tile's tag is the int that getSelectYanQiType returns: 0 for the tile named
            // All, and 2, 5 and 10 for the others.
            llyYanqiAll.setTag(0);
            llyYanqi2 = (LinearLayout) view.findViewById(R.id.rl_yanqi_2);
            llyYanqi2.setTag(2);
            llyYanqi5 = (LinearLayout) view.findViewById(R.id.rl_yanqi_5);
            llyYanqi5.setTag(5);
            llyYanqi10 = (LinearLayout) view.findViewById(R.id.rl_yanqi_10);
            llyYanqi10.setTag(10);
            // The starting selection matches a starting getSelectYanQiType value of 0.
            llyYanqiAll.setSelected(true);
            currentSelectType = llyYanqiAll;
            yanQiDays.add(llyYanqiAll);
            yanQiDays.add(llyYanqi2);
            yanQiDays.add(llyYanqi5);
            yanQiDays.add(llyYanqi10);
            // Field initializers run before the constructor body, so onDaysClick is already set
            // here even though it is declared lower down.
            for (LinearLayout view1 : yanQiDays) {
                view1.setOnClickListener(onDaysClick);
            }

        }

        /**
         * The old tile is cleared before the new one is set, so exactly one tile stays selected.
         * Clicking the tile that is already selected still fires onChange and so refreshes.
         */
        View.OnClickListener onDaysClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelectType.setSelected(false);
                currentSelectType = (LinearLayout) v;
                currentSelectType.setSelected(true);
                if (onYanQiDaysChangeListener != null) {
                    onYanQiDaysChangeListener.onChange();
                }
            }
        };
        /**
         * Null until setOnYanQiDaysChangeListener is called; onDaysClick checks for that before
         * calling it.
         */
        OnYanQiDaysChangeListener onYanQiDaysChangeListener;

        public void setOnYanQiDaysChangeListener(OnYanQiDaysChangeListener onYanQiDaysChangeListener) {
            this.onYanQiDaysChangeListener = onYanQiDaysChangeListener;
        }

        public interface OnYanQiDaysChangeListener {
            void onChange();
        }

        public int getSelectYanQiType() {
            // getTag returns an Object; the cast unboxes the Integer stored by setTag, which the
            // constructor gives to every tile.
            return (int) currentSelectType.getTag();
        }
    }


    /**
     * Maps the checked button to a code: all gives 3, not_deal gives 2, previous gives 0, next
     * gives 1. Any other id, including -1 when nothing is checked, falls back to 3.
     */
    @Override
    public int getYanQiType() {
        int id = searchHeaderView.rgYanqiType.getCheckedRadioButtonId();
        if (id == R.id.rb_all_yanqi_type) {
            return 3;
        }
        if (id == R.id.rb_type_not_deal) {
            return 2;
        }
        if (id == R.id.rb_type_previous) {
            return 0;
        }
        if (id == R.id.rb_type_next) {
            return 1;
        }
        return 3;
    }

    /**
     * Returns the selected tile's tag, which is one of 0, 2, 5 or 10.
     */
    @Override
    public int getYnaQiDays() {
        return searchHeaderView.getSelectYanQiType();
    }

    /**
     * all gives 2, in_send gives 1, is_send gives 0; an unknown id or no selection falls back to
     * 2.
     */
    @Override
    public int getIsSend() {
        int id = searchHeaderView.rgIsSend.getCheckedRadioButtonId();
        if (id == R.id.rb_all_send) {
            return 2;
        }
        if (id == R.id.rb_in_send) {
            return 1;
        }
        if (id == R.id.rb_is_send) {
            return 0;
        }
        return 2;
    }

    /**
     * all gives 2, normal gives 0, unnormal gives 1; any other id falls back to 2.
     */
    @Override
    public int getIsDelay() {
        int id = searchHeaderView.rgIsDelay.getCheckedRadioButtonId();
        if (id == R.id.rb_all_delay) {
            return 2;
        }
        if (id == R.id.rb_normal_delay) {
            return 0;
        }
        if (id == R.id.rb_unnormal_delay) {
            return 1;
        }
        return 2;

    }

    @Override
    public String getDate() {
        return currentDate;
    }

    /**
     * Writes each count into its label in parentheses. Only the last three fields are checked for
     * null and replaced by "0"; the rest are joined in as they are. statisticsBean itself must not
     * be null.
     */
    @Override
    public void showStatistics(ProjectDelayResponse.DatasBean.StatisticsBean statisticsBean) {
        searchHeaderView.rbAllSend.setText("全部(" + statisticsBean.quanbu + ")");
        searchHeaderView.rbInSend.setText("施工中(" + statisticsBean.shigongzhong + ")");
        searchHeaderView.rbIsSend.setText("已竣工(" + statisticsBean.yijungong + ")");
        searchHeaderView.rbAllYanqiType.setText("全部(" + statisticsBean.quanbu2 + ")");
        searchHeaderView.rbTypeNotDeal.setText("当天未操作(" + statisticsBean.dangtianweicaozuo + ")");
        searchHeaderView.rbTypeNext.setText("向后延期(" + statisticsBean.xianghouyanqi + ")");
        searchHeaderView.rbTypePrevious.setText("向前延期(" + statisticsBean.xiangqianyanqi + ")");
        searchHeaderView.tvAllNum.setText("(" + statisticsBean.quanbu3 + ")");
        searchHeaderView.tv2Num.setText("(" + statisticsBean.yanqi2 + ")");
        searchHeaderView.tv5Num.setText("(" + statisticsBean.yanqi5 + ")");
        searchHeaderView.tv10Num.setText("(" + statisticsBean.yanqi10 + ")");
        searchHeaderView.rbAllDelay.setText("全部(" + ((statisticsBean.quanbu4 == null) ? "0" : statisticsBean.quanbu4) + ")");
        searchHeaderView.rbNormalDelay.setText("正常延期(" + ((statisticsBean.zhengchangyanqi == null) ? "0" : statisticsBean.zhengchangyanqi) + ")");
        searchHeaderView.rbUnnormalDelay.setText("违规延期(" + ((statisticsBean.weiguiyanqi == null) ? "0" : statisticsBean.weiguiyanqi) + ")");
    }

    /**
     * Turns off pull-up loading; the next refreshList turns it back on.
     */
    @Override
    public void noData() {
        lvList.setCanPullUp(false);
    }

    /**
     * Replaces every row and turns pull-up back on. On the first call that has rows,
     * setSelection(1) puts the first data row at the top and hides the header at position 0. Later
     * refreshes leave the scroll position alone.
     */
    @Override
    public void refreshList(List<ProjectDelayResponse.DatasBean.GongqiBean> data) {
        lvList.setCanPullUp(true);
        mAdapter.replaceData(data);
        if (firstOpen) {
            if (data.size() > 0) {
                lvList.setSelection(1);
            }
            firstOpen = false;
        }
    }

    /**
     * Adds the new rows after the current ones; it does not change pull-up.
     */
    @Override
    public void showMoreList(List<ProjectDelayResponse.DatasBean.GongqiBean> data) {
        mAdapter.addData(data);
    }

    /**
     * Hides the loading dialog and ends both the pull-down and the pull-up animations with the
     * same status, 5, whichever of the two was running.
     */
    @Override
    public void loadFinish() {
        hindLoadingDialog();
        refreshView.refreshFinish(5);
        refreshView.loadmoreFinish(5);
    }

    /**
     * Rebinds the visible rows from the adapter's current items; the list itself is not replaced.
     */
    @Override
    public void setCompleteFinish() {
        mAdapter.notifyDataSetChanged();
    }

    //开启延期对话框
    private void showDelayDialog(ProjectDelayResponse.DatasBean.GongqiBean item) {
        // Parses item.date with the slashed pattern and formats it again. This local currentDate
        // hides the field, so the header date stays the same, and the same value goes to
        // delayDate.
        String currentDate = DateUtils.formatDate(DateUtils.formatToLong(item.date, "yyyy/MM/dd hh:mm:ss"));
        // The popup gets the reformatted date and the row's ProcessDay; setEditEnable(false) is
        // applied before it is shown.
        DelayPopup popup = new DelayPopup(this, currentDate, item.ProcessDay);
        popup.setOnConfirmClickListener(new DelayPopup.OnConfirmClickListener() {
            @Override
            public void onConfirm(String num, String type, String reason) {
                // The callback keeps item and the local date, and passes the folder id, that date
                // and the popup's num, type and reason strings to the presenter.
                mPresenter.delayDate(item.photos_folder_id, currentDate, num, type, reason);
            }
        });
        popup.setEditEnable(false);
        popup.showPopupWindow();
    }

    /**
     * Inflates one delay-reason row each time it is built; bindData builds new ones on every bind
     * and does not reuse them.
     */
    static class DelayReasonHolder {
        View view;
        TextView tvDelayTime;
        TextView tvDelayReason;

        public DelayReasonHolder(Context context) {
            view = View.inflate(context, R.layout.item_delay_reason, null);
            tvDelayTime = (TextView) view.findViewById(R.id.tv_delay_time);
            tvDelayReason = (TextView) view.findViewById(R.id.tv_delay_reason);
        }
    }

    /**
     * Binds one row per item and sends the delay button, the finish switch and row clicks to
     * OnDealListener.
     */
    static class Adapter extends CommonAdapter<ProjectDelayResponse.DatasBean.GongqiBean> {
        OnDealListener onDealListener;

        public Adapter(Context context, List<ProjectDelayResponse.DatasBean.GongqiBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, ProjectDelayResponse.DatasBean.GongqiBean item) {
            holder.setText(R.id.tv_step_time, item.day);
            // The date is parsed once, and the month and day are both taken from the same
            // timestamp.
            long time = DateUtils.formatToLong(item.date, "yyyy/MM/dd hh:mm:ss");
            holder.setText(R.id.tv_date, DateUtils.formatMonth(time) + "月" + DateUtils.formatDay(time) + "日");
            holder.setText(R.id.tv_company_name, item.ListingsName + item.RoomNumber);
            holder.setText(R.id.tv_gongqi, "工期：" + item.Duration);
            holder.setText(R.id.tv_exception, "异常：" + item.exception);
            holder.setText(R.id.tv_shunyan, "总顺延：" + item.shunyan_day);
            holder.setText(R.id.tv_content, item.name);
            TextView tvDelay = (TextView) holder.getView(R.id.tv_delay);
            tvDelay.setText(item.is_yanqi);
            // Only the exact label text selects the grey background; any other text, including
            // null, gets the blue one.
            if ("未延期".equals(item.is_yanqi)) {
                tvDelay.setBackgroundResource(R.drawable.cz_shape_card_grey);
            } else {
                tvDelay.setBackgroundResource(R.drawable.cz_selector_btn_blue);
            }
            tvDelay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDealListener.onYanQi(item);
                }
            });
            SwitchButton sbPass = (SwitchButton) holder.getView(R.id.sb_pass);
            // Setting the state without an event keeps binding from firing onComplete. The
            // listener is attached afterwards and runs on any toggle, whatever the new checked
            // value b is.
            sbPass.setCheckedImmediatelyNoEvent("1".equals(item.is_finish));
            sbPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    onDealListener.onComplete(item);
                }
            });
            View llStepBg = holder.getView(R.id.ll_step_time_bg);
            TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
            tvStatus.setText(item.states);
            // Two exact status texts pick green or red; any other value, including null, falls
            // through to yellow.
            if ("正常".equals(item.states)) {
                llStepBg.setBackgroundResource(R.drawable.cz_shape_circle_green);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.cz_green));
            } else if ("延期".equals(item.states)) {
                llStepBg.setBackgroundResource(R.drawable.cz_shape_circle_red);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.cz_red_normal));
            } else {
                llStepBg.setBackgroundResource(R.drawable.cz_shape_circle_yellow);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.cz_yellow_shit));
            }

            // The first child of this layout stays in place. Reason rows added by an earlier bind
            // of a reused view are removed first, so they do not pile up across binds.
            LinearLayout llyAlt = (LinearLayout) holder.getView(R.id.lly_delay_item);
            if (llyAlt.getChildCount() > 1) {
                llyAlt.removeViewsInLayout(1, llyAlt.getChildCount() - 1);
            }
            // Adds one reason row per entry, in list order, below that fixed first child.
            if (!RuleUtils.isEmptyList(item.reason)) {
                for (ProjectDelayResponse.DatasBean.GongqiBean.Reason reason : item.reason) {
                    DelayReasonHolder reasonHolder = new DelayReasonHolder(mContext);
                    long time1 = DateUtils.formatToLong(reason.date, "yyyy/MM/dd hh:mm:ss");
                    // With reason.days of 3, the text reads 延期3天至： followed by the month, 月, the
                    // day and 日 taken from reason.date.
                    reasonHolder.tvDelayTime.setText("延期" + reason.days + "天至：" + DateUtils.formatMonth(time1) + "月" + DateUtils.formatDay(time1) + "日");
                    reasonHolder.tvDelayReason.setText("延期原因：" + reason.detail);
                    llyAlt.addView(reasonHolder.view);
                }
            }
            // Only this inner layout opens the detail screen; the delay button and the switch have
            // their own handlers.
            llyAlt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDealListener.onItemClick(item);
                }
            });

            // The top connector line is hidden for the first item; the bottom one is hidden for
            // the item at getCount() - 1. A list with one item hides both lines.
            if (holder.getmPosition() == 0) {
                holder.setVisibility(R.id.line_1, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.line_1, View.VISIBLE);
            }

            if (holder.getmPosition() == getCount() - 1) {
                holder.setVisibility(R.id.line_2, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.line_2, View.VISIBLE);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_project_delay_list;
        }

        /**
         * Must be called before rows can be clicked, because the row handlers call onDealListener
         * directly.
         */
        public void setOnDealListener(OnDealListener onDealListener) {
            this.onDealListener = onDealListener;
        }

        /**
         * One callback per row action: the delay button, the finish switch, and a click on the row
         * body.
         */
        public interface OnDealListener {
            void onYanQi(ProjectDelayResponse.DatasBean.GongqiBean item);

            void onComplete(ProjectDelayResponse.DatasBean.GongqiBean item);

            void onItemClick(ProjectDelayResponse.DatasBean.GongqiBean item);
        }
    }
}
