/*
 * Screen for writing one user's daily work-site log for one date. A horizontal strip of sites sits
 * on top, and for the selected site there is a "today summary" entry and a "tomorrow plan" entry,
 * each with a class label, a text box and four thumbnail slots. initVariable reads the intent to
 * fix the date, the user and whether editing is allowed. initData then calls getDataForNet, which
 * saves and clears the current entries, fetches the site's log and hands its entries to
 * refrshList. Camera or gallery pictures become local ImgListBean rows keyed by parentID and
 * usedId, and refrsh rebuilds each entry's picture list from those rows. upload sends both texts
 * and the pending pictures, and changeState reloads once all three finish; getCountSize then
 * refreshes the strip and may show the next-site dialog.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.uploadservice.model.PhotoUpload;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.seepics.PicListsGradviewActivity;
import com.selleto.module.worksitelistlibrary.today_remind.TimeUtils;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.GetLogClassListBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.GetTodayLogBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.ImgListBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.JJListBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.LogListBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.NullResultBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.SelectLogClassResultBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayLogClassBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TomorrowLogClassBean;
import com.selleto.module.worksitelistlibrary.view.CheckPicView;
import com.photoselector.ui.MutiPhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/*

工地日志列表
 */
public class LogRemindActivity extends BaseActivity {

    /**
     * Request code of the camera that startCamera starts and onActivityResult matches.
     */
    public static final int REQUESTCODE = 405;//拍照Code
    /**
     * Request code for the gallery picker opened by startChoicePhoto; onActivityResult reads the
     * chosen paths from the "photos" extra and ignores a null intent or an empty list.
     */
    public static final int REQUEST_SELECT_PICTURE = 1;//选择图片Code
    /**
     * Horizontal list of sites; its data is replaced by replaceData in getDataForNet on the first
     * load and in getCountSize on every count refresh.
     */
    RecyclerView logremind_rv;
    TextView total_tv;//今日有多少个工地需要编写日志
    /**
     * Container hidden together with total_tv when the screen shows another user's log, that is
     * when editUserId is non-zero.
     */
    LinearLayout re_ll;
    TextView today_type_tv;//今日总结日志种类
    EditText today_et;//今日总结输入文本
    CheckPicView pv_add_today;//今日总结添加图片
    CheckPicView pv_1_today;//今日总结图片列表1(压缩图的位置)
    CheckPicView pv_2_today;//今日总结图片列表2(压缩图的位置)
    CheckPicView pv_3_today;//今日总结图片列表3(压缩图的位置)
    CheckPicView pv_4_today;//今日总结图片列表4(压缩图的位置)
    TextView today_tips_tv;//今日总结提示
    TextView tomorrow_type_tv;//明日计划日志种类
    EditText tomorrow_et;//明日计划输入文本
    CheckPicView pv_add_tomorrow;//明日计划添加图片
    CheckPicView pv_1_tomorrow;//明日计划图片列表1(压缩图的位置)
    CheckPicView pv_2_tomorrow;//明日计划图片列表2(压缩图的位置)
    CheckPicView pv_3_tomorrow;//明日计划图片列表3(压缩图的位置)
    CheckPicView pv_4_tomorrow;//明日计划图片列表4(压缩图的位置)
    TextView tomorrow_tips_tv;//明日计划提示
    TextView upload_tv;//一键上传
    /**
     * Adapter of the site strip; its items' isCheck flags mark the selected site, and they must be
     * kept in step with JJId by whoever changes the selection.
     */
    LogRemindAdapter logRemindAdapter;
    /**
     * Shared confirm dialog. It is built once in initVariable with its title and a cancel button
     * in slot 2, and the upload click fills in the message and the slot 0 button each time before
     * showing it.
     */
    EJAlertDialog ejAlertDialog;
    private String TAG = LogRemindActivity.class.getSimpleName();
    //传过来的日期
    String intentDate;//传过来的日期
    /**
     * Sites from the last log or count response. getJJName searches it, getCountSize looks for the
     * next unfinished site in it, and getTypeForNet walks it to set the cover flag of every site.
     */
    ArrayList<JJListBean> JJList;
    /**
     * Selected site id. A value of 0 means no site is chosen yet; getDataForNet then leaves the
     * JJId parameter out and selects the first site of the response.
     */
    int JJId = 0;
    /**
     * Name of the selected site, passed as the heading of the class dialog; it is set to "" when
     * the response carries no site list.
     */
    String JJName = "";
    //是否是编辑状态
    private boolean isEdit;
    /**
     * The today label's click sets 1 and the tomorrow label's click sets 2 before the class dialog
     * opens. The dialog receives this value, getTypeForNet's response uses it to pick which entry
     * to overwrite, and it is then set back to 0.
     */
    private int seleteClassType = 3;//0 代表不存在  3是代表一起存 1存今日总结  2存明日计划
    /**
     * Folder handed to the camera screen as its save location; it is set on every startCamera
     * call.
     */
    private String path;//拍照图片保存路径
    /**
     * User whose log is loaded and whose local rows are read and written. It holds the intent's
     * UserId when the screen is opened from a site, otherwise the signed-in user's id.
     */
    int userID;
    /**
     * Placeholder text shown with "暂无数据" when a log request fails; while it is shown the upload
     * button is hidden.
     */
    TextView content_tv;
    /**
     * First of the four thumbnail views of the entry whose add button was last tapped; the four
     * are set together with _logListBean.
     */
    CheckPicView selectCheckPicView1;
    CheckPicView selectCheckPicView2;
    CheckPicView selectCheckPicView3;
    CheckPicView selectCheckPicView4;
    /**
     * Entry whose add button was tapped. startCamera and startChoicePhoto copy it into
     * selectLogListBean so the returned pictures attach to that entry.
     */
    private LogListBean _logListBean;//用来标记当前是哪个

    //工地那边传过来
    int editUserId = 0;

    //默认数据
    GetLogClassListBean getLogClassListBean;

    /**
     * Set from the layout in initView; no listener is attached to it here.
     */
    TextView log_before_step_tv;//上个工地
    TextView log_next_step_tv;//下个工地
    /**
     * Index in JJList of the first site with IsFinish 0, computed in getCountSize after an upload.
     * It stays -1 when every site is finished, and goNext reads the adapter item at this index.
     */
    int nextPostion = -1;//下个工地的位置

    /**
     * Entry that the next camera or gallery result is added to. picImgList dereferences it, so a
     * picture can only be added after startCamera or startChoicePhoto has set it; clear sets it to
     * null on every reload.
     */
    LogListBean selectLogListBean;//刷新使用

    //今日总结
    LogListBean todayLogListBean;
    //明日计划
    LogListBean tomorrowLogListBean;

