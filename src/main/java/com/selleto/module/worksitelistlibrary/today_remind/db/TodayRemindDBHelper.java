/*
 * Caches today-remind data in two stores. Whole response beans are serialized to JSON with Gson
 * and kept in SharedPreferences under keys built from the logged-in user's id and a caller-given
 * type. The per-category lookups instead query TodayRemindBaseItem rows in the xUtils database by
 * date, user id and a Key column. Each save method pairs with a get method that uses the same key
 * suffix, so a read finds data only after the matching save ran for the same user and type. The
 * query methods catch DbException, log it and return whatever list they hold at that point.
 */
package com.selleto.module.worksitelistlibrary.today_remind.db;

import android.content.Context;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.db.SharedPreferencesHelp;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindResultBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.GetRemindListBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.ReasonBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.RemindListBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class TodayRemindDBHelper {
    /**
     * One shared Gson instance serves every save and load, so both directions use the same default
     * field mapping.
     */
    private static Gson mGson = new Gson();
    private static String TAG = "TodayRemindDBHelper";
    /**
     * Stores the whole bean as JSON under userId + type + "_key", e.g. user 12 with type "log"
     * writes key "12log_key". A null bean or null datas leaves any earlier value untouched. The
     * user id is read before those checks, so a logged-in user is needed even when nothing is
     * saved.
     */
    public static void saveToRemindListDB(Context context, RemindListBean mListBean, String type) {
        int userId = UserHelper.getUser().id;
        if (mListBean == null) {
            return;
        }
        if ( mListBean.datas== null) {
            return;
        }
        String json = mGson.toJson(mListBean);
        SharedPreferencesHelp.getInstance(context).setValue(userId + type + "_key", json);
    }

    /**
     * 通过userId来获取数据
     *
     * @param context 上下文
     */
    public static List<TodayRemindBaseItem> getRemindListBean(Context context, String type) {
        int userId = UserHelper.getUser().id;
        List<TodayRemindBaseItem> itemList = new ArrayList<>();
        // An empty-string default means nothing was saved for this user and type, and the method
        // then returns an empty list rather than null.
        String json = SharedPreferencesHelp.getInstance(context).getValue(userId + type + "_key", "");
        CL.e(TAG, userId + type + "_key本地缓存的提醒数据====" + json);
        if (!StringUtils.isEmpty(json)) {
            RemindListBean o = mGson.fromJson(json, RemindListBean.class);
            // Gson builds new objects on each read, so changing the returned items does not alter
            // the cached JSON until it is saved again.
            itemList.addAll(o.datas);
        }
        return itemList;
    }

    /***
     * 1、保存可做的提醒数据
     * @param context 上下文
     * @param mListBean resultBean
     */
    public static void saveToRemindNotConfirmListDB(Context context, GetRemindListBean mListBean, String type) {
        int userId = UserHelper.getUser().id;
        if (mListBean == null) {
            return;
        }
        if ( mListBean.datas== null) {
            return;
        }
        String json = mGson.toJson(mListBean);

        // The "_notCom" suffix makes this a separate key from saveToRemindListDB's "_key", so the
        // two lists for one type do not overwrite each other.
        SharedPreferencesHelp.getInstance(context).setValue(userId + type + "_notCom", json);
    }

    /**
     * 2、通过userId来获取数据
     *
     * @param context 上下文
     */
    public static List<GetRemindListBean.DatasBean> getRemindNotConfirmListBean(Context context, String type) {
        int userId = UserHelper.getUser().id;
        // A fresh list is built on each call, so callers can modify it without touching other
        // callers' results.
        List<GetRemindListBean.DatasBean> itemList = new ArrayList<>();
        String json = SharedPreferencesHelp.getInstance(context).getValue(userId + type + "_notCom", "");
        CL.e(TAG, userId + type + "_key本地缓存的提醒数据====" + json);
        if (!StringUtils.isEmpty(json)) {
            GetRemindListBean o = mGson.fromJson(json, GetRemindListBean.class);
            itemList.addAll(o.datas);
        }
        return itemList;
    }

    public static void saveToDB(Context context, TodayRemindResultBean mTodayRemindResultBean, String type, int isTomorrow) {
        int userId = UserHelper.getUser().id;
        if (mTodayRemindResultBean == null) {
            return;
        }
        if (mTodayRemindResultBean.datas == null) {
            return;
        }
        String json = mGson.toJson(mTodayRemindResultBean);
        // isTomorrow is appended as a number. For user 12 and type "log", isTomorrow 0 gives
        // "12log0_key" and 1 gives "12log1_key", which keeps today's and tomorrow's data apart.
        SharedPreferencesHelp.getInstance(context).setValue(userId + type + isTomorrow + "_key", json);
    }

    /**
     * 通过userId来获取数据
     *
     * @param context 上下文
     */
    public static List<TodayRemindBaseItem> getTodayRemindResultBean(Context context, String type, int isTomorrow) {
        int userId = UserHelper.getUser().id;
        List<TodayRemindBaseItem> itemList = new ArrayList<>();
        String json = SharedPreferencesHelp.getInstance(context).getValue(userId + type + isTomorrow + "_key", "");
        CL.e(TAG, userId + type + "_key本地缓存的提醒数据====" + json);
        if (!StringUtils.isEmpty(json)) {
            TodayRemindResultBean o = mGson.fromJson(json, TodayRemindResultBean.class);
            // The items come from datas.getItemList, so the result is whatever that method builds
            // from the stored datas rather than a list field read directly.
            itemList.addAll(o.datas.getItemList(o.datas));
        }
        return itemList;
    }
    /**
     * Reads database rows, not SharedPreferences. It returns all TodayRemindBaseItem rows for the
     * given dateTime and loginUserID whose Key is "LogRemind", the same filter LogRemind applies.
     */
    public static List<TodayRemindBaseItem> HeadRemind(String datetime,int userId){
        List<TodayRemindBaseItem> list_introduce = new ArrayList<>();
        try {
            // If the query throws, the empty list created above is returned instead.
            list_introduce = DBHelper.db.selector(TodayRemindBaseItem.class)
                    .where("dateTime","=",datetime)
                    .and("loginUserID","=",userId)
                    .and("Key","=","LogRemind")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
            CL.e(TAG,"查找头像list的异常=="+e);
        }
        return list_introduce;
    }
    /**
     * datetime must match the stored dateTime text exactly, because each filter here is an
     * equality test.
     */
    public static List<TodayRemindBaseItem> LogRemind(String datetime,int userId){
        List<TodayRemindBaseItem> list_introduce = new ArrayList<>();
        try {
            list_introduce = DBHelper.db.selector(TodayRemindBaseItem.class)
                    .where("dateTime","=",datetime)
                    .and("loginUserID","=",userId)
                    .and("Key","=","LogRemind")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
            CL.e(TAG,"查找LogLists的异常==="+e);
        }
        return list_introduce;
    }
    /**
     * Loads "Remind" rows and then, for each one, attaches a saved ReasonBean matched by user,
     * folder id and date.
     */
    public static List<TodayRemindBaseItem> remind(String datetime,int userId){
        List<TodayRemindBaseItem> list_introduce = new ArrayList<>();
        try {
            list_introduce = DBHelper.db.selector(TodayRemindBaseItem.class)
                    .where("dateTime","=",datetime)
                    .and("loginUserID","=",userId)
                    .and("Key","=","Remind")
                    .findAll();
            CL.e(TAG,"从数据库中找到的remind==="+list_introduce);
            // A null or empty result skips the loop and is returned as it is.
            if (list_introduce != null && list_introduce.size() > 0) {

                for (int i = 0; i < list_introduce.size(); i++) {
                    TodayRemindBaseItem item = list_introduce.get(i);
                    // Copies the persisted photosName1 and photosFolderId1 into the fields the
                    // rest of the code reads. This copy must run before the ReasonBean query,
                    // because that query filters on photosFolderId.
                    item.photosName = item.photosName1;
                    item.photosFolderId = item.photosFolderId1;

                    // findFirst takes a single matching reason, and when nothing matches, the
                    // item's reason is left as it was.
                    ReasonBean reasonBean = DBHelper.db.selector(ReasonBean.class)
                            .where("userId", "=", userId)
                            .and("photosFolderId","=",item.photosFolderId)
                            .and("dateTime","=",datetime)
                            .findFirst();
                    if (reasonBean != null) {
                        item.reason = reasonBean;
                    }
                }
            }
        } catch (DbException e) {
            // An exception inside the loop still returns the list, with reasons attached only to
            // the items handled before the failure.
            e.printStackTrace();
            CL.e(TAG,"查找LogLists的异常==="+e);
        }
        return list_introduce;
    }
    public static List<TodayRemindBaseItem> ProblemRemind(String datetime,int userId){
        List<TodayRemindBaseItem> list_introduce = new ArrayList<>();
        try {
            // Uses the same date and user filter as the other lookups, with the fixed Key
            // "ProblemRemind".
            list_introduce = DBHelper.db.selector(TodayRemindBaseItem.class)
                    .where("dateTime","=",datetime)
                    .and("loginUserID","=",userId)
                    .and("Key","=","ProblemRemind")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
            CL.e(TAG,"查找LogLists的异常==="+e);
        }
        return list_introduce;
    }
    /**
     * Key values are fixed strings that must equal what was stored, here "MaterialRemind".
     */
    public static List<TodayRemindBaseItem> MaterialRemind(String datetime, int userId){
        List<TodayRemindBaseItem> list_introduce = new ArrayList<>();
        try {
            list_introduce = DBHelper.db.selector(TodayRemindBaseItem.class)
                    .where("dateTime","=",datetime)
                    .and("loginUserID","=",userId)
                    .and("Key","=","MaterialRemind")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
            CL.e(TAG,"查找MaterialRemindLists的异常==="+e);
        }
        return list_introduce;
    }
    /**
     * Filters on Key "SendAnnouncement", which has no Remind suffix, unlike the method's name.
     */
    public static List<TodayRemindBaseItem> SendAnnouncementRemind(String datetime, int userId){
        List<TodayRemindBaseItem> list_introduce = new ArrayList<>();
        try {
            list_introduce = DBHelper.db.selector(TodayRemindBaseItem.class)
                    .where("dateTime","=",datetime)
                    .and("loginUserID","=",userId)
                    .and("Key","=","SendAnnouncement")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
            CL.e(TAG,"查找SendAnnouncementRemindLists的异常==="+e);
        }
        return list_introduce;
    }
    /**
     * Filters on Key "ConfirmAnnouncement", which likewise drops the Remind suffix used in the
     * method's name.
     */
    public static List<TodayRemindBaseItem> ConfirmAnnouncementRemind(String datetime, int userId){
        List<TodayRemindBaseItem> list_introduce = new ArrayList<>();
        try {
            list_introduce = DBHelper.db.selector(TodayRemindBaseItem.class)
                    .where("dateTime","=",datetime)
                    .and("loginUserID","=",userId)
                    .and("Key","=","ConfirmAnnouncement")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
            CL.e(TAG,"查找ConfirmAnnouncementRemindLists的异常==="+e);
        }
        return list_introduce;
    }

}
