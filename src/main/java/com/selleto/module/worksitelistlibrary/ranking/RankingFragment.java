/*
 * Shows a ranking list whose header lets the user pick a year and month, a role, a ranking scope
 * and a ranking type, and passes each choice to RankingPresenter. The presenter sends results back
 * through the RankingContract.View callbacks, which fill or extend the list and end the
 * pull-to-refresh indicators. initVariable builds the presenter and the row list. initView then
 * inflates the header; HeaderHolder's constructor already calls the presenter and creates
 * celueAdapter, so the presenter must exist before initView runs. Fields such as celueAdapter,
 * tv_select_name, timepick_top_ll, Year and Month are assigned inside HeaderHolder and shared with
 * the outer fragment.
 */
package com.selleto.module.worksitelistlibrary.ranking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.person.PersonListResponse;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.ranking.bean.RankingDataBean;
import com.selleto.module.worksitelistlibrary.ranking.presenter.RankingContract;
import com.selleto.module.worksitelistlibrary.ranking.presenter.RankingPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class RankingFragment extends BaseFragment implements RankingContract.View{
    PullableListView lv_list;
    /**
     * Row data handed to Adapter at construction; later results go through adapter.replaceData and
     * adapter.addData.
     */
    List<RankingDataBean.DataBean> datalist;

    HeaderHolder headerHolder;
    private Activity mActivity;
    Adapter adapter;
    PullToRefreshLayout prl_content;
    /**
     * Only the first non-null refresh result may scroll the list past the header; that result
     * clears the flag even if it is empty.
     */
    private boolean isFirst = true;
    RankingPresenter rankingPresenter;

    /**
     * Created in the HeaderHolder constructor, so it stays null until initView has run initHeader;
     * loadCelueResult dereferences it.
     */
    CelueAdapter celueAdapter;
    /**
     * Assigned by HeaderHolder along with timepick_top_ll; both are null before initView.
     */
    TextView tv_select_name;

    LinearLayout timepick_top_ll;
    private String selectUserName;//选择人员
    private int selectUserId;
    View timepick;

    /**
     * Year digits and month text taken from the header labels with the "年" and "月" suffixes
     * removed, kept alongside each setMonth call.
     */
    String Year;
    String Month;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity; attaching to a non-Activity context throws
        // ClassCastException. The activity is used later to inflate the header and build the
        // adapter.
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_ranking;
    }

    @Override
    public void initVariable() {
        datalist = new ArrayList<>();
        // Reuses an existing presenter if initVariable runs again, so whatever state it already
        // holds is kept.
        if (rankingPresenter == null) {
            rankingPresenter = new RankingPresenter(this);
        }
    }

    /**
     * Needs the header views from initView, otherwise tv_select_name is null and this throws. It
     * also reveals the top bar that HeaderHolder hides at construction.
     */
    public void setSelectUserName(String name) {
        selectUserName = name;
        tv_select_name.setText(selectUserName);
        timepick_top_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Like the other setters below, this forwards straight to the presenter, so the presenter must
     * already exist.
     */
    public void setSelectUserId(int id) {
        selectUserId = id;
        rankingPresenter.setSearch_user_id(selectUserId);
    }

    public void setProvinceId(int provinceId) {
        rankingPresenter.setProvinceId(provinceId);
    }

    public void setCityId(int cityId) {
        rankingPresenter.setCityId(cityId);
    }

    public void setZuid(int Zuid) {
        rankingPresenter.setZuid(Zuid);
    }

    public void setMdId(int MdId) {
        rankingPresenter.setMdId(MdId);
    }

    /**
     * Called after the filter setters to ask the presenter to search.
     */
    public void setStartSearch() {
        rankingPresenter.startSearch();
    }

    @Override
    public void initView() {
        lv_list = findView(R.id.lv_list);
        prl_content = findView(R.id.prl_content);
        // The header is added before setAdapter; older ListView versions reject addHeaderView once
        // an adapter is set. This call also creates celueAdapter and sends the current month to
        // the presenter.
        initHeader();
        adapter = new Adapter(mActivity, datalist);
        lv_list.setAdapter(adapter);

        // Looks up the same view again, so prl_content keeps the same reference.
        prl_content = findView(R.id.prl_content);
        prl_content.setPullDownDefaultText(com.selleto.communicate.R.string.ptrv_pull_to_refresh);
        prl_content.setPullDownTipText(com.selleto.communicate.R.string.ptrv_release_to_refresh);
        prl_content.setPullDownLoadingText(com.selleto.communicate.R.string.ptrv_refreshing);
        prl_content.setPullUpDefaultText(com.selleto.communicate.R.string.ptrv_pullup_to_load);
        prl_content.setPullUpTipText(com.selleto.communicate.R.string.ptrv_release_to_load);
        prl_content.setPullUpLoadingText(com.selleto.communicate.R.string.ptrv_loading);
        prl_content.setPullDownSuccessText(com.selleto.communicate.R.string.ptrv_refresh_succeed);
        prl_content.setPullDownFailedText(com.selleto.communicate.R.string.ptrv_refresh_fail);
        prl_content.setPullUpSuccessText(com.selleto.communicate.R.string.ptrv_load_succeed);
        prl_content.setPullUpFailedText(com.selleto.communicate.R.string.ptrv_load_fail);
        // Pull-down asks the presenter to start over, and its result comes back through
        // loadRefreshDate; pull-up calls loadDate(1), whose result comes back through loadDate and
        // is appended.
        prl_content.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                CL.e(TAG, "刷新了");
                rankingPresenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                CL.e(TAG, "加载更多");
                rankingPresenter.loadDate(1);
            }
        });
        // Requested after initHeader so that celueAdapter exists when loadCelueResult receives the
        // roles.
        rankingPresenter.loadCelue();
    }

    private void initHeader() {

        // Inflated with a null parent, so the root's layout_* attributes from the XML are not
        // applied.
        timepick = mActivity.getLayoutInflater().inflate(R.layout.ranking_timepick, null);
        headerHolder = new HeaderHolder(timepick);
        // The header takes list position 0, so the first data row sits at position 1.
        lv_list.addHeaderView(timepick);
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void loadCelueResult(List<PersonListResponse.RoleListBean> resultList) {
        // The first role becomes the default choice: it is marked selected before the adapter
        // draws it and its roleId goes to the presenter. An empty list selects nothing and leaves
        // the presenter's role id untouched.
        if (resultList.size() > 0) {
            resultList.get(0).isSelected = true;
        }
        celueAdapter.replaceData(resultList);
        if (resultList.size() > 0) {
            rankingPresenter.setcelue_Id(resultList.get(0).roleId);
        }
    }

    @Override
    public void loadRefreshDate(List<RankingDataBean.DataBean> resultList) {
        // Both indicators are stopped before the null check, so a null result still ends the
        // loading state.
        onLoadSuccess();
        if (resultList != null) {
            adapter.replaceData(resultList);
            // setSelection(1) scrolls the header out of view to the first data row. If the first
            // refresh returns an empty list, isFirst is still cleared and a later non-empty
            // refresh will not scroll.
            if (resultList.size() > 0 && isFirst) {
                lv_list.setSelection(1);
            }
            isFirst = false;
        }

    }

    @Override
    public void loadDate(List<RankingDataBean.DataBean> resultList) {
        onLoadSuccess();
        if (resultList != null) {
            // Appends a load-more page to the existing rows; a null page leaves the list as it is.
            adapter.addData(resultList);
        }

    }

    /**
     * Shared by every result callback and showMessage. It passes 0 to both refreshFinish and
     * loadmoreFinish, so whichever gesture is active is ended.
     */
    protected void onLoadSuccess() {
        hindLoadingDialog();
        if (prl_content != null) {
            prl_content.refreshFinish(0);
            prl_content.loadmoreFinish(0);
        }
    }
    @Override
    public void showMessage(String msg) {
        // The message text is not displayed; the call only closes the loading dialog and
        // indicators.
        onLoadSuccess();
    }


    /**
     * Binds one ranking row per DataBean using list_ranking_item.
     */
    class Adapter extends CommonAdapter<RankingDataBean.DataBean> {
        public Adapter(Context context, List<RankingDataBean.DataBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.list_ranking_item;
        }

        @Override
        public void bindData(ViewHolder holder, RankingDataBean.DataBean data) {
            // Positions here count only this adapter's data, not the list header, so only the
            // first ranked row shows the ll_top block. Views are recycled, so the block must also
            // be hidden explicitly for the other rows.
            if (holder.getmPosition() == 0) {
                holder.setVisibility(R.id.ll_top, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.ll_top, View.GONE);
            }
            TextView tvUserName = (TextView) holder.getView(R.id.tvUserName);
            TextView CustomerQuantity = (TextView) holder.getView(R.id.CustomerQuantity);
            TextView CustomerQuantityDetails = (TextView) holder.getView(R.id.CustomerQuantityDetails);
            TextView DepositAmount = (TextView) holder.getView(R.id.DepositAmount);
            TextView DepositAmountDetails = (TextView) holder.getView(R.id.DepositAmountDetails);
            TextView TransferTheDeposit = (TextView) holder.getView(R.id.TransferTheDeposit);
            TextView TransferTheDepositDetails = (TextView) holder.getView(R.id.TransferTheDepositDetails);
            TextView TheOutputValue = (TextView) holder.getView(R.id.TheOutputValue);
            TextView TheOutputValueDetails = (TextView) holder.getView(R.id.TheOutputValueDetails);

            tvUserName.setText(data.UserNickName);
            // Concatenating with "" turns a numeric value into text, so TextView.setText does not
            // treat it as a string resource id.
            CustomerQuantity.setText(data.Total + "");
            DepositAmount.setText(data.DepositRanking + "名");
            // Shows the count and amount together; DepositTotal 3 and Deposit 1200 give
            // "(3单:1200元)".
            DepositAmountDetails.setText("(" + data.DepositTotal + "单:" + data.Deposit + "元)");
            TransferTheDeposit.setText(data.DepositProbabilityRanking + "名");
            // The fraction is scaled to a percentage and truncated, not rounded: 0.456 becomes
            // 45.6, then 45, shown as "(45%)", and 0.999 shows as "(99%)".
            TransferTheDepositDetails.setText("(" + (int) (data.DepositProbability * 100.0) + "%)");
            TheOutputValue.setText(data.OutputvalueRanking + "名");
            TheOutputValueDetails.setText("(" + data.OutputvalueTotal + "单:" + data.Outputvalue + "元)");


        }

    }


    /**
     * Holds the header's views and the listeners that turn header taps into presenter filter
     * calls.
     */
    class HeaderHolder {
        LinearLayout ll_last, ll_next;
        TextView tv_year, tvAll, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12;

        RecyclerView celue_rv;

        TextView TheHeadOffice;
        TextView OurCompany;
        TextView ThisStore;

        TextView TheDepositAmount;
        TextView TransferTheDeposit;
        TextView TheOutputValue;


        HeaderHolder(View view) {
            ll_last = view.findViewById(R.id.ll_last);
            ll_next = view.findViewById(R.id.ll_next);
            tv_year = view.findViewById(R.id.tv_year);
            tvAll = view.findViewById(R.id.tv_all);
            tv1 = view.findViewById(R.id.tv_1);
            tv2 = view.findViewById(R.id.tv_2);
            tv3 = view.findViewById(R.id.tv_3);
            tv4 = view.findViewById(R.id.tv_4);
            tv5 = view.findViewById(R.id.tv_5);
            tv6 = view.findViewById(R.id.tv_6);
            tv7 = view.findViewById(R.id.tv_7);
            tv8 = view.findViewById(R.id.tv_8);
            tv9 = view.findViewById(R.id.tv_9);
            tv10 = view.findViewById(R.id.tv_10);
            tv11 = view.findViewById(R.id.tv_11);
            tv12 = view.findViewById(R.id.tv_12);
            celue_rv = view.findViewById(R.id.celue_rv);

            TheHeadOffice = view.findViewById(R.id.SL_TheHeadOffice);
            OurCompany = view.findViewById(R.id.SL_OurCompany);
            ThisStore = view.findViewById(R.id.SL_ThisStore);

            TheDepositAmount = view.findViewById(R.id.Sl_TheDepositAmount);
            TransferTheDeposit = view.findViewById(R.id.Sl_TransferTheDeposit);
            TheOutputValue = view.findViewById(R.id.Sl_TheOutputValue);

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


            // Calendar.MONTH is zero-based, so it indexes textViewList directly: the third month
            // gives 2, which selects tv3. This relies on exactly twelve views added in month
            // order.
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            tv_year.setText(year + "年");
            currentTv = textViewList.get(month);
            currentTv.setSelected(true);

            // The year and month sent to the presenter come from the label text with "年" and "月"
            // removed, so they depend on the month labels in the layout.
            Year = tv_year.getText().toString().replace("年", "");
            Month = currentTv.getText().toString().replace("月", "");
            rankingPresenter.setMonth(tv_year.getText().toString().replace("年", ""), currentTv.getText().toString().replace("月", ""));


            // The role grid shows five roles per row.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
            celue_rv.setLayoutManager(manager);
            celueAdapter = new CelueAdapter();
            celue_rv.setAdapter(celueAdapter);


            celueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clears every flag before setting the tapped one, so at most one role is
                    // marked selected. notifyDataSetChanged then redraws all items so the old
                    // highlight disappears.
                    Iterator<PersonListResponse.RoleListBean> iterator = celueAdapter.getData().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().isSelected = false;
                    }
                    PersonListResponse.RoleListBean bean = celueAdapter.getData().get(position);
                    bean.isSelected = true;
                    celueAdapter.notifyDataSetChanged();
                    if (TextUtils.isEmpty(bean.roleId + "")) {
                        rankingPresenter.setcelue_Id(0);
                    } else {
                        rankingPresenter.setcelue_Id(bean.roleId);
                    }
                }
            });

            // The top bar stays hidden until setSelectUserName shows it.
            timepick_top_ll = view.findViewById(R.id.timepick_top_ll);
            tv_select_name = view.findViewById(R.id.tv_select_name);
            timepick_top_ll.setVisibility(View.GONE);
            tv_select_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // One listener serves both arrows and branches on the view id.
            ll_last.setOnClickListener(myChangeYear);
            ll_next.setOnClickListener(myChangeYear);

            // tvAll shares the month listener but is not in textViewList, so it is never chosen as
            // the starting month.
            tvAll.setOnClickListener(monthSelectListener);
            tv1.setOnClickListener(monthSelectListener);
            tv2.setOnClickListener(monthSelectListener);
            tv3.setOnClickListener(monthSelectListener);
            tv4.setOnClickListener(monthSelectListener);
            tv5.setOnClickListener(monthSelectListener);
            tv6.setOnClickListener(monthSelectListener);
            tv7.setOnClickListener(monthSelectListener);
            tv8.setOnClickListener(monthSelectListener);
            tv9.setOnClickListener(monthSelectListener);
            tv10.setOnClickListener(monthSelectListener);
            tv11.setOnClickListener(monthSelectListener);
            tv12.setOnClickListener(monthSelectListener);


            TheHeadOffice.setOnClickListener(rankingScopeListener);
            OurCompany.setOnClickListener(rankingScopeListener);
            ThisStore.setOnClickListener(rankingScopeListener);
            // These set the starting highlight for scope and type; the current-view fields are
            // stored so the first tap can unselect them.
            OurCompany.setSelected(true);
            currentRankingRangeTv = OurCompany;

            TheDepositAmount.setOnClickListener(rankingRulesListener);
            TransferTheDeposit.setOnClickListener(rankingRulesListener);
            TheOutputValue.setOnClickListener(rankingRulesListener);
            TheDepositAmount.setSelected(true);
            currentRankingTypeTv = TheDepositAmount;

        }

        List<TextView> textViewList;
        private TextView currentTv;
        TextView currentRankingRangeTv;//排名范围
        TextView currentRankingTypeTv;//排名规则

        private View.OnClickListener myChangeYear = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The year comes from the label text before "年"; parseInt throws if that text is
                // not a number.
                String yearss = tv_year.getText().toString().split("年")[0];
                if (view.getId() == R.id.ll_last) {
                    // Moves the label back one year, so a label of N becomes N-1. The selected
                    // month view is unchanged, so the presenter gets the same month of the
                    // adjacent year.
                    tv_year.setText(Integer.parseInt(yearss) - 1 + "年");
                    Year = getCurrentYear();
                    Month = getCurrentMonth();
                    rankingPresenter.setMonth(getCurrentYear(), getCurrentMonth());
                } else if (view.getId() == R.id.ll_next) {
                    tv_year.setText(Integer.parseInt(yearss) + 1 + "年");
                    Year = getCurrentYear();
                    Month = getCurrentMonth();
                    rankingPresenter.setMonth(getCurrentYear(), getCurrentMonth());
                    Year = getCurrentYear();
                    Month = getCurrentMonth();
                    rankingPresenter.setMonth(getCurrentYear(), getCurrentMonth());
                }

            }
        };

        private View.OnClickListener monthSelectListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unselects the previous view before selecting the tapped one, so exactly one
                // month label is highlighted. The tapped label's text, minus "月", becomes the
                // month.
                currentTv.setSelected(false);
                TextView t = (TextView) view;
                currentTv = t;
                currentTv.setSelected(true);


                Year = tv_year.getText().toString().replace("年", "");
                Month = t.getText().toString().replace("月", "");
                rankingPresenter.setMonth(tv_year.getText().toString().replace("年", ""), t.getText().toString().replace("月", ""));

            }
        };

        /**
         * Both helpers read the labels as they are now, so they must be called after tv_year has
         * been updated.
         */
        public String getCurrentYear() {
            return tv_year.getText().toString().replace("年", "");
        }

        public String getCurrentMonth() {
            return currentTv.getText().toString().replace("月", "");
        }


        //我的排名范围
        private View.OnClickListener rankingScopeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                currentRankingRangeTv.setSelected(false);
                TextView t = (TextView) view;
                currentRankingRangeTv = t;
                currentRankingRangeTv.setSelected(true);

                // Maps the tapped scope to the code the presenter expects: TheHeadOffice is 1,
                // OurCompany is 2 and ThisStore is 3.
                if (view.getId() == R.id.SL_TheHeadOffice) {
                    rankingPresenter.setRankingRange(1);
                } else if (view.getId() == R.id.SL_OurCompany) {
                    rankingPresenter.setRankingRange(2);
                } else if (view.getId() == R.id.SL_ThisStore) {
                    rankingPresenter.setRankingRange(3);
                }

            }
        };


        //我的排名规则
        private View.OnClickListener rankingRulesListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                currentRankingTypeTv.setSelected(false);
                TextView t = (TextView) view;
                currentRankingTypeTv = t;
                currentRankingTypeTv.setSelected(true);

                // Maps the tapped rule to a type code: deposit amount is 1, deposit conversion is
                // 2 and output value is 3.
                if (view.getId() == R.id.Sl_TheDepositAmount) {
                    rankingPresenter.setRankingType(1);
                } else if (view.getId() == R.id.Sl_TransferTheDeposit) {
                    rankingPresenter.setRankingType(2);
                } else if (view.getId() == R.id.Sl_TheOutputValue) {
                    rankingPresenter.setRankingType(3);
                }

            }
        };
    }


    /**
     * Draws the role grid from PersonListResponse.RoleListBean items using item_ranking_role.
     */
    class CelueAdapter extends BaseQuickAdapter<PersonListResponse.RoleListBean, BaseViewHolder> {

        public CelueAdapter() {
            super(R.layout.item_ranking_role);
        }

        @Override
        protected void convert(BaseViewHolder helper, PersonListResponse.RoleListBean item) {

            TextView view = helper.getView(R.id.item_tv);
            // String concatenation turns a null roleName into the text "null" instead of throwing.
            view.setText(item.roleName + "");
            // The selected state is set in both branches from the bean's flag, so recycled item
            // views never keep a stale highlight.
            if (item.isSelected) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }

        }
    }

}
