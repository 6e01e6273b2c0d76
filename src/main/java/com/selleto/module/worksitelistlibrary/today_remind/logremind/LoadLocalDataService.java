/*
 * Loads today's remind items for one date string and id from the local database on a background
 * thread. It then posts them on the default EventBus as a TodayRemindEvent, so subscribers get the
 * list instead of a return value. As with any AsyncTask, each instance can be executed only once.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind;

import android.content.Context;
import android.os.AsyncTask;

import com.selleto.module.worksitelistlibrary.today_remind.db.TodayRemindDBHelper;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.event.TodayRemindEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoadLocalDataService extends AsyncTask<Void, Void, List<TodayRemindBaseItem>> {
    private int jjId;
    private String dateTime;
    private Context context;

    public LoadLocalDataService(Context context, String datetiem, int jjId) {
        this.context = context;
        this.dateTime = datetiem;
        this.jjId = jjId;
    }

    @Override
    protected List<TodayRemindBaseItem> doInBackground(Void... params) {
        // Runs off the main thread; dateTime and jjId go to the helper unchanged.
        List<TodayRemindBaseItem> localTodayRemindResultBean = TodayRemindDBHelper.getTodayRemindResultBean(context, dateTime, jjId);
        //获取本地数据和筛选
        return localTodayRemindResultBean;
    }

    @Override
    protected void onPostExecute(List<TodayRemindBaseItem> list) {
        super.onPostExecute(list);
        // A null or empty result is still posted as it is; only a cancelled task skips the post.
        if (!isCancelled()) {
            EventBus.getDefault().post(new TodayRemindEvent(list));
        }
    }
}
