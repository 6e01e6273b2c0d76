/*
 * Shows, page by page, the customers following up one listing whose id comes from the
 * "LISTINGS_ID_KEY" extra. Pull-down resets to page 0 and pull-up asks for the next page. Both run
 * the same request, whose success handler either rebuilds the shared list or appends to it, then
 * binds or notifies the adapter. A failed load-more rolls the page number back, so the next pull
 * asks for the same page again.
 */
package com.selleto.customer.activity;

import android.content.Intent;

import com.selleto.customer.R;
import com.selleto.customer.adapter.ListingscustomerAdapter;
import com.selleto.customer.respone.ListingscustomerBean;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class DocumentaryDeatilActivity extends BaseActivity {
    private String listings_id;


    private ListingscustomerAdapter listingscustomerAdapter;
    private List<ListingscustomerBean.DataBean> listingscustomerBeanList = new ArrayList<>();
    private PullableListView listview;
    private PullableRelativeLayout prlContent;
    private PullToRefreshLayout refreshView;
    /**
     * Zero-based page index sent as "page"; 0 marks a full reload, anything higher an append.
     */
    private int pageCode;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_browsed_list;
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("客户跟进情况");
    }

    @Override
    public void initVariable() {
        Intent intent = getIntent();
        listings_id = intent.getStringExtra("LISTINGS_ID_KEY");
    }

    @Override
    public void initView() {
        initTitle();
        listview = (PullableListView) findViewById(R.id.listview);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pageCode = 0;
                getListingscustomerRequest();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request is sent; onError undoes it if the
                // request fails.
                pageCode++;
                getListingscustomerRequest();
            }
        });
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                // Pull detection is delegated to the list view, so the layout and the list agree
                // on when a pull may begin.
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
        getListingscustomerRequest();
    }

    private void bindAdapter() {
        // The adapter is built once over listingscustomerBeanList itself; later pages change that
        // list in place, so a notify is enough.
        if (listingscustomerAdapter == null) {
            listingscustomerAdapter = new ListingscustomerAdapter(context, listingscustomerBeanList);
            listview.setAdapter(listingscustomerAdapter);
        } else {
            listingscustomerAdapter.notifyDataSetChanged();
        }

    }


    public void getListingscustomerRequest() {
        RequestParams params = new RequestParams(API.LISTINGSCUSTOMER);
        params.addParameter("method", "select");
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("listings_id", listings_id);
        // After the first page, a load-more sends page 1 with pageSize 10, the next one page 2,
        // and so on.
        params.addParameter("page", pageCode);
        params.addParameter("pageSize", 10);
        XHttp.get(params, ListingscustomerBean.class, new RequestCallBack<ListingscustomerBean>() {
            @Override
            public void onSuccess(ListingscustomerBean listingscustomerBean) {
                stopRefresh();
                List<ListingscustomerBean.DataBean> data = listingscustomerBean.getData();
                // Page 0 rebuilds the list: for ten returned rows it holds eleven entries, the
                // empty header placeholder at index 0 followed by the rows; later pages only
                // append.
                if (pageCode == 0) {
                    listingscustomerBeanList.clear();
                    // 第一行是表头，占一个位置
                    listingscustomerBeanList.add(new ListingscustomerBean.DataBean());
                    listingscustomerBeanList.addAll(data);
                } else {
                    listingscustomerBeanList.addAll(data);
                }

                bindAdapter();

            }

            @Override
            public void onError(FailedReason reason, String detail) {
                stopRefresh();
                // Only load-more increments the page, so only a positive page is stepped back; a
                // failed refresh stays at 0.
                if (pageCode > 0) {
                    pageCode--;
                }
            }

            @Override
            public void onFinish() {

            }
        }, API.LISTINGSCUSTOMER);
    }

    public void stopRefresh() {

        // Both finish calls are made because the shared callback does not know whether a refresh
        // or a load-more started the request.
        refreshView.loadmoreFinish(0);
        refreshView.refreshFinish(0);

    }

}