    //输入操作
    private TextWatcher todayTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Copies every edit into the today entry's Intro, which upload sends, and turns the upload
        // button on. The watcher is detached while refrshList and getTypeForNet call setText, so
        // loaded text does not count as a user edit.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (todayLogListBean != null)
                todayLogListBean.Intro = s.toString();
            changeUpLoadTvState(true);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher tomorrowTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Same as the today watcher, but for the tomorrow entry's Intro; it is attached and
        // detached together with the today watcher.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (tomorrowLogListBean != null)
                tomorrowLogListBean.Intro = s.toString();
            changeUpLoadTvState(true);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.ac_logremind;
    }

    //接收数据
    @Override
    public void initVariable() {
        // The "DATE" extra selects between two modes. With it, the screen shows the signed-in
        // user's log on that date; without it, the screen shows the log of the UserId extra on
        // StrCreateDate for the site in the JJId extra.
        intentDate = getIntent().getStringExtra("DATE");
        //编辑状态
        if (intentDate == null || "".equals(intentDate)) {
            intentDate = getIntent().getStringExtra("StrCreateDate");
            JJId = getIntent().getIntExtra("JJId", 0);
            editUserId = getIntent().getIntExtra("UserId", 0);
            // Removing the dashes turns both date strings into integers so they compare as
            // numbers; Integer.parseInt throws if anything but digits remains. Editing is allowed
            // only for today's log of the signed-in user.
            int strCreateDate = Integer.parseInt(intentDate.replaceAll("-", ""));
            int DateStr = Integer.parseInt(TimeUtils.dateToStampNoHour().replaceAll("-", ""));
            if (strCreateDate == DateStr && editUserId == UserHelper.getUser().id) {
                isEdit = true;
            }

            userID = editUserId;
        } else {
            // Here both dates pass through TimeUtils.dateToStamp, and editing is allowed only when
            // the two stamps are equal, that is when the date shown is today.
            long s = TimeUtils.dateToStamp(intentDate);
            long s1 = TimeUtils.dateToStamp(TimeUtils.dateToStampNoHour());
            CL.e(TAG, "intentDay===" + s + ",today===" + s1);
            if (s == s1) {
                isEdit = true;
            }

            userID = UserHelper.getUser().id;
        }

        // Needs intentDate, so it is called only after the date has been read above.
        initTitle();
        //控件
        content_tv = findView(R.id.content_tv);
        re_ll = findView(R.id.re_ll);

        total_tv = findView(R.id.total_tv);//今日有多少个工地需要编写日志
        today_type_tv = findView(R.id.today_type_tv);//今日总结日志种类
        // Opens the class dialog for the today entry only, and only in edit mode.
        // getLogClassListBeanForNet(true) reuses the cached class list when one exists, otherwise
        // it fetches the list first.
        today_type_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    seleteClassType = 1;
                    getLogClassListBeanForNet(true);
                }
            }
        });
        today_et = findView(R.id.today_et);//今日总结输入文本
        pv_add_today = findView(R.id.pv_add_today);//今日总结添加图片
        pv_1_today = findView(R.id.pv_1_today);//今日总结图片列表1(压缩图的位置)
        pv_2_today = findView(R.id.pv_2_today);//今日总结图片列表2(压缩图的位置)
        pv_3_today = findView(R.id.pv_3_today);//今日总结图片列表3(压缩图的位置)
        pv_4_today = findView(R.id.pv_4_today);//今日总结图片列表4(压缩图的位置)
        today_tips_tv = findView(R.id.today_tips_tv);//今日总结提示

        tomorrow_type_tv = findView(R.id.tomorrow_type_tv);//明日计划日志种类
        tomorrow_type_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    seleteClassType = 2;
                    getLogClassListBeanForNet(true);
                }

            }
        });
        tomorrow_et = findView(R.id.tomorrow_et);//明日计划输入文本
        pv_add_tomorrow = findView(R.id.pv_add_tomorrow);//明日计划添加图片
        pv_1_tomorrow = findView(R.id.pv_1_tomorrow);//明日计划图片列表1(压缩图的位置)
        pv_2_tomorrow = findView(R.id.pv_2_tomorrow);//明日计划图片列表2(压缩图的位置)
        pv_3_tomorrow = findView(R.id.pv_3_tomorrow);//明日计划图片列表3(压缩图的位置)
        pv_4_tomorrow = findView(R.id.pv_4_tomorrow);//明日计划图片列表4(压缩图的位置)
        tomorrow_tips_tv = findView(R.id.tomorrow_tips_tv);//明日计划提示

        upload_tv = findView(R.id.upload_tv);//一键上传
        // Asks for confirmation only when NetUtils reports a connection. The confirm button runs
        // upload and closes the dialog.
        upload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.isConnected(LogRemindActivity.this, true)) {
                    // The message and the slot 0 button are set on every click because the dialog
                    // object is shared and built later in initVariable.
                    ejAlertDialog.setMessage("是否确定一键上传(将上传您选中的所有图片)？");
                    ejAlertDialog.setButton(0, "确认上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            upload();
                            ejAlertDialog.dismiss();
                        }
                    });
                    ejAlertDialog.show();
                }

            }
        });

        //中间提示

        ejAlertDialog = new EJAlertDialog(this);
        ejAlertDialog.setTitle("温馨提示");
        // Slot 2 only closes the dialog; slot 0 is filled in by the upload click just before the
        // dialog is shown.
        ejAlertDialog.setButton(2, "我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ejAlertDialog.dismiss();
            }
        });

        // Registration for the NewEvent posted by the preview screen, handled in onEvent;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Enables or disables the upload button by swapping its background and its clickable and
     * focusable flags. It is turned off on each reload and at upload start, and back on by text
     * edits, new pictures, kept local pictures or a failed text upload.
     */
    private void changeUpLoadTvState(boolean isEnabled) {
        if (isEnabled) {
            //可点击
            upload_tv.setBackgroundResource(R.drawable.bg_circle_blue);
            upload_tv.setClickable(true);
            upload_tv.setFocusable(true);
        } else {
            //不可点击
            upload_tv.setBackgroundResource(R.drawable.bg_circle_gray);
            upload_tv.setClickable(false);
            upload_tv.setFocusable(false);
        }
    }

    //----------------------------------拍照------------------------------
    @Override
    protected void onResume() {
        // Rebuilds both entries' thumbnails from the local table whenever the screen comes back,
        // for example from the preview. Before the first load both entries are null, so nothing
        // happens.
        super.onResume();
        if (todayLogListBean != null) {
            refrsh(todayLogListBean);
        }
        if (tomorrowLogListBean != null) {
            refrsh(tomorrowLogListBean);
        }
    }

    /**
     * Shortens a dash-separated date with at least three parts to its second and third part joined
     * by a dot, so "a-b-c" becomes "b.c". Any other string is appended to the title unchanged.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        DateStr = intentDate;
        if (DateStr != null && !"".equals(DateStr)) {
            if (DateStr.contains("-")) {
                String[] split = DateStr.split("-");
                if (split != null && split.length > 2) {
                    DateStr = split[1] + "." + split[2];
                }
            }

        }
        mTopBar.setText("工地日志" + DateStr);
    }

    /**
     * Title date text; only initTitle writes it.
     */
    String DateStr;

    /**
     * Builds the horizontal site strip. Its items arrive later, from the log and count responses.
     */
    @Override
    public void initView() {
        //顶部 导航 选择按钮
        log_before_step_tv = findView(R.id.log_before_step_tv);//上个工地
        log_next_step_tv = findView(R.id.log_next_step_tv);//下个工地
        logremind_rv = findView(R.id.logremind_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        logremind_rv.setLayoutManager(manager);
        logRemindAdapter = new LogRemindAdapter();
        logremind_rv.setAdapter(logRemindAdapter);

        // Tapping a different site makes it the only checked item, stores its id and reloads that
        // site's log. Tapping the site that is already selected does nothing.
        logRemindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JJListBean jjListBean = logRemindAdapter.getData().get(position);
                if (JJId != jjListBean.JJId) {
                    Iterator<JJListBean> iterator = logRemindAdapter.getData().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().isCheck = false;
                    }
                    jjListBean.isCheck = true;
                    logRemindAdapter.notifyDataSetChanged();
                    JJId = jjListBean.JJId;
                    getDataForNet();
                }
            }
        });


    }


    //--------------------图片选择---------------------------------
    private boolean LogList0UploadState;//false 是上传今日总结的服务器是否执行完
    private boolean LogList1UploadState;//false 是上传明日计划的服务器是否执行完
    /**
     * True once no pictures need sending or the picture service has reported uploadFinish.
     * changeState needs this flag and both text flags before it reloads.
     */
    private boolean imageUploadState;

    //一键 上传
    private void upload() {
        // Both entries must have a class chosen (ClassId non-zero), otherwise only a toast is
        // shown. Both entries are read here, so a log must have been loaded with both entries
        // present.
        if (todayLogListBean.ClassId != 0 && tomorrowLogListBean.ClassId != 0) {
            changeUpLoadTvState(false);

            // Flags are reset before the requests start. Each success sets one flag and calls
            // changeState, so whichever request finishes last triggers the reload, in any order.
            LogList1UploadState = false;
            LogList0UploadState = false;
            imageUploadState = false;
            showLoadingDialog();


            // The today entry's text is posted to the user's image-upload address, together with
            // its log id.
            int Id = todayLogListBean.Id;//日志ID
            String imgupUrl = UserHelper.getUser().imgupUrl;

            RequestParams _params = new RequestParams(imgupUrl);
            _params.addParameter("logId", Id);
            _params.addParameter("intro", todayLogListBean.Intro);
            _params.addParameter("UpType", "todaylog");
            XHttp.post(_params, NullResultBean.class, new RequestCallBack<NullResultBean>() {

                @Override
                public void onSuccess(NullResultBean result) {
                    if (result.status == 1) {
                        LogList0UploadState = true;
                        changeState();
                    } else {
                        showToast(result.msg);
                    }
                }

                @Override
                public void onError(FailedReason reason, String message) {
                    // A failure closes the loading dialog and turns the button back on so the user
                    // can retry. The flags stay false, so the other requests cannot complete the
                    // upload on their own.
                    showToast(message);
                    hindLoadingDialog();
                    changeUpLoadTvState(true);
                }

                @Override
                public void onFinish() {

                }
            });

            // The tomorrow entry's text goes to the same address as a separate request, running at
            // the same time as the today one.
            int id1 = tomorrowLogListBean.Id;
            RequestParams params = new RequestParams(imgupUrl);
            params.addParameter("logId", id1);
            params.addParameter("intro", tomorrowLogListBean.Intro);
            params.addParameter("UpType", "todaylog");
            XHttp.post(params, NullResultBean.class, new RequestCallBack<NullResultBean>() {

                @Override
                public void onSuccess(NullResultBean result) {
                    if (result.status == 1) {
                        LogList1UploadState = true;
                        changeState();
                    } else {
                        showToast(result.msg);
                    }
                }

                @Override
                public void onError(FailedReason reason, String message) {
                    showToast(message);
                    hindLoadingDialog();
                    changeUpLoadTvState(true);
                }

                @Override
                public void onFinish() {

                }
            });


            // Gathers each entry's files that are waiting for upload. Both maps are merged with
            // putAll, so a key present in both keeps the tomorrow value.
            Map<String, List<File>> _Map = LogRemindPicUploadServices.getUpLoadFile(todayLogListBean);
            Map<String, List<File>> _Map1 = LogRemindPicUploadServices.getUpLoadFile(tomorrowLogListBean);

            Map<String, List<File>> map = new HashMap<>();
            if (_Map != null && _Map.size() > 0) {
                map.putAll(_Map);
            }

            if (_Map1 != null && _Map1.size() > 0) {
                map.putAll(_Map1);
            }

            if (map.size() > 0) {
                //有图片要上传
                LogRemindPicUploadServices.setUploadCallBack(new LogRemindPicUploadServices.UploadCallBack() {
                    @Override
                    public void uploadProgress(PhotoUpload upload) {
                        // A progress report is matched to an entry by its parent id, then to a
                        // picture by comparing ImgUrl's file name with the upload's name. The
                        // handler message then repaints that entry's thumbnails from the updated
                        // list.
                        if (upload.getParentID() == todayLogListBean.Id) {
                            //今日总结
                            for (ImgListBean dataBean : todayLogListBean.ImgList) {
                                String lastName = new File(dataBean.ImgUrl).getName();
                                String name1 = upload.getName();
                                if (lastName.equals(name1)) {
                                    dataBean.uploadStatus = upload.getUploadState();
                                    dataBean.uploadProgress = upload.getProgress();
                                }
                            }
                            handler.obtainMessage(1, todayLogListBean).sendToTarget();
                        } else if (upload.getParentID() == tomorrowLogListBean.Id) {
                            //明日计划
                            for (ImgListBean dataBean : tomorrowLogListBean.ImgList) {
                                String lastName = new File(dataBean.ImgUrl).getName();
                                String name1 = upload.getName();
                                if (lastName.equals(name1)) {
                                    dataBean.uploadStatus = upload.getUploadState();
                                    dataBean.uploadProgress = upload.getProgress();
                                }
                            }
                            handler.obtainMessage(2, tomorrowLogListBean).sendToTarget();
                        }
                    }

                    @Override
                    synchronized public void uploadSuccess(PhotoUpload upload) {


                    }

                    @Override
                    public void uploadFinish(PhotoUpload upload) {
                        // Pending repaint messages are dropped first. Then the local picture rows
                        // of both entries for this user are deleted, since they have been sent,
                        // and the image flag lets changeState finish.
                        handler.removeCallbacksAndMessages(null);
                        WhereBuilder b = WhereBuilder.b();
                        b.and("parentID", "=", todayLogListBean.Id);
                        b.and("usedId", "=", userID);
                        try {
                            DBHelper.db.delete(ImgListBean.class, b);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        WhereBuilder b1 = WhereBuilder.b();
                        b1.and("parentID", "=", tomorrowLogListBean.Id);
                        b1.and("usedId", "=", userID);
                        try {
                            DBHelper.db.delete(ImgListBean.class, b1);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        imageUploadState = true;
                        changeState();
                    }

                    @Override
                    public void uploadError(PhotoUpload upload) {

                    }

                });
                // Starts sending the merged files; from here on, progress and the final result
                // arrive through the callback above.
                LogRemindPicUploadServices.uploadStandardImg(map, todayLogListBean.Id, "todaylog");
                imageUploadState = false;
            } else {
                //没有图片要上传
                imageUploadState = true;
            }


        } else {
            showToast("请选择类别后再提交");
        }

    }

    /**
     * Set when a whole upload has completed. getCountSize shows the result dialog only while it is
     * true and clears it once the dialog is built.
     */
    boolean uploadSuccess;

    //检查状态下
    private void changeState() {
        // 如果图片 信息 都上传完了  更新信息并且刷新界面
        if (imageUploadState && LogList0UploadState && LogList1UploadState) {
            // All three parts have finished, so the flag is set before the reload, and the
            // getCountSize call that follows shows the result dialog.
            uploadSuccess = true;
            hindLoadingDialog();

            getDataForNet();
        }
    }

    //刷新、退出 情况下 清空本地数据
    private void clear() {
        //先保存到数据库
        logSaveDB();
        //一键上传不可点击
        changeUpLoadTvState(false);
        // The entries are set to null only after logSaveDB has written their text, because
        // logSaveDB reads them. The watchers are removed so the setText calls in the next
        // refrshList do not count as edits.
        selectLogListBean = null;
        todayLogListBean = null;
        tomorrowLogListBean = null;
        today_et.removeTextChangedListener(todayTextWatcher);
        tomorrow_et.removeTextChangedListener(tomorrowTextWatcher);
    }

    //保存修改内容到本地
    private void logSaveDB() {
        // Stores the typed text of each loaded entry in a local LogListBean row keyed by the
        // entry's Id, today's date and the user. A row is created when none exists. refrshList
        // reads the text back with the same key when editing today's log.
        CL.e(TAG, "保存文本todayLogListBean==" + todayLogListBean);
        if (todayLogListBean != null) {
            try {
                LogListBean o = DBHelper.db.selector(LogListBean.class).where("Id", "=", todayLogListBean.Id).and("EditTime", "=", TimeUtils.dateToStampNoHour()).and("usedId", "=", userID).findFirst();
                if (o == null) {
                    o = new LogListBean();
                    o.Id = todayLogListBean.Id;
                    o.usedId = userID;
                    o.editTime = TimeUtils.dateToStampNoHour();
                }
                // The text comes from the edit box, not from Intro, so what is on screen is what
                // gets saved.
                o.Intro = today_et.getText().toString();
                CL.e(TAG, "保存的今日总结文本==" + o.Intro);
                DBHelper.db.saveOrUpdate(o);
            } catch (DbException e) {
                CL.e(TAG, "插入数据库异常==" + e);
                e.printStackTrace();
            }
        }

        CL.e(TAG, "保存文本tomorrowLogListBean==" + tomorrowLogListBean);
        if (tomorrowLogListBean != null) {
            try {
                LogListBean o = DBHelper.db.selector(LogListBean.class).where("Id", "=", tomorrowLogListBean.Id).and("EditTime", "=", TimeUtils.dateToStampNoHour()).and("usedId", "=", userID).findFirst();
                if (o == null) {
                    o = new LogListBean();
                    o.Id = tomorrowLogListBean.Id;
                    o.usedId = userID;
                    o.editTime = TimeUtils.dateToStampNoHour();
                }
                o.Intro = tomorrow_et.getText().toString();
                CL.e(TAG, "保存的明日计划文本==" + o.Intro);
                DBHelper.db.saveOrUpdate(o);
            } catch (DbException e) {
                e.printStackTrace();
                CL.e(TAG, "插入数据库异常==" + e);
            }
        }
    }

    //-----------------------------数据处理----------------------------------

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 repaints the today thumbnails and message 2 the tomorrow ones, both from
            // the entry's current ImgList. Returning false passes the message on to the Handler's
            // own handleMessage, which does nothing.
            switch (msg.what) {
                case 1:
                    notifyData(todayLogListBean.ImgList, pv_1_today, pv_2_today, pv_3_today, pv_4_today);
                    break;
                case 2:
                    notifyData(tomorrowLogListBean.ImgList, pv_1_tomorrow, pv_2_tomorrow, pv_3_tomorrow, pv_4_tomorrow);
                    break;

            }
            return false;
        }
    });


    //主动获取日志数据
    private void getDataForNet() {
        // Reload path for the selected site. It shows the loading dialog, saves and clears the
        // current entries, then fetches the log for userID on intentDate, adding JJId only when a
        // site has been chosen.
        showLoadingDialog();
        //先清空数据
        clear();
        //参数
        RequestParams _params = new RequestParams(API.GETTODAYLOG);
        _params.addParameter("UserId", userID);
        _params.addParameter("date", intentDate);
        if (JJId != 0) {
            _params.addParameter("JJId", JJId);
        }

        CL.e(TAG, "再次获取数据===" + _params.toString());
        XHttp.get(_params, GetTodayLogBean.class, new RequestCallBack<GetTodayLogBean>() {
            @Override
            public void onSuccess(GetTodayLogBean result) {
                if (result != null && result.status == 1) {
                    content_tv.setVisibility(View.GONE);
                    upload_tv.setVisibility(View.VISIBLE);

                    //刷新头部
                    JJList = (ArrayList<JJListBean>) result.datas.JJList;
                    changeUpLoadTvState(false);
                    if (JJList != null) {
                        // On the first load (JJId 0) the strip is filled and its first site is
                        // checked and selected. On later loads the strip is left as it is until
                        // getCountSize replaces it.
                        if (JJId == 0) {
                            logRemindAdapter.replaceData(JJList);
                            JJId = logRemindAdapter.getItem(0).JJId;
                            logRemindAdapter.getItem(0).isCheck = true;
                            logRemindAdapter.notifyDataSetChanged();
                        }

                    }
                    total_tv.setText("今日有" + result.datas.NeedJJTotal + "个工地需要编写日志");

                    JJName = JJList != null ? getJJName() : "";
                    CL.e(TAG, "==================================");

                    // Another user's log (editUserId non-zero) hides the site strip and the total.
                    if (editUserId != 0) {
                        re_ll.setVisibility(View.GONE);
                        total_tv.setVisibility(View.GONE);
                    } else {
                        re_ll.setVisibility(View.VISIBLE);
                        total_tv.setVisibility(View.VISIBLE);
                    }

                    //刷新信息
                    refrshList(result.datas.LogList);
                    int isTips = result.datas.IsTips;


                    //获取所有类别(加载默认数据)
                    if (isEdit) {
                        // Passing false fetches and caches the class list without opening the
                        // dialog, so a later label tap can open the dialog without another
                        // request.
                        getLogClassListBeanForNet(false);
                    }

                    //获取件数
                    getCountSize();

                } else {
                    // On a failed status the placeholder replaces the upload button. The entries
                    // stay null after clear, so upload and the class dialog have nothing to work
                    // on until a reload succeeds.
                    showToast(result.msg);
                    content_tv.setVisibility(View.VISIBLE);
                    content_tv.setText("暂无数据");
                    upload_tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                showToast(message);
                content_tv.setVisibility(View.VISIBLE);
                content_tv.setText("暂无数据");
                upload_tv.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the loading dialog shown at the start always
                // closes.
                hindLoadingDialog();
            }
        }, API.GETTODAYLOG);
    }

    /**
     * Returns the name of the site whose id equals JJId, or "" when no site in JJList matches.
     */
    private String getJJName() {
        for (int i = 0; i < JJList.size(); i++) {
            if (JJList.get(i).JJId == JJId) {
                return JJList.get(i).JJName;
            }
        }
        return "";
    }

    //获取件数
    private void getCountSize() {
        // Repeats the log request for the selected site, this time always sending JJId, to refresh
        // the strip's finished markers and the total. After a completed upload it also builds and
        // shows the result dialog.
        RequestParams _params = new RequestParams(API.GETTODAYLOG);
        _params.addParameter("UserId", userID);
        _params.addParameter("date", intentDate);
        _params.addParameter("JJId", JJId);

        CL.e(TAG, "再次还有多少个工地未完成===" + _params.toString());
        XHttp.get(_params, GetTodayLogBean.class, new RequestCallBack<GetTodayLogBean>() {
            @Override
            public void onSuccess(GetTodayLogBean result) {
                if (result != null && result.status == 1) {
                    if (result.datas != null) {

                        //刷新头部
                        JJList = (ArrayList<JJListBean>) result.datas.JJList;

                        if (JJList != null) {
                            if (JJId == 0) {
                                logRemindAdapter.replaceData(JJList);
                                JJId = logRemindAdapter.getItem(0).JJId;
                                JJName = logRemindAdapter.getItem(0).JJName;
                                logRemindAdapter.getItem(0).isCheck = true;
                            } else if (JJList != null && JJId != 0) {
                                int postion = getPostion(JJList, JJId);
                                logRemindAdapter.replaceData(JJList);
                                logRemindAdapter.getItem(postion).isCheck = true;
                                JJName = logRemindAdapter.getItem(postion).JJName;
                            }
                        }

                        logRemindAdapter.notifyDataSetChanged();

                        total_tv.setText("今日有" + result.datas.NeedJJTotal + "个工地需要编写日志");

                        // The result dialog is shown only after a completed upload, and only in
                        // edit mode.
                        if (uploadSuccess && isEdit) {
                            //并且是自己的状态下才可以往下走
                            //判断下个工地
                            boolean isShowButtonText = false;
                            if (JJList != null && JJList.size() != 0) {
                                nextPostion = -1;
                                // nextPostion becomes the first site with IsFinish 0, in list
                                // order. For example, with IsFinish values 1, 0, 0 it becomes 1.
                                for (int i = 0; i < JJList.size(); i++) {

                                    CL.e(TAG, "名称===" + JJList.get(i).JJName + ",isFinish===" + JJList.get(i).IsFinish);
                                    if (JJList.get(i).IsFinish == 0) {
                                        nextPostion = i;
                                        break;
                                    }
                                }
                                CL.e(TAG, "nextPostion====" + nextPostion + ",result.datas.NeedJJTotal====" + result.datas.NeedJJTotal);
                                if (nextPostion != -1)
                                    isShowButtonText = true;
                            }

                            int needPhotoNum0 = 0;
                            int needPhotoNum1 = 0;

                            // Missing picture counts per type are PhotoNum minus the pictures
                            // already on the server. For example, PhotoNum 3 with one picture
                            // gives 2. The result is negative when there are more pictures than
                            // required.
                            for (LogListBean dataBean : result.datas.LogList) {
                                if (dataBean.TypeId == 0) {
                                    if (dataBean.ImgList != null)
                                        needPhotoNum0 = dataBean.PhotoNum - dataBean.ImgList.size();
                                    else
                                        needPhotoNum0 = dataBean.PhotoNum;
                                } else if (dataBean.TypeId == 1) {
                                    if (dataBean.ImgList != null)
                                        needPhotoNum1 = dataBean.PhotoNum - dataBean.ImgList.size();
                                    else
                                        needPhotoNum1 = dataBean.PhotoNum;
                                }

                            }
                            CL.e(TAG, "uploadSuccess===" + uploadSuccess + "editUserId===" + editUserId + ",isShowButtonText===" + isShowButtonText
                                    + ",todayNoUpload===" + needPhotoNum0 + ",tomorrowNoUpload===" + needPhotoNum1);
                            //显示下一步
                            if (uploadSuccess && editUserId == 0) {
                                logRemindNextStepDialogHelper = new LogRemindNextStepDialogHelper(LogRemindActivity.this, result.datas.NeedJJTotal, true, isShowButtonText, needPhotoNum0, needPhotoNum1);
                                logRemindNextStepDialogHelper.setOnSubmitClick(new LogRemindNextStepDialogHelper.OnSubmitClick() {
                                    @Override
                                    public void onConfirm() {
                                        // Confirming moves the screen to the next unfinished site
                                        // found above.
                                        goNext();
                                    }
                                });
                                uploadSuccess = false;
                            } else {
                                logRemindNextStepDialogHelper = new LogRemindNextStepDialogHelper(LogRemindActivity.this, result.datas.NeedJJTotal, false, false, needPhotoNum0, needPhotoNum1);
                                uploadSuccess = false;
                            }
                            logRemindNextStepDialogHelper.show();
                        }

                    }


                } else {
                    showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GETTODAYLOG);
    }

    /**
     * Returns the index of the site with this id in the given list, or 0 when none matches, which
     * selects the first item.
     */
    private int getPostion(ArrayList<JJListBean> JJList, int JJId) {
        for (int i = 0; i < JJList.size(); i++) {
            if (JJId == JJList.get(i).JJId) {
                return i;
            }
        }
        return 0;
    }


    //直接跳转到下一步
    private void goNext() {
        // Selects the site at nextPostion, which getCountSize computed in the same list the
        // adapter now holds. It unchecks all other sites, scrolls the chosen one into view and
        // reloads its log.
        JJListBean jjListBean = logRemindAdapter.getData().get(nextPostion);
        JJId = jjListBean.JJId;
        Iterator<JJListBean> iterator = logRemindAdapter.getData().iterator();
        while (iterator.hasNext()) {
            iterator.next().isCheck = false;
        }
        JJListBean bean = logRemindAdapter.getData().get(nextPostion);
        bean.isCheck = true;
        logremind_rv.scrollToPosition(nextPostion);
        getDataForNet();
    }

    /**
     * EventBus delivers the preview screen's NewEvent on a background thread. The handler only
     * starts getCountSize to refresh the finished markers and the total.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(PicListsGradviewActivity.NewEvent event) {
        getCountSize();
    }

    /**
     * Takes the server's entries, TypeId 0 as today and 1 as tomorrow. For each one it shows the
     * photo minimum, class name and text, wires the add and thumbnail clicks, replaces its local
     * picture rows with the server's list and repaints.
     */
    private void refrshList(List<LogListBean> LogList) {
        for (LogListBean logListBean : LogList) {
            if (logListBean.TypeId == 0) {
                todayLogListBean = logListBean;
                if (todayLogListBean != null) {
                    if (todayLogListBean.PhotoNum == 0) {
                        today_tips_tv.setVisibility(View.GONE);
                    } else {
                        today_tips_tv.setVisibility(View.VISIBLE);
                        today_tips_tv.setText("图片不能低于" + todayLogListBean.PhotoNum + "张");
                    }
                    if (!TextUtils.isEmpty(todayLogListBean.ClassName)) {
                        today_type_tv.setText(todayLogListBean.ClassName);
                    }

                    // Cover flag of this site, set when a class for all sites was chosen. While it
                    // is set, this load keeps the server text instead of the locally saved text,
                    // and in edit mode the flag is then cleared, so this happens once.
                    Boolean isTodayCover = (Boolean) SPUtils.get(this, "isTodayCover" + JJId, false);

                    if (isTodayCover == false && isEdit == true) {
                        //可以 刷新文本数据
                        try {
                            LogListBean o = DBHelper.db.selector(LogListBean.class).where("Id", "=", todayLogListBean.Id).and("EditTime", "=", TimeUtils.dateToStampNoHour()).and("usedId", "=", userID).findFirst();
                            if (o != null) {
                                todayLogListBean.Intro = o.Intro;
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (isEdit == true)
                            SPUtils.put(this, "isTodayCover" + JJId, false);
                    }
                    // Shows either the saved local text or the server text chosen above; the
                    // watcher is not attached yet, so this does not enable upload.
                    today_et.setText(todayLogListBean.Intro);
                    pv_add_today.setImageResource(R.drawable.cz_add_pic_selector);
                    // The add button works only in edit mode. It records this entry and its four
                    // thumbnails as the target, then asks whether to use the camera or the
                    // gallery.
                    pv_add_today.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isEdit)
                                return;
                            CL.e(TAG, "点击了今日总结 拍照");
                            selectCheckPicView1 = pv_1_today;
                            selectCheckPicView2 = pv_2_today;
                            selectCheckPicView3 = pv_3_today;
                            selectCheckPicView4 = pv_4_today;
                            _logListBean = todayLogListBean;
                            showSelectPicDialog();
                        }
                    });
                    // Each thumbnail opens the preview for the whole today entry, not just the
                    // tapped picture.
                    setOnClick(pv_1_today, todayLogListBean);
                    setOnClick(pv_2_today, todayLogListBean);
                    setOnClick(pv_3_today, todayLogListBean);
                    setOnClick(pv_4_today, todayLogListBean);


                    CL.e(TAG, "今日总结网络图片有===" + (todayLogListBean.ImgList == null ? 0 : todayLogListBean.ImgList.size()));
                    //删除之前数据数据
                    LogRemindPicUploadServices.deleteImgFromDB(todayLogListBean);
                    //网络数据保存到数据库
                    if (todayLogListBean.ImgList != null && todayLogListBean.ImgList.size() > 0) {
                        // Server pictures are tagged with this entry and user, and any type other
                        // than 1 becomes 0. Type 1 is what picImgList gives new local pictures, so
                        // a type 1 entry here turns the upload button on.
                        for (ImgListBean imgList : todayLogListBean.ImgList) {
                            imgList.parentID = todayLogListBean.Id;
                            imgList.usedId = userID;
                            if (imgList.type != 1)
                                imgList.type = 0;

                            if (imgList.type == 1) {
                                changeUpLoadTvState(true);
                            }
                        }
                        LogRemindPicUploadServices.inSertImgListToDB(todayLogListBean.ImgList);
                    }

                    // Rebuilds the list from the local rows just written, which also checks the
                    // local files and sorts the pictures.
                    refrsh(todayLogListBean);

                }
            } else if (logListBean.TypeId == 1) {
                tomorrowLogListBean = logListBean;
                if (tomorrowLogListBean != null) {
                    if (tomorrowLogListBean.PhotoNum == 0) {
                        tomorrow_tips_tv.setVisibility(View.GONE);
                    } else {
                        tomorrow_tips_tv.setVisibility(View.VISIBLE);
                        tomorrow_tips_tv.setText("图片不能低于" + tomorrowLogListBean.PhotoNum + "张");
                    }
                    if (!TextUtils.isEmpty(tomorrowLogListBean.ClassName)) {
                        tomorrow_type_tv.setText(tomorrowLogListBean.ClassName);
                        CL.e(TAG, "在这里赋值了的===" + tomorrowLogListBean.ClassName);
                    }


                    // Same cover rule as the today entry, with its own flag per site.
                    Boolean isTomorrowCover = (Boolean) SPUtils.get(this, "isTomorrowCover" + JJId, false);

                    if (isTomorrowCover == false && isEdit == true) {
                        //可以 刷新文本数据
                        try {
                            LogListBean o = DBHelper.db.selector(LogListBean.class).where("Id", "=", tomorrowLogListBean.Id).and("EditTime", "=", TimeUtils.dateToStampNoHour()).and("usedId", "=", userID).findFirst();
                            if (o != null) {
                                tomorrowLogListBean.Intro = o.Intro;
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (isEdit == true)
                            SPUtils.put(this, "isTomorrowCover" + JJId, false);

                    }
                    tomorrow_et.setText(tomorrowLogListBean.Intro);
                    pv_add_tomorrow.setImageResource(R.drawable.cz_add_pic_selector);
                    pv_add_tomorrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isEdit)
                                return;
                            CL.e(TAG, "点击了明日计划 拍照");
                            selectCheckPicView1 = pv_1_tomorrow;
                            selectCheckPicView2 = pv_2_tomorrow;
                            selectCheckPicView3 = pv_3_tomorrow;
                            selectCheckPicView4 = pv_4_tomorrow;
                            _logListBean = tomorrowLogListBean;
                            showSelectPicDialog();
                        }
                    });
                    // Each tomorrow thumbnail opens the preview for the whole tomorrow entry.
                    setOnClick(pv_1_tomorrow, tomorrowLogListBean);
                    setOnClick(pv_2_tomorrow, tomorrowLogListBean);
                    setOnClick(pv_3_tomorrow, tomorrowLogListBean);
                    setOnClick(pv_4_tomorrow, tomorrowLogListBean);


                    CL.e(TAG, "明日计划网络图片有===" + (tomorrowLogListBean.ImgList == null ? 0 : tomorrowLogListBean.ImgList.size()));
                    //删除之前数据数据
                    LogRemindPicUploadServices.deleteImgFromDB(tomorrowLogListBean);
                    //网络数据保存到数据库
                    if (tomorrowLogListBean.ImgList != null && tomorrowLogListBean.ImgList.size() > 0) {
                        // Same tagging as for the today pictures: parent id, user, and type 0 for
                        // anything but 1.
                        for (ImgListBean imgList : tomorrowLogListBean.ImgList) {
                            imgList.parentID = tomorrowLogListBean.Id;
                            imgList.usedId = userID;
                            if (imgList.type != 1)
                                imgList.type = 0;
                        }
                        LogRemindPicUploadServices.inSertImgListToDB(tomorrowLogListBean.ImgList);
                    }
                    refrsh(tomorrowLogListBean);
                }
            }
        }

        // Watchers are attached only after all setText calls above, so loading text is not taken
        // as an edit.
        today_et.addTextChangedListener(todayTextWatcher);
        tomorrow_et.addTextChangedListener(tomorrowTextWatcher);
        //是否可点击和输入
        changeAllViewState(isEdit);
    }

    /**
     * 是否可点击和输入
     */
    private void changeAllViewState(boolean isState) {

        // Turns input on or off for both entries. Only the false case also restyles the class
        // labels with the unclickable background and white text.
        pv_add_today.setClickable(isState);
        pv_add_tomorrow.setClickable(isState);
        tomorrow_et.setEnabled(isState);
        today_et.setEnabled(isState);
        today_type_tv.setClickable(isState);
        tomorrow_type_tv.setClickable(isState);

        if (isState == false) {
            today_type_tv.setBackgroundResource(R.drawable.bg_logremind_loglist_unclick);
            today_type_tv.setTextColor(Color.parseColor("#ffffff"));
            tomorrow_type_tv.setBackgroundResource(R.drawable.bg_logremind_loglist_unclick);
            tomorrow_type_tv.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    //刷新信息
    private void refrsh(LogListBean logListBean) {
        //是否显示上传按钮
        List<ImgListBean> imgLists = new ArrayList<>();
        // Rebuilds an entry's ImgList from its local rows for this user. Server pictures (type
        // other than 1) are kept. Local pictures are kept only if the file at ImgUrl or SmallImg
        // still exists; otherwise their rows are deleted. Kept local pictures turn the upload
        // button on.
        try {
            List<ImgListBean> list = DBHelper.db.selector(ImgListBean.class).where("parentID", "=", logListBean.Id).and("usedId", "=", userID).findAll();
            //需要验证
            if (list != null) {
                for (ImgListBean imgListBean : list) {
                    if (imgListBean.type == 1) {
                        if (imgListBean.ImgUrl == null && imgListBean.SmallImg == null) {
                            WhereBuilder b = WhereBuilder.b();
                            b.and("_id", "=", imgListBean._id);
                            DBHelper.db.delete(ImgListBean.class, b);
                        } else {
                            if (!new File(imgListBean.ImgUrl).exists() && !new File(imgListBean.SmallImg).exists()) {
                                WhereBuilder b = WhereBuilder.b();
                                b.and("_id", "=", imgListBean._id);
                                DBHelper.db.delete(ImgListBean.class, b);
                            } else {
                                changeUpLoadTvState(true);
                                imgLists.add(imgListBean);
                            }
                        }
                    } else {
                        imgLists.add(imgListBean);
                    }
                }
            }
            if (logListBean.ImgList == null)
                logListBean.ImgList = new ArrayList<>();
            // The list is cleared and refilled in place, so every holder of the entry sees the new
            // pictures. Sorting uses ImgListBean's own compareTo.
            logListBean.ImgList.clear();
            logListBean.ImgList.addAll(imgLists);
            if (logListBean.ImgList.size() > 1)
                Collections.sort(logListBean.ImgList);
        } catch (DbException e) {
            e.printStackTrace();
        }


        // TypeId picks which four views show the pictures; any value other than 0 or 1 repaints
        // nothing.
        switch (logListBean.TypeId) {
            case 0:
                notifyData(logListBean.ImgList, pv_1_today, pv_2_today, pv_3_today, pv_4_today);
                break;
            case 1:
                notifyData(logListBean.ImgList, pv_1_tomorrow, pv_2_tomorrow, pv_3_tomorrow, pv_4_tomorrow);
                break;
        }
    }


    //选择分类 弹框
    private LogRemindTypeDialogHelper logRemindTypeDialogHelper;
    /**
     * Result dialog built in getCountSize after each completed upload.
     */
    LogRemindNextStepDialogHelper logRemindNextStepDialogHelper;

    /**
     * Opens the class dialog only when both class lists are present and at least one entry is
     * loaded. A new dialog is built each time with the current entries, JJName and
     * seleteClassType.
     */
    private void showSelectTypeDialogPopup(final GetLogClassListBean getLogClassListBean1) {
        if (getLogClassListBean1 != null && getLogClassListBean1.datas != null) {
            if (getLogClassListBean1.datas.TodayLogClass == null || getLogClassListBean1.datas.TomorrowLogClass == null) {
                return;
            }
            if (todayLogListBean == null && tomorrowLogListBean == null) {
                return;
            }
            CL.e(TAG, "重新New了一个对话框");
            logRemindTypeDialogHelper = new LogRemindTypeDialogHelper(this, JJName, todayLogListBean, getLogClassListBean1.datas.TodayLogClass, tomorrowLogListBean, getLogClassListBean1.datas.TomorrowLogClass, seleteClassType);
            logRemindTypeDialogHelper.setOnSubmitClick(new LogRemindTypeDialogHelper.OnSubmitClick() {
                @Override
                public void onConfirm(TodayLogClassBean todayLogClassBean, TomorrowLogClassBean tomorrowLogClassBean) {
                    // When both text boxes are empty the choice is sent at once. Otherwise the
                    // user is first asked whether the template may overwrite the typed text.
                    if (today_et.getText().toString().equals("") && "".equals(tomorrow_et.getText().toString())) {
                        getTypeForNet(todayLogClassBean, tomorrowLogClassBean);
                        logRemindTypeDialogHelper.dismiss();
                    } else {
                        isShowConveDialog(todayLogClassBean, tomorrowLogClassBean);
                    }
                }
            });
            logRemindTypeDialogHelper.show();
        }

    }

    /**
     * Sends the chosen classes for the selected site, then copies the server's returned entries
     * into the loaded ones. A null class leaves its parameters out.
     */
    private void getTypeForNet(TodayLogClassBean todayLogClassBean, TomorrowLogClassBean tomorrowLogClassBean) {
        if (todayLogClassBean != null) {
            // A class marked for all sites sets the cover flag of every site in JJList, so each
            // site's next load takes the server text over the local text.
            if (todayLogClassBean.isAllToday == 1) {
                //包含所有工地状态
                for (JJListBean jjListBean : JJList) {
                    SPUtils.put(this, "isTodayCover" + jjListBean.JJId, true);
                }
            }
        }

        if (tomorrowLogClassBean != null) {
            if (tomorrowLogClassBean.isAllTomorrow == 1) {

                //包含明日所有工地状态
                for (JJListBean jjListBean : JJList) {
                    SPUtils.put(this, "isTomorrowCover" + jjListBean.JJId, true);
                }
            }
        }
        //更新本地状态
        logSaveDB();
        //Post 主动选择布局
        RequestParams _params = new RequestParams(API.SELECTLOGCLASS);
        // The request carries the user and the selected site id; the class ids and options of each
        // side are added below.
        _params.addParameter("UserId", userID);
        _params.addParameter("jjid", JJId);
        if (todayLogClassBean != null) {
            _params.addParameter("todayLogClassId", todayLogClassBean.ClassId);
            // A leave class needs both its start and end dates. When one is missing the method
            // stops with a toast, after the cover flags and the local save above have already been
            // written.
            if (todayLogClassBean.IsLeave == 1) {
                //时间去取
                if (todayLogClassBean.todayLeaveStartDate == null || todayLogClassBean.todayLeaveEndDate == null) {
                    showToast("请选择时间后再试");
                    return;
                }
                _params.addParameter("todayLeaveStartDate", todayLogClassBean.todayLeaveStartDate);
                _params.addParameter("todayLeaveEndDate", todayLogClassBean.todayLeaveEndDate);
            }

            _params.addParameter("isAllToday", todayLogClassBean.isAllToday);
        }

        if (tomorrowLogClassBean != null) {
            _params.addParameter("tomorrowLogClassId", tomorrowLogClassBean.ClassId);
            if (tomorrowLogClassBean.IsLeave == 1) {
                //时间去取
                if (tomorrowLogClassBean.tomorrowLeaveStartDate == null || tomorrowLogClassBean.tomorrowLeaveEndDate == null) {
                    showToast("请选择时间后再试");
                    return;
                }
                _params.addParameter("tomorrowLeaveStartDate", tomorrowLogClassBean.tomorrowLeaveStartDate);
                _params.addParameter("tomorrowLeaveEndDate", tomorrowLogClassBean.tomorrowLeaveEndDate);
            }

            _params.addParameter("isAllTomorrow", tomorrowLogClassBean.isAllTomorrow);
        }
        // The loading dialog is shown only once the parameters are complete, so the early returns
        // above leave no dialog open.
        showLoadingDialog();

        XHttp.post(_params, SelectLogClassResultBean.class, new RequestCallBack<SelectLogClassResultBean>() {
            @Override
            public void onSuccess(SelectLogClassResultBean result) {
                if (result != null && result.status == 1) {
                    LogListBean _todayLogListBean = null;
                    LogListBean _tomorrowLogListBean = null;
                    // The returned entries are picked out by TypeId; a side missing from the
                    // response stays null and is skipped below.
                    for (LogListBean dataBean : result.datas) {
                        if (dataBean.TypeId == 0) {
                            _todayLogListBean = dataBean;
                        } else if (dataBean.TypeId == 1) {
                            _tomorrowLogListBean = dataBean;
                        }
                    }

                    // Only the side the dialog was opened for is overwritten: 1 today, 2 tomorrow,
                    // 3 both. Only PhotoNum, Intro, ClassId and ClassName are copied; Id and
                    // pictures stay as they were.
                    if (seleteClassType == 3 || seleteClassType == 1) {
                        if (_todayLogListBean != null) {
                            // Watchers are removed before setText so the template text does not
                            // enable upload; both are attached again after the two branches.
                            today_et.removeTextChangedListener(todayTextWatcher);
                            tomorrow_et.removeTextChangedListener(tomorrowTextWatcher);
                            todayLogListBean.PhotoNum = _todayLogListBean.PhotoNum;
                            todayLogListBean.Intro = _todayLogListBean.Intro;
                            todayLogListBean.ClassId = _todayLogListBean.ClassId;
                            todayLogListBean.ClassName = _todayLogListBean.ClassName;
                            if (todayLogListBean.PhotoNum == 0) {
                                today_tips_tv.setVisibility(View.GONE);
                            } else {
                                today_tips_tv.setVisibility(View.VISIBLE);
                                today_tips_tv.setText("图片不能低于" + todayLogListBean.PhotoNum + "张");
                            }
                            if (!TextUtils.isEmpty(todayLogListBean.ClassName)) {
                                today_type_tv.setText(todayLogListBean.ClassName);
                            }

                            today_et.setText(todayLogListBean.Intro);
                            // This site's cover flag is cleared because its text has just come
                            // from the server.
                            SPUtils.put(LogRemindActivity.this, "isTodayCover" + JJId, false);
                        }
                    }

                    if (seleteClassType == 3 || seleteClassType == 2) {

                        if (_tomorrowLogListBean != null) {
                            today_et.removeTextChangedListener(todayTextWatcher);
                            tomorrow_et.removeTextChangedListener(tomorrowTextWatcher);
                            tomorrowLogListBean.PhotoNum = _tomorrowLogListBean.PhotoNum;
                            tomorrowLogListBean.Intro = _tomorrowLogListBean.Intro;
                            tomorrowLogListBean.ClassId = _tomorrowLogListBean.ClassId;
                            tomorrowLogListBean.ClassName = _tomorrowLogListBean.ClassName;
                            if (tomorrowLogListBean.PhotoNum == 0) {
                                tomorrow_tips_tv.setVisibility(View.GONE);
                            } else {
                                tomorrow_tips_tv.setVisibility(View.VISIBLE);
                                tomorrow_tips_tv.setText("图片不能低于" + tomorrowLogListBean.PhotoNum + "张");
                            }
                            if (!TextUtils.isEmpty(tomorrowLogListBean.ClassName)) {
                                tomorrow_type_tv.setText(tomorrowLogListBean.ClassName);
                            }
                            tomorrow_et.setText(tomorrowLogListBean.Intro);
                            // Same as the today side: this site's tomorrow cover flag is cleared
                            // after the text is loaded.
                            SPUtils.put(LogRemindActivity.this, "isTomorrowCover" + JJId, false);
                        }
                    }

                    today_et.addTextChangedListener(todayTextWatcher);
                    tomorrow_et.addTextChangedListener(tomorrowTextWatcher);

                    // Reset to 0 until a label click sets it again.
                    seleteClassType = 0;

                } else {
                    showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {

            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });
    }

    /**
     * Asks whether to overwrite the typed text. "覆盖" closes the class dialog and sends the choice;
     * "取消" only closes this prompt, leaving the class dialog open.
     */
    private void isShowConveDialog(final TodayLogClassBean todayLogClassBean, final TomorrowLogClassBean tomorrowLogClassBean) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("模板将要加载,请问您需要覆盖吗？");
        dialog.setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                logRemindTypeDialogHelper.dismiss();
                getTypeForNet(todayLogClassBean, tomorrowLogClassBean);
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();

    }

    @Override
    public void initData() {
        // First load, with JJId from the intent or 0.
        getDataForNet();
    }

    //--------------------获取分类----------------------------
    //已有分类数据且需要弹框时直接显示，否则从网络获取
    private void getLogClassListBeanForNet(final boolean isShowTypeDialog) {
        // Uses the cached class list when one exists and a dialog is wanted. Otherwise it fetches
        // the list for userID, caches it on success and opens the dialog if asked. A failed status
        // shows its message and keeps the old cache.
        if (getLogClassListBean == null || isShowTypeDialog == false) {
            //网络获取默认数据 并且配置代码
            RequestParams _params = new RequestParams(API.GETLOGCLASSLIST);
            _params.addParameter("UserId", userID);
            CL.e(TAG, "获取类别=" + _params.toString());
            XHttp.get(_params, GetLogClassListBean.class, new RequestCallBack<GetLogClassListBean>() {
                @Override
                public void onSuccess(GetLogClassListBean getLogClassListBean11) {
                    if (getLogClassListBean11 != null && getLogClassListBean11.status == 1) {
                        getLogClassListBean = getLogClassListBean11;
                        if (isShowTypeDialog)
                            showSelectTypeDialogPopup(getLogClassListBean11);
                    } else {
                        showToast(getLogClassListBean11.msg);
                    }
                }

                @Override
                public void onError(FailedReason reason, String message) {
                    showToast(message);
                }

                @Override
                public void onFinish() {
                    hindLoadingDialog();
                }
            }, API.GETLOGCLASSLIST);
        } else {
            //直接刷新布局
            if (isShowTypeDialog)
                showSelectTypeDialogPopup(getLogClassListBean);
        }

    }


    //----------------------图片回调--------------
    private void startCamera() {
        // Records the target entry, then opens the camera. It passes a folder under the
        // quality-check base path, the current time in milliseconds as the file name, and the
        // nickname and ZUname as the leftBottomText and cName_key extras.
        logRemindAdapter.notifyDataSetChanged();
        selectLogListBean = _logListBean;
        CL.e(TAG, "拍照片的对象是：" + selectLogListBean.ClassName);
        path = FileConfig.getQualityCheckBasePath() + "/img/myshot";
        String filename = System.currentTimeMillis() + "";
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("option1", filename);
        intent.putExtra("leftBottomText", VWLHelper.getUser().nickName);
        intent.putExtra("cName_key", VWLHelper.getUser().ZUname);
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * 相册选择
     */
    private void startChoicePhoto() {
        // Records the target entry, then opens the multi-photo picker; the chosen paths come back
        // in onActivityResult.
        logRemindAdapter.notifyDataSetChanged();
        selectLogListBean = _logListBean;
        Intent intent = new Intent(this, MutiPhotoSelectorActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera paths are read from the "resultfile" extra; both branches pass the paths on to
        // picImgList.
        if ((requestCode == REQUESTCODE) && (resultCode == RESULT_OK)) {
            ArrayList<String> uris = data.getExtras().getStringArrayList("resultfile");
            picImgList(uris);
        } else if (requestCode == REQUEST_SELECT_PICTURE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            ArrayList<String> photos = data.getStringArrayListExtra("photos");
            if (RuleUtils.isEmptyList(photos)) {
                return;
            }
            picImgList(photos);
        }
    }

    /**
     * Turns each returned path into a local picture row of type 1 for selectLogListBean. Each row
     * gets a random UUID id and uses the same path for the full and the small image, and its keyID
     * repeats the id around an underscore, so id u gives "u_u".
     */
    private void picImgList(ArrayList<String> resultfile) {
        changeUpLoadTvState(true);
        List<ImgListBean> imgListBeenList = new ArrayList<>();
        for (String string : resultfile) {
            File file = new File(string);
            ImgListBean imgListBean = new ImgListBean();
            imgListBean.type = 1;
            imgListBean.Id = UUID.randomUUID().toString();
            imgListBean.usedId = userID;
            imgListBean.parentID = selectLogListBean.Id;
            imgListBean.keyID = imgListBean.Id + "_" + imgListBean.Id;
            imgListBean.SmallImg = file.getAbsolutePath();
            imgListBean.ImgUrl = file.getAbsolutePath();
            imgListBeenList.add(imgListBean);
        }

        //从数据库里面获取数据 刷新
        try {
            // ImgList exists here because refrsh creates it when missing. The list becomes the
            // entry's stored rows plus the new ones.
            selectLogListBean.ImgList.clear();
            List<ImgListBean> imgList = DBHelper.db.selector(ImgListBean.class).where("parentID", "=", selectLogListBean.Id).and("usedId", "=", userID).findAll();
            if (imgList != null && imgList.size() > 0) {
                selectLogListBean.ImgList.addAll(imgList);
            }
            selectLogListBean.ImgList.addAll(imgListBeenList);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The combined list is saved because refrsh reads only from the table, and it is refrsh
        // that shows the new pictures.
        LogRemindPicUploadServices.inSertImgListToDB(selectLogListBean.ImgList);

        refrsh(selectLogListBean);

    }

    /**
     * A thumbnail tap opens the preview with the whole entry, the edit mode and the user. The
     * "text" extra names the section: TypeId 0 is today, anything else tomorrow.
     */
    private void setOnClick(View view, final LogListBean logListBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //预览界面
                CL.e(TAG, "点击了跳转到图片预览 " + logListBean.TypeId);
                Intent intent = new Intent(LogRemindActivity.this, PicListsGradviewActivity.class);
                intent.putExtra("DATAS", logListBean);
                intent.putExtra("isEdit", isEdit);
                intent.putExtra("userID", userID);
                if (logListBean.TypeId == 0) {
                    intent.putExtra("text", "今日总结");
                } else {
                    intent.putExtra("text", "明日计划");
                }
                startActivity(intent);
            }
        });
    }

    //-------------------help--------------------------
    private void notifyData(List<ImgListBean> list, CheckPicView view1, CheckPicView view2, CheckPicView view3, CheckPicView view4) {
        // Fills the four slots in order. A slot without a picture is made transparent and
        // invisible but keeps its space. Only the fourth slot shows a count: setNum gets the list
        // size when there are more than four pictures, for example 6 for six, and every other
        // shown slot gets 0.
        if (list != null && list.size() > 0) {
            view1.setVisibility(View.VISIBLE);
            view1.setStandardImg(list.get(0));
            view1.setNum(0);
        } else {
            view1.setBackgroundColor(Color.parseColor("#00000000"));
            view1.setVisibility(View.INVISIBLE);
        }
        if (list != null && list.size() > 1) {
            view2.setVisibility(View.VISIBLE);
            view2.setStandardImg(list.get(1));
            view2.setNum(0);
        } else {
            view2.setBackgroundColor(Color.parseColor("#00000000"));
            view2.setVisibility(View.INVISIBLE);
        }
        if (list != null && list.size() > 2) {
            view3.setVisibility(View.VISIBLE);
            view3.setStandardImg(list.get(2));
            view3.setNum(0);
        } else {
            view3.setBackgroundColor(Color.parseColor("#00000000"));
            view3.setVisibility(View.INVISIBLE);
        }
        if (list != null && list.size() > 3) {
            view4.setVisibility(View.VISIBLE);
            view4.setStandardImg(list.get(3));
            if (list.size() > 4)
                view4.setNum(list.size());
            else
                view4.setNum(0);
        } else {
            view4.setBackgroundColor(Color.parseColor("#00000000"));
            view4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Item 0 opens the camera and item 1 the gallery; both use the entry recorded by the add
     * button.
     */
    private void showSelectPicDialog() {
        String[] items = new String[]{
                "拍摄", "选择照片"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        startCamera();
                        break;
                    }
                    case 1: {
                        startChoicePhoto();
                        break;
                    }
                }
            }
        }).show();
    }


    @Override
    protected void onDestroy() {
        // Saves the typed text one last time, then unregisters from EventBus to match the register
        // call in initVariable.
        super.onDestroy();
        logSaveDB();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Site strip rows: the name is split onto two lines at a space, a red or green marker shows
     * IsFinish, and the checked site is highlighted.
     */
    class LogRemindAdapter extends BaseQuickAdapter<JJListBean, BaseViewHolder> {
        public LogRemindAdapter() {
            super(R.layout.item_logremind);
        }

        @Override
        protected void convert(BaseViewHolder helper, JJListBean item) {
            //为了让其换行
            TextView view = helper.getView(R.id.item_tv);
            String text = item.JJName;
            if (text != null && !"".equals(text)) {
                // Only the first two space-separated parts are kept, so "A B C" shows "A" above
                // "B". A name without an inner space is shown as it is.
                if (text.trim().contains(" ")) {
                    String[] split = text.split(" ");
                    if (split != null) {
                        if (split.length > 1) {
                            text = split[0] + "\n" + split[1];
                        }
                    }
                }
            }

            view.setText(text);
            TextView tips = helper.getView(R.id.item_tips_tv);
            CL.e(TAG, "当前工地:"+item.JJName+",isFinish:"+item.IsFinish);
            // IsFinish 0 gives the red marker and 1 the green one; any other value leaves the
            // marker's background as it was.
            switch (item.IsFinish) {
                case 0:
                    //未完成
                    tips.setBackgroundResource(R.mipmap.log_red_tips);
                    break;
                case 1:
                    tips.setBackgroundResource(R.mipmap.log_green_tips);
                    //完成
                    break;

            }

            // The checked site gets white text on a colored background; every other site gets grey
            // text on a transparent background.
            if (item.isCheck) {
                view.setTextColor(Color.parseColor("#ffffff"));
                view.setBackgroundColor(Color.parseColor("#37bcec"));
            } else {
                view.setTextColor(Color.parseColor("#a5a5a5"));
                view.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }
}
