/*
 * Shows a full-screen, day-by-day list of reminders and routes each action on a row to another
 * screen, a dialog or a server call. The activity is the view side of TodayRemindContract: the
 * presenter loads a date's items and passes them back through refreshList, which also runs when a
 * TodayRemindEvent arrives over EventBus, and the adapter reports row taps through the
 * TodayRemindAdapterClickCallBack methods. chooseDate is the shared cursor that the previous/next
 * buttons move and that onResume and most success callbacks reload. The finish, delay,
 * auxiliary-worker and person-selection flows store the tapped item and switch in fields, so later
 * asynchronous callbacks and onActivityResult can act on them.
 */
package com.selleto.module.worksitelistlibrary.today_remind;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtil;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.api.API;
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsDetailsActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.SelectPersonActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepDelayDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.PhotosfolderDelayIntroResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.projectsetting.ReasonDialogHelper;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.time_limit.detail.ProjectDelayDetailActivity;
import com.selleto.module.worksitelistlibrary.today_remind.adapter.TodayRemindAdapter;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.event.TodayRemindEvent;
import com.selleto.module.worksitelistlibrary.today_remind.utils.BardgUtils;
import com.selleto.module.worksitelistlibrary.today_remind.utils.BargeEvent;
import com.selleto.module.worksitelistlibrary.today_remind.utils.DoubleClickUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

public class TodayRemindActivity extends BaseActivity implements TodayRemindContract.View, TodayRemindAdapter.TodayRemindAdapterClickCallBack {

    /**
     * Request code for SelectPersonActivity; onActivityResult passes its result into the delay
     * dialog that is already open.
     */
    private static final int REQUEST_SELECT_PERSON = 17;
    /**
     * Intent key read in initVariable; if the extra is missing, the presenter receives 0.
     */
    public static final String EXTRA_JJID = "EXTRA_JJID";
    public static boolean isEjuBao = false;
    private TextView tv_communicate_num;
    private TextView tv_communicate_close;
    private LinearLayout ll_last;
    private LinearLayout ll_next;
    private TextView tv_year;
    private TextView tv_empty;
    private RelativeLayout activity_today_remind;
    /**
     * Photo folder id of the item whose delay dialog was opened last; showDelayDialog copies it
     * into the StepRemind, and onConfirm sends it to delayStep.
     */
    private int choosePhotosFolderId;
    /**
     * JJId of that same item, handed to SelectPersonActivity when the delay dialog asks for a
     * person.
     */
    private int jjid;
    private StepDelayDialogHelper stepDelayDialogHelper;
    private ReasonDialogHelper reasonDialogHelper;
    private RecyclerView content_rv;
    /**
     * Switch that raised the last finish toggle; the callbacks flip it back with
     * setCheckedImmediatelyNoEvent when the change is refused or fails, so the revert does not
     * fire the listener again.
     */
    private SwitchButton chooseSb;
    /**
     * Photo folder id kept between userAuxiliaryShotClick and the AUXILIARY_WORKER result; it is a
     * string because setAuxiliaryWorker posts it as one.
     */
    private String selectSetAuxiliaryStep;
    private TodayRemindAdapter todayRemindAdapter;
    private String TAG = TodayRemindActivity.class.getSimpleName();
    private MaterialsNotifyDialogHelper materialsNotifyDialogHelper;
    public int jumpJJid;
    /**
     * Request code for the worker list opened in auxiliary mode.
     */
    private static final int AUXILIARY_WORKER = 1000;
    /**
     * Date on screen in yyyy-MM-dd form; comparing it with today decides the header text and
     * whether the badge count is broadcast.
     */
    public String chooseDate;
    /**
     * State the finish switch was moved to; the finish callbacks read it to choose status 1 or 0
     * and to know which way to revert.
     */
    private boolean c_isChecked;
    /**
     * photosFolderId, goodTyepName, updateTime and MaterialTemindTypeName are all filled by
     * initEssentialData and later read by refreshMaterialsNotify.
     */
    private int photosFolderId;//点击物料确认时使用
    private String goodTyepName;//点击物料确认时使用
    private String updateTime;//点击物料确认时使用
    private String MaterialTemindTypeName;
    /**
     * Item whose finish switch was toggled last. The callbacks read this field instead of a
     * captured value, so they always act on the most recent toggle.
     */
    private TodayRemindBaseItem c_item;
    private TodayRemindContract.Presenter mPresenter;
    private OnNumset mOnNumset;

