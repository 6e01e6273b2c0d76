/*
 * Drives the conversation list screen: it fetches pages from the server and falls back to the
 * local database when offline. Code is the page index; start and loadData reset it to 0, loadMore
 * increments it, and each request captures its value so the reply knows which page it answers. A
 * first page replaces the cached conversations of this presenter's Category and refreshes the
 * view, while later pages are only appended to the view. Category is "0" when from is 0 and "2"
 * otherwise.
 */
package com.selleto.communicate.group.chat_new.chat_list;

import android.content.Context;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

/**
 * @describe:消息会话列表presenter
 */

public class ConversationListPresenter extends ConversationListContract.Presenter {
    int userId;
    int from;

    Context context;

    String Category;

    String KeyWords;
    /**
     * Zero-based page index sent as the Code parameter, shared between the paging calls and the
     * reply callbacks.
     */
    int Code = 0;
    int PageSize = 20;

    public ConversationListPresenter(Context context, ConversationListContract.View view, int userId, int from) {
        super(view);
        this.userId = userId;
        this.from = from;
        this.context = context;
        Category = from == 0 ? "0" : "2";
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public void updateMessageInfo(int ChatId, String LatestNews, String LatestNewsDate) {
        ConversationService.updateMessageInfo(ChatId, LatestNews, LatestNewsDate);
    }

    @Override
    public void getMessageList() {
        RequestParams params = new RequestParams(API.GET_MESSAGE_LIST);
        params.addParameter("UserId", userId);
        params.addParameter("Category", Category);
        params.addParameter("KeyWords", KeyWords);
        // Captured here because Code can change before the reply arrives, for example if loadMore
        // or loadData runs again.
        final int page = Code;
        params.addParameter("Code", page);
        params.addParameter("PageSize", PageSize);

        XHttp.get(params, ConversationListResponse.class, new RequestCallBack<ConversationListResponse>() {
            @Override
            public void onSuccess(ConversationListResponse response) {
                if (response.status == 1) {
                    if (page == 0) {
                        for (int i = 0; i < response.datas.size(); i++) {
                            // Stamps the presenter's Category over whatever the reply carried,
                            // since the cache delete and later offline reads filter on this
                            // column.
                            response.datas.get(i).Category = Category;
                        }
                        ConversationService.refreshAndroidConversationList(response.datas, String.valueOf(userId), Category);
                        view.refreshList(response.datas);
                    } else {
                        view.loadMoreData(response.datas);
                    }

                } else {
                    // Rolls the page back only if no other call moved Code in the meantime. With
                    // Code at 2, loadMore sends page 3; if that fails, Code returns to 2, so the
                    // next loadMore asks for page 3 again. A failed first page leaves Code at 0.
                    if (page > 0 && Code == page) {
                        Code--;
                    }
                    view.showToast(response.msg);
                }

            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                if (page > 0 && Code == page) {
                    Code--;
                }
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the loading dialog and pull-to-refresh end
                // in either case.
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_MESSAGE_LIST);
    }

    @Override
    public void start() {
        Code = 0;
        if (NetUtils.isConnected(context)) {
            getMessageList();
        } else {
            // Offline, this shows the cached rows of this Category, which may be null if the query
            // failed.
            view.refreshList(ConversationService.getConversationList(Category));
            view.stopRefresh();
        }
    }

    @Override
    public void loadNetData() {
        // Reads only the local cache; no request is made.
        view.refreshList(ConversationService.getConversationList(Category));
    }

    @Override
    public void updateNewCount(int ChatId) {
        ConversationService.updateNewsNumber(ChatId);
    }

    @Override
    public void loadMore() {
        Code++;
        getMessageList();
    }

    @Override
    public void loadData() {
        Code = 0;
        if (NetUtils.isConnected(context)) {
            getMessageList();
        } else {
            view.refreshList(ConversationService.getConversationList(Category));
            // Unlike start, the offline path here also hides the loading dialog.
            view.hindLoadingDialog();
            view.stopRefresh();
        }
    }

    @Override
    public void destroy() {
    }
}
