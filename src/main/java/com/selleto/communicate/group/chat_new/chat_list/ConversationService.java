/*
 * Keeps the local conversation cache in the database and updates it from the server. Conversations
 * live in ChatData and their members in ChatUserList, joined by ChatSessionsId. A list save links
 * members to their conversation before writing them, and each read by id loads the members back
 * into UserList. A full refresh deletes all rows of one Category and saves the new ones, while
 * getMessageList fetches a single conversation, saves it and posts an EventNewConversation on
 * EventBus. Database errors are caught and printed, so callers get null or partial data instead of
 * an exception.
 */
package com.selleto.communicate.group.chat_new.chat_list;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.push.EventNewConversation;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class ConversationService {

    /**
     * Delete then save: rows of this Category that the new list no longer contains are dropped,
     * and rows of other categories are left alone.
     */
    public static void refreshAndroidConversationList(List<ConversationListResponse.DatasBean> datas, String userId, String category) {
        deleteAndroidConversationList(userId, category);
        saveAndroidConversation(datas);
    }

    public static void updateMessageInfo(int chatId, String latestNews, String latestNewsDate) {
        // Does nothing when the chat isn't cached yet; only the text and date of the latest
        // message change.
        ConversationListResponse.DatasBean datasBean = getMessageInfoById(chatId);
        if (datasBean == null) {
            return;
        }
        datasBean.LatestNews = latestNews;
        datasBean.LatestNewsDate = latestNewsDate;
        saveOrUpdateMessageInfo(datasBean);
    }

    public static void getMessageList(int chatId) {

        RequestParams params = new RequestParams(API.GET_MESSAGE_LIST);
        // Asks the list endpoint for one session, by ChatSessionsId, for the logged-in user.
        params.addParameter("UserId", WscHelper.getUser().userId);
        params.addParameter("ChatSessionsId", chatId);

        XHttp.get(params, ConversationListResponse.class, new RequestCallBack<ConversationListResponse>() {
            @Override
            public void onSuccess(ConversationListResponse response) {
                if (response.status == 1 && !response.datas.isEmpty()) {
                    // Category is "2" when the fetched conversation is a group ("2" in the reply),
                    // otherwise "1".
                    String category = "1";
                    if ("2".equals(response.datas.get(0).Category)) {
                        category = "2";
                    }
                    for (int i = 0; i < response.datas.size(); i++) {
                        response.datas.get(i).Category = category;
                    }
                    // Only the first row is saved and posted; an empty datas list is skipped.
                    // Errors are ignored silently.
                    ConversationService.saveOrUpdateMessageInfo(response.datas.get(0));
                    EventBus.getDefault().post(new EventNewConversation(response.datas.get(0)));
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {

            }

            @Override
            public void onFinish() {

            }
        }, API.GET_MESSAGE_LIST);

    }

    public static void saveOrUpdateMessageInfo(ConversationListResponse.DatasBean datasBean) {
        try {

            DBHelper.db.saveOrUpdate(datasBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public static void saveAndroidConversation(List<ConversationListResponse.DatasBean> datas) {

        // Member rows are saved before the conversations, and both are inside one try, so a
        // DbException stops the remaining saves. A null UserList is skipped.
        try {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).UserList != null) {
                    for (int j = 0; j < datas.get(i).UserList.size(); j++) {
                        // Links each member to its conversation, so members of session 15 get
                        // ChatSessionsId 15, which getConversationPersonList filters on.
                        datas.get(i).UserList.get(j).ChatSessionsId = datas.get(i).ChatSessionsId;
                    }
                    DBHelper.db.saveOrUpdate(datas.get(i).UserList);
                }
            }

            DBHelper.db.saveOrUpdate(datas);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void updateNewsNumber(int chatId) {
        try {
            // Clears the unread count; a missing row is ignored.
            ConversationListResponse.DatasBean datasBean = DBHelper.db.selector(ConversationListResponse.DatasBean.class).where("ChatSessionsId", "=", chatId).findFirst();
            if (datasBean != null) {
                datasBean.NewsNumber = 0;
                DBHelper.db.update(datasBean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public static void deleteAndroidConversationList(String userId, String category) {
        try {
            // Removes every ChatData row with this Category; member rows in ChatUserList are not
            // touched here.
            DBHelper.db.delete(ConversationListResponse.DatasBean.class, WhereBuilder.b("Category", "=", category));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按会话ID读取会话及其成员
     */
    public static ConversationListResponse.DatasBean getMessageInfoById(int chatId) {
        ConversationListResponse.DatasBean datasBean = null;
        try {
            // Null if no row exists or the query throws; UserList is null if the member query
            // throws.
            datasBean = DBHelper.db.selector(ConversationListResponse.DatasBean.class).where("ChatSessionsId", "=", chatId).findFirst();
            if (datasBean == null) {
                return null;
            }
            datasBean.UserList = getConversationPersonList(chatId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return datasBean;
    }


    public static List<ConversationListResponse.DatasBean> getConversationList(String category) {

        List<ConversationListResponse.DatasBean> datas = null;
        try {
            // Returns null when the query throws.
            datas = DBHelper.db.selector(ConversationListResponse.DatasBean.class).where("Category", "=", category).findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return datas;
    }


    public static ConversationListResponse.DatasBean getConversationInfo(int chatId) {
        ConversationListResponse.DatasBean datas = null;
        try {
            // Same lookup as getMessageInfoById: the conversation with its members, or null.
            datas = DBHelper.db.selector(ConversationListResponse.DatasBean.class).where("ChatSessionsId", "=", chatId).findFirst();
            if (datas == null) {
                return null;
            }
            datas.UserList = getConversationPersonList(datas.ChatSessionsId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return datas;
    }


    public static List<ConversationListResponse.DatasBean.UserListBean> getConversationPersonList(int chatId) {

        List<ConversationListResponse.DatasBean.UserListBean> datas = null;
        try {
            // All members stored with this ChatSessionsId; null when the query throws.
            datas = DBHelper.db.selector(ConversationListResponse.DatasBean.UserListBean.class).where("ChatSessionsId", "=", chatId).findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return datas;
    }
}
