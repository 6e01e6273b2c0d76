/*
 * Shows a ranked list of people for a chosen period and role, with a list header that holds month,
 * year, role and step selectors. Header taps and pull gestures go to ScoreRankingPresenter, which
 * fetches rows and calls back refreshList or loadMoreData to replace or extend the adapter's data.
 * A date range passed in the host activity's intent replaces the month selector with a fixed range
 * label. Row taps and the first date confirmation go to the host activity through
 * StartInternalEvaluation, which onAttach requires. Step selection only moves a highlight and
 * shows a toast.
 */
package com.selleto.communicate.group.all_evaluation.evaluation.score_ranking;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.communicate.R;
import com.selleto.communicate.group.all_evaluation.StartInternalEvaluation;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import razerdp.view.DialogPopup;

/**
 * 得分排名
 */

public class ScoreRankingFragment extends BaseFragment implements ScoreRankingContract.View {
    LinearLayout activity_evaluation_person;
    PullableListView lvList;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;
    /**
     * Shared with the adapter when both are created in initVariable.
     */
    private List<ScoreRankingResponse.DatasBean> mDatas;
    private Adapter mAdapter;
    private ScoreRankingPresenter mPresenter;
    private CitySelectorFullNetPopup popupWindow;
    /**
     * True until a range has been applied on this screen. While it is true, the header requests
     * the current month when it is built, and the date dialog's confirm opens another screen
     * instead of filtering here.
     */
    private boolean isFirstStart = true;
    public static final String NAME_START_DATE = "startDate";
    public static final String NAME_END_DATE = "endDate";
    public static final String NAMME_USER_ID = "userId";
    private StartInternalEvaluation startInternalEvaluation;
    /**
     * The current date range. It is seeded from the intent and then overwritten by the date
     * dialog's wheels.
     */
    private String beginDate, endDate;
    private HeaderHolder headerHolder;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_score_ranking;
    }

    @Override
    public String getSearchKey() {
        return null;
    }

    @Override
    public void initVariable() {
        mDatas = new ArrayList<>();
        mAdapter = new Adapter(getActivity(), mDatas);
        // Both extras are null when the activity was started without a range, and initView then
        // leaves the month selector in charge.
        beginDate = getActivity().getIntent().getStringExtra(NAME_START_DATE);
        endDate = getActivity().getIntent().getStringExtra(NAME_END_DATE);
        mPresenter = new ScoreRankingPresenter(this);
    }

    @Override
    public void initView() {
        activity_evaluation_person = (LinearLayout) findView(R.id.activity_evaluation_person);
        lvList = (PullableListView) findView(R.id.lv_list);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        // The header must exist before the date check below, which hides parts of it, and building
        // it already requests the current month.
        initHeader();

        // Pulling down reloads from the first page, and pulling up asks the presenter for the next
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
        // A pull only starts when the list reports it is scrolled to its top or its bottom.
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
        // Every row opens the same person evaluation screen, and the tapped position is not passed
        // on.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startInternalEvaluation.startPersonEvaluationActivity();
            }
        });
        // With an intent range, the header has already requested the current month. This setDate
        // issues a second request, which starts a newer page-0 generation, so the presenter drops
        // the month response if it arrives later.
        if (!TextUtils.isEmpty(beginDate)) {
            isFirstStart = false;
            mPresenter.setDate(beginDate, endDate);
            headerHolder.rl_set_date.setVisibility(View.GONE);
            headerHolder.ll_month.setVisibility(View.GONE);
            headerHolder.tv_set_date.setVisibility(View.VISIBLE);
            headerHolder.tv_set_date.setText(DateUtils.getDateAfterAdd(beginDate, 0, "yyyy年MM月dd日") + "-" + DateUtils.getDateAfterAdd(endDate, 0, "yyyy年MM月dd日"));
        }
    }

    private void initHeader() {
        // The header is inflated without a parent and added as a list header, so the selectors
        // scroll together with the ranking rows.
        View headerView = View.inflate(getActivity(), R.layout.header_evaluation_score_ranking, null);
        headerHolder = new HeaderHolder(headerView);
        lvList.addHeaderView(headerView);
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void refreshList(List<ScoreRankingResponse.DatasBean> list) {
        // A null list keeps the current rows and only redraws them. Otherwise the adapter's data
        // is swapped for the first page.
        if (list == null) mAdapter.notifyDataSetChanged();
        else mAdapter.replaceData(list);
    }

    @Override
    public void loadMoreData(List<ScoreRankingResponse.DatasBean> list) {
        // Appends a later page after the rows already shown.
        mAdapter.addData(list);
    }

    class Adapter extends CommonAdapter<ScoreRankingResponse.DatasBean> {

        public Adapter(Context context, List<ScoreRankingResponse.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(com.selleto.lib.common.adapter.ViewHolder viewHolder, ScoreRankingResponse.DatasBean bean) {
            // The rank comes from the row's position, not from the data. The holder at position 0
            // shows 第1名, so the order of the received list decides the ranking.
            viewHolder.setText(R.id.tv_ranking, "第" + (viewHolder.getmPosition() + 1) + "名");
            viewHolder.setText(R.id.tv_name, bean.UserNickName);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_evaluation_person;
        }
    }

    /**
     * 选择日期
     */
    private void showDateDialog() {
        // beginDate and endDate take the dates the wheels show when the dialog opens, then each
        // scrolled one.
        final DialogPopup dialogDate = new DialogPopup(getActivity());
        dialogDate.setTitle("选择日期");
        View datePop = View.inflate(getActivity(), R.layout.dialog_standard_date, null);
        DialogHolder dialogHolder = new DialogHolder(datePop);
        dialogHolder.dpv_start.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String y, String m, String d) {
                beginDate = y + "-" + m + "-" + d;
            }
        });

        dialogHolder.dpv_end.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String y, String m, String d) {
                endDate = y + "-" + m + "-" + d;
            }
        });
        dialogDate.setContentView(datePop);
        dialogDate.setButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any range has been applied here, the chosen range goes to a new screen
                // through the host. After that, it filters this list in place and swaps the month
                // selector for the range label, the same way initView does.
                if (isFirstStart) {
                    startInternalEvaluation.startStandardPersonActivity(beginDate, endDate);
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

    class DialogHolder {
        DatePickerView dpv_start, dpv_end;

        public DialogHolder(View view) {
            dpv_start = (DatePickerView) view.findViewById(R.id.dpv_start);
            dpv_end = (DatePickerView) view.findViewById(R.id.dpv_end);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement StartInternalEvaluation because row taps and the date dialog
        // call it. Any other host fails at attach time with a RuntimeException.
        if (context instanceof StartInternalEvaluation) {
            startInternalEvaluation = (StartInternalEvaluation) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * 角色类型
     */
    class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {
        private List<ScoreRankingResponse.RoleBean> mRoleDatas = new ArrayList<>();
        /**
         * Index of the checked role. It starts at 0 to match the 全部 entry, which the constructor
         * builds as checked.
         */
        private int currentPosition;

        public TypeAdapter() {
            // Each entry's second argument is the id passed to setRole when that entry is tapped.
            mRoleDatas.add(new ScoreRankingResponse.RoleBean("全部", "0", true));
            mRoleDatas.add(new ScoreRankingResponse.RoleBean("设计师", "13", false));
            mRoleDatas.add(new ScoreRankingResponse.RoleBean("监理", "14", false));
            mRoleDatas.add(new ScoreRankingResponse.RoleBean("项目经理", "35", false));
            mRoleDatas.add(new ScoreRankingResponse.RoleBean("预算员", "7", false));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_standard_person_type, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_type.setText(mRoleDatas.get(position).name);
            if (mRoleDatas.get(position).isChecked) {
                holder.tv_type.setSelected(true);
            } else {
                holder.tv_type.setSelected(false);
            }
            holder.tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous entry is unchecked by its stored index before the new one is
                    // marked, which keeps exactly one entry checked. The full redraw refreshes
                    // both cells, and then the presenter reloads page 0 for the role.
                    mRoleDatas.get(currentPosition).isChecked = false;
                    currentPosition = position;
                    mRoleDatas.get(position).isChecked = true;
                    notifyDataSetChanged();
                    mPresenter.setRole(mRoleDatas.get(position).id);
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_type;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public int getItemCount() {
            return mRoleDatas.size();
        }
    }

    /**
     * Looks up the header's controls, wires the month, year and step taps, and holds the current
     * month and step selections. When isFirstStart is true, building it fetches the current month.
     */
    class HeaderHolder implements View.OnClickListener {
        LinearLayout ll_month;
        public RelativeLayout rl_set_date;
        public TextView tv_set_date;
        public RecyclerView rlvType;
        public LinearLayout ll_last, ll_next;
        public TextView tv_year;
        List<TextView> textViewList;
        public TextView tvAll, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12;
        public LinearLayout rl_step_all, rl_step1, rl_step2, rl_step3, rl_step4, rl_step5, rl_step6;
        /**
         * Step filter layouts, each tagged with its label. The list is used only to attach
         * onDaysClick.
         */
        List<LinearLayout> yanQiDays = new ArrayList<>();
        /**
         * The selected month cell. Its text with 月 removed is the month value sent to the
         * presenter.
         */
        private TextView currentTv;
        LinearLayout currentSelectType;
        TypeAdapter typeAdapter;

        HeaderHolder(View view) {
            ButterKnife.bind(this, view);
            rl_set_date = (RelativeLayout) view.findViewById(R.id.rl_set_date);
            ll_month = (LinearLayout) view.findViewById(R.id.ll_month);
            tv_set_date = (TextView) view.findViewById(R.id.tv_set_date);
            rlvType = (RecyclerView) view.findViewById(R.id.rlv_type);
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

            rl_step_all = (LinearLayout) view.findViewById(R.id.rl_step_all);
            rl_step1 = (LinearLayout) view.findViewById(R.id.rl_step1);
            rl_step2 = (LinearLayout) view.findViewById(R.id.rl_step2);
            rl_step3 = (LinearLayout) view.findViewById(R.id.rl_step3);
            rl_step4 = (LinearLayout) view.findViewById(R.id.rl_step4);
            rl_step5 = (LinearLayout) view.findViewById(R.id.rl_step5);
            rl_step6 = (LinearLayout) view.findViewById(R.id.rl_step6);

            ll_last.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeYear(ll_last);
                }
            });
            ll_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeYear(ll_next);
                }
            });
            tvAll.setOnClickListener(this);
            tv1.setOnClickListener(this);
            tv2.setOnClickListener(this);
            tv3.setOnClickListener(this);
            tv4.setOnClickListener(this);
            tv5.setOnClickListener(this);
            tv6.setOnClickListener(this);
            tv7.setOnClickListener(this);
            tv8.setOnClickListener(this);
            tv9.setOnClickListener(this);
            tv10.setOnClickListener(this);
            tv11.setOnClickListener(this);
            tv12.setOnClickListener(this);

            textViewList = new ArrayList<>();
            // The cells are ordered January to December so that the 0-based Calendar.MONTH indexes
            // the list directly: MONTH 0 picks tv1.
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

            // The role grid has 5 columns, so the 5 role entries fit in one row.
            GridLayoutManager layoutManager = new GridLayoutManager(ScoreRankingFragment.this.getActivity(), 5);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            typeAdapter = new TypeAdapter();
            rlvType.setLayoutManager(layoutManager);
            rlvType.setAdapter(typeAdapter);

            // Starts on the current month and year. tv_year holds the year followed by 年, which
            // getCurrentYear, changeYear and onClick strip off again.
            Calendar calendar = Calendar.getInstance();
            int m = calendar.get(Calendar.MONTH);
            int y = calendar.get(Calendar.YEAR);
            tv_year.setText(y + "年");
            currentTv = textViewList.get(m);
            currentTv.setSelected(true);
            // isFirstStart is still true on first creation because initView clears it only after
            // initHeader returns.
            if (isFirstStart) {
                mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), currentTv.getText().toString().replace("月", ""));
            }

            // Step 全部 starts selected, and each tag is the label shown as a toast when its step is
            // tapped.
            rl_step_all.setSelected(true);
            currentSelectType = rl_step_all;
            rl_step_all.setTag("全部");
            yanQiDays.add(rl_step_all);
            rl_step1.setTag("开工交底");
            yanQiDays.add(rl_step1);
            rl_step2.setTag("开工进场");
            yanQiDays.add(rl_step2);
            rl_step3.setTag("水电材料");
            yanQiDays.add(rl_step3);
            rl_step4.setTag("水电验收");
            yanQiDays.add(rl_step4);
            rl_step5.setTag("防水验收");
            yanQiDays.add(rl_step5);
            rl_step6.setTag("泥工验收");
            yanQiDays.add(rl_step6);

            for (LinearLayout layout : yanQiDays) {
                layout.setOnClickListener(onDaysClick);
            }
        }

        /**
         * 延期天数
         */
        View.OnClickListener onDaysClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the highlight to the tapped step and shows its tag as a toast. No request
                // is made.
                currentSelectType.setSelected(false);
                currentSelectType = (LinearLayout) view;
                currentSelectType.setSelected(true);
                showToast(currentSelectType.getTag().toString());
            }
        };

        public String getCurrentYear() {
            return tv_year.getText().toString().replace("年", "");
        }

        public String getCurrentMonth() {
            return currentTv.getText().toString().replace("月", "");
        }

        public void changeYear(View view) {
            // The year is parsed from the text before 年 and moved by one. Only the label changes,
            // and the new year is sent the next time a month cell is tapped.
            String y = tv_year.getText().toString().split("年")[0];
            int id = view.getId();
            if (id == R.id.ll_last) {
                tv_year.setText((Integer.parseInt(y) - 1) + "年");
            } else if (id == R.id.ll_next) {
                tv_year.setText((Integer.parseInt(y) + 1) + "年");
            }
        }

        @Override
        public void onClick(View view) {
            // Moves the highlight, then requests the range for the tapped cell using the year
            // currently shown. A month text of 全部 makes setMonth select the whole year.
            currentTv.setSelected(false);
            currentTv = (TextView) view;
            currentTv.setSelected(true);
            mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), currentTv.getText().toString().replace("月", ""));
            int id = view.getId();
            if (id == R.id.all) {
            } else if (id == R.id.tv_1) {
            } else if (id == R.id.tv_2) {
            } else if (id == R.id.tv_3) {
            } else if (id == R.id.tv_4) {
            } else if (id == R.id.tv_5) {
            } else if (id == R.id.tv_6) {
            } else if (id == R.id.tv_7) {
            } else if (id == R.id.tv_8) {
            } else if (id == R.id.tv_9) {
            } else if (id == R.id.tv_10) {
            } else if (id == R.id.tv_11) {
            } else if (id == R.id.tv_12) {
            }
        }
    }

}
