/*
 * Receives each Umeng push payload, parses the JSON "body" extra into a UMessage, records it with
 * UTrack, then routes it by builder_id to the matching static handler on UmPushHelper. Builder ids
 * with no branch get a system notification that opens the app's launch activity.
 */
package com.selleto.module.um.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selleto.lib.common.utils.ALog;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class EjoMessageService extends UmengMessageService {

    public EjoMessageService() {
    }

    @Override
    public void onMessage(final Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        ALog.d(message);
        UMessage msg;
        // A body that is not valid JSON ends processing here, so nothing is tracked, dispatched or
        // shown.
        try {
            msg = new UMessage(new JSONObject(message));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
        UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
        // A routed message is dropped when its handler is still null, for example builder_id 1
        // arriving before setWscMsgHandler has run.
        if (msg.builder_id == UmPushHelper.PUSH_TYPE_WSC) {
            if (UmPushHelper.wscMsgHandler != null)
                UmPushHelper.wscMsgHandler.handleMessage(getApplicationContext(), msg);
        } else if (msg.builder_id == UmPushHelper.PUSH_TYPE_CREATE_WORK_SITE) {
            if (UmPushHelper.wsListMsgHandler != null)
                UmPushHelper.wsListMsgHandler.handleMessage(getApplicationContext(), msg);
        } else if (msg.builder_id == UmPushHelper.PUSH_TYPE_CRM || msg.builder_id == UmPushHelper.PUSH_TYPE_NORMAL) {
            if (UmPushHelper.crmMsgHandler != null)
                UmPushHelper.crmMsgHandler.handleMessage(getApplicationContext(), msg);
        } else if (msg.builder_id == UmPushHelper.PUSH_TYPE_CHAT) {
            if (UmPushHelper.chatHandler != null)
                UmPushHelper.chatHandler.handleMessage(getApplicationContext(), msg);
        }else if(msg.builder_id == UmPushHelper.PUSH_TYPE_CUSTOMER_CHAT){
            if (UmPushHelper.customerChatHandler != null)
                UmPushHelper.customerChatHandler.handleMessage(getApplicationContext(), msg);
        } else {
            //默认的应用前台显示
            Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            PendingIntent pintent = PendingIntent.getActivity(context, 35, intent1,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The message's hashCode is the notification id, so separate messages normally get
            // separate notifications instead of replacing one another.
            EjoNotificationManager.getInstance(context).showCustomNewMessageNotification(msg.hashCode(),
                    msg.title, msg.text, pintent);
        }
    }
}
