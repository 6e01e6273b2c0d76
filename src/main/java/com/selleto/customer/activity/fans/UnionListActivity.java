/*
 * Lists the union merchants of the user passed in the "userId" extra, with keyword search,
 * pull-to-refresh and paged load-more. Each list reload goes through getFanscountData: onResume,
 * every search text change and every refresh gesture reset pageCode to 0, and load-more raises it.
 * The add button and each row's edit action open EditUnionActivity, and onResume reloads page 0 on
 * return, so edits show up.
 */
package com.selleto.customer.activity.fans;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.selleto.customer.R;
import com.selleto.customer.adapter.UnionListAdapter;
import com.selleto.customer.bean.UnionListBean;
import com.selleto.lib.common.component.BaseWhiteActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 联盟商列表界面
 */
public class UnionListActivity extends BaseWhiteActivity {
    private EditText et_search;
    private PullableListView listview;
    private PullToRefreshLayout refreshView;
    private PullableRelativeLayout prlContent;
    private UnionListAdapter unionListAdapter;

    private List<UnionListBean.DatasBean> unionListBeanList = new ArrayList<>();//联盟商列表集合
    /**
     * Comes from PersonalIncomeActivity, which passes the viewed user's id as text.
     */
    private String userId ;//列表待搜索的用户ID

    /**
     * Zero-based page index, sent as pageNo with a page size of 10.
     */
    private int pageCode;//列表页码
    /**
     * Null until the first text change. It is sent with every request once set.
     */
    private String KeyWords;//关键词字段

    @Override
    public int getLayoutResId() {
        return R.layout.activity_union_list;
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("联盟商列表");
        // Passing null opens the editor with no merchant, that is, for adding a new one.
        mTopBar.addRightBtn(R.mipmap.ic_b_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转编辑联盟商界面
                jumpEditUnionActivity(null);
            }
        });
    }

    @Override
    public void initVariable() {
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    public void initView() {
        initTitle();
        et_search = findView(R.id.et_search);
        listview = (PullableListView) findViewById(R.id.listview);
        prlContent = findView(R.id.prl_content);
        refreshView = findView(R.id.refresh_view);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit to the field restarts the search at page 0 with the new text.
                String content = editable.toString();
                KeyWords = content;
                pageCode = 0;
                getFanscountData();
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pageCode = 0;
                getFanscountData();
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pageCode++;
                //每次上拉加载一次
                getFanscountData();
            }
        });
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return listview.canPullDown();
            }
        });
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return listview.canPullUp();
            }
        });
    }

    @Override
    public void initData() {
        bindAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageCode = 0;
        getFanscountData();
    }

    private void bindAdapter(){
        // Creates the adapter with the edit callback on the first call only. Later calls just
        // redraw it from unionListBeanList.
        if (unionListAdapter == null){
            unionListAdapter = new UnionListAdapter(unionListBeanList, new UnionListAdapter.EditClickListener() {
                @Override
                public void onEditClick(UnionListBean.DatasBean mileageEntity) {
                    jumpEditUnionActivity(mileageEntity);
                }


            });
            listview.setAdapter(unionListAdapter);
        }else{
            unionListAdapter.notifyDataSetChanged();
        }
    }

    private void getFanscountData() {

        RequestParams params = new RequestParams(API.FANSUNION_GETFANSUNIONLIST);
        params.addParameter("userId", userId);

        params.addParameter("pageNo", pageCode);
        params.addParameter("pageSize", 10);
        params.addParameter("KeyWords", KeyWords);
        // The page is captured at request time so the callbacks can spot answers the user has
        // moved past.
        final int requestedPage = pageCode;
        showLoadingDialog();
        XHttp.post(params, UnionListBean.class, new RequestCallBack<UnionListBean>() {
            @Override
            public void onSuccess(UnionListBean bean) {
                hindLoadingDialog();
                stopRefresh();
                // A response is dropped only when its page is beyond the current one. For example,
                // a page-2 load-more is still in flight when a new search sets pageCode to 0, so
                // that late page is not appended to the new results.
                if (requestedPage > pageCode) {
                    return;
                }
                List<UnionListBean.DatasBean> unionListBeen = bean.getDatas();
                // Page 0 replaces the list contents; later pages are appended to them.
                if (requestedPage == 0) {
                    unionListBeanList.clear();
                    unionListBeanList.addAll(unionListBeen);
                } else {
                    unionListBeanList.addAll(unionListBeen);
                }
                bindAdapter();
            }

            @Override
            public void onError(FailedReason reason, String message) {
                hindLoadingDialog();
                stopRefresh();
                // A failed load-more steps pageCode back only if it is still the latest page, so
                // the next pull retries it. Page 0 never goes negative.
                if (requestedPage > 0 && requestedPage == pageCode) {
                    pageCode--;
                }
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });

    }


    /**
     * 结束上拉加载和下拉刷新动画
     */
    public void stopRefresh() {
        refreshView.loadmoreFinish(0);
        refreshView.refreshFinish(0);
    }

    /**
     * 跳转编辑联盟商界面
     */
    private void jumpEditUnionActivity(UnionListBean.DatasBean mileageEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("union_key", mileageEntity);
        Launcher.openActivity(context, EditUnionActivity.class, bundle);
    }

}
