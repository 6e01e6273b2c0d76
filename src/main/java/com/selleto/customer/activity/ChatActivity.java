/*
 * Fills in the customer-app hooks of BaseChatActivity, mostly by turning a tapped chat message
 * into an Intent for another screen. Each hook copies fields of WscMessage plus the base class's
 * groupId or jjName into extras, and several read the logged-in user's id or userDuty from
 * UserHelper. The bottom panel is described by two parallel five-entry arrays of icons and titles.
 * A panel tap is translated to a notice type for openPanelPushPage, except position 0, which opens
 * picture selection. onPreview picks video playback or the image gallery depending on the message
 * class.
 */
package com.selleto.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.chat.BaseChatActivity;
import com.selleto.communicate.group.chat.MessageResponse.WscMessage;
import com.selleto.communicate.group.chat.WscChatManager;
import com.selleto.communicate.group.member.GroupMemberActivity;
import com.selleto.communicate.remote.WscChatService;
import com.selleto.customer.R;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.craft_step.materils_details.MaterialsDetailsActivity;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.worksitelistlibrary.project_remind.ProjectRemindActivity;

import java.util.List;

public class ChatActivity extends BaseChatActivity {

    private String TAG = ChatActivity.class.getSimpleName();

    @Override
    protected void initTitle() {
        super.initTitle();
        // Adds a top-bar button that opens the member list for the current groupId, with
        // EXTRA_IS_EJUBAO set to false.
        mTopBar.addRightBtn(R.mipmap.common_btn_member_normal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatActivity.this, GroupMemberActivity.class);
                intent.putExtra("EXTRA_JJ_ID", groupId);
                intent.putExtra("EXTRA_IS_EJUBAO", false);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void jumpInternalEvaluationActivity(final WscMessage msg) {
        CL.e(TAG, "用户点击了内部评价");
        // Asks WscChatManager whether the chat user may evaluate. On success the evaluation screen
        // opens with its button shown for that user; on failure a permission dialog is shown
        // instead.
        WscChatManager.checkPermissionForEvaluation(WscHelper.getUser().userId, msg, groupId, new WscChatService.OnDealMsgListener() {
            @Override
            public void onSuccess() {
                start2InternalEvaluationActivity(msg, true, WscHelper.getUser().userId);
            }

            @Override
            public void onFailed(String failedMsg) {
                showPermissionDialog(msg);
            }
        });
    }

    @Override
    protected void gotoInternalEvaluationActivity(WscMessage msg) {
        CL.e(TAG, "用户点击了去评价");
        // The button is shown only when the logged-in user's id equals the message author's
        // UserId, and the screen opens for the author's evaluation.
        start2InternalEvaluationActivity(msg, VWLHelper.getUser().id == msg.UserId, msg.UserId);

    }

    /**
     * Shared by both evaluation entry points. groupId and folder come from the message; showButton
     * and userId decide whose evaluation is shown and whether it can be acted on.
     */
    private void start2InternalEvaluationActivity(WscMessage msg, boolean showButton, int userId) {
        Intent toInteEvelActivity = new Intent(ChatActivity.this, ECInternalEvaluationActivity.class);
        toInteEvelActivity.putExtra("EXTRA_JJID", msg.groupId);
        toInteEvelActivity.putExtra("EXTRA_PHOTOS_FOLDERID", msg.PhotosFolderId);
        toInteEvelActivity.putExtra("EXTRA_IS_SHOW_BUTTON", showButton);
        toInteEvelActivity.putExtra("EXTRA_EVALUATION_USER_ID", userId);
        startActivity(toInteEvelActivity);
    }

    @Override
    protected void jumpAllEvaluationActivity(WscMessage msg) {
        // Opens the full evaluation list for the message's group; EXTRA_IS_OWNER is always false
        // here.
        Intent toAllEvelActivity = new Intent(ChatActivity.this, ECAllEvaluationActivity.class);
        toAllEvelActivity.putExtra("EXTRA_JJID", msg.groupId);
        toAllEvelActivity.putExtra("EXTRA_USERID", UserHelper.getUser().id);
        toAllEvelActivity.putExtra("EXTRA_IS_OWNER", false);
        startActivity(toAllEvelActivity);
    }

    @Override
    protected void jumpAllEvaluationActivity(int jjId) {
        // Same extras as the message-based overload, but the group id comes from the caller.
        Intent toAllEvelActivity = new Intent(ChatActivity.this, ECAllEvaluationActivity.class);
        toAllEvelActivity.putExtra("EXTRA_JJID", jjId);
        toAllEvelActivity.putExtra("EXTRA_USERID", UserHelper.getUser().id);
        toAllEvelActivity.putExtra("EXTRA_IS_OWNER", false);
        startActivity(toAllEvelActivity);
    }

    @Override
    protected void startAfterSaleActivity(WscMessage msg, int pageIndex) {
        // 跳转到售后单拍摄页面
        int userDuty = UserHelper.getUser().userDuty;
        // Ids are turned into strings by appending ""; for example groupId 1024 becomes "1024".
        // Location upload is switched off for after-sale shooting.
        Intent intent = new Intent(this, AFShootActivity.class);
        AFShootActivity.ShootPageBundle bundle = new AFShootActivity.ShootPageBundle();
        bundle.JJId = groupId + "";
        bundle.stepId = msg.afterSalesId + "";
        bundle.isUploadLocation = false;
        bundle.userDuty = userDuty;
        bundle.userId = UserHelper.getUser().id;
        bundle.pageIndex = pageIndex;
        intent.putExtra("ShootPageBundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void startPreviewProblemList(WscMessage msg) {
        // Opens one quality problem for preview: from and operation are fixed at 1, and the step
        // id is the message's photo folder.
        QualityProblemOperationActivity.QualityProblemOperationBundle bundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        bundle.from = 1;
        bundle.JJId = groupId + "";
        bundle.operation = 1;
        bundle.stepId = msg.PhotosFolderId + "";
        bundle.qualityProblemId = msg.zlysid;
        Intent activityIntent = new Intent(ChatActivity.this, QualityProblemOperationActivity.class);
        activityIntent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, bundle);
        activityIntent.putExtra("status", 1);
        startActivity(activityIntent);
    }

    @Override
    protected void startPreviewCraftStep(WscMessage msg, String jjparticularName, int jjid) {
        // Unlike the other hooks, uses the jjid argument rather than groupId; from=1 is also
        // passed into this bundle.
        Intent toShootIntent = new Intent(ChatActivity.this, ECShootPageActivity.class);
        ShootPageBundle bundle = new ShootPageBundle();
        bundle.stepId = msg.PhotosFolderId + "";
        bundle.JJId = jjid + "";
        bundle.JJParticularsName = jjparticularName;
        bundle.from = 1;
        toShootIntent.putExtra("ShootPageBundle", bundle);
        startActivity(toShootIntent);
    }

    @Override
    protected void startPreviewMaterisl(WscMessage msg, String particulasName) {
        // The materials screen takes the raw PhotosFolderId number and the particulars name from
        // the caller.
        Intent toDetailsIntent = new Intent(ChatActivity.this, MaterialsDetailsActivity.class);
        toDetailsIntent.putExtra("PhotosFolderId", msg.PhotosFolderId);
        toDetailsIntent.putExtra("GoodsTypeName", particulasName);
        startActivity(toDetailsIntent);
    }

    @Override
    protected void showProjectActivity() {
        Intent intent = new Intent(this, ProjectRemindActivity.class);
        intent.putExtra("EXTRA_JJID", groupId);
        // userDuty 6 is treated as the owner role for the project reminder screen; every other
        // duty opens it as non-owner.
        if (UserHelper.getUser().userDuty == 6) {
            intent.putExtra("EXTRA_IS_OWNER", true);
        } else {
            intent.putExtra("EXTRA_IS_OWNER", false);
        }
        startActivity(intent);
    }

    @Override
    protected int[] getChatBottomResId() {
        CL.e(TAG, "显示面板上的字段====" + UserHelper.getUser().userDuty);
        // Both arrays hold five icons whose positions must line up with the titles returned by
        // getChatBottomTitleStr.
        if (13 != UserHelper.getUser().userDuty && 17 != UserHelper.getUser().userDuty) {
            return new int[]{R.mipmap.album, R.mipmap.chat_bottom_inner_suggest, R.mipmap.chat_bottom_inner_communicate, R.mipmap.chat_bottom_change, R.mipmap.chat_bottom_owner_confirm};
        } else {
            return new int[]{R.mipmap.album, R.mipmap.chat_bottom_inner_suggest, R.mipmap.chat_bottom_inner_communicate, R.mipmap.chat_bottom_change, R.mipmap.chat_bottom_owner_confirm};
        }

    }

    @Override
    protected String[] getChatBottomTitleStr() {
        // Five titles, index-matched to the icons from getChatBottomResId.
        if (13 != UserHelper.getUser().userDuty && 17 != UserHelper.getUser().userDuty) {

            return new String[]{"发送图片", "内部建议", "内部沟通", "工地变更", "业主确认"};
        } else {
            return new String[]{"发送图片", "内部建议", "内部沟通", "工地变更", "业主确认"};
        }

    }

    @Override
    protected void onChatPanelClick(int messageType) {
        // 0 opens picture selection. Otherwise 1 to 5 map to notice types 53, 54, 55, 56 and 13;
        // for example 4 gives 56, and any other value gives 0.
        if (messageType == 0) {
            showSelectPicture();
        } else {
            int noticeType =
                    messageType == 5 ? 13
                            : messageType == 4 ? 56
                            : messageType == 3 ? 55
                            : messageType == 2 ? 54
                            : messageType == 1 ? 53
                            : 0;
            openPanelPushPage(noticeType);
        }
    }

    @Override
    public void onPreview(WscMessage msg, int selectPage) {
        // ClassId 11 is played as a video titled with the chat's jjName; every other class opens
        // the image gallery.
        if (msg.ClassId == 11) {
            Bundle bundle = new Bundle();
            bundle.putString("videoUrl", msg.Video);
            bundle.putString("videoName", jjName);
            Launcher.openActivity(ChatActivity.this, VideoPlayActivity.class, bundle);
        } else {
            List<String> bigImgList = msg.imgBigList;
            PicShowActivity.PicBundle picBundle = new PicShowActivity.PicBundle();
            picBundle.supportDesc = false;
            picBundle.supportVoice = false;
            picBundle.selectPage = selectPage;
            // Each PhotoBean gets its list index as a string id, so three images get "0", "1" and
            // "2".
            for (int i = 0; i < bigImgList.size(); i++) {
                picBundle.photos.add(new PhotoBean(bigImgList.get(i), i + ""));
            }
            Bundle b = new Bundle();
            b.putParcelable("EXTRA_BUNDLE", picBundle);
            Intent activityIntent = new Intent(ChatActivity.this, ECChatPicActivity.class);
            activityIntent.putExtras(b);
            activityIntent.putExtra("jjid", msg.groupId);
            // isshow tests the phrase without the full-width colon, while the name extra below
            // needs the colon. For Intro "施工阶段：水电\n施工标准：X" the name is the text after the first
            // colon-marked label, cut before "施工标准：" and at the first newline, giving "水电".
            activityIntent.putExtra("isshow", msg.Intro.contains("施工阶段"));
            if (msg.Intro.contains("施工阶段：")) {
                activityIntent.putExtra("jjParticularsName", msg.Intro.split("施工阶段：", -1)[1].split("施工标准：", -1)[0].split("\n", -1)[0]);
            }
            activityIntent.putExtra("stepid", msg.PhotosFolderId);
            startActivity(activityIntent);
        }
    }
}
