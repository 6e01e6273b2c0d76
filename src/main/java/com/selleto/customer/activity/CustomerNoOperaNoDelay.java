/*
 * Shows a paged, pull-to-refresh list of customer progress nodes that are overdue and neither
 * confirmed nor delayed. The list is filtered by the date range, statistics key and user id passed
 * in the starting intent. Requests go through the presenter, which answers via refreshList,
 * loadMoreList or loadNodata. The page field is shared by refresh, load-more, the user filter and
 * every successful edit: refresh, the filter and edits reset it, and load-more advances it, before
 * each fetch. Tapping a row either offers a shooting action and follow-up details, or opens a date
 * picker whose commit sends a progress update. Satisfaction and progress updates go straight to
 * the customer endpoint through XHttp and reload from page 0 on success, while the call button
 * looks up contacts and opens a phone list screen.
 */
package com.selleto.customer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.customer.R;
import com.selleto.customer.bean.QuerryPhoneBean;
import com.selleto.customer.dialog.NewMyTimePickerDialog;
import com.selleto.customer.fragment.DialogSettingSatisfaction;
import com.selleto.customer.mvp.PastDaysNoOperaNodelayContract;
import com.selleto.customer.mvp.PastDaysNoOperaNodelayPresenter;
import com.selleto.customer.respone.CustomerNoOperaResponse;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindPhoneActivity;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindPhoneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * crm - 未操作超期未延期
 */
public class CustomerNoOperaNoDelay extends BaseActivity implements PastDaysNoOperaNodelayContract.View{

    RecyclerView recv_NoOperaNoDelay;           //客户列表
    PullToRefreshLayout prl_NoOperaNoDelay;     //刷新控件

    /**
     * Zero-based page index sent with every request; refresh, the user filter and each successful
     * edit reset it to 0, while load-more increments it before fetching.
     */
    private int page = 0;
    private int pageSize = 10;

    private RemindAdapter mAdapter;
    private Context mContext;
    ImageView back;
    /**
     * endDate, startdate and StatisticsKey are read once from the intent and passed unchanged to
     * every page request.
     */
    private String endDate;
    private String startdate;           //时间范围
    private String StatisticsKey;       //点击选项id

    PastDaysNoOperaNodelayPresenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_customer_no_opera_no_delay;
    }

    @Override
    public void initVariable() {
        mContext = this;
        // The presenter gets this activity both as context and as the contract view, so its
        // results come back through refreshList, loadMoreList and loadNodata.
        presenter = new PastDaysNoOperaNodelayPresenter(this ,this);

        Intent params = getIntent();
        startdate =  params.getStringExtra("startDate");    //开始时间范围
        endDate =  params.getStringExtra("endDate");        //结束时间范围
        StatisticsKey = params.getStringExtra("StatisticsKey");     //选择项id
        // The customerId extra only seeds the user filter; a tap on a row's role name later
        // replaces it.
        SearchUserId = params.getStringExtra("customerId");
    }

    /**
     * Sent as the last argument of every list request; once changed, it stays in force for later
     * refreshes and load-more pages.
     */
    private String SearchUserId ;

    @Override
    public void initView() {
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        initTitle();                   //初始化标题

        recv_NoOperaNoDelay = (RecyclerView) findView(R.id.recv_NoOperaNoDelay);
        prl_NoOperaNoDelay = (PullToRefreshLayout) findView(R.id.prl_NoOperaNoDelay);
        mAdapter = new RemindAdapter();
        recv_NoOperaNoDelay.setLayoutManager(new LinearLayoutManager(mContext));
        recv_NoOperaNoDelay.setAdapter(mAdapter);

        back = (ImageView) findViewById(R.id.back);
        // Listeners are attached only after the adapter and the back image exist, because
        // initListener dereferences both.
        initListener();
    }

    private void initListener() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //刷新加载更多
        prl_NoOperaNoDelay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 0;
                getPastDaysNoOperaData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request, so the next page is fetched; nothing
                // here rolls it back if that page has no data.
                page++;
                getPastDaysNoOperaData();
            }
        });

        //条目项的监听
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are split by their type text: shooting sub-nodes get an action menu, and
                // any other node opens the progress date picker unless it is already finished.
                final CustomerNoOperaResponse.DataBean bean = (CustomerNoOperaResponse.DataBean)adapter.getItem(position);
                if (bean.type.equals("子节点拍摄")){
                    /**
                     * 子节点拍摄：弹出拍摄、查看跟单详情
                     */
                    if (!TextUtils.isEmpty(bean.customer_id)){
                        new AlertDialog.Builder(context)
                                .setItems(new String[]{"拍摄","查看跟单详情"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogs, int i) {
                                        // Indexes 0 and 1 follow the order of the two menu labels
                                        // above.
                                        switch (i){
                                            case 0:
                                                //拍摄
                                                startDocumentaryMaterialAcceptanceActivity(bean ,1);
                                                break;
                                            case 1:
                                                //查看跟单详情
                                                int DocumentaryId = Integer.parseInt(bean.customer_id);
                                                Intent it = new Intent(context ,DocumentaryActivity.class);
                                                it.putExtra("documentaryId" ,DocumentaryId+"");
                                                startActivity(it);
                                                break;
                                        }
                                    }
                                }).show();
                    }
                }else {
                    /**
                     * 子节点非拍摄
                     * 弹出进程时间设置；
                     */
                    if (!bean.finish.equals("1")){              //如果没有完成，则 添加进程操作
                        // getPositions turns the node name into an index into statusStr for the
                        // dialog title, e.g. "施工合同" gives 3 and the title shows statusStr[3].
                        setTimeDialog(getPositions(bean.progress_2) ,bean);
                    }
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The shared top bar is hidden; the layout's own back image handles navigation instead.
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The first load uses page 0 and the filters taken from the intent.
        getPastDaysNoOperaData();
    }

    private void getPastDaysNoOperaData() {
        presenter.getPastDaysNoOpera(startdate ,endDate ,StatisticsKey ,page ,pageSize ,SearchUserId);
    }

    @Override
    public void refreshList(List<CustomerNoOperaResponse.DataBean> list) {
        // A refreshed first page replaces all existing rows.
        mAdapter.setNewData(list);
        stopRefresh();
    }

    @Override
    public void loadMoreList(List<CustomerNoOperaResponse.DataBean> list ,boolean hasNeWata) {
        // Rows are appended; the adapter's load-more state is completed only when the presenter
        // reports more data.
        mAdapter.addData(list);
        stopLoadMore();
        if (hasNeWata){
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void loadNodata() {
        // Both indicators are stopped, so neither a refresh nor a load-more spinner is left
        // running when the presenter reports no data.
        stopRefresh();
        stopLoadMore();
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore(){
        // stopLoadMore and stopRefresh each end both the load-more and the refresh state, so
        // either one can be called whatever gesture started the request.
        prl_NoOperaNoDelay.loadmoreFinish(0);
        prl_NoOperaNoDelay.refreshFinish(0);
    }

    /**
     * 停止刷新
     */
    public void stopRefresh(){
        prl_NoOperaNoDelay.refreshFinish(0);
        prl_NoOperaNoDelay.loadmoreFinish(0);
    }

    /**
     * Fetches the contacts tied to a customer from the follow endpoint and opens the phone list
     * screen with them; the loading dialog shown here is hidden in onFinish whatever the outcome.
     */
    public void querryPhoneByDate(String customerId){
        showLoadingDialog();
        RequestParams params = new RequestParams(API.Follow);
        params.addParameter("method", "select");
        params.addParameter("customer_id", customerId);

        XHttp.get(params, QuerryPhoneBean.class, new RequestCallBack<QuerryPhoneBean>() {
            @Override
            public void onSuccess(QuerryPhoneBean result) {
                // Code 0 means success; any other code shows the server message instead of opening
                // the screen.
                if (result.getCode() == 0) {

                    List<TodayRemindPhoneBean.DatasBean> list = new ArrayList<>();
                    List<QuerryPhoneBean.DataBean> data = result.getData();
                    // Each result row is copied field by field into the bean type the phone screen
                    // takes; an empty data list still opens that screen, with no entries.
                    for (QuerryPhoneBean.DataBean item : data) {
                        TodayRemindPhoneBean.DatasBean items = new TodayRemindPhoneBean.DatasBean();
                        items.setHeadImg(item.getHeadImg());
                        items.setJLUserId(item.getJLUserId());
                        items.setRoleId(item.getRoleId());
                        items.setRoleName(item.getRoleName());
                        items.setUserId(item.getUserId());
                        items.setUserNickName(item.getUserNickName());
                        items.setUserTel(item.getUserTel());
                        list.add(items);
                    }

                    TodayRemindPhoneActivity.starActivity(CustomerNoOperaNoDelay.this, list);
                } else {
                    showToast(result.getMessage());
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
     * 修改客户满意度
     */
    private void showManYiDuDialog(final CustomerNoOperaResponse.DataBean bean) {
        // The dialog is seeded with the row's current satisfaction value.
        final DialogSettingSatisfaction dialog = new DialogSettingSatisfaction(this ,bean.manyidu);
        View view = View.inflate(this , R.layout.dialog_setting_satisfaction ,null);
        dialog.setView(view);
        dialog.show();
        // The commit listener is attached after show; a commit sends the chosen value and note for
        // this row's customer.
        dialog.setOnCommitListener(new DialogSettingSatisfaction.OnCommitListener() {
            @Override
            public void onCommit(String manyidu, String intro) {

                modifyManYiDu(bean.customer_id ,manyidu ,intro);
            }
        });
    }
    /**
     * Sends the satisfaction update to the customer endpoint. On code 0 the list reloads from page
     * 0 so the row shows the new value; otherwise the server message is shown. No loading dialog
     * is opened for this request, so onFinish has nothing to hide.
     */
    public void modifyManYiDu(String customerId ,String manyidu ,String intro){
        RequestParams params = new RequestParams(API.GET_CUSTOMER);
        params.addParameter("customer_id", customerId);
        params.addParameter("method" ,"update");
        params.addParameter("type" ,"manyidu");
        params.addParameter("manyidu" ,manyidu);
        params.addParameter("intro" ,intro);

        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse result) {

                if (result.Code == 0) {
                    page = 0;
                    getPastDaysNoOperaData();
                } else {
                    showToast(result.Message);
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


    /**
     * Binds each overdue row into the today-remind item layout, showing remind_view and hiding
     * tongji_view and tv_delay, which this list does not use.
     */
    class RemindAdapter extends BaseQuickAdapter<CustomerNoOperaResponse.DataBean, BaseViewHolder> {

        public RemindAdapter() {
            super(R.layout.item_customer_today_remind);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        protected void convert(BaseViewHolder helper, final CustomerNoOperaResponse.DataBean item) {
            helper.getView(R.id.remind_view).setVisibility(View.VISIBLE);
            helper.getView(R.id.tongji_view).setVisibility(View.GONE);
            helper.getView(R.id.tv_delay).setVisibility(View.GONE);
            helper.getView(R.id.roleName).setVisibility(View.VISIBLE);
            helper.setText(R.id.roleName, item.user_name + "(" + item.rolename + ")");
            helper.setText(R.id.customerName, "客户:" + item.customer_name);
            TextView tv_manyidu = (TextView) helper.getView(R.id.txt_khyx);
            // A missing or empty value shows the 满意度 placeholder; the same view opens the
            // satisfaction dialog when tapped.
            if (item.manyidu == null || item.manyidu.equals("")){
                helper.setText(R.id.txt_khyx , "满意度");
            }else {
                helper.setText(R.id.txt_khyx ,item.manyidu);
            }

            helper.setOnClickListener(R.id.txt_khyx, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出设置满意度
                    showManYiDuDialog(item);
                }
            });

            // The call button fetches contacts by customer id, not by the shown number, and it is
            // hidden when the row has no customer_tel.
            helper.setOnClickListener(R.id.callPhone, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    querryPhoneByDate(item.customer_id);
                }
            });
            if (TextUtils.isEmpty(item.customer_tel)) {
                helper.getView(R.id.callPhone).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.callPhone).setVisibility(View.VISIBLE);
            }

            // Non-shooting nodes show the progress name and a done or not-done icon chosen by
            // finish; shooting nodes show explain and the photo icons instead.
            if (!item.type.equals("子节点拍摄")){
                helper.setText(R.id.node1, item.progress_2);
                helper.setGone(R.id.node2, false);
                helper.setVisible(R.id.iv_pic, true);
                if (item.finish.equals("1")){
                    helper.setImageResource(R.id.iv_pic, R.mipmap.crm_k);
                }else {
                    helper.setImageResource(R.id.iv_pic, R.mipmap.crm_j);
                }
                // fine is turned into text and parsed as a double before formatting, so a fine of
                // 50 reaches doubleTrans1 as 50.0; parseDouble throws if that text is not numeric.
                // timeout and fine_total are shown as they are.
                helper.setText(R.id.tv_step_info, "未确认也未延期罚款" + CustomerTodayRemindActivity.doubleTrans1(Double.parseDouble(item.fine + ""))  + "元，已超时"
                        + item.timeout + "天，共罚" + item.fine_total + "元");
            }else {
                helper.setText(R.id.node1, item.explain);
                helper.setGone(R.id.node2, false);
                helper.setVisible(R.id.iv_pic, true);
                if (item.finish.equals("1")){
                    helper.setImageResource(R.id.iv_pic, R.mipmap.cz_icon_pic_orange);
                }else {
                    helper.setImageResource(R.id.iv_pic, R.mipmap.cz_icon_pic_grey);
                }
                // Same wording as the non-shooting case, but the fine is stated per photo.
                helper.setText(R.id.tv_step_info, "未拍摄也未延期罚款" + CustomerTodayRemindActivity.doubleTrans1(Double.parseDouble(item.fine + ""))  + "元/张，已超时"
                        + item.timeout + "天，共罚" + item.fine_total + "元");
            }

            //按该业务人员筛选列表
            helper.getView(R.id.roleName).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a role name narrows the list to that row's user and reloads from
                    // page 0; the filter then persists for later refreshes.
                    SearchUserId = item.user_id;
                    page = 0;
                    getPastDaysNoOperaData();
                }
            });
        }
    }

    /**
     * Holds the open picker so that only one is shown at a time; it is set back to null when the
     * dialog is dismissed.
     */
    private NewMyTimePickerDialog myTimePickerDialog;

    /**
     * Builds a date picker titled with the node name; on commit it sends a progress update for
     * this row's customer and progress node.
     */
    private void setTimeDialog(int position ,final CustomerNoOperaResponse.DataBean item) {

        NewMyTimePickerDialog.Builder builder =
                new NewMyTimePickerDialog.Builder(context);
        builder.setTitle("进场时间",statusStr[position]);
        builder.setTodayRemindResponseData(item.customer_id);
        builder.setDate(System.currentTimeMillis());

        builder.setCommitButton(new NewMyTimePickerDialog.Builder.OnCommitClickListener() {
            @Override
            public void onClick(NewMyTimePickerDialog pickerDialog, NewMyTimePickerDialog.Builder.Mytime mytime, String FinishMoney, String ContractMoney) {

                String customerId = item.customer_id;
                String progressId = item.progressid_2;
                String date = mytime.getLongTimeStr();
                // Only the text before the first space is kept, which drops any time part. The
                // length check matters because a string made only of spaces splits into an empty
                // array, and date is then left unchanged.
                if (date.contains(" ")) {
                    if (date.split(" ").length > 0) {
                        date = date.split(" ")[0];
                    }
                }
                // The acting user, role and company come from the logged-in user, not from the
                // row.
                int userId = UserHelper.getUser().id;
                int roleId = UserHelper.getUser().userDuty;
                int companyId = UserHelper.getUser().zUId;
                HashMap<String, Object> parmas = new HashMap<>();
                parmas.put("method", "update");
                parmas.put("type", "progress");
                parmas.put("customer_id", customerId);
                parmas.put("progress_id", progressId);
                parmas.put("date", date);
                parmas.put("user_id", userId);
                parmas.put("role_id", roleId);
                parmas.put("company_id", companyId);
                if (!TextUtils.isEmpty(FinishMoney)) {
                    parmas.put("ContractMoney", FinishMoney);
                }
                if (!TextUtils.isEmpty(ContractMoney)) {
                    parmas.put("FinishMoney", ContractMoney);
                }
                updateProgress(parmas);
            }
        });
        // If a picker is already open, it is reused, and the builder made here, including its
        // commit listener, is discarded.
        if (myTimePickerDialog == null){
            myTimePickerDialog = builder.create(position ,0);
        }
        if (!myTimePickerDialog.isShowing()) {
            myTimePickerDialog.show();
        }
        // Clearing the field on dismiss lets the next tap create a fresh picker bound to its own
        // row.
        myTimePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //对话框关闭时置空
                myTimePickerDialog = null;
            }
        });
    }

    /**
     * Every map value is sent as text through string concatenation, so the int ids become decimal
     * strings, and a null value would be sent as "null".
     */
    public void updateProgress(HashMap<String, Object> parmas) {
        RequestParams params = new RequestParams(API.GET_CUSTOMER);
        for (Map.Entry<String, Object> entry : parmas.entrySet()) {
            params.addParameter(entry.getKey(), entry.getValue()+"");
        }
        // The loading dialog appears only after the parameters are built, and onFinish hides it on
        // every outcome.
        showLoadingDialog();
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse result) {

                if (result.Code == 0) {
                    // Only a code of 0 closes the picker and reloads from page 0. Any other code
                    // leaves the dialog open and shows the server message.
                    if (myTimePickerDialog != null) {
                        myTimePickerDialog.dismiss();
                    }
                    page = 0;
                    getPastDaysNoOperaData();
                } else {
                    showToast(result.Message);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String exception) {
                ToastUtil.showMessage(context, failedReason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_CUSTOMER);
    }

    /**
     * Opens the material acceptance screen for a shooting node. ID is the customer id parsed as an
     * int, so parseInt throws on a non-numeric value, and jiedian_ID is the row's own id.
     */
    private void startDocumentaryMaterialAcceptanceActivity(CustomerNoOperaResponse.DataBean bean ,int ImgKey ) {
        Intent intent = new Intent(context, DocumentaryMaterialAcceptanceActivity.class);
        int customer_id = Integer.parseInt(bean.customer_id);
        intent.putExtra("img_key", ImgKey);
        intent.putExtra("ID", customer_id);
        intent.putExtra("jiedian_ID", bean.id);
        startActivity(intent);
    }


    /**
     * Node names indexed by getPositions; the same index also goes to the picker's create call.
     */
    private String[] statusStr = {"客户录入","客户上门","设计定金","施工合同","进场施工"};

    /**
     * Maps a node name to its index in statusStr: "客户上门" through "进场施工" give 1 to 4, and "客户录入" or
     * any unknown name falls to 0. A null status throws, because equals is called on it.
     */
    public int getPositions(String status){
        if(status.equals("客户上门")){
            return 1;
        }else if (status.equals("设计定金")){
            return 2;
        }else if (status.equals("施工合同")){
            return 3;
        }else if (status.equals("进场施工")){
            return 4;
        }else {
            return 0;
        }
    }
}
