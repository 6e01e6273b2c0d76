/*
 * Wraps the chat HTTP endpoints behind a shared instance: each method builds xUtils RequestParams,
 * fires an XHttp GET or POST, and reports back through one of four listener interfaces. The three
 * message loaders use GET and send the current user's id from WscHelper; sends, edits and ratings
 * use POST. A response counts as success only when its status is 1, or for the permission check
 * when datas is 1. Anything else goes to onFailed with the server's msg, and transport errors go
 * to onFailed with error text. The onFinish bodies are empty, and no call order between methods is
 * required.
 */
package com.selleto.communicate.remote;

import android.util.Log;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.communicate.group.chat.SendMessageResult;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DeviceUtil;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;

import java.io.File;
import java.util.List;

import org.xutils.http.RequestParams;

public class WscChatService {
    public final static int PAGE_SIZE = 10;

    private String TAG = WscChatService.class.getSimpleName();
    private static WscChatService sInstence;

    /**
     * Created on the first call; the constructor is public, so separate instances can still be
     * made.
     */
    public static WscChatService getInstance() {
        if (sInstence == null) {
            sInstence = new WscChatService();
        }
        return sInstence;
    }

    public WscChatService() {
    }

    /**
     * Callback for loadMsgById, receiving the single parsed message or a failure text.
     */
    public interface OnSyncMsgListener {
        void onSuccess(MessageResponse.WscMessage message);

        void onFailed(String msg);
    }

    /**
     * Callback for loadRoamMsg and loadRoamFirstMsg, receiving the server's message list.
     */
    public interface OnLoadRoamMsgListener {
        void onSuccess(List<MessageResponse.WscMessage> messages);

        void onFailed(String msg);
    }

    /**
     * Callback for dealMessage, assessMessage and checkPermissionForEvaluation; success carries no
     * data.
     */
    public interface OnDealMsgListener {
        void onSuccess();

        void onFailed(String msg);
    }

    /**
     * Callback for sendMessage and sendDesignerMessage; success carries the msgId returned by the
     * server.
     */
    public interface OnSendMsgListener {
        void onSuccess(int msgId);

        void onFailed(String msg);
    }

