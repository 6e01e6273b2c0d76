/*
 * Builds a generic pick-from-list screen whose data source, parsing and display flags are supplied
 * by subclasses through abstract hooks. initView wires a pull-to-refresh list to an inner Adapter
 * over mData. initData either shows the subclass's local list or starts a refresh, and each
 * refresh or load-more calls getDataFromNet with the current searchKey and pageCode. A successful
 * response is parsed into SelectObject items and passed to showList, which replaces or appends
 * rows. A row tap returns one item to the caller; in multi-select mode, ticked rows are collected
 * in multiSelectArray and returned together by onMultiSelectSubmit.
 */
package com.selleto.module.addworksite.selector.base_select;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivityOld;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.addworksite.R;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 通用选择列表装配
 */

public abstract class BaseSelectActivity<P extends BaseSelectPresenter, T> extends BaseActivityOld<P> implements BaseSelectContract.View {
    protected PullToRefreshLayout refresh_view;
    protected PullableRelativeLayout prl_content;
    protected PullableListView rv_communicate;
    public TextView tv_load_msg;
    public static final String NAME_TITLE = "title";
    /**
     * Inner, non-static adapter bound to mData, so it can read this activity's canModify,
     * getMultiSelect and multiSelectArray.
     */
    private BaseSelectActivity<P, T>.Adapter mAdapter;
    private List<SelectObject> mData;
    /**
     * Zero-based page index: pull-down resets it to 0 and load-more increments it, and any value
     * above 0 makes showList append instead of replace when paging.
     */
    protected int pageCode;
    private String TAG = BaseSelectActivity.class.getSimpleName();
    /**
     * Last keyword sent; refresh and load-more reuse it, so later pages keep the same filter.
     */
    protected String searchKey = "";
    /**
     * When true, every request carries state=1.
     */
    protected boolean isBudgetClerk = false;
    /**
     * When true, only the no-argument getDataFromNet adds index=pageCode.
     */
    protected boolean isJJ = false;
    public static final String EXTRA_SELECT_ITEM = "SelectObject";
    public static final String EXTRA_SELECT_ARRAY = "SelectObjectArray";
    /**
     * Cached copy of the isPaging() hook, read by initView, both request methods and showList.
     */
    private  boolean isPaging;
    /**
     * Items ticked in multi-select mode; membership uses contains/remove, so it depends on
     * SelectObject equality. It is not cleared by replaceData, so ticks can outlive a refresh.
     */
    private ArrayList<SelectObject> multiSelectArray = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.layout_base_select;
    }

    @Override
    public void initVariable() {
        isPaging = isPaging();
    }

    @Override
    public void initView() {
        initTitle();
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        prl_content = (PullableRelativeLayout) findViewById(R.id.prl_content);
        rv_communicate = (PullableListView) findViewById(R.id.rv_communicate);
        tv_load_msg = (TextView) findViewById(R.id.tv_load_msg);
        mData = new ArrayList<>();
        mAdapter = new Adapter(this, mData);
        // Display flags are read once here; later changes to isShowHead or isShowTel do not reach
        // the adapter.
        mAdapter.setImgVisibility(isShowHead());
        mAdapter.setShowTel(isShowTel());
        rv_communicate.setAdapter(mAdapter);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Back to the first page so showList replaces the whole list instead of appending.
                pageCode = 0;
                getDataFromNet(searchKey);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Advances the page before the request, so showList sees pageCode > 0 and appends.
                pageCode++;
                getDataFromNet(searchKey);
            }
        });
        // Pull gestures are allowed only when the list itself reports it is scrolled to the
        // matching edge.
        prl_content.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return rv_communicate.canPullUp();
            }
        });

        prl_content.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return rv_communicate.canPullDown();
            }
        });

        // Load-more is offered only for paged sources; unpaged lists come back whole in one
        // response.
        if(isPaging) {
            rv_communicate.setCanPullUp(true);
        } else {
            rv_communicate.setCanPullUp(false);
        }
        rv_communicate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multi-select mode a row tap does nothing; selection goes through the row's
                // lay_select_view toggle.
                if (getMultiSelect())
                    return;
                onItemSelect(mAdapter.getItem(position));
            }
        });
    }
    //单选
    protected void onItemSelect(SelectObject item) {
        // Returns the whole SelectObject plus its id and title as separate "data1" and "data"
        // extras, so callers can read either form.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECT_ITEM, item);
        intent.putExtra("data1", item.id);
        intent.putExtra("data",item.title);
        setResult(RESULT_OK, intent);
        finish();
    }
    //多选
    public void onMultiSelectSubmit(){
        // Returns every ticked item as an ArrayList extra, in the order the items were ticked.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECT_ARRAY, multiSelectArray);
        setResult(RESULT_OK, intent);
        finish();
    }
    abstract protected void onModify(SelectObject item);
    abstract protected boolean getMultiSelect();//是否多选

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    @Override
    public void initData() {
        // Local data takes priority: it is shown as-is with both pull directions disabled, so no
        // request is made. Only a null or empty local list leads to a network load through
        // refresh_view.autoRefresh.
        if (null != getLocalData() && getLocalData().size() > 0) {
            rv_communicate.setCanPullUp(false);
            rv_communicate.setCanPUllDown(false);
            mAdapter.replaceData(getLocalData());
        } else {
            refresh_view.autoRefresh();
        }
    }

    /**
     * Uses the same rule as initData, but for a list passed in by the caller: a non-empty list is
     * shown with pulling disabled, and an empty or null list triggers a refresh.
     */
    public void showDataList(List<SelectObject> list) {
        if (null != list && list.size() > 0) {
            rv_communicate.setCanPullUp(false);
            rv_communicate.setCanPUllDown(false);
            mAdapter.replaceData(list);
        } else {
            refresh_view.autoRefresh();
        }
    }

    /**
     * Variant without a keyword. It is the only one that adds the isJJ index, and its error path
     * shows the error page without closing the refresh indicators.
     */
    protected void getDataFromNet() {
        // getParams runs twice per call, once for the log line and again for the request, so the
        // subclass hook is applied to the same params object twice.
        RequestParams params = new RequestParams(getRequestUrl());
        params.addParameter("userid", UserHelper.getUser().id);
        if(isPaging) {
            params.addParameter("code", pageCode);
            // The page size is fixed at 20; the page number itself is sent as "code".
            params.addParameter("pageSize", 20);
        }
        if (isBudgetClerk)
            params.addParameter("state", 1);
        if (isJJ)
            params.addParameter("index", pageCode);
        CL.e(TAG, "从网络请求策略列表===" + getParams(params).toString());
        // The response is deserialized into the subclass's getClazz() type before parseData turns
        // it into SelectObject rows.
        XHttp.get(getParams(params), getClazz(), new RequestCallBack<T>() {
            @Override
            public void onSuccess(T response) {
                hideEmptyOrErrorPage();
                List<SelectObject> dataList = parseData(response);
                showList(dataList);
            }

            @Override
            public void onError(FailedReason errorType, String errorMsg) {
                showErrorPage();
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();

            }
        }, getRequestUrl());
    }


    /**
     * Keyword variant used by pull-down refresh, load-more and subclass search; searchKey is
     * always sent as "keyword".
     */
    protected void getDataFromNet(String searchKey) {
        RequestParams params = new RequestParams(getRequestUrl());
        params.addParameter("userid", UserHelper.getUser().id);
        params.addParameter("keyword", searchKey);
        if(isPaging) {
            params.addParameter("code", pageCode);
            params.addParameter("pageSize", 20);
        }
        if (isBudgetClerk)
            params.addParameter("state", 1);
        XHttp.get(getParams(params), getClazz(), new RequestCallBack<T>() {
            @Override
            public void onSuccess(T response) {
                hideEmptyOrErrorPage();
                List<SelectObject> dataList = parseData(response);
                showList(dataList);
            }

            @Override
            public void onError(FailedReason errorType, String errorMsg) {
                showErrorPage();
                // Both indicators are closed so that whichever gesture started the request stops
                // spinning after a failure.
                refresh_view.refreshFinish(0);
                refresh_view.loadmoreFinish(0);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();

            }
        }, getRequestUrl());
    }

    /**
     * 是否分页
     */
    public abstract boolean isPaging();

    /**
     * 显示头像
     */
    public abstract boolean isShowHead();

    /**
     * 显示文字提示
     */
    public abstract boolean isShowTel();


    /**
     * 补充请求参数
     */
    public abstract RequestParams getParams(RequestParams params);


    public abstract Class<T> getClazz();

    /**
     * 请求地址
     */
    public abstract String getRequestUrl();

    /**
     * 是否可以修改
     */
    public abstract boolean canModify();


    /**
     * 解析数据
     */
    protected abstract List<SelectObject> parseData(T data);

    /**
     * 直接传入数据
     */
    public abstract List<SelectObject> getLocalData();


    /**
     * Precondition: list must not be null, because the paging branch reads its size. Example: with
     * paging on and pageCode 2, an empty list shows the "no more data" toast and appends nothing;
     * with pageCode 0, or with paging off, the adapter's data is replaced.
     */
    protected void showList(List<SelectObject> list) {
        if (isPaging && pageCode > 0) {
            if (list.size() == 0) {
                ToastUtil.showMessage(this, "没有更多数据了");
            }
            mAdapter.addData(list);
        } else {
            mAdapter.replaceData(list);
        }
        // Both finish calls run unconditionally because the caller does not track whether a
        // refresh or a load-more started the request.
        refresh_view.refreshFinish(0);
        refresh_view.loadmoreFinish(0);
    }

    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }


    class Adapter extends CommonAdapter<SelectObject> {
        private boolean showHead;
        private boolean showTel;

        public Adapter(Context context, List<SelectObject> data) {
            super(context, data);
        }

        public void setImgVisibility(boolean show) {
            showHead = show;
        }

        public void setShowTel(boolean showTel) {
            this.showTel = showTel;
        }

        @Override
        public void bindData(final ViewHolder holder, final SelectObject item) {
            // The icon is cleared when there is no URL, because row views are reused and would
            // otherwise keep a previous item's image.
            if (!TextUtils.isEmpty(item.iconUrl))
                holder.setImageUrl(R.id.iv_icon, item.iconUrl, null);
            else
                ((ImageView) holder.getView(R.id.iv_icon)).setImageDrawable(null);
            holder.setText(R.id.tv_title, item.title);
            // The remark is shown in tv_tel only when it is non-empty; the showTel flag below can
            // still hide it.
            if (StringUtils.isEmpty(item.remark)) {
                holder.setVisibility(R.id.tv_tel, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_tel, View.VISIBLE);
                holder.setText(R.id.tv_tel, item.remark);
            }
            // These flags are applied after the content is bound, so they override the visibility
            // set just above.
            if (!showHead)
                holder.getView(R.id.iv_icon).setVisibility(View.GONE);
            if(!showTel) {
                holder.getView(R.id.tv_tel).setVisibility(View.GONE);
            }
            // Visibility and the click listener are set again on every bind, so a reused row never
            // keeps a listener pointing at an older item.
            if (canModify()) {
                holder.setVisibility(R.id.tv_modify, View.VISIBLE);
                holder.getView(R.id.tv_modify).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onModify(item);
                    }
                });
            } else {
                holder.setVisibility(R.id.tv_modify, View.GONE);
            }
            if (getMultiSelect()){
                holder.setVisibility(R.id.lay_select_view, View.VISIBLE);
                // The tick icon is derived from set membership on every bind, so scrolled or
                // recycled rows show the correct state.
                holder.getView(R.id.iv_select_view).setBackground(getResources().getDrawable(multiSelectArray.contains(item) ? R.drawable.icon_gou_blue : R.drawable.icon_grey_circle));
                holder.getView(R.id.lay_select_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Toggles membership and swaps the icon directly on this holder, without
                       // asking the adapter to rebind the row.
                       if (multiSelectArray.contains(item)){
                           multiSelectArray.remove(item);
                           holder.getView(R.id.iv_select_view).setBackground(getResources().getDrawable(R.drawable.icon_grey_circle));
                       }else {
                           multiSelectArray.add(item);
                           holder.getView(R.id.iv_select_view).setBackground(getResources().getDrawable(R.drawable.icon_gou_blue));
                       }
                    }
                });
            }else{
                holder.setVisibility(R.id.lay_select_view, View.GONE);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_base_selector;
        }
    }
}
