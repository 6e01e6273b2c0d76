/*
 * Shows one day's customer reminders and statistics in a list and routes each tapped row to a
 * dialog, a phone call or a detail screen. initVariable builds the presenter, sets chooseDate to
 * today and asks for that day's data. Rows arrive either through the presenter calling refreshList
 * or through a cached TodayRemindResponseEvent posted on EventBus. Both paths fill RemindAdapter
 * and update the count badge. chooseDate is the shared state that every query and every launched
 * screen reads, and changeDate moves it one day at a time. Edits to progress and satisfaction go
 * to the server through XHttp, and a success triggers a reload.
 */
package com.selleto.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.customer.R;
import com.selleto.customer.activity.fans.PersonalIncomeActivity;
import com.selleto.customer.activity.phone.CustomerDidNotCall;
import com.selleto.customer.bean.DataBean;
import com.selleto.customer.bean.EventBusCarrier;
import com.selleto.customer.bean.FansManageBean;
import com.selleto.customer.bean.ProgressBean;
import com.selleto.customer.bean.QuerryPhoneBean;
import com.selleto.customer.cache.TodayRemindResponseEvent;
import com.selleto.customer.dialog.CustomerCallHelper;
import com.selleto.customer.dialog.CustomerDelayHelper;
import com.selleto.customer.dialog.CustomerFinishHelper;
import com.selleto.customer.dialog.NewDialogView;
import com.selleto.customer.dialog.NewMyTimePickerDialog;
import com.selleto.customer.fragment.DialogSettingSatisfaction;
import com.selleto.customer.mvp.TodayRemindContract;
import com.selleto.customer.mvp.TodayRemindPresenter;
import com.selleto.customer.mvp.TodayRemindResponse;
import com.selleto.customer.service.PhoneListenService;
import com.selleto.found.MonthlyStatisticsActivity;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepDelayDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindResponse;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.JJDrawingTrendsActivity;
import com.selleto.module.worksitelistlibrary.ranking.RankingActivity;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindPhoneActivity;
import com.selleto.module.worksitelistlibrary.today_remind.TodayRemindPhoneBean;
import com.selleto.module.worksitelistlibrary.today_remind.utils.BargeEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

public class CustomerTodayRemindActivity extends BaseActivity implements TodayRemindContract.View {
    /**
     * Request code matched in onActivityResult for the auxiliary-worker result.
     */
    private static final int AUXILIARY_WORKER = 1000;
    /**
     * Marker string that handleEvent compares against an EventBusCarrier's object. Posting a
     * carrier that holds this value from anywhere reloads the currently chosen day.
     */
    public static String REFRETODAYREMINDDATA = "REFRETODAYREMINDDATA";
    private static final int REQUEST_SELECT_PERSON = 17;
    /**
     * Day on display, in yyyy-MM-dd form. Every query uses it, and every launched detail screen
     * gets it as startDate, with endDate set to the following day.
     */
    private String chooseDate;
    /**
     * Read only by setDialogView, which prints it on the time line. It must also be non-null
     * before the getMoney/getMoney2 pair is used as a fallback.
     */
    private String dateTime;
    RelativeLayout activity_today_remind;
    private TextView tv_communicate_num;
    TextView tv_communicate_close;
    RecyclerView content_rv;
    LinearLayout ll_last;
    LinearLayout ll_next;
    TextView tv_year;
    TextView tv_empty;
    RelativeLayout rankingView;
    TextView tv_ranking_title;
    TextView RankingTheDepositAmount;
    TextView RankingTransferTheDeposit;
    TextView RankingTheOutputValue;
    private TextView txt_time;
    private TextView txt_title;
    private TextView txt_money;
    private TextView txt_money_delivery;
    /**
     * Fallback amounts for setDialogView, used only when money/money2 are not both set and
     * dateTime is non-null.
     */
    private String getMoney2;
    private String getMoney;
    private DataBean info;
    /**
     * At most one picker is kept at a time. Its dismiss listener resets this field to null, so the
     * next setTimeDialog call builds a fresh dialog. updateProgress dismisses it after a
     * successful save.
     */
    private NewMyTimePickerDialog myTimePickerDialog;
    private Context context;
    private String TAG = CustomerTodayRemindActivity.class.getSimpleName();
    private RemindAdapter mAdapter;
    /**
     * Static flag, shared across instances, that onStop sets to false.
     */
    public static boolean isStopActivity;
    private TodayRemindContract.Presenter mPresenter;

    /**
     * Preferred amounts for setDialogView. When both are non-null they win over the getMoney pair.
     */
    private String money = null;
    private String money2 = null;

