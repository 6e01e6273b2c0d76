/*
 * Lists the steps whose dates still need confirming for one statistics key and date range. A
 * locally cached copy is shown first and then replaced by the server result. Each row's switch
 * posts a confirm or cancel for its step; a success reloads the whole list, while a failure flips
 * the switch back without firing its listener again. The intent extras read in initVariable fix
 * both the query and the cache key for the life of the screen.
 */
package com.selleto.module.worksitelistlibrary.today_remind;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.today_remind.db.TodayRemindDBHelper;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.GetRemindListBean;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 工期异常未确认：待确认日期的节点列表。打开开关确认节点日期（ConfirmStepDate，status 1），
 * 关掉则取消确认（status 0），成功后重新加载。
 */
public class WorkDayRemindNotConfirActivity extends BaseActivity {

    private String startDate;
    private String endDate;
    private String statisticsKey;
    private String title;
    /**
     * Site id used to narrow the query; 0, the default when the extra is missing, means no site
     * filter.
     */
    private int jumpJJid;
    private ListView lv_list;
    private TextView tv_empty;
    private NotConfirmAdapter adapter;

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
        jumpJJid = getIntent().getIntExtra("jumpJJid", 0);
    }

    @Override
    public void initView() {
        initTitle();
        // Falls back to the fixed heading when no title extra was passed.
        mTopBar.setText(StringUtils.isEmpty(title) ? "工期异常未确认" : title);
        lv_list = (ListView) findView(R.id.lv_list);
        tv_empty = (TextView) findView(R.id.tv_empty);
        adapter = new NotConfirmAdapter(this, new ArrayList<GetRemindListBean.DatasBean>());
        lv_list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The cached list is shown before the request so the screen is not blank while loading;
        // loadList then overwrites it on success.
        showList(TodayRemindDBHelper.getRemindNotConfirmListBean(this, cacheKey()));
        loadList();
    }

    private String cacheKey() {
        // Plain concatenation of key, start date and site id, so a missing string extra
        // contributes the text null; for key K, start date d and no site id, the key is Kd0.
        return statisticsKey + startDate + jumpJJid;
    }

    private void loadList() {
        RequestParams params = new RequestParams(API.GET_TODAY_REMIND);
        params.addParameter("userid", UserHelper.getUser().id);
        params.addParameter("dateTime", startDate);
        params.addParameter("endDate", endDate);
        params.addParameter("StatisticsKey", statisticsKey);
        // The jjid parameter is sent only for a positive id, so the default 0 queries without a
        // site.
        if (jumpJJid > 0) {
            params.addParameter("jjid", jumpJJid);
        }
        showLoadingDialog();
        XHttp.get(params, GetRemindListBean.class, new RequestCallBack<GetRemindListBean>() {
            @Override
            public void onSuccess(GetRemindListBean result) {
                // Only status 1 counts as success. The result is cached under the same key
                // initData reads and then shown. Any other status shows the server message and
                // keeps the current list.
                if (result.status == 1) {
                    TodayRemindDBHelper.saveToRemindNotConfirmListDB(WorkDayRemindNotConfirActivity.this, result, cacheKey());
                    showList(result.datas);
                } else {
                    ToastUtil.showMessage(WorkDayRemindNotConfirActivity.this, result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                ToastUtil.showMessage(WorkDayRemindNotConfirActivity.this, reason.toString());
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog after both the success and the error path.
                hindLoadingDialog();
            }
        }, API.GET_TODAY_REMIND);
    }

    /**
     * Called from the row switch after the user toggles it, so isChecked is the new state and the
     * switch already displays it.
     */
    private void confirm(final GetRemindListBean.DatasBean item, final boolean isChecked, final SwitchButton sb) {
        showLoadingDialog();
        RequestParams params = new RequestParams(API.CONFIRM_STEP_DATE);
        params.addParameter("photosFolderId", item.PhotosFolderId);
        params.addParameter("status", isChecked ? "1" : "0");
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    // The list is reloaded rather than patched, so the row text and the switch
                    // come from the server's new IsConfirm.
                    loadList();
                } else {
                    // Returns the switch to its state before the toggle; the NoEvent setter keeps
                    // this from calling confirm again.
                    sb.setCheckedImmediatelyNoEvent(!isChecked);
                    ToastUtil.showMessage(WorkDayRemindNotConfirActivity.this, result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                sb.setCheckedImmediatelyNoEvent(!isChecked);
                ToastUtil.showMessage(WorkDayRemindNotConfirActivity.this, reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });
    }

    private void showList(List<GetRemindListBean.DatasBean> list) {
        // A null list becomes an empty one, so the empty view shows instead of the list.
        adapter.replaceData(list == null ? new ArrayList<GetRemindListBean.DatasBean>() : list);
        boolean empty = adapter.getCount() == 0;
        tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        lv_list.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    class NotConfirmAdapter extends CommonAdapter<GetRemindListBean.DatasBean> {
        public NotConfirmAdapter(Context context, List<GetRemindListBean.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.wsl_item_remind_list;
        }

        @Override
        public void bindData(ViewHolder holder, final GetRemindListBean.DatasBean item) {
            holder.setText(R.id.tv_jj_name, item.JJName);
            holder.setText(R.id.tv_step_name, item.PhotosName);
            holder.setText(R.id.tv_type, item.TypeName);
            // Confirmed rows show the confirm date after a prefix; unconfirmed rows show the
            // reminder date.
            holder.setText(R.id.tv_date, item.IsConfirm == 1 ? "已确认 " + item.StrConfirmDate : item.ShotDate);
            final SwitchButton sb = holder.getView(R.id.sb_confirm);
            sb.setVisibility(View.VISIBLE);
            // The old listener is removed before the state is set, so binding a recycled row does
            // not send a confirm for the previous item; the new listener is attached only
            // afterwards.
            sb.setOnCheckedChangeListener(null);
            sb.setCheckedImmediatelyNoEvent(item.IsConfirm == 1);
            sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    confirm(item, isChecked, sb);
                }
            });
        }
    }
}
