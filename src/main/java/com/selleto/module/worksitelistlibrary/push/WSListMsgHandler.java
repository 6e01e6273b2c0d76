/*
 * Shows a notification for each incoming push message and then hands the message's "jjid" extra,
 * parsed as an int, to an overridable hook that does nothing here.
 */
package com.selleto.module.worksitelistlibrary.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.um.push.EjoMsgHandler;
import com.selleto.module.um.push.EjoNotificationManager;
import com.umeng.message.entity.UMessage;

public class WSListMsgHandler implements EjoMsgHandler {
    @Override
    public void handleMessage(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Tapping the notification relaunches the app's launch activity; FLAG_UPDATE_CURRENT with
        // the fixed request code 35 makes every message share one PendingIntent, refreshed with
        // the newest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 35, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        EjoNotificationManager
                .getInstance(context)
                .showCustomNewMessageNotification(msg.hashCode(), msg.title, msg.text, pendingIntent);
        String jjid = msg.extra.get("jjid");
        handlerWorksiteId(StringUtils.parseInt(jjid));
    }

    /**
     * Empty hook for subclasses that need to act on the worksite id taken from the message.
     */
    protected void handlerWorksiteId(int worksiteId) {

    }


}
