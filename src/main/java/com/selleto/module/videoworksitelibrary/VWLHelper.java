/*
 * Holds static module-wide state: the application, the activity classes the app registers for
 * shooting, craft steps and chat, and a photo upload controller. init should run first, so that
 * the app reference and the controller exist before anything else uses them. getUser builds a
 * fresh User snapshot from the current login on each call.
 */
package com.selleto.module.videoworksitelibrary;

import android.app.Activity;
import android.app.Application;

import com.selleto.lib.uploadservice.model.PhotoUploadController;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;

/**
 * 工地拍摄模块的入口：保存拍摄页、工艺步骤页、聊天页的具体类（由APP设置），图片上传队列，
 * 以及本模块使用的当前登录用户。
 */
public class VWLHelper {

    private static Application app;

    /**
     * These stay null until the app calls the matching setter, so the getters return null before
     * registration.
     */
    private static Class<? extends Activity> shootPage;
    private static Class<? extends Activity> craftStepPage;
    private static Class<? extends Activity> chatActivity;

    private static PhotoUploadController mPhotoController;

    /**
     * 本模块使用的用户信息（由登录用户转换而来）
     */
    public static class User {
        public int id;
        /**
         * 角色（职务）id，对应 Role 的 code
         */
        public int roleId;
        public String roleName;
        public String nickName;
        /**
         * 公司名称
         */
        public String ZUname;
        /**
         * 公司id
         */
        public int zUid;
        /**
         * 第三方交流 用户id
         */
        public int jlUserId;
    }

    /**
     * 在Application中调用
     */
    public static void init(Application application) {
        app = application;
        // Created eagerly here; otherwise getmPhotoController creates it on first use from the
        // stored app.
        mPhotoController = new PhotoUploadController(application);
    }

    /**
     * 当前登录用户，未登录时为null
     */
    public static User getUser() {
        // Builds a new object on every call, so changing the returned User does not change the
        // login data it was read from.
        UserResponse.UserInfoBean info = UserHelper.getUser();
        if (info == null) {
            return null;
        }
        User user = new User();
        user.id = info.id;
        // userDuty maps to roleId and trueName maps to nickName; the other fields keep their
        // names.
        user.roleId = info.userDuty;
        user.roleName = info.roleName;
        user.nickName = info.trueName;
        user.ZUname = info.ZUname;
        user.zUid = info.zUId;
        user.jlUserId = info.jlUserId;
        return user;
    }

    public static PhotoUploadController getmPhotoController() {
        // If init was never called, app is still null and the controller is built with a null
        // Application.
        if (mPhotoController == null) {
            mPhotoController = new PhotoUploadController(app);
        }
        return mPhotoController;
    }

    public static Class<? extends Activity> getShootPage() {
        return shootPage;
    }

    public static void setShootPage(Class<? extends Activity> shootPage) {
        VWLHelper.shootPage = shootPage;
    }

    public static Class<? extends Activity> getCraftStepPage() {
        return craftStepPage;
    }

    public static void setCraftStepPage(Class<? extends Activity> craftStepPage) {
        VWLHelper.craftStepPage = craftStepPage;
    }

    public static void setChatActivity(Class<? extends Activity> chatActivity) {
        VWLHelper.chatActivity = chatActivity;
    }
}
