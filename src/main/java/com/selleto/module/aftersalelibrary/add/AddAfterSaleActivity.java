/*
 * Sends an after-sale request to a chat group as a message and closes the page once that message's
 * send result arrives. The panel's setResult shows a loading dialog, builds a self-sent message
 * tagged with the chosen panel type (or a fixed default tag and type id 4 when none is chosen) and
 * hands it to the chat manager. The page registers on the EventBus in initVariable and unregisters
 * in onDestroy. onSendMsg only reacts to events for its own group.
 */
package com.selleto.module.aftersalelibrary.add;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.communicate.group.chat.WscChatManager;
import com.selleto.communicate.group.panel.PanelTypeResponse;
import com.selleto.communicate.group.panel.SendPanelActivity;
import com.selleto.communicate.push.EventSendMsg;
import com.selleto.lib.common.utils.DateUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddAfterSaleActivity extends SendPanelActivity {

    public static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

    protected int groupId;

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("添加售后");
    }

    @Override
    public void initVariable() {
        super.initVariable();
        EventBus.getDefault().register(this);
        // groupId falls back to 0 when the extra is missing, and events are then matched against
        // group 0.
        groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //消息发送成功则退出该页面
    @Subscribe
    public void onSendMsg(EventSendMsg sendMsg) {
        // Events without a message, or for another group, are ignored, so a send from elsewhere
        // never closes this page.
        if (sendMsg == null || sendMsg.msg == null || sendMsg.msg.groupId != groupId)
            return;

        hindLoadingDialog();
        //失败
        if (sendMsg.msg.sendStatus == 3) {
            // Empty here; subclasses override it to react to a failed send.
            onAddFailed();
        } else {
            // Every sendStatus other than 3 counts as success, so the caller gets RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    protected void onAddFailed() {
    }

    @Override
    public void setResult(String intro, List<String> img, PanelTypeResponse.PanelType type) {
        // This dialog is hidden in onSendMsg when the matching send event comes back.
        showLoadingDialog();
        String Intro = "";
        // Example: with no type, panelTypeId stays 4 and Intro is the default tag; a type with id
        // 2 and name X gives 2 and "[X]".
        int id = 4;

        if (type != null) {
            id = type.id;
            Intro = "[" + type.name + "]";
        } else {
            Intro = "[报修]";
        }

        MessageResponse.WscMessage message = new MessageResponse.WscMessage();
        message.setSelf(true);
        message.sendStatus = 1;
        message.groupId = groupId;
        message.UserId = WscHelper.getUser().userId;
        message.UserNickName = WscHelper.getUser().nickName;
        message.UserImg = WscHelper.getUser().avatar;
        message.RoleName = WscHelper.getUser().roleName;
        message.CreateDate = DateUtils.formatDateAndTime(System.currentTimeMillis());
        message.Intro = Intro;
        // Intro carries the bracketed type tag, Intro1 the user's own text.
        message.Intro1 = intro;
        message.status = 0;
        message.IsOperate = 1;
        message.imgList = img;
        // The same list serves as both the thumbnail and the large-image list.
        message.imgBigList = img;
        message.PhotosFolderId = -1;
        message.panelTypeId = id;

        // The message goes out with sendStatus 1; its outcome returns through the EventSendMsg
        // handled in onSendMsg.
        WscChatManager.getInstance().sendNewMsg(message, 0);
    }
}
