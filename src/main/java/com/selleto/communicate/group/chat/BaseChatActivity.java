/*
 * Runs a group chat screen. It loads a group's stored messages on a background task and shows them
 * in a pull-to-refresh list through the inner adapter. It sends text, voice, picture and panel
 * messages through WscChatManager. EventBus events carry new, sent, refreshed and older messages
 * into messageList, the list the adapter reads, and each change is pushed to the view with
 * notifyMsgList. Subclasses supply the panel buttons and the screens opened from message rows.
 * Events are registered in initVariable and unregistered in onDestroy, and onResume and onPause
 * publish the open group id in WscHelper.currentChatGroupId.
 */
package com.selleto.communicate.group.chat;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.selleto.communicate.R;
import com.selleto.communicate.WscHelper;
import com.selleto.communicate.db.WscGroupSqlManager;
import com.selleto.communicate.db.WscMsgSqlManager;
import com.selleto.communicate.group.chat_new.ChatNewActivity;
import com.selleto.communicate.group.event.RowHolderOperate2BaseChatEvent;
import com.selleto.communicate.group.panel.SendPanelActivity;
import com.selleto.communicate.group.utils.MattersNeedingAttentionHelper;
import com.selleto.communicate.group.view.ChatBottomView;
import com.selleto.communicate.group.view.LeftRowNodePicture;
import com.selleto.communicate.group.view.LeftRowOperate;
import com.selleto.communicate.group.view.LeftRowPicture;
import com.selleto.communicate.group.view.LeftRowText;
import com.selleto.communicate.group.view.LeftRowVoice;
import com.selleto.communicate.group.view.RightRowNodePicture;
import com.selleto.communicate.group.view.RightRowOperate;
import com.selleto.communicate.group.view.RightRowPicture;
import com.selleto.communicate.group.view.RightRowText;
import com.selleto.communicate.group.view.RightRowVoice;
import com.selleto.communicate.group.view.dialog.RatingsDialog;
import com.selleto.communicate.group.view.dialog.UserInfoDialog;
import com.selleto.communicate.group.view.holder.RowHolderNodePicture;
import com.selleto.communicate.group.view.holder.RowHolderOperate;
import com.selleto.communicate.group.view.holder.RowHolderPicture;
import com.selleto.communicate.group.view.holder.RowHolderTxt;
import com.selleto.communicate.group.view.holder.RowHolderVoice;
import com.selleto.communicate.push.EventNewMsgArrived;
import com.selleto.communicate.push.EventRefreshMsg;
import com.selleto.communicate.push.EventSendMsg;
import com.selleto.communicate.push.EventSendProblem;
import com.selleto.communicate.push.EventSyncRoamMsg;
import com.selleto.communicate.remote.WscChatService;
import com.selleto.communicate.sign.SignActivity;
import com.selleto.communicate.sign.SignEvent;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.KeyBoardUtil;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.um.push.EjoNotificationManager;
import com.photoselector.mycamera.MyPhotoSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Function：消息会话界面
 */
public abstract class BaseChatActivity extends BaseActivity {
    public static boolean EJUBAO_APP;
    public static final String EXTRA_JJID = "EXTRA_JJID";
    public static final String EXTRA_CHAT_CLASS = "EXTRA_CHAT_CLASS";
    /**
     * Request codes for screens started for a result. When a panel result carries no type of its
     * own, handlePanelResult also uses these panel codes as the message class id.
     */
    public static final int REQUEST_COMPLAINT_PHOTO = 1;//投诉
    public static final int REQUEST_SUGGEST_PHOTO = 2;//建议
    public static final int REQUEST_CHANGE_WORKSITE_PHOTO_OWNER = 3;//业主变更
    private static final int REQUEST_REMIND_PERSON = 6;//提醒

    public static final int REQUEST_FIX_PHOTO = 4;//售后问题
    public static final int REQUEST_PICTURE = 5;
    public static final int REQUEST_NODE_PICTURE = 10;//节点问题
    public static final int REQUEST_MATTERS_NEEDING_ATTENTION = 13;//注意事项
    public static final int REQUEST_LOG = 15;//施工日志
    public static final int REQUEST_ASSESS_COMPANY = 51;//对公司进行评价
    public static final int REQUEST_INNER_SUGGEST_PHOTO = 53;//内部建议
    public static final int REQUEST_INNER_COMMUNICATE_PHOTO = 54;//内部沟通
    public static final int REQUEST_CHANGE_WORKSITE_PHOTO_COMPANY = 55;//工地变更
    public static final int REQUEST_OWNER_CONFIRM_PHOTO = 56;//业主确认
    public static final int REQUEST_INTERNAL_EVALUATION = 281;//内部评价
    public static final int REQUEST_PROBLEM = 178;//质量问题
    protected ChatBottomView chatBottomView;
    /**
     * Read from EXTRA_JJID. The value 0 means no id was passed, and initVariable treats it as an
     * error and finishes the screen.
     */
    protected int groupId;//工地ID
    public String jjName;
    private String TAG = BaseChatActivity.class.getSimpleName();
    private PullToRefreshLayout refreshView;
    private PullableListView lvChat;
    private View root_layout;
    protected MessageAdapter msgAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * Read from EXTRA_CHAT_CLASS. The value 0 starts in the full message view and any other value
     * starts in the operate-only view (see initTitle). It is also passed along with every load and
     * send.
     */
    protected int classId;
    private ImageView iv_bell;
    private ImageView iv_tip;
    /**
     * 聊天对象
     */
    private String AboutUserId;
    /**
     * 回复的消息ID
     */
    private String parentID;
    /**
     * The list the adapter shows. New sends are appended at the end and synced older messages are
     * inserted at the front. initLocalData replaces the reference while other paths change the
     * list in place, so code must read the field each time rather than keep a copy.
     */
    protected List<MessageResponse.WscMessage> messageList = new ArrayList<>();

