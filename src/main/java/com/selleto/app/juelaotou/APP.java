/*
 * Application entry point that wires the app's shared services at startup and keeps the local
 * database schema in step with app updates. onCreate publishes the instance in a static field and
 * starts crash reporting. onAppStart, a superclass hook, then sets up the database, push, sharing
 * and analytics, image loading, location, page routing for the video-worksite module, the voice
 * recognizer and the picture upload service. Push registration must succeed before the chat helper
 * is set up, and the chat handler registered there turns each incoming chat push into either a
 * vibration or a tappable notification. Font scale is pinned to 1.0, and the upgrade listener adds
 * the columns that newer builds need.
 */
package com.selleto.app.juelaotou;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.app.juelaotou.modules.login.LoginActivity;
import com.selleto.app.juelaotou.modules.worksite.JLCraftStepActivity;
import com.selleto.app.juelaotou.modules.worksite.JLShootPageActivity;
import com.selleto.communicate.WscHelper;
import com.selleto.communicate.db.WscDbHelper;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.communicate.group.chat.WscChatManager;
import com.selleto.communicate.group.chat_new.ChatNewActivity;
import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.communicate.group.utils.ChatFaceUtil;
import com.selleto.communicate.push.WscMsgHandler;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.bean.CustomerDetailDataBean;
import com.selleto.iflytek_lib.IflytekRecorderManager;
import com.selleto.lib.amaplibrary.LocationUtils;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.AppUtils;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.ClearFolderThreadUtils;
import com.selleto.lib.common.utils.MetadataUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.addworksite.bean.CustomerDetailFollowBean;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.module.todolibrary.TodoListResponse;
import com.selleto.module.um.push.EjoNotificationManager;
import com.selleto.module.um.push.UmPushHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.service.UploadPicService;
import com.selleto.module.videoworksitelibrary.setp_dialog.StepListResponse;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_video.WorkSiteVideoResponse;
import com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.set.QualityStandardResponse;
import com.selleto.module.worksitelistlibrary.WSListApplication;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class APP extends BaseAPP {

    /**
     * Static handle to the application instance, set as the very first step of onCreate; it is
     * null until then.
     */
    public static APP app;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate() so that anything super.onCreate() reaches can already
        // read APP.app.
        app = this;
        super.onCreate();
        // Runs after super.onCreate(), so errors thrown inside the superclass's onCreate happen
        // before crash reporting is set up.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    protected void onAppStart() {
        super.onAppStart();
        // Runs first in this hook, ahead of the chat and push setup below, and is passed the user
        // id remembered from the last login.
        initDbByUserId(UserHelper.getLastLoginUserId());

        initECChat();
        initUMShare();
        initUMPush();
        // The image loader is given the app-private cache directory as its storage path.
        ImageLoaderTools.initImageLoader(this, this.getCacheDir().getAbsolutePath());

        LocationUtils.init(this);


        FileConfig.appName = "juelaotou";

        // The worksite list module receives the static instance, which onCreate has already set by
        // the time this hook runs.
        WSListApplication.onCreate(app);
        // These three calls register this app's own activity classes with the shared
        // video-worksite module for its craft-step, shooting and chat pages.
        VWLHelper.setCraftStepPage(JLCraftStepActivity.class);
        VWLHelper.setShootPage(JLShootPageActivity.class);
        VWLHelper.setChatActivity(ChatActivity.class);

        IflytekRecorderManager.setXunFeiAppid("YOUR_XUNFEI_APP_ID");

        // The upload service is started on every launch, before and independent of any login
        // check.
        startService(new Intent(this, UploadPicService.class));

        //放宽 VmPolicy，拍照时可直接传递文件 Uri
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }

        CL.setIsDebug(true);

        // Runs on its own thread, so onAppStart returns without waiting for it to finish.
        new ClearFolderThreadUtils("/selleto/juelaotou").start();

    }

    /**
     * 固定字体缩放比例，不跟随系统字体大小设置
     */
    @Override
    public Resources getResources() {
        // Every call writes fontScale 1.0 into the shared configuration and pushes it back with
        // updateConfiguration, so sp-sized text keeps one size whatever the system setting; the
        // same Resources object is returned to the caller.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 系统字体大小改变时重新固定字体缩放比例
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        // Example: a system text size of 1.3 arrives here as fontScale 1.3, so getResources() is
        // called to write 1.0 back before the superclass handles the change; at exactly 1 there is
        // nothing to reset.
        if (config.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(config);
    }

    private void initUMPush() {
        // Registration reports back asynchronously, and the listener decides what happens next.
        UmPushHelper.initPush(this, R.mipmap.ic_jianli_launcher_small, new UmPushHelper.OnPushInitListener() {
            @Override
            public void onSuccess() {
                // The chat helper is set up only after push registration succeeds, since the
                // handler it registers receives push messages (UMessage).
                initWsc();
                // IM login is attempted only when the app user is logged in and the chat side is
                // not yet logged in; both flags are static state kept by the helpers.
                if (UserHelper.isLogin) {
                    if (!WscHelper.isLogin) {
                        WscHelper.loginIM();
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                // A failure starts registration over by calling this method again with a new
                // listener.
                initUMPush();
            }
        });
    }

    private void initWsc() {
        // The handler reads its routing values from the push message's extra map and ends in one
        // of two outcomes: a vibration when the message's group matches the current chat group,
        // otherwise a notification that opens that group.
        WscHelper.init(this, new WscMsgHandler() {
            @Override
            public void handleMessage(Context context, UMessage msg) {
                ALog.d("工地沟通消息送达");
                // Without a stored chat user there is no user id for the database or the fetch
                // below, so the message is dropped here.
                if (WscHelper.getUser() == null) {
                    ALog.d("本地没有用户信息");
                    return;
                }


                // All routing values arrive in this map as strings; the numeric ones go through
                // StringUtils.parseInt.
                Map<String, String> extra = msg.extra;

                int jjId = StringUtils.parseInt(extra.get("jjid"));
                int chatSessionsId = StringUtils.parseInt(extra.get("chatSessionsId"));

                int adultsId = StringUtils.parseInt(extra.get("adultsId"));
                int classId = StringUtils.parseInt(extra.get("classId"));
                String title = extra.get("title");

                // builder_id chooses which id names the chat: 1 keeps jjid, 4 takes
                // chatSessionsId, and any other value uses 0. Example: builder_id 4 with
                // chatSessionsId parsed to 57 and jjid to 12 gives jjId 57 and later opens
                // ChatNewActivity; builder_id 2 gives jjId 0.
                if (msg.builder_id != 1) {
                    if (msg.builder_id == 4) {
                        jjId = chatSessionsId;
                    } else {
                        jjId = 0;
                    }
                }

                // On a match with WscHelper.currentChatGroupId the message is signalled only by
                // vibration, and no notification is posted.
                if (WscHelper.currentChatGroupId == jjId) {
                    //在同一个群组
                    ALog.d("当前正在聊天界面");

                    //发送 通知 振动提醒
                    EjoNotificationManager.getInstance(context).shake();
                } else {
                    ALog.d("当前不在聊天界面");
                    // The target screen depends on builder_id: 4 opens ChatNewActivity, any other
                    // value opens ChatActivity.
                    Intent intent = new Intent(APP.this.getApplicationContext(),
                            msg.builder_id == 4 ? ChatNewActivity.class : ChatActivity.class);
                    // With no chat database open, a tap leads to LoginActivity instead; the chat
                    // extras below are still attached to that intent.
                    if (WscDbHelper.getDb() == null) {
                        intent = new Intent(APP.this.getApplicationContext(), LoginActivity.class);
                    }
                    // SINGLE_TOP together with CLEAR_TOP reuses an existing instance of the target
                    // activity and removes the activities above it, so repeated taps do not stack
                    // copies.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // The same id is stored under two keys, EXTRA_JJID and ChatId, and from is
                    // always 0 on this path.
                    intent.putExtra("EXTRA_JJID", jjId);
                    intent.putExtra("ChatId", jjId);//聊天id
                    intent.putExtra("from", 0);
                    intent.putExtra("ChatTitle", title);

                    // The request code is the group id. With FLAG_UPDATE_CURRENT, a newer message
                    // replaces only the extras of the earlier pending intent for the same group,
                    // so each notification opens its own group.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, jjId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    //发送消息通知
                    EjoNotificationManager.getInstance(context).showCustomNewMessageNotification(jjId,
                            ChatFaceUtil.parseMessage(msg.title),
                            ChatFaceUtil.parseMessage(msg.text),
                            pendingIntent);
                }

                // Only builder_id 1 messages trigger a fetch of new messages, after the chat
                // database has been opened for the stored user's id if needed; this runs whether
                // the user got a vibration or a notification.
                if (msg.builder_id == 1) {
                    if (WscDbHelper.getDb() == null) {
                        WscDbHelper.init(WscHelper.getUser().userId);
                    }
                    //补充拉取新消息
                    WscChatManager.getInstance().getNewMsg(jjId, classId, adultsId);
                }
            }
        });
    }

    private void initECChat() {
    }


    @Override
    protected int getDbVersion() {
        // The schema version is the app's version code, so the upgrade listener's oldVersion and
        // newVersion are version codes.
        return AppUtils.getVersionCode(this);
    }

    @Override
    protected DbManager.DbUpgradeListener getDbUpgradeListener() {
        // Each try block stands alone: a DbException is printed and the next block still runs, but
        // within one block the first failure skips that block's remaining columns.
        return new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                try {
                    // The first three blocks are attempted on every upgrade, whatever oldVersion
                    // is.
                    db.addColumn(CustomerDetailFollowBean.class, "needShooting");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(TodayRemindBaseItem.class, "IsRedEnvelope");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(CustomerDetailDataBean.class, "IsTop");
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // Gated blocks test oldVersion <= N, so a database at version N or older gets the
                // column. Example: going from 8 to 40 runs the blocks for 8, 9, 10, 11, 28, 31,
                // 32, 35 and 81, but not those for 2, 6 and 7.
                if (oldVersion <= 2) {
                    try {
                        db.addColumn(UserResponse.UserInfoBean.class, "cityId");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                if (oldVersion <= 6) {
                    try {
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "ShootType");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion <= 7) {
                    try {
                        // Five columns share one try, so if SAddress fails, the other four are not
                        // attempted on this upgrade.
                        db.addColumn(WorkSiteResponse.JJListBean.class, "SAddress");
                        db.addColumn(WorkSiteResponse.JJListBean.class, "IsEnd");
                        db.addColumn(WorkSiteResponse.JJListBean.class, "num");
                        db.addColumn(WorkSiteResponse.JJListBean.class, "zlysunm");
                        db.addColumn(WorkSiteResponse.JJListBean.class, "Poornum");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion <= 8) {
                    try {
                        db.addColumn(TodoListResponse.TodoBean.TodoDetail.class, "unuploadPicNum");
                        db.addColumn(TodoListResponse.TodoBean.TodoDetail.class, "unuploadVideoNum");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion <= 9) {
                    try {
                        db.addColumn(TodoListResponse.TodoBean.TodoDetail.class, "isReport");
                        db.addColumn(TodoListResponse.TodoBean.TodoDetail.class, "isQualified");
                        db.addColumn(TodoListResponse.TodoBean.TodoDetail.class, "canOperation");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion <= 10) {
                    try {
                        // This block spans three tables; one failure on the first table also
                        // leaves the later CraftStepBean and QualityProblem columns unadded.
                        db.addColumn(WorkSiteResponse.JJListBean.class, "PbDateTime");

                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "locationDate");
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "locationAddress");
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "Eligibility");
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "weekStatus");
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "statusName");
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "userId");
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "userNickName");
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "userImg");
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "userRole");
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "theDay");
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "needDate");

                        db.addColumn(QualityProblemResponse.QualityProblem.class, "PunishedUserId");
                        db.addColumn(QualityProblemResponse.QualityProblem.class, "PunishedUserName");
                        db.addColumn(QualityProblemResponse.QualityProblem.class, "PunishedMoney");

                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion <= 11) {
                    try {
                        db.addColumn(TodoListResponse.TodoBean.TodoDetail.class, "ShootType");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion <= 28) {
                    try {
                        db.addColumn(WorkSiteResponse.JJListBean.class, "buildingName");
                        db.addColumn(WorkSiteResponse.JJListBean.class, "RoomNumber");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion <= 31) {
                    try {
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.class, "canPickLocalImg");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion <= 32) {
                    try {
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean.class, "smallImgUrl");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                if (oldVersion <= 35) {
                    try {
                        db.addColumn(WorkSiteResponse.JJListBean.class, "UserNickName");
                        db.addColumn(WorkSiteResponse.JJListBean.class, "ForemanName");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // From here on, the blocks run on every upgrade with no version check, apart from
                // the one for 81 below.
                try {
                    db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "videoShootStandard");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(WorkSiteResponse.JJListBean.class, "updateDate");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.class, "PhotoNum");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(QualityProblemResponse.QualityProblem.class, "RectificationDay");
                    db.addColumn(QualityProblemResponse.QualityProblem.class, "Status");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "AuxiliaryUserId");
                    db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "AuxiliaryUserNickName");
                    db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "AuxiliaryUserImg");
                    db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "AuxiliaryRoleName");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Runs only for databases at version 81 or older.
                if (oldVersion <= 81) {
                    try {
                        db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.class, "IsQualified");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    Log.d("ShowHome", "Shouhome");
                }
                try {
                    db.addColumn(UserResponse.UserInfoBean.class, "imgupUrl");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(MessageResponse.WscMessage.class, "ComplaintNames");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(QualityProblemResponse.QualityProblem.class, "Overdue");
                    db.addColumn(QualityProblemResponse.QualityProblem.class, "OverdueFine");

                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.class, "knowledge");

                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(WorkSiteVideoResponse.VideoBean.class, "videoDuration");

                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(WorkSiteResponse.JJListBean.class, "EndDateContract");

                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(WorkSiteResponse.JJListBean.PersonBean.class, "isWorker");

                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(WorkSiteResponse.JJListBean.class, "DesignateWorkers");

                    db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "roleId");
                    db.addColumn(WorkSiteResponse.JJListBean.CraftStepBean.class, "roleName");
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // Six columns share one try, so a failure on an earlier one leaves the later ones,
                // such as id, unadded.
                try {
                    db.addColumn(StepListResponse.DatasBean.class, "PhotosFolderId");
                    db.addColumn(StepListResponse.DatasBean.class, "UserId");
                    db.addColumn(StepListResponse.DatasBean.class, "PhotosName");
                    db.addColumn(StepListResponse.DatasBean.class, "selected");
                    db.addColumn(StepListResponse.DatasBean.class, "jjid");
                    db.addColumn(StepListResponse.DatasBean.class, "id");
                } catch (DbException e) {
                    e.printStackTrace();
                }

                try {
                    db.addColumn(GroupMemberResponse.Member.class, "UserNickName");
                    db.addColumn(GroupMemberResponse.Member.class, "RoleName");
                    db.addColumn(GroupMemberResponse.Member.class, "isPro");
                    db.addColumn(GroupMemberResponse.Member.class, "UserId");
                    db.addColumn(GroupMemberResponse.Member.class, "jjId");
                    db.addColumn(GroupMemberResponse.Member.class, "id");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(QualityStandardResponse.DatasBean.class, "id");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(QualityStandardResponse.DatasBean.class, "UserId");
                    db.addColumn(QualityStandardResponse.DatasBean.class, "Intro");
                    db.addColumn(QualityStandardResponse.DatasBean.class, "Fine");
                    db.addColumn(QualityStandardResponse.DatasBean.class, "getUserId");
                    db.addColumn(QualityStandardResponse.DatasBean.class, "TypeId");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(QualityProblemResponse.QualityProblem.class, "qlistSize");
                    db.addColumn(QualityProblemResponse.QualityProblem.class, "hlistSize");
                } catch (DbException e) {
                    e.printStackTrace();
                }


                try {
                    db.addColumn(TodayRemindBaseItem.class, "Remarks");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    db.addColumn(TodayRemindBaseItem.class, "AutoDispatchingDay");
                    db.addColumn(TodayRemindBaseItem.class, "StrConfirmDate");
                    db.addColumn(TodayRemindBaseItem.class, "ShootType");
                    db.addColumn(TodayRemindBaseItem.class, "TypeName");
                    db.addColumn(TodayRemindBaseItem.class, "IsConfirm");
                } catch (DbException e) {
                }
                try {
                    db.addColumn(UserResponse.UserInfoBean.class, "zUname");
                } catch (DbException e) {
                    e.printStackTrace();
                }

                try {
                    db.addColumn(QualityProblemResponse.QualityProblem.class, "IsProblemHideFine");
                } catch (DbException e) {
                    e.printStackTrace();
                }

                try {
                    db.addColumn(ChatMessage.class, "listings_id");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Logs the old and new versions once all blocks have run; failures in the blocks
                // above never stop this line.
                CL.e(TAG, "=======数据库更新了=========" + oldVersion + "旧的" + newVersion);
            }
        };
    }

    @Override
    public String getDbName(int version) {
        // The version is part of the file name, so each version value maps to its own file; for
        // example, 5 gives jianli_5.db.
        return "jianli_" + version + ".db";
    }


    private void initUMShare() {
        /**
         * 初始化umeng
         */
        //初始化统计分析
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        MobclickAgent.setDebugMode(true);//设置true 命令行日志输出
        //让Activity统计失效
        MobclickAgent.openActivityDurationTrack(false);
        // Each sharing platform's keys are read from manifest metadata through MetadataUtils under
        // the key names given here, not written in code.
        PlatformConfig.setWeixin(MetadataUtils.getMetaDataValue(this, "WEXIN_APP_ID"), MetadataUtils.getMetaDataValue(this, "WEXIN_SECRET"));
        PlatformConfig.setSinaWeibo(MetadataUtils.getMetaDataValue(this, "SINA_APP_KEY"), MetadataUtils.getMetaDataValue(this, "SINA_SECRET"), "http://sns.whalecloud.com");
        PlatformConfig.setQQZone(MetadataUtils.getMetaDataValue(this, "QQ_APP_ID"), MetadataUtils.getMetaDataValue(this, "QQ_SECRET"));
    }
}
