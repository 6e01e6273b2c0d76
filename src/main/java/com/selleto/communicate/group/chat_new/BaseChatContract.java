/*
 * Declares what the chat screen and its presenter offer each other. The presenter pages messages
 * in both directions, reads the local cache, and saves and sends messages. It reports back through
 * refreshData, the title, toasts and stopRefresh. When a send ends, the presenter passes both the
 * local and the server message IDs so the view can find the row it already shows.
 */
package com.selleto.communicate.group.chat_new;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 会话聊天界面与其presenter之间的约定
 */
public class BaseChatContract {
    public interface View extends BaseView {
        /**
         * 显示消息列表
         *
         * @param totalCount  本次加载到的条数
         * @param refreshType 0 默认，1 加载新消息，2 加载更早的消息
         */
        void refreshData(List<MessageResponse.DatasBean> list, int totalCount, int refreshType);

        void setTitle(String title);

        void showMessage(String message);

        void stopRefresh();

        /**
         * 发送结束后更新消息：本地ID换成服务器ID，并设置发送状态（2 成功，3 失败）
         */
        void updateMessageStatus(int oldMessageId, int newMessageId, int sendStatus);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 加载新消息
         */
        public abstract void loadData();

        /**
         * 加载更早的消息
         */
        public abstract void loadMore();

        /**
         * 获取会话信息
         */
        public abstract void getMessageList(int chatSessionsId);

        /**
         * The presenter's status update takes only the chat ID and the status, unlike the view
         * method of the same name, which also swaps the old ID for a new one.
         */
        public abstract void updateMessageStatus(int chatId, int sendStatus);

        /**
         * 显示本地缓存的消息
         */
        public abstract void getLocalMessageInfoList();

        public abstract void saveMessage(MessageResponse.DatasBean bean);

        public abstract void sendMessage(MessageResponse.SendMessageInfo sendMessageInfo);
    }
}
