/*
 * Displays the change history of a budget, optionally narrowed to one material, as a vertical
 * list. initData reads the budget and material ids from the launching intent and sets up the
 * RecyclerView, which initView has already found. It then issues a GET and hands the returned
 * records to MyAdapter. Each row shows who made the change and when, the new value, and the
 * previous value only when the record has one.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.worksitelistlibrary.R;

import org.xutils.http.RequestParams;

/**
 * Desc: 预算变更记录列表
 */


public class BudgetChangeAct extends BaseActivity {
    /**
     * These keys name both the intent extras read in initData and the request parameters sent to
     * the server.
     */
    public static final String BUDGETID = "BudgetId";
    public static final String MATERIALID = "MaterialId";

    RecyclerView recyclerView;

    /**
     * Both are 0 when the launching intent omits the extra.
     */
    private int BudgetId, MaterialId;

    private MyAdapter myAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_budget_change;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        super.initTitle();
        mTopBar.setText("变更记录");
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
    }

    @Override
    public void initData() {
        BudgetId = getIntent().getIntExtra(BUDGETID, 0);
        MaterialId = getIntent().getIntExtra(MATERIALID, 0);

        myAdapter = new MyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 32, Color.parseColor("#f2f2f2")));
        recyclerView.setAdapter(myAdapter);

        RequestParams params = new RequestParams(API.GetBudgetRecord);
        params.addParameter(BUDGETID, BudgetId);
        // A MaterialId of 0 means no filter, so the parameter is left out and all records for the
        // budget are requested.
        if(MaterialId!=0){
            params.addParameter(MATERIALID, MaterialId);
        }
        showLoadingDialog();
        XHttp.get(params, BudgetChangeBean.class, new RequestCallBack<BudgetChangeBean>() {
            @Override
            public void onSuccess(final BudgetChangeBean result) {
                if(result.status==1){
                    // replaceData redraws the list, so it is posted to the main thread rather than
                    // run on whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myAdapter.replaceData(result.getDatas());
                        }
                    });
                }else{
                    // A non-success status shows the server's message and leaves the list empty.
                    showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GetBudgetRecord);
    }

    /**
     * Builds each row from one DatasBean using the item_budget_change layout.
     */
    private class MyAdapter extends BaseQuickAdapter<BudgetChangeBean.DatasBean, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.item_budget_change);
        }

        @Override
        protected void convert(BaseViewHolder holder, BudgetChangeBean.DatasBean bean) {
            holder.setText(R.id.tv_nick_name, bean.getUserNickName());
            // The role is wrapped in parentheses beside the nickname, e.g. "(" + "Designer" + ")".
            holder.setText(R.id.tv_role_name, "(" + bean.getRoleName() + ")");
            holder.setText(R.id.tv_time, bean.getStrCreateDate());

            // Row holders are reused, so the old-value views have to be hidden explicitly here and
            // made visible again in the else branch. Otherwise a row would keep another record's
            // previous value.
            if (TextUtils.isEmpty(bean.getOldIntro())) {
                holder.setGone(R.id.tv_add_tips, false);
                holder.setGone(R.id.tv_add_num, false);
            } else {
                holder.setVisible(R.id.tv_add_tips, true);
                holder.setVisible(R.id.tv_add_num, true);
                holder.setText(R.id.tv_add_tips, bean.getOldIntro());
                // Prefixing "" turns the int into text; passing the int alone would select the
                // overload that treats it as a string resource id. For example, OldNum 5 is shown
                // as "5".
                holder.setText(R.id.tv_add_num, "" + bean.getOldNum());
            }
            holder.setText(R.id.tv_change_tips, bean.getIntro());
            holder.setText(R.id.tv_change_num, "" + bean.getNum());
        }
    }
}
