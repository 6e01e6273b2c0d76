/*
 * Chat screen for one fan conversation. It reads the conversation id, title, session id and mode
 * from the launching Intent, builds a BaseChatPresenter with them, and shows messages through the
 * inner MessageAdapter in a pull-to-refresh list. Outgoing text, voice and picture messages are
 * built by buildBaseMsg. sendMsg adds each one to the list under a temporary id, then saves and
 * sends it through the presenter; updateMessageStatus later replaces that id with the server id
 * and sets the status. EventBus registration in initVariable is paired with unregistration in
 * onDestroy. WscHelper.currentChatGroupId holds this session while the screen is resumed and is
 * reset to 0 on pause and destroy. A single MediaPlayer is rebuilt for every voice message that is
 * played.
 */
package com.selleto.customer.activity.fans;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.bean.CommonLanguageBean;
import com.selleto.communicate.group.chat.CommunicatePictureBean;
import com.selleto.communicate.group.chat_new.BaseChatContract;
import com.selleto.communicate.group.chat_new.BaseChatPresenter;
import com.selleto.communicate.group.chat_new.ChatNewActivity;
import com.selleto.communicate.group.chat_new.MessageResponse;
import com.selleto.communicate.group.chat_new.OnMessageClickListener;
import com.selleto.communicate.group.chat_new.chat_list.ConversationListResponse;
import com.selleto.communicate.group.chat_new.message.RowHolderPicture;
import com.selleto.communicate.group.chat_new.message.RowHolderTxt;
import com.selleto.communicate.group.chat_new.message.RowHolderVoice;
import com.selleto.communicate.group.view.ChatFansBottomNewView;
import com.selleto.communicate.group.view.LeftRowPictureNew;
import com.selleto.communicate.group.view.LeftRowText;
import com.selleto.communicate.group.view.LeftRowVoice;
import com.selleto.communicate.group.view.RightRowPictureNew;
import com.selleto.communicate.group.view.RightRowText;
import com.selleto.communicate.group.view.RightRowVoice;
import com.selleto.communicate.group.view.dialog.UserInfoDialog;
import com.selleto.communicate.push.EventNewChatMessage;
import com.selleto.communicate.push.EventSendMsg;
import com.selleto.communicate.push.EventSendProblem;
import com.selleto.customer.R;
import com.selleto.customer.bean.MessageNumBean;
import com.selleto.lib.common.component.BaseWhiteActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopWhiteBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.um.push.EjoNotificationManager;
import com.photoselector.ui.MutiPhotoSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Passed as both context and view to the BaseChatPresenter built in initVariable, so the
 * overridden contract methods below are this activity's side of that presenter.
 */
public class FansChatNewActivity extends BaseWhiteActivity implements BaseChatContract.View {
    public static final String EXTRA_PHOTOS = "photos";
    /**
     * Static, so every instance shares one value, and each initVariable overwrites it from the
     * "ChatId" extra. 0 means the extra was absent.
     */
    public static int chatId;
    protected MessageAdapter msgAdapter;
    /**
     * Backing list for the adapter. refreshData swaps in a new list reference, so notifyMsgList
     * hands the current reference to the adapter before redrawing.
     */
    protected List<MessageResponse.DatasBean> messageList = new ArrayList<>();
    protected String chatTitle;//聊天名字
    protected List<ConversationListResponse.DatasBean.UserListBean> userListBeen;
    protected ChatFansBottomNewView chatFansBottomNewView;
    protected OnMessageClickListener onMessageClickListener;
    /**
     * Request codes passed to startActivityForResult and dispatched in onActivityResult. Only
     * RESULT_OK results are handled there.
     */
    public static final int REQUEST_ASSESS_COMPANY = 0x05;
    public static final int REQUEST_PICTURE = 218;
    public static final int REQUEST_SELECT_PICTURE = 406;
    /**
     * Static and replaced on every initVariable, so it always points at the presenter of the most
     * recently created chat screen.
     */
    public static BaseChatContract.Presenter presenter;
    /**
     * Used to cancel this session's notifications and as the value stored in
     * WscHelper.currentChatGroupId while the screen is resumed.
     */
    private int chatSessionId;

    private View root_layout;
    private PullableListView lvChat;
    private PullToRefreshLayout refreshView;
    /**
     * Mode from the "from" extra. buildBaseMsg sends to targetUserId when it is 2 and to
     * chatSessionsId for any other value, including the default 0.
     */
    private int from;

