/*
 * Shows a paged list of reminder rows for a date range, a statistics key and a user id, all read
 * from the launching Intent, and lets the user call the customer or rate satisfaction from each
 * row. PastDaysDidNotCallPresenter fetches each page and answers through refreshList, loadMoreList
 * or loadNodata. Pull-to-refresh sets page back to 0, while load-more advances it. Tapping a row
 * asks for confirmation, starts PhoneListenService with the customer and reminder ids, then dials
 * directly; onDestroy stops that service. A saved satisfaction rating and the REFRETODAYREMINDDATA
 * EventBus action both reload from page 0, and the row's phone icon looks up contacts and opens
 * TodayRemindPhoneActivity.
 */
package com.selleto.customer.activity.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.customer.R;
import com.selleto.customer.bean.EventBusCarrier;
import com.selleto.customer.bean.QuerryPhoneBean;
import com.selleto.customer.fragment.DialogSettingSatisfaction;
import com.selleto.customer.service.PhoneListenService;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.module.api.API;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindPhoneActivity;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindPhoneBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

public class CustomerDidNotCall extends BaseActivity implements PastDaysDidNotCallContract.View {

    RecyclerView recv_NoOperaNoDelay;
    PullToRefreshLayout prl_NoOperaNoDelay;
    ImageView back;

    private Context mContext;
    private RemindAdapter mAdapter;
    /**
     * Zero-based page index passed to the presenter, which treats 0 as a refresh that replaces the
     * list and any higher value as a page to append.
     */
    private int page = 0;
    /**
     * The presenter compares each returned page's size with this value: for example, 7 rows on
     * page 2 is under 10, so that page is reported as the last one.
     */
    private int pageSize = 10;

    PastDaysDidNotCallPresenter presenter;

    private String startdate;
    private String endDate;
    private String StatisticsKey;
    private String SearchUserId;
    /**
     * Action string matched in handleEvent; any EventBusCarrier posted with this object reloads
     * the list from page 0.
     */
    public static String REFRETODAYREMINDDATA = "REFRETODAYREMINDDATA";


    @Override
    public int getLayoutResId() {
        return R.layout.activity_customer_did_not_call;
    }

