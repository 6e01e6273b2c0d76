/*
 * Sets the app's launcher-icon badge count, choosing a mechanism from Build.MANUFACTURER and
 * Build.BRAND. setBadgeCount stores the application context and the raw count in static fields,
 * then calls ShortcutBadger or sends a launcher broadcast; on the manufacturer tested first it
 * sets nothing right away. For that manufacturer the work is left to onPause, which posts a
 * delayed task that builds a notification, sets a message count on it by reflection and posts it
 * only while the app is in the background. onResume later cancels that notification by the shared
 * tag and id. The static NotificationManager is created lazily in getNotification and reused by
 * the cancel calls.
 */
package com.selleto.module.worksitelistlibrary.today_remind.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.selleto.module.worksitelistlibrary.R;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 角标工类
 */
public class BardgUtils {


    /**
     * Application context from the last setBadgeCount call, kept so that onPause, which takes no
     * arguments, can still reach a context; while it is null, onPause does nothing.
     */
    private static Context mContext;
    /**
     * Count as passed to setBadgeCount, before clamping, so onPause posts the raw value: 150 is
     * stored as 150 while the immediate paths get 99.
     */
    private static int num;

    /**
     * 设备角标数字
     *
     * @param context
     * @param count
     * @param icon
     */
    public static void setBadgeCount(final Context context, int count, int icon) {
        // Storing the application context keeps any activity that was passed in out of the static
        // field.
        mContext = context.getApplicationContext();
        num = count;
        // Clamps to the range 0..99: -5 becomes 0, 150 becomes 99 and 42 stays 42.
        count = Math.max(0, Math.min(count, 99));


        // Branches are tested in order and the first match wins; in this branch no badge is set
        // here, because onPause applies the stored count later.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            //小米手机角标在onPause中处理
        } else if (Build.MANUFACTURER.equalsIgnoreCase("sony")) {
            //索尼手机角标
            ShortcutBadger.applyCount(context, count);
        } else if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            //samsung手机角标
            ShortcutBadger.applyCount(context, count);
        } else if (Build.MANUFACTURER.toLowerCase().contains("lg")) {
            //LG手机角标
            ShortcutBadger.applyCount(context, count);
        } else if (Build.MANUFACTURER.toLowerCase().contains("htc")) {
            //HTC手机角标
            ShortcutBadger.applyCount(context, count);
        } else if (Build.MANUFACTURER.toLowerCase().contains("nova")) {
            //NOVA手机不设置角标
        } else if (Build.MANUFACTURER.toLowerCase().contains("OPPO")) {
            //OPPO手机角标
            ShortcutBadger.applyCount(context, count);
        } else if (Build.MANUFACTURER.toLowerCase().contains("vivo")) {
            // This branch sends its own launcher broadcast instead of going through
            // ShortcutBadger.
            setBadgeOfVIVO(context, count);
        } else if (Build.MANUFACTURER.toLowerCase().contains("HUAWEI") || Build.BRAND.equals("Huawei") || Build.BRAND.equals("HONOR") ) {
            ShortcutBadger.applyCount(context, count);
        } else {
            // Any manufacturer not matched above falls back to ShortcutBadger.
            ShortcutBadger.applyCount(context, count);
        }

    }


    /**
     * 处理小米手机的角标
     *
     * @param context
     * @param count
     * @param icon
     */
    private static void setBadgeOfMIUI(Context context, int count, int icon) {
        // Builds a plain notification, reflects into its extraNotification field to call
        // setMessageCount, and posts it with id 1 even when the reflection throws, since the catch
        // only logs.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(context)
                .setContentTitle("title")
                .setContentText("text")
                .build();
        try {
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Method method = miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(miuiNotification, count);//设置通知栏消息数
        } catch (Exception e) {
            e.printStackTrace();
        }
        notificationManager.notify(1, notification);
    }



    private static void setBadgeOfVIVO(Context context, int count){
        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", context.getPackageName());
        // The badge target is the class name of this app's own launch activity, taken from the
        // component of its launch intent.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String className = launchIntent.getComponent().getClassName();
        intent.putExtra("className", className); // mainactivity全路径名
        intent.putExtra("notificationNum", count); //要显示的数字
        context.sendBroadcast(intent);
    }

    /**
     *
     * 在onResume和OnPause中添加setBadgeCount相应方法使用即可~
     *
     */
    public static void onResume(){
        // Only the manufacturer that badges through a notification in onPause needs any cleanup
        // here.
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            return;
        }

        // new Handler() binds to the calling thread's Looper, so onResume must run on a thread
        // that has one, such as the main thread; 100 ms later it removes the badge notification
        // and ignores any exception from the cancel.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    notificationManager.cancel(TAG, NOTIFY_ID);
                } catch (Exception localException) {
                }
            }
        }, 100L);

    }
    public static void onPause(){
        // Skipped until setBadgeCount has stored a context at least once.
        if(mContext!=null&&Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
            badgeXiaomi(mContext, num);
        }

    }
    /**
     * Created lazily in getNotification and shared by bnotify and the cancel in onResume.
     */
    private static NotificationManager notificationManager;
    /**
     * The TAG and NOTIFY_ID pair identifies the single badge notification, so posting again
     * replaces it and cancelling removes it.
     */
    private static final int NOTIFY_ID = 10;
    private static final String TAG="BadgerUtil";
    private static void badgeXiaomi(final Context context, final int badgeCount) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Notification notification = getNotification(context, badgeCount);
                    // Reads the extraNotification field and calls its setMessageCount(int); if
                    // either is missing, the exception sends control to the broadcast fallback
                    // below.
                    Object missedNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                    Method method = missedNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                    method.invoke(missedNotification, badgeCount);
                    // The notification is posted only while the app is not in the foreground;
                    // otherwise the count is set on a notification that is never shown.
                    if(!isAppOnForeground(context)){
                        bnotify(notification, badgeCount);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Fallback broadcast naming the component as package + "/MainActivity"; a
                    // count of 3 is sent as "3" and a count of 0 as an empty string.
                    Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                    localIntent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/" + "MainActivity");
                    localIntent.putExtra("android.intent.extra.update_application_message_text", String.valueOf(badgeCount == 0 ? "" : (Object) badgeCount));
                    context.sendBroadcast(localIntent);
                }
            }
        }, 100L);
    }
    private static void bnotify(Notification notification, int badgeCount) {
        // Cancelling before posting refreshes the notification; a count of 0 or less leaves it
        // cancelled, which clears the badge.
        notificationManager.cancel(TAG, NOTIFY_ID);
        if (badgeCount > 0)
            notificationManager.notify(TAG, NOTIFY_ID, notification);
    }

   /**
    * Posts notification id 1 with the given small icon; on an exception it sends the same
    * message-update broadcast as badgeXiaomi, but with the component suffix "/.MainActivity".
    */
   private static void setXiaoMiBadge(Context context, int count, int icon){
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification.Builder(context)
                    .setContentTitle("title")
                    .setContentText("text")
                    .setSmallIcon(icon)
                    .build();
            notificationManager.notify(1, notification);
        }catch (Exception localException)
        {

                localException.printStackTrace();
                Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
                localIntent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/" + ".MainActivity");
                localIntent.putExtra("android.intent.extra.update_application_message_text", String.valueOf(count == 0 ? "" : (Object) count));
                context.sendBroadcast(localIntent);
        }
    }


    private static Notification getNotification(final Context context, final int badgeCount) {
        // The "badge" channel is created once, together with the manager, on API 26 and above,
        // where a notification is shown only on an existing channel.
        if(notificationManager==null){
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel("badge", "badge", NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(true);
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            }
        }
        // setNumber carries the badge count and setAutoCancel removes the notification when it is
        // tapped.
        return new NotificationCompat.Builder(context, "badge")
                .setContentTitle("通知")
                .setContentText("今日提醒")
                .setSmallIcon(R.drawable.ic_launcher)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
                .setNumber(badgeCount)
                .setAutoCancel(true)
                .build();
    }


    /**
     * 设置HTC的角标
     *
     * @param context
     * @param count
     */
    private static void badgeHtc(Context context, int count) {
        try {
            // The broadcast carries the count, this package's name and the class name of its
            // launcher activity.
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", getLauncherClassName(context));
            context.sendBroadcast(intent);
        } catch (Exception localException) {
        }
    }


    private static String launcherClassName;

    /**
     * 获取Activity
     *
     * @param context
     * @return
     */
    private static String getLauncherClassName(Context context) {
        // The cached name is reused; while it is null or empty, the lookup runs again on each
        // call.
        if (!TextUtils.isEmpty(launcherClassName)) {
            return launcherClassName;
        }

        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        PackageManager packageManager = context.getPackageManager();
        // Lists every launcher activity on the device and keeps the first whose package matches
        // this app's, ignoring case; if none matches, the result stays null.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        Iterator<ResolveInfo> iterator = resolveInfos.iterator();
        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();
            String packageName1 = resolveInfo.activityInfo.applicationInfo.packageName;
            if (context != null && context.getPackageName().equalsIgnoreCase(packageName1)) {
                launcherClassName = resolveInfo.activityInfo.name;
                break;
            }
        }
        return launcherClassName;
    }
    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        // A null process list is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        // True only when a process named exactly like the package has IMPORTANCE_FOREGROUND; any
        // other importance gives false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
