/*
 * Shows the reminder items for one statistics key and date range. Values read from the Intent in
 * initVariable drive both the request and the cache key. initData uses the adapter and views built
 * in initView, so it must run after both. A server result with status 1 replaces the cache entry
 * and the shown list. Any other status or a request error leaves the cached list on screen and
 * only shows a toast.
 */
package com.selleto.module.worksitelistlibrary.today_remind;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.today_remind.db.TodayRemindDBHelper;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.RemindListBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 今日提醒里某个统计项（StatisticsKey）的明细列表，如当天拍摄、当日未指派。
 * 先显示本地缓存，再按日期区间从服务器取；点一行进入该节点的拍摄页。
 */
public class RemindListActivity extends BaseActivity {

    /**
     * The date range and the key go straight into the request, but only startDate, not endDate, is
     * part of the cache key.
     */
    private String startDate;
    private String endDate;
    private String statisticsKey;
    private String title;
    private int jumpJJid;
    private ListView lv_list;
    private TextView tv_empty;
    private RemindListAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.wsl_activity_remind_list;
    }

    @Override
    public void initVariable() {
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        statisticsKey = getIntent().getStringExtra("StatisticsKey");
        title = getIntent().getStringExtra("title");
        // getIntExtra falls back to 0 when no site id was passed, and 0 means no jjid parameter is
        // sent.
        jumpJJid = getIntent().getIntExtra("jumpJJid", 0);
    }

    @Override
    public void initView() {
        initTitle();
        // A fixed title is used when the Intent brought none.
        mTopBar.setText(StringUtils.isEmpty(title) ? "提醒列表" : title);
        lv_list = (ListView) findView(R.id.lv_list);
        tv_empty = (TextView) findView(R.id.tv_empty);
        // The adapter starts empty so the list is attached before any data exists; showList later
        // swaps its contents.
        adapter = new RemindListAdapter(this, new ArrayList<TodayRemindBaseItem>());
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so position indexes the adapter directly.
                TodayRemindBaseItem item = adapter.getItem(position);
                Intent intent = new Intent(RemindListActivity.this, VWLHelper.getShootPage());
                ShootPageBundle bundle = new ShootPageBundle();
                // The bundle takes ids as text, so the item's ids are converted by concatenating
                // an empty string.
                bundle.JJId = item.JJId + "";
                bundle.stepId = item.photosFolderId + "";
                bundle.JJParticularsName = item.photosName;
                bundle.from = ShootPageBundle.FROM_TODAYREMIND;
                intent.putExtra("ShootPageBundle", bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Cached data is shown before the request starts, so the screen has content even when the
        // network call fails.
        showList(TodayRemindDBHelper.getRemindListBean(this, cacheKey()));
        RequestParams params = new RequestParams(API.GET_TODAY_REMIND);
        params.addParameter("userid", UserHelper.getUser().id);
        params.addParameter("dateTime", startDate);
        params.addParameter("endDate", endDate);
        params.addParameter("StatisticsKey", statisticsKey);
        // jjid is sent only for a positive id; 0 or a negative value leaves the parameter out.
        if (jumpJJid > 0) {
            params.addParameter("jjid", jumpJJid);
        }
        // The dialog opened here is closed only in onFinish.
        showLoadingDialog();
        XHttp.get(params, RemindListBean.class, new RequestCallBack<RemindListBean>() {
            @Override
            public void onSuccess(RemindListBean result) {
                // Only status 1 counts as success. The cache is written before the list is shown,
                // so the next visit starts from this result.
                if (result.status == 1) {
                    TodayRemindDBHelper.saveToRemindListDB(RemindListActivity.this, result, cacheKey());
                    showList(result.datas);
                } else {
                    // On any other status the cached list shown earlier stays in place, and the
                    // server's message is shown as a toast.
                    ToastUtil.showMessage(RemindListActivity.this, result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                // The toast shows the failure reason's text; the list on screen is left unchanged.
                ToastUtil.showMessage(RemindListActivity.this, reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_TODAY_REMIND);
    }

    //缓存按统计项、日期和工地区分
    private String cacheKey() {
        // Example: key "K", start "S" and site 7 give "KS7", while no site gives "KS0". Two ranges
        // with the same start therefore share one entry.
        return statisticsKey + startDate + jumpJJid;
    }

    private void showList(List<TodayRemindBaseItem> list) {
        // A null list becomes an empty one, so the adapter never holds null and the empty state
        // can show.
        adapter.replaceData(list == null ? new ArrayList<TodayRemindBaseItem>() : list);
        // Visibility follows the adapter count after replacement, so the list and the empty text
        // are never both visible.
        boolean empty = adapter.getCount() == 0;
        tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        lv_list.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * It is an inner, non-static class, so each adapter keeps a reference to the activity.
     */
    class RemindListAdapter extends CommonAdapter<TodayRemindBaseItem> {
        public RemindListAdapter(Context context, List<TodayRemindBaseItem> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.wsl_item_remind_list;
        }

        @Override
        public void bindData(ViewHolder holder, TodayRemindBaseItem item) {
            holder.setText(R.id.tv_jj_name, item.JJName);
            // An item may carry the step name in either photosName or PhotosName; the lowercase
            // field wins when it is non-empty.
            holder.setText(R.id.tv_step_name, StringUtils.isEmpty(item.photosName) ? item.PhotosName : item.photosName);
            // TypeName is preferred, and shootType fills in when TypeName is empty.
            holder.setText(R.id.tv_type, StringUtils.isEmpty(item.TypeName) ? item.shootType : item.TypeName);
            holder.setText(R.id.tv_date, item.ShotDate);
        }
    }
}
