/*
 * Adapts the shared group chat screen to this app by overriding the base chat's navigation hooks.
 * Each hook copies ids from the current group or from a tapped WscMessage into Intent extras or a
 * bundle object and starts a detail page. Evaluation taps first pass a permission check, which
 * opens the internal evaluation page with its button shown or else shows a permission dialog.
 * Bottom panel icons and titles are parallel arrays whose positions onChatPanelClick maps to the
 * picture picker or a push page number. Video previews play or can be saved, with the handler
 * field reporting the save.
 */
package com.selleto.app.juelaotou.modules.communicate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selleto.app.juelaotou.JumpAuxiliary.JLChatPicActivity;
import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.worksite.JLShootPageActivity;
import com.selleto.app.juelaotou.modules.worksite.JLTodayRemindActivity;
import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.chat.BaseChatActivity;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.communicate.group.chat.WscChatManager;
import com.selleto.communicate.group.member.GroupMemberActivity;
import com.selleto.communicate.remote.WscChatService;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.SaveVideoUtil;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.craft_step.materils_details.MaterialsDetailsActivity;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.List;

public class ChatActivity extends BaseChatActivity {

    /**
     * Passed to SaveVideoUtil.downMp4 by onLongVideoClick; any message it receives shows the saved
     * toast, whatever its what value or contents.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showMessage(ChatActivity.this,"保存成功");
        }
    };

    @Override
    protected void initTitle() {
        super.initTitle();
        // The title bar button opens GroupMemberActivity for the current groupId, with
        // EXTRA_IS_EJUBAO fixed to false.
        mTopBar.addRightBtn(R.mipmap.common_btn_member_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatActivity.this, GroupMemberActivity.class);
                intent.putExtra("EXTRA_JJ_ID", groupId);
                intent.putExtra("EXTRA_IS_EJUBAO", false);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void jumpInternalEvaluationActivity(final MessageResponse.WscMessage lastMessage) {
        // The permission check uses VWLHelper's user id, while the page it opens on success uses
        // WscHelper's userId and shows the button. Any failure text is ignored, and
        // showPermissionDialog is shown instead.
        WscChatManager.checkPermissionForEvaluation(VWLHelper.getUser().id, lastMessage, groupId, new WscChatService.OnDealMsgListener() {
            @Override
            public void onSuccess() {
                start2InternalEvaluationActivity(lastMessage, true, WscHelper.getUser().userId);
            }

            @Override
            public void onFailed(String msg) {
                showPermissionDialog(lastMessage);
            }
        });
    }

    /**
     * A result code of 33 from any request opens AFShootActivity with remind set to 1. It forwards
     * JJId and stepId from the returned data, or 0 when absent, and the logged-in user's id as a
     * string. Any exception, including one from a null data intent, is swallowed, and then nothing
     * opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 33) {
            try {
                Intent intent = new Intent(ChatActivity.this, AFShootActivity.class);
                intent.putExtra("remind",1);
                intent.putExtra("JJId",data.getIntExtra("JJId",0));
                intent.putExtra("UserId","" + UserHelper.getUser().id);
                intent.putExtra("stepId",data.getIntExtra("stepId",0));
                startActivity(intent);
            }catch (Exception e ){

            }
        }
    }

    @Override
    protected void gotoInternalEvaluationActivity(final MessageResponse.WscMessage lastMessage) {
        // The page shows its button only when the current chat user wrote the message. For
        // example, user 7 viewing a message from user 9 opens user 9's evaluation without the
        // button.
        start2InternalEvaluationActivity(lastMessage, WscHelper.getUser().userId == lastMessage.UserId, lastMessage.UserId);
    }

    /**
     * Shared launcher for both evaluation paths. The group id and photo folder come from the
     * message, while the name comes from the chat's jjName field.
     */
    private void start2InternalEvaluationActivity(MessageResponse.WscMessage lastMessage, boolean isShowButton, int userId) {
        Intent intent = new Intent(ChatActivity.this, JLInternalEvaluationActivity.class);
        intent.putExtra("EXTRA_JJID", lastMessage.groupId);
        intent.putExtra("EXTRA_PHOTOS_FOLDERID", lastMessage.PhotosFolderId);
        intent.putExtra("EXTRA_IS_SHOW_BUTTON", isShowButton);
        intent.putExtra("EXTRA_EVALUATION_USER_ID", userId);
        intent.putExtra("EXTRA_JJ_NAME", jjName);
        startActivity(intent);
    }