    /**
     * When true, loads and syncs ask for the operate-only message set. initTitle sets it from
     * classId and the top-bar check box flips it.
     */
    protected boolean justShowOperate = false;
    /**
     * Paths of .jpg files that GetFiles finds under this group's chat folder. It is filled in
     * initVariable and then checked for age.
     */
    List<String> lstFile = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_chat;
    }

    /**
     * A new intent can switch the screen to another group, so the id, name and class are read
     * again and the list is reloaded. currentChatGroupId is cleared here and set to the new id
     * again in onResume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        groupId = intent.getIntExtra(EXTRA_JJID, 0);
        jjName = WscGroupSqlManager.getInstance().getGroupName(groupId);
        classId = intent.getIntExtra(EXTRA_CHAT_CLASS, 0);
        WscHelper.currentChatGroupId = 0;
        initData();
    }

    @Subscribe
    public void onPostMsg(EventNewMsgArrived msg) {
        if (msg == null) {
            return;
        }
        // Messages for other groups are ignored. A match reloads the list from local storage and
        // asks the server for newer messages through initData.
        if (msg.message.groupId == StringUtils.parseInt(groupId)) {
            initData();
        } else {
            return;
        }
    }

    /**
     * beforehandLoad is true while an older-message sync is in flight, so scroll and pull-down do
     * not start a second one; onSyncRoamMsg clears it. isFirstLoad blocks those syncs until 2
     * seconds after a local load.
     */
    private boolean beforehandLoad;
    private boolean isFirstLoad = true;

    @Subscribe
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onSyncRoamMsg(EventSyncRoamMsg msg) {
        if (msg == null) {
            return;
        }
        // Ends the pull-down animation whether or not the sync brought any messages.
        onLoadSuccess();
        // An empty batch sets beforehandLoadOK to false. Scroll and pull-down both need it to be
        // true, so no further older-message syncs start from them.
        if (msg.messages.size() == 0) {
            beforehandLoadOK = false;
        } else {
            // Before prepending, the message in the first visible row and its pixel offset are
            // saved so the view can return to the same message. For example, with row 0 at top -20
            // and 15 older messages added, that message moves to index 15 and
            // setSelectionFromTop(15, -20) keeps it where the user saw it.
            int index = lvChat.getFirstVisiblePosition();//当前View的下标
            View v = lvChat.getChildAt(0);
            int top = v == null ? 0 : v.getTop();
            MessageResponse.WscMessage wscMessage = messageList.get(index);
            CL.e(TAG, "index====" + index + ",v====" + v + ",top====" + top);
            messageList.addAll(0, msg.messages);
            notifyMsgList();
            if (msg.messages != null && msg.messages.size() > 0) {
                // The saved message is found again by msgId. If it is no longer in the list, the
                // view jumps to the first of the old rows, whose index equals the batch size.
                int postion = getPostionFromList(wscMessage);
                if (postion != -1) {
                    CL.e(TAG, "下拉滑动了postion==" + postion + ",top==" + top);
                    lvChat.setSelectionFromTop(postion, top);
                } else {
                    movePosition(msg.messages.size());
                }
            }
            beforehandLoadOK = true;
        }
        beforehandLoad = false;
    }

    /**
     * Linear search by msgId. Returns the index of the first match, or -1 when no message matches.
     */
    private int getPostionFromList(MessageResponse.WscMessage wscMessage) {
        int position = -1;
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).msgId == wscMessage.msgId) {
                position = i;
                break;
            }
        }
        return position;
    }


    /**
     * Ends any pull animation and reloads the list from local storage only. Unlike initData, it
     * does not ask the server.
     */
    @Subscribe
    public void onRefreshMsg(EventRefreshMsg msg) {
        onLoadSuccess();
        CL.e(TAG, "====进来就获取漫游数据onRefreshMsg====" + justShowOperate);
        initLocalData();
    }

    /**
     * Swaps the copy added by sendMsg for the message in the event, matched on the id field, so
     * the row keeps its place in the list. It then scrolls to the bottom. If no row has that id,
     * nothing changes.
     */
    @Subscribe
    public void onSendMsg(EventSendMsg msg) {
        if (msg == null || msg.msg == null) {
            return;
        }
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).id == msg.msg.id) {
                messageList.remove(i);
                messageList.add(i, msg.msg);
                CL.e(TAG, "====onSendMsg====");
                notifyMsgList();
                moveToBottom();
                break;
            }
        }
    }

    /**
     * Marks each image path of the sent message for deletion when the Java runtime exits, through
     * File.deleteOnExit. The files are not removed right away.
     */
    @Subscribe
    public void onSendProblem(EventSendProblem msg) {
        if (msg == null || msg.message == null || RuleUtils.isEmptyList(msg.message.imgList)) {
            return;
        }
        for (String item : msg.message.imgList) {
            File file = new File(item);
            file.deleteOnExit();
        }
    }

    /**
     * Shows what is stored locally first. Only when online does it ask the server for messages
     * after the newest local one, and it sends the id as an empty string when nothing is stored.
     * Replies come back as the events handled above.
     */
    @Override
    public void initData() {
        CL.e(TAG, "----------==============initData============----------");
        initLocalData();
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }

        //向服务端请求漫游数据
        MessageResponse.WscMessage latelyMsg = WscChatManager.getInstance().getMessage(groupId, justShowOperate, classId);
        CL.e("Wsc", "本地找出的最后一条消息id=" + (latelyMsg == null ? "" : latelyMsg.msgId));
        WscChatManager.getInstance().refreshFirstMessage(groupId, justShowOperate, classId, latelyMsg == null ? "" : latelyMsg.msgId + "");
    }

    /**
     * Starts as true and is set from the server reply in getAdultsShieldByUser. setAdultishield
     * reads it.
     */
    boolean adultiShieldFlag = true;

    /**
     * Posts the user id and group id. On status 1 the flag becomes true when datas is null or
     * exactly "1", and false otherwise; the UI is then updated. Other statuses go to onError,
     * which does nothing, so the flag and UI keep their state. Nothing is sent while offline.
     */
    public void getAdultsShieldByUser() {
        if (!NetUtils.isConnected(BaseAPP.app, true)) {
            return;
        }
        String url = API.GET_ADULTISHIELD_BYUSER;
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", UserHelper.getLastLoginUserId());
        params.addParameter("jjid", getIntent().getIntExtra(EXTRA_JJID, 0));
        XHttp.post(params, ChatRoomResponse.class, new RequestCallBack<ChatRoomResponse>() {
            @Override
            public void onSuccess(ChatRoomResponse response) {
                if (1 == response.status) {
                    if (response.datas == null) {
                        adultiShieldFlag = true;
                    } else {
                        adultiShieldFlag = response.datas.equals("1");
                    }
                    setAdultishield();
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
            }

            @Override
            public void onFinish() {

            }


        });

    }

    /**
     * With the flag true, the top bar's right button is removed and the bottom view gets false.
     * With the flag false, only the bottom view is updated, and it gets true. The flag and the
     * value passed are opposite.
     */
    public void setAdultishield() {
        if (adultiShieldFlag) {
            mTopBar.removeRightBtn();
            chatBottomView.setAdultishield(false);
        } else {
            chatBottomView.setAdultishield(true);
        }
    }

    /**
     * Loads the group's stored messages for the current justShowOperate and classId off the UI
     * thread. Then, on the UI thread, it installs them, refreshes the adapter and scrolls to the
     * bottom.
     */
    private void initLocalData() {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // The query runs off the UI thread; the list reference is replaced on the UI thread,
                // not filled in place, so notifyMsgList must hand the new list to the adapter.
                final List<MessageResponse.WscMessage> loaded = WscChatManager.getInstance().getMessages(groupId, justShowOperate, classId);//在子线程内查
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        messageList = loaded;
                        CL.e(TAG, "====initLocalData====");
                        notifyMsgList();
                        moveToBottom();
                        // isFirstLoad is cleared 2 seconds later. Only from then on may scroll and
                        // pull-down start syncing older messages.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isFirstLoad = false;
                            }
                        }, 2000);
                    }
                });
            }
        });
        // Runs as soon as the task is queued, before the query finishes, so the loading dialog
        // does not stay up during the load itself.
        hindLoadingDialog();
    }

    /**
     * While the screen is in front, WscHelper.currentChatGroupId names this group. onPause and
     * onDestroy set it back to 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WscHelper.currentChatGroupId = groupId;
    }

    @Override
    protected void onPause() {
        super.onPause();
        WscHelper.currentChatGroupId = 0;
    }

    /**
     * Reads the group id, name and class from the intent and registers for events. It also builds
     * the row click listener and deletes week-old chat images of this group.
     */
    @Override
    public void initVariable() {
        groupId = getIntent().getIntExtra(EXTRA_JJID, 0);
        jjName = WscGroupSqlManager.getInstance().getGroupName(groupId);
        // The name from the database is replaced by the intent's "jjname" extra only when the
        // lookup returns the unknown-group placeholder and the extra is non-empty.
        if (jjName.equals("未知群组")) {
            String jjNameCustom = getIntent().getStringExtra("jjname");
            if (jjNameCustom != null && !jjNameCustom.equals("")) {
                jjName = jjNameCustom;
            }
        }
        classId = getIntent().getIntExtra(EXTRA_CHAT_CLASS, 0);

        // finish() does not return from this method. For group id 0 the rest of the method still
        // runs, including event registration, which onDestroy undoes.
        if (groupId == 0) {
            ToastUtil.showMessage(this, "输入参数有误，请检查是否传入正确的工地ID");
            finish();
        }
        // Clears the notification posted under this group id.
        EjoNotificationManager.getInstance(getApplicationContext()).cancel(groupId);
        // This registration is matched by the unregister call in onDestroy. Without it, none of
        // the @Subscribe handlers here are called.
        EventBus.getDefault().register(this);
        // getView hands this listener to every row holder. It routes row actions to methods of
        // this activity and to subclass hooks.
        onMessageClickListener = new OnMessageClickListener() {
            @Override
            public void onReplay(final MessageResponse.WscMessage message) {
                // The reply target stays in parentID until the next text send, which passes it
                // along and then clears it.
                chatBottomView.setSendTo("回复 " + message.UserNickName + "：");
                parentID = message.msgId + "";
            }

            @Override
            public void onAssess(MessageResponse.WscMessage message) {
                CL.e(TAG, "message.IsOperate=" + message.IsOperate + ",message.status=" + message.status + ",message.NeedAppraise=" + message.NeedAppraise);
                // The checks run in order. A finished operate message that needs appraisal opens
                // the company assessment page. Otherwise, any message with an after-sale id opens
                // that screen with type 3. Otherwise, a finished operate message without that need
                // gets the rating dialog. Anything else does nothing.
                if (message.IsOperate == 1 && message.status == 1 && message.NeedAppraise == 1) {
                    startAssessCompanyPage(message);
                    return;
                }
                if (message.afterSalesId > 0) {
                    startAfterSaleActivity(message, 3);
                    return;
                }
                if (message.IsOperate == 1 && message.status == 1 && message.NeedAppraise == 0) {
                    new RatingsDialog(BaseChatActivity.this, new RatingsDialog.OnRatingDialogListener() {
                        @Override
                        public void onSubmit(int count) {
                            onAssessMessage(message, count);
                        }
                    }).showPopupWindow(lvChat);
                }
            }

            @Override
            public void onDeal(final MessageResponse.WscMessage message) {
                onDealMessage(message);
            }

            @Override
            public void onPreviewPic(MessageResponse.WscMessage message, int selectPage) {
                CL.e(TAG, "图片视频的点击回调");
                onPreview(message, selectPage);
            }

            @Override
            public void onPreviewLongVideoClick(MessageResponse.WscMessage message, int selectPage) {
                CL.e(TAG, "长按视频");
                // Only messages with ClassId 11 react to a long press here.
                if (message.ClassId == 11) {
                    onLongVideoClick(message, selectPage);
                }
            }

            @Override
            public void onPreviewUser(MessageResponse.WscMessage message) {
                // Tapping one's own avatar does nothing. Tapping another user's avatar opens a
                // one-to-one chat started by user (from = 2), titled with their nickname.
                if (message.UserId != UserHelper.getUser().id) {
                    Intent intent = new Intent(BaseChatActivity.this, ChatNewActivity.class);
                    intent.putExtra("from", 2);//根据user启动
                    intent.putExtra("ChatId", message.UserId);//聊天对象的ID
                    intent.putExtra("ChatTitle", message.UserNickName);//聊天窗口的标题，根据user启动的时候要传
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClickUser(MessageResponse.WscMessage message) {
                // Long-pressing another user's avatar prefills an @mention and stores their id in
                // AboutUserId. The next text send attaches that id and clears it.
                if (message.UserId != UserHelper.getUser().id) {
                    chatBottomView.setSendTo("@" + message.UserNickName + " ");
                    AboutUserId = message.UserId + "";
                }
            }

            @Override
            public void onReSend(final MessageResponse.WscMessage message) {
                showReSendDialog(message);
            }

            @Override
            public void onMessageLongClick(final MessageResponse.WscMessage message) {
                onMoreDialog(message);
            }

            @Override
            public void onPlayMp3(MessageResponse.WscMessage message) {
                // The bottom panel is reset first. Any current playback is reset and the play
                // flags are cleared before the tapped message is flagged, so earlier rows stop
                // showing as playing.
                chatBottomView.reset();
                if (message == null) {
                    return;
                }

                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    for (MessageResponse.WscMessage msg : messageList) {
                        msg.isPlay = false;
                    }
                    msgAdapter.notifyDataSetChanged();
                }

                for (MessageResponse.WscMessage msg : messageList) {
                    if (msg.msgId == message.msgId) {
                        message.isPlay = true;
                        break;
                    }
                }
                msgAdapter.notifyDataSetChanged();

                player(message.MP3Url);
            }

            @Override
            public void onPreviewCraftStep(MessageResponse.WscMessage message) {
                startPreviewCraftStep(message, jjName, groupId);
            }

            @Override
            public void onPreviewProblemList(MessageResponse.WscMessage message) {
                CL.e(TAG, "跳转至质量问题");
                startPreviewProblemList(message);
            }

            @Override
            public void onPreviewMaterils(MessageResponse.WscMessage message) {
                CL.e(TAG, "跳转至材料详情");
                startPreviewMaterisl(message, jjName);
            }

            @Override
            public void onStartAfterSaleActivity(MessageResponse.WscMessage message) {
                CL.e(TAG, "跳转至售后界面");
                startAfterSaleActivity(message, 0);
            }

            @Override
            public void openInternalEvaluationActivity(MessageResponse.WscMessage message) {
                CL.e(TAG, "跳转至内部评价详情界面1111");
                jumpInternalEvaluationActivity(message);
            }

            @Override
            public void startInternalEvaluationActivity(MessageResponse.WscMessage message) {
                CL.e(TAG, "跳转至内部评价详情界面2222");
                gotoInternalEvaluationActivity(message);
            }

            @Override
            public void openAllEvaluationActivity(MessageResponse.WscMessage message) {
                CL.e(TAG, "跳转至全部评价列表界面");
                jumpAllEvaluationActivity(message);
            }

            @Override
            public void openMNAActivity(MessageResponse.WscMessage message) {
                CL.e(TAG, "openMNAActivity UserHelper.getUser().userDuty==" + UserHelper.getUser().userDuty);
                // Only users with userDuty 17 can open the matters screen or get the confirm
                // dialog below. Taps from other users do nothing.
                if (UserHelper.getUser().userDuty == 17) {//只有工程经理才能点击进入工地注意事项界面
                    Intent intent = new Intent(BaseChatActivity.this, MattersNeedingAttentionActivity.class);
                    intent.putExtra("jjName", jjName);
                    intent.putExtra("jjID", groupId);
                    startActivity(intent);
                }
            }

            @Override
            public void openMNADialog(MessageResponse.WscMessage message) {
                CL.e(TAG, "openMNADialog UserHelper.getUser().userDuty==" + UserHelper.getUser().userDuty);
                if (UserHelper.getUser().userDuty == 17) {
                    CL.e(TAG, "只有工程部经理才有点击确定的对话框");
                    showDialog("每个工程部经理每个工地只能确认一次工地注意事项并且还能编辑一次工地注意事项，您确定要确认吗?");

                }
            }

            @Override
            public void delay(MessageResponse.WscMessage message) {
                // Only userDuty 6 gets the delay confirmation, which passes the message's msgId as
                // the adults id.
                if (UserHelper.getUser().userDuty == 6) {
                    CL.e(TAG, "用户才能延期");
                    showDelyDialog("是否确认延期", message.msgId);
                }

            }

            @Override
            public void onMessageClick(MessageResponse.WscMessage message) {
            }
        };
        // Chat images for the group live in a folder named by the group id. mkdirs returns false
        // when the folder already exists or cannot be made, and only then is the folder scanned.
        String nowTime = System.currentTimeMillis() + "";
        String chatPath = FileConfig.getChatPath() + "/" + groupId;
        File file = new File(chatPath);
        if (!file.mkdirs()) {
            GetFiles(chatPath, ".jpg");
        }
        // 删除超过7天的聊天图片
        for (int i = 0; i < lstFile.size(); i++) {
            File myOldFile = new File(lstFile.get(i));
            // Seven days is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int. Files
            // last modified longer ago than that are deleted.
            if (Long.valueOf(nowTime) - myOldFile.lastModified() > 1000 * 60 * 60 * 24 * 7) {
                myOldFile.delete();
            }
        }
    }

    /**
     * Confirms before confirming the matters list. OK fetches the current list with
     * getMNADescForNet, which then sends it as a message. Cancel does nothing.
     */
    private void showDialog(String msg) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getMNADescForNet();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }


    /**
     * OK passes adultsId on to dely. Cancel does nothing.
     */
    private void showDelyDialog(String msg, final int adultsId) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dely(adultsId);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /**
     * Posts the delay request with the current user id. A reply with status 1 shows a success
     * toast, and other replies show nothing. Both onFinish and onError hide the loading dialog.
     */
    private void dely(final int adultsId) {
        showLoadingDialog();
        RequestParams params = new RequestParams(API.AdultsDelayConfirm);
        params.addParameter("adultsId", adultsId);
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                CL.e(TAG, "");
                if (response != null && response.status == 1) {
                    ToastUtil.showMessage(BaseChatActivity.this, "延期成功");
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                ToastUtil.showMessage(BaseChatActivity.this, errorMsg);
                CL.e(TAG, "");
                hindLoadingDialog();
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });
    }

    /**
     * The loading dialog is closed by commitMNAMessage on success, here when the reply has no
     * datas, or by onError, since onFinish does nothing here.
     */
    private void getMNADescForNet() {
        showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_CAREFUL);
        params.addParameter("jjid", groupId);
        XHttp.get(params, MattersNeedingAttentionActivity.DatasResponse.class, new RequestCallBack<MattersNeedingAttentionActivity.DatasResponse>() {
            @Override
            public void onSuccess(MattersNeedingAttentionActivity.DatasResponse response) {
                CL.e(TAG, "");
                // Flattens the returned items into one description string and sends it with the
                // open flag through commitMNAMessage. IsUpdate is only logged.
                if (response != null && response.datas != null) {
                    int status = response.status;
                    String msg = response.msg;
                    MattersNeedingAttentionActivity.DataBean datas = response.datas;
                    List<MattersNeedingAttentionActivity.Item> items = datas.Item;
                    int IsOpen = datas.IsOpen;
                    int IsUpdate = datas.IsUpdate;
                    String desc = MattersNeedingAttentionHelper.getDescJsonForList(MattersNeedingAttentionHelper.getMNABeansForItems(items));
                    CL.e(TAG, "注意事项的desc==" + desc + ",isOpen==" + IsOpen + ",IsUpdate==" + IsUpdate);
                    BaseChatActivity.this.commitMNAMessage(IsOpen, IsUpdate, desc);
                } else {
                    hindLoadingDialog();
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                CL.e(TAG, "");
                hindLoadingDialog();
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_CAREFUL);
    }

    /**
     * Builds an own message that carries the open flag and the description, and hands it to the
     * manager's sendDesignerMsg. Unlike sendMsg, it does not add the message to messageList here.
     */
    private void commitMNAMessage(int isOpen, int IsUpdate, String desc) {
        MessageResponse.WscMessage msg = buildBaseMsg();
        msg.groupId = groupId;
        msg.isOpen = isOpen;
        msg.strJson = desc;
        WscChatManager.getInstance().sendDesignerMsg(msg, StringUtils.parseInt(classId));
        hindLoadingDialog();
    }

    /**
     * Recursively adds to lstFile the paths of files that end with Extension. It skips any
     * directory whose path contains "/.". A folder that cannot be listed returns null and adds
     * nothing.
     */
    protected void GetFiles(String Path, String Extension) {
        File[] files = new File(Path).listFiles();
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f.isFile()) {
                // Compares the last Extension.length() characters. For ".jpg", "x/a.jpg" matches,
                // but "x/a.JPG" does not, because equals is case-sensitive.
                if (f.getPath().substring(f.getPath().length() - Extension.length()).equals(Extension)) {
                    lstFile.add(f.getPath());
                }
            } else if (f.isDirectory() && f.getPath().indexOf("/.") == -1) {
                GetFiles(f.getPath(), Extension);
            }
        }
    }

    /**
     * The picker's result comes back to onActivityResult under REQUEST_PICTURE, where each chosen
     * photo becomes its own message.
     */
    protected void showSelectPicture() {
        Intent intent = new Intent(BaseChatActivity.this, MyPhotoSelectorActivity.class);
        intent.putExtra("EXTRA_NEED_SELECT_TYPE", false);
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    /**
     * Messages with sendStatus 0 offer only Copy, and others also offer Delete. The tapped index
     * picks the action, so Copy must stay first and Delete second.
     */
    private void onMoreDialog(final MessageResponse.WscMessage message) {
        String items[];
        if (message.sendStatus == 0) {
            items = new String[]{"复制"};
        } else {
            items = new String[]{"复制", "删除"};
        }
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the two text fields joined with no separator.
                        ClipData mClipData = ClipData.newPlainText("", message.Intro + message.Intro1);
                        cm.setPrimaryClip(mClipData);
                        ToastUtil.showMessage(BaseChatActivity.this, "已复制");
                        break;
                    case 1:
                        showDeleteDialog(message);
                        break;
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * After confirmation, deletes the message from local storage and removes that entry from
     * messageList with List.remove(Object), then refreshes.
     */
    private void showDeleteDialog(final MessageResponse.WscMessage message) {
        EJAlertDialog.buildAlert(this, "确认删除该消息？", "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WscChatManager.getInstance().deleteLocalMsg(message);
                messageList.remove(message);
                CL.e(TAG, "====showDeleteDialog====");
                notifyMsgList();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The first button only dismisses. The second sets sendStatus back to 1 and refreshes the row
     * before handing the same object to reSendMsg, so the row shows as sending while it retries.
     */
    private void showReSendDialog(final MessageResponse.WscMessage message) {
        EJAlertDialog.buildAlert(this, "消息发送失败，恢复发送该消息？", "取消", "恢复发送", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                message.sendStatus = 1;
                CL.e(TAG, "====showReSendDialog====");
                notifyMsgList();
                WscChatManager.getInstance().reSendMsg(message);
            }
        }).show();
    }

    /**
     * Created on the first showUserInfoPopup call and reused after that. Its submit shows the
     * current worksite and then closes the dialog.
     */
    private UserInfoDialog userInfoDialog;

    protected void showUserInfoPopup(final int position) {
        if (userInfoDialog == null) {
            userInfoDialog = new UserInfoDialog(this, new UserInfoDialog.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    showCurrentWorkSite();
                    userInfoDialog.dismiss();
                }
            });
        }
        userInfoDialog.showPopupWindow(lvChat);
    }

    /**
     * Must be called after showUserInfoPopup has created the dialog; before that, userInfoDialog
     * is null.
     */
    protected void setUserPopupData(String cardNo, String name, String phone) {
        userInfoDialog.setData(cardNo, name, phone);
    }

    /**
     * Button slot 0 cancels with no action. Slot 2 opens the list of everyone's evaluations for
     * the message.
     */
    protected void showPermissionDialog(final MessageResponse.WscMessage message) {
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("您无权限对此角色上传的工艺节点进行内部评价。");
        dialog.setButton(0, "取消", null);
        dialog.setButton(2, "查看其他人评价", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                jumpAllEvaluationActivity(message);
            }
        });
        dialog.show();
    }

    /**
     * A score of 0 is refused with a toast. After confirmation the score is submitted. On success
     * the list is refreshed, and on failure an error dialog offers to run this method again with
     * the same message and score.
     */
    protected void onAssessMessage(final MessageResponse.WscMessage message, int count) {
        if (count == 0) {
            ToastUtil.showMessage(this, "请输入评分");
            return;
        }
        EJAlertDialog.buildAlert(this, "评价后将不可更改，请慎重操作！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog();
                WscChatManager.assessMessage(message, count, new WscChatService.OnDealMsgListener() {
                    @Override
                    public void onSuccess() {
                        hindLoadingDialog();
                        CL.e(TAG, "====EJAlertDialog====");
                        notifyMsgList();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        hindLoadingDialog();
                        showOnAssessMsgErrorDialog(errorMsg, message, count);
                    }
                });
            }
        }).show();
    }

    /**
     * When the package name equals the one checked here, the signature screen opens instead. The
     * message is remembered in signWscMessage and marked done only when a matching SignEvent
     * arrives. Otherwise the user confirms, the message is marked handled, and a failure shows a
     * retry dialog.
     */
    protected void onDealMessage(final MessageResponse.WscMessage message) {
        if ("com.torralio.app".equals(getPackageName())) {
            Intent intent = new Intent(this, SignActivity.class);
            intent.putExtra("MESSAGEID",message.msgId);
            intent.putExtra("isSign",true);
            startActivity(intent);
            signWscMessage = message;
            return;
        }
        EJAlertDialog.buildAlert(this, "确定已处理吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog();
                WscChatManager.dealMessage(message, new WscChatService.OnDealMsgListener() {
                    @Override
                    public void onSuccess() {
                        hindLoadingDialog();
                        CL.e(TAG, "====onDealMessage====");
                        notifyMsgList();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        hindLoadingDialog();
                        showOnDealMsgErrorDialog(errorMsg, message);
                    }
                });
            }
        }).show();
    }

    private MessageResponse.WscMessage signWscMessage;

    /**
     * Applies only when a signing was started here, the event id equals the remembered msgId, and
     * the result is "OK". Then status becomes 1, the row is saved to the message table, and the
     * list is refreshed.
     */
    @Subscribe
    public void signActivtyResult(SignEvent item) {
        if (signWscMessage != null) {
            if (item != null) {
                if (signWscMessage != null && signWscMessage.msgId == item.id && "OK".equals(item.result)) {
                    signWscMessage.status = 1;
                    WscMsgSqlManager.getInstance().updateMessageById(signWscMessage);
                    notifyMsgList();
                }
            }
        }
    }

    /**
     * The dialog's button retries onDealMessage, which asks for confirmation again.
     */
    private void showOnDealMsgErrorDialog(String errorMsg, final MessageResponse.WscMessage message) {
        EJAlertDialog.buildAlert(this, errorMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDealMessage(message);
            }
        }).show();
    }

    private void showOnAssessMsgErrorDialog(String errorMsg, final MessageResponse.WscMessage message, final int count) {
        EJAlertDialog.buildAlert(this, errorMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onAssessMessage(message, count);
            }
        }).show();
    }

    /**
     * Hides the bell and tip icons and disables the bottom view's more button.
     */
    public void setEnableDistrials() {
        iv_bell.setVisibility(View.GONE);
        iv_tip.setVisibility(View.GONE);
        chatBottomView.btn_more.setEnabled(false);
    }

    /**
     * Binds the views and wires their listeners. The list, bottom view and refresh layout found
     * here are used by the load and send paths. The shield request at the end updates the bottom
     * view when its reply comes back.
     */
    @Override
    public void initView() {
        initTitle();

        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        lvChat = (PullableListView) findViewById(R.id.lst_cus);
        lvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On a touch-down outside the focused input, the keyboard is hidden. If it was
                // hidden, the touch is consumed so the list does not also react to it.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    View v = getCurrentFocus();
                    if (KeyBoardUtil.isShouldHideInput(v, motionEvent)) {

                        if (KeyBoardUtil.hideInputMethod(BaseChatActivity.this, v)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        chatBottomView = (ChatBottomView) findViewById(R.id.chatBottomView);
        root_layout = findViewById(R.id.root_layout);

        iv_bell = (ImageView) findViewById(R.id.iv_bell);
        iv_tip = (ImageView) findViewById(R.id.iv_tip);

        iv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageList == null || messageList.size() == 0) {
                    return;
                }
                jumpAllEvaluationActivity(messageList.get(0));
            }
        });

        iv_bell.setVisibility(View.VISIBLE);
        iv_bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseChatActivity.this.showProjectActivity();
            }
        });

        // 设置下拉刷新的文本
        refreshView.setPullDownDefaultText(R.string.ptrv_pulldown_to_load);
        refreshView.setPullDownTipText(R.string.ptrv_release_to_load);
        refreshView.setPullDownLoadingText(R.string.ptrv_loading);
        // 设置上拉刷新的文本
        refreshView.setPullUpDefaultText(R.string.ptrv_pullup_to_refresh);
        refreshView.setPullUpTipText(R.string.ptrv_release_to_refresh);
        refreshView.setPullUpLoadingText(R.string.ptrv_refreshing);
        // 设置加载成功的文本
        refreshView.setPullDownSuccessText(R.string.ptrv_load_succeed);
        refreshView.setPullDownFailedText(R.string.ptrv_load_fail);
        // 设置刷新成功的文本
        refreshView.setPullUpSuccessText(R.string.ptrv_refresh_succeed);
        refreshView.setPullUpFailedText(R.string.ptrv_refresh_fail);
        // 设置刷新监听
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down asks for older messages only when the first load has settled, the list
                // is non-empty, no sync is running and the last sync was not empty. Every path
                // that starts no sync calls onLoadSuccess at once to end the animation; a started
                // sync ends it in onSyncRoamMsg.
                if ((!isFirstLoad && messageList != null && messageList.size() > 0)) {
                    CL.e(TAG, "可以下拉加载了=" + beforehandLoad + ",beforehandLoadOK=" + beforehandLoadOK);
                    if (!beforehandLoad && beforehandLoadOK) {
                        beforehandLoad = true;//该参数添加以免本地数据未加载完成再次加载
                        if (messageList != null && messageList.size() > 0) {
                            String firstMsgId = messageList.get(0).msgId + "";
                            String firstCreateDate = messageList.get(0).CreateDate + "";
                            // In operate-only mode, older messages come from the server when
                            // online, and from local storage keyed by the first message's date
                            // when offline. In the full view they come from
                            // syncRoamLocalMessageNew whatever the network state.
                            if (justShowOperate) {
                                if (NetUtils.isConnected(BaseAPP.app, true)) {
                                    WscChatManager.getInstance().syncRoamMessage(groupId, firstMsgId, justShowOperate, classId);
                                } else {
                                    WscChatManager.getInstance().syncRoamLocalMessage(groupId, firstMsgId, justShowOperate, firstCreateDate, classId);
                                }
                            } else {
                                WscChatManager.getInstance().syncRoamLocalMessageNew(groupId, firstMsgId, justShowOperate, firstCreateDate, classId);
                            }
                        } else {
                            onLoadSuccess();
                        }

                    } else {
                        onLoadSuccess();
                    }
                } else {
                    onLoadSuccess();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                CL.e(TAG, "上拉获取");
                // Pull-up asks for newer messages for the current mode and class.
                WscChatManager.getInstance().refreshMessage(groupId, justShowOperate, classId);
            }
        });

        root_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A change of more than 150 px in the root bottom is taken as the keyboard.
                // Shrinking, for example from 1800 to 1100, means it was shown and nothing
                // happens; growing calls onHideKeyboard. Changes where either bottom is 0 are
                // ignored.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > 150)) {
                    // 软键盘弹出
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 150)) {
                    // 软键盘收起
                    onHideKeyboard();
                }

            }
        });

        //设置滚动监听，用于加载更多
        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state resets the bottom panel.
                chatBottomView.reset();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // BEFOREHANDLOAD is 0, so making the top row visible starts the same older-message
                // sync as pull-down, under the same guards. When skipped, it calls no
                // onLoadSuccess, since no pull animation is running.
                if (firstVisibleItem == BEFOREHANDLOAD &&
                        (!isFirstLoad && messageList != null && messageList.size() > 0) &&
                        !beforehandLoad && beforehandLoadOK) {//数据未加载
                    beforehandLoad = true;//该参数添加以免本地数据未加载完成再次加载
                    if (messageList != null && messageList.size() > 0) {
                        String firstMsgId = messageList.get(0).msgId + "";
                        String firstCreateDate = messageList.get(0).CreateDate + "";
                        if (justShowOperate) {
                            if (NetUtils.isConnected(BaseAPP.app, true)) {
                                WscChatManager.getInstance().syncRoamMessage(groupId, firstMsgId, justShowOperate, classId);
                            } else {
                                WscChatManager.getInstance().syncRoamLocalMessage(groupId, firstMsgId, justShowOperate, firstCreateDate, classId);
                            }
                        } else {
                            WscChatManager.getInstance().syncRoamLocalMessageNew(groupId, firstMsgId, justShowOperate, firstCreateDate, classId);
                        }
                    }
                }
            }
        });
        chatBottomView.setChatList(lvChat);
        // The button icons and titles come from the subclass hooks. The index of a tapped button
        // goes to onChatPanelClick.
        chatBottomView.setBtnStyle(getChatBottomResId(), getChatBottomTitleStr());
        chatBottomView.setOnChatControllerListener(new ChatBottomView.OnChatControllerListener() {
            @Override
            public void onSend(String msg) {
                sendTxtMsg(msg);
            }

            @Override
            public void onBottomBtnClick(int position, String name) {
                onChatPanelClick(position);
            }

            @Override
            public void onRecorderCompleted(String mp3Url, String recorderSeconds, String resultStr) {
                Log.d("chat", "33333333 ____resultStr=" + resultStr + "_Mp3Duration:" + recorderSeconds + "_file:" + mp3Url);
                sendVoiceMsg(mp3Url, recorderSeconds, resultStr);
            }

            @Override
            public void onAddPicClick() {
                onAddCommunicateTypePic();
            }

            // Turns the picked picture beans into their paths and opens the path-based preview.
            @Override
            public void onPreviewPic(List<CommunicatePictureBean> lst, int selectPage) {
                List<String> photos = new ArrayList<>();
                for (CommunicatePictureBean item : lst) {
                    photos.add(item.path);
                }
                BaseChatActivity.this.onPreview(photos, selectPage);
            }
        });
        getAdultsShieldByUser();
        // The tip icon is hidden when the package name equals the one checked.
        if (getPackageName() != null && "com.torralio.app".equals(getPackageName())) {
            iv_tip.setVisibility(View.GONE);
        }
    }


    /**
     * Hook for subclasses; does nothing here.
     */
    protected void onAddCommunicateTypePic() {
    }

    /**
     * 设置聊天面板按钮的资源
     *
     * @return
     */
    protected abstract int[] getChatBottomResId();

    /**
     * 设置聊天面板按钮的文字
     *
     * @return
     */
    protected abstract String[] getChatBottomTitleStr();

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(jjName);
        int resId;
        // Class 0 starts in the full view and any other class starts in the operate-only view. The
        // check box icon is chosen to match.
        if (classId == 0) {
            resId = R.drawable.cb_operate_visible;
            justShowOperate = false;
        } else {
            resId = R.drawable.cb_operate_gone;
            justShowOperate = true;
        }
        mTopBar.addCheckBox(resId, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clears the shown list and drops the adapter, so notifyMsgList builds a new one
                // for the new mode. It then re-arms isFirstLoad, flips the mode, reloads local
                // data and, when online, asks for newer server messages.
                if (messageList != null)
                    messageList.clear();
                if (msgAdapter != null) {
                    msgAdapter.notifyDataSetChanged();
                    msgAdapter = null;
                }
                isFirstLoad = true;
                justShowOperate = !justShowOperate;
                showLoadingDialog();
                initLocalData();
                if (!NetUtils.isConnected(BaseAPP.app, true)) {
                    return;
                }
                WscChatManager.getInstance().refreshMessage(groupId, justShowOperate, classId);
            }
        });
    }

    protected abstract void showProjectActivity();

    /**
     * Hook run from the user info dialog's submit before the dialog closes; does nothing here.
     */
    protected void showCurrentWorkSite() {
    }

    /**
     * 加载成功
     */
    protected void onLoadSuccess() {
        // Code 0 tells refreshFinish and loadmoreFinish that loading succeeded; onLoadFailed
        // passes 1. The null check lets this run before initView has bound the layout.
        hindLoadingDialog();
        if (refreshView != null) {
            refreshView.refreshFinish(0);
            refreshView.loadmoreFinish(0);
        }
    }

    /**
     * 加载失败
     */

    protected void onLoadFailed() {
        // Unlike onLoadSuccess, it neither checks refreshView for null nor hides the loading
        // dialog.
        refreshView.refreshFinish(1);
        refreshView.loadmoreFinish(1);
    }

    /**
     * Passing false turns off pull-down on the list.
     */
    protected void setHasMoreData(boolean hasMoreData) {
        lvChat.setCanPUllDown(hasMoreData);
    }


    /**
     * Hook for previewing a message's media; does nothing here.
     */
    public void onPreview(MessageResponse.WscMessage message, int selectPage) {

    }

    /**
     * Each path becomes a PhotoBean labelled with its index as a string, so the third path gets
     * "2". Description and voice are off, and selectPage picks the first page shown.
     */
    public void onPreview(List<String> photosArray, int selectPage) {
        if (photosArray == null) return;
        PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
        bundle.supportDesc = false;
        bundle.supportVoice = false;
        bundle.selectPage = selectPage;
        for (int i = 0; i < photosArray.size(); i++) {
            bundle.photos.add(new PhotoBean(photosArray.get(i), "" + i));
        }
        Bundle extra = new Bundle();
        extra.putParcelable("EXTRA_BUNDLE", bundle);
        Launcher.openActivity(this, PicShowActivity.class, extra);
    }

    public void onLongVideoClick(MessageResponse.WscMessage message, int selectPage) {

    }

    /**
     * Starts true and turns false after a sync returns no older messages. Scroll and pull-down
     * need it to be true.
     */
    private boolean beforehandLoadOK = true;

    protected abstract void jumpAllEvaluationActivity(int position);

    protected abstract void jumpAllEvaluationActivity(MessageResponse.WscMessage message);

    /**
     * Hook called from onAssess for messages that need appraisal; does nothing here.
     */
    protected void startAssessCompanyPage(MessageResponse.WscMessage message) {
    }

    protected abstract void jumpInternalEvaluationActivity(MessageResponse.WscMessage message);

    protected abstract void gotoInternalEvaluationActivity(MessageResponse.WscMessage message);

    /**
     * Called when the layout grows by more than 150 px; here it only logs.
     */
    protected void onHideKeyboard() {
        CL.e("Test", "键盘收起");
    }

    /**
     * The first call builds the adapter and attaches it to the list. Later calls pass the current
     * messageList through setMessages, which also notifies the view.
     */
    protected void notifyMsgList() {
        CL.e(TAG, "获得了多少数据===" + messageList.size() + ",msgAdapter===" + msgAdapter);
        if (msgAdapter == null) {
            msgAdapter = new MessageAdapter(messageList, this);
            lvChat.setAdapter(msgAdapter);
        } else {
            msgAdapter.setMessages(messageList);
        }
    }

    /**
     * Makes the given index the first row shown. onSyncRoamMsg calls it with the batch size.
     */
    protected void movePosition(int postion) {
        lvChat.setSelection(postion);
    }

    /**
     * Posted rather than run inline, so the selection applies after the pending adapter change. It
     * selects count - 1, the newest row.
     */
    protected void moveToBottom() {
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                CL.e(TAG, "=====移到最底下====");
                lvChat.setSelection(lvChat.getCount() - 1);
            }
        }, 0);//消息进来了一定会移到最底下面的
    }

    /**
     * Creates the player on first use. For a non-empty path it sets listeners, resets the player,
     * sets the source and prepares asynchronously; playback starts in onPrepared. Completion
     * clears every play flag, and any setup exception goes to onPlayFailed.
     */
    public void player(String file) {

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (file == null || file.equals("")) {
            return;
        }

        try {
            // 注册监听播放完毕事件
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer arg0) {
                            for (int i = 0; i < messageList.size(); i++) {
                                MessageResponse.WscMessage msg = messageList.get(i);
                                msg.isPlay = false;
                            }
                            msgAdapter.notifyDataSetChanged();
                        }
                    });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Puts the player back into the idle state, the only state in which setDataSource is
            // allowed, since the player can be reused across clips.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file);
            mediaPlayer.prepareAsync();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onPlayFailed();
        } catch (SecurityException e) {
            e.printStackTrace();
            onPlayFailed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            onPlayFailed();
        } catch (IOException e) {
            e.printStackTrace();
            onPlayFailed();
        }
    }

    /**
     * Clears every play flag so no row stays in the playing state, then shows a failure toast.
     */
    private void onPlayFailed() {
        for (MessageResponse.WscMessage msg : messageList) {
            msg.isPlay = false;
        }
        msgAdapter.notifyDataSetChanged();
        ToastUtil.showMessage(this, "播放失败");
    }


    /**
     * Releases the player and sets it to null, so a later player() call builds a new one.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Keeps its default of 0, so the scroll trigger in initView fires when the top row is the
     * first visible one.
     */
    private static int BEFOREHANDLOAD;

    protected abstract void onChatPanelClick(int index);

    public static final String IS_ANONYMOUS = "1";
    public static final String IS_REAL_NAME = "0";

    /**
     * Shows the messages list, picking one of ten row layouts per message from its type. Recycled
     * rows are reused through their holder tags.
     */
    protected class MessageAdapter extends BaseAdapter {
        /**
         * setMessages replaces this list rather than copying it, so after each notifyMsgList it is
         * the same object as the activity's messageList.
         */
        private List<MessageResponse.WscMessage> messages;
        private Context context;
        private String TAG = MessageAdapter.class.getSimpleName();

        public MessageAdapter(List<MessageResponse.WscMessage> messages, Context context) {
            this.context = context;
            this.messages = messages;
        }

        public void setMessages(List<MessageResponse.WscMessage> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        public List<MessageResponse.WscMessage> getDataList() {
            return this.messages;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public MessageResponse.WscMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it changes when rows are inserted above.
            return position;
        }

        /**
         * Shifts message types -5..5 into 0..10, the range ListView needs for a view type count of
         * 11. For example, type -3 gives 2 and type 4 gives 9.
         */
        @Override
        public int getItemViewType(int position) {
            MessageResponse.WscMessage message = messages.get(position);
            return message.getType() + 5;
        }

        @Override
        public int getViewTypeCount() {
            return 11;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            MessageResponse.WscMessage message = messages.get(position);
            Log.e(TAG, "消息列表中getItemViewType(position)===" + getItemViewType(position) + "消息ID===" + message.msgId + "列表数===" + getCount() + "classid===" + message.ClassId + ",消息体===" + message.Intro + ",isOperate===" + message.IsOperate+",创建者==="+message.UserNickName);
            RowHolderTxt leftTxtHolder = null;
            RowHolderVoice leftVoiceHolder = null;
            RowHolderPicture leftPictureHolder = null;
            RowHolderOperate leftOperateHolder = null;
            RowHolderNodePicture leftNodePictureHolder = null;
            RowHolderTxt rightTxtHolder = null;
            RowHolderVoice rightVoiceHolder = null;
            RowHolderPicture rightPictureHolder = null;
            RowHolderNodePicture rightNodePictureHolder = null;
            RowHolderOperate rightOperateHolder = null;
            // Negative message types (the view type less 5) build the right-hand row classes and
            // positive ones the left-hand classes. Each type has its own row view and holder. A
            // recycled view is cast back to the holder of the same type, so a type must never map
            // to two holder classes.
            if (convertView == null) {
                switch (getItemViewType(position) - 5) {
                    case -1:
                        convertView = new RightRowText(context);
                        rightTxtHolder = new RowHolderTxt(convertView);
                        convertView.setTag(rightTxtHolder);
                        break;
                    case 1:
                        convertView = new LeftRowText(context);
                        leftTxtHolder = new RowHolderTxt(convertView);
                        convertView.setTag(leftTxtHolder);
                        break;
                    case -2:
                        convertView = new RightRowVoice(context);
                        rightVoiceHolder = new RowHolderVoice(convertView);
                        convertView.setTag(rightVoiceHolder);
                        break;
                    case 2:
                        convertView = new LeftRowVoice(context);
                        leftVoiceHolder = new RowHolderVoice(convertView);
                        convertView.setTag(leftVoiceHolder);
                        break;
                    case -3:
                        convertView = new RightRowPicture(context);
                        rightPictureHolder = new RowHolderPicture(convertView);
                        convertView.setTag(rightPictureHolder);
                        break;
                    case 3:
                        convertView = new LeftRowPicture(context);
                        leftPictureHolder = new RowHolderPicture(convertView);
                        convertView.setTag(leftPictureHolder);
                        break;
                    case -4:
                        convertView = new RightRowOperate(context);
                        rightOperateHolder = new RowHolderOperate(convertView);
                        convertView.setTag(rightOperateHolder);
                        break;
                    case 4:
                        convertView = new LeftRowOperate(context);
                        leftOperateHolder = new RowHolderOperate(convertView);
                        convertView.setTag(leftOperateHolder);
                        break;
                    case -5:
                        convertView = new RightRowNodePicture(context);
                        rightNodePictureHolder = new RowHolderNodePicture(convertView, BaseChatActivity.this);
                        convertView.setTag(rightNodePictureHolder);
                        break;
                    case 5:
                        convertView = new LeftRowNodePicture(context);
                        leftNodePictureHolder = new RowHolderNodePicture(convertView, BaseChatActivity.this);
                        convertView.setTag(leftNodePictureHolder);
                        break;
                }
                rowView = convertView;
            } else {
                switch (getItemViewType(position) - 5) {
                    case -1:
                        rightTxtHolder = (RowHolderTxt) convertView.getTag();
                        rowView = convertView;
                        break;
                    case 1:
                        leftTxtHolder = (RowHolderTxt) convertView.getTag();
                        rowView = convertView;
                        break;
                    case -2:
                        rightVoiceHolder = (RowHolderVoice) convertView.getTag();
                        rowView = convertView;
                        break;
                    case 2:
                        leftVoiceHolder = (RowHolderVoice) convertView.getTag();
                        rowView = convertView;
                        break;
                    case -3:
                        rightPictureHolder = (RowHolderPicture) convertView.getTag();
                        rowView = convertView;
                        break;
                    case 3:
                        leftPictureHolder = (RowHolderPicture) convertView.getTag();
                        rowView = convertView;
                        break;
                    case -4:
                        rightOperateHolder = (RowHolderOperate) convertView.getTag();
                        rowView = convertView;
                        break;
                    case 4:
                        leftOperateHolder = (RowHolderOperate) convertView.getTag();
                        rowView = convertView;
                        break;
                    case -5:
                        rightNodePictureHolder = (RowHolderNodePicture) convertView.getTag();
                        rowView = convertView;
                        break;
                    case 5:
                        leftNodePictureHolder = (RowHolderNodePicture) convertView.getTag();
                        rowView = convertView;
                        break;
                    // A recycled view whose type matches no case is returned as is, and the
                    // binding switch below binds nothing to it.
                    default:
                        rowView = convertView;
                        break;
                }
            }
            // The first row always shows its time. Other rows show it when at least 180,000 ms (3
            // minutes) have passed since the previous row. For example, 10:00:00 then 10:02:59 is
            // 179,000 ms and shows no time, while 10:03:00 shows it.
            boolean showTime = false;
            if (position == 0) {
                showTime = true;
            }
            if (position != 0) {
                MessageResponse.WscMessage prevMsg = messages.get(position - 1);
                long nowCreatTime = DateUtils.formatToLong(message.CreateDate, "yyyy-MM-dd HH:mm:ss");
                long prevCreatTime = DateUtils.formatToLong(prevMsg.CreateDate, "yyyy-MM-dd HH:mm:ss");
                if (nowCreatTime - prevCreatTime >= 180000) {//相隔3分钟显示时间
                    showTime = true;
                }
            }
            // Written into the message so the holder can read it while binding.
            message.showTimer = showTime;
            // Text rows get the shortened group name. Operate and node-picture rows get the name
            // plus the user's role id. Voice and picture rows get only the message and the
            // listener.
            switch (getItemViewType(position) - 5) {
                case -1:
                    rightTxtHolder.buildRowData(message, onMessageClickListener, StringUtils.subJJNameString(jjName));
                    break;
                case 1:
                    leftTxtHolder.buildRowData(message, onMessageClickListener, StringUtils.subJJNameString(jjName));
                    break;
                case 2:
                    leftVoiceHolder.buildRowData(message, onMessageClickListener);
                    break;
                case 3:
                    leftPictureHolder.buildRowData(message, onMessageClickListener);
                    break;
                case 4:
                    leftOperateHolder.buildRowData(message, onMessageClickListener, StringUtils.subJJNameString(jjName), WscHelper.getUser().roleId);
                    break;
                case 5:
                    leftNodePictureHolder.buildRowData(message, onMessageClickListener, StringUtils.subJJNameString(jjName), WscHelper.getUser().roleId);
                    break;
                case -5:
                    rightNodePictureHolder.buildRowData(message, onMessageClickListener, StringUtils.subJJNameString(jjName), WscHelper.getUser().roleId);
                    break;
                case -4:
                    rightOperateHolder.buildRowData(message, onMessageClickListener, StringUtils.subJJNameString(jjName), WscHelper.getUser().roleId);
                    break;
                case -3:
                    rightPictureHolder.buildRowData(message, onMessageClickListener);
                    break;
                case -2:
                    rightVoiceHolder.buildRowData(message, onMessageClickListener);
                    break;


            }

            return rowView;
        }
    }

    /**
     * 聊天相关的点击事件回调
     */
    protected OnMessageClickListener onMessageClickListener;

    /**
     * Attaches any pending mention and reply target, sends the message, then clears both so they
     * apply to this one message only.
     */
    protected void sendTxtMsg(String content) {
        MessageResponse.WscMessage message = buildBaseMsg();
        message.Intro = content;

        message.AboutUserId = AboutUserId;
        message.parentID = parentID;
        CL.e(TAG, "在这里发送文本消息===" + content + ",message.getType()===" + message.getType());
        sendMsg(message);

        AboutUserId = null;
        parentID = null;
    }

    /**
     * 发送消息
     *
     * @param message
     */
    protected void sendMsg(MessageResponse.WscMessage message) {
        // Shows the message at once, clears the input, and then sends. onSendMsg later replaces
        // this copy with the one from the event, matched by id.
        CL.e(TAG, "=======sendMsg=======");
        addMsgToList(message);
        chatBottomView.clear();
        WscChatManager.getInstance().sendNewMsg(message, StringUtils.parseInt(classId));
    }

    /**
     * 发送语音消息
     *
     * @param file
     * @param recorderSeconds
     */
    protected void sendVoiceMsg(String file, String recorderSeconds, String wordStr) {
        // Sends the recorded file path, the duration string and the recorder's result text through
        // the same path as text messages.
        CL.e(TAG, "在这里发送语音消息===");
        MessageResponse.WscMessage message = buildBaseMsg();
        message.MP3Url = file;
        message.Duration = recorderSeconds;
        message.MP3Words = wordStr;
        sendMsg(message);
    }

    /**
     * Every outgoing message starts here. It is marked as the user's own and as sending
     * (sendStatus 1), and stamped with the group, the WscHelper user's id, nickname, avatar and
     * role, and the current time.
     */
    private MessageResponse.WscMessage buildBaseMsg() {
        MessageResponse.WscMessage message = new MessageResponse.WscMessage();
        message.setSelf(true);
        message.sendStatus = 1;
        message.groupId = groupId;
        message.UserId = WscHelper.getUser().userId;
        message.UserNickName = WscHelper.getUser().nickName;
        message.UserImg = WscHelper.getUser().avatar;
        message.RoleName = WscHelper.getUser().roleName;
        message.CreateDate = DateUtils.formatDateAndTime(System.currentTimeMillis());
        // The current time in milliseconds cast to int, which keeps only its low 32 bits.
        // onSendMsg matches on the separate id field, not on this one.
        message.msgId = (int) System.currentTimeMillis();
        return message;
    }

    /**
     * Appends at the end, the newest position, and refreshes. It does not scroll.
     */
    private void addMsgToList(MessageResponse.WscMessage message) {
        CL.e(TAG, "====addMsgToList====");
        messageList.add(message);
        notifyMsgList();
    }

    /**
     * 发送面板消息[投诉/建议/售后/变更]
     *
     * @param isOperate
     * @param classID
     * @param content
     * @param contentDetail
     * @param complaintIDS
     * @param complaintName
     * @param selectedPhotos
     */
    private void sendPanelMsg(int isOperate, int classID, String content, String contentDetail, String complaintIDS, String complaintName, ArrayList<String> selectedPhotos) {
        // The panel title goes into Intro and the user's text into Intro1. The same photo list
        // fills both image fields, status starts at 0, and PhotosFolderId is -1, as for picture
        // messages in onActivityResult.
        CL.e(TAG, "发送面板消息 operate=" + isOperate + ",panelTypeId=" + classID + ",intro=" + content + ",fineUserIds=" + complaintIDS + ",fineUserNames=" + complaintName + ",工地ID=" + groupId);
        MessageResponse.WscMessage message = buildBaseMsg();
        message.Intro = content;
        message.Intro1 = contentDetail;
        message.status = 0;
        message.IsOperate = isOperate;
        message.imgList = selectedPhotos;
        message.imgBigList = selectedPhotos;
        message.PhotosFolderId = -1;
        message.panelTypeId = classID;
        message.fineUserIds = complaintIDS;
        message.ComplaintNames = complaintName;
        CL.e(TAG, "fineUserNames===" + complaintName);
        sendMsg(message);
    }

    protected void onSendSuccess() {
        initData();
        chatBottomView.clear();
    }

    protected abstract void startPreviewMaterisl(MessageResponse.WscMessage message, String jjName);

    protected abstract void startPreviewProblemList(MessageResponse.WscMessage message);

    protected abstract void startPreviewCraftStep(MessageResponse.WscMessage message, String jjName, int groupId);

    protected abstract void startAfterSaleActivity(MessageResponse.WscMessage message, int saleType);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves the chat unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        CL.e(TAG, "质量问题返回在这里=======" + requestCode);
        switch (requestCode) {
            case REQUEST_COMPLAINT_PHOTO:
            case REQUEST_SUGGEST_PHOTO:
            case REQUEST_CHANGE_WORKSITE_PHOTO_OWNER:
            case REQUEST_FIX_PHOTO:
            case REQUEST_INNER_SUGGEST_PHOTO:
            case REQUEST_INNER_COMMUNICATE_PHOTO:
            case REQUEST_CHANGE_WORKSITE_PHOTO_COMPANY:
            case REQUEST_OWNER_CONFIRM_PHOTO:
                CL.e(TAG, "===handlePanelResult===");
                handlePanelResult(requestCode, data);
                break;
            case REQUEST_PICTURE:
                CL.e(TAG, "在这里发送图片消息===");
                List<String> photos = data.getStringArrayListExtra("photos");
                // Each picked photo goes out as its own message with class and panel type 5, so
                // three photos give three rows.
                for (String item : photos) {
                    List<String> tmp = new ArrayList<>();
                    tmp.add(item);
                    MessageResponse.WscMessage message = buildBaseMsg();
                    message.IsOperate = 0;
                    message.imgList = tmp;
                    message.imgBigList = tmp;
                    message.ClassId = 5;
                    message.PhotosFolderId = -1;
                    message.panelTypeId = 5;
                    sendMsg(message);
                }
                break;
            // After a company assessment, the list is reloaded from local storage and the server.
            case REQUEST_ASSESS_COMPANY:
                CL.e(TAG, "===REQUEST_ASSESS_COMPANY===");
                initData();
                break;
            case REQUEST_MATTERS_NEEDING_ATTENTION:
                CL.e(TAG, "===REQUEST_MATTERS_NEEDING_ATTENTION===");
                handleDesignerResult(requestCode, data);
                break;
            default:
                CL.e(TAG, "===default===");
                break;
        }
    }

    /**
     * 组装面板返回的结果
     *
     * @param requestCode
     * @param data
     */
    private void handlePanelResult(int requestCode, Intent data) {
        // This local classId shadows the field. It starts as the request code and ends up as the
        // message's panel type.
        int classId = requestCode;
        String panelTitle = "";
        int operate = 1;
        SendPanelActivity.Result result = data.getParcelableExtra("EXTRA_PANEL_RESULT");
        if (result == null) {
            return;
        }
        // Without a type in the result, the request code picks a fixed title; for example
        // REQUEST_FIX_PHOTO gives class 4, "[售后]" and operate 1. With a type, its id and name are
        // used instead. Operate is 2 only for REQUEST_CHANGE_WORKSITE_PHOTO_COMPANY and
        // REQUEST_OWNER_CONFIRM_PHOTO.
        if (result.type == null) {
            switch (requestCode) {
                case REQUEST_COMPLAINT_PHOTO:
                    classId = REQUEST_COMPLAINT_PHOTO;
                    panelTitle = "[投诉]";
                    break;
                case REQUEST_SUGGEST_PHOTO:
                    classId = REQUEST_SUGGEST_PHOTO;
                    panelTitle = "[建议]";
                    break;
                case REQUEST_CHANGE_WORKSITE_PHOTO_OWNER:
                    classId = REQUEST_CHANGE_WORKSITE_PHOTO_OWNER;
                    panelTitle = "[工地变更]";
                    break;
                case REQUEST_FIX_PHOTO:
                    classId = REQUEST_FIX_PHOTO;
                    panelTitle = "[售后]";
                    break;
                case REQUEST_INNER_SUGGEST_PHOTO:
                    classId = REQUEST_INNER_SUGGEST_PHOTO;
                    panelTitle = "[内部建议]";
                    break;
                case REQUEST_INNER_COMMUNICATE_PHOTO:
                    classId = REQUEST_INNER_COMMUNICATE_PHOTO;
                    panelTitle = "[内部沟通]";
                    break;
                case REQUEST_CHANGE_WORKSITE_PHOTO_COMPANY:
                    operate = 2;
                    classId = REQUEST_CHANGE_WORKSITE_PHOTO_COMPANY;
                    panelTitle = "[工地变更]";
                    break;
                case REQUEST_OWNER_CONFIRM_PHOTO:
                    operate = 2;
                    classId = REQUEST_OWNER_CONFIRM_PHOTO;
                    panelTitle = "[业主确认]";
                    break;
            }
        } else {
            switch (requestCode) {
                case REQUEST_CHANGE_WORKSITE_PHOTO_COMPANY:
                case REQUEST_OWNER_CONFIRM_PHOTO:
                    operate = 2;
                    break;
                default:
                    break;
            }
            classId = result.type.id;
            panelTitle = "[" + result.type.name + "]";
        }

        sendPanelMsg(operate, classId, panelTitle, result.desc, result.fineUserIds, result.fineUserNames, result.pictures);
        chatBottomView.reset();
    }

    /**
     * Reads desc and isOpen from the bundle returned by the matters screen and sends them as a
     * designer message.
     */
    private void handleDesignerResult(int requestCode, Intent data) {
        MessageResponse.WscMessage msg = buildBaseMsg();
        msg.groupId = groupId;
        Bundle bundle = data.getBundleExtra("EXTRA_PANEL_RESULT");
        String desc = bundle.getString("desc");
        msg.isOpen = bundle.getInt("isOpen");
        CL.e(TAG, "里面的内容体=====" + desc);
        msg.strJson = desc;
        sendDesignerMsg(msg);
    }

    /**
     * Unlike sendMsg, it does not add the message to messageList. It only clears the input and
     * sends.
     */
    protected void sendDesignerMsg(MessageResponse.WscMessage msg) {
        chatBottomView.clear();
        WscChatManager.getInstance().sendDesignerMsg(msg, StringUtils.parseInt(classId));
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscriber registered in initVariable, clears the open-group marker and
        // releases the player. An exception from stop is only logged, so super.onDestroy still
        // runs.
        EventBus.getDefault().unregister(this);
        WscHelper.currentChatGroupId = 0;
        try {
            stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * 打开面板推送页面
     *
     * @param type
     */
    protected void openPanelPushPage(int type) {
        // The request code equals the panel type, so the result comes back to onActivityResult
        // under the same code, which picks how to handle it.
        if (type == REQUEST_MATTERS_NEEDING_ATTENTION) {
            Intent intent = new Intent(this, MattersNeedingAttentionActivity.class);
            intent.putExtra("jjName", jjName);
            intent.putExtra("jjID", groupId);
            startActivityForResult(intent, type);
            return;
        }
        Intent intent = new Intent(this, SendPanelActivity.class);
        intent.putExtra("EXTRA_PANEL_TYPE", type);
        // Only the part of jjName before its first space is passed. For example, "A B" gives "A"; a
        // name without a space is passed whole.
        intent.putExtra("EXTRA_JJNAME", jjName == null ? "" : jjName.indexOf(" ") > 0 ? jjName.substring(0, jjName.indexOf(" ")) : jjName);
        intent.putExtra("EXTRA_JJID", groupId);
        startActivityForResult(intent, type);
    }

    private Object adultsShieldByUser;

    public void setAdultsShieldByUser(Object adultsShieldByUser) {
        this.adultsShieldByUser = adultsShieldByUser;
    }

    /**
     * Runs on the main thread and opens the signature screen in view mode (isSign false) for the
     * event's message id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventFromRowHolderOperate(RowHolderOperate2BaseChatEvent event) {
        if (event == null) {
            return;
        }
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("MESSAGEID", event.messageID);
        intent.putExtra("isSign", false);
        startActivity(intent);
    }


}
