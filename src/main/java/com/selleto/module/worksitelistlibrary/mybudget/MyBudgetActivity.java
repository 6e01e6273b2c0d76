/*
 * Shows the signed-in user's budget list in a pull-down-only refresh view and hands all loading to
 * MyBudgetPrenster through the MyBudgetContract.View callbacks. On start it builds the presenter
 * and shows rows cached in the local database. Then, only if the network is connected, it asks the
 * server for fresh rows. A pull-down gesture repeats the server request. Every result comes back
 * through showBudgetList, which swaps the adapter's rows and ends the refresh animation. Tapping a
 * row opens BudgetDetailAct with the budget id, and the title bar's add button opens
 * AddBudgetActivity.
 */
package com.selleto.module.worksitelistlibrary.mybudget;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.mybudget.addbudget.AddBudgetActivity;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.BudgetDetailAct;
import com.selleto.view.stepviewlibrary.StepView;

import java.util.List;

/**
 * 我的预算Activity
 */

public class MyBudgetActivity extends BaseActivity implements MyBudgetContract.View {

    /**
     * Created in initData, not initView. The refresh listener set in initView reads it only when a
     * refresh fires.
     */
    MyBudgetPrenster myBudgetPrenster;
    RecyclerView contentView;
    private String TAG = MyBudgetActivity.class.getSimpleName();
    PullToRefreshLayout refreshView;
    LinearLayout llEmpty;
    TextView emptyTip;
    /**
     * Last list passed to showBudgetList, stored even when it is null or empty.
     */
    private List<BudgetBean> localBudgetBeanList;
    PullableRelativeLayout prlContent;
    MyAdapter myAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_mybudget;
    }

    @Override
    public void initVariable() {
        // The adapter starts with no rows and is attached to the RecyclerView in initView.
        // showBudgetList fills it later.
        myAdapter = new MyAdapter();
    }

    @Override
    public void initView() {
        initTitle();
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        contentView = (RecyclerView) findView(R.id.content_view);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        llEmpty = (LinearLayout) findView(R.id.ll_empty);
        emptyTip = (TextView) findView(R.id.empty_tip);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        contentView.setLayoutManager(linearLayoutManager);
        contentView.setAdapter(myAdapter);
        prlContent.setCanPullUp(false);//固定只能下拉
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                //recycelerView的判断可以滑动的最上面的方法
                if (linearLayoutManager.getItemCount() == 0) {
                    return true;
                }
                // The pull may start only when the first item is at position 0 and its top edge is
                // not above the list's top. For example, if the first row's top sits at -30 pixels
                // after a small scroll, the pull is refused.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0 && linearLayoutManager.getChildAt(0).getTop() >= 0) {
                    return true;
                }
                return false;
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Only pull-down is wired here. onLoadMore stays empty because pulling up is
                // switched off above.
                myBudgetPrenster.refreshBudgets();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("我的预算");
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                // The add button launches AddBudgetActivity with no extras.
                startActivity(new Intent(MyBudgetActivity.this,AddBudgetActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        // Cached rows are shown first so the list has content even offline. The server call below
        // then replaces them.
        myBudgetPrenster = new MyBudgetPrenster(this);
        //先加载本地数据
        myBudgetPrenster.loadLocalBudgets();
        // Without a connection only the cached rows stay on screen, and no server request is made
        // until the user pulls down.
        if (!NetUtils.isConnected(this)) {
            return;
        }
        //从服务器获取数据
        myBudgetPrenster.start();
    }

    /**
     * Left empty, so messages sent here are not displayed. The presenter reports its failures
     * through showToast instead.
     */
    @Override
    public void showLoadErrorDialog(String msg) {
    }

    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void showBudgetList(List<BudgetBean> budgetBeenList) {
        // A null or empty list is stored but does not touch the adapter, so its current rows stay
        // on screen.
        localBudgetBeanList = budgetBeenList;
        if (!RuleUtils.isEmptyList(budgetBeenList)) {
            myAdapter.replaceData(budgetBeenList);
        }
        // Ends the pull-to-refresh animation on every call, including after the local load and
        // after an empty result. The value 5 is passed as given.
        refreshView.refreshFinish(5);
    }

    /**
     * Binds one BudgetBean per row from the item_mybudget layout. convert runs again each time a
     * recycled row is bound.
     */
    public class MyAdapter extends BaseQuickAdapter<BudgetBean, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.item_mybudget);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BudgetBean item) {
            ImageView iv_houses = (ImageView) helper.getView(R.id.iv_houses);
            ImageLoaderTools.displayImage(item.ListingsImg, iv_houses, ImageLoaderTools.getDisplayImageOptions());
            // Prefixing with an empty string turns a null field into the text "null" instead of
            // passing null to setText.
            helper.setText(R.id.tv_houses_name, ""+item.ListingsName);
            helper.setText(R.id.tv_houses_apartment, "厅室：" + item.Apartment);
            helper.setText(R.id.tv_address, ""+item.ListingsAddress);
            helper.setText(R.id.tv_house_area, "面积: " + item.Area);
            helper.setText(R.id.tv_time, ""+item.CreateDate);

            // The click listener is set on every bind so a recycled row opens the budget it
            // currently shows. BudgetDetailAct receives the id under the key budgetId.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyBudgetActivity.this, BudgetDetailAct.class);
                    intent.putExtra("budgetId",item.BudgetId);
                    startActivity(intent);
                }
            });

            //进度步骤
            List<BudgeProgressListBean> budgeProgressListBeen = item.BudgeProgressList;
            if (!RuleUtils.isEmptyList(budgeProgressListBeen)) {
                // Only the first four progress entries are shown, one per title and date pair. A
                // list of six uses indices 0 to 3 only.
                for (int i = 0; i < 4 && i < budgeProgressListBeen.size(); i++) {
                    BudgeProgressListBean budgeProgressListBean = budgeProgressListBeen.get(i);
                    // An entry with TypeId 1 moves the step view to i+1. When several match, the
                    // last match within the first four wins: matches at 0 and 2 give step 3.
                    if (budgeProgressListBean.TypeId ==1){
                        StepView sv = helper.getView(R.id.sv_status);
                        sv.setStep(i+1);
                    }
                    // Each index fills its own title and date views. Cases 1 to 3 cut dates the
                    // same way as case 0.
                    switch (i) {
                        case 0:
                            helper.setText(R.id.tv_step1, budgeProgressListBean.ProgressTitle);
                            // Dates longer than 10 characters are cut to their first 10. For
                            // example, a 19-character value shows characters 0 to 9. A null or
                            // short value is shown as is.
                            if (TextUtils.isEmpty(budgeProgressListBean.ProgressDate) || budgeProgressListBean.ProgressDate.length()<=10){
                                helper.setText(R.id.tv_date1, budgeProgressListBean.ProgressDate);
                            }else {
                                helper.setText(R.id.tv_date1, budgeProgressListBean.ProgressDate.substring(0,10));
                            }
                            break;
                        case 1:
                            helper.setText(R.id.tv_step2, budgeProgressListBean.ProgressTitle);
                            if (TextUtils.isEmpty(budgeProgressListBean.ProgressDate) || budgeProgressListBean.ProgressDate.length()<=10){
                                helper.setText(R.id.tv_date2, budgeProgressListBean.ProgressDate);
                            }else {
                                helper.setText(R.id.tv_date2, budgeProgressListBean.ProgressDate.substring(0,10));
                            }
                            break;
                        case 2:
                            helper.setText(R.id.tv_step3, budgeProgressListBean.ProgressTitle);
                            if (TextUtils.isEmpty(budgeProgressListBean.ProgressDate) || budgeProgressListBean.ProgressDate.length()<=10){
                                helper.setText(R.id.tv_date3, budgeProgressListBean.ProgressDate);
                            }else {
                                helper.setText(R.id.tv_date3, budgeProgressListBean.ProgressDate.substring(0,10));
                            }
                            break;
                        case 3:
                            helper.setText(R.id.tv_step4, budgeProgressListBean.ProgressTitle);
                            if (TextUtils.isEmpty(budgeProgressListBean.ProgressDate) || budgeProgressListBean.ProgressDate.length()<=10){
                                helper.setText(R.id.tv_date4, budgeProgressListBean.ProgressDate);
                            }else {
                                helper.setText(R.id.tv_date4, budgeProgressListBean.ProgressDate.substring(0,10));
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // With no progress list, the step view is set to 0 and all eight labels are
                // blanked, clearing text left by a recycled row.
                StepView sv = helper.getView(R.id.sv_status);
                sv.setStep(0);
                helper.setText(R.id.tv_step1, "");
                helper.setText(R.id.tv_date1, "");
                helper.setText(R.id.tv_step2, "");
                helper.setText(R.id.tv_date2, "");
                helper.setText(R.id.tv_step3, "");
                helper.setText(R.id.tv_date3, "");
                helper.setText(R.id.tv_step4, "");
                helper.setText(R.id.tv_date4, "");
            }
        }
    }

}
