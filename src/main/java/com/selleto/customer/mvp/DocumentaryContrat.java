/*
 * Contract for the follow-up detail page, which shows customer info, stage progress and a chat.
 * Each kind of data has a local and a network call, for example loadLocalData and loadNetData, or
 * refreshLocalChatMessage and refreshNetChatMessage. Older messages are paged in from the oldest
 * message already shown. No load takes a customer id, so setDocumentaryId must run first. A sent
 * message is kept locally first, and refreshChatMessage then swaps that copy for the server's
 * version; sendMsgToService retries an existing local message.
 */
package com.selleto.customer.mvp;

import android.content.Intent;

import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.bean.CustomerDetailDataBean;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.HashMap;
import java.util.List;

/**
 * 跟单详情页（客户信息、阶段和跟单对话）和它的 presenter
 */
public class DocumentaryContrat {

    public interface View extends BaseView {
        //客户信息，null 时显示空页面
        void refreshData(CustomerDetailDataBean info);

        //刷新对话列表
        void refreshChatMessageData(List<ChatMessage> chatMessageList);

        //本地加载更早的消息
        void loadMoreLocalChatMessageData(List<ChatMessage> chatMessageList, int chatId);

        //网络加载更早的消息
        void loadMoreNetChatMessageData(List<ChatMessage> chatMessageList);

        //发送成功：用服务器的消息替换本地发件箱的那条
        void refreshChatMessage(ChatMessage oldMessage, ChatMessage newMessage);

        //修改阶段失败
        void setProgressFaild();

        //进场施工：去创建工地
        void createSite();

        void modifyManYiDu(String manyidu);

        //置顶/取消置顶完成
        void setToTheForntFinish(String msg, int type);

        void startIntent(Intent intent);

        void stopRefresh();

        void showMessage(String str);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        //0 只看自己的本地记录，1 跳过本地缓存
        public abstract void setOperate(int isOperate);

        public abstract void refreshLocalChatMessage();

        public abstract void refreshNetChatMessage(int chatId);

        /**
         * The oldest shown message's id and creation date together mark where the next local page
         * starts.
         */
        public abstract void loadMoreLocalChatMessage(int firstChatID, String createDate);

        public abstract void loadMoreNetChatMessage(int firstChatId);

        public abstract void toQQ(String qq);

        public abstract void loadNetData();

        public abstract void loadLocalData();

        /**
         * The map carries the request fields, and position identifies the stage it concerns.
         */
        public abstract void updateProgress(HashMap<String, Object> hashMap, int position);

        public abstract void modifyManYiDu(String manyidu, String intro);

        public abstract void setDocumentaryId(String customer_id);

        //先存入本地发件箱再发送
        public abstract void sendMessageToService(ChatMessage chatMessage);

        //重发
        public abstract void sendMsgToService(ChatMessage localChatMessage);

        /**
         * IsTop chooses between pinning and unpinning; setToTheForntFinish reports the result with
         * a type.
         */
        public abstract void SetToTheFront(int customer_id, int IsTop);

        public abstract void CancelSchedule(String chatId, String fine);
    }
}
