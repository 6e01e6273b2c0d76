/*
 * Declares what the conversation list screen and its presenter offer each other. The presenter
 * replaces the list with the first page through refreshList, appends later pages through
 * loadMoreData and calls stopRefresh when a pull ends. It also stores a conversation's latest
 * message with its date, and clears one conversation's unread count by chat ID.
 */
package com.selleto.communicate.group.chat_new.chat_list;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 会话列表界面与其presenter之间的约定
 */
public class ConversationListContract {
    public interface View extends BaseView {
        /**
         * 用第一页（或本地缓存）替换列表，null 时保留当前列表
         */
        void refreshList(List<ConversationListResponse.DatasBean> data);

        /**
         * 追加下一页
         */
        void loadMoreData(List<ConversationListResponse.DatasBean> data);

        void stopRefresh();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 更新一个会话的最新消息
         */
        public abstract void updateMessageInfo(int ChatId, String LatestNews, String LatestNewsDate);

        public abstract void getMessageList();

        public abstract void loadNetData();

        /**
         * 清除一个会话的未读数
         */
        public abstract void updateNewCount(int ChatId);

        public abstract void loadMore();

        public abstract void loadData();
    }
}
