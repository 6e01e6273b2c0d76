/*
 * Runs one chat screen by pairing a per-conversation message cache (BaseChatSqlManager) with
 * server fetches, and always hands the view the full cached list after each merge. The
 * constructor's `from` value picks how start() begins and which request parameters getMsgById
 * sends (session id, target user id, or chat id). The fields `flag` and `lastChatId` are shared
 * between the caller that starts a fetch (loadData, loadMore, start) and the async callback that
 * handles it. Mode 1 fetches messages newer than the last cached one, mode 2 fetches older ones,
 * and a non-empty result resets the mode to 0. sendMessage posts a message, swaps the cached
 * entry's local ChatId for the server's id, and then refreshes through loadData.
 */
package com.selleto.communicate.group.chat_new;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.chat_new.chat_list.ConversationListResponse;
import com.selleto.communicate.group.chat_new.chat_list.ConversationService;
import com.selleto.lib.common.http.BaseBackResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class BaseChatPresenter extends BaseChatContract.Presenter {
    private Context context;
    /**
     * Used both as the cache key for every BaseChatSqlManager call and as the id sent by
     * getMsgById, so one presenter serves one conversation.
     */
    private int msgId; //groupid or singleId
    /**
     * Fixed at construction; start() and getMsgById switch on it, and it only takes effect for
     * values 0 to 3.
     */
    private int from;
    /**
     * getMsgById reads it to choose paging parameters, and its callback reads it to choose between
     * prepending and appending; it drops back to 0 only after a non-empty mode-1 or mode-2 result.
     */
    private int flag = 0; //0 默认编辑；1,下拉刷新；2，底部加载；
    /**
     * Holds the last snapshot read from the cache; methods replace it with a fresh list rather
     * than editing it in place.
     */
    List<MessageResponse.DatasBean> messageList = new ArrayList<>();
    /**
     * Used by start() to look up conversation details; after a successful paged fetch it is
     * overwritten with msgId.
     */
    private int chatSessionId;
    /**
     * Paging anchor: the newest cached ChatId for a refresh, or the oldest for loadMore; it stays
     * 0 until a non-empty cache sets it.
     */
    private int lastChatId;

    public BaseChatPresenter(Context context, BaseChatContract.View view, int from, int msgId, int chatSessionId) {
        super(view);
        this.context = context;
        this.from = from;
        this.msgId = msgId;
        this.chatSessionId = chatSessionId;
    }

    /**
     * Shows the cache first, then asks the server for anything after the newest cached message.
     * The cache refresh goes through the handler, so the view gets whatever `flag` is when that
     * message is handled.
     */
    @Override
    public void loadData() {
        getLocalMessageInfoList();
        flag = 1;
        // With an empty cache, lastChatId keeps its previous value (0 on first use), so the
        // request is anchored at 0.
        if (messageList.size() > 0) {
            lastChatId = messageList.get(messageList.size() - 1).getChatId();
        }
        getMsgById(msgId);
    }

    /**
     * Example: a cache holding ChatIds [40, 41, 42] gives lastChatId 40 and flag 2, so getMsgById
     * sends FistChatId=40 and the reply is prepended.
     */
    @Override
    public void loadMore() {
        messageList = BaseChatSqlManager.getMessageInfoList(context, msgId);
        // With an empty cache, neither flag nor lastChatId changes, so the request goes out in
        // whatever mode was already set.
        if (messageList != null && messageList.size() > 0) {
            flag = 2;
            lastChatId = messageList.get(0).getChatId();
        }
        getMsgById(msgId);
    }

    /**
     * Mode 0 shows only the cache. Modes 1 and 2 fetch right away with flag still at its current
     * value. Mode 3 first needs conversation details.
     */
    @Override
    public void start() {
        switch (from) {
            case 0:
                messageList = BaseChatSqlManager.getMessageInfoList(context, msgId);
                view.refreshData(messageList, 0, flag);
                break;
            case 1:
                getMsgById(msgId);
                break;
            case 2:
                getMsgById(msgId);
                break;
            case 3:
                ConversationListResponse.DatasBean conversationInfo = ConversationService.getConversationInfo(chatSessionId);
                // A locally known conversation supplies the title and goes through the normal
                // refresh. Otherwise the conversation list is fetched for msgId, and that fetch
                // loads the messages.
                if (conversationInfo != null) {
                    view.setTitle(conversationInfo.Title);
                    loadData();
                } else {
                    getMessageList(msgId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the conversation list, stores it, and then loads messages for the first conversation
     * returned.
     */
    @Override
    public void getMessageList(int chatSessionsId) {
        RequestParams requestParams = new RequestParams(API.GET_MESSAGE_LIST);
        requestParams.addParameter("UserId", UserHelper.getLastLoginUserId());
        requestParams.addParameter("ChatSessionsId", chatSessionsId);
        XHttp.get(requestParams, ConversationListResponse.class, new RequestCallBack<ConversationListResponse>() {

                    @Override
                    public void onSuccess(ConversationListResponse response) {

                        if (response.status == 1) {
                            if (response.datas != null) {
                                for (int i = 0; i < response.datas.size(); i++) {
                                    // Category is "1" when the user list has exactly one entry and
                                    // "2" otherwise, e.g. three users gives "2".
                                    response.datas.get(i).Category = response.datas.get(i).getUserList().size() == 1 ? "1" : "2";
                                }
                                ConversationService.saveAndroidConversation(response.datas);
                                if (response.datas.size() > 0) {
                                    // Because from is 3 on this path, getMsgById sends this
                                    // session id as the ChatId parameter.
                                    getMsgById(response.datas.get(0).ChatSessionsId);
                                }
                            }
                        } else {
                            view.showToast(response.msg);
                        }
                    }

                    @Override
                    public void onError(FailedReason failedReason, String msg) {
                        view.showToast(failedReason.toString());
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the loading dialog and refresh
                        // indicator are always cleared.
                        view.hindLoadingDialog();
                        view.stopRefresh();
                    }
                }, API.GET_MESSAGE_LIST
        );

    }

    /**
     * Changes only the cached copy; the view is not refreshed here.
     */
    @Override
    public void updateMessageStatus(int chatId, int sendStatus) {
        BaseChatSqlManager.updateMessageStatus(context, msgId, chatId, sendStatus);
    }

    /**
     * The id goes into a different parameter depending on `from`, and the paging anchor depends on
     * `flag`.
     */
    private void getMsgById(int id) {
        //根据类型获取消息列表
        final RequestParams params = new RequestParams(API.GET_MESSAGE_DETAILS_LIST);
        params.addParameter("UserId", WscHelper.getUser().userId);
        switch (from) {
            case 0:
            case 2:
                if (from == 0) {
                    params.addParameter("ChatSessionsId", id);
                } else {
                    params.addParameter("targetUserId", id);
                }
                // For modes 0 and 2, a flag of 2 asks for messages before lastChatId; any other
                // flag asks for messages after it.
                if (flag == 2) {
                    params.addParameter("FistChatId", lastChatId);
                } else {
                    params.addParameter("LastChatId", lastChatId);
                }
                break;
            case 1:
                params.addParameter("ChatSessionsId", id);
                // Mode 1 sends an anchor only during a refresh. Mode 3 never sends one.
                if (flag == 1) {
                    params.addParameter("StartChatId", lastChatId);
                }
                break;
            case 3:
                params.addParameter("ChatId", id);
                break;
        }
        XHttp.get(params, MessageResponse.class, new RequestCallBack<MessageResponse>() {
                    @Override
                    public void onSuccess(MessageResponse messageResponse) {
                        if (messageResponse == null || messageResponse.datas == null) return;
                        // An empty batch in mode 1 or 2 changes nothing, and flag stays as it is.
                        if (flag == 1 || flag == 2) {
                            if (messageResponse.datas != null && messageResponse.datas.size() > 0) {
                                for (int i = 0; i < messageResponse.datas.size(); i++) {
                                    // isSelf is 0 when the sender matches the logged-in user and 1
                                    // otherwise. Every fetched item counts as sent (status 2).
                                    messageResponse.datas.get(i).isSelf = WscHelper.getUser().userId == messageResponse.datas.get(i).UserId ? 0 : 1;
                                    messageResponse.datas.get(i).sendStatus = 2;
                                }
                                // Passing flag == 2 prepends older pages; otherwise the batch is
                                // appended. ChatIds already in the cache are skipped either way.
                                BaseChatSqlManager.saveLastMessageList(context, msgId, messageResponse.datas, flag == 2);
                                // The view gets the whole re-read cache plus the number of fetched
                                // items, which can be more than were actually added.
                                view.refreshData(BaseChatSqlManager.getMessageInfoList(context, msgId), messageResponse.datas.size(), flag);
                                // Marks this conversation as the current one in the presenter, the
                                // activity's static field and WscHelper.
                                chatSessionId = msgId;
                                BaseChatActivity.chatId = msgId;
                                WscHelper.currentChatGroupId = msgId;
                                flag = 0;
                            }
                        } else {
                            // In mode 0 the batch is stored and shown as received, appended
                            // because flag is not 2.
                            BaseChatSqlManager.saveLastMessageList(context, msgId, messageResponse.datas, flag == 2);
                            view.refreshData(BaseChatSqlManager.getMessageInfoList(context, msgId), messageResponse.datas.size(), flag);
                        }
                    }

                    @Override
                    public void onError(FailedReason failedReason, String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.stopRefresh();
                    }
                }, API.GET_MESSAGE_DETAILS_LIST
        );
    }

    /**
     * The refresh is posted as message 11 rather than called directly, so the view update happens
     * on the handler's looper.
     */
    @Override
    public void getLocalMessageInfoList() {
        messageList = BaseChatSqlManager.getMessageInfoList(context, msgId);
        handler.sendEmptyMessage(11);
    }

    @Override
    public void saveMessage(MessageResponse.DatasBean bean) {
        BaseChatSqlManager.saveLastMessage(context, msgId, bean);
    }

    /**
     * Edits the given list in place with the same isSelf and sendStatus marking as the fetch
     * callback, and returns that same list.
     */
    public List<MessageResponse.DatasBean> updateMessageInfo(List<MessageResponse.DatasBean> datasBeen) {

        for (int i = 0; i < datasBeen.size(); i++) {
            datasBeen.get(i).isSelf = WscHelper.getUser().userId == datasBeen.get(i).UserId ? 0 : 1;
            datasBeen.get(i).sendStatus = 2;
        }
        return datasBeen;
    }

    @Override
    public void sendMessage(final MessageResponse.SendMessageInfo sendMessageInfo) {
        final RequestParams requestParams = new RequestParams(API.POST_SEND_MESSAGE);
        requestParams.addParameter("userId", sendMessageInfo.userId);
        requestParams.addParameter("content", sendMessageInfo.content);
        requestParams.addParameter("targetUserId", sendMessageInfo.targetUserId);
        requestParams.addParameter("chatSessionsId", sendMessageInfo.chatSessionsId);
        // File paths are uploaded as multipart body parts, and only when a path is set.
        if (sendMessageInfo.Mp3File != null) {
            requestParams.addBodyParameter("Mp3File", new File(sendMessageInfo.Mp3File));
        }
        if (sendMessageInfo.MP3Words != null) {
            requestParams.addParameter("MP3Words", sendMessageInfo.MP3Words);
        }
        if (!StringUtils.isEmpty(sendMessageInfo.duration + "")) {
            requestParams.addParameter("duration", sendMessageInfo.duration);
        }
        if (sendMessageInfo.ImgFile != null) {
            requestParams.addBodyParameter("ImgFile", new File(sendMessageInfo.ImgFile));
        }
        XHttp.post(requestParams, BaseBackResponse.class, new RequestCallBack<BaseBackResponse>() {
            @Override
            public void onSuccess(BaseBackResponse baseBackResponse) {
                // On success, datas holds the server's id for the message. The cached entry under
                // the local ChatId is renamed to it, and loadData then pulls any newer messages.
                if (baseBackResponse.status == 1) {
                    BaseChatSqlManager.updateMessage(context, msgId, sendMessageInfo.ChatId, baseBackResponse.datas);
                    view.updateMessageStatus(sendMessageInfo.ChatId, baseBackResponse.datas, 2);
                    loadData();
                } else {
                    // A server-side failure takes the same path as a network error, so the user
                    // sees the server's msg.
                    onError(FailedReason.SERVER_REPROT_ERROR, baseBackResponse.msg);
                }

            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                view.showToast(msg);
                // The failed message (still under its local ChatId) is marked with status 3.
                view.updateMessageStatus(sendMessageInfo.ChatId, sendMessageInfo.ChatId, 3);
            }

            @Override
            public void onFinish() {
                view.stopRefresh();
            }
        });
    }

    @Override
    public void destroy() {

    }

    /**
     * Handles only message 11, pushing the current snapshot with a new-item count of 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    view.refreshData(messageList, 0, flag);
                    break;
            }
        }
    };

}
