/*
 * Loads training news from the training-list API one page at a time and collects the items in
 * newsList. start creates the list and fetches the first page. refreshList clears the list and
 * starts again from page 0, and loadMore asks for the current pageNum. Each request gets a
 * sequence number, and a success callback for anything but the latest request is ignored. The same
 * API tag is used for every request, so stop and destroy cancel them all.
 */
package com.selleto.app.juelaotou.modules.found.me.training.list;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class TrainingListPresenter extends TrainingListContract.Presenter {
    /**
     * Next page to request. It starts at 0 and advances only when a full page is appended to newsList.
     */
    private int pageNum;
    private ArrayList<TrainingListResponse.NewsListBean> newsList;
    /**
     * Goes up by one for each request. For example, if a load-more gets 3 and a refresh fired
     * before its answer gets 4, then the answer for 3 is dropped.
     */
    private int requestSeq;

    public TrainingListPresenter(TrainingListContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        // newsList only exists after start, so refreshList and loadMore must not be called before
        // it.
        newsList = new ArrayList<>();
        refreshList();
    }

    @Override
    public void destroy() {
        // Cancels by the tag passed as the last argument to XHttp.get, which covers any request
        // still pending.
        XHttp.cancelByTag(API.GET_TRAINING_LIST);
    }

    @Override
    public void refreshList() {
        pageNum = 0;
        newsList.clear();
        getDataFromNet(pageNum);
    }

    @Override
    public void loadMore() {
        getDataFromNet(pageNum);
    }

    private void getDataFromNet(int page) {
        final int seq = ++requestSeq;
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_TRAINING_LIST);
        // The page index is sent under the "code" parameter, next to a fixed "typeid".
        params.addParameter("typeid", 2);
        params.addParameter("code", page);
        XHttp.get(params, TrainingListResponse.class, new RequestCallBack<TrainingListResponse>() {
            @Override
            public void onSuccess(TrainingListResponse response) {
                // Drops a stale success so an older page cannot overwrite a newer refresh.
                if (seq != requestSeq) {
                    return;
                }
                if (null == response) {
                    view.showToast("获取数据失败");
                    view.showLoadTxt("数据加载失败\n下拉重新加载");
                } else if (pageNum == 0 && response.NewsList.size() == 0) {
                    view.showList(newsList);
                    view.showToast("暂无数据");
                } else if (pageNum > 0 && response.NewsList.size() < 10) {
                    newsList.addAll(response.NewsList);
                    view.showList(newsList);
                    view.noMoreData();
                } else {
                    // Every other non-empty result advances the page. For example, page 0 with 4
                    // or with 10 items both set pageNum to 1.
                    pageNum++;
                    newsList.addAll(response.NewsList);
                    view.showList(newsList);
                }
            }

            @Override
            public void onError(FailedReason reason, String result) {
                // Any failure shows the empty-state message, and pull down stays available to
                // retry from page 0.
                view.showToast("加载失败，请重试");
                view.showLoadTxt("数据加载失败\n下拉重新加载");
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog opened when the request started.
                view.hindLoadingDialog();
            }
        }, API.GET_TRAINING_LIST);
    }

    @Override
    public void stop() {
        XHttp.cancelByTag(API.GET_TRAINING_LIST);
    }
}