    /**
     * Set in initVariable and set back to null in both onPause and onDestroy. onResume does not
     * assign it.
     */
    public static FansChatNewActivity newIntence;

    public static int sendChatSessionsId; // sendMsg 发送消息的时候保持最后一条信息的chatsessionId
    public static String sendInfo; // sendMsg 最后一条消息的简要
    public static String sendTime; // sendMsg 最后一条消息的时间

    private UserInfoDialog userInfoDialog;
    private Object adultsShieldByUser;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fans_chat;
    }

    /**
     * The local row built by the latest sendMsg call. Each send overwrites it.
     */
    MessageResponse.DatasBean datasBean = null;

    @Override
    public void initVariable() {
        newIntence = this;
        // Must stay paired with the unregister call in onDestroy, or EventBus keeps delivering
        // events to a destroyed activity.
        EventBus.getDefault().register(this);
        chatId = getIntent().getIntExtra("ChatId", 0);
        chatTitle = getIntent().getStringExtra("ChatTitle");
        chatSessionId = getIntent().getIntExtra("chatSessionId", 0);
        userListBeen = getIntent().getParcelableArrayListExtra("userList");
        WscHelper.currentChatGroupId = chatSessionId;
        from = getIntent().getIntExtra("from", 0);
        // finish() only schedules closing. The rest of this method still runs, so the presenter is
        // built with chatId 0 in that case.
        if (chatId == 0) {
            ToastUtil.showMessage(this, "消息ID有误");
            finish();
        }
        // The activity is given twice, as Context and as View, together with the mode, the peer or
        // group id and the session id.
        presenter = new BaseChatPresenter(this, this, from, chatId, chatSessionId);
        //进入会话，清空该分组的通知显示
        EjoNotificationManager.getInstance(getApplicationContext()).cancel(chatSessionId);
        // One listener instance is shared by every row: getView passes it to each holder's
        // buildRowData.
        onMessageClickListener = new OnMessageClickListener() {
            @Override
            public void onMessageClick(MessageResponse.DatasBean message) {
            }

            @Override
            public void onPreviewPic(MessageResponse.DatasBean message, int position) {
                List<String> imgUrls = new ArrayList<>();
                // Wraps the tapped message's single image URL in a list, so the viewer opens with
                // just that picture.
                imgUrls.add(message.ImgUrl);
                onPreview(imgUrls, position);
            }

            @Override
            public void onPreviewUser(MessageResponse.DatasBean message) {
                // Opens a private chat with the sender, using the same extra keys initVariable
                // reads.
                Intent intent = new Intent(context, ChatNewActivity.class);
                intent.putExtra("from", 2);//1:公司群  2:个人聊天
                intent.putExtra("ChatId", message.getUserId());
                intent.putExtra("ChatTitle", message.getUserNickName());
                startActivity(intent);
            }


            @Override
            public void onReSend(MessageResponse.DatasBean message) {
                showReSendDialog(message);
            }

            @Override
            public void onMessageLongClick(MessageResponse.DatasBean message) {
                onMoreDialog(message);
            }

            @Override
            public void onPlayMp3(MessageResponse.DatasBean message) {
                // Resets the bottom input panel first, so playback begins with the input area back
                // in its default state.
                chatFansBottomNewView.reset();
                // 语音播放
                if (message == null) {
                    return;
                }

                // Compared by reference, so exactly the tapped instance gets isPlay true and every
                // other row is cleared before redrawing.
                for (MessageResponse.DatasBean datasBean : messageList) {
                    datasBean.isPlay = datasBean == message;
                }
                msgAdapter.notifyDataSetChanged();
                player(message.Mp3Url);
            }
        };
        //删除过期的缓存图片，避免占用空间
        String now = System.currentTimeMillis() + "";
        // Each conversation caches images in its own folder, named after chatId under the chat
        // path.
        String path = FileConfig.getChatPath() + "/" + chatId;
        File file = new File(path);
        // mkdirs returns false when the folder already exists, so only an existing folder is
        // scanned. A folder just created has nothing to delete.
        if (!file.mkdirs()) {
            GetFiles(path, ".jpg");
        }

        // lstFile is a field, and GetFiles appends to it, so this loop sees every .jpg collected
        // so far.
        for (int i = 0; i < lstFile.size(); i++) {
            File file1 = new File(lstFile.get(i));
            // 1000*60*60*24*7 is 604,800,000 ms, which still fits in an int. A file last modified
            // 8 days ago differs by 691,200,000 ms and is deleted; a file from 6 days ago is kept.
            if (Long.valueOf(now) - file1.lastModified() > 1000 * 60 * 60 * 24 * 7) {// 7天
                file1.delete();
            }
        }
    }


    @Override
    public void refreshData(List<MessageResponse.DatasBean> messages, int position, int type) {
        // A null list is ignored. An empty list replaces messageList but skips the redraw and
        // scroll below.
        if (messages == null) return;
        this.messageList = messages;
        if (messages != null && messages.size() > 0) {
            notifyMsgList();
            onLoadSuccess();
            // 转为当前加载全部消息 滚动到最底部
            if (type != 2) {
                // Any type other than 2 jumps to index messages.size(). Type 2 keeps the view at
                // the position the presenter supplies.
                movePosition(messages.size());
            } else {
                movePosition(position);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        mTopBar.setText(title);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(FansChatNewActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void stopRefresh() {
        // 0 is the same code onLoadSuccess passes to refreshFinish, while onLoadFailed passes 1 to
        // both finish calls.
        refreshView.loadmoreFinish(0);
    }

    @Subscribe
    public void onRefreshDataNotify(EventNewChatMessage message) {
        presenter.loadMore();
    }


    @Subscribe
    public void onSendMsg(EventSendMsg data) {
        if (data != null && data.msg != null) {
            return;
        }
    }


    @Subscribe
    public void onSendProblem(EventSendProblem data) {
        // deleteOnExit only marks each image to be removed when the VM exits; nothing is deleted
        // at this point.
        if (data != null && data.message != null && !RuleUtils.isEmptyList(data.message.imgList)) {
            for (String path : data.message.imgList) {
                File file = new File(path);
                file.deleteOnExit();
            }
        }
    }

    @Override
    public void initData() {
        // When online, the presenter is started, loads data and the unread-browse badge is
        // fetched. When offline, only the locally stored messages are requested.
        if (NetUtils.isConnected(this)) {
            presenter.start();
            presenter.loadData();
            getMessageNumList();
        } else {
            presenter.getLocalMessageInfoList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored on every resume, because onPause clears it to 0 whenever the screen leaves the
        // foreground.
        WscHelper.currentChatGroupId = chatSessionId;
    }


    @Override
    protected void onPause() {
        super.onPause();
        WscHelper.currentChatGroupId = 0;
        newIntence = null;
    }

    List<String> lstFile = new ArrayList<>();

    /**
     * Walks Path recursively and appends to lstFile every file whose path ends in Extension. It
     * skips directories whose path contains "/.", and returns quietly when listFiles gives null.
     */
    protected void GetFiles(String Path, String Extension) {
        File[] files = new File(Path).listFiles();

        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f.isFile()) {
                // Compares the last Extension.length() characters exactly, so the match is
                // case-sensitive: ".JPG" does not match ".jpg".
                if (f.getPath().substring(f.getPath().length() - Extension.length()).equals(Extension))
                    lstFile.add(f.getPath());
            } else if (f.isDirectory() && f.getPath().indexOf("/.") == -1)
                GetFiles(f.getPath(), Extension);
        }
    }

    protected void showSelectPicture() {
        Intent intent = new Intent(this, MutiPhotoSelectorActivity.class);
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    /**
     * 长按消息的更多操作（复制）
     */
    private void onMoreDialog(final MessageResponse.DatasBean message) {
        // One item only, so index 0 is the only choice the click handler acts on.
        String[] items = new String[]{"复制"};
        final AlertDialog dialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ClipboardManager clipboaed = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    clipboaed.setPrimaryClip(ClipData.newPlainText("", message.Content));
                    ToastUtil.showMessage(context, "已复制");
                }
                dialog.dismiss();
            }
        }).create();
        dialog.show();

    }


    /***
     * 重发消息提示
     * @param message
     */
    private void showReSendDialog(final MessageResponse.DatasBean message) {
        // Cancel only closes the dialog. Confirm sets sendStatus to 1 on the same message object
        // and redraws the list.
        EJAlertDialog.buildAlert(this, "消息发送失败，恢复发送该消息？", "取消", "恢复发送",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        message.sendStatus = 1;//正在发送
                        notifyMsgList();
                    }
                }).show();
    }

    /**
     * 显示用户信息弹窗
     *
     * @param position 头像position
     */
    protected void showUserInfoPopup(final int position) {
        // Built lazily once and then reused. setUserPopupData calls setData on this field, so it
        // must run after this method has created the dialog.
        if (userInfoDialog == null) {
            userInfoDialog = new UserInfoDialog(context, new UserInfoDialog.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    userInfoDialog.dismiss();
                }
            });
        }
        userInfoDialog.showPopupWindow(lvChat);
    }

    protected void setUserPopupData(String nickName, String jobTitle, String headImgUrl) {
        userInfoDialog.setData(nickName, jobTitle, headImgUrl);
    }

    @Override
    public void initView() {

        initTitle();
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        lvChat = (PullableListView) findViewById(R.id.lst_cus);
        chatFansBottomNewView = (ChatFansBottomNewView) findViewById(R.id.chatFansBottomNewView);
        root_layout = findViewById(R.id.root_layout);

        // Labels for every pull-down and pull-up state of the refresh layout.
        refreshView.setPullDownDefaultText(R.string.ptrv_pulldown_to_load);
        refreshView.setPullDownTipText(R.string.ptrv_release_to_load);
        refreshView.setPullDownLoadingText(R.string.ptrv_loading);
        refreshView.setPullUpDefaultText(R.string.ptrv_pullup_to_refresh);
        refreshView.setPullUpTipText(R.string.ptrv_release_to_refresh);
        refreshView.setPullUpLoadingText(R.string.ptrv_refreshing);
        refreshView.setPullDownSuccessText(R.string.ptrv_load_succeed);
        refreshView.setPullDownFailedText(R.string.ptrv_load_fail);
        refreshView.setPullUpSuccessText(R.string.ptrv_refresh_succeed);
        refreshView.setPullUpFailedText(R.string.ptrv_refresh_fail);

        // Pulling down calls presenter.loadMore and pulling up calls presenter.loadData, as wired
        // here.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadMore();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadData();
            }
        });

        root_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The root view's bottom edge moving by more than 150 px is treated as the
                // keyboard opening (upward) or closing (downward). Only closing has an action, the
                // overridable onHideKeyboard, and a zero old or new bottom is ignored.
                if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom > 150))) { //键盘被打开了
                } else if ((oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 150))) { //键盘被关闭了
                    onHideKeyboard();
                }
            }
        });

        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 滚动的时候，隐藏输入键盘
                chatFansBottomNewView.reset();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        chatFansBottomNewView.setChatList(lvChat);
        // Index 0 of these arrays is the album button, which is why onBottomBtnClick checks for id
        // 0.
        int[] btnIds = {R.mipmap.album};
        String[] btnTitles = {"发送图片"};
        chatFansBottomNewView.setBtnStyle(btnIds, btnTitles);
        chatFansBottomNewView.setOnChatControllerListener(new ChatFansBottomNewView.OnChatControllerListener() {
            @Override
            public void onSend(String text) {
                sendTxtMsg(text);
            }

            @Override
            public void onBottomBtnClick(int id) {
                //扩展框点击
                if (id == 0) {
                    //相册
                    Intent intent = new Intent(FansChatNewActivity.this.context, MutiPhotoSelectorActivity.class);
                    // The chosen photos are compressed, copied and sent one by one in
                    // onActivityResult under REQUEST_SELECT_PICTURE.
                    startActivityForResult(intent, REQUEST_SELECT_PICTURE);
                }
            }

            @Override
            public void onRecorderCompleted(String path, String duration, String content) {
                sendVoiceMsg(path, duration, content);
            }

            @Override
            public void onAddPicClick() {
                onAddCommunicateTypePic();
            }

            @Override
            public void onPreviewPic(List<CommunicatePictureBean> data, int position) {
                // Pictures still in the input panel are previewed by their local file paths.
                List<String> imgs = new ArrayList<>();
                for (CommunicatePictureBean picture : data) {
                    imgs.add(picture.path);
                }
                onPreview(imgs, position);
            }

            @Override
            public void getCommonLanguageList() {
                getCommonLanguage();
            }

        });
    }

    /**
     * 设置标题名
     */

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(chatTitle);
    }

    protected void onLoadSuccess() {
        // hindLoadingDialog comes from the base class; code 0 marks the pull-down as successful.
        hindLoadingDialog();
        refreshView.refreshFinish(0);
    }

    protected void onLoadFailed() {
        refreshView.refreshFinish(1);
        refreshView.loadmoreFinish(1);
    }

    protected void onSendSuccess() {
        // Reloads everything through initData and empties the input field.
        initData();
        chatFansBottomNewView.clear();
    }

    protected void setHasMoreData(boolean hasMoreData) {
        // Pull-down is allowed only while the presenter reports older messages to load.
        lvChat.setCanPUllDown(hasMoreData);
    }


    /**
     * 查看大图
     */
    public void onPreview(List<String> imgUrls, int position) {
        // Description and voice are turned off in the viewer. Each photo is labelled with its
        // index as a string, and selectPage opens the viewer on the requested one.
        final PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
        bundle.supportDesc = false;
        bundle.supportVoice = false;
        bundle.selectPage = position;
        for (int i = 0; i < imgUrls.size(); i++) {
            PhotoBean photoBean = new PhotoBean(imgUrls.get(i), "" + i);
            bundle.photos.add(photoBean);
        }

        Bundle extras = new Bundle();
        extras.putParcelable("EXTRA_BUNDLE", bundle);
        Launcher.openActivity(this, PicShowActivity.class, extras);
    }

    //刷新消息列表
    protected void notifyMsgList() {
        // The first call creates the adapter and attaches it. Later calls pass the current
        // messageList, which refreshData may have replaced.
        if (msgAdapter == null) {
            msgAdapter = new MessageAdapter(messageList, this);
            lvChat.setAdapter(msgAdapter);
        } else {
            msgAdapter.setMessages(messageList);
            msgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateMessageStatus(int oldChatId, int newChatId, int sendStatus) {
        //先替换system时间,为服务器ID
        if (sendStatus == 2) {
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i).ChatId == oldChatId) {
                    messageList.get(i).ChatId = newChatId;
                    break;
                }
            }
        }

        // Only the first row with newChatId is updated. Its status is stored through the presenter
        // and the list is redrawn.
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).ChatId == newChatId) {
                messageList.get(i).setSendStatus(sendStatus);
                presenter.updateMessageStatus(newChatId, sendStatus);
                //根据不同的状态显示不的界面表现
                notifyMsgList();
                break;
            }
        }
    }

    protected void movePosition(int i) {
        lvChat.setSelection(i);
    }

    protected class MessageAdapter extends BaseAdapter {

        /**
         * The constructor and setMessages replace this with the activity's list reference, so rows
         * added by addMsgToList appear on the next notify.
         */
        private List<MessageResponse.DatasBean> messages = new ArrayList<>();

        private Context context;

        public MessageAdapter(List<MessageResponse.DatasBean> messages, Context context) {
            this.context = context;
            this.messages = messages;
        }

        public void setMessages(List<MessageResponse.DatasBean> messages) {
            this.messages = messages;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public int getViewTypeCount() {
            // Six row kinds are used: 1, 2 and 3 for left-side text, voice and picture, and -1, -2
            // and -3 for their right-side counterparts; getItemViewType shifts them by 3 into 0..6.
            return 7;
        }


        @Override
        public MessageResponse.DatasBean getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the row position, so it changes whenever rows are inserted above.
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // The result must stay in 0..6 for ListView recycling, so getType must return one of
            // the six values handled in getView.
            return messages.get(position).getType() + 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Exactly one of these six holders becomes non-null, chosen by the row's view type.
            RowHolderTxt leftTxtHolder = null;
            RowHolderVoice leftVoiceHolder = null;
            RowHolderPicture leftPictureHolder = null;
            RowHolderTxt rightTxtHolder = null;
            RowHolderVoice rightVoiceHolder = null;
            RowHolderPicture rightPictureHolder = null;
            MessageResponse.DatasBean message = messages.get(position);

            // New rows get their view and holder created and the holder stored as the tag.
            // ListView only hands back recycled views of the same view type, so the tag cast below
            // matches.
            if (convertView == null) {
                switch (getItemViewType(position) - 3) {
                    // 左侧文字
                    case 1:
                        convertView = new LeftRowText(context);
                        leftTxtHolder = new RowHolderTxt(convertView);
                        convertView.setTag(leftTxtHolder);
                        break;
                    // 左侧语音
                    case 2:
                        convertView = new LeftRowVoice(context);
                        leftVoiceHolder = new RowHolderVoice(convertView);
                        convertView.setTag(leftVoiceHolder);
                        break;
                    // 左侧图片+语音备注
                    case 3:
                        convertView = new LeftRowPictureNew(context);
                        leftPictureHolder = new RowHolderPicture(convertView);
                        convertView.setTag(leftPictureHolder);

                        break;
                    case -1:
                        // 右侧文字
                        convertView = new RightRowText(context);
                        rightTxtHolder = new RowHolderTxt(convertView);
                        convertView.setTag(rightTxtHolder);
                        break;
                    case -2:
                        convertView = new RightRowVoice(context);
                        rightVoiceHolder = new RowHolderVoice(convertView);
                        convertView.setTag(rightVoiceHolder);
                        break;
                    case -3:
                        // 右侧图片+语音备注
                        convertView = new RightRowPictureNew(context);
                        rightPictureHolder = new RowHolderPicture(convertView);
                        convertView.setTag(rightPictureHolder);
                        break;
                }
            } else {
                switch (getItemViewType(position) - 3) {
                    case 2:
                        leftVoiceHolder = (RowHolderVoice) convertView.getTag();
                        break;
                    case 1:
                        leftTxtHolder = (RowHolderTxt) convertView.getTag();
                        break;
                    case 3:
                        leftPictureHolder = (RowHolderPicture) convertView.getTag();
                        break;
                    case -1:
                        rightTxtHolder = (RowHolderTxt) convertView.getTag();
                        break;
                    case -2:
                        rightVoiceHolder = (RowHolderVoice) convertView.getTag();
                        break;
                    case -3:
                        rightPictureHolder = (RowHolderPicture) convertView.getTag();
                        break;

                }
            }

            //3分钟内的时间不显示
            boolean isShowTime = position == 0;
            // The first row always shows its time. Other rows compare against the previous row:
            // 10:00:00 then 10:03:00 differ by exactly 180000 ms and show the time, while 10:02:59
            // stays hidden.
            if (position != 0) {
                MessageResponse.DatasBean lastMessage = messages.get(position - 1);
                long lastTime = DateUtils.formatToLong(message.StrCreateDate, "yyyy-MM-dd HH:mm:ss");
                long previousTime = DateUtils.formatToLong(lastMessage.StrCreateDate, "yyyy-MM-dd HH:mm:ss");
                if ((lastTime - previousTime) >= 180000) {//大于3分钟显示时间
                    isShowTime = true;
                }
            }
            // Stored on the message itself and recomputed each time the row is bound, so it
            // follows the current order.
            message.showTimer = isShowTime;

            // Text holders also receive chatTitle; voice and picture holders do not.
            switch (getItemViewType(position) - 3) {
                case -1:
                    rightTxtHolder.buildRowData(message, onMessageClickListener, chatTitle);
                    break;
                case -2:
                    rightVoiceHolder.buildRowData(message, onMessageClickListener);
                    break;
                case -3:
                    rightPictureHolder.buildRowData(message, onMessageClickListener);
                    break;
                case 3:
                    leftPictureHolder.buildRowData(message, onMessageClickListener);
                    break;
                case 2:
                    leftVoiceHolder.buildRowData(message, onMessageClickListener);
                    break;
                case 1:
                    leftTxtHolder.buildRowData(message, onMessageClickListener, chatTitle);
                    break;
            }
            return convertView;
        }
    }


    protected void moveToBottom() {
        // Queued rather than run inline, so it runs after the current work, such as a pending
        // adapter refresh that changes getCount.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                lvChat.setSelection(lvChat.getCount() - 1);
            }
        }, 0);
    }

    /**
     * One player is shared by all voice rows. player, stop and onDestroy each release it.
     */
    private MediaPlayer mediaPlayer;

    public void player(String url) {
        // The previous player is released and a new one created on every call, even when url is
        // null or empty and the method returns without using it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        if (url == null || url.equals(""))
            return;
        try {

            // When playback ends, every row's playing flag is cleared and the list is redrawn.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    for (int i = 0; i < messageList.size(); i++) {
                        messageList.get(i).isPlay = false;
                    }
                    msgAdapter.notifyDataSetChanged();
                }
            });
            // start runs only once the asynchronous prepare has finished.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setAudioStreamType(
                    AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Prepares in the background. Any exception thrown while setting up is only printed,
            // and no sound plays.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        // Stops and releases the player, then nulls the field so a second call does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    protected int[] getChatBottomResId() {
        return new int[]{R.mipmap.album};
    }

    protected String[] getChatBottomTitleStr() {
        return new String[]{"发送图片"};
    }

    /**
     * 发送文字信息
     *
     * @param message
     */
    protected void sendTxtMsg(String message) {
        // Builds the addressing fields, sets the text and sends it like every other kind of
        // message.
        MessageResponse.SendMessageInfo bean = buildBaseMsg();
        bean.content = message;
        sendMsg(bean);

    }

    protected void sendMsg(MessageResponse.SendMessageInfo bean) {
        // Same pattern getView parses, so locally added rows take part in the three-minute time
        // grouping.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The cast keeps only the low 32 bits of the clock value, which may be negative. This
        // temporary id is later passed back to updateMessageStatus as oldChatId.
        int tempChatId = (int) System.currentTimeMillis();
        datasBean = new MessageResponse.DatasBean();
        datasBean.ChatSessionsId = bean.chatSessionsId;
        datasBean.ChatId = tempChatId;
        datasBean.setSelf(true);
        datasBean.UserId = WscHelper.getUser().userId;
        datasBean.UserNickName = WscHelper.getUser().nickName;
        datasBean.RoleName = WscHelper.getUser().roleName;
        datasBean.StrCreateDate = dateFormat.format(System.currentTimeMillis());
        datasBean.Content = bean.content;
        datasBean.MP3Words = bean.MP3Words;
        // The outgoing request and the local row carry the same temporary id.
        bean.ChatId = tempChatId;
        // Status 1 marks the row as still sending.
        datasBean.sendStatus = 1;

        if (bean.Mp3File != null) {//保留以前语音地址
            datasBean.Mp3Url = bean.Mp3File;
        }
        if (bean.duration > 0) {
            datasBean.Mp3Num = bean.duration;
        }
        if (bean.ImgFile != null) {//保留以前图片地址
            datasBean.ImgUrl = bean.ImgFile;
        }
        // Order of steps: the row is shown first, then the input is cleared, then the message is
        // saved locally and sent through the presenter.
        addMsgToList(datasBean);
        chatFansBottomNewView.clear();//怎么发送都要清空
        presenter.saveMessage(datasBean);
        presenter.sendMessage(bean);
        if (datasBean != null) {
            // Later checks overwrite earlier ones, so Content beats the image placeholder, which
            // beats the voice placeholder. A voice message with no Content gets the voice
            // placeholder.
            String lastMsg = null;
            if (datasBean.Mp3Url != null) {
                lastMsg = "[语音]";
            }
            if (datasBean.ImgUrl != null) {
                lastMsg = "[图片]";
            }
            if (datasBean.Content != null) {
                lastMsg = datasBean.Content;
            }
            // The static summary fields record the latest message's session id, preview text and
            // creation time.
            sendChatSessionsId = bean.chatSessionsId;
            sendInfo = lastMsg;
            sendTime = datasBean.StrCreateDate;
        }
    }

    /**
     * 发送语音
     *
     * @param path     录制语音的path
     * @param duration 语音时长
     * @param words    语音转化的文案
     */
    protected void sendVoiceMsg(String path, String duration, String words) {
        MessageResponse.SendMessageInfo bean = buildBaseMsg();
        bean.Mp3File = path;
        // parseInt throws NumberFormatException unless the recorder passes a whole-number duration
        // string.
        bean.duration = Integer.parseInt(duration);
        bean.MP3Words = words;
        sendMsg(bean);
    }

    private void addMsgToList(MessageResponse.DatasBean data) {
        // Appends to whatever list is current and redraws at once.
        messageList.add(data);
        notifyMsgList();
    }

    /**
     * 组装基本信息
     */
    private MessageResponse.SendMessageInfo buildBaseMsg() {
        MessageResponse.SendMessageInfo bean = new MessageResponse.SendMessageInfo();
        // Mode 2 addresses a single user; every other mode addresses a chat session. Both use
        // chatId.
        switch (from) {
            case 1:
                bean.chatSessionsId = chatId;
                break;
            case 2:
                bean.targetUserId = chatId;
                break;
            default:
                bean.chatSessionsId = chatId;
                break;
        }
        bean.userId = WscHelper.getUser().userId;
        return bean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results, such as a cancelled picker, are ignored. The branches below read extras
        // from data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ASSESS_COMPANY:
                    initData();
                    break;
                //选择复数图片
                case REQUEST_PICTURE:
                    data.getStringArrayListExtra(EXTRA_PHOTOS);
                    break;
                case REQUEST_SELECT_PICTURE:
                    // Each selected photo is decoded, compressed, saved under a new name and
                    // replaced in place. For ["a.jpg","b.jpg"], inserting at 0 gives [new0,a,b]
                    // and removing index 1 leaves [new0,b], so the size never changes.
                    List<String> Photos = data.getStringArrayListExtra(EXTRA_PHOTOS);
                    ArrayList<Bitmap> bitmaps = new ArrayList<>();
                    File file = new File(FileConfig.getQualityProblemBasePath());
                    file.mkdirs();
                    for (int i = 0; i < Photos.size(); i++) {
                        bitmaps.add(BitmapUtil.getBitmap2File(Photos.get(i)));
                        Bitmap bitmap = BitmapUtil.compressBitmap(bitmaps.get(i), 100);
                        // The name is the current milliseconds plus the index, in the folder
                        // created above.
                        Photos.add(i, file + "/" + System.currentTimeMillis() + "_" + i + ".jpg");
                        Photos.remove(i + 1);
                        BitmapUtil.saveBitmap2file(bitmap, Photos.get(i));
                    }
                    // Each saved copy is then sent as its own picture message.
                    for (int i = 0; i < Photos.size(); i++) {
                        MessageResponse.SendMessageInfo bean = buildBaseMsg();
                        bean.ImgFile = Photos.get(i);
                        sendMsg(bean);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners and shared state are cleared before the player is stopped and the base class
        // is torn down.
        EventBus.getDefault().unregister(this);
        WscHelper.currentChatGroupId = 0;
        newIntence = null;
        // If stopping throws, the player is still released and nulled so it cannot keep resources.
        try {
            stop();
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        super.onDestroy();
    }


    private void onAddCommunicateTypePic() {
    }


    protected void onHideKeyboard() {
    }


    /**
     * 获取未浏览的接口列表
     */
    public void getMessageNumList() {
        // Asks for the other user's unread-browse count, sending chatId and the current user id.
        // On status 1 with data, a title-bar button and badge are added that open
        // BrowsedListActivity; any other status shows the server's message.
        RequestParams params = new RequestParams(API.FANSBROWSE_GETNOTBROWSED);
        params.addParameter("UserId", chatId);
        params.addParameter("curUserId", UserHelper.getUser().id);
        XHttp.get(params, MessageNumBean.class, new RequestCallBack<MessageNumBean>() {
            @Override
            public void onSuccess(MessageNumBean messageNumBean) {
                if (messageNumBean.getStatus() == 1) {
                    if (messageNumBean.getDatas() != null) {
                        mTopBar.setRightText("TA浏览", new TopWhiteBar.OnTitleClickListener() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent(context, BrowsedListActivity.class);
                                intent.putExtra("ChatId", chatId);
                                intent.putExtra("ChatTitle", chatTitle);
                                startActivity(intent);
                            }
                        });
                        mTopBar.setRightTextMark(messageNumBean.getDatas());
                    }
                } else {
                    showToast(messageNumBean.getMsg());
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                // Network or parse failures show the FailedReason's text as a toast.
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {
            }
        }, API.FANSBROWSE_GETNOTBROWSED);
    }

    /**
     * 拉取经常语言数据
     */
    private void getCommonLanguage() {
        // Loads the current user's stock phrases. Only a status 1 response updates the bottom
        // panel's list; errors change nothing.
        RequestParams params = new RequestParams(API.COMMOMDLANG_GETCOMMONDLANG);
        params.addParameter("UserId", UserHelper.getUser().id);
        XHttp.get(params, CommonLanguageBean.class, new RequestCallBack<CommonLanguageBean>() {
            @Override
            public void onSuccess(CommonLanguageBean commonLanguageBean) {
                if (commonLanguageBean.getStatus() == 1) {
                    chatFansBottomNewView.refreshCommonLanguageListView(commonLanguageBean);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {

            }

            @Override
            public void onFinish() {
            }
        }, API.COMMOMDLANG_GETCOMMONDLANG);
    }


}