    @Override
    protected void jumpAllEvaluationActivity(MessageResponse.WscMessage lastMessage) {

        // Opens the full evaluation list for the message's group as a non-owner, keyed by the
        // logged-in user's id.
        Intent intent = new Intent(ChatActivity.this, JLAllEvaluationActivity.class);
        intent.putExtra("EXTRA_JJID",lastMessage.groupId);
        intent.putExtra("EXTRA_USERID", UserHelper.getUser().id);
        intent.putExtra("EXTRA_IS_OWNER", false);
        startActivity(intent);
    }


    @Override
    protected void jumpAllEvaluationActivity(int groupId) {
        // Same launch as the message overload, but the group id is given directly.
        Intent intent = new Intent(ChatActivity.this, JLAllEvaluationActivity.class);
        intent.putExtra("EXTRA_JJID", groupId);
        intent.putExtra("EXTRA_USERID", UserHelper.getUser().id);
        intent.putExtra("EXTRA_IS_OWNER", false);
        startActivity(intent);
    }

    @Override
    protected void startAfterSaleActivity(MessageResponse.WscMessage lastMessage, int from) {
        int userDuty = UserHelper.getUser().userDuty;
        Intent intent = new Intent(ChatActivity.this, AFShootActivity.class);

        // Ids are sent as strings, location upload is off, and the from argument becomes the
        // starting pageIndex.
        AFShootActivity.ShootPageBundle bundle = new AFShootActivity.ShootPageBundle();
        bundle.JJId = "" + groupId;
        bundle.stepId = "" + lastMessage.afterSalesId;
        bundle.isUploadLocation = false;
        bundle.userDuty = UserHelper.getUser().userDuty;
        bundle.userId = UserHelper.getUser().id;
        bundle.pageIndex = from;
        intent.putExtra("ShootPageBundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void startPreviewProblemList(MessageResponse.WscMessage lastMessage) {
        // Opens the quality problem page for the message's zlysid, with from, operation and status
        // all set to 1.
        QualityProblemOperationActivity.QualityProblemOperationBundle bundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        bundle.from = 1;
        bundle.operation = 1;
        bundle.setQualityProblemId(lastMessage.zlysid);

        Intent intent = new Intent(ChatActivity.this, QualityProblemOperationActivity.class);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, bundle);
        intent.putExtra("status",1);
        startActivity(intent);
    }

    @Override
    protected void startPreviewCraftStep(MessageResponse.WscMessage lastMessage, String ShootFragmentinput, int JJId) {
        // The message's photo folder becomes the stepId and the passed text becomes the step name;
        // JJId comes from the argument, not from groupId.
        Intent intent = new Intent(this, JLShootPageActivity.class);
        ShootPageBundle bundle = new ShootPageBundle();
        bundle.stepId = "" + lastMessage.PhotosFolderId;
        bundle.JJId = "" + JJId ;
        bundle.JJParticularsName = ShootFragmentinput;
        bundle.from = 1;
        intent.putExtra("ShootPageBundle", bundle);

        startActivity(intent);

    }

    @Override
    protected void startPreviewMaterisl(MessageResponse.WscMessage lastMessage, String name) {
        // Material details are keyed by the message's photo folder id and titled with the given
        // goods type name.
        Intent intent = new Intent(this, MaterialsDetailsActivity.class);
        intent.putExtra("PhotosFolderId", lastMessage.PhotosFolderId);
        intent.putExtra("GoodsTypeName", name);
        startActivity(intent);
    }

    @Override
    protected void showProjectActivity() {
        // Opens today's reminders for the current group.
        Intent intent = new Intent(ChatActivity.this,JLTodayRemindActivity.class);
        intent.putExtra("EXTRA_JJID",groupId);
        startActivity(intent);
    }

