/*
 * Stores each conversation's message list in SharedPreferences as one Gson-serialized
 * MessageResponse under the key "ChatSessionsId=<id>_key". Every change reads the whole list,
 * edits it, and writes the whole list back. The methods are static synchronized, so these
 * read-modify-write cycles do not overlap with each other. List order is display order: older
 * pages are prepended, newer messages appended, and batches are de-duplicated by ChatId against
 * what is already stored.
 */
package com.selleto.communicate.group.chat_new;

import android.content.Context;

import com.selleto.communicate.db.WscDbHelper;
import com.selleto.lib.common.db.SharedPreferencesHelp;
import com.selleto.lib.common.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseChatSqlManager extends WscDbHelper {
    private static Gson mGson = new Gson();


    /**
     * 获取群聊和单聊store对话列表
     */
    public static synchronized List<MessageResponse.DatasBean> getMessageInfoList(Context context, int id) {
        List<MessageResponse.DatasBean> result = new ArrayList<>();
        SharedPreferencesHelp mSharedPreferencesHelp = SharedPreferencesHelp.getInstance(context);
        String strJson = mSharedPreferencesHelp.getValue("ChatSessionsId=" + id + "_key", "");
        if (!StringUtils.isEmpty(strJson)) {
            MessageResponse response = mGson.fromJson(strJson, MessageResponse.class);
            result.addAll(response.getDatas());
        }
        return result;
    }

    public static synchronized void deleteMessageInfo(Context mContext, int id) {
        SharedPreferencesHelp mSharedPreferencesHelp = SharedPreferencesHelp.getInstance(mContext);
        mSharedPreferencesHelp.remove("ChatSessionsId=" + id + "_key");
    }

    /**
     * Renames every entry whose ChatId equals oldId, and writes the list back even when nothing
     * matched.
     */
    public static synchronized void updateMessage(Context context, int id, int oldId, int newId) {
        List<MessageResponse.DatasBean> messageInfoList = getMessageInfoList(context, id);
        if (messageInfoList != null && messageInfoList.size() > 0) {
            for (MessageResponse.DatasBean datasBean : messageInfoList) {
                if (datasBean.getChatId() == oldId) {
                    datasBean.setChatId(newId);
                }
            }
        }
        saveMessageInfo(context, id, messageInfoList);

    }

    public static synchronized void updateMessageStatus(Context context, int id, int chatId, int sendStatus) {
        List<MessageResponse.DatasBean> messageInfoList = getMessageInfoList(context, id);
        if (messageInfoList != null && messageInfoList.size() > 0) {
            for (MessageResponse.DatasBean datasBean : messageInfoList) {
                if (datasBean.getChatId() == chatId) {
                    datasBean.setSendStatus(sendStatus);
                }
            }
        }
        saveMessageInfo(context, id, messageInfoList);

    }

    /**
     * Appends without checking for a duplicate ChatId.
     */
    public static synchronized void saveLastMessage(Context context, int id, MessageResponse.DatasBean message) {
        final List<MessageResponse.DatasBean> messageInfoList = getMessageInfoList(context, id);
        messageInfoList.add(message);

        saveMessageInfo(context, id, messageInfoList);
    }

    /**
     * isLast true puts the new items at the head. Example: cache [5,6,7] plus batch [3,4,5] with
     * isLast gives [3,4,5,6,7], since 5 is dropped as already present.
     */
    public static synchronized void saveLastMessageList(Context context, int id, List<MessageResponse.DatasBean> messageList, boolean isLast) {
        final List<MessageResponse.DatasBean> messageInfoList = getMessageInfoList(context, id);
        if (isLast) {//头部
            messageInfoList.addAll(0, getNeedAddOpenidList(messageInfoList, messageList));
        } else {
            messageInfoList.addAll(getNeedAddOpenidList(messageInfoList, messageList));
        }
        saveMessageInfo(context, id, messageInfoList);
    }

    /**
     * Returns the items of moreList whose ChatId is not in allList, compared as strings. With an
     * empty cache it returns moreList itself, including any duplicates inside it.
     */
    private static List<MessageResponse.DatasBean> getNeedAddOpenidList(List<MessageResponse.DatasBean> allList, List<MessageResponse.DatasBean> moreList) {
        List<MessageResponse.DatasBean> result = new ArrayList<>();
        if (allList == null || allList.isEmpty()) {
            return moreList;
        }
        Map<String, MessageResponse.DatasBean> map = new HashMap<>();
        for (MessageResponse.DatasBean bean : allList) {
            map.put(bean.getChatId() + "", bean);
        }
        for (MessageResponse.DatasBean bean : moreList) {
            if (!map.containsKey(bean.getChatId() + "")) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Overwrites the whole stored entry for this id.
     */
    public static synchronized void saveMessageInfo(Context context, int id, List<MessageResponse.DatasBean> messageList) {
        MessageResponse response = new MessageResponse();
        response.setDatas(messageList);
        String strJson = mGson.toJson(response);
        SharedPreferencesHelp mSharedPreferencesHelp = SharedPreferencesHelp.getInstance(context);
        mSharedPreferencesHelp.setValue("ChatSessionsId=" + id + "_key", strJson);
    }

}
