/*
 * Shows, page by page, the browse records for the user whose id and name come from the "ChatId"
 * and "ChatTitle" extras. Pulling down resets pageCode to 0, and pulling up increments it; each
 * then calls getBrowseList. Pulling is allowed only when the list view can move that way.
 * getBrowseList requests ten records for pageCode. On success it replaces browseDatas for page 0
 * or appends to it otherwise, then refreshes the adapter that shares that list. A failed load
 * steps pageCode back, so the next load-more asks for the same page again.
 */
package com.selleto.customer.activity.fans;

import android.widget.LinearLayout;

import com.selleto.customer.R;
import com.selleto.customer.adapter.BrowseListAdapter;
import com.selleto.customer.bean.BrowseBean;
import com.selleto.lib.common.component.BaseWhiteActivity;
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

public class BrowsedListActivity extends BaseWhiteActivity {

    /**
     * Id of the user whose records are listed; it is 0 when the extra is missing.
     */
    public int chatId;
    protected String chatTitle;
    private LinearLayout activity_standard_person;
    private PullableListView listview;
    private PullableRelativeLayout prlContent;
    private PullToRefreshLayout refreshView;
    /**
     * Zero-based page index sent as pageNo.
     */
    private int pageCode;

    private BrowseListAdapter browseListAdapter;
    /**
     * Passed to the adapter and only changed in place, never reassigned, so notifyDataSetChanged
     * sees each change.
     */
    private List<BrowseBean.DatasBean> browseDatas = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return R.layout.activity_browsed_list;
    }

    @Override
    public void initVariable() {
        chatId = getIntent().getIntExtra("ChatId", 0);
        chatTitle = getIntent().getStringExtra("ChatTitle");
    }

    @Override
    public void initView() {
        initTitle();
        activity_standard_person = (LinearLayout) findView(R.id.activity_standard_person);
        listview = (PullableListView) findViewById(R.id.listview);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pageCode = 0;
                getBrowseList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pageCode++;
                getBrowseList();
            }
        });
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                // Lets the refresh layout start a pull-down only when the list can scroll no
                // further up.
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
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(chatTitle + "的浏览");
    }

    @Override
    public void initData() {
        bindAdapter();
        getBrowseList();
    }

    private void bindAdapter() {
        // Creates the adapter on the first call; later calls only notify it that the shared list
        // changed.
        if (browseListAdapter == null) {
            browseListAdapter = new BrowseListAdapter(browseDatas);
            listview.setAdapter(browseListAdapter);
        } else {
            browseListAdapter.notifyDataSetChanged();
        }
    }

    public void getBrowseList() {
        RequestParams loadParams = new RequestParams(API.FANSBROWSE_FANSPREVIWSHOW);
        // "UserId" is the listed user, and "curUserId" is the signed-in user.
        loadParams.addParameter("UserId", chatId);
        loadParams.addParameter("pageNo", pageCode);
        loadParams.addParameter("curUserId", UserHelper.getUser().id);
        loadParams.addParameter("pageSize", 10);
        XHttp.get(loadParams, BrowseBean.class, new RequestCallBack<BrowseBean>() {
            @Override
            public void onSuccess(BrowseBean bean) {
                stopRefresh();
                // Status 1 means success; any other status undoes the page increment. For example,
                // a failed page 2 sets pageCode back to 1, and the next pull-up requests page 2
                // again.
                if (bean.status == 1) {
                    List<BrowseBean.DatasBean> datas = bean.getDatas();

                    // Page 0 replaces the whole list, so a pull-down refresh drops records loaded
                    // earlier.
                    if (pageCode == 0) {
                        browseDatas.clear();
                        browseDatas.addAll(datas);
                    } else {
                        browseDatas.addAll(datas);
                    }
                    bindAdapter();
                } else if (pageCode > 0) {
                    pageCode--;
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                stopRefresh();
                // Page 0 is never decremented below zero.
                if (pageCode > 0) {
                    pageCode--;
                }
                showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.FANSBROWSE_FANSPREVIWSHOW);
    }

    /**
     * Ends both the load-more and the refresh animation, since the caller does not track which one
     * was running.
     */
    public void stopRefresh() {
        refreshView.loadmoreFinish(0);
        refreshView.refreshFinish(0);
    }
}
