/*
 * Keeps the logged-in owner in a static cache, backed by a database row and SPUtils preferences.
 * saveUser caches the owner and copies id, duty, image and name into UserHelper.user, so code that
 * reads UserHelper sees the same person. getUser returns the cache, or else reloads the row for
 * the last-login id. Password and account are returned after decoding through CryptoTools.
 */
package com.selleto.module.authentic;

import android.os.Handler;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.module.authentic.login.ui.owner.OwnerResponse;
import com.selleto.module.authentic.login.utils.CryptoTools;

import org.xutils.ex.DbException;

public class OwnerUserHelper {

    public static Handler handler = null;
    /**
     * 是否保持密码
     */
    public static final String SP_SAVE_PWD = "savePwd";
    /**
     * 徐自动登录
     */
    public static final String SP_AUTO_LOGIN = "autoLogin";
    /**
     * 上一次登录的用户ID
     */
    public static final String SP_LAST_LOGIN_USER_ID = "lastLoginUserId";

    private static OwnerResponse.UserInfoBean user;
    public static boolean isLogin = false;

    /**
     * Both static caches are set before the database write, so they hold the new user even when
     * the save fails and false is returned.
     */
    public static boolean saveUser(OwnerResponse.UserInfoBean user, boolean savePwd){
        OwnerUserHelper.user = user;
        UserResponse.UserInfoBean userInfoBean = new UserResponse.UserInfoBean();
        userInfoBean.id = user.id;
        userInfoBean.userDuty = user.UserDuty;
        userInfoBean.userImg = user.UserImg;
        userInfoBean.userName = user.userName;
        UserHelper.user = userInfoBean;
        try {
            DBHelper.db.saveOrUpdate(OwnerUserHelper.user);
            //最后成功登录的ID
            SPUtils.put(BaseAPP.app, SP_LAST_LOGIN_USER_ID, OwnerUserHelper.user.id);
            //记住密码
            SPUtils.put(BaseAPP.app, SP_SAVE_PWD, savePwd);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs a current owner; getUser returning null makes the assignment throw. Only the UserImg
     * column is written.
     */
    public static void updateUserHead(String userImg) {
        OwnerResponse.UserInfoBean owner = getUser();
        owner.UserImg = userImg;
        try {
            DBHelper.db.update(owner, "UserImg");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A user loaded from the database is not stored in the static cache, so each call without a
     * cached owner reads the database again.
     */
    public static OwnerResponse.UserInfoBean getUser() {
       if(user != null){
            return user;
        }
        if(DBHelper.db == null){
            return null;
        }
        // Shares the "lastLoginUserId" key string with UserHelper; the default 0 means no login
        // was recorded.
        int id = (int) SPUtils.get(BaseAPP.app,SP_LAST_LOGIN_USER_ID,0);
        //ID为0表示上次未登录成功
        if(id <= 0){
            return null;
        }

        OwnerResponse.UserInfoBean bean;
        try {
            bean = DBHelper.db.findById(OwnerResponse.UserInfoBean.class, id);
            // A row with an empty RoleName counts as no owner. A missing row makes bean null, and
            // the field access then throws into the catch, which also returns null.
            if(StringUtils.isEmpty(bean.RoleName)){
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bean;
    }

    /**
     * Returns null if decoding fails or there is no user, since the NullPointerException from
     * getUser().pwd is caught too.
     */
    public static String getUserPwd(){
        String password = null;
        try {
            CryptoTools tools = new CryptoTools();
            password = tools.decode(getUser().pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }
    /**
     * Decodes the stored userName; null on failure or with no user.
     */
    public static String getUserAccount(){
        String password = null;

        try {
            CryptoTools tools = new CryptoTools();
            password = tools.decode(getUser().userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }

    /**
     * Uses the same key strings as UserHelper, so both helpers read and write the same flags.
     */
    public static boolean isSavePwd() {
        return (boolean) SPUtils.get(BaseAPP.app, SP_SAVE_PWD, false);
    }

    public static int getLastLoginUserId(){
        return (int) SPUtils.get(BaseAPP.app,SP_LAST_LOGIN_USER_ID,0);
    }
    public static boolean isAutoLogin(){
        return (boolean) SPUtils.get(BaseAPP.app,SP_AUTO_LOGIN,false);
    }
    public static void setAutoLogin(boolean isAutoLogin){
        SPUtils.put(BaseAPP.app,SP_AUTO_LOGIN,isAutoLogin);
    }
}
