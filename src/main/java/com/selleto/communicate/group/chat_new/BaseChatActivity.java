/*
 * Drives a chat screen for group, project-group and private conversations, picking the mode from
 * the "from" extra. initVariable reads the intent, creates the BaseChatPresenter and prunes
 * week-old cached images. initView wires the pull-to-refresh list and the bottom input bar, and
 * initData then loads messages from the network or, offline, from local storage. Outgoing text,
 * voice and picture messages are built by buildBaseMsg, shown at once as pending rows by sendMsg,
 * saved and sent through the presenter, and later marked by updateMessageStatus. The presenter
 * hands loaded lists back through refreshData, and MessageAdapter draws each message as a left or
 * right text, voice or picture row.
 */
package com.selleto.communicate.group.chat_new;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.selleto.communicate.R;
import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.chat.CommunicatePictureBean;
import com.selleto.communicate.group.chat_new.chat_list.ConversationListResponse;
import com.selleto.communicate.group.chat_new.message.RowHolderPicture;
import com.selleto.communicate.group.chat_new.message.RowHolderTxt;
import com.selleto.communicate.group.chat_new.message.RowHolderVoice;
import com.selleto.communicate.group.chat_new.personnel.PersonnelActivity;
import com.selleto.communicate.group.view.ChatBottomNewView;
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
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.DateUtils;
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
 * BaseChatActivity
 * Activity 基类
 * 实现 BaseChatContract.View 代理
 */

