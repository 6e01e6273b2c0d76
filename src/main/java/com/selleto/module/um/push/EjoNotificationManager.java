/*
 * Posts local notifications and vibrations for push messages, with sound and shake switches kept
 * in shared preferences under ENABLE_SOUND and ENABLE_SHAKE. getInstance creates one instance and
 * reuses it; showCustomNewMessageNotification checks both switches, builds the notification
 * through buildNotification and hands it to the system NotificationManager. That manager is static
 * and fetched only on the first getInstance call, so notify and cancel need getInstance to have
 * run first.
 */
package com.selleto.module.um.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Vibrator;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.utils.SPUtils;

public class EjoNotificationManager {

    private static NotificationManager mNotificationManager;

    private Context mContext;
    public static EjoNotificationManager mInstance;

    private EjoNotificationManager(Context context) {
        this.mContext = context;

    }

    public static EjoNotificationManager getInstance(Context context) {
        // Later calls ignore their Context argument; the first caller's Context serves every later
        // notification and vibration.
        if (mInstance == null) {
            mInstance = new EjoNotificationManager(context);
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mInstance;
    }

    /**
     * 设置通知
     *
     * @param notificationId
     * @param ti
     * @param msg
     * @param contentIntent
     */
    public final void showCustomNewMessageNotification(int notificationId, String ti, String msg,
                                             PendingIntent contentIntent) {
        boolean isShake = enableShake();
        boolean isSound = enableSound();
        // A notification is posted only when both switches are on; turning either one off
        // suppresses it completely.
        if (!isSound || !isShake) {
            return;
        }
        // Defaults of -1 set every bit, which turns on all system defaults (sound, vibration and
        // lights); the title doubles as the ticker text, and no large icon is passed.
        Notification notification = buildNotification(mContext, UmPushHelper.smallIcon, -1, false, ti, ti,
                msg, null, contentIntent);
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = contentIntent;
        mNotificationManager.notify(notificationId, notification);
        return;
    }

    private Notification buildNotification(Context mContext,
                                           int icon,
                                           int defaults,
                                           boolean onlySound,
                                           CharSequence tickerText,
                                           CharSequence contentTitle,
                                           CharSequence contentText,
                                           Bitmap contentLargerIcon,
                                           PendingIntent contentPI) {
        Notification notification;
        // Both branches use Notification.Builder; only the second also adds FLAG_SHOW_LIGHTS to
        // the defaults.
        if (Build.VERSION.SDK_INT > 11) {
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setLights(0xff00ff00, 300, 1000)//灯光
                    .setSmallIcon(icon)
                    .setTicker(tickerText)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(contentPI);
            // With onlySound set, the defaults are masked down to the vibrate bit, for example -1
            // & DEFAULT_VIBRATE leaves just DEFAULT_VIBRATE (2).
            if (onlySound) {
                builder.setDefaults(defaults & Notification.DEFAULT_VIBRATE);//震动
            } else {
                builder.setDefaults(defaults);
            }
            if (contentLargerIcon != null) {
                builder.setLargeIcon(contentLargerIcon);
            }
            notification = builder.getNotification();
        } else {
            if (onlySound) {
                defaults = defaults & Notification.DEFAULT_VIBRATE;
            }
            notification = new Notification.Builder(mContext)
                    .setLights(0xff00ff00, 300, 1000)
                    .setDefaults(Notification.FLAG_SHOW_LIGHTS | defaults)
                    .setSmallIcon(icon)
                    .setTicker(tickerText)
                    .setContentText(contentText)
                    .setContentIntent(contentPI)
                    .setContentTitle(contentTitle).getNotification();
        }
        return notification;
    }

    /**
     * 震动
     */
    public void shake() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // The first entry is a delay, so this waits 10 ms, vibrates 250 ms, pauses 100 ms and
        // vibrates 250 ms again, about 610 ms in all; a repeat index of -1 plays the pattern once.
        long[] pattern = {10, 250, 100, 250};   // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);
    }

    public void cancel(int notifyId) {
        mNotificationManager.cancel(notifyId);
    }

    public static final String ENABLE_SHAKE = "ENABLE_SHAKE";
    public static final String ENABLE_SOUND = "ENABLE_SOUND";

    public void setShakeEnable(boolean enable) {
        SPUtils.put(BaseAPP.app, ENABLE_SHAKE, enable);
    }

    public void setSoundEnable(boolean enable) {
        SPUtils.put(BaseAPP.app, ENABLE_SOUND, enable);
    }

    /**
     * Both switches read as true when nothing has been stored yet, and the stored value must be a
     * Boolean for the cast to succeed.
     */
    public boolean enableShake() {
        return (boolean) SPUtils.get(BaseAPP.app, ENABLE_SHAKE, true);
    }

    public boolean enableSound() {
        return (boolean) SPUtils.get(BaseAPP.app, ENABLE_SOUND, true);
    }
}