    @Override
    public void initVariable() {
        mContext = this;
        // The activity serves as both the presenter's view callback and its Context.
        presenter = new PastDaysDidNotCallPresenter(this, this);
        Intent intent = getIntent();
        startdate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");
        StatisticsKey = intent.getStringExtra("StatisticsKey");
        // The "customerId" extra is stored as SearchUserId and sent to the server under that name,
        // not as a customer id.
        SearchUserId = intent.getStringExtra("customerId");
        // Registration is needed for handleEvent to receive events, and it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initTitle();
        recv_NoOperaNoDelay = (RecyclerView) findView(R.id.recv_NoOperaNoDelay);
        prl_NoOperaNoDelay = (PullToRefreshLayout) findView(R.id.prl_NoOperaNoDelay);

        mAdapter = new RemindAdapter();
        recv_NoOperaNoDelay.setLayoutManager(new LinearLayoutManager(mContext));
        recv_NoOperaNoDelay.setAdapter(mAdapter);
        back = (ImageView) findViewById(R.id.back);
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prl_NoOperaNoDelay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Page 0 makes the presenter call refreshList, so the adapter's rows are replaced.
                page = 0;
                getPastDaysNoOperaData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request and keeps that value even when the
                // presenter answers with loadNodata.
                page++;
                getPastDaysNoOperaData();

            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final DidNotCallBean.DataBean item = (DidNotCallBean.DataBean) adapter.getItem(position);
                // The row's id is passed as the reminder id, and its duration is the number of
                // seconds shown in the confirmation text.
                confimCall(item.customer_id, item.id,item.tel, item.customer_name, item.duration);
            }
        });
    }

    private void confimCall(final String customer_id, final String remindId,final String phoneNumber, String customerName, int duration) {
        // Button slot 0 has no listener, and only slot 2 goes on to start listening and dialing.
        final EJAlertDialog dialog = new EJAlertDialog(CustomerDidNotCall.this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("确认拨打" + customerName + "的电话，并完成通话" + duration + "秒");
        dialog.setButton(0, "取消", null);
        dialog.setButton(2, "拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initPhoneListener(customer_id, remindId,phoneNumber);
            }
        });
        dialog.show();
    }

    private void initPhoneListener(final String customer_id, final String remindId,String phoneNumber) {
        // The listener service is started with the customer id, the number and the reminder id
        // before the call intent is fired.
        Intent intent = new Intent(CustomerDidNotCall.this, PhoneListenService.class);
        intent.putExtra("customer_id", customer_id);
        intent.putExtra("currentPhoneNumber", phoneNumber);
        intent.putExtra("remindId",remindId);
        startService(intent);
        callUser(phoneNumber);
    }

    private void callUser(String phoneNumber) {
        // ACTION_CALL places the call without the dialer's confirmation step, and Android requires
        // the CALL_PHONE permission for it.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        //直接拨打电话
        startActivity(intent);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The base top bar is hidden because this screen uses its own back button from the layout.
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        page = 0;
        getPastDaysNoOperaData();
    }

    private void getPastDaysNoOperaData() {
        // All filters are sent on every request along with the current page; the answer arrives
        // asynchronously through one of the three view callbacks.
        presenter.getPastDaysDidNotCall(startdate, endDate, StatisticsKey, page, pageSize, SearchUserId);
    }

    @Override
    public void refreshList(List<DidNotCallBean.DataBean> list) {
        mAdapter.setNewData(list);
        stopRefresh();
    }

    @Override
    public void loadMoreList(List<DidNotCallBean.DataBean> list, boolean isFinish) {
        // Rows are appended after the existing ones; isFinish is true only when the page held
        // fewer rows than pageSize.
        mAdapter.addData(list);
        stopLoadMore();
        if (isFinish) {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void loadNodata() {
        // Reached for an empty page and for a failed request; the adapter's current rows stay as
        // they are, so an empty refresh leaves the old list on screen.
        stopRefresh();
        stopLoadMore();
    }

    public void stopLoadMore() {
        // Both stop methods end the refresh and the load-more states, so either can be called no
        // matter which gesture started the request.
        prl_NoOperaNoDelay.loadmoreFinish(0);
        prl_NoOperaNoDelay.refreshFinish(0);
    }

    public void stopRefresh() {
        prl_NoOperaNoDelay.refreshFinish(0);
        prl_NoOperaNoDelay.loadmoreFinish(0);
    }

    //查询联系人电话
    public void querryPhoneByDate(String customerId) {
        // The loading dialog shown here is hidden in onFinish, after both success and error.
        showLoadingDialog();
        RequestParams params = new RequestParams(API.Follow);
        params.addParameter("method", "select");
        params.addParameter("customer_id", customerId);
        XHttp.get(params, QuerryPhoneBean.class, new RequestCallBack<QuerryPhoneBean>() {
            @Override
            public void onSuccess(QuerryPhoneBean querryPhoneBean) {
                // Code 0 means success; any other code shows the server message and opens nothing.
                if (querryPhoneBean.getCode() == 0) {
                    // Each contact is copied field by field into the bean type that
                    // TodayRemindPhoneActivity accepts, keeping the server's order.
                    List<TodayRemindPhoneBean.DatasBean> list = new ArrayList<>();
                    for (QuerryPhoneBean.DataBean dataBean : querryPhoneBean.getData()) {
                        TodayRemindPhoneBean.DatasBean datasBean = new TodayRemindPhoneBean.DatasBean();
                        datasBean.setHeadImg(dataBean.getHeadImg());
                        datasBean.setJLUserId(dataBean.getJLUserId());
                        datasBean.setRoleId(dataBean.getRoleId());
                        datasBean.setRoleName(dataBean.getRoleName());
                        datasBean.setUserId(dataBean.getUserId());
                        datasBean.setUserNickName(dataBean.getUserNickName());
                        datasBean.setUserTel(dataBean.getUserTel());
                        list.add(datasBean);
                    }
                    TodayRemindPhoneActivity.starActivity(CustomerDidNotCall.this, list);
                } else {
                    showToast(querryPhoneBean.getMessage());
                }
            }

            @Override
            public void onError(FailedReason failedReason, String exception) {
                showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.Follow);
    }

    /**
     * Binds each reminder row into a shared item layout whose optional parts are shown or hidden
     * per row.
     */
    class RemindAdapter extends BaseQuickAdapter<DidNotCallBean.DataBean, BaseViewHolder> {

        public RemindAdapter() {
            super(R.layout.item_customer_today_remind);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        protected void convert(BaseViewHolder helper, final DidNotCallBean.DataBean item) {
            // The reminder section is shown and the statistics section hidden, because the layout
            // holds both.
            helper.getView(R.id.remind_view).setVisibility(View.VISIBLE);
            helper.getView(R.id.tongji_view).setVisibility(View.GONE);
            helper.getView(R.id.roleName).setVisibility(View.VISIBLE);
            helper.setText(R.id.roleName, item.user_name + "(" + item.role_name + ")");
            helper.setText(R.id.customerName, "客户:" + item.customer_name);
            final TextView textView = (TextView) helper.getView(R.id.txt_khyx);
            // A null or empty rating shows a placeholder label instead, and tapping the label
            // opens the rating dialog either way.
            if(item.manyidu!=null&&!item.manyidu.equals("")){
                helper.setText(R.id.txt_khyx, item.manyidu);
            }else{
                helper.setText(R.id.txt_khyx, "满意度");
            }
            helper.setOnClickListener(R.id.txt_khyx, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showManYiDuDialog(item);
                }
            });
            helper.getView(R.id.tv_delay).setVisibility(View.GONE);
            helper.setVisible(R.id.iv_pic, false);
            helper.setGone(R.id.node2, false);
            helper.setVisible(R.id.iv_TekePhone, true);
            // finish must not be null here, since equals is called on it; "1" gives the orange
            // phone icon and any other value the grey one.
            if(item.finish.equals("1")){
                helper.setImageResource(R.id.iv_TekePhone, R.mipmap.icon_take_phone_orange);
            }else{
                helper.setImageResource(R.id.iv_TekePhone, R.mipmap.icon_take_phone_grey);
            }
            helper.setText(R.id.node1, "和" + item.customer_name + "完成通话" + item.duration + "秒");
            helper.setText(R.id.tv_step_info, item.intro);
            // The call button is hidden when the row has no number, but its click queries contacts
            // by customer_id and does not use tel.
            if(TextUtils.isEmpty(item.tel)){
                helper.getView(R.id.callPhone).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.callPhone).setVisibility(View.VISIBLE);
            }
            helper.setOnClickListener(R.id.callPhone, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    querryPhoneByDate(item.customer_id);
                }
            });
        }

    }

    //满意度评分
    private void showManYiDuDialog(final DidNotCallBean.DataBean item) {
        // The dialog opens with the row's current rating, and committing it sends the new value
        // and note to modifyManYiDu.
        DialogSettingSatisfaction dialogSettingSatisfaction = new DialogSettingSatisfaction(CustomerDidNotCall.this, item.manyidu);
        final View view = View.inflate(CustomerDidNotCall.this, R.layout.dialog_setting_satisfaction, null);
        dialogSettingSatisfaction.setView(view);
        dialogSettingSatisfaction.show();
        dialogSettingSatisfaction.setOnCommitListener(new DialogSettingSatisfaction.OnCommitListener() {

            @Override
            public void onCommit(String manyidu, String contentString) {
                modifyManYiDu(item.customer_id, manyidu, contentString);
            }
        });
    }

    public void modifyManYiDu(String customer_id, String manyidu, String intro) {
        // Sends an update of type "manyidu" for one customer, with the new rating and its note
        // passed as intro.
        RequestParams requestParams = new RequestParams(API.GET_CUSTOMER);
        requestParams.addParameter("customer_id", customer_id);
        requestParams.addParameter("method", "update");
        requestParams.addParameter("type", "manyidu");
        requestParams.addParameter("manyidu", manyidu);
        requestParams.addParameter("intro", intro);
        XHttp.get(requestParams, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {

            @Override
            public void onSuccess(BaseCustomerResponse baseResponse) {
                // On success the list reloads from page 0 so the new rating appears. No loading
                // dialog is used, so onFinish has nothing to hide.
                if (baseResponse.Code == 0) {
                    page = 0;
                    getPastDaysNoOperaData();
                } else {
                    showToast(baseResponse.Message);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String exception) {
                showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_CUSTOMER);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventBusCarrier carrier) {
        // The posted object must be a non-null String; other types fail the cast, and only the
        // REFRETODAYREMINDDATA value triggers a reload.
        String action = (String) carrier.getObject();
        if (action.equals(REFRETODAYREMINDDATA)) {
            // The reload goes back to page 0 so the list is replaced instead of appended.
            page = 0;
            getPastDaysNoOperaData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the PhoneListenService started in initPhoneListener, so listening does not outlive
        // this screen.
        Intent phoneListen = new Intent(CustomerDidNotCall.this, PhoneListenService.class);
        stopService(phoneListen);
    }
}