public abstract class BaseChatActivity extends BaseActivity implements BaseChatContract.View {
	/**
	 * Session, summary text and timestamp of the most recent message sent from any chat screen,
	 * all written at the end of sendMsg.
	 */
	public static int sendChatSessionsId;
	public static String sendInfo;
	public static String sendTime;
	public static final String EXTRA_PHOTOS = "photos";
	public static final int REQUEST_ASSESS_COMPANY = 5;
	public static final int REQUEST_PICTURE = 0xDA;
	/**
	 * Results for this code are compressed and sent as picture messages in onActivityResult.
	 */
	public static final int REQUEST_SELECT_PICTURE = 0x196;
	/**
	 * Id from the "ChatId" extra: the session id in group and project chats, the other user's id
	 * when from is 2. It is static, so the most recently opened screen overwrites it.
	 */
	public static int chatId;
	/**
	 * Set to this instance in initVariable and reset to null in onPause and onDestroy.
	 */
	public static BaseChatActivity newIntence;
	private PullToRefreshLayout refreshView;
	private PullableListView lvChat;
	protected ChatBottomNewView chatBottomView;
	/**
	 * Backing list for msgAdapter. refreshData replaces it with the presenter's list, and
	 * notifyMsgList then hands the new reference to the adapter.
	 */
	protected List<MessageResponse.DatasBean> messageList = new ArrayList<>();
	protected MessageAdapter msgAdapter;
	/**
	 * Created again in initVariable for each screen; being static, it holds the presenter of the
	 * screen created last.
	 */
	public static BaseChatContract.Presenter presenter;
	protected String chatTitle;
	private View root_layout;
	protected OnMessageClickListener onMessageClickListener;
	/**
	 * Session used for the notification id, WscHelper.currentChatGroupId and the presenter; 0 for
	 * private chats unless "chatSessionId" is passed.
	 */
	private int chatSessionId;
	/**
	 * User whose phone number getPhoneNum fetches: the chat id in private chat, otherwise the
	 * first entry of userListBeen. It stays null when neither applies, and initData then skips the
	 * lookup.
	 */
	private String userId;
	private UserInfoDialog userInfoDialog;
	private MediaPlayer mediaPlayer;
	private Object adultsShieldByUser;
	private int from;//0为群聊；1为项目组聊天；2为私聊
	/**
	 * Members passed in as the "userList" parcelable extra and forwarded unchanged to
	 * PersonnelActivity.
	 */
	protected List<ConversationListResponse.DatasBean.UserListBean> userListBeen;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_chat_new;
	}

	@Override
	public void initVariable() {
		newIntence = this;

		EventBus.getDefault().register(this);
		// Callers pass "ChatId" as an int or as a numeric String (the evaluation lists, MainActivity).
		chatId = getIntent().getIntExtra("ChatId", StringUtils.parseInt(getIntent().getStringExtra("ChatId")));
		chatTitle = getIntent().getStringExtra("ChatTitle");
		// Openers pass the session as "ChatId" (all but the private chat, where it is the other user).
		chatSessionId = getIntent().getIntExtra("chatSessionId", getIntent().getIntExtra("from", 0) == 2 ? 0 : chatId);
		userListBeen = getIntent().getParcelableArrayListExtra("userList");
		// Marks this session as the one on screen; onResume sets it again, and onPause and
		// onDestroy reset it to 0.
		WscHelper.currentChatGroupId = chatSessionId;
		from = getIntent().getIntExtra("from", 0);
		if (from == 2) {//单人聊天添加电话按钮
			userId = chatId + "";
		} else if (userListBeen != null && userListBeen.size() > 0) {
			userId = userListBeen.get(0).getUserId() + "";
		}
		// An id of 0 is rejected with a toast and the activity is finished.
		if (chatId == 0) {
			ToastUtil.showMessage(this, "消息ID有误");
			finish();
		}
		presenter = new BaseChatPresenter(this, this, from, chatId, chatSessionId);
		// Removes the notification posted under this session's id.
		EjoNotificationManager.getInstance(getApplicationContext()).cancel(chatSessionId);
		onMessageClickListener = new OnMessageClickListener() {
			@Override
			public void onMessageClick(MessageResponse.DatasBean data) {
			}

			@Override
			public void onPlayMp3(MessageResponse.DatasBean data) {
				// Collapses the bottom panel before playback starts.
				chatBottomView.reset();
				if (data == null) return;
				// Only the tapped message keeps isPlay true, so at most one row is shown as
				// playing.
				for (MessageResponse.DatasBean msg : messageList) {
					msg.isPlay = msg == data;
				}
				player(data.Mp3Url);
			}

			/**
			 * 重新发送
			 * @param data
			 */
			@Override
			public void onReSend(MessageResponse.DatasBean data) {
				showReSendDialog(data);
			}

			@Override
			public void onPreviewPic(MessageResponse.DatasBean data, int index) {
				List<String> lsit = new ArrayList<>();
				lsit.add(data.ImgUrl);
				onPreview(lsit, index);
			}

			@Override
			public void onPreviewUser(MessageResponse.DatasBean data) {
			}

			@Override
			public void onMessageLongClick(MessageResponse.DatasBean data) {
				onMoreDialog(data);
			}
		};
		String curTime = System.currentTimeMillis() + "";
		//缓存清理 文件存储
		String chatPath = FileConfig.getChatPath() + "/" + chatId;
		File file = new File(chatPath);
		boolean mkdirs = file.mkdirs();
		if (!mkdirs) {
			GetFiles(chatPath, ".jpg");
		}
		//比对一周前文件
		for (int i = 0; i < lstFile.size(); i++) {
			File item = new File(lstFile.get(i));
			Long lastModiTime = item.lastModified();
			long diff = Long.valueOf(curTime) - lastModiTime;
			// 604800000 ms is 7 × 24 × 3600 × 1000, one week. A file last modified eight days ago
			// has a diff of 691200000 and is deleted, while one from six days ago is kept.
			if (diff > 604800000L) {//一周前
				item.delete();
			}
		}
	}

	private void getPhoneNum() {
		// For group (0) and private (2) chats, asks the server for userId's profile. Only a
		// response with status 1 adds a top-bar button that opens the dialer with the returned
		// phone number; errors add nothing.
		if (from == 0 || from == 2) {//单人聊天添加电话按钮
			RequestParams params = new RequestParams(API.USER_INFO_BY_USERID);
			params.addParameter("UserId", userId);
			XHttp.post(params, UserInforResponse.class, new RequestCallBack<UserInforResponse>() {
				@Override
				public void onSuccess(final UserInforResponse result) {
					if (result.status == 1) {
						mTopBar.addRightBtn(R.mipmap.ic_phone_w, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								//拨打电话
								Launcher.openDial(BaseChatActivity.this, result.getDatas().getUserTel());
							}
						});
					}
				}

				@Override
				public void onError(FailedReason failedReason, String msg) {

				}

				@Override
				public void onFinish() {

				}
			});
		}
	}

	@Override
	public void refreshData(List<MessageResponse.DatasBean> list, int totalCount, int refreshType) {
		// A null list leaves the screen unchanged. An empty list replaces messageList but nothing
		// is redrawn.
		if (list == null) return;
		messageList = list;
		if (list != null && list.size() > 0) {
			notifyMsgList();
			onLoadSuccess();
			// refreshType 2 scrolls to totalCount, any other type to the new list size; with 40
			// messages and type 1, position 40 is selected.
			if (refreshType != 2) {
				movePosition(list.size());
			} else {
				movePosition(totalCount);
			}
		}
	}

	@Override
	public void setTitle(String title) {
		mTopBar.setText(title);
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showMessage(String message) {
		showToast(message);
	}

	@Override
	public void stopRefresh() {
		// Ends only the pull-up state, with result 0.
		refreshView.loadmoreFinish(0);
	}

	/**
	 * 通知消息更新
	 *
	 * @param message
	 */
	@Subscribe
	public void onRefreshDataNotify(EventNewChatMessage message) {
		// A new-message event reloads through presenter.loadMore, the same call a pull-down makes.
		presenter.loadMore();
	}

	/**
	 * 发送消息，成功或者失败
	 *
	 * @param eventSendMsg
	 */
	@Subscribe
	public void onSendMsg(EventSendMsg eventSendMsg) {
		if (eventSendMsg == null || eventSendMsg.msg == null) return;
	}

	/**
	 * 发送问题成功
	 *
	 * @param eventSendProblem
	 */
	@Subscribe
	public void onSendProblem(EventSendProblem eventSendProblem) {
		// Only image paths are handled. Each is marked for deletion when the VM exits, not removed
		// now.
		if (eventSendProblem == null || eventSendProblem.message == null || RuleUtils.isEmptyList(eventSendProblem.message.imgList))
			return;
		for (String img : eventSendProblem.message.imgList) {
			new File(img).deleteOnExit();
		}
	}

	@Override
	public void initData() {
		// Online, the presenter starts and loads messages, and the phone button is requested when
		// a userId is known; offline, only locally stored messages are loaded. It runs again after
		// the REQUEST_ASSESS_COMPANY result and from onSendSuccess.
		if (NetUtils.isConnected(this)) {
			presenter.start();
			presenter.loadData();
			if (!StringUtils.isEmpty(userId)) {
				getPhoneNum();
			}
		} else {
			presenter.getLocalMessageInfoList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		WscHelper.currentChatGroupId = chatSessionId;
	}

	@Override
	protected void onPause() {
		super.onPause();
		WscHelper.currentChatGroupId = 0;
		newIntence = null;
	}

	//缓存文件列表
	List<String> lstFile = new ArrayList<>();

	/**
	 * Recursively adds to lstFile every file under Path whose path ends with Extension, skipping
	 * directories whose path contains "/." (hidden folders). When listFiles returns null, as for a
	 * missing folder, nothing is added. Results accumulate across calls.
	 */
	protected void GetFiles(String Path, String Extension) {
		File[] files = new File(Path).listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) {
				// Only the last Extension.length() characters are compared: with ".jpg", "a/b.jpg"
				// matches and "a/b.jpeg" does not.
				if (f.getPath().substring(f.getPath().length() - Extension.length()).equals(Extension)) {
					lstFile.add(f.getPath());
				}
			} else if (f.isDirectory()) {
				if (f.getPath().indexOf("/.") == -1) {
					GetFiles(f.getPath(), Extension);
				}
			}
		}
	}


	/**
	 * Last message row built by sendMsg.
	 */
	MessageResponse.DatasBean datasBean = null;

	protected void showSelectPicture() {
		Intent intent = new Intent(this, MutiPhotoSelectorActivity.class);
		startActivityForResult(intent, REQUEST_PICTURE);
	}


	/**
	 * Long-press menu with one copy entry, which puts the message's Content on the clipboard as
	 * plain text.
	 */
	private void onMoreDialog(final MessageResponse.DatasBean message) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cmb.setPrimaryClip(ClipData.newPlainText("", message.Content));
					ToastUtil.showMessage(BaseChatActivity.this, "已复制");
				}
				dialog.dismiss();
			}
		});
		build.create().show();
	}

	/**
	 * 显示重新发送
	 */
	private void showReSendDialog(final MessageResponse.DatasBean data) {
		// Confirming sets the message back to sendStatus 1, the pending state that sendMsg also
		// uses, and redraws the list. Only the local state changes here.
		EJAlertDialog.buildAlert(BaseChatActivity.this, "消息发送失败，恢复发送该消息？", "取消", "恢复发送", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				data.sendStatus = 1;
				notifyMsgList();
			}
		}).show();
	}

	protected void showUserInfoPopup(int chatId) {
		// The dialog is created on first use and reused after that; its submit action just
		// dismisses it.
		if (userInfoDialog == null) {
			userInfoDialog = new UserInfoDialog(this, new UserInfoDialog.OnSubmitListener() {
				@Override
				public void onSubmit() {
					userInfoDialog.dismiss();
				}
			});
		}
		userInfoDialog.showPopupWindow(lvChat);
	}

	protected void setUserPopupData(String userId, String roleName, String avatar) {
		// Needs showUserInfoPopup to have run first, since userInfoDialog is created there.
		userInfoDialog.setData(userId, roleName, avatar);
	}

	@Override
	public void initView() {
		initTitle();
		refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		lvChat = (PullableListView) findViewById(R.id.lst_cus);
		chatBottomView = (ChatBottomNewView) findViewById(R.id.chatBottomView);
		root_layout = findViewById(R.id.root_layout);
		// Pull-down texts describe loading and pull-up texts describe refreshing, matching the
		// listener below.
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
		// Pulling down calls presenter.loadMore and pulling up calls presenter.loadData.
		refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				presenter.loadMore();
			}
			@Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				presenter.loadData();
			}
		});
		root_layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// A root that grows by more than 150 px is taken as the soft keyboard closing:
				// bottom going from 1100 to 1800 (700) calls onHideKeyboard. Shrinks, changes of
				// up to 150 px and the first layout, where oldBottom is 0, do nothing.
				if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom <= 150))) {
					//不处理
				} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 150)) {
					//软键盘收起
					onHideKeyboard();
				}
			}
		});
		lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int state) {
				// Any change in scroll state collapses the bottom panel.
				chatBottomView.reset();
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		chatBottomView.setChatList(lvChat);
		// One extra button, index 0, which opens the photo selector with REQUEST_SELECT_PICTURE.
		int[] resIds = new int[]{R.mipmap.album};
		String[] titles = new String[]{"发送图片"};
		chatBottomView.setBtnStyle(resIds, titles);
		chatBottomView.setOnChatControllerListener(new ChatBottomNewView.OnChatControllerListener() {
			@Override
			public void onSend(String text) {
				sendTxtMsg(text);
			}

			@Override
			public void onBottomBtnClick(int index) {
				if (index == 0) {
					Intent intent = new Intent(BaseChatActivity.this, MutiPhotoSelectorActivity.class);
					startActivityForResult(intent, REQUEST_SELECT_PICTURE);
				}
			}

			@Override
			public void onRecorderCompleted(String file1, String timer, String voinWord) {
				sendVoiceMsg(file1, timer, voinWord);
			}

			@Override
			public void onAddPicClick() { //发送图片后的操作
				onAddCommunicateTypePic();
			}

			@Override
			public void onPreviewPic(List<CommunicatePictureBean> pics, int index) { //各种添加项目地图和工作样板的图片点击
				// Panel pictures are previewed by their local paths.
				List<String> strs = new ArrayList<>();
				for (CommunicatePictureBean picture : pics) {
					strs.add(picture.path);
				}
				onPreview(strs, index);
			}
		});
	}

	/**
	 * 发送图片后的操作
	 */
	private void onAddCommunicateTypePic() {
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		// The member button appears only for project-group chats and other modes besides 0 and 2.
		// It opens PersonnelActivity with chatId as the session and the member list.
		if (from != 0 && from != 2) {//个人聊天没有人员操作按钮
			mTopBar.addRightBtn(R.mipmap.common_btn_member_normal, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaseChatActivity.this, PersonnelActivity.class);
					intent.putExtra("chatSessionId", chatId);
					intent.putParcelableArrayListExtra("userList", (ArrayList<? extends Parcelable>) userListBeen);
					startActivity(intent);
				}
			});
		}
	}

	protected abstract void onChatPanelClick(int panelIndex);

	/**
	 * Ends pull-down with result 0 after hiding the loading dialog; onLoadFailed ends both
	 * directions with result 1.
	 */
	protected void onLoadSuccess() {
		hindLoadingDialog();
		refreshView.refreshFinish(0);
	}

	protected void onLoadFailed() {
		refreshView.refreshFinish(1);
		refreshView.loadmoreFinish(1);
	}

	protected void setHasMoreData(boolean isCan) {
		// Turns the list's pull-down gesture on or off.
		lvChat.setCanPUllDown(isCan);
	}

	/**
	 * 软键盘收起时的回调，子类按需处理
	 */
	protected void onHideKeyboard() {
	}

	/**
	 * 预览图片
	 *
	 * @param photos       图片list
	 * @param selectedPage 预览图片位置
	 */
	public void onPreview(List<String> photos, int selectedPage) {
		// The viewer opens at selectedPage with description and voice turned off. Each PhotoBean
		// is numbered by its index as a string.
		boolean supportDesc = false;
		boolean supportVoice = false;
		PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
		bundle.supportDesc = supportDesc;
		bundle.supportVoice = supportVoice;
		bundle.selectPage = selectedPage;
		for (int i = 0; i < photos.size(); i++) {
			bundle.photos.add(new PhotoBean(photos.get(i), i + ""));
		}
		Bundle data = new Bundle();
		data.putParcelable("EXTRA_BUNDLE", bundle);
		Launcher.openActivity(this, PicShowActivity.class, data);
	}

	protected void notifyMsgList() {
		// The adapter is created lazily on the first call and reused after that; later calls give
		// it the current messageList, which refreshData may have replaced.
		if (msgAdapter == null) {
			msgAdapter = new MessageAdapter(messageList, this);
			lvChat.setAdapter(msgAdapter);
		} else {
			msgAdapter.setMessages(messageList);
		}
	}

	@Override
	public void updateMessageStatus(int oldMessageId, int newMessageId, int sendStatus) {
		// Status 2 first swaps the locally generated id (oldMessageId) for the server's id, e.g.
		// 123 becomes 456. The status is then set on the row found by newMessageId, persisted
		// through the presenter and redrawn. For other statuses only newMessageId is searched.
		if (sendStatus == 2) {
			for (int i = 0; i < messageList.size(); i++) {
				if (messageList.get(i).ChatId == oldMessageId) { //chatId是前台生成的
					messageList.get(i).ChatId = newMessageId;
					break;
				}
			}
		}
		for (int i = 0; i < messageList.size(); i++) {
			if (messageList.get(i).ChatId == newMessageId) {
				messageList.get(i).setSendStatus(sendStatus);
				presenter.updateMessageStatus(newMessageId, sendStatus);
				notifyMsgList();
				break;
			}
		}
	}

	/**
	 * 定位列表
	 *
	 * @param moveTo 定位到的位置
	 */
	protected void movePosition(final int moveTo) {
		// Posted so the selection runs after the list has taken in pending adapter changes.
		lvChat.post(new Runnable() {
			@Override
			public void run() {
				lvChat.setSelection(moveTo);
			}
		});
	}

	protected void moveToBottom() {
		x.task().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Selects the last row; a 0 ms delay via the xUtils task queue still defers it
				// until current work finishes.
				lvChat.setSelection(lvChat.getCount() - 1);
			}
		}, 0);

	}

	/**
	 * 播放语音
	 *
	 * @param url
	 */
	public void player(String url) {
		// Any earlier player is released first. A new one is made before the URL check, so an
		// empty URL still ends earlier playback.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		if (url == null || url.equals(""))
			return;
		try {
			// When playback ends, every isPlay flag is cleared and the rows are redrawn.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					for (int i = 0; i < messageList.size(); i++) {
						messageList.get(i).isPlay = false;
					}
					msgAdapter.notifyDataSetChanged();
				}
			});
			// prepareAsync returns at once; playback starts only in this callback.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
				}
			});
			//使设置音频流的类型
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.reset();
			//设置path路径
			mediaPlayer.setDataSource(url);
			//异步的prepare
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

	/**
	 * 停止播放
	 */
	public void stop() {
		// Stops, releases and forgets the player; nothing happens if none exists.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	protected int[] getChatBottomResId() {
		// Same icon and title as the arrays that initView passes to the bottom bar.
		return new int[]{R.mipmap.album};
	}

	protected String[] getChatBottomTitleStr() {
		return new String[]{"发送图片"};
	}

	protected void sendTxtMsg(String txt) {
		// Text messages carry only content on top of the base fields.
		MessageResponse.SendMessageInfo messageInfo = buildBaseMsg();
		messageInfo.content = txt;
		sendMsg(messageInfo);
	}

	//发送消息
	protected void sendMsg(MessageResponse.SendMessageInfo msg) {
		// The pending row copies the sender's id, nickname, avatar and role from
		// WscHelper.getUser() and gets its time in the format that MessageAdapter parses for gaps.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The local id is the millisecond clock cast to int. It is shared by the row and the
		// request, so updateMessageStatus can find the row again by it.
		int chatId = (int) System.currentTimeMillis();
		datasBean = new MessageResponse.DatasBean();
		datasBean.ChatSessionsId = msg.chatSessionsId;
		datasBean.ChatId = chatId;
		datasBean.setSelf(true);
		datasBean.UserId = WscHelper.getUser().userId;
		datasBean.UserNickName = WscHelper.getUser().nickName;
		datasBean.UserImg = WscHelper.getUser().avatar;
		datasBean.RoleName = WscHelper.getUser().roleName;
		datasBean.StrCreateDate = simpleDateFormat.format(Long.valueOf(System.currentTimeMillis()));
		datasBean.Content = msg.content;
		datasBean.MP3Words = msg.MP3Words;
		msg.ChatId = chatId;
		// 1 marks the row as pending until updateMessageStatus reports a result.
		datasBean.sendStatus = 1;
		if (msg.Mp3File != null) {
			datasBean.Mp3Url = msg.Mp3File;
		}
		if (msg.duration > 0) {
			datasBean.Mp3Num = msg.duration;
		}
		if (msg.ImgFile != null) {
			datasBean.ImgUrl = msg.ImgFile;
		}
		// The row is shown and the input cleared before the request goes out.
		addMsgToList(datasBean);
		chatBottomView.clear();

		// Saved locally first, then sent.
		presenter.saveMessage(datasBean);
		presenter.sendMessage(msg);

		//记录最近发送消息的摘要
		if (datasBean != null) {
			String content = null;
			// Later checks override earlier ones, so text wins over an image and an image wins
			// over voice. A voice message with no Content is summarised as "[语音]".
			if (datasBean.Mp3Url != null) {
				content = "[语音]";
			}
			if (datasBean.ImgUrl != null) {
				content = "[图片]";
			}
			if (datasBean.Content != null) {
				content = datasBean.Content;
			}
			BaseChatActivity.sendChatSessionsId = msg.chatSessionsId;
			BaseChatActivity.sendInfo = content;
			BaseChatActivity.sendTime = datasBean.StrCreateDate;
		}
	}

	/**
	 * 发送语音消息
	 *
	 * @param file     语音文件
	 * @param timeLen  时长
	 * @param voinWord 语音文字
	 */
	protected void sendVoiceMsg(String file, String timeLen, String voinWord) {
		MessageResponse.SendMessageInfo messageInfo = buildBaseMsg();
		messageInfo.Mp3File = file;
		// timeLen must be an integer string such as "12"; anything else makes Integer.parseInt
		// throw NumberFormatException.
		messageInfo.duration = Integer.parseInt(timeLen);
		messageInfo.MP3Words = voinWord;
		sendMsg(messageInfo);
	}

	private MessageResponse.SendMessageInfo buildBaseMsg() {
		MessageResponse.SendMessageInfo sendMessageInfo = new MessageResponse.SendMessageInfo();
		//与团队聊天（0：该消息来自群聊，1：该消息来自项目组聊天，2：该消息来自晒图私信）
		switch (from) {
			case 1: //项目组聊天
				sendMessageInfo.chatSessionsId = chatId;
				break;
			case 2://晒图私信
				sendMessageInfo.targetUserId = chatId;
				break;
			default:
				sendMessageInfo.chatSessionsId = chatId;
				break;
		}
		sendMessageInfo.userId = WscHelper.getUser().userId;
		return sendMessageInfo;
	}

	/**
	 * 向消息集合添加消息并且刷新界面
	 *
	 * @param message DatasBean消息实体
	 */
	private void addMsgToList(MessageResponse.DatasBean message) {
		// Appends to the shared list and redraws, so the new row is at the bottom.
		messageList.add(message);
		notifyMsgList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SELECT_PICTURE) {
				List<String> photos = data.getStringArrayListExtra(EXTRA_PHOTOS);
				//以下为图片压缩
				List<Bitmap> listBitmap = new ArrayList<>();/**压缩前bitmap集合*/
				File file = new File(FileConfig.getQualityProblemBasePath());
				file.mkdirs();
				// Each photo is decoded, compressed and written as "<time>_<index>.jpg" under the
				// quality-problem folder. Its entry in photos is replaced in place by the new
				// path: it is inserted at i, and the original, shifted to i + 1, is removed.
				for (int i = 0; i < photos.size(); i++) {
					listBitmap.add(BitmapUtil.getBitmap2File(photos.get(i)));
					Bitmap bjt = BitmapUtil.compressBitmap(listBitmap.get(i), 100);
					photos.add(i, file + "/" + System.currentTimeMillis() + "_" + i + ".jpg");
					photos.remove(i + 1);
					BitmapUtil.saveBitmap2file(bjt, photos.get(i));
				}

				// Each compressed photo is sent as a separate picture message.
				for (int i = 0; i < photos.size(); i++) {
					MessageResponse.SendMessageInfo msg = buildBaseMsg();
					msg.ImgFile = photos.get(i);
					sendMsg(msg);
				}
			} else if (requestCode == REQUEST_PICTURE) {
				data.getStringArrayListExtra(EXTRA_PHOTOS);
			} else if (requestCode == REQUEST_ASSESS_COMPANY) {
				// Reloads the whole screen's data.
				initData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		WscHelper.currentChatGroupId = 0;
		newIntence = null;
		// stop() is not valid in every MediaPlayer state, so failures are logged, the player is
		// still released and destruction continues.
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

	protected void onSendSuccess() {
		// Reloads the messages and clears the input bar.
		initData();
		chatBottomView.clear();
	}

	/**
	 * Adapter over the shared message list. It draws six row kinds and shows a timestamp when it
	 * starts the list or follows a gap.
	 */
	protected class MessageAdapter extends BaseAdapter {
		private List<MessageResponse.DatasBean> messages = new ArrayList<>();
		private Context context;

		public MessageAdapter(List<MessageResponse.DatasBean> messages, Context context) {
			this.context = context;
			this.messages = messages;
		}

		@Override
		public int getViewTypeCount() {
			// Seven types cover getItemViewType's range 0 to 6, which is message types -3 to 3
			// shifted up by 3.
			return 7;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public MessageResponse.DatasBean getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position is used.
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Shifted by 3 because the adapter needs view types from 0 upward.
			return messages.get(position).getType() + 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			RowHolderTxt holderTxt = null;
			RowHolderVoice holderVoice = null;
			RowHolderPicture holderPicture = null;
			MessageResponse.DatasBean one = messages.get(position);
			// A new row view is made and tagged with the holder for its kind.
			if (view == null) {
				// Positive message types (the view type less 3) are left-side rows and negative
				// types are right-side rows. A magnitude of 1 is text, 2 is voice and 3 is a picture.
				switch (getItemViewType(position) - 3) {
					case 1: //左侧文字
						view = new LeftRowText(context);
						holderTxt = new RowHolderTxt(view);
						view.setTag(holderTxt);
						break;
					case 3: //左侧图片
						view = new LeftRowPictureNew(context);
						holderPicture = new RowHolderPicture(view);
						view.setTag(holderPicture);
						break;
					case 2: //左侧语音
						view = new LeftRowVoice(context);
						holderVoice = new RowHolderVoice(view);
						view.setTag(holderVoice);
						break;
					case -1: //右侧文字
						view = new RightRowText(context);
						holderTxt = new RowHolderTxt(view);
						view.setTag(holderTxt);
						break;
					case -2: //右侧语音
						view = new RightRowVoice(context);
						holderVoice = new RowHolderVoice(view);
						view.setTag(holderVoice);
						break;
					case -3: //右侧图片
						view = new RightRowPictureNew(context);
						holderPicture = new RowHolderPicture(view);
						view.setTag(holderPicture);
						break;
				}
			} else {
				// The list only hands back recycled views of the same view type, so the tag holds
				// the matching holder.
				switch (getItemViewType(position) - 3) {
					case 1:
						holderTxt = (RowHolderTxt) view.getTag();
						break;
					case 2:
						holderVoice = (RowHolderVoice) view.getTag();
						break;
					case 3:
						holderPicture = (RowHolderPicture) view.getTag();
						break;
					case -1:
						holderTxt = (RowHolderTxt) view.getTag();
						break;
					case -2:
						holderVoice = (RowHolderVoice) view.getTag();
						break;
					case -3:
						holderPicture = (RowHolderPicture) view.getTag();
						break;
				}
			}
			boolean showTimer = false;
			//如果前后两条聊天相隔三分钟，显示时间
			if (position == 0)
				showTimer = true;

			if (position != 0) {
				MessageResponse.DatasBean preTime = messages.get(position - 1);
				long time1 = DateUtils.formatToLong(one.StrCreateDate, "yyyy-MM-dd HH:mm:ss");
				long time2 = DateUtils.formatToLong(preTime.StrCreateDate, "yyyy-MM-dd HH:mm:ss");
				long diff = time1 - time2;
				if (diff >= 180000) {
					showTimer = true;
				}
			}
			// Stored on the message so the holder can show or hide the time.
			one.showTimer = showTimer;
			// Binds the row; text rows also get chatTitle.
			switch (getItemViewType(position) - 3) {
				case 1:
					holderTxt.buildRowData(one, onMessageClickListener, chatTitle);
					break;
				case 2:
					holderVoice.buildRowData(one, onMessageClickListener);
					break;
				case 3:
					holderPicture.buildRowData(one, onMessageClickListener);
					break;
				case -1:
					holderTxt.buildRowData(one, onMessageClickListener, chatTitle);
					break;
				case -2:
					holderVoice.buildRowData(one, onMessageClickListener);
					break;
				case -3:
					holderPicture.buildRowData(one, onMessageClickListener);
					break;
			}
			return view;
		}

		/**
		 * Points the adapter at a new list and redraws; the list is shared, not copied.
		 */
		public void setMessages(List<MessageResponse.DatasBean> messages) {
			this.messages = messages;
			notifyDataSetChanged();
		}
	}

}
