/*
 * Reads the cached remind list for one dateTime off the main thread through
 * TodayRemindResponseDBHelper. It then posts the list on the default EventBus inside a
 * TodayRemindResponseEvent, so results reach subscribers rather than the code that started the
 * task.
 */
package com.selleto.customer.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.selleto.customer.mvp.TodayRemindResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 从本地获取数据
 */

public class TodayRemindResponseLocalCache extends AsyncTask<Void, Void, List<TodayRemindResponse.DataBean.RemindBean>> {

    private Context context;
    private String dateTime;

    public TodayRemindResponseLocalCache(Context context, String dateTime) {
        this.context = context;
        this.dateTime = dateTime;
    }

    @Override
    protected List<TodayRemindResponse.DataBean.RemindBean> doInBackground(Void... params) {
        return TodayRemindResponseDBHelper.getTodayRemindResultBean(context,dateTime);
    }

    @Override
    protected void onPostExecute(List<TodayRemindResponse.DataBean.RemindBean> todayRemindResponse) {
        super.onPostExecute(todayRemindResponse);
        // A cancelled task posts nothing. Otherwise the posted list may be empty but is not null.
        if (!isCancelled())
            EventBus.getDefault().post(new TodayRemindResponseEvent(todayRemindResponse));
    }
}