    @Override
    public int getLayoutResId() {
        return R.layout.wsl_activity_today_remind_new;
    }

    @Override
    public void initVariable() {
        jumpJJid = getIntent().getIntExtra(EXTRA_JJID, 0);
        // The activity is passed as both context and view, together with the JJId taken from the
        // intent.
        mPresenter = new TodayRemindPresenter(this, this, jumpJJid);
        chooseDate = DateUtils.getCurrentDate("yyyy-MM-dd");
        // Paired with unregister in onDestroy; without it LoadLocalDataServiceToActivity never
        // receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // 设置布局为整屏显示
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // initTitle is overridden below to hide the shared top bar, so tv_year and the close text
        // act as this screen's header.
        initTitle();
        activity_today_remind = (RelativeLayout) findView(R.id.activity_today_remind);
        tv_communicate_num = (TextView) findView(R.id.tv_communicate_num);
        tv_communicate_close = (TextView) findView(R.id.tv_communicate_close);
        content_rv = (RecyclerView) findView(R.id.content_rv);
        ll_last = (LinearLayout) findView(R.id.ll_last);
        ll_next = (LinearLayout) findView(R.id.ll_next);
        tv_year = (TextView) findView(R.id.tv_year);
        tv_empty = (TextView) findView(R.id.tv_empty);

        // Previous-day button; a tap for which DoubleClickUtils.isFastClick returns true is
        // ignored, so fast repeated taps do not step past several days.
        ll_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DoubleClickUtils.isFastClick())
                    changeDate(0);
            }
        });

        // Next-day button, guarded the same way.
        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClickUtils.isFastClick())
                    changeDate(1);
            }
        });

        tv_communicate_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A tap that reaches the root layout closes the screen just as the close text does.
        activity_today_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without a layout manager the RecyclerView shows no rows, even after the adapter is set.
        content_rv.setLayoutManager(new LinearLayoutManager(TodayRemindActivity.this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // BardgUtils.onPause here pairs with BardgUtils.onResume in onResume.
        BardgUtils.onPause();
    }

    /**
     * The empty text and the list are never visible at the same time; these two helpers are the
     * only place that switches between them.
     */
    private void showListEmpty() {
        tv_empty.setVisibility(View.VISIBLE);
        content_rv.setVisibility(View.GONE);
    }

    private void hideListEmpty() {
        tv_empty.setVisibility(View.GONE);
        content_rv.setVisibility(View.VISIBLE);
    }

    /**
     * Moves chooseDate one day back when type is 0 and one day forward for any other value, then
     * reloads. For example, when chooseDate is today, type 0 gives the previous day and the header
     * shows that date string; a later type 1 returns to today and the header shows the today
     * label.
     */
    private void changeDate(int type) {

        String today = DateUtils.getCurrentDate("yyyy-MM-dd");
        // chooseDate falls back to today if it is empty or holds the header label, so that date
        // arithmetic always starts from a real date.
        chooseDate = (TextUtils.isEmpty(chooseDate) || chooseDate.equals("今日提醒")) ? today : chooseDate;
        if (type == 0) {
            chooseDate = DateUtils.getDateAfterAdd(chooseDate, -1, "yyyy-MM-dd");
            tv_year.setText(chooseDate.equals(today) ? "今日提醒" : chooseDate);
            // Stepping back passes false as the second flag and stepping forward passes true; the
            // third flag is true in both cases.
            mPresenter.querryByDate(chooseDate, false, true);
        } else {
            chooseDate = DateUtils.getDateAfterAdd(chooseDate, 1, "yyyy-MM-dd");
            tv_year.setText(chooseDate.equals(today) ? "今日提醒" : chooseDate);
            mPresenter.querryByDate(chooseDate, true, true);
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Hides the base class top bar after it has been set up.
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Resets the cursor to today, the same value initVariable sets.
        chooseDate = DateUtils.getCurrentDate("yyyy-MM-dd");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the selected day, not today, on each resume, so returning from a detail page
        // shows any changes made there for the date still on screen.
        mPresenter.querryByDate(chooseDate, true, true);
        // Called after the reload request, matching the BardgUtils.onPause call.
        BardgUtils.onResume();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(TodayRemindActivity.this, msg);
    }

    /**
     * Delivered on the main thread because it updates views. A null event is ignored, and a null
     * or empty list only shows the empty state, leaving the badge and adapter unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoadLocalDataServiceToActivity(TodayRemindEvent event) {
        if (event == null) {
            return;
        }
        List<TodayRemindBaseItem> list = event.list;
        if (null != list && !list.isEmpty()) {
            CL.e(TAG, "LoadLocalDataServiceToActivity（）本地数据已到手");
            refreshList(list);
        } else {
            CL.e(TAG, "LoadLocalDataServiceToActivity（）没有获到数据");
            showListEmpty();
        }
    }

    /**
     * 刷新列表
     *
     * @param list
     */
    @Override
    public void refreshList(List<TodayRemindBaseItem> list) {
        // Needs a non-null list; list.isEmpty() would throw on null.
        if (list.isEmpty()) {
            CL.e(TAG, "refreshList（）没有获到数据");
            showListEmpty();
            tv_communicate_num.setVisibility(View.GONE);
            // The badge event with count 0 is sent only while today is shown, so browsing other
            // days never clears the badge.
            if (chooseDate.equals(DateUtils.getCurrentDate("yyyy-MM-dd"))) {
                EventBus.getDefault().post(new BargeEvent(1, 0));
            }
        } else {
            // Unread count: begin with the list size and subtract finished Remind rows and
            // RemindProject rows whose Value is 0. Five rows, of which two are finished Remind
            // rows and one is a RemindProject with Value 0, give 2.
            int counts = list.size();
            for (TodayRemindBaseItem item : list) {
                if (item.Key.equals("Remind") && item.isFinish == 1)
                    counts--;
                if (item.Key.equals("RemindProject") && item.Value == 0)
                    counts--;
            }
            CL.e(TAG, "refreshList（）获到数据size===" + counts);
            tv_communicate_num.setVisibility(counts > 0 ? View.VISIBLE : View.GONE);
            // A count of 120 is shown as 99+; 0 hides the number entirely, as set just above.
            if (counts > 99) {
                tv_communicate_num.setText(99 + "+");
            } else {
                tv_communicate_num.setText("" + counts);
            }
            // Only today's count is posted as BargeEvent(1, counts), which keeps the badge tied to
            // the current day.
            if (chooseDate.equals(DateUtils.getCurrentDate("yyyy-MM-dd"))) {
                CL.e("onBardgNum_T", counts + "");
                BargeEvent bargeEvent = new BargeEvent(1, counts);
                EventBus.getDefault().post(bargeEvent);
            }
            CL.e(TAG, "refreshList（）获到数据");
            hideListEmpty();
            // The first load creates and attaches the adapter; later loads call replaceAll on that
            // same adapter instead of attaching a new one.
            if (null == todayRemindAdapter) {
                todayRemindAdapter = new TodayRemindAdapter(this, list);
                content_rv.setAdapter(todayRemindAdapter);
            } else {
                todayRemindAdapter.replaceAll(list);
            }
            // Set on every refresh, so the adapter always reports taps back to this activity.
            todayRemindAdapter.setTodayRemindAdapterClickCallBack(this);
            CL.e(TAG, "refreshList（）显示完全");
        }
        // Runs on both branches, so any loading dialog is closed even when the day is empty.
        hindLoadingDialog();
    }

    @Override
    public void start2Detail(TodayRemindResponse.DatasBean.RemindBean item) {
        if ("工艺拍摄".equals(item.shootType)) {
            Intent intent = new Intent(TodayRemindActivity.this, VWLHelper.getShootPage());
            ShootPageBundle bundle = new ShootPageBundle();
            bundle.JJId = item.JJId + "";
            bundle.stepId = item.photosFolderId + "";
            bundle.JJParticularsName = item.photosName;
            bundle.from = 0;
            intent.putExtra("ShootPageBundle", bundle);
            startActivity(intent);
        } else if ("质量问题".equals(item.shootType)) {
            showToast("跳转至质量问题详情界面");
        } else {
            Intent intent = new Intent(this, ProjectDelayDetailActivity.class);
            intent.putExtra("EXTRA_JJID", item.JJId);
            startActivity(intent);
        }
    }

    @Override
    public void showDelayDialog(List<DelayReasonResponse.Reason> list, StepRemindResponse.StepRemind stepRemind) {
        stepRemind.PhotosFolderId = choosePhotosFolderId;
        stepDelayDialogHelper = new StepDelayDialogHelper(TodayRemindActivity.this, stepRemind, list);
        stepDelayDialogHelper.setOnDelayClick(new StepDelayDialogHelper.OnDelayClick() {
            @Override
            public void onSelectPerson() {
                Intent intent = new Intent(TodayRemindActivity.this, SelectPersonActivity.class);
                // Passes the JJId stored by yanqiDailog, not the JJId in stepRemind.
                intent.putExtra("EXTRA_JJ_ID", StringUtils.parseInt(jjid));
                startActivityForResult(intent, REQUEST_SELECT_PERSON);

            }

            @Override
            public void onConfirm(String date, DelayReasonResponse.Reason selectReason, GroupMemberResponse.Member selectPerson, String remark) {
                // Sends the dialog's date, reason, person and remark to the presenter for the
                // stored folder id; the dialog stays open until delaySuccess dismisses it.
                mPresenter.delayStep(choosePhotosFolderId + "", date, selectReason, selectPerson, remark);
            }
        });
        stepDelayDialogHelper.show();
    }

    @Override
    public void delaySuccess() {
        // Uses the helper created by showDelayDialog, so this assumes a delay dialog was opened
        // first.
        stepDelayDialogHelper.dismiss();
    }

    @Override
    public void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean o) {
        // A material name that contains the arrival text opens a web page built from
        // photosFolderId and URL-encoded user fields. Any other name opens the notify dialog,
        // which gets the values saved by initEssentialData plus the fields of the response.
        if (o.getMaterialName().contains("到货")) {
            String url = API.WEB_URL_USER_INSERT + "photosFolderId=" + photosFolderId +
                    "&k1=" + StringUtils.URLEncoder(UserHelper.getUser().userName) +
                    "&k2=" + StringUtils.URLEncoder(UserHelper.getUser().pwd);
            Log.i(TAG, "refreshMaterialsNotify: photosFolderId=" + photosFolderId);
            startWebH5(o.getMaterialName(), url);
        } else {
            materialsNotifyDialogHelper = new MaterialsNotifyDialogHelper(TodayRemindActivity.this,
                    photosFolderId,
                    goodTyepName,
                    updateTime,
                    o.getMinShotDate(),
                    MaterialTemindTypeName,
                    o.getMaterialItem(),
                    o.getMaterialStandard(),
                    o.getExecutionTime(),
                    o.getMaterialName(),
                    o.getTargetName(),
                    o.getTargetTel());
            materialsNotifyDialogHelper.setOnSubmitClick(new MaterialsNotifyDialogHelper.OnSubmitClick() {
                @Override
                public void onConfirm(boolean isOk) {
                    materialsNotifyDialogHelper.dismiss();
                    mPresenter.start();
                }
            });
            materialsNotifyDialogHelper.show();
        }
    }

    private void startWebH5(String title, String link) {
        // The title and link travel together in one WebViewBundle under the extraInfo key.
        Intent intent = new Intent(TodayRemindActivity.this, WebViewActivity.class);
        intent.putExtra("extraInfo", new WebViewActivity.WebViewBundle(title, link));
        startActivity(intent);
    }

    @Override
    public void querryPhoneByDateSuccess(List<TodayRemindPhoneBean.DatasBean> items) {
        // Hands the phone records returned by the presenter to TodayRemindPhoneActivity.
        TodayRemindPhoneActivity.starActivity(TodayRemindActivity.this, items);
    }

    @Override
    public void start2Detail(TodayRemindBaseItem item) {
        if ("工艺拍摄".equals(item.shootType)) {
            Intent intent = new Intent(TodayRemindActivity.this, VWLHelper.getShootPage());
            ShootPageBundle bundle = new ShootPageBundle();
            bundle.JJId = item.JJId + "";
            bundle.stepId = item.photosFolderId + "";
            bundle.JJParticularsName = item.photosName;
            bundle.from = 7;
            intent.putExtra("ShootPageBundle", bundle);
            startActivity(intent);
        } else if ("质量问题".equals(item.shootType)) {
            showToast("跳转至质量问题详情界面");
        } else {
            if (item.shootTypeId == 3) {
                startChat(item);
            } else {
                Intent intent = new Intent(this, ProjectDelayDetailActivity.class);
                intent.putExtra("EXTRA_JJID", item.JJId);
                startActivity(intent);
            }
        }
    }

    /**
     * 跳转至群聊，由子类实现
     */
    protected void startChat(TodayRemindBaseItem item) {

    }

    @Override
    public void yanqiClick(TodayRemindBaseItem item) {
        CL.e("delay", "click");
        yanqiDailog(item);
    }

    /**
     * Material confirm rows carry their name in PhotosName and all other rows in photosName; these
     * are separate fields on the item, so the Key decides which one is read.
     */
    private void initEssentialData(TodayRemindBaseItem item) {
        photosFolderId = item.photosFolderId;
        if (item.Key.equals("MaterialConfirmRemind"))
            goodTyepName = item.PhotosName;
        else
            goodTyepName = item.photosName;
        updateTime = item.ShotDate;
        MaterialTemindTypeName = item.TypeName;
    }

    private void yanqiDailog(TodayRemindBaseItem item) {
        // Stored before the presenter call so that showDelayDialog and onSelectPerson see this
        // row.
        choosePhotosFolderId = item.photosFolderId;
        jjid = item.JJId;
        StepRemindResponse.StepRemind stepRemind = new StepRemindResponse.StepRemind();
        stepRemind.ShotDate = item.ShotDate;
        // The title text sent to the dialog depends on Key; an AssignWorkerRemind with an empty
        // shootType falls back to a fixed label.
        if (item.Key.equals("AssignWorkerRemind")) {//指派工匠延期原因
            stepRemind.TypeName = StringUtils.isEmpty(item.shootType) ? "指派工人" : item.shootType;
            stepRemind.PhotosName = item.photosName;
        } else if (item.Key.equals("MaterialConfirmRemind")) {
            stepRemind.TypeName = item.TypeName;
            stepRemind.PhotosName = item.PhotosName;
        } else {
            stepRemind.TypeName = item.shootType;
            stepRemind.PhotosName = item.photosName;
        }
        initEssentialData(item);
        // Passes false here, whereas materialXiadanClick passes true for the same presenter call.
        mPresenter.getDelayReason(false, stepRemind);
    }

    @Override
    public void finish(final TodayRemindBaseItem item, CompoundButton buttonView, boolean isChecked) {
        c_item = item;
        c_isChecked = isChecked;
        chooseSb = (SwitchButton) buttonView;
        /*  此处逻辑:
         * 1：当前确定完成的阶段未完成 && 当前确定完成的日期小于本机当前时间
         * 2：如果1的条件都满足，代表确定完成的时间早于进入确定完成的时间，会被弹出提示框提示做延期处理
         * 3：如果isFinish是1,则上一阶段是完成的状态，取消确定完成，不应该走以上逻辑
         */
        String dateStr = DateUtil.getCurrentTimeStr();
        // Blocks an unfinished item whose ShotDate day is earlier than today, unless its ShootType
        // is 3. For example, an item with isFinish 0 that is dated yesterday and has ShootType 2
        // has its switch flipped back and gets the message dialog. ShootType here is a different
        // field from shootType.
        if (c_item.isFinish != 1 && DateUtil.getChooseDayTime(item.ShotDate) < DateUtil.getChooseDayTime(dateStr) && item.ShootType != 3) {
            chooseSb.setCheckedImmediatelyNoEvent(!c_isChecked);
            showMsgDialog();
        } else {
            // Turning a switch on first fetches the stored delay intro and asks for a reason.
            // Turning it off calls doFinish with status 0 and an empty reason right away.
            if (c_isChecked) {
                getReason();
            } else {
                mPresenter.doFinish(0, c_item.photosFolderId + "", "", new TodayRemindPresenter.DoFinishListener() {
                    @Override
                    public void onSuccess() {
                        // The item is updated only after the server accepts, and the adapter
                        // redraws from that field.
                        c_item.isFinish = c_isChecked ? 1 : 0;
                        todayRemindAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed() {
                        chooseSb.setCheckedImmediatelyNoEvent(!c_isChecked);
                    }
                });
            }
        }


    }

    private void showMsgDialog() {

        // The dialog only informs; its button just dismisses it, and the switch has already been
        // reverted.
        EJAlertDialog msgDialog = EJAlertDialog.buildPositiveAlert(this, "对不起，您确认的提醒时间在当天前，违规，请点击延期，将时间安排到今天或者今天以后", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        msgDialog.setTitle("提示");
        msgDialog.show();
    }

    private void showReasonDialogHelperDialog(String reason) {
        reasonDialogHelper = new ReasonDialogHelper(TodayRemindActivity.this);
        reasonDialogHelper.setOnSubmitClick(new ReasonDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String inputReason) {
                reasonDialogHelper.dismiss();
                // The status comes from c_isChecked; the reason is whatever the user typed into
                // the dialog.
                mPresenter.doFinish(c_isChecked ? 1 : 0, c_item.photosFolderId + "", inputReason, new TodayRemindPresenter.DoFinishListener() {
                    @Override
                    public void onSuccess() {
                        c_item.isFinish = c_isChecked ? 1 : 0;
                        todayRemindAdapter.notifyDataSetChanged();
                        // After success the selected day is reloaded with the second flag false,
                        // so counts and the badge follow the new finish state.
                        mPresenter.querryByDate(chooseDate, false, true);
                    }

                    @Override
                    public void onFailed() {
                        chooseSb.setCheckedImmediatelyNoEvent(!c_isChecked);
                    }
                });
            }
        });
        // The dialog opens with the text fetched by getReason.
        reasonDialogHelper.show(reason);
    }

    private void getReason() {
        // Fetches the stored delay intro for the toggled folder id and only then shows the reason
        // dialog.
        RequestParams params = new RequestParams(API.GET_PHOTOSFOLDER_DELAY_INTRO);
        params.addParameter("photosFolderId", c_item.photosFolderId);
        XHttp.post(params, PhotosfolderDelayIntroResponse.class, new RequestCallBack<PhotosfolderDelayIntroResponse>() {
            @Override
            public void onSuccess(PhotosfolderDelayIntroResponse result) {
                // A status other than 1 or a network error both put the switch back and show the
                // message, so no half-finished state stays on screen.
                if (result.status == 1) {
                    showReasonDialogHelperDialog(result.datas);
                } else {
                    chooseSb.setCheckedImmediatelyNoEvent(!c_isChecked);
                    showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String logReason) {
                chooseSb.setCheckedImmediatelyNoEvent(!c_isChecked);
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void userAuxiliaryShotClick(TodayRemindBaseItem item) {
        // Saved for the AUXILIARY_WORKER result, because the picker only returns a user id.
        selectSetAuxiliaryStep = String.valueOf(item.photosFolderId);
        Intent intent = new Intent(this, NewWokerListActivity.class);
        intent.putExtra("jjid", "" + item.JJId);
        // forAuxiliary puts the worker list into auxiliary selection; the choice returns through
        // onActivityResult.
        intent.putExtra("forAuxiliary", true);
        startActivityForResult(intent, AUXILIARY_WORKER);
    }

    @Override
    public void MaterialRemindClick(TodayRemindBaseItem item) {
        Intent intent = new Intent(this, MaterialsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("JJId", item.JJId);
        bundle.putString("JJName", item.JJName);
        // Integer.parseInt throws NumberFormatException if any of these string ids is null or not
        // numeric, so the rows must carry numeric ids.
        bundle.putInt("ParentGoodsTypeId", Integer.parseInt(item.ParentGoodsTypeId));
        bundle.putInt("GoodsTypeId", Integer.parseInt(item.GoodsTypeId));
        bundle.putInt("distributionId", Integer.parseInt(item.DistributionId));
        bundle.putString("GoodsTypeName", item.JJName);
        bundle.putInt("UserId", Integer.parseInt(item.TargetId));
        intent.putExtra("data", bundle);
        CL.e(TAG, "工地ID jjid===" + item.JJId);
        // Request code 1314 has no case in onActivityResult; its result reaches only
        // materialsNotifyDialogHelper, if one exists.
        this.startActivityForResult(intent, 1314);
    }

    @Override
    public void PhotoFolderSure(TodayRemindBaseItem item, boolean isStatus) {
        // The loading dialog shown here is closed in onFinish, whether the call succeeds or fails.
        showLoadingDialog();
        RequestParams params = new RequestParams(API.CONFIRM_STEP_DATE);
        // Reads PhotosFolderId, not photosFolderId; rows of this kind carry the id in the
        // capitalised field.
        params.addParameter("photosFolderId", item.PhotosFolderId);
        params.addParameter("status", isStatus ? "1" : "0");
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    // Reload after a confirm passes false for both flags.
                    mPresenter.querryByDate(chooseDate, false, false);
                } else {
                    showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String logReason) {
                showToast(reason.toString());

            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });

    }

    @Override
    public void startPhotoRemind(TodayRemindBaseItem item) {
        Intent intent = new Intent(this, VWLHelper.getShootPage());
        ShootPageBundle bundle = new ShootPageBundle();
        bundle.JJId = item.JJId + "";
        // Built like the craft-shoot path of start2Detail, but from the capitalised fields and
        // with the extra photoremind set to 1.
        bundle.stepId = item.PhotosFolderId + "";
        bundle.JJParticularsName = item.PhotosName;
        bundle.from = 0;
        intent.putExtra("photoremind", 1);
        intent.putExtra("ShootPageBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void phoneClick(TodayRemindBaseItem item) {
        // Problem reminders dial the row's UserTel directly; other rows ask the presenter for the
        // day's phone records, which arrive in querryPhoneByDateSuccess.
        if (item.Key.equals("ProblemRemind")) {
            Launcher.openDial(this, item.UserTel);
        } else {
            mPresenter.querryPhoneByDate(item);
        }
    }

    @Override
    public void materialXiadanClick(TodayRemindBaseItem item) {
        // Saves the material fields first, since refreshMaterialsNotify reads them once the
        // presenter answers.
        initEssentialData(item);
        StepRemindResponse.StepRemind stepRemind = new StepRemindResponse.StepRemind();
        stepRemind.PhotosFolderId = item.photosFolderId;
        stepRemind.Key = item.Key;
        mPresenter.getDelayReason(true, stepRemind);
    }

    @Override
    public void QiangClick(TodayRemindBaseItem item) {
        // startShootPage is protected with an empty body here, so this click does nothing unless a
        // subclass overrides it.
        startShootPage(item);
    }

    protected void startShootPage(TodayRemindBaseItem item) {

    }

    /**
     * 预留接口
     *
     * @param item
     */
    @Override
    public void startOtherRemind(TodayRemindBaseItem item) {

    }

    @Override
    public void PhotoFolderYanqi(boolean isStatus, TodayRemindBaseItem item) {

    }

    @Override
    public void startGChat(TodayRemindBaseItem item) {
        startChat(item);
        finish();
    }

    /**
     * 预留接口
     *
     * @param item
     */
    @Override
    public void startAfter(TodayRemindBaseItem item) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results end here, before the materials dialog or the switch below
        // sees them.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The materials dialog gets every OK result first, whatever the request code, so its own
        // requests are handled even though they have no case here.
        if (null != materialsNotifyDialogHelper) {
            materialsNotifyDialogHelper.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case AUXILIARY_WORKER:
                String auxiliaryUserId = data.getStringExtra("selectAuxiliaryUserId");
                setAuxiliaryWorker(selectSetAuxiliaryStep, auxiliaryUserId);
                break;
            case REQUEST_SELECT_PERSON:
                GroupMemberResponse.Member item = data.getParcelableExtra("SELECT_RESULT");
                // Expects showDelayDialog to have created the helper, because the person picker is
                // opened only from that dialog.
                stepDelayDialogHelper.setSelectPerson(item);
                break;
        }
    }

    /**
     * Posts the chosen auxiliary worker for a folder, with the current user id. Only a status of 1
     * reloads through presenter.start; any other status returns silently, and only network errors
     * show a toast.
     */
    public void setAuxiliaryWorker(String photosFolderId, String userId) {
        RequestParams params = new RequestParams(API.POST_AUXILIARY_PHOTOS_FOLDER);
        params.addParameter("auxiliaryUserId", userId);
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("userId", VWLHelper.getUser().id);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    mPresenter.start();
                }
            }

            @Override
            public void onError(FailedReason reason, String logReason) {
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Simple string list adapter that writes each string into tv_standard of
     * wsl_item_item_today_remind.
     */
    class ItemAdapter extends CommonAdapter<String> {
        public ItemAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, String s) {
            holder.setText(R.id.tv_standard, s);
        }

        @Override
        public int getLayoutId() {
            return R.layout.wsl_item_item_today_remind;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initVariable, so no events are delivered after the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callback type for passing a single count.
     */
    public interface OnNumset {
        void setNum(int num);
    }
}