    /**
     * Progress stage labels, indexed by the value getPositions returns (0 to 4). setTimeDialog
     * uses statusStr[position] as the picker subtitle, so this order must match getPositions. For
     * example, "设计定金" maps to 2, and statusStr[2] is the same label.
     */
    private String[] statusStr = {"客户录入", "客户上门", "设计定金", "施工合同", "进场施工"};
    private OnCrmNumSet onCrmNumSet;
    private ProgressBean progressBean;
    private NewDialogView dialogView;
    /**
     * Reused across showFinishDialog calls. It is cleared only when its confirm button is pressed.
     */
    CustomerFinishHelper customerFinishHelper;
    /**
     * Set by showDelayDialog(list, stepRemind) so that delaySuccess can later dismiss the same
     * dialog. delaySuccess therefore relies on that method having run first.
     */
    StepDelayDialogHelper stepDelayDialogHelper;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_customertodayremind;
    }

    @Override
    public void initVariable() {
        // The presenter must exist before querryByDate is called below. Registering with EventBus
        // before the first query lets an event posted in response reach
        // TodayRemindResponseLocalCacheToActivity.
        this.context = this;
        mPresenter = new TodayRemindPresenter(this, this);
        this.chooseDate = DateUtils.getCurrentDate("yyyy-MM-dd");
        EventBus.getDefault().register(this);
        mPresenter.querryByDate(chooseDate);
    }

    @Override
    public void initView() {
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        initTitle();
        activity_today_remind = (RelativeLayout) findView(R.id.activity_today_remind);
        tv_communicate_num = (TextView) findView(R.id.tv_communicate_num);
        tv_communicate_close = (TextView) findView(R.id.tv_communicate_close);
        content_rv = (RecyclerView) findView(R.id.content_rv);
        ll_last = (LinearLayout) findView(R.id.ll_last);
        ll_next = (LinearLayout) findView(R.id.ll_next);
        tv_year = (TextView) findView(R.id.tv_year);
        tv_empty = (TextView) findView(R.id.tv_empty);
        rankingView = (RelativeLayout) findView(R.id.rankingView);
        tv_ranking_title = (TextView) findView(R.id.tv_ranking_title);
        RankingTheDepositAmount = (TextView) findView(R.id.RankingTheDepositAmount);
        RankingTransferTheDeposit = (TextView) findView(R.id.RankingTransferTheDeposit);
        RankingTheOutputValue = (TextView) findView(R.id.RankingTheOutputValue);
        mAdapter = new RemindAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The list is measured by its content and does not dispatch nested scroll events, so an
        // enclosing scrolling parent handles the scroll.
        manager.setAutoMeasureEnabled(true);
        content_rv.setLayoutManager(manager);
        content_rv.setHasFixedSize(true);
        content_rv.setNestedScrollingEnabled(false);
        content_rv.setAdapter(mAdapter);

        // Left arrow goes back one day (0) and right arrow goes forward one day (1); both reload
        // through changeDate.
        ll_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDate(0);
            }
        });
        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDate(1);
            }
        });
        // Tapping the root layout or the close text finishes the screen, so the screen can be
        // dismissed like a dialog.
        activity_today_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_communicate_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rankingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerTodayRemindActivity.this, RankingActivity.class));
            }
        });
        // Each row is routed by its key. "Remind" and "TelRemind" are actionable reminders, and
        // every other key is a statistics row whose Value is a count.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final TodayRemindResponse.DataBean.RemindBean item = (TodayRemindResponse.DataBean.RemindBean) adapter.getItem(position);
                if (item.getKey().equals("Remind")) {
                    // Shooting reminders (null type or the sub-node shooting type) offer a
                    // two-item menu. Both options parse customer_id as an integer, so an empty id
                    // stops here before the menu opens.
                    if (item.type == null || item.type.equals("子节点拍摄")) {
                        if (TextUtils.isEmpty(item.customer_id)) return;
                        new AlertDialog.Builder(context).setItems(new String[]{"拍摄", "查看跟单详情"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                startDocumentaryMaterialAcceptanceActivity(item, 1);
                                                break;
                                            case 1:
                                                // parseInt throws on a non-numeric id. The extra
                                                // carries the re-printed number, so "0042" is sent
                                                // as "42".
                                                int customerId = Integer.parseInt(item.customer_id);
                                                Intent intent = new Intent(context, DocumentaryActivity.class);
                                                intent.putExtra("documentaryId", customerId + "");
                                                startActivity(intent);
                                                break;
                                        }
                                    }
                                }).show();
                    } else {
                        // Other reminder types are progress steps. Only unfinished ones (finish
                        // not "1") open the time picker, at the stage index taken from progress_2.
                        // For example, "施工合同" gives 3. finish must be non-null here.
                        if (!item.finish.equals("1")) {
                            setTimeDialog(getPositions(item.progress_2), item);
                        }
                    }
                } else if (item.getKey().equals("TelRemind")) {
                    // Phone reminders show a confirmation dialog first. Confirming starts the call
                    // listener and dials the customer.
                    confimCall(item.customer_id, item.id, item.tel, item.customer_name, item.duration);
                } else {
                    // Statistics rows with a zero or negative count only show a toast, which
                    // matches the grey badge the adapter draws for them.
                    if (item.Value <= 0) {
                        showToast("暂无数据");
                        return;
                    }

                    // Fan-related counts open the personal income screen for the current user,
                    // covering one day: startDate is chooseDate and endDate is the next calendar
                    // day.
                    if (item.getKey().equals("AllFans") ||
                            item.getKey().equals("ToDayFans") ||
                            item.getKey().equals("ToDayFansSigning") ||
                            item.getKey().equals("ToDayCompanyFansSigning")) {
                        FansManageBean.DatasBean datasBean = new FansManageBean.DatasBean();
                        datasBean.setUserId(UserHelper.getUser().id);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("fansManageBean_key", datasBean);
                        bundle.putInt("jumpType_key", 1);
                        bundle.putString("title", item.Title);
                        bundle.putString("startDate", chooseDate);
                        bundle.putString("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
                        bundle.putString("StatisticsKey", item.getKey());
                        Launcher.openActivity(CustomerTodayRemindActivity.this, PersonalIncomeActivity.class, bundle);
                        return;
                    }

                    // Customer-progress and data-gap counts all share the monthly statistics
                    // screen; the StatisticsKey extra tells that screen which figure to load.
                    if (item.getKey().equals("ToDayConstruction") ||
                            item.getKey().equals("ToDayConstructionContract") ||
                            item.getKey().equals("ToDayDesignContract") ||
                            item.getKey().equals("ToDayDropIn") ||
                            item.getKey().equals("ToDayNewCustomer") ||
                            item.getKey().equals("ToDayRunCustomerTotal") ||
                            item.getKey().equals("CustomerFollowLack") ||
                            item.getKey().equals("LackAttributes") ||
                            item.getKey().equals("CustomerCustomerServiceLack")) {
                        startMonthlyStatisticsActivity(item);
                    } else if (item.getKey().equals("DurationDelay")) {
                        // The bundle is empty, so putExtras adds nothing beyond the extras placed
                        // directly on the intent.
                        Intent intent = new Intent(context, ECDocumentaryAbnormalActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("title", item.Title);
                        intent.putExtra("startDate", chooseDate);
                        intent.putExtra("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
                        intent.putExtra("StatisticsKey", item.getKey());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (item.getKey().equals("DurationNotOperatingBefore") ||
                            item.getKey().equals("DurationNotOperatingToDay") ||
                            item.getKey().equals("DurationNotOperating") ||
                            item.getKey().equals("MissingHistory")) {
                        // Not-operated and missing-history counts also pass the row's customer_id
                        // next to the one-day range.
                        Intent intent = new Intent(context, CustomerNoOperaNoDelay.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("startDate", chooseDate);
                        intent.putExtra("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
                        intent.putExtra("StatisticsKey", item.getKey());
                        intent.putExtra("customerId", item.customer_id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (item.getKey().equals("TelRemindBefore") ||
                            item.getKey().equals("TelRemindToDay")) {
                        // Call-related counts open the not-called list for the same one-day range.
                        startDidNotCallActivity(item);
                    } else if (item.getKey().equals("DrawingTrends")) {
                        // Drawing trends receive only the start date. Keys that match no branch do
                        // nothing when tapped.
                        Intent intent = new Intent(context, JJDrawingTrendsActivity.class);
                        intent.putExtra("startDate", chooseDate);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void startMonthlyStatisticsActivity(TodayRemindResponse.DataBean.RemindBean item) {
        // Sends the row title, the key and the one-day range built from chooseDate. The sibling
        // launchers below follow the same pattern.
        Intent intent = new Intent(this, MonthlyStatisticsActivity.class);
        intent.putExtra("title", item.Title);
        intent.putExtra("startDate", chooseDate);
        intent.putExtra("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
        intent.putExtra("StatisticsKey", item.getKey());
        startActivity(intent);
    }

    private void startDidNotCallActivity(TodayRemindResponse.DataBean.RemindBean item) {
        // Passes the key and customer_id together with the same one-day range.
        Intent intent = new Intent(this, CustomerDidNotCall.class);

        intent.putExtra("StatisticsKey", item.getKey());
        intent.putExtra("customerId", item.customer_id);
        intent.putExtra("startDate", chooseDate);
        intent.putExtra("endDate", DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd"));
        startActivity(intent);
    }

    private void startDocumentaryMaterialAcceptanceActivity(TodayRemindResponse.DataBean.RemindBean item, int img_key) {
        Intent intent = new Intent(context, DocumentaryMaterialAcceptanceActivity.class);
        // Converts customer_id to an int for the ID extra, which throws for a non-numeric id. The
        // reminder's own id goes through unchanged as jiedian_ID.
        int customerId = Integer.parseInt(item.customer_id);
        intent.putExtra("img_key", img_key);
        intent.putExtra("ID", customerId);
        intent.putExtra("jiedian_ID", item.id);
        startActivity(intent);
    }


    /**
     * The empty text and the list are shown mutually exclusively; this call and hideListEmpty swap
     * them.
     */
    private void showListEmpty() {
        tv_empty.setVisibility(View.VISIBLE);
        content_rv.setVisibility(View.GONE);
    }

    private void hideListEmpty() {
        tv_empty.setVisibility(View.GONE);
        content_rv.setVisibility(View.VISIBLE);
    }

    //顶部切换日期
    private void changeDate(int i) {
        // An empty chooseDate, or one holding the "今日提醒" label, is treated as today before
        // shifting. The header shows that label instead of a date whenever the new date equals
        // today. For example, going back from today shows yesterday's date string, and then going
        // forward lands on today and shows the label again.
        String date = DateUtils.getCurrentDate("yyyy-MM-dd");
        chooseDate = TextUtils.isEmpty(chooseDate) || chooseDate.equals("今日提醒") ? date : chooseDate;
        if (i == 0) {//前一天
            String yesterday = DateUtils.getDateAfterAdd(chooseDate, -1, "yyyy-MM-dd");
            chooseDate = yesterday;
            tv_year.setText(yesterday.equals(date) ? "今日提醒" : yesterday);
            mPresenter.querryByDate(chooseDate);
        } else {//后一天时间
            String nextDay = DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd");
            chooseDate = nextDay;
            tv_year.setText(nextDay.equals(date) ? "今日提醒" : nextDay);
            mPresenter.querryByDate(chooseDate);
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The shared title bar from BaseActivity is hidden because this screen draws its own
        // header.
        mTopBar.setVisibility(View.GONE);
    }


    // 显示客户情况
    @Override
    public void initData() {
        // Repeats the query for chooseDate once the views exist, so the list is populated after
        // initView even if the earlier query from initVariable came back first.
        mPresenter.querryByDate(chooseDate);
    }


    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    /**
     * Runs on the main thread because it touches views. A null or empty cached list shows the
     * empty text and leaves the adapter's previous rows in place, hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TodayRemindResponseLocalCacheToActivity(TodayRemindResponseEvent event) {
        if (event == null) {
            return;
        }
        List<TodayRemindResponse.DataBean.RemindBean> datasList = event.list;
        if (datasList == null || datasList.isEmpty()) {
            CL.e(TAG, "TodayRemindResponseLocalCacheToActivity（）没有获到数据");
            showListEmpty();
            return;
        }
        CL.e(TAG, "TodayRemindResponseLocalCacheToActivity（）本地数据已到手");
        refreshList(datasList);
    }

    /**
     * 渲染主页面
     *
     * @param datasList
     */
    @Override
    public void refreshList(final List<TodayRemindResponse.DataBean.RemindBean> datasList) {

        // datasList.size() is evaluated before the null check on the next lines.
        CL.e(TAG, "datasList 的长度：" + datasList.size());
        // The badge is hidden first and shown again only when the count below is positive, so a
        // stale number never survives a reload.
        tv_communicate_num.setVisibility(View.GONE);
        if (datasList == null || datasList.size() == 0) {
            showListEmpty();
            mAdapter.replaceData(datasList);
        } else {
            //获取crm消息数量
            int size = 0;
            // The badge counts each unfinished reminder (finish "0") and each keyed row with a
            // positive Value. A single row can add 2. For example, an unfinished "Remind" row with
            // Value 3 counts twice, while a statistics row with Value 5 adds just 1, not 5.
            for (int i = 0; i < datasList.size(); i++) {
                if (!TextUtils.isEmpty(datasList.get(i).finish) && "0".equals(datasList.get(i).finish)) {
                    size++;
                }
                if (!StringUtils.isEmpty(datasList.get(i).getKey())) {
                    if (datasList.get(i).Value > 0) {
                        size++;
                    }
                }
            }
            if (size > 0) {
                tv_communicate_num.setText("" + size);
                tv_communicate_num.setVisibility(View.VISIBLE);
            }
            //如果是今天时则发送小红点
            if (chooseDate.equals(DateUtils.getCurrentDate("yyyy-MM-dd"))) {
                if (chooseDate.equals(DateUtils.getCurrentDate("yyyy-MM-dd"))) {
                    BargeEvent event = new BargeEvent(2, size);
                    EventBus.getDefault().post(event);
                }
            }
            hideListEmpty();
            mAdapter.replaceData(datasList);
        }
    }

    // 显示排名  和 刷新
    @Override
    public void refrreshRankingView(TodayRemindResponse.DataBean.StatisticalBean statisticalBean) {
        // The title uses the device's current year, not the year of chooseDate. statisticalBean
        // must be non-null.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        tv_ranking_title.setText(year + "年今日排名");
        rankingView.setVisibility(View.VISIBLE);
        RankingTheDepositAmount.setText(statisticalBean.DepositRanking + "");
        RankingTransferTheDeposit.setText(statisticalBean.DepositProbabilityRanking + "");
        RankingTheOutputValue.setText(statisticalBean.OutputvalueRanking + "");
    }

    @Override
    public void showDelayDialog(final List<DelayReasonResponse.Reason> reason, StepRemindResponse.StepRemind stepRemind) {
        // The helper is stored in a field so that delaySuccess can dismiss this same dialog when
        // the presenter reports success.
        stepDelayDialogHelper = new StepDelayDialogHelper(this, stepRemind, reason);
        stepDelayDialogHelper.setOnDelayClick(new StepDelayDialogHelper.OnDelayClick() {
            @Override
            public void onConfirm(String delayTime, DelayReasonResponse.Reason reason, GroupMemberResponse.Member member, String remarks) {

            }

            @Override
            public void onSelectPerson() {

            }
        });
        stepDelayDialogHelper.show();
    }

    @Override
    public void delaySuccess() {
        // Closes the step-delay dialog opened by showDelayDialog(list, stepRemind).
        stepDelayDialogHelper.dismiss();
    }

    /**
     * Callback for passing a count elsewhere.
     */
    public interface OnCrmNumSet {
        void setCremNum(int size);
    }

    /**
     * Each row inflates one layout that holds both a reminder view and a statistics view. convert
     * shows one of the two per key. Because views are recycled, each branch must reset the
     * visibility and images of every view it uses.
     */
    class RemindAdapter extends BaseQuickAdapter<TodayRemindResponse.DataBean.RemindBean, BaseViewHolder> {

        public RemindAdapter() {
            super(R.layout.item_customer_today_remind);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        protected void convert(final BaseViewHolder helper, final TodayRemindResponse.DataBean.RemindBean item) {
            Log.e(TAG, "convert: " + item.getKey());
            // Reminder rows show the customer name, the satisfaction label and a call button, plus
            // either shooting details or progress-step details.
            if (item.getKey().equals("Remind")) {
                helper.getView(R.id.remind_view).setVisibility(View.VISIBLE);
                helper.getView(R.id.tongji_view).setVisibility(View.GONE);
                helper.setText(R.id.customerName, "客户:" + item.customer_name);

                TextView txt_khyx = helper.getView(R.id.txt_khyx);
                // An empty or null satisfaction value shows the placeholder label, so the tap
                // target never becomes blank.
                if (item.manyidu == null || item.manyidu.equals("")) {
                    helper.setText(R.id.txt_khyx, "满意度");
                } else {
                    helper.setText(R.id.txt_khyx, item.manyidu);
                }
                helper.setOnClickListener(R.id.txt_khyx, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showManYiDuDialog(item);
                    }
                });

                // The call button lists the customer's follow-up staff via querryPhoneByDate. It
                // is hidden when customer_tel is empty.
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

                // The phone icon belongs only to "TelRemind" rows, so a recycled view is cleared
                // here.
                helper.setVisible(R.id.iv_TekePhone, false);
                // Shooting nodes show their explanation. The picture icon is orange when finish is
                // "1" (shot) and grey otherwise. finish must be non-null.
                if (item.type == null || item.type.equals("子节点拍摄")) {
                    helper.setText(R.id.node1, item.explain);
                    helper.setGone(R.id.node2, false);
                    helper.setVisible(R.id.iv_pic, true);

                    if (item.finish.equals("1")) {//拍摄 1 为完成
                        helper.setImageResource(R.id.iv_pic, R.mipmap.cz_icon_pic_orange);
                    } else {
                        helper.setImageResource(R.id.iv_pic, R.mipmap.cz_icon_pic_grey);
                    }

                    // fine is turned into text and parsed back to a double before formatting, so a
                    // fine of 5 prints as "5.00". The line also shows the days overdue and the
                    // total fine.
                    if (item.fine != null)
                        helper.setText(R.id.tv_step_info, "未拍摄也未延期罚款" + doubleTrans1(Double.parseDouble(item.fine + "")) + "元/张，已超时" + item.timeout + "天，共罚" + item.fine_total + "元");
                } else {
                    // Progress steps show their stage label. The icon switches between two images
                    // depending on whether finish is "1".
                    helper.setText(R.id.node1, item.progress_2);
                    helper.setGone(R.id.node2, false);
                    helper.setVisible(R.id.iv_pic, true);

                    if (item.finish.equals("1")) {
                        helper.setImageResource(R.id.iv_pic, R.mipmap.crm_k);
                    } else {
                        helper.setImageResource(R.id.iv_pic, R.mipmap.crm_j);
                    }
                    if (item.fine != null)
                        helper.setText(R.id.tv_step_info, "未确认也未延期罚款" + doubleTrans1(Double.parseDouble(item.fine + "")) + "元，已超时" + item.timeout + "天，共罚" + item.fine_total + "元");

                }
                // Delay opens CustomerDelayHelper for this row. Confirming it hands the edited
                // bean to the presenter's delay call.
                helper.getView(R.id.tv_delay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelayDialog(item);
                    }
                });

            } else if (item.getKey().equals("TelRemind")) {
                // Phone reminders reuse the reminder view but hide the delay button and the
                // picture. They show a phone icon and the required call length in seconds.
                helper.getView(R.id.remind_view).setVisibility(View.VISIBLE);
                helper.getView(R.id.tongji_view).setVisibility(View.GONE);
                helper.setText(R.id.customerName, "客户:" + item.customer_name);
                TextView txt_khyx = helper.getView(R.id.txt_khyx);
                if (item.manyidu == null || item.manyidu.equals("")) {
                    helper.setText(R.id.txt_khyx, "满意度");
                } else {
                    helper.setText(R.id.txt_khyx, item.manyidu);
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

                if (item.finish.equals("1")) {
                    helper.setImageResource(R.id.iv_TekePhone, R.mipmap.icon_take_phone_orange);
                } else {
                    helper.setImageResource(R.id.iv_TekePhone, R.mipmap.icon_take_phone_grey);
                }
                helper.setText(R.id.node1, "和" + item.customer_name + "完成通话" + item.duration + "秒");
                helper.setText(R.id.tv_step_info, item.intro);
                // Visibility here follows tel, not customer_tel as in the "Remind" branch. The
                // click still looks up follow-up staff by customer_id.
                if (TextUtils.isEmpty(item.tel)) {
                    helper.getView(R.id.callPhone).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.callPhone).setVisibility(View.VISIBLE);
                }
                helper.setOnClickListener(R.id.callPhone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        querryPhoneByDate(item.customer_id);
                    }
                });
            } else {
                // Statistics rows show the title and count. The badge is blue only for a positive
                // count, matching the click handler, which rejects zero counts.
                helper.getView(R.id.remind_view).setVisibility(View.GONE);
                helper.getView(R.id.tongji_view).setVisibility(View.VISIBLE);

                TextView tv_other_type_name = helper.getView(R.id.tv_other_type_name);
                TextView tv_num = helper.getView(R.id.tv_num);
                tv_other_type_name.setText(item.Title);
                tv_num.setText(item.Value + "");
                tv_num.setBackgroundResource(item.Value > 0 ? R.drawable.cz_selector_btn_blue : R.drawable.cz_selector_btn_grey);
            }
        }
    }

    /**
     * Fetches the follow-up staff for a customer. Each record is copied field by field into
     * TodayRemindPhoneBean.DatasBean for the phone list screen. A non-zero code shows the server
     * message instead. The loading dialog opened here is closed in onFinish for both success and
     * error.
     */
    public void querryPhoneByDate(String customer_id) {
        showLoadingDialog();
        RequestParams params = new RequestParams(API.Follow);
        params.addParameter("method", "select");
        params.addParameter("customer_id", customer_id);
        XHttp.get(params, QuerryPhoneBean.class, new RequestCallBack<QuerryPhoneBean>() {
            @Override
            public void onSuccess(QuerryPhoneBean result) {
                if (result.getCode() == 0) {
                    List<TodayRemindPhoneBean.DatasBean> datas = new ArrayList<>();
                    for (QuerryPhoneBean.DataBean bean : result.getData()) {
                        TodayRemindPhoneBean.DatasBean datasBean = new TodayRemindPhoneBean.DatasBean();
                        datasBean.setHeadImg(bean.getHeadImg());
                        datasBean.setJLUserId(bean.getJLUserId());
                        datasBean.setRoleId(bean.getRoleId());
                        datasBean.setRoleName(bean.getRoleName());
                        datasBean.setUserId(bean.getUserId());
                        datasBean.setUserNickName(bean.getUserNickName());
                        datasBean.setUserTel(bean.getUserTel());
                        datas.add(datasBean);
                    }
                    TodayRemindPhoneActivity.starActivity(CustomerTodayRemindActivity.this, datas);
                } else {
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.Follow);
    }

    /**
     * 满意度说明
     *
     * @param item
     */
    private void showManYiDuDialog(final TodayRemindResponse.DataBean.RemindBean item) {
        // The dialog opens pre-filled with the current value. On commit it sends the chosen value
        // and description to modifyManYiDu.
        DialogSettingSatisfaction dialog = new DialogSettingSatisfaction(this, item.manyidu);
        final View view = View.inflate(this, R.layout.dialog_setting_satisfaction, null);
        dialog.setView(view);
        dialog.show();
        dialog.setOnCommitListener(new DialogSettingSatisfaction.OnCommitListener() {
            @Override
            public void onCommit(String manYiDu, String des) {
                modifyManYiDu(item.customer_id, manYiDu, des);  //修改满意度
            }
        });
    }

    //提交满意度
    public void modifyManYiDu(String customer_id, String manyidu, String intro) {
        // Sends the satisfaction update as a GET with method=update and type=manyidu. On Code 0
        // the current day is reloaded so the row shows the new value. No loading dialog is used.
        RequestParams requestParams = new RequestParams(API.GET_CUSTOMER);
        requestParams.addParameter("customer_id", customer_id);
        requestParams.addParameter("method", "update");
        requestParams.addParameter("type", "manyidu");
        requestParams.addParameter("manyidu", manyidu);
        requestParams.addParameter("intro", intro);
        XHttp.get(requestParams, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse result) {
                if (result.Code == 0) {
                    mPresenter.querryByDate(chooseDate);
                } else {
                    showToast(result.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_CUSTOMER);
    }

    //根据类型设置节点
    public int getPositions(String progress) {
        // Maps a stage label to its index in statusStr. Any label not listed, including the first
        // stage "客户录入", yields 0. progress must be non-null.
        int i = 0;
        if (progress.equals("客户上门")) {
            i = 1;
        } else if (progress.equals("设计定金")) {
            i = 2;
        } else if (progress.equals("施工合同")) {
            i = 3;
        } else if (progress.equals("进场施工")) {
            i = 4;
        }
        return i;
    }

    private void showCallDialog(final String phone) {
        // The confirm callback dials the string the helper hands back, which may differ from phone
        // if the dialog lets the user edit it.
        CustomerCallHelper customerCallHelper = new CustomerCallHelper(this, phone);
        customerCallHelper.setOnConfirmClickListener(new CustomerCallHelper.OnConfirmClickListener() {
            @Override
            public void onConfirm(String c) {
                Launcher.openDial(CustomerTodayRemindActivity.this, c);
            }
        });
        customerCallHelper.show();
    }

    private void showFinishDialog(final TodayRemindResponse.DataBean.RemindBean item) {
        // The helper is reused while present. The listener is replaced on every call so it always
        // refers to the latest item. Confirming clears the field, so the next call builds a new
        // helper. The isShowing check avoids showing the same dialog twice.
        if (customerFinishHelper == null) {
            customerFinishHelper = new CustomerFinishHelper(this);
        }
        customerFinishHelper.setOnConfirmClickListener(new CustomerFinishHelper.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(CustomerTodayRemindActivity.this, DocumentaryActivity.class);
                intent.putExtra("documentaryId", item.customer_id);
                startActivity(intent);
                customerFinishHelper = null;
            }
        });
        if (!customerFinishHelper.isShowing()) {
            customerFinishHelper.show();
        }
    }

    private void showDelayDialog(final TodayRemindResponse.DataBean.RemindBean item) {
        // A new helper is built per tap. The presenter's delay call receives the bean the helper
        // returns, not necessarily the original item.
        CustomerDelayHelper customerDelayHelper = new CustomerDelayHelper(this, item);
        customerDelayHelper.setOnConfirmClickListener(new CustomerDelayHelper.OnConfirmClickListener() {
            @Override
            public void onConfirm(TodayRemindResponse.DataBean.RemindBean remindBean) {
                mPresenter.delay(remindBean);
            }
        });
        customerDelayHelper.show();
    }


    /**
     * Zero returns "0". Otherwise the "#.00" pattern always prints two decimals and drops a
     * leading zero: 3.456 gives "3.46", and 0.5 gives ".50".
     */
    public static String doubleTrans1(double num) {
        if (num == 0) {
            return "0";
        }
        return new DecimalFormat("#.00").format(num);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so data is only read when the result is
        // RESULT_OK. A result for AUXILIARY_WORKER expects data to be non-null.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case AUXILIARY_WORKER:
                String userId = data.getStringExtra("selectAuxiliaryUserId");
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setMoneyDialog(final int position, final TodayRemindResponse.DataBean.RemindBean item) {
        // Change closes this dialog and reopens the time picker for the same stage. Escape just
        // closes it. setDialogView runs after show() to fill the title, amounts and time.
        dialogView = new NewDialogView(context, R.style.common_dialog, new NewDialogView.OnCustomDialogListener() {

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.btn_change) {
                    dialogView.dismiss();
                    setTimeDialog(position, item);
                } else if (viewId == R.id.btn_esc) {
                    dialogView.dismiss();
                }
            }
        });
        dialogView.show();
        setDialogView(position);
        dialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    private void setDialogView(int position) {
        // The four text views are looked up from the current dialogView each time, so it must be
        // set before this call.
        txt_time = (TextView) dialogView.findViewById(R.id.txt_time);
        txt_money = (TextView) dialogView.findViewById(R.id.txt_money);
        txt_money_delivery = (TextView) dialogView.findViewById(R.id.txt_money_delivery);
        txt_title = (TextView) dialogView.findViewById(R.id.txt_title);
        // Amount lines are hidden for stage 1, shown for stages 2 and 3, and left unchanged for
        // stages 4 and 0.
        switch (position) {
            case 1:
                txt_title.setText("客户上门");
                txt_money.setVisibility(View.GONE);
                txt_money_delivery.setVisibility(View.GONE);
                break;
            case 2:
                txt_title.setText("设计定金");
                txt_money.setVisibility(View.VISIBLE);
                txt_money_delivery.setVisibility(View.VISIBLE);
                break;
            case 3:
                txt_title.setText("施工合同");
                txt_money.setVisibility(View.VISIBLE);
                txt_money_delivery.setVisibility(View.VISIBLE);
                break;
            case 4:
                txt_title.setText("进场施工");
                break;
        }
        // The money/money2 pair takes priority. The getMoney pair is used only when dateTime is
        // also set. If neither pair is set, the amount texts stay as they were.
        if (money != null && money2 != null) {
            txt_money.setText("合同金额 : " + money + " ￥");
            txt_money_delivery.setText("已付金额 : " + money2 + " ￥");
        } else if (dateTime != null && getMoney != null && getMoney2 != null) {
            txt_money.setText("合同金额 : " + getMoney + " ￥");
            txt_money_delivery.setText("已付金额 : " + getMoney2 + " ￥");
        }
        txt_time.setText("时间 : " + dateTime);
    }

    private void setTimeDialog(final int position, final TodayRemindResponse.DataBean.RemindBean item) {
        // A builder is made on every call. Its commit listener captures this item, but it is only
        // used when no picker already exists.
        NewMyTimePickerDialog.Builder builder = new NewMyTimePickerDialog.Builder(context);
        // position indexes statusStr, so it must stay within 0 to 4, which getPositions
        // guarantees.
        builder.setTitle("进场时间", statusStr[position]);
        builder.setTodayRemindResponseData(item.customer_id);
        builder.setDate(System.currentTimeMillis());
        builder.setCommitButton(new NewMyTimePickerDialog.Builder.OnCommitClickListener() {
            @Override
            public void onClick(NewMyTimePickerDialog dialog, NewMyTimePickerDialog.Builder.Mytime mytime, String money, String money2) {
                // The money and money2 parameters shadow the fields of the same name. The amounts
                // sent to the server come from the picker, not from the fields.
                String customerId = item.customer_id;
                String progressid_2 = item.progressid_2;
                String time = mytime.getLongTimeStr();
                int userId = UserHelper.getUser().id;
                int roldId = UserHelper.getUser().userDuty;
                int companyId = UserHelper.getUser().zUId;

                HashMap<String, Object> map = new HashMap<>();
                map.put("method", "update");
                map.put("type", "progress");
                map.put("customer_id", customerId);
                map.put("progress_id", progressid_2);
                // Only the text before the first space is kept, so a value holding a day and a
                // time becomes just the day. A value without a space is sent whole.
                map.put("date", time.contains(" ") && time.split(" ").length > 0 ? time.split(" ")[0] : time);
                map.put("user_id", userId);
                map.put("role_id", roldId);
                map.put("company_id", companyId);
                // Contract and paid amounts are added only when the picker returned non-empty
                // text, so the server sees them only for stages that collect money.
                if (!TextUtils.isEmpty(money)) {
                    map.put("ContractMoney", money);
                }
                if (!TextUtils.isEmpty(money2)) {
                    map.put("FinishMoney", money2);
                }
                updateProgress(map);
            }
        });
        // An existing picker is reused rather than rebuilt.
        if (myTimePickerDialog == null) {
            myTimePickerDialog = builder.create(position, 0);
        }
        if (!myTimePickerDialog.isShowing()) {
            myTimePickerDialog.show();
        }
        // Clearing the field on dismiss, including the dismiss after a successful save, lets the
        // next tap build a picker for the new item.
        myTimePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myTimePickerDialog = null;
            }
        });
    }

    public void updateProgress(HashMap<String, Object> map) {
        RequestParams params = new RequestParams(API.GET_CUSTOMER);
        // Each value is converted to text with "+", so the integer user, role and company ids are
        // sent as decimal strings. HashMap order is unspecified, so parameter order varies.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            params.addParameter(entry.getKey(), entry.getValue() + "");
        }
        showLoadingDialog();
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse result) {
                // On Code 0 the picker is closed, which also nulls the field, and the presenter
                // reloads through getCustomerList rather than querryByDate.
                if (result.Code == 0) {
                    if (myTimePickerDialog != null) {
                        myTimePickerDialog.dismiss();
                    }
                    mPresenter.getCustomerList();
                } else {
                    showToast(result.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                ToastUtil.showMessage(context, reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_CUSTOMER);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the static flag that other code can read.
        isStopActivity = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initVariable so EventBus stops delivering to a destroyed
        // activity. The call-listening service started by initPhoneListener is stopped together
        // with the screen.
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, PhoneListenService.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventBusCarrier carrier) {
        // The carrier's object is cast to String. Only the REFRETODAYREMINDDATA marker triggers a
        // reload of the chosen day.
        String str = (String) carrier.getObject();
        if (str.equals(REFRETODAYREMINDDATA)) {
            mPresenter.querryByDate(chooseDate);
        }
    }

    /**
     * 拨打电话
     *
     * @param phoneNumber
     */
    private void confimCall(final String customer_id, final String remindId, final String phoneNumber, String customerName, int duration) {
        // The message names the customer and the required call length in seconds. Cancel has no
        // listener and just closes the dialog. Only the call button continues on to
        // initPhoneListener.
        EJAlertDialog ejAlertDialog = new EJAlertDialog(this);
        ejAlertDialog.setTitle("温馨提示");
        ejAlertDialog.setMessage("确认拨打" + customerName + "的电话，并完成通话" + duration + "秒");
        ejAlertDialog.setButton(0, "取消", null);
        ejAlertDialog.setButton(2, "拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initPhoneListener(customer_id, remindId, phoneNumber);
            }
        });
        ejAlertDialog.show();
    }

    private void initPhoneListener(final String customer_id, final String remindId, final String phoneNumber) {
        // The service receives the customer, the number and the reminder id before the call intent
        // fires, so it already has them when the call starts.
        Intent listenIntent = new Intent(CustomerTodayRemindActivity.this, PhoneListenService.class);
        listenIntent.putExtra("customer_id", customer_id);
        listenIntent.putExtra("currentPhoneNumber", phoneNumber);
        listenIntent.putExtra("remindId", remindId);
        startService(listenIntent);
        callUser(phoneNumber);
    }

    private void callUser(String eJOUser) {
        // ACTION_CALL places the call without showing the dialer. It needs the CALL_PHONE
        // permission, and without it startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + eJOUser));
        startActivity(intent);
    }
}
