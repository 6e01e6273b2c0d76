/*
 * Provides helpers for starting screens: the app's own activities, with or without a result, plus
 * the dialer, the SMS composer and the app's system settings page. The openActivity overloads call
 * startActivity directly, while the external screens go through start, which turns a missing
 * handler app into a toast.
 */
package com.selleto.lib.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 描述：界面跳转
 */
public class Launcher {

    private Launcher() {
    }

    public static void openActivity(Context context, Class<?> clazz) {
        openActivity(context, clazz, null);
    }

    /**
     * @param bundle 放进Intent的参数，可为null
     */
    public static void openActivity(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            // A non-Activity context has no task to start into, so NEW_TASK is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开界面并等待结果，结果回到context这个Activity的onActivityResult
     */
    public static void openActivity(Context context, Class<?> clazz, Bundle bundle, int requestCode) {
        if (!(context instanceof Activity)) {
            // Without an Activity there is no caller to receive onActivityResult, so the screen is
            // opened normally and requestCode is ignored.
            openActivity(context, clazz, bundle);
            return;
        }
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开拨号界面
     */
    public static void openDial(Context context, String tel) {
        if (StringUtils.isEmpty(tel)) {
            ToastUtil.showMessage(context, "没有电话号码");
            return;
        }
        // ACTION_DIAL only fills in the number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
        start(context, intent);
    }

    /**
     * 打开短信编辑界面
     */
    public static void writeMsg(Context context, String tel, String body) {
        if (StringUtils.isEmpty(tel)) {
            ToastUtil.showMessage(context, "没有电话号码");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel.trim()));
        // A null body becomes an empty message text.
        intent.putExtra("sms_body", body == null ? "" : body);
        start(context, intent);
    }

    /**
     * 打开本应用的系统设置页，让用户去开权限
     */
    public static void gotoPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<name>" Uri, which selects this app's details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        start(activity, intent);
    }

    /**
     * Handles only ActivityNotFoundException; unlike openActivity, it shows a toast when no app
     * can handle the intent.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessage(context, "没有可以打开的应用");
        }
    }
}
