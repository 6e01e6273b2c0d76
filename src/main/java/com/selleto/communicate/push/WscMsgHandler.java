/*
 * Posts a push message as a notification whose tap opens the app's launcher activity. Title and
 * text go through ChatFaceUtil.parseMessage first, and msg.hashCode() serves as the notification
 * id, so distinct messages normally get separate notifications.
 */
package com.selleto.communicate.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selleto.communicate.group.utils.ChatFaceUtil;
import com.selleto.module.um.push.EjoMsgHandler;
import com.selleto.module.um.push.EjoNotificationManager;
import com.umeng.message.entity.UMessage;

public class WscMsgHandler implements EjoMsgHandler {
    @Override
    public void handleMessage(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 35, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        EjoNotificationManager.getInstance(context).showCustomNewMessageNotification(msg.hashCode(),
                ChatFaceUtil.parseMessage(msg.title), ChatFaceUtil.parseMessage(msg.text), pendingIntent);
    }
}
