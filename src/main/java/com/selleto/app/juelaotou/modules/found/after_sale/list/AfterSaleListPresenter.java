/*
 * Loads the user's after-sale list page by page, keeps every page fetched so far in one list and
 * hands that whole list to the view after each success. pageNum is the page the next request asks
 * for: refreshList resets it and clears the list, loadMore reuses it, and a reply advances it
 * unless it is the last page.
 */
package com.selleto.app.juelaotou.modules.found.after_sale.list;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class AfterSaleListPresenter extends AfterSaleListContract.Presenter {

    private int pageNum;
    private ArrayList<AfterSaleListResponse.JLListBean> afterSales;

    public AfterSaleListPresenter(AfterSaleListContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        // The list exists only after start, so refreshList and loadMore must not run earlier.
        afterSales = new ArrayList<>();
        refreshList();
    }

    @Override
    public void refreshList() {
        pageNum = 0;
        afterSales.clear();
        getDataFromNet(pageNum);
    }

    @Override
    public void loadMore() {
        getDataFromNet(pageNum);
    }

    private void getDataFromNet(int page) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_AFTER_SALE_LIST);
        // The page number is sent under the parameter name code, with the logged-in user's id.
        params.addParameter("userid", UserHelper.getUser().id);
        params.addParameter("code", page);
        XHttp.get(params, AfterSaleListResponse.class, new RequestCallBack<AfterSaleListResponse>() {

            @Override
            public void onSuccess(AfterSaleListResponse result) {
                if (result.status != 1) {
                    view.showToast("加载失败:" + result.msg);
                    view.showLoadTxt("数据加载失败\n下拉重新加载");
                } else {
                    // An empty first page only shows a toast and returns, without changing what
                    // the view shows.
                    if (pageNum == 0 && result.JLList.size() == 0) {
                        view.showToast("暂无数据");
                        return;
                    }
                    // a short page past the first one is the last page
                    if (pageNum > 0 && result.JLList.size() < 10) {
                        afterSales.addAll(result.JLList);
                        view.showList(afterSales);
                        view.noMoreData();
                    } else {
                        // A first page of any size and any full later page advance pageNum: page 0
                        // with 3 rows gives pageNum 1 with load-more still enabled, and page 1
                        // with 10 rows gives pageNum 2.
                        pageNum++;
                        afterSales.addAll(result.JLList);
                        view.showList(afterSales);
                    }
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast("加载失败，请重试");
                view.showLoadTxt("数据加载失败\n下拉重新加载");
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_AFTER_SALE_LIST);
    }

    @Override
    public void stop() {
        // Cancels by the same URL tag that getDataFromNet attaches to its request.
        XHttp.cancelByTag(API.GET_AFTER_SALE_LIST);
    }

    @Override
    public void subItemClick(AfterSaleListResponse.JLListBean.IntroBean mTodoInfoChild) {
        if (mTodoInfoChild == null) {
            view.showToast("获取数据失败");
        } else {
            view.showDetail(mTodoInfoChild);
        }
    }

    @Override
    public void destroy() {

    }
}
