/*
 * Shows one customer's follow-up record: a header with the customer's details, assigned staff and
 * a progress bar of steps, above a chat list where staff exchange text, voice, pictures, files,
 * videos and links about that customer. The presenter loads data and calls back through the
 * DocumentaryContrat.View methods (refreshData, refreshChatMessageData, the load-more callbacks,
 * refreshChatMessage), while this class renders the results and forwards user actions back to it.
 * Outgoing messages are built by buildBaseMsg, shown in the list at once and then handed to the
 * presenter. Pickers, the recorder and editor screens are launched with request codes, and their
 * results return through onActivityResult. The static documentaryId and CLASSID, plus the
 * persisted islock and isShowTopll flags, are state that several of these paths read and write.
 */
package com.selleto.customer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.chat.CommunicatePictureBean;
import com.selleto.communicate.group.chat_new.ChatNewActivity;
import com.selleto.communicate.group.view.ChatBottomView;
import com.selleto.customer.R;
import com.selleto.customer.adapter.ChatMessageAdapter;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.bean.ChatMessageEvent;
import com.selleto.customer.bean.ChatMessageImgListBean;
import com.selleto.customer.bean.ChatMessageMp3InfoBean;
import com.selleto.customer.bean.CustomerDetailDataBean;
import com.selleto.customer.bean.CustomerDetailProgressBean;
import com.selleto.customer.bean.CustomerItemBean;
import com.selleto.customer.bean.Documentary;
import com.selleto.customer.bean.DocumentaryInfo;
import com.selleto.customer.bean.DocumentaryPerson;
import com.selleto.customer.dialog.NewDialogView;
import com.selleto.customer.dialog.NewMyTimePickerDialog;
import com.selleto.customer.dialog.UndoAndFindeDialogView;
import com.selleto.customer.fragment.DialogSettingSatisfaction;
import com.selleto.customer.interfaces.OnChatMessageClickListener;
import com.selleto.customer.mvp.DocumentaryContrat;
import com.selleto.customer.mvp.DocumentaryPresenter;
import com.selleto.customer.service.PhoneListenService;
import com.selleto.customer.utils.Const;
import com.selleto.customer.view.HeadChangeDialog;
import com.selleto.customer.view.NewMySeekbar;
import com.selleto.customer.view.XgtLinkUploadDialog;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.FilePathUtils;
import com.selleto.lib.common.utils.KeyBoardUtil;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.addworksite.AddWorksiteActivity;
import com.selleto.module.addworksite.bean.CustomerDetailFollowBean;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.camera.video_recorder.VideoRecorderActivity;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.photoselector.mycamera.MyPhotoSelectorActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DocumentaryActivity extends BaseActivity implements DocumentaryContrat.View {

    /**
     * Static, so one value is shared by every instance. onBottomBtnClick sets it from the tapped
     * button's label, and sendPics reads it later when the picker result arrives; this is what
     * ties a picked file to the category chosen before the picker opened.
     */
    private static int CLASSID;
    private String TAG = DocumentaryActivity.class.getSimpleName();

    DocumentaryContrat.Presenter presenter;
    TextView tv_num_message;
    LinearLayout cus_ll;// 项目联系人
    TextView tv_customer_source;
    TextView cus_hea_xq;// 小区
    TextView cus_hea_name;// 客户姓名
    ImageView addcus;// 点击指派

    PullableListView lvChat;


    View ly_user_info;// 客户信息

    RelativeLayout rl_message;
    ChatMessageAdapter chatMessageAdapter;


    NewMySeekbar newMySeekbar;

    TextView txt_khyx;

    TextView txt_isTop;

    PullToRefreshLayout refreshView;

    CheckBox cb_view_opreate;

    LinearLayout top_ll;
    ImageView ivDing;
    RelativeLayout rlDing;

    TextView tvLl;
    LinearLayout im_ll;


    private HeadChangeDialog headChangeDialog;

    ChatBottomView chatBottomView;
    private UserResponse.UserInfoBean user = null;

    private NewDialogView dialogView;
    UndoAndFindeDialogView undoAndFindeDialogView;
    private TextView txt_time;
    private TextView txt_money;
    private TextView txt_money_delivery;
    private TextView txt_title;
    private String dateTime;
    private String getMoney;
    private String getMoney2;
    private NewMyTimePickerDialog myTimePickerDialog;
    private String money = null;
    private String money2 = null;
    private CustomerDetailDataBean info;


    /**
     * Both lists are replaced by the presenter's data in refreshData; the seek bar handler and the
     * dialogs index progressBeanList by node position.
     */
    private List<CustomerDetailProgressBean> progressBeanList = new ArrayList<>();
    private List<CustomerDetailFollowBean> followBeanList = new ArrayList<>();
    private Context context;
    /**
     * Indexed by progress node: setTimeDialog uses statusStr[position] as the picker subtitle, so
     * entries 0 to 4 must line up with the seek bar positions handled in the onStop callback.
     */
    private String[] statusStr = new String[]{"客户录入", "客户上门", "设计定金", "施工合同", "进场施工"};
    /**
     * Filled in refreshData with the date part of each progress node's finish_date, one entry per
     * node.
     */
    private String[] timesStr = new String[]{};
    private MediaPlayer mediaPlayer;


    private Documentary mDocumentary = new Documentary();

    /**
     * Static and public, so it is shared across instances. Set from the launching intent in
     * initVariable, used as the customer id in requests, message fatherID and file paths, and put
     * back to "0" in onDestroy.
     */
    public static String documentaryId = "0";

    /**
     * Request codes matched in onActivityResult; the customer edit screen uses the literal 88
     * instead of a named constant.
     */
    public static final int REQUEST_PICTURE = 5;
    public static final int REQUEST_VEDIO = 6;
    public static final int REQUEST_CODE_OPEN_GALLERY = 7;
    public static final int REQUEST_CODE_OPEN_FILE = 8;
    public static final int REQUEST_CODE_VIEW_VIEDO = 11;
    public static final int REQUEST_CODE_ADD_CUS = 12;
    /**
     * Zero means the folder id has not been fetched yet; start2Liangfang requests it through
     * initLPhotoFolderId and only launches its screen once the value is non-zero.
     */
    private int lPhotosFolderId;

    private GoogleApiClient client;

    /**
     * currentPosition is the index of the last progress node with finish == 1, recomputed in
     * refreshData; resetSeekBar snaps the bar back to it whenever a move is rejected or a progress
     * dialog closes. selectPosition records the node last released on.
     */
    private int selectPosition = 0;
    private int currentPosition = 0;

    /**
     * Output location handed to the video recorder by take.
     */
    String videoPath = "";


    /**
     * 长按获取人员
     */
    private String AboutUserId;

    /**
     * 0 while the operate checkbox is checked and 1 otherwise; passed to the presenter and also
     * read by refreshChatMessageData to decide whether an empty result may clear the list.
     */
    int isOperate;

    /**
     * ChatId recorded by take and reused by sendVedio, so the video message carries the id that
     * also names the recorder's output folder.
     */
    int videoChatId;
    /**
     * Both flags are persisted through SPUtils under the keys "isShowTopll" and "islock". islock
     * == 1 keeps the header bar hidden and makes tvLl ignore taps.
     */
    private int isShowTopll = 0;
    private int islock = 0;
    private boolean isFirstClick = true;

    /**
     * 列表是否从底部开始排列
     */
    private boolean isStarckFromBootoom = true;

    /**
     * Kept across touch events: 1 after a downward move of more than 2 pixels, 0 after an upward
     * one, and unchanged for smaller moves.
     */
    private int direction;
    private int lastVisibleItemPosition;
    private float lastY;
    /**
     * loadMoreEmpry is set when the network returns no older messages and cleared when the filter
     * checkbox changes; loadMoreState is true while a page of older messages is being fetched.
     * Either one makes a pull-down end at once without a request.
     */
    public boolean loadMoreEmpry;
    public boolean loadMoreState;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_documentary;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("我的客户");
        // Does nothing until refreshData has stored info. It passes "0" as the remindId extra and
        // the customer's tel as the number, starting the listening service and then the call.
        mTopBar.addRightBtn(R.mipmap.cus_tel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info == null) {
                    return;
                }
                initPhoneListener(documentaryId, "0", info.tel);
            }
        });

        mTopBar.addRightBtn(R.mipmap.icon_bell_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    /**
     * Builds the two reusable dialogs once; initView calls this first so the show helpers find
     * them non-null. The album option picks from the device's video collection, and the take
     * option starts the recorder through take with a fresh message.
     */
    protected void initDialog() {
        headChangeDialog = new HeadChangeDialog(this, new HeadChangeDialog.IChooseClickListener() {
            @Override
            public void clickAlbum() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_OPEN_GALLERY);

            }

            @Override
            public void clickTake() {
                take(new ChatMessage());
            }
        });


        // A submitted link is sent as an ordinary text message through sendTxtMsg, so it gets
        // ClassId 1 like typed text.
        xgtLinkUploadDialog = new XgtLinkUploadDialog(this, new XgtLinkUploadDialog.ILinkUploadClickListener() {
            @Override
            public void clickSubmit(String xngLink) {
                Log.e(TAG, "clickSubmit: " + xngLink);
                sendTxtMsg(xngLink);
            }
        });
    }

    /**
     * The null and isShowing checks prevent a second show of the same dialog when the button is
     * tapped again.
     */
    protected void showHeadChangeDialog() {
        if (headChangeDialog != null && !headChangeDialog.isShowing()) {
            headChangeDialog.show();
        }
    }


    private XgtLinkUploadDialog xgtLinkUploadDialog;

    protected void showXgtLinkuploadDialog() {
        if (xgtLinkUploadDialog != null && !xgtLinkUploadDialog.isShowing()) {
            xgtLinkUploadDialog.show();
        }
    }

    /**
     * Opens the dialer with the number through Launcher; personDialog uses this, while the title
     * bar button places the call directly through callUser.
     */
    private void toTel(String tel) {
        Launcher.openDial(this, tel);
    }

    /**
     * Registers with EventBus before anything else so getNewChatMessage can receive events;
     * onDestroy unregisters.
     */
    @Override
    public void initVariable() {
        EventBus.getDefault().register(this);

        // The presenter is given the id before initData starts it, so every later presenter
        // request targets this customer.
        documentaryId = getIntent().getStringExtra("documentaryId");
        presenter = new DocumentaryPresenter(this);
        presenter.setDocumentaryId(documentaryId);
        context = this;

        setSwipeBackEnable(false);

        // The stored values are cast to Integer; a missing key yields the default 0, and any
        // exception from reading or casting also falls back to 0.
        try {
            islock = (Integer) SPUtils.get(BaseAPP.app, "islock", 0);
        } catch (Exception e) {
            islock = 0;
        }
        try {
            isShowTopll = (Integer) SPUtils.get(BaseAPP.app, "isShowTopll", 0);
        } catch (Exception e) {
            isShowTopll = 0;
        }
    }

    /**
     * <description>
     * 判断是否需要提醒
     * </description>
     */
    public void getCustomerItem() {
        // Asks the reminder endpoint for this user and customer. Only a non-empty data list opens
        // CustomerItemDailog, which receives the whole bean as a parcelable. Errors and the finish
        // callback are ignored, so a failed request shows nothing.
        RequestParams params2 = new RequestParams(API.CRM_CUSTOMERDETAILREMIND);
        params2.addParameter("method", "select");
        params2.addParameter("user_id", UserHelper.getUser().id);
        params2.addParameter("customer_id", documentaryId);
        XHttp.get(params2, CustomerItemBean.class, new RequestCallBack<CustomerItemBean>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(CustomerItemBean customerItemBean) {
                // Both a null list and an empty list count as no reminder.
                if (!(customerItemBean.getData() == null || customerItemBean.getData().size() <= 0)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("customer_key", customerItemBean);
                    Launcher.openActivity(context, CustomerItemDailog.class, bundle);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {

            }
        }, API.CRM_CUSTOMERDETAILREMIND);
    }

    /**
     * Touch positions shared by the refreshView and lvChat touch listeners: mFirstY is taken on
     * ACTION_DOWN and each ACTION_MOVE compares against it.
     */
    private float mCurrentY;
    private float mFirstY;


    /**
     * Binds the customer header from the presenter's result. Any open progress time picker is
     * dismissed first so it does not stay over stale data. A null result switches to the empty
     * page and leaves the previously stored info and views untouched.
     */
    @Override
    public void refreshData(CustomerDetailDataBean info) {
        if (myTimePickerDialog != null && myTimePickerDialog.isShowing())
            myTimePickerDialog.dismiss();
        if (info == null) {
            showEmptyPage();
            return;
        }
        hideEmptyOrErrorPage();
        this.info = info;


        /**
         * 设置总的点数
         */
        if (this.info.ShotTotal > 0) {
            // The badge is only ever made visible here; a count of 0 leaves its current visibility
            // unchanged.
            tv_num_message.setText("" + this.info.ShotTotal);
            tv_num_message.setVisibility(View.VISIBLE);
        }
        progressBeanList = this.info.progress;
        followBeanList = this.info.follow;
        cus_hea_name.setText(String.valueOf(this.info.name));
        tv_customer_source.setText(String.valueOf(this.info.from));
        cus_hea_xq.setText(String.valueOf(this.info.village_name));
        // A null or empty satisfaction value falls back to the placeholder label, and
        // showManYiDuDialog later receives whatever text is shown as the current value.
        if (this.info.manyidu != null && !this.info.manyidu.equals("")) {
            txt_khyx.setText(String.valueOf(this.info.manyidu));
        } else {
            txt_khyx.setText("满意度");
        }

        // IsTop "1" means the customer is pinned, so the button offers to unpin; the same string
        // decides the request type in the txt_isTop click handler.
        if (this.info.IsTop != null && this.info.IsTop.equals("1")) {
            txt_isTop.setText("取消置顶");
        } else {
            txt_isTop.setText("置顶");
        }


        // timesStr keeps only the part of finish_date before the first space, so a value "A B"
        // becomes "A"; a null or space-free value is stored as is. selectPosition ends on the last
        // node whose finish is 1.
        if (!RuleUtils.isEmptyList(progressBeanList)) {
            timesStr = new String[progressBeanList.size()];

            for (int i = 0; i < progressBeanList.size(); i++) {
                String str = progressBeanList.get(i).finish_date;
                if (str != null && str.contains(" ")) {
                    str = str.substring(0, str.indexOf(" "));
                }
                timesStr[i] = str;
                if (progressBeanList.get(i).finish == 1) {
                    selectPosition = i;
                }
            }
        }

        // currentPosition becomes the last finished node: with finish flags 1,1,0,0,0 it is 1. An
        // empty list leaves both the seek bar data and currentPosition as they were.
        if (!RuleUtils.isEmptyList(progressBeanList)) {
            newMySeekbar.initData(progressBeanList);
            for (int i = 0; i < progressBeanList.size(); i++) {
                if (progressBeanList.get(i).finish == 1) {
                    currentPosition = i;
                }
            }
        }

        // The follower row is rebuilt from scratch on every refresh, so followers removed on the
        // server disappear here too.
        cus_ll.removeAllViews();
        if (!RuleUtils.isEmptyList(followBeanList)) {
            for (int i = 0; i < followBeanList.size(); i++) {
                View view = LayoutInflater.from(DocumentaryActivity.this).inflate(R.layout.user_logo_layout, null);
                TextView txt_name_cus = (TextView) view.findViewById(R.id.txt_name_cus);
                TextView txt_role_cus = (TextView) view.findViewById(R.id.txt_role_cus);
                ImageView ivCrown = (ImageView) view.findViewById(R.id.iv_Crown);
                TextView txt_needShooting = (TextView) view.findViewById(R.id.txt_needShooting);
                RoundImageView gy1 = (RoundImageView) view.findViewById(R.id.gy1);


                ImageLoaderTools.loadIcon(followBeanList.get(i).headimg, gy1);

                txt_name_cus.setText(followBeanList.get(i).name);
                txt_role_cus.setText("(" + followBeanList.get(i).job_title + ")");

                // typeid 1 shows the crown icon on that follower, and needShooting 1 shows its
                // badge; any other value hides them.
                if (followBeanList.get(i).typeid == 1) {
                    ivCrown.setVisibility(View.VISIBLE);
                } else {
                    ivCrown.setVisibility(View.GONE);
                }

                if (followBeanList.get(i).needShooting == 1) {
                    txt_needShooting.setVisibility(View.VISIBLE);
                } else {
                    txt_needShooting.setVisibility(View.GONE);
                }

                // The list index is stored as the tag; the click handler parses it back and reads
                // followBeanList at click time, so it sees the list from the most recent refresh.
                view.setTag(i);
                cus_ll.addView(view);// 添加人员
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ALog.i("tag" + v.getTag().toString());
                        int position = Integer.parseInt(v.getTag().toString());
                        personDialog(followBeanList.get(position));

                    }
                });
            }
        }
    }

    // 显示修改客户信息  请求码为 88
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The person list (REQUEST_CODE_ADD_CUS) and the customer edit screen (88) both cause a
        // full reload through initData. Every branch requires RESULT_OK, so a cancelled picker or
        // editor does nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_CUS && resultCode == RESULT_OK) {
            initData();
        } else if (requestCode == 88 && resultCode == RESULT_OK) {
            initData();
        } else if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK) {
            CL.e(TAG, "选择了照片回调了");
            // The photo selector returns local paths under "photos"; they are sent as one message
            // whose category is the static CLASSID set when the bottom button was tapped. An empty
            // or missing list sends nothing.
            ArrayList<String> photos = data.getStringArrayListExtra("photos");
            if (!RuleUtils.isEmptyList(photos)) {
                sendPics(photos);
                CL.e(TAG, "回调了多少张图片:" + photos.size());
            }
        } else if (requestCode == REQUEST_VEDIO && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // Only the "path" extra is sent; option1 is read for the log line alone.
            String outPutPath = data.getStringExtra("option1");
            String path = data.getStringExtra("path");

            Log.e(TAG, "onActivityResult: " + outPutPath + ", " + path);
            sendVedio(path);
        } else if (requestCode == REQUEST_CODE_OPEN_GALLERY && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // A gallery video is resolved to a file path through the media store; if no path is
            // found, nothing is sent.
            Uri selectedVideo = data.getData();
            String realPathFromURI = getRealPathFromURI(this, selectedVideo);
            if (TextUtils.isEmpty(realPathFromURI)) {
                return;
            }


            // The size is in KiB: a 150 MB file is 153600 KiB, above the 102400 limit, so it is
            // rejected with a toast. Accepted videos go through sendPics, so they carry the
            // category from CLASSID rather than the ClassId 21 used by sendVedio.
            long number = (new File(realPathFromURI).length()) / 1024;
            Log.e(TAG, "onActivityResult: size = " + number);
            if (number > 1024 * 100) {
                ToastUtil.showMessage(this, "视频文件不能超过100M");
                return;
            }


            ArrayList<String> photos = new ArrayList<>();
            photos.add(realPathFromURI);
            Log.e(TAG, "onActivityResult: " + realPathFromURI);
            sendPics(photos);
        } else if (requestCode == REQUEST_CODE_OPEN_FILE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            ArrayList<String> photos = new ArrayList<>();

            // With multiple selection the chooser returns ClipData; otherwise the single Uri
            // arrives in getData. Each Uri is turned into a path by FilePathUtils and all of them
            // go into one message.
            ClipData clipData = data.getClipData();
            if (null != clipData) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri fileUri = clipData.getItemAt(i).getUri();
                    String filePath = FilePathUtils.getPath(this, fileUri);
                    photos.add(filePath);
                }
            } else {
                Uri uri = data.getData();
                if (null != uri) {
                    String filePath = FilePathUtils.getPath(this, uri);
                    photos.add(filePath);
                }
            }

            if (!RuleUtils.isEmptyList(photos)) {
                sendPics(photos);
                CL.e(TAG, "回调了多少张文件:" + photos.size());
            }
        }
    }

    /**
     * Looks up the DATA column for the Uri. Returns null when the resolver gives no cursor, the
     * cursor has no rows or the column is absent; the finally block closes the cursor in every
     * case where one was returned.
     */
    public String getRealPathFromURI(Activity context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        String filePath = null;
        try {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(proj[0]);
                if (index >= 0) {
                    filePath = cursor.getString(index);
                }
            }
        } finally {
            cursor.close();
        }
        return filePath;
    }

    /**
     * Creates the directory when it is missing, then passes path to sendVedio only if the
     * directory holds at least one file whose name ends in .mp4.
     */
    private void getLocalImage(String path) {
        File filePath = new File(path);

        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        String[] localPath = filePath.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".mp4");
            }
        });

        if (localPath.length < 1) {
            return;
        }
        sendVedio(path);
    }

    /**
     * Every exit reports RESULT_OK, so the calling screen's result handler runs even when the user
     * simply backs out.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Item index maps to action: 0 dials user_tel, 1 passes the follower's qq field to
     * presenter.toQQ, and 2 opens the follower's home page by formatting WEB_URL_USER_CENTER_OLD
     * with FollowBeanuserid. The dialog is dismissed after any choice.
     */
    public void personDialog(final CustomerDetailFollowBean followBean) {
        new AlertDialog.Builder(this).setTitle("个人资料")
                .setItems(new String[]{"拨打电话", "联系QQ", "进入主页"},
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0:
                                        toTel(followBean.user_tel);
                                        break;
                                    case 1:
                                        presenter.toQQ(followBean.qq);
                                        break;
                                    case 2:
                                        String url = String.format(API.WEB_URL_USER_CENTER_OLD, followBean.FollowBeanuserid);
                                        WebViewActivity.WebViewBundle bundle = new WebViewActivity.WebViewBundle("主页", url);
                                        Bundle extra = new Bundle();
                                        extra.putParcelable("extraInfo", bundle);
                                        Launcher.openActivity(DocumentaryActivity.this, WebViewActivity.class, extra);
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }

                        }).show();
    }

    @Override
    public void showMessage(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the presenter when a progress update fails, putting the bar back on the last
     * finished node.
     */
    @Override
    public void setProgressFaild() {
        resetSeekBar();
    }

    // 跳转到添加工地页面
    @Override
    public void createSite() {
        // Does nothing before data has loaded; otherwise passes the customer id and follow list to
        // AddWorksiteActivity and closes this screen, which through the finish override reports
        // RESULT_OK to its caller.
        Intent intent = new Intent(this, AddWorksiteActivity.class);
        if (info == null) {
            return;
        }
        intent.putExtra("customer_id", info.CustomerDetailDataBeanid);
        intent.putExtra("folow", (Serializable) info.follow);
        startActivity(intent);
        finish();
    }

    /**
     * Called by the presenter after a satisfaction commit to show the new value on the label.
     */
    @Override
    public void modifyManYiDu(String manyidu) {
        txt_khyx.setText(manyidu);
    }

    /**
     * Type 0 means the customer is now pinned and type 1 that it is now unpinned: the label and
     * the cached IsTop flip accordingly, so the next tap sends the opposite type.
     */
    @Override
    public void setToTheForntFinish(String msg, int type) {
        txt_isTop.setText(type == 0 ? "取消置顶" : "置顶");
        info.IsTop = type == 1 ? "0" : "1";
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Starts the presenter's loading and separately checks for reminders; it runs again whenever
     * the edit or person-list screen returns RESULT_OK.
     */
    @Override
    public void initData() {
        presenter.start();

        getCustomerItem();    //是否有需要提醒的工地
    }


    /**
     * Wires every view and listener. initDialog runs first because the bottom-bar callbacks can
     * show its dialogs, and initTitle is invoked here to add the title bar buttons.
     */
    @Override
    public void initView() {
        initDialog();
        ivDing = (ImageView) findView(R.id.iv_ding);
        rlDing = (RelativeLayout) findView(R.id.rl_ding);
        tvLl = (TextView) findView(R.id.tv_ll);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        lvChat = (PullableListView) findView(R.id.lst_cus);
        im_ll = (LinearLayout) findView(R.id.im_ll);
        top_ll = (LinearLayout) findView(R.id.top_ll);


        rl_message = (RelativeLayout) findView(R.id.rl_message);
        tv_num_message = (TextView) findView(R.id.tv_num_message);
        cus_ll = (LinearLayout) findView(R.id.cus_ll);

        cus_hea_name = (TextView) findView(R.id.cus_hea_name);
        cus_hea_xq = (TextView) findView(R.id.cus_hea_xq);
        txt_khyx = (TextView) findView(R.id.txt_khyx);
        txt_isTop = (TextView) findView(R.id.txt_isTop);


        tv_customer_source = (TextView) findView(R.id.tv_customer_source);
        ly_user_info = findView(R.id.ly_user_info);
        addcus = (ImageView) findView(R.id.addcus);
        newMySeekbar = (NewMySeekbar) findView(R.id.mySeekbar);


        chatBottomView = (ChatBottomView) findView(R.id.chatBottomView);
        cb_view_opreate = (CheckBox) findView(R.id.cb_view_opreate);


        initTitle();    //抽取标题栏

        // The lock check right after decides the header's starting state: unlocked shows it and
        // records isShowTopll 1, locked hides it and records 0.
        if (isShowTopll == 0) {
            top_ll.setVisibility(View.GONE);
        }
        if (islock == 0) {
            ivDing.setImageResource(R.mipmap.crm_ding);
            top_ll.setVisibility(View.VISIBLE);
            SPUtils.put(BaseAPP.app, "isShowTopll", 1);
        } else {
            ivDing.setImageResource(R.mipmap.crm_ding_blue);
            top_ll.setVisibility(View.GONE);
            SPUtils.put(BaseAPP.app, "isShowTopll", 0);
        }

        // The filter starts checked, so the presenter begins in operate mode 0; setChecked runs
        // before the change listener is attached, so it does not trigger a reload.
        cb_view_opreate.setChecked(true);
        isOperate = 0;
        presenter.setOperate(isOperate);


        /**
         * 下拉隐藏按钮
         */
        refreshView.setOnTouchListener(new View.OnTouchListener() {

            // Tracks vertical drags over the refresh layout. Returning false lets the layout still
            // handle the pull gesture itself.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        CL.e("refreshView mCurrentY" + mCurrentY + " mFirstY" + mFirstY);
                        mCurrentY = event.getY();
                        // A move counts only past 2 pixels: a finger going from y 100 to 103 sets
                        // direction 1 (down), while 100 to 99 leaves direction as it was.
                        if (mCurrentY - mFirstY > 2) {
                            direction = 1;// "Down";
                        } else if (mFirstY - mCurrentY > 2) {
                            direction = 0;// "Up";
                        }

                        if (direction == 0) {

                        } else if (direction == 1) { //向下移动的情况


                            // A downward drag hides the header. With one or two messages the list
                            // stops stacking from the bottom so they fill from the top, and
                            // isStarckFromBootoom records that so the tvLl handler can restore it.
                            top_ll.setVisibility(View.GONE);
                            isShowTopll = 0;
                            SPUtils.put(BaseAPP.app, "isShowTopll", 1);
                            if (chatMessageAdapter != null
                                    && chatMessageAdapter.getDataList().size() > 0
                                    && chatMessageAdapter.getDataList().size() < 3) {
                                lvChat.setStackFromBottom(false);
                                chatMessageAdapter.notifyDataSetChanged();
                                isStarckFromBootoom = false;
                            }

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
        /**
         * 下拉隐藏按钮
         */
        lvChat.setOnTouchListener(new View.OnTouchListener() {

            // Same drag tracking as the refresh layout's listener, applied to the list itself,
            // plus keyboard dismissal on touch down.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down the keyboard is hidden when KeyBoardUtil decides the touch is
                // outside the focused input; the event is consumed only when hideInputMethod
                // returns true, so that tap does not reach a list row.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mFirstY = event.getY();
                    CL.e("crdown mFirstY" + mFirstY);
                    View v1 = getCurrentFocus();
                    if (KeyBoardUtil.isShouldHideInput(v1, event)) {
                        if (KeyBoardUtil.hideInputMethod(DocumentaryActivity.this, v1)) {
                            return true;
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mCurrentY = event.getY();
                    CL.e("crmove mCurrentY" + mCurrentY + " mFirstY" + mFirstY);
                    if (mCurrentY - mFirstY > 2) {
                        direction = 1;// "Down";
                    } else if (mFirstY - mCurrentY > 2) {
                        direction = 0;// "Up";
                    }

                    if (direction == 0) {

                    } else if (direction == 1) { //向下移动的情况


                        top_ll.setVisibility(View.GONE);
                        isShowTopll = 0;
                        SPUtils.put(BaseAPP.app, "isShowTopll", 1);
                        if (chatMessageAdapter != null
                                && chatMessageAdapter.getDataList().size() > 0
                                && chatMessageAdapter.getDataList().size() < 3) {
                            lvChat.setStackFromBottom(false);
                            chatMessageAdapter.notifyDataSetChanged();
                            isStarckFromBootoom = false;
                        }

                    }
                }
                // Returning false keeps list scrolling and row clicks working for every other
                // event.
                return false;
            }
        });

        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Opens the customer edit screen with request code 88 once data exists; its OK result
        // reloads everything through initData.
        ly_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocumentaryActivity.this, CustomerModifyActivity.class);
                if (info == null) {
                    return;
                }
                intent.putExtra("customer_id", info.CustomerDetailDataBeanid);

                startActivityForResult(intent, 88);
            }
        });

        // Passing true makes jumpPersonList show the no-permission toast when the user lacks
        // assign rights.
        addcus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpPersonList(true, 0);
            }
        });

        txt_khyx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManYiDuDialog(txt_khyx.getText().toString());
            }
        });

        txt_isTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request type is 1 when the customer is currently pinned (unpin) and 0
                // otherwise; setToTheForntFinish updates the label when the presenter answers.
                if (info == null) {
                    return;
                }
                presenter.SetToTheFront(info.CustomerDetailDataBeanid, "1".equals(info.IsTop) ? 1 : 0);
            }
        });


        // Opening the keyboard, the emoji panel or the menu hides the header to leave room for
        // input.
        chatBottomView.setIShowStatuCallBack(new ChatBottomView.IShowStatuCallBack() {
            @Override
            public void keyboardShow() {
                CL.e(TAG, "键盘显示了==" + top_ll.isShown());
                if (top_ll.isShown())
                    top_ll.setVisibility(View.GONE);
            }

            @Override
            public void faceShow() {
                CL.e(TAG, "表情显示了==" + top_ll.isShown());
                if (top_ll.isShown())
                    top_ll.setVisibility(View.GONE);
            }

            @Override
            public void menuShow() {
                CL.e(TAG, "菜单显示了==" + top_ll.isShown());
                if (top_ll.isShown())
                    top_ll.setVisibility(View.GONE);
            }
        });

        // The bottom menu depends on role: userDuty 16 or 35 gets eleven entries, 7 with jlUserId
        // at most 0 gets six, and 13 with jlUserId 2, 3 or at most 0 gets ten. Any other user
        // keeps the arrays as allocated, with null labels and zero icon ids. Labels and icons are
        // parallel arrays matched by index.
        UserResponse.UserInfoBean user = UserHelper.getUser();
        Log.e(TAG, "initView: " + user.userDuty + ", " + user.jlUserId);
        String[] textIdx = new String[11];
        int[] videoIdx = new int[11];
        if (user.userDuty == 16 || user.userDuty == 35) {
            textIdx[0] = "量房视频";
            textIdx[1] = "相册";
            textIdx[2] = "量房草图";
            textIdx[3] = "平面方案CAD";
            textIdx[4] = "平面方案图";
            textIdx[5] = "定制PPT";
            textIdx[6] = "定制柜图";
            textIdx[7] = "效果图截图";
            textIdx[8] = "效果图链接上传";
            textIdx[9] = "施工图CAD";
            textIdx[10] = "施工图PPT";

            videoIdx[0] = R.mipmap.lf_video;
            videoIdx[1] = R.mipmap.icon_select_pic;
            videoIdx[2] = R.mipmap.lf_img;
            videoIdx[3] = R.mipmap.cad;
            videoIdx[4] = R.mipmap.plan_view;
            videoIdx[5] = R.mipmap.ppt;
            videoIdx[6] = R.mipmap.dz;
            videoIdx[7] = R.mipmap.rendering;
            videoIdx[8] = R.mipmap.rendering;
            videoIdx[9] = R.mipmap.cad;
            videoIdx[10] = R.mipmap.pdfa;


        } else if (user.userDuty == 7 && user.jlUserId <= 0) {
            textIdx[0] = "量房视频";
            textIdx[1] = "量房草图";
            textIdx[2] = "平面方案CAD";
            textIdx[3] = "平面方案图";
            textIdx[4] = "定制PPT";
            textIdx[5] = "定制柜图";

            videoIdx[0] = R.mipmap.lf_video;
            videoIdx[1] = R.mipmap.lf_img;
            videoIdx[2] = R.mipmap.cad;
            videoIdx[3] = R.mipmap.plan_view;
            videoIdx[4] = R.mipmap.ppt;
            videoIdx[5] = R.mipmap.dz;
        } else if (user.userDuty == 13 && user.jlUserId == 2 || user.userDuty == 13 && user.jlUserId == 3
                || user.userDuty == 13 && user.jlUserId <= 0) {
            textIdx[0] = "量房视频";
            textIdx[1] = "量房草图";
            textIdx[2] = "平面方案CAD";
            textIdx[3] = "平面方案图";
            textIdx[4] = "定制PPT";
            textIdx[5] = "定制柜图";
            textIdx[6] = "效果图截图";
            textIdx[7] = "效果图截图";
            textIdx[8] = "施工图CAD";
            textIdx[9] = "施工图PPT";

            videoIdx[0] = R.mipmap.lf_video;
            videoIdx[1] = R.mipmap.lf_img;
            videoIdx[2] = R.mipmap.cad;
            videoIdx[3] = R.mipmap.plan_view;
            videoIdx[4] = R.mipmap.ppt;
            videoIdx[5] = R.mipmap.dz;
            videoIdx[6] = R.mipmap.rendering;
            videoIdx[7] = R.mipmap.rendering;
            videoIdx[8] = R.mipmap.cad;
            videoIdx[9] = R.mipmap.pdfa;

        }

        chatBottomView.setChatList(lvChat);
        chatBottomView.setBtnStyle(videoIdx, textIdx);
        chatBottomView.setOnChatControllerListener(new ChatBottomView.OnChatControllerListener() {
            @Override
            public void onSend(String content) {
                sendTxtMsg(content);
            }

            @Override
            public void onBottomBtnClick(int position, String classText) {
                // The label chooses both the category and the picker. The checks run in order and
                // the order matters: "施工图CAD" contains both "图" and "CAD", and the CAD test comes
                // first so it opens the file chooser; "效果图链接上传" also contains "图", so the link
                // test must precede the picture test.
                CLASSID = ChatMessage.setClassId(classText);
                if (classText.contains("PPT") || classText.contains("CAD")) {
                    // A generic chooser for openable files of any type with multiple selection
                    // allowed; results come back as ClipData or a single Uri in onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");//设置类型
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);//是否支持多选
                    startActivityForResult(intent, REQUEST_CODE_OPEN_FILE);
                } else if (classText.contains("效果图链接上传")) {
                    showXgtLinkuploadDialog();
                } else if (classText.contains("图") || classText.equals("相册")) {
                    Intent intent = new Intent(DocumentaryActivity.this, MyPhotoSelectorActivity.class);
                    intent.putExtra("EXTRA_NEED_SELECT_TYPE", false);
                    startActivityForResult(intent, REQUEST_PICTURE);
                } else if (classText.contains("视频")) {
                    showHeadChangeDialog();
                }


                CL.e(TAG, "onBottomBtnClick");
            }

            @Override
            public void onRecorderCompleted(String voiceUrl, String voiceAudio, String voiceText) {
                // Recordings with an empty duration or a duration of "0" are dropped without
                // sending.
                if (!TextUtils.isEmpty(voiceAudio) && !voiceAudio.equals("0")) {
                    sendVoiceMsg(voiceUrl, voiceAudio, voiceText);
                }


            }

            @Override
            public void onAddPicClick() {
                CL.e(TAG, "onAddPicClick");
            }

            @Override
            public void onPreviewPic(List<CommunicatePictureBean> picList, int selectPage) {
                CL.e(TAG, "onPreviewPic");
            }
        });


        addcus.setVisibility(View.VISIBLE);

        // Opens DocumentaryMaterialAcceptanceActivity for this customer id; taps before data has
        // loaded are ignored.
        rl_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    Intent intent = new Intent(DocumentaryActivity.this, DocumentaryMaterialAcceptanceActivity.class);
                    intent.putExtra("ID", info.CustomerDetailDataBeanid);
                    startActivity(intent);
                }
            }
        });

        // Toggles the lock. Locking hides the header and persists islock 1 and isShowTopll 0;
        // unlocking only changes the icon and islock, leaving the header as it is until tvLl is
        // tapped.
        rlDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islock == 0) {
                    top_ll.setVisibility(View.GONE);
                    islock = 1;
                    ivDing.setImageResource(R.mipmap.crm_ding_blue);
                    SPUtils.put(BaseAPP.app, "islock", 1);
                    SPUtils.put(BaseAPP.app, "isShowTopll", 0);
                } else {
                    islock = 0;
                    ivDing.setImageResource(R.mipmap.crm_ding);
                    SPUtils.put(BaseAPP.app, "islock", 0);
                }
            }
        });

        // Switching the filter clears loadMoreEmpry so older pages can be fetched again under the
        // new mode, updates the presenter's operate value, then reloads the local messages.
        cb_view_opreate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CL.e(TAG, "已选中");
                    loadMoreEmpry = false;
                    isOperate = 0;
                    presenter.setOperate(isOperate);
                } else {
                    CL.e(TAG, "未选中");
                    loadMoreEmpry = false;
                    isOperate = 1;
                    presenter.setOperate(isOperate);

                }
                presenter.refreshLocalChatMessage();
            }
        });

        // Runs when the user releases the seek bar on a node. Node 0 cannot be changed and snaps
        // back. For node n from 1 to 4: if n is already finished, its summary opens via
        // setMoneyDialog; if node n-1 is unfinished, a toast shows and the bar snaps back;
        // otherwise the time picker opens. Example: flags 1,1,0,0,0 and release on 3 finds node 2
        // unfinished, so the bar resets to 1.
        newMySeekbar.setOnProgressChangedLinstener(new NewMySeekbar.OnProgressChanged() {
            @Override
            public void onStop(int currentPosition) {
                if (currentPosition == 0) {
                    resetSeekBar();
                    return;
                }
                // getMoney and getMoney2 are cleared so the time picker starts blank unless
                // setMoneyDialog refills them from the node first.
                selectPosition = currentPosition;
                if (RuleUtils.isEmptyList(progressBeanList))
                    return;
                getMoney = "";
                getMoney2 = "";

                switch (currentPosition) {
                    case 1:
                        //判断进度，选择弹窗样式
                        if (progressBeanList.get(1).finish == 1) {
                            //编辑完成状态，显示编辑弹窗
                            setMoneyDialog(1);
                        } else {
                            if (progressBeanList.get(0).finish == 0) {
                                //上一个节点没有完成，不弹窗
                                Toast.makeText(DocumentaryActivity.this, "上一个节点没有完成", Toast.LENGTH_SHORT).show();
                                resetSeekBar();
                            } else {
                                //显示填写弹窗
                                setTimeDialog(1);
                            }
                        }
                        break;
                    case 2:
                        // A progress list shorter than the node index means that node has no data;
                        // it is treated like an unfinished predecessor and the bar snaps back
                        // before any get call on the list.
                        if (progressBeanList.size() < 3) {
                            Toast.makeText(DocumentaryActivity.this, "上一个节点没有完成", Toast.LENGTH_SHORT).show();
                            resetSeekBar();
                            return;
                        }
                        if (progressBeanList.get(2).finish == 1) {
                            setMoneyDialog(2);
                        } else {
                            if (progressBeanList.get(1).finish == 0) {

                                Toast.makeText(DocumentaryActivity.this, "上一个节点没有完成", Toast.LENGTH_SHORT).show();
                                resetSeekBar();

                            } else
                                setTimeDialog(2);
                        }
                        break;
                    case 3:
                        if (progressBeanList.size() < 4) {
                            Toast.makeText(DocumentaryActivity.this, "上一个节点没有完成", Toast.LENGTH_SHORT).show();
                            resetSeekBar();
                            return;
                        }
                        if (progressBeanList.get(3).finish == 1) {
                            setMoneyDialog(3);
                        } else {
                            if (progressBeanList.get(2).finish == 0) {
                                Toast.makeText(DocumentaryActivity.this, "上一个节点没有完成", Toast.LENGTH_SHORT).show();
                                resetSeekBar();
                            } else
                                setTimeDialog(3);
                        }
                        break;
                    case 4:
                        if (progressBeanList.size() < 5) {
                            Toast.makeText(DocumentaryActivity.this, "上一个节点没有完成", Toast.LENGTH_SHORT).show();
                            resetSeekBar();
                            return;
                        }
                        if (progressBeanList.get(4).finish == 1) {
                            //编辑完成状态，显示编辑弹窗
                            setMoneyDialog(4);
                        } else {
                            if (progressBeanList.get(3).finish == 0) {
                                Toast.makeText(DocumentaryActivity.this, "上一个节点没有完成", Toast.LENGTH_SHORT).show();
                                resetSeekBar();
                            } else
                                setTimeDialog(4);
                        }
                        break;
                }
            }
        });

        /**
         * 聊天显示
         */
        refreshView.setPullDownDefaultText(com.selleto.communicate.R.string.ptrv_pulldown_to_load);
        refreshView.setPullDownTipText(com.selleto.communicate.R.string.ptrv_release_to_load);
        refreshView.setPullDownLoadingText(com.selleto.communicate.R.string.ptrv_loading);
        refreshView.setPullUpDefaultText(com.selleto.communicate.R.string.ptrv_pullup_to_refresh);
        refreshView.setPullUpTipText(com.selleto.communicate.R.string.ptrv_release_to_refresh);
        refreshView.setPullUpLoadingText(com.selleto.communicate.R.string.ptrv_refreshing);
        refreshView.setPullDownSuccessText(com.selleto.communicate.R.string.ptrv_load_succeed);
        refreshView.setPullDownFailedText(com.selleto.communicate.R.string.ptrv_load_fail);
        refreshView.setPullUpSuccessText(com.selleto.communicate.R.string.ptrv_refresh_succeed);
        refreshView.setPullUpFailedText(com.selleto.communicate.R.string.ptrv_refresh_fail);

        // In this layout the pull-down callback, onRefresh, loads older messages above the list,
        // while onLoadMore, the pull-up, refetches the latest messages from the network.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //加载更多
                CL.e(TAG, "===onLoadMore===");
                // A pull-down while a page is already loading, or after the history is exhausted,
                // just ends the animation without a request.
                if (loadMoreEmpry || loadMoreState) {
                    onLoadMoreSuccess();
                } else {
                    loadMoreChatMessage();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                CL.e(TAG, "刷新了");
                presenter.refreshNetChatMessage(0);
            }
        });

        // Any scroll state change closes the bottom panels through chatBottomView.reset. The
        // onScroll check at the top of the list only logs.
        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                chatBottomView.reset();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    if (!loadMoreState && !loadMoreEmpry) {
                        if (chatMessageAdapter != null && !RuleUtils.isEmptyList(chatMessageAdapter.getDataList())) {

                            CL.e(TAG, "=======在这里加载更多了======");

                        }
                    }
                }
            }
        });


        // Acts only on ACTION_UP and consumes every event. When locked it does nothing more. getY
        // is relative to tvLl, so a release more than 100 px below its top shows the header and
        // more than 100 px above hides it; the isShowTopll toggle that follows then sets the final
        // visibility, showing the header if it was recorded hidden and hiding it otherwise.
        tvLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (islock == 1) {

                        return true;
                    }
                    int i = (int) event.getY();
                    //手指向下滑动的距离,滑动多少距离会显示topll
                    if (i < 0) {
                        if ( i<-100){
                            top_ll.setVisibility(View.GONE);
                        }
                    } else if (i > 0) {
                        if (i > 100) {
                            top_ll.setVisibility(View.VISIBLE);
                        }
                    }

                    if (isShowTopll == 0) {
                        top_ll.setVisibility(View.VISIBLE);
                        isShowTopll = 1;
                        SPUtils.put(BaseAPP.app, "isShowTopll", 1);
                        // Restores bottom stacking if a downward drag had turned it off while the
                        // list held one or two messages.
                        if (!isStarckFromBootoom) {
                            lvChat.setStackFromBottom(true);
                            chatMessageAdapter.notifyDataSetChanged();
                        }
                    } else {
                        top_ll.setVisibility(View.GONE);
                        isShowTopll = 0;
                        SPUtils.put(BaseAPP.app, "isShowTopll", 0);
                    }

                }
                return true;
            }
        });

        im_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Only userDuty 13, 31 or 16, or jlUserId 1, may assign staff; others get a toast only when
     * hasPemession is true, and message clicks pass false. Nothing happens before data has loaded.
     */
    private void jumpPersonList(boolean hasPemession, int listings_id) {
        if (UserHelper.getUser().userDuty == 13
                || UserHelper.getUser().userDuty == 31
                || UserHelper.getUser().userDuty == 16
                || UserHelper.getUser().jlUserId == 1
                ) {

            if (info == null) {
                return;
            }
            Intent intent = new Intent(DocumentaryActivity.this, PersonListActivity.class);
            intent.putExtra("DocumentaryId", documentaryId);
            intent.putExtra("userid", UserHelper.getUser().id + "");
            intent.putExtra("listings_id", listings_id);
            intent.putExtra("customer_id", info.CustomerDetailDataBeanid + "");
            intent.putExtra("from", 1);
            // The current followers are passed as preselected DocumentaryPerson entries; each
            // role_id must parse as a decimal int, or Integer.parseInt throws
            // NumberFormatException.
            List<DocumentaryPerson> selectPerson = new ArrayList<>();
            if (info.follow != null) {
                for (int i = 0; i < info.follow.size(); i++) {
                    DocumentaryPerson person = new DocumentaryPerson(
                            info.follow.get(i).headimg,
                            Integer.parseInt(info.follow.get(i).role_id),
                            info.follow.get(i).job_title,
                            info.follow.get(i).name,
                            info.follow.get(i).FollowBeanuserid,
                            info.follow.get(i).typeid
                    );
                    selectPerson.add(person);
                }
            }

            // The result comes back under REQUEST_CODE_ADD_CUS, and an OK result reloads the
            // customer through initData.
            intent.putExtra("selectPerson", (Serializable) selectPerson);
            startActivityForResult(intent, REQUEST_CODE_ADD_CUS);
        } else {
            if (hasPemession) {
                ToastUtil.showMessage(DocumentaryActivity.this, "您没有指派权限！");
            }
        }
    }

    /**
     * Records the message's ChatId for sendVedio and builds the recorder's output path from the
     * video folder, the user id, the customer id and that ChatId, separated by File.separator.
     */
    public void take(ChatMessage message) {
        videoChatId = message.ChatId;
        videoPath = FileConfig.getCrmVedioPath() + File.separator
                + UserHelper.getUser().id + File.separator
                + documentaryId + File.separator
                + message.ChatId;
        Intent intent = new Intent(DocumentaryActivity.this, VideoRecorderActivity.class);
        intent.putExtra("outputPath", videoPath);
        startActivityForResult(intent, REQUEST_VEDIO);
    }

    /**
     * Two-pass launch: when no folder id is known yet, initLPhotoFolderId fetches one and calls
     * back into this method, and only a pass with a non-zero id starts LiangFangInfoActivity. user
     * is assigned here first because initLPhotoFolderId reads user.id.
     */
    private void start2Liangfang() {
        user = UserHelper.getUser();
        String path = Environment.getExternalStorageDirectory().getPath() + "/hfdatabase/video/salesman/measureRoom/"
                + user.id + "/" + documentaryId + "/";

        Intent intent = new Intent(DocumentaryActivity.this, LiangFangInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoName", "量房视频");
        bundle.putString("path", path);
        bundle.putString("userID", user.id + "");
        bundle.putString("documentaryId", documentaryId);
        bundle.putInt("LPhotosFolderId", lPhotosFolderId);
        if (lPhotosFolderId == 0) {
            initLPhotoFolderId();
        }
        // The first documentaryInfo entry, when present, pre-fills the phone, room type, listing
        // name, room number and LJJid for the next screen.
        if (mDocumentary.documentaryInfo != null && mDocumentary.documentaryInfo.size() > 0) {
            DocumentaryInfo liangFangInfo = mDocumentary.documentaryInfo.get(0);
            bundle.putString("Tel", liangFangInfo.Tel);
            bundle.putString("RoomType", liangFangInfo.RoomType);
            bundle.putString("ListingsName", liangFangInfo.ListingsName);
            bundle.putString("RoomNum", liangFangInfo.RoomNum);
            bundle.putString("LJJid", liangFangInfo.LJJid + "");
        }

        intent.putExtra("bundle", bundle);
        if (lPhotosFolderId != 0) {
            startActivityForResult(intent, REQUEST_CODE_VIEW_VIEDO);
        }
    }

    /**
     * App Indexing API 所需的页面动作
     */
    public Action getIndexApiAction() {
        // Builds the completed view action that onStart and onStop report to the App Indexing API.
        Thing object = new Thing.Builder()
                .setName("Documentary Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * client is created in onCreate, which runs before onStart. The connection is opened before
     * the indexing start call, and onStop ends the action before disconnecting.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Response shape for initLPhotoFolderId: the base status and msg fields plus the folder id.
     */
    public class LPhotoFolderResponse extends BaseResponse {
        public int LPhotosFolderId;
    }

    /**
     * Posts TypeID -2 with the customer and user ids. Status 1 stores the folder id and reruns
     * start2Liangfang; any other status shows the server's msg, and a transport error shows the
     * failure reason.
     */
    private void initLPhotoFolderId() {
        RequestParams params = new RequestParams(Const.urlPostDocumentaryAskImgAdd);
        params.addParameter("TypeID", -2);
        params.addParameter("DocumentaryId", documentaryId);
        params.addParameter("UserId", user.id);
        params.addParameter("apikey", "YOUR_API_KEY");
        XHttp.post(params, LPhotoFolderResponse.class, new RequestCallBack<LPhotoFolderResponse>() {
            @Override
            public void onSuccess(LPhotoFolderResponse response) {
                if (response.status == 1) {
                    lPhotosFolderId = response.LPhotosFolderId;
                    start2Liangfang();
                } else {
                    showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String code) {
                showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Uses the first list entry whose sendStatus is 0 as the paging cursor, passing its ChatId and
     * CreateDate to the presenter. Messages built locally start with sendStatus 1 and are skipped.
     * If no entry qualifies, or the list is empty, the pull ends without a request; the empty case
     * posts the finish through runOnUiThread.
     */
    private void loadMoreChatMessage() {
        if (chatMessageAdapter != null && !RuleUtils.isEmptyList(chatMessageAdapter.getDataList())) {
            // Set before the request so further pulls end immediately until onLoadMoreSuccess
            // clears it.
            loadMoreState = true;
            int chatId = -1;
            String chatDate = "";

            for (int i = 0; i < chatMessageAdapter.getDataList().size(); i++) {
                if (chatMessageAdapter.getDataList().get(i).sendStatus == 0) {
                    chatId = chatMessageAdapter.getDataList().get(i).ChatId;
                    chatDate = chatMessageAdapter.getDataList().get(i).CreateDate;
                    break;
                }
            }

            if (chatId != -1) {
                presenter.loadMoreLocalChatMessage(chatId, chatDate);
                return;
            } else {
                onLoadMoreSuccess();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLoadMoreSuccess();
                }
            });
        }
    }

    /**
     * Shown for a node that is already finished. The change button dismisses it and opens the time
     * picker for the same node; the escape button and a cancel both put the bar back on the last
     * finished node.
     */
    private void setMoneyDialog(final int postion) {

        dialogView = new NewDialogView(context, R.style.common_dialog, new NewDialogView.OnCustomDialogListener() {

            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.btn_change) {
                    /** 继续填写 **/
                    dialogView.dismiss();
                    setTimeDialog(postion);

                } else if (id == R.id.btn_esc) {
                    /** 不填写 **/
                    dialogView.dismiss();
                    resetSeekBar();
                }
            }
        });

        dialogView.show();

        // setDialogView also loads getMoney and getMoney2 from the node, and setTimeDialog later
        // hands those values to the picker if the user chooses to change.
        setDialogView(postion);

        dialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                resetSeekBar();
            }
        });
    }


    /**
     * 设置满意度弹窗，备忘录
     */
    private void showManYiDuDialog(String manyidu) {
        // Opens the satisfaction dialog seeded with the current label; a commit sends the value
        // and remark to the presenter, which reports back through modifyManYiDu.
        DialogSettingSatisfaction dialog = new DialogSettingSatisfaction(this, manyidu);
        View inflate = View.inflate(this, R.layout.dialog_setting_satisfaction, null);
        dialog.setView(inflate);
        dialog.show();
        dialog.setOnCommitListener(new DialogSettingSatisfaction.OnCommitListener() {
            @Override
            public void onCommit(String manyidu, String remark) {
                presenter.modifyManYiDu(manyidu, remark);
            }
        });
    }

    /**
     * Titles map to nodes 1 to 4, and only nodes 2 and 3 reveal the two money rows. Values come
     * from progressBeanList at the same index; the seek bar handler reads that index before
     * calling, so it is within the list.
     */
    private void setDialogView(int postion) {

        txt_time = (TextView) dialogView.findViewById(R.id.txt_time);
        txt_money = (TextView) dialogView.findViewById(R.id.txt_money);
        txt_money_delivery = (TextView) dialogView.findViewById(R.id.txt_money_delivery);
        txt_title = (TextView) dialogView.findViewById(R.id.txt_title);

        switch (postion) {
            case 1:
                txt_title.setText("客户上门");
                break;
            case 2:
                txt_title.setText("设计定金");
                txt_money.setVisibility(View.VISIBLE);
                txt_money_delivery.setVisibility(View.VISIBLE);
                break;
            case 3:
                txt_title.setText("施工合同");
                txt_money.setVisibility(View.VISIBLE);
                txt_money_delivery.setVisibility(View.VISIBLE);
                break;
            case 4:
                txt_title.setText("进场施工");
                break;
        }

        dateTime = progressBeanList.get(postion).finish_date;
        getMoney = progressBeanList.get(postion).contractMoney + "";
        getMoney2 = progressBeanList.get(postion).finishMoney + "";


        // Because contractMoney + "" is never null, the node's amounts are shown whenever
        // finish_date is non-null, unless money and money2 are both set, in which case those take
        // priority.
        if (money != null && money2 != null) {
            txt_money.setText("合同金额 : " + money + " ￥");
            txt_money_delivery.setText("已付金额 : " + money2 + " ￥");
        } else if (dateTime != null && getMoney != null && getMoney2 != null) {
            txt_money.setText("合同金额 : " + getMoney + " ￥");
            txt_money_delivery.setText("已付金额 : " + getMoney2 + " ￥");
        }

        txt_time.setText("时间 : " + dateTime);

    }

    /**
     * Moves the bar back to currentPosition, the last finished node found by refreshData.
     */
    private void resetSeekBar() {
        newMySeekbar.setProgressLevel(currentPosition);
    }


    /**
     * Opens the date picker for one progress node, titled with statusStr[position], defaulting to
     * the current time, and stores the dialog so refreshData can dismiss it.
     */
    private void setTimeDialog(final int position) {
        NewMyTimePickerDialog.Builder builder = new NewMyTimePickerDialog.Builder(this);
        builder.setTitle("进场时间", statusStr[position]);
        //设置默认时间
        builder.setDate(System.currentTimeMillis());
        builder.setIsHeadDetail(true);
        builder.setCommitButton(new NewMyTimePickerDialog.Builder.OnCommitClickListener() {
            @Override
            public void onClick(NewMyTimePickerDialog t, NewMyTimePickerDialog.Builder.Mytime mytime, String money, String money2) {
                // The commit builds an update request for node position: customer id, that node's
                // ProgressBeanID, the chosen date as a long time string, and the user, role and
                // company ids. Contract and paid amounts are added only when the dialog returned
                // non-empty values.
                int customerId = info.CustomerDetailDataBeanid;
                int progressBeanID = progressBeanList.get(position).ProgressBeanID;
                String date = mytime.getLongTimeStrd();
                int userId = UserHelper.getUser().id;
                int roleId = UserHelper.getUser().userDuty;
                int companyId = UserHelper.getUser().zUId;

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("method", "update");
                params.put("type", "progress");
                params.put("customer_id", customerId);
                params.put("progress_id", progressBeanID);
                params.put("date", date);
                params.put("user_id", userId);
                params.put("role_id", roleId);
                params.put("company_id", companyId);
                if (!TextUtils.isEmpty(money))
                    params.put("ContractMoney", money);
                if (!TextUtils.isEmpty(money2))
                    params.put("FinishMoney", money2);

                presenter.updateProgress(params, position);
            }
        });

        myTimePickerDialog = builder.create(position, 0);

        builder.setMoney(getMoney);
        builder.setMoney2(getMoney2);
        myTimePickerDialog.show();
        // Dismissing the picker for any reason snaps the bar back; refreshData recomputes
        // currentPosition when fresh data arrives, so a saved step then shows as reached.
        myTimePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CL.e(TAG, "current======" + currentPosition);
                resetSeekBar();
            }
        });
    }


    /**
     * Hides the loading dialog and ends the pull-up refresh animation when the layout exists.
     */
    protected void onRefreshSuccess() {
        hindLoadingDialog();
        //刷新
        if (refreshView != null) {
            refreshView.refreshFinish(0);
        }
    }

    /**
     * Also clears loadMoreState so the next pull-down can fetch again.
     */
    protected void onLoadMoreSuccess() {
        loadMoreState = false;
        hindLoadingDialog();
        //上拉加载完成
        if (refreshView != null) {
            refreshView.loadmoreFinish(0);
        }
    }

    /**
     * The animation is stopped before the data check so it ends even on empty results. The adapter
     * is created lazily on the first data, the same way addMsgToList does.
     */
    @Override
    public void refreshChatMessageData(List<ChatMessage> chatMessageList) {
        CL.e(TAG, "找到数据了====应该关闭控件动画");
        onRefreshSuccess();

        // In operate mode 0 an empty result keeps the current list; in mode 1 it reaches
        // replaceAll and clears the list.
        if (isOperate == 0 && RuleUtils.isEmptyList(chatMessageList)) {
            return;
        }

        CL.e(TAG, "找到数据了====" + chatMessageList.size());
        if (chatMessageAdapter == null) {

            chatMessageAdapter = new ChatMessageAdapter(new ArrayList<ChatMessage>(), this, onChatMessageClickListener);
            lvChat.setAdapter(chatMessageAdapter);
        }
        chatMessageAdapter.replaceAll(chatMessageList);

    }

    /**
     * Older messages come from local storage first. An empty local page falls through to the
     * network with the same cursor ChatId and keeps the animation running until
     * loadMoreNetChatMessageData ends it.
     */
    @Override
    public void loadMoreLocalChatMessageData(List<ChatMessage> chatMessageList, int chatId) {
        //本地没有更多时去网络拉取
        if (RuleUtils.isEmptyList(chatMessageList)) {
            presenter.loadMoreNetChatMessage(chatId);
        } else {
            onLoadMoreSuccess();
            // The local page is reversed before being put ahead of the list, then the selection
            // moves by the page size so the previously first message stays in view: a page of 20
            // puts the selection at index 20.
            Collections.reverse(chatMessageList);
            chatMessageAdapter.addBeforeData(chatMessageList);
            movePosition(chatMessageList.size());
        }
    }

    /**
     * Network pages are prepended as received, without reversing, and the selection shifts by the
     * page size as for local pages.
     */
    @Override
    public void loadMoreNetChatMessageData(List<ChatMessage> chatMessageList) {
        onLoadMoreSuccess();
        // An empty network page marks the history as exhausted, so later pulls end without
        // requests until the filter checkbox changes.
        if (RuleUtils.isEmptyList(chatMessageList)) {
            loadMoreEmpry = true;
        } else {
            chatMessageAdapter.addBeforeData(chatMessageList);
            movePosition(chatMessageList.size());
        }
    }

    protected void movePosition(int position) {
        lvChat.setSelection(position);
    }


    /**
     * The change button sends the message's ChatId and the type chosen in the dialog to
     * presenter.CancelSchedule; the escape button only closes. The sender is shown as
     * "name(role)".
     */
    private void setUndoDialog(final ChatMessage message) {
        undoAndFindeDialogView = new UndoAndFindeDialogView(context, R.style.common_dialog, new UndoAndFindeDialogView.OnCustomDialogListener() {
            @Override
            public void onClick(View view, int types) {
                int id = view.getId();
                if (id == R.id.btn_change) {
                    /** 取消 **/
                    undoAndFindeDialogView.dismiss();
                    //调用后台接口
                    presenter.CancelSchedule(message.ChatId + "", types + "");

                } else if (id == R.id.btn_esc) {
                    /** 返回 **/
                    undoAndFindeDialogView.dismiss();
                }

            }
        });
        undoAndFindeDialogView.show();
        undoAndFindeDialogView.setUserNameAndRoleName(message.sendMsgUserNickName + "(" + message.sendMsgRoleName + ")");
    }

    /**
     * Resending sets sendStatus back to 1 and redraws the row before handing the same message
     * object to the presenter; the cancel button only closes the dialog.
     */
    private void showReSendDialog(final ChatMessage chatMessage) {
        EJAlertDialog.buildAlert(this, "消息发送失败，恢复发送该消息？", "取消", "恢复发送", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chatMessage.sendStatus = 1;
                CL.e(TAG, "====showReSendDialog====");
                chatMessageAdapter.notifyDataSetChanged();
                presenter.sendMsgToService(chatMessage);
            }
        }).show();
    }

    /**
     * Receives taps from the list rows through ChatMessageAdapter; both adapter construction sites
     * pass this same instance.
     */
    private OnChatMessageClickListener onChatMessageClickListener = new OnChatMessageClickListener() {
        @Override
        public void onPreviewPic(ChatMessage message, int selectPage) {
            // Video messages open the player with Video as the URL and VideoImg as the name; every
            // other class opens ECChatPicActivity over ImgList starting at selectPage. userDuty
            // 16, 31, 32 or 33 also sets IllegalFines to 1, and each photo's description is its
            // index as text.
            if (message.ClassId == ChatMessage.CLASSID_VEDIO) {
                Bundle bundle = new Bundle();
                bundle.putString("videoUrl", message.Video);
                bundle.putString("videoName", message.VideoImg);
                Launcher.openActivity(DocumentaryActivity.this, VideoPlayActivity.class, bundle);
            } else {
                List<ChatMessageImgListBean> imgList = message.ImgList;
                PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
                bundle.supportDesc = false;
                bundle.supportVoice = false;
                bundle.selectPage = selectPage;
                if (UserHelper.getUser().userDuty == 16 || UserHelper.getUser().userDuty == 31 || UserHelper.getUser().userDuty == 32 || UserHelper.getUser().userDuty == 33) {
                    bundle.IllegalFines = 1;
                }
                for (int i = 0; i < imgList.size(); i++) {
                    bundle.photos.add(new PhotoBean(imgList.get(i).ImgUrl, "" + i));
                }

                Bundle b = new Bundle();
                b.putParcelable("EXTRA_BUNDLE", bundle);
                Intent intent = new Intent(DocumentaryActivity.this, ECChatPicActivity.class);
                intent.putExtras(b);
                startIntent(intent);
            }
        }

        @Override
        public void onPreviewUser(ChatMessage message) {
            // Tapping another user's avatar opens a direct chat with them; a tap on one's own
            // avatar is ignored.
            if (message.sendMsgUserID != UserHelper.getUser().id) {
                Intent intent = new Intent(DocumentaryActivity.this, ChatNewActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("ChatId", message.sendMsgUserID);
                intent.putExtra("ChatTitle", message.sendMsgUserNickName);
                startActivity(intent);
            }
        }

        @Override
        public void onLongClickUser(ChatMessage message) {
            // Long-pressing another user's avatar puts an @name prefix in the input and stores
            // their id in AboutUserId, which the next sendTxtMsg attaches and then clears.
            if (message.sendMsgUserID != UserHelper.getUser().id) {
                chatBottomView.setSendTo("@" + message.sendMsgUserNickName + " ");
                AboutUserId = message.sendMsgUserID + "";
            }
        }

        @Override
        public void onReSend(ChatMessage message) {
            showReSendDialog(message);
        }

        @Override
        public void onMessageLongClick(ChatMessage message) {

        }

        @Override
        public void onMessageClick(ChatMessage message) {
            Log.e(TAG, "onMessageClick: " + message.ClassId);
            // ClassId 12 opens the listing detail, 13 a web list for the listing, and 14 or 15 the
            // person picker without the no-permission toast; 12 and 13 need a non-zero
            // listings_id. Independently of the class, any message with a Link opens it in a web
            // view titled with Contents.
            if (message.ClassId == 12) {
                if (message.listings_id == 0) return;
                Intent intent = new Intent(DocumentaryActivity.this, DocumentaryDeatilActivity.class);
                intent.putExtra("LISTINGS_ID_KEY", message.listings_id + "");
                startActivity(intent);
            } else if (message.ClassId == 13) {
                if (message.listings_id == 0) return;
                String url = String.format(API.WEB_JJLIST, message.userID, message.listings_id);
                Intent intent = new Intent(DocumentaryActivity.this, ShareWebViewActivity.class);
                intent.putExtra("extraInfo", new WebViewActivity.WebViewBundle("工地列表", url));
                startActivity(intent);
            } else if (message.ClassId == 14 || message.ClassId == 15) {
                jumpPersonList(false, message.listings_id);
            }

            if (!TextUtils.isEmpty(message.Link)) {
                String url = message.Link;
                // Only links whose host equals the user-center host, compared case-insensitively,
                // get the user's userName and pwd appended as k1 and k2, both URL-encoded. The
                // join uses "&", so such a Link is expected to carry a query already.
                if (isOwnHost(message.Link)) {
                    url = message.Link + "&k1=" + StringUtils.URLEncoder(UserHelper.getUser().userName) + "&k2="
                            + StringUtils.URLEncoder(UserHelper.getUser().pwd);
                }

                Intent intent = new Intent(DocumentaryActivity.this, ShareWebViewActivity.class);
                intent.putExtra("extraInfo", new WebViewActivity.WebViewBundle(message.Contents, url));
                startActivity(intent);
            }
        }

        // Closes the bottom panels, then resets any current playback and clears every isPlay flag
        // before marking the tapped message if it is in the list, so only one row shows as
        // playing. Nothing plays when the message has no Mp3Info.
        @Override
        public void onPlayMp3(ChatMessage message) {
            chatBottomView.reset();
            if (message == null) return;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                for (ChatMessage aChat : chatMessageAdapter.getDataList()) {
                    aChat.isPlay = false;
                }
                chatMessageAdapter.notifyDataSetChanged();
            }
            ChatMessageMp3InfoBean mp3Info = message.Mp3Info;
            if (mp3Info != null) {
                for (ChatMessage chatMessage : chatMessageAdapter.getDataList()) {
                    if (chatMessage.ChatId == message.ChatId) {
                        message.isPlay = true;
                        break;
                    }
                }
                chatMessageAdapter.notifyDataSetChanged();
                player(mp3Info.Mp3Url);
            }
        }

        @Override
        public void onUndoClick(ChatMessage message) {
            setUndoDialog(message);
        }
    };

    /**
     * Creates the player on first use and reuses it afterwards. reset() clears any previous source
     * before setDataSource, prepareAsync prepares without blocking, and onPrepared starts
     * playback; completion clears all isPlay flags. A null or empty URL does nothing, and any
     * setup exception is reported through onPlayError.
     */
    public void player(String url) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (url == null || url.equals("")) {
            return;
        }
        try {

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    for (ChatMessage chatMessage : chatMessageAdapter.getDataList()) {
                        chatMessage.isPlay = false;
                    }
                    chatMessageAdapter.notifyDataSetChanged();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onPlayError();
        } catch (SecurityException e) {
            e.printStackTrace();
            onPlayError();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            onPlayError();
        } catch (IOException e) {
            e.printStackTrace();
            onPlayError();
        }
    }

    /**
     * Stops and releases the player and drops the reference so a later player call builds a new
     * one. MediaPlayer.stop throws IllegalStateException in some states; it is caught so release
     * still runs.
     */
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    private void onPlayError() {
        for (ChatMessage chatMessage : chatMessageAdapter.getDataList()) {
            chatMessage.isPlay = false;
        }
        chatMessageAdapter.notifyDataSetChanged();
        ToastUtil.showMessage(this, "语音播放失败");
    }

    /**
     * Returns false for links that have no host.
     */
    private boolean isOwnHost(String link) {
        String host = Uri.parse(link).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(API.WEB_URL_USER_CENTER_OLD).getHost());
    }

    protected void sendTxtMsg(String content) {
        ChatMessage message = buildBaseMsg();
        message.Contents = content;
        message.AboutUserId = AboutUserId;
        message.ClassId = 1;
        sendMsg(message);
        AboutUserId = null;
    }

    /**
     * ClassId 8 is voice; the first argument (voiceUrl from onRecorderCompleted), the duration and
     * the text go into Mp3Info, keyed by the message's temporary ChatId.
     */
    protected void sendVoiceMsg(String task_id, String voiceAudio, String voiceText) {
        ChatMessage message = buildBaseMsg();
        message.ClassId = 8;
        ChatMessageMp3InfoBean chatMessageMp3InfoBean = new ChatMessageMp3InfoBean();
        chatMessageMp3InfoBean.userID = UserHelper.getUser().id;
        chatMessageMp3InfoBean.ChatId = message.ChatId;
        chatMessageMp3InfoBean.Mp3Url = task_id;
        chatMessageMp3InfoBean.Mp3Duration = voiceAudio;
        chatMessageMp3InfoBean.Mp3Words = voiceText;
        message.Mp3Info = chatMessageMp3InfoBean;
        sendMsg(message);
    }

    /**
     * One message carries every path, each stored as both SmallImg and ImgUrl, so the row and the
     * presenter receive local paths here.
     */
    protected void sendPics(List<String> photos) {
        ChatMessage message = buildBaseMsg();
        message.ClassId = CLASSID;
        Log.e(TAG, "sendPics ClassId: " + CLASSID);
        List<ChatMessageImgListBean> imgList = new ArrayList<>();
        for (String img : photos) {
            ChatMessageImgListBean chatMessageImgListBean = new ChatMessageImgListBean();
            chatMessageImgListBean.userID = UserHelper.getUser().id;
            chatMessageImgListBean.ChatId = message.ChatId;
            chatMessageImgListBean.SmallImg = img;
            chatMessageImgListBean.ImgUrl = img;
            imgList.add(chatMessageImgListBean);
        }
        message.ImgList = imgList;
        sendMsg(message);
    }

    /**
     * ClassId 21 is video; the ChatId saved by take replaces the temporary one, so the message id
     * matches the recorder's output folder.
     */
    protected void sendVedio(String path) {
        ChatMessage message = buildBaseMsg();
        message.ClassId = 21;
        message.ChatId = videoChatId;
        message.Contents = "拍摄视频";
        message.Video = path;
        sendMsg(message);
    }

    protected void sendVedioData(String path) {
        ChatMessage message = buildBaseMsg();
        message.ClassId = 21;
        message.ChatId = videoChatId;
        message.Contents = "qweqweqweq";
        message.Video = "http://fileupload.example//File/Video/20181217/ff840d99-bad2-4fea-b939-d286e1eca118.mp4";
        message.VideoImg = "http://fileupload.example//File/Img/20181217/9ea71e7c-ee67-4f24-a829-dd32eadeb257.jpg";
        sendMsg(message);
    }

    /**
     * The message is shown first, the input is cleared, then the presenter sends it; the presenter
     * can later replace the row through refreshChatMessage, which finds it by ChatId.
     */
    protected void sendMsg(ChatMessage message) {
        CL.e(TAG, "=======sendMsg=======");
        addMsgToList(message);
        chatBottomView.clear();
        presenter.sendMessageToService(message);
    }

    /**
     * Appends directly to the adapter's list and scrolls to the end; the adapter is created here
     * when no history has loaded yet.
     */
    private void addMsgToList(ChatMessage message) {
        CL.e(TAG, "====addMsgToList====");

        if (chatMessageAdapter == null) {
            chatMessageAdapter = new ChatMessageAdapter(new ArrayList<ChatMessage>(), this, onChatMessageClickListener);
            lvChat.setAdapter(chatMessageAdapter);
        }
        chatMessageAdapter.getDataList().add(message);
        chatMessageAdapter.notifyDataSetChanged();
        moveToBottom();
    }

    /**
     * Sender fields come from WscHelper's user, while other code here reads UserHelper. sendStatus
     * starts at 1, the same value set on resend, which loadMoreChatMessage skips when picking its
     * cursor.
     */
    private ChatMessage buildBaseMsg() {
        ChatMessage message = new ChatMessage();
        message.isSelf = 1;
        message.sendStatus = 1;
        message.fatherID = documentaryId;
        message.userID = WscHelper.getUser().userId;
        message.sendMsgUserID = WscHelper.getUser().userId;
        message.sendMsgUserNickName = WscHelper.getUser().nickName;
        message.sendMsgRoleName = WscHelper.getUser().roleName;
        message.sendMsgUserImg = WscHelper.getUser().avatar;
        message.CreateDate = DateUtils.formatDateAndTime(System.currentTimeMillis());

        // System.currentTimeMillis() cast to int keeps only the low 32 bits; the result is a
        // temporary id that refreshChatMessage uses to find this row again.
        message.ChatId = (int) System.currentTimeMillis();
        return message;
    }

    /**
     * Finds the first row with oldMessage's ChatId and replaces it in place, with newMessage when
     * given or with oldMessage itself so its changed fields are redrawn. With no match the list is
     * left unchanged.
     */
    @Override
    public void refreshChatMessage(ChatMessage oldMessage, ChatMessage newMessage) {
        for (int i = 0; i < chatMessageAdapter.getDataList().size(); i++) {
            if (chatMessageAdapter.getDataList().get(i).ChatId == oldMessage.ChatId) {
                chatMessageAdapter.getDataList().remove(i);
                CL.e(TAG, "删除了");
                if (newMessage == null) {
                    CL.e(TAG, "更新了列表中的老数据");
                    chatMessageAdapter.getDataList().add(i, oldMessage);
                } else {
                    CL.e(TAG, "更新了列表加入了新数据");
                    chatMessageAdapter.getDataList().add(i, newMessage);
                }
                chatMessageAdapter.notifyDataSetChanged();
                moveToBottom();
                break;
            }
        }

    }

    /**
     * Posted with zero delay so it runs after the current main-thread work, once the adapter
     * change has been applied; selecting getCount() - 1 shows the last message.
     */
    protected void moveToBottom() {
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                CL.e(TAG, "=====移到最底下====");
                if (lvChat != null) {
                    lvChat.setSelection(lvChat.getCount() - 1);
                }
            }
        }, 0);

    }

    /**
     * Any non-null ChatMessageEvent reloads local messages on the main thread; the event's
     * contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNewChatMessage(ChatMessageEvent event) {
        if (event == null) {
            return;
        }
        //接收到了新消息
        CL.e(TAG, "收到Event了 更新数据");
        presenter.refreshLocalChatMessage();
    }

    /**
     * Undoes what setup started: resets the static documentaryId, unregisters from EventBus, stops
     * the call-listening service and releases the media player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        documentaryId = "0";
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, PhoneListenService.class));
        stop();

    }

    /**
     * Starts PhoneListenService with the customer id, the number and remindId, then places the
     * call. ACTION_CALL dials without the dialer screen and needs the CALL_PHONE permission.
     */
    private void initPhoneListener(String customer_id, String progressBeanID, String currentPhoneNumber) {
        Intent intent = new Intent(this, PhoneListenService.class);
        intent.putExtra("customer_id", customer_id);
        intent.putExtra("currentPhoneNumber", currentPhoneNumber);
        intent.putExtra("remindId", progressBeanID);
        startService(intent);
        callUser(currentPhoneNumber);
    }

    private void callUser(String phoneNumber) {
        Intent intentMobile = new Intent(Intent.ACTION_CALL);
        intentMobile.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intentMobile);
    }

    @Override
    public void stopRefresh() {

    }

    /**
     * Creates the indexing client after BaseActivity's onCreate and before onStart connects it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }
}