    @Override
    protected int[] getChatBottomResId() {
        // The five icons must stay in the same order as getChatBottomTitleStr and the positions
        // handled in onChatPanelClick, where index 0 is the album.
        int userDuty = UserHelper.getUser().userDuty;
        if (13 == userDuty || 17 == userDuty) {
            return new int[]{R.mipmap.album, R.mipmap.chat_bottom_inner_suggest, R.mipmap.chat_bottom_inner_communicate, R.mipmap.chat_bottom_change, R.mipmap.chat_bottom_owner_confirm};
        } else {
            return new int[]{R.mipmap.album, R.mipmap.chat_bottom_inner_suggest, R.mipmap.chat_bottom_inner_communicate, R.mipmap.chat_bottom_change, R.mipmap.chat_bottom_owner_confirm};
        }
    }

    @Override
    protected String[] getChatBottomTitleStr() {
        // One title per panel position, 0 to 4, parallel to getChatBottomResId.
        int userDuty = UserHelper.getUser().userDuty;
        if (13 == userDuty || 17 == userDuty) {
            return new String[]{"发送图片", "内部建议", "内部沟通", "工地变更", "业主确认"};
        } else {
            return new String[]{"发送图片", "内部建议", "内部沟通", "工地变更", "业主确认"};
        }
    }

    @Override
    protected void onChatPanelClick(int pos) {
        if (pos == 0) {
            showSelectPicture();
        } else {
            // panel positions 1-4 open push pages 53-56
            int openPushPage = pos == 4 ? 56 : pos == 3 ? 55 : pos == 2 ? 54 : pos == 1 ? 53 : 0;
            // A position outside 1 to 4 reaches openPanelPushPage as 0.
            openPanelPushPage(openPushPage);
            if (pos == 0) {
                showSelectPicture();
            }
        }
    }

    @Override
    public void onPreview(MessageResponse.WscMessage message,int position) {
        //适配视频播放
        if (message.ClassId == 11) {
            Bundle bundle = new Bundle();
            bundle.putString("videoUrl", message.Video);
            bundle.putString("videoName", jjName);
            Launcher.openActivity(ChatActivity.this, VideoPlayActivity.class, bundle);
        } else {
            List<String> addresses = message.imgBigList;
            PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
            bundle.supportDesc = false;
            bundle.supportVoice = false;
            bundle.selectPage = position;  //点了第N张图片
            // Each big image becomes a PhotoBean tagged with its index as a string, so the viewer
            // keeps list order.
            for (int i = 0; i < addresses.size(); i++) {
                bundle.photos.add(new PhotoBean(addresses.get(i), i + ""));
            }
            Bundle extras = new Bundle();
            extras.putParcelable("EXTRA_BUNDLE", bundle);
            Intent intent = new Intent(ChatActivity.this, JLChatPicActivity.class);// 打开大图
            intent.putExtras(extras);
            intent.putExtra("jjid", message.groupId);
            boolean isshow = false;
            // isshow turns on whenever the intro mentions the stage marker, even if no stage name
            // can be extracted.
            if (message.Intro.contains("施工阶段")) {
                isshow = true;
                // Takes the text after "施工阶段：" up to "施工标准：" or the first newline, e.g.
                // "施工阶段：水电\n施工标准：..." gives "水电". The name is read only when the full-width
                // colon follows the marker.
                if (message.Intro.contains("施工阶段：")) {
                    // The -1 limit keeps trailing empty parts, so a marker at the very end of the
                    // intro yields an empty name instead of an index error.
                    String jjParticularsName = message.Intro.split("施工阶段：", -1)[1].split("施工标准：", -1)[0].split("\n", -1)[0];
                    intent.putExtra("jjParticularsName", jjParticularsName);
                }
            }
            intent.putExtra("isshow", isshow);
            // The viewer receives the photo folder id as its step id.
            intent.putExtra("stepid", message.PhotosFolderId);
            startActivity(intent);
        }
    }

    @Override
    public void onLongVideoClick(final MessageResponse.WscMessage message, int position) {
        // The single save item downloads message.Video through SaveVideoUtil, which is handed the
        // handler field for its completion toast.
        new AlertDialog.Builder(ChatActivity.this)
                .setItems(new String[]{"保存"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SaveVideoUtil.downMp4(ChatActivity.this, message.Video, handler);
                    }
                }).show();
    }
}
