/*
 * Keeps the logged-in user in a static cache with two backing stores: the "distrbution"
 * preferences file, used only once the static context is set, and a database row plus SPUtils
 * preferences. saveUser writes both, and getUser tries the cache, then the preferences file, then
 * the database row for the last-login id. initUserHelper is an instance method, so a UserHelper
 * must be created to set the context; until then the preferences file is skipped.
 */
package com.selleto.module.authentic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.module.authentic.login.utils.CryptoTools;

public class UserHelper {

    public static boolean isLogin;

    public static UserResponse.UserInfoBean user;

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
    /**
     * 图片上传地址
     */
    public static final String SP_IMGUPURL = "imgupUrl";

    public static Context context ;

    /**
     * A null argument is ignored and leaves any earlier context in place.
     */
    public void initUserHelper(Context appContext){
        if (appContext!=null){
            context = appContext;
        }
    }

    /**
     * The user is kept in memory first. The keys getUser reads back are written to "distrbution".
     */
    public static boolean saveUser(UserResponse.UserInfoBean userBean, boolean savePwd) {
        // The cache is set before any write, so a failed save still leaves this user cached while
        // returning false.
        UserHelper.user = userBean;
        try {
            if (context!=null){
                SharedPreferences distrbution = context.getSharedPreferences("distrbution", Context.MODE_PRIVATE);
                Log.e("YKTest00","储存用户信息时imgurl==="+user.imgupUrl);
                // commit writes synchronously; user.pwd is stored under "passWord" as it is held
                // in the bean.
                distrbution.edit().putString("userName", user.userName).putInt("id",user.id)
                .putString("passWord", user.pwd).putString("ZUname", user.ZUname).putString("UserTel",user.userTel)
                .putString("imgupUrl", user.imgupUrl).putInt("IsOpenCrm", user.IsOpenCrm).putInt("zUId", user.zUId)
                        .commit();
            }
            // If this fails, the preferences file has already been committed, so getUser can still
            // rebuild the user from it.
            DBHelper.db.saveOrUpdate(UserHelper.user);
            //最后成功登录的ID
            SPUtils.put(BaseAPP.app, SP_LAST_LOGIN_USER_ID, UserHelper.user.id);
            //记住密码
            SPUtils.put(BaseAPP.app, SP_SAVE_PWD, savePwd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("YKTest0","储存用户信息时出现错误===="+e);
            return false;
        }
    }

    public static UserResponse.UserInfoBean getUser() {
        if (user != null) {
            return user;
        }
        // With a context, a user is built from the preferences and cached when one was saved
        // there. Otherwise the database path below runs.
        SharedPreferences distrbution = context != null
                ? context.getSharedPreferences("distrbution", Context.MODE_PRIVATE) : null;
        // The "id" key marks a saved user. Fields not written by saveUser, such as userDuty and
        // userImg, stay at their defaults. The rebuilt user is cached, so later calls return it
        // directly.
        if (distrbution != null && distrbution.contains("id")){
            user=new UserResponse.UserInfoBean();
            user.userName=distrbution.getString("userName","");
            user.id=distrbution.getInt("id",0);
            user.pwd=distrbution.getString("passWord","");
            user.imgupUrl = distrbution.getString("imgupUrl","");
            user.ZUname = distrbution.getString("ZUname","");
            user.zUId = distrbution.getInt("zUId",0);
            user.IsOpenCrm = distrbution.getInt("IsOpenCrm",0);
            user.userTel = distrbution.getString("UserTel","");
            return user;
        }
        if (DBHelper.db == null) {
            return null;
        }
        // Same "lastLoginUserId" key string that OwnerUserHelper writes, so an owner login also
        // sets the id read here.
        int id = (int) SPUtils.get(BaseAPP.app, SP_LAST_LOGIN_USER_ID, 0);
        //ID为0表示上次未登录成功
        if (id <= 0) {
            return null;
        }

        UserResponse.UserInfoBean bean;
        try {
            bean = DBHelper.db.findById(UserResponse.UserInfoBean.class, id);
            // A row with zUId 0 counts as no user; a missing row throws on bean.zUId and the catch
            // returns null.
            if (bean.zUId == 0) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bean;
    }

    public static String getUserPwd() {
        String password = null;
        try {
            CryptoTools tools = new CryptoTools();
            // Returns null if decoding fails or there is no user, since the NullPointerException
            // is caught.
            password = tools.decode(getUser().pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }

    public static boolean isSavePwd() {
        return (boolean) SPUtils.get(BaseAPP.app, SP_SAVE_PWD, false);
    }

    public static int getLastLoginUserId() {
        return (int) SPUtils.get(BaseAPP.app, SP_LAST_LOGIN_USER_ID, 0);
    }

    public static boolean isAutoLogin() {
        return (boolean) SPUtils.get(BaseAPP.app, SP_AUTO_LOGIN, false);
    }

    public static void setAutoLogin(boolean isAutoLogin) {
        SPUtils.put(BaseAPP.app, SP_AUTO_LOGIN, isAutoLogin);
    }

    /**
     * Needs a current user, since a null from getUser makes the next line throw. Clears pwd, then
     * saves with the save-password flag set to true, rewriting the preferences file, the database
     * row and the cache.
     */
    public static void resetPwd() {
        UserResponse.UserInfoBean bean = getUser();
        bean.pwd = "";
        saveUser(bean,true);
    }
}