    /**
     * Fetches one message by id, sending msgId as adultsId together with the current user id. The
     * listener gets result.message only when status is 1 and the message is non-null; otherwise it
     * gets result.msg.
     */
    public void loadMsgById(int msgId, final OnSyncMsgListener onSyncMsgListener) {
        RequestParams params = new RequestParams(API.GET_WSC_MSG_BY_ID);
        params.addParameter("adultsId", msgId);
        params.addParameter("userid", WscHelper.getUser().userId);
        CL.e(TAG, "msgId===" + msgId + ",userid===" + WscHelper.getUser().userId + "," +
                "请求的链接===" + params.toString());
        XHttp.get(params, MessageResponse.class, new RequestCallBack<MessageResponse>() {
            @Override
            public void onSuccess(MessageResponse result) {
                // The debug log checks result.message for null itself, because this line runs
                // before the status check.
                Log.e(TAG, "result.status===" + result.status
                        + ",result.message===" + (result.message != null ? result.message.getType() : null)
                        + ",result.message.info===" + (result.message != null ? result.message.Intro : null));
                if (result.status == 1 && result.message != null) {
                    onSyncMsgListener.onSuccess(result.message);
                } else {
                    onSyncMsgListener.onFailed(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String throwable) {
                // Transport failures report the FailedReason's text, not the throwable string.
                onSyncMsgListener.onFailed(reason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_WSC_MSG_BY_ID);
    }

    /**
     * Loads a batch of messages for a group: msgId goes out as the AdultsId string, groupId as
     * jjid, isOperate as 1 or 0, and codetype is always 10. A status-1 response with a non-null
     * messages list goes to onSuccess; anything else goes to onFailed.
     */
    public void loadRoamMsg(int groupId, String msgId, boolean isOperate, final int classId, final OnLoadRoamMsgListener onLoadRoamMsgListener) {
        RequestParams params = new RequestParams(API.GET_WSC_MSG_LIST);
        params.addParameter("AdultsId", msgId);
        params.addParameter("userid", WscHelper.getUser().userId);
        params.addParameter("jjid", groupId);
        params.addParameter("codetype", 10);
        params.addParameter("isOperate", isOperate ? 1 : 0);
        params.addParameter("classId", classId);
        CL.e("BaseC", "=======进来获取一次数据=======" + params.toString());
        XHttp.get(params, MessageResponse.class, new RequestCallBack<MessageResponse>() {
            @Override
            public void onSuccess(MessageResponse result) {
                if (result.status == 1 && result.messages != null) {
                    onLoadRoamMsgListener.onSuccess(result.messages);
                } else {
                    onLoadRoamMsgListener.onFailed(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String throwable) {
                onLoadRoamMsgListener.onFailed(reason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_WSC_MSG_LIST);
    }

    /**
     * Same request and result handling as loadRoamMsg, plus two extra fields: LastAdultsId, set to
     * the same msgId as AdultsId, and Identification, taken from DeviceUtil.getUUID for the app
     * context.
     */
    public void loadRoamFirstMsg(int groupId, String msgId, boolean isOperate, final int classId, final OnLoadRoamMsgListener onLoadRoamMsgListener) {
        RequestParams params = new RequestParams(API.GET_WSC_MSG_LIST);
        params.addParameter("AdultsId", msgId);
        params.addParameter("LastAdultsId", msgId);
        params.addParameter("userid", WscHelper.getUser().userId);
        params.addParameter("jjid", groupId);
        params.addParameter("codetype", 10);
        params.addParameter("isOperate", isOperate ? 1 : 0);
        params.addParameter("Identification", DeviceUtil.getUUID(BaseAPP.app));
        params.addParameter("classId", classId);
        CL.e("BaseC", "=======进来获取一次数据=======" + params.toString());
        XHttp.get(params, MessageResponse.class, new RequestCallBack<MessageResponse>() {
            @Override
            public void onSuccess(MessageResponse result) {
                if (result.status == 1 && result.messages != null) {
                    onLoadRoamMsgListener.onSuccess(result.messages);
                } else {
                    onLoadRoamMsgListener.onFailed(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String throwable) {
                onLoadRoamMsgListener.onFailed(reason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_WSC_MSG_LIST);
    }

    /**
     * Posts a new message to the group in msg.groupId. UserId, JJId and Intro are always sent,
     * while the optional fields below are added only when non-empty, so absent values are left out
     * rather than sent blank.
     */
    public void sendMessage(MessageResponse.WscMessage msg, final OnSendMsgListener onSendMsgListener) {
        RequestParams params = new RequestParams(API.SEND_WSC_MSG);
        params.addParameter("UserId", WscHelper.getUser().userId);//当前用户ID
        params.addParameter("JJId", msg.groupId);
        params.addParameter("Intro", msg.Intro);
        if (!StringUtils.isEmpty(msg.AboutUserId)) {
            params.addParameter("AboutUserId", msg.AboutUserId);//@功能的用户ID
        }
        if (!StringUtils.isEmpty(msg.parentID)) {
            params.addParameter("parentID", msg.parentID);
        }
        if (!StringUtils.isEmpty(msg.MP3Words)) {
            params.addParameter("MP3Words", msg.MP3Words);
        }
        if (!StringUtils.isEmpty(msg.Duration)) {
            params.addParameter("Duration", msg.Duration);
        }

        // MP3Url is not sent as given: the value posted is what StringUtils.encodeBase64File
        // returns for that path.
        if (!StringUtils.isEmpty(msg.MP3Url)) {
            params.addParameter("MP3Url", StringUtils.encodeBase64File(msg.MP3Url));
        }
        //面板参数，仅在有面板类型Id时传递
        if (msg.panelTypeId > 0) {
            params.addParameter("AdultsClassId", msg.panelTypeId);
            params.addParameter("Intro1", msg.Intro1);
            if (!RuleUtils.isEmptyList(msg.imgList)) {
                for (String filePath : msg.imgList) {
                    // Each image path becomes its own multipart body part under the same name
                    // file, so three paths yield three file parts.
                    params.addBodyParameter("file", new File(filePath));
                }
            }
            // tsID carries fineUserIds unchanged, while ComplaintUserIds gets the same ids with
            // every '-' turned into ','. For example, 12-34-56 becomes 12,34,56, and a null value
            // is sent as an empty string.
            params.addParameter("tsID", msg.fineUserIds);
            params.addParameter("ComplaintUserIds", msg.fineUserIds != null ? (msg.fineUserIds.contains("-") ? msg.fineUserIds.replace("-", ",") : msg.fineUserIds) : "");
        }
        // Type 5 has already passed the panelTypeId > 0 block above, so it gets the panel fields
        // plus pass set to 0.
        if (5 == msg.panelTypeId) {
            params.addParameter("pass", 0);
        }
        params.addParameter("apikey", "YOUR_API_KEY");
        XHttp.post(params, SendMessageResult.class, new RequestCallBack<SendMessageResult>() {
            @Override
            public void onSuccess(SendMessageResult result) {
                Log.e(TAG, "发送服务端onSuccess=====" + result.status);
                // Only status 1 counts as sent, and the caller then receives the msgId from the
                // result.
                if (result.status == 1) {
                    onSendMsgListener.onSuccess(result.msgId);
                } else {
                    onSendMsgListener.onFailed(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorInfo) {
                onSendMsgListener.onFailed(reason.toString());
                Log.e(TAG, "发送服务端onError=====" + reason.toString() + ",errorInfo=====" + errorInfo);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts msg.strJson and msg.isOpen for the group msg.groupId, together with the current user
     * id, to the UPDATE_CAREFUL endpoint. Result handling matches sendMessage, including onSuccess
     * receiving result.msgId.
     */
    public void sendDesignerMessage(MessageResponse.WscMessage msg, final OnSendMsgListener onSendMsgListener) {
        CL.e(TAG, "在这里将注意事项消息发送给服务端====message.Intro==" + msg.Intro + ",type==" + msg.getType());
        RequestParams params = new RequestParams(API.UPDATE_CAREFUL);
        params.addParameter("userId", WscHelper.getUser().userId);//当前用户ID
        params.addParameter("jjid", msg.groupId);
        params.addParameter("strJson", msg.strJson);
        params.addParameter("isOpen", msg.isOpen);

        params.addParameter("apikey", "YOUR_API_KEY");
        XHttp.post(params, SendMessageResult.class, new RequestCallBack<SendMessageResult>() {
            @Override
            public void onSuccess(SendMessageResult result) {
                Log.e(TAG, "发送服务端onSuccess=====" + result.status);
                if (result.status == 1) {
                    onSendMsgListener.onSuccess(result.msgId);
                } else {
                    onSendMsgListener.onFailed(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorInfo) {
                onSendMsgListener.onFailed(reason.toString());
                Log.e(TAG, "发送服务端onError=====" + reason.toString() + ",errorInfo=====" + errorInfo);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts an edit of type chuli for the message, identified by msg.msgId sent as AdultsId.
     * Server rejections and transport errors both reach onFailed as a fixed failure prompt
     * followed by the cause in brackets, either the server msg or the FailedReason text.
     */
    public void dealMessage(MessageResponse.WscMessage msg, final OnDealMsgListener onDealMsgListener) {
        RequestParams params = new RequestParams(API.POST_EDIT_WSC_MSG);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("meth", "chuli");
        params.addParameter("AdultsId", msg.msgId);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    onDealMsgListener.onSuccess();
                } else {
                    onDealMsgListener.onFailed("操作失败，请重试[" + result.msg + "]");
                }
            }

            @Override
            public void onError(FailedReason reason, String errorInfo) {
                onDealMsgListener.onFailed("操作失败，请重试[" + reason.toString() + "]");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends a rating through the same edit endpoint as dealMessage, with meth set to pingjia and
     * the message id as AdultsId. Failure texts use the same prompt-plus-bracketed-cause format.
     */
    public void assessMessage(MessageResponse.WscMessage msg, int score, final OnDealMsgListener onDealMsgListener) {
        RequestParams params = new RequestParams(API.POST_EDIT_WSC_MSG);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("meth", "pingjia");
        // The score is doubled before sending, so 4 is posted as 8 and 5 as 10; the empty-string
        // concatenation turns the int into text.
        params.addParameter("score", score * 2 + "");
        params.addParameter("AdultsId", msg.msgId);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    onDealMsgListener.onSuccess();
                } else {
                    onDealMsgListener.onFailed("操作失败，请重试[" + result.msg + "]");
                }
            }

            @Override
            public void onError(FailedReason reason, String errorInfo) {
                onDealMsgListener.onFailed("操作失败，请重试[" + reason.toString() + "]");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Asks the server whether a message may be rated, sending the values as given: key is
     * selectpz, groupId goes out as userid, msg.UserId as suserid, and type as jjid. The
     * listener's onSuccess runs only when the response's datas equals 1.
     */
    public void checkPermissionForEvaluation(int groupId, MessageResponse.WscMessage msg, int type, final OnDealMsgListener onDealMsgListener) {
        RequestParams params = new RequestParams(API.CHECK_PERMISSION_FOR_INTERNAL_EVALUATE);
        params.addParameter("key", "selectpz");
        params.addParameter("userid", groupId);
        params.addParameter("suserid", msg.UserId);
        params.addParameter("jjid", type);
        XHttp.get(params, PermissionResponse.class, new RequestCallBack<PermissionResponse>() {
            @Override
            public void onSuccess(PermissionResponse result) {
                //获取结果是否可评价
                if (1 == result.datas) {
                    onDealMsgListener.onSuccess();
                } else {
                    // Any other datas value is routed through this callback's own onError with the
                    // server's msg, so the listener sees result.msg as the failure text.
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override
            public void onError(FailedReason errorType, String throwable) {
                // Here the listener gets the error string rather than the FailedReason text,
                // unlike the other methods in this class.
                onDealMsgListener.onFailed(throwable);
            }

            @Override
            public void onFinish() {

            }
        }, API.CHECK_PERMISSION_FOR_INTERNAL_EVALUATE);
    }

    /**
     * Response shape for the permission check: BaseResponse plus the int datas field that decides
     * the outcome.
     */
    class PermissionResponse extends BaseResponse {
        int datas;
    }
}
