/*
 * Caches a TodayRemindResponse as Gson JSON in shared preferences and reads it back as one flat
 * list of remind beans. The key joins the current user's id, the given dateTime string and the
 * suffix "Response_key". For example, id 12 and dateTime "x" give "12xResponse_key". saveToDB and
 * getTodayRemindResultBean only meet on the same entry when both get the same dateTime string and
 * the same user is logged in.
 */
package com.selleto.customer.cache;

import android.content.Context;

import com.selleto.customer.mvp.TodayRemindResponse;
import com.selleto.lib.common.db.SharedPreferencesHelp;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.worksitelistlibrary.today_remind.db.TodayRemindDBHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TodayRemindResponseDBHelper {
    private static Gson mGson = new Gson();
    /**
     * The tag is taken from TodayRemindDBHelper's simple name, not this class's, so these log
     * lines appear under that name.
     */
    private static String TAG = TodayRemindDBHelper.class.getSimpleName();

    public static void saveToDB(Context context, TodayRemindResponse todayRemindResultInfo, String dateTime) {
        int id = UserHelper.getUser().id;
        // A null response writes nothing, so any value stored earlier under the same key stays.
        if (todayRemindResultInfo == null)
            return;

        String json = mGson.toJson(todayRemindResultInfo);
        SharedPreferencesHelp.getInstance(context).setValue(id + dateTime + "Response_key", json);
    }

    public static List<TodayRemindResponse.DataBean.RemindBean> getTodayRemindResultBean(Context context, String dateTime) {
        int id = UserHelper.getUser().id;
        List<TodayRemindResponse.DataBean.RemindBean> remindBeans = new ArrayList<>();
        String value = SharedPreferencesHelp.getInstance(context).getValue(id + dateTime + "Response_key", "");
        CL.e(TAG,id + dateTime + "_key本地缓存的提醒数据====" + value);
        // A missing or empty entry skips parsing and returns the empty list, so callers never get
        // null.
        if (!StringUtils.isEmpty(value)){
            TodayRemindResponse todayRemindResultInfo = mGson.fromJson(value, TodayRemindResponse.class);
            if (todayRemindResultInfo != null && todayRemindResultInfo.getData() != null) {
                // Remind entries are added first and remindProject entries after them; either list
                // being null is skipped rather than failing.
                if (todayRemindResultInfo.getData().getRemind() != null) remindBeans.addAll(todayRemindResultInfo.getData().getRemind());
                if (todayRemindResultInfo.getData().getRemindProject() != null) remindBeans.addAll(todayRemindResultInfo.getData().getRemindProject());
            }
        }
        return remindBeans;
    }

}
