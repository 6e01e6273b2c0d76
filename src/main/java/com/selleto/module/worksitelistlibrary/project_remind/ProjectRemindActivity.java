/*
 * Shows one worksite's reminders for a chosen day in three stacked lists: step reminders,
 * quality-problem reminders and material reminders. initVariable sets the date to today and builds
 * the presenter from the JJID extra. initData and the previous/next arrows ask the presenter to
 * query by date, and refreshList swaps each adapter's data and stretches each list to its full
 * content height. Row actions go to the presenter, and pickers started for a result come back
 * through onActivityResult by request code. Fields such as choosePhotosFolderId, jjid and
 * selectSetAuxiliaryStep are written when a row button is tapped and read later by a dialog or
 * result callback, so they describe the last row whose button was tapped.
 */
package com.selleto.module.worksitelistlibrary.project_remind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.NoScrollListView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.craft_step.MaterialsDetailsActivity;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.SelectPersonActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepDelayDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.project_delay.DelayPopup;
import com.selleto.module.worksitelistlibrary.time_limit.detail.ProjectDelayDetailActivity;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Screen that acts as the view half of ProjectRemindContract: it renders whatever the presenter
 * sends and forwards user actions to it, keeping only the date and the last-touched row's ids as
 * its own state.
 */
public class ProjectRemindActivity extends BaseActivity implements ProjectRemindContract.View
{

    /**
     * Created in initVariable, so every handler below assumes initVariable has already run.
     */
    ProjectRemindContract.Presenter      mPresenter;
    ListView                             lv_list1;
    ListView                             lv_list2;
    ListView                             lv_list3;
    TextView                             tv_empty;
    LinearLayout                         ll_last;
    LinearLayout                         ll_next;
    TextView                             tv_year;
    /**
     * Adapter behind lv_list1; its items also feed start2Detail when a row is tapped.
     */
    RemindAdapter                        mAdapter;
    RelativeLayout                       activity_today_remind;
    private TextView                     tv_communicate_num;
    private SwitchButton                 chooseSb;
    TextView                             tv_communicate_close;
    private ProblemRemindAdapter         problemRemindAdapter;
    /**
     * Photos folder id of the step whose delay button was last tapped, kept as a string; both
     * delay dialogs' confirm callbacks send it to the presenter.
     */
    private String                       choosePhotosFolderId;
    /**
     * Worksite id of that same row; the person picker opened from the delay dialog receives it.
     */
    private int                          jjid;
    public static final String           EXTRA_JJID                = "EXTRA_JJID";
    public static final String           EXTRA_IS_OWNER            = "EXTRA_IS_OWNER";
    public static final String           DATE_FORMAT               = "yyyy-MM-dd";
    /**
     * Read from EXTRA_IS_OWNER with a default of false; when true, the touch listener on ly_main
     * consumes touches on the panel.
     */
    boolean                              isOwner;
    /**
     * Day being shown, in DATE_FORMAT; it starts at today and changeDate moves it one day at a
     * time.
     */
    String                               currentDate;
    /**
     * Request code for the auxiliary-worker picker, matched in onActivityResult.
     */
    private static final int             AUXILIARY_WORKER          = 1000;
    private LinearLayout                 ly_main;
    /**
     * Static, so it is shared by every instance of this screen; the delay button writes it and
     * refreshMaterialsNotify passes it to the materials dialog.
     */
    private static int                   photosFolderId;
    private String                       TAG                       = ProjectRemindActivity.class.getSimpleName();


    private MatertilsRemindAdapter       matertilsRemindAdapter;
    MaterialsNotifyDialogHelper          materialsNotifyDialogHelper;
    private String                       MaterialTemindTypeName;
    private String                       updateTime;
    private String                       goodTyepName;

    @Override
    public int getLayoutResId()
    {
        return R.layout.wsl_activity_today_remind;
    }

    @Override
    public void initVariable()
    {
        // Starts on today's date; the header label is not changed here, only by changeDate.
        currentDate = DateUtils.getCurrentDate(DATE_FORMAT);
        isOwner = getIntent().getBooleanExtra(EXTRA_IS_OWNER, false);
        // A missing EXTRA_JJID gives 0, which is passed to the presenter unchanged.
        mPresenter = new ProjectRemindPresenter(this, getIntent().getIntExtra(EXTRA_JJID, 0));
    }


    @Override
    public void initView()
    {
        // Swipe-back is switched off and the window is forced to fill the screen, so the outer
        // layout covers the whole display and can catch taps outside the panel.
        setSwipeBackEnable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initTitle();
        activity_today_remind = (RelativeLayout) findView(R.id.activity_today_remind);
        tv_communicate_num = (TextView) findView(R.id.tv_communicate_num);
        tv_communicate_close = (TextView) findView(R.id.tv_communicate_close);
        lv_list1 = (ListView) findView(R.id.lv_list1);
        lv_list2 = (ListView) findView(R.id.lv_list2);
        lv_list3 = (ListView) findView(R.id.lv_list3);
        ll_last = (LinearLayout) findView(R.id.ll_last);
        ll_next = (LinearLayout) findView(R.id.ll_next);
        tv_year = (TextView) findView(R.id.tv_year);
        tv_empty = (TextView) findView(R.id.tv_empty);
        ly_main = (LinearLayout) findView(R.id.ly_main);
        // Only a user whose userDuty equals 6 gets a focusable main panel.
        if (UserHelper.getUser().userDuty == 6)
        {
            ly_main.setFocusable(true);
        }
        ly_main.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true consumes touches on the panel's own area, so they do not fall
                // through to the outer layout whose click closes the screen; returning false lets
                // them pass up to it.
                if (isOwner) return true;
                else return false;
            }
        });
        ll_last.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Steps the shown day back by one and re-queries.
                changeDate(-1);
            }
        });
        ll_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Steps the shown day forward by one and re-queries.
                changeDate(1);
            }
        });
        // A tap on the outer layout, outside the panel, closes the screen.
        activity_today_remind.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        tv_communicate_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        // All three adapters start empty; refreshList later replaces their data with the
        // presenter's lists.
        mAdapter = new RemindAdapter(this, new ArrayList<ProjectRemindResponse.DatasBean.RemindBean>());
        problemRemindAdapter = new ProblemRemindAdapter(this, new ArrayList<ProjectRemindResponse.DatasBean.ProblemRemind>());
        matertilsRemindAdapter = new MatertilsRemindAdapter(this, new ArrayList<ProjectRemindResponse.DatasBean.MaterialRemind>());
        lv_list1.setAdapter(mAdapter);
        lv_list2.setAdapter(problemRemindAdapter);
        lv_list3.setAdapter(matertilsRemindAdapter);
        lv_list1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Guard so a tap is ignored while the adapter has no rows.
                if (mAdapter != null && mAdapter.getCount() > 0)
                {
                    mPresenter.start2Detail(mAdapter.getItem(i));
                }
            }
        });
    }

    /**
     * Adds i days to currentDate and queries that day. For example, if the shown day is yesterday
     * and i is 1, the result equals today, so the header goes back to the fixed today label
     * instead of showing a date string.
     */
    private void changeDate(int i)
    {
        // Today's date is read on every call, so the comparison still holds if the screen stays
        // open past midnight.
        String current = DateUtils.getCurrentDate(DATE_FORMAT);
        currentDate = DateUtils.getDateAfterAdd(currentDate, i, DATE_FORMAT);
        tv_year.setText(current.equals(currentDate) ? "今日提醒" : currentDate);
        mPresenter.querryByDate(currentDate);
    }

    @Override
    protected void initTitle()
    {
        // The base top bar is hidden; this screen has no title bar.
        mTopBar.setVisibility(View.GONE);
    }


    @Override
    public void initData()
    {
        // First load is for today, the value set in initVariable.
        mPresenter.querryByDate(currentDate);
    }

    /**
     * Empty state shows only the empty text and hides all three lists.
     */
    @Override
    public void showListEmpty()
    {
        tv_empty.setVisibility(View.VISIBLE);
        lv_list1.setVisibility(View.GONE);
        lv_list2.setVisibility(View.GONE);
        lv_list3.setVisibility(View.GONE);
    }

    @Override
    public void hideListEmpty()
    {
        tv_empty.setVisibility(View.GONE);
        lv_list1.setVisibility(View.VISIBLE);
        lv_list2.setVisibility(View.VISIBLE);
        lv_list3.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the page for a step reminder: rows whose shootType is the craft-shoot label go to the
     * shoot page with a ShootPageBundle, and any other row goes to the delay detail screen with
     * the worksite id.
     */
    @Override
    public void start2Detail(ProjectRemindResponse.DatasBean.RemindBean res)
    {
        if ("工艺拍摄".equals(res.shootType))
        {
            Intent intent = new Intent(this, VWLHelper.getShootPage());
            ShootPageBundle bundle = new ShootPageBundle();
            // Numeric ids are turned into strings by concatenation because the bundle's fields are
            // strings.
            bundle.JJId = "" + res.JJId;
            bundle.stepId = "" + res.photosFolderId;
            bundle.JJParticularsName = res.photosName;
            bundle.from = 0;
            intent.putExtra("ShootPageBundle", bundle);
            startActivity(intent);
        } else
        {
            Intent intent = new Intent(this, ProjectDelayDetailActivity.class);
            intent.putExtra("EXTRA_JJID", res.JJId);
            startActivity(intent);
        }
    }

    /**
     * Opens a DelayPopup starting at the shown day; on confirm it sends the last-tapped step id,
     * the shown day and the entered day, reason and remark to the presenter's delayDate.
     */
    private void showDelayDialog(int type)
    {
        DelayPopup popup = new DelayPopup(this, currentDate, type);
        popup.setOnConfirmClickListener(new DelayPopup.OnConfirmClickListener()
        {
            @Override
            public void onConfirm(String day, String reason, String remark)
            {
                mPresenter.delayDate(choosePhotosFolderId, currentDate, day, reason, remark);

            }
        });
        popup.setEditEnable(false);

        // Alpha 0 means the popup adds no dimmed background.
        popup.setBgAlpha(0f);//透明度
        popup.showPopupWindow();
        popup.setOnDismissListener(new BasePopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
            }
        });
    }

    /**
     * Fills the three lists from one query result and updates the badge. The badge counts
     * unfinished step reminders plus all problem and material reminders, and it is shown only when
     * at least one step is unfinished. For example, 2 unfinished steps out of 3, 1 problem and 4
     * materials give a badge of 7; 0 unfinished steps leaves the badge hidden whatever the other
     * counts are.
     */
    @Override
    public void refreshList(List<ProjectRemindResponse.DatasBean.RemindBean> remindBeanList, List<ProjectRemindResponse.DatasBean.ProblemRemind> problemRemindBeanList, List<ProjectRemindResponse.DatasBean.MaterialRemind> materialRemindBeanList)
    {
        int not_finish = 0;
        // The badge is hidden first so a count from a previous day does not stay on screen.
        tv_communicate_num.setVisibility(View.GONE);
        // The empty state is used when the first two lists are both null, or when all three lists
        // are empty.
        if (remindBeanList == null && problemRemindBeanList == null || (remindBeanList.size() == 0 && problemRemindBeanList.size() == 0 && materialRemindBeanList.size() == 0))
        {
            showListEmpty();
            // In the empty case the adapters still receive the new lists, so stale rows from the
            // previous day are replaced behind the empty text.
            mAdapter.replaceData(remindBeanList);
            setListViewHeight(lv_list1);
            lv_list2.setAdapter(problemRemindAdapter);
            problemRemindAdapter.replaceData(problemRemindBeanList);
            lv_list3.setAdapter(matertilsRemindAdapter);
            matertilsRemindAdapter.replaceData(materialRemindBeanList);
        } else
        {
            // Counts rows whose isFinish is 0; any other value counts as finished.
            for (int j = 0; j < remindBeanList.size(); j++)
            {
                if (remindBeanList.get(j).isFinish == 0)
                {
                    not_finish++;
                }
            }
            if (not_finish > 0)
            {
                tv_communicate_num.setText((not_finish + problemRemindBeanList.size() + materialRemindBeanList.size()) + "");
                tv_communicate_num.setVisibility(View.VISIBLE);
            }
            hideListEmpty();
            // Adapters are attached again before their data is replaced, then each list is resized
            // to fit its new rows.
            lv_list1.setAdapter(mAdapter);
            mAdapter.replaceData(remindBeanList);
            setListViewHeight(lv_list1);
            lv_list2.setAdapter(problemRemindAdapter);
            problemRemindAdapter.replaceData(problemRemindBeanList);
            setListViewHeight(lv_list2);
            lv_list3.setAdapter(matertilsRemindAdapter);
            matertilsRemindAdapter.replaceData(materialRemindBeanList);
            setListViewHeight(lv_list3);
        }
    }

    /**
     * Makes a ListView exactly as tall as all of its rows, so it shows every row without
     * scrolling. Each row is built from the adapter, measured, and its height added up, and then
     * the divider gaps are added. For example, 3 rows of 100px each with a 2px divider give 300 +
     * 2×2 = 304px.
     */
    public void setListViewHeight(ListView listView)
    {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A list with no adapter keeps its current height.
        if (listAdapter == null)
        {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++)
        {  // listAdapter.getCount()返回数据项的数目
            // A new row view is built for each position, with no recycled view, only to measure
            // it; the list's real rows are built separately.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size with no
            // width limit.
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than there are rows, and Math.max keeps the divider part at 0
        // when the list is empty.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * Binds one step reminder row: its date, location, media flags, standards, delay reason,
     * finish switch, delay button and auxiliary-shooter controls.
     */
    class RemindAdapter extends CommonAdapter<ProjectRemindResponse.DatasBean.RemindBean>
    {

        public RemindAdapter(Context context, List<ProjectRemindResponse.DatasBean.RemindBean> data)
        {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, final ProjectRemindResponse.DatasBean.RemindBean item)
        {
            SwitchButton sb_pass = holder.getView(R.id.sb_pass);
            LinearLayout ll_table = holder.getView(R.id.ll_table);
            // The state is set without firing the listener: row views are reused, and the listener
            // from the row's previous item is still attached at this point, so firing it would
            // send a finish request for the wrong step.
            sb_pass.setCheckedImmediatelyNoEvent(item.isFinish == 1 ? true : false);
            holder.setText(R.id.tv_step_name, item.shootType + "-" + item.photosName);
            Log.e(TAG, "item.LocationDate=========" + item.LocationDate);
            // An empty date shows the placeholder icon instead of the date text; the same pattern
            // is used for Location below.
            if (TextUtils.isEmpty(item.LocationDate))
            {
                Log.e(TAG, "item.LocationDate1=========" + item.LocationDate);
                holder.getView(R.id.iv_date).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_location_date).setVisibility(View.GONE);
                Log.e(TAG, "item.LocationDate2=========" + item.LocationDate);
            } else
            {
                holder.getView(R.id.iv_date).setVisibility(View.GONE);
                holder.getView(R.id.tv_location_date).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_location_date, item.LocationDate);
            }
            Log.e(TAG, "item.Location=========" + item.Location);
            if (TextUtils.isEmpty(item.Location))
            {
                Log.e(TAG, "item.Location1=========" + item.Location);
                holder.getView(R.id.iv_position).setVisibility(View.VISIBLE);
                holder.getView(R.id.location).setVisibility(View.GONE);
            } else
            {
                Log.e(TAG, "item.Location2=========" + item.Location);
                holder.getView(R.id.iv_position).setVisibility(View.GONE);
                holder.getView(R.id.location).setVisibility(View.VISIBLE);
                holder.setText(R.id.location, item.Location);
            }
            // Picture and video icons are enabled only when their flag is exactly "1"; null, empty
            // and any other value disable them.
            holder.setEnabled(R.id.iv_pic, !TextUtils.isEmpty(item.IsImg) && "1".equals(item.IsImg) ? true : false);
            holder.setEnabled(R.id.iv_video, !TextUtils.isEmpty(item.IsVideo) && "1".equals(item.IsVideo) ? true : false);
            ll_table.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_address, item.listingsName + "-" + item.roomNumber);
            // Each row gets its own ItemAdapter over item.standard, and tapping any standard line
            // opens the same detail page as tapping the row.
            ItemAdapter itemAdapter = new ItemAdapter(ProjectRemindActivity.this, item.standard);
            holder.setAdapter(R.id.nl_list, itemAdapter);
            ((NoScrollListView) holder.getView(R.id.nl_list)).setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    mPresenter.start2Detail(item);
                }
            });
            holder.getView(R.id.tv_delay).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The step id and worksite id are saved before the request, so the delay
                    // dialog's confirm and person-picker callbacks work on this row.
                    choosePhotosFolderId = item.photosFolderId + "";
                    jjid = item.JJId;

                    StepRemindResponse.StepRemind stepRemind = new StepRemindResponse.StepRemind();
                    stepRemind.TypeName = item.shootType;
                    stepRemind.ShotDate = item.ShotDate;
                    stepRemind.PhotosName = item.photosName;
                    // Also written into the static field that refreshMaterialsNotify passes to the
                    // materials dialog.
                    photosFolderId = item.photosFolderId;
                    // The flag sent is whether shootType is exactly the string "4", together with
                    // the StepRemind built above.
                    mPresenter.getDelayReason(item.shootType.equals("4"), stepRemind);
                }
            });
            sb_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, final boolean b)
                {
                    // The toggled button is copied into a final local, so the failure callback
                    // resets this exact switch even if another row changes chooseSb before the
                    // request finishes.
                    chooseSb = (SwitchButton) compoundButton;
                    final SwitchButton toggledSb = chooseSb;
                    mPresenter.doFinish(item.photosFolderId + "", new ProjectRemindPresenter.DoFinishListener()
                    {
                        @Override
                        public void onSuccess()
                        {
                            // On success the model is updated, so a rebind of this row keeps the
                            // new switch state.
                            item.isFinish = b ? 1 : 0;
                        }

                        @Override
                        public void onFailed()
                        {
                            // On failure the switch goes back without firing an event, so no
                            // second doFinish request is sent.
                            toggledSb.setCheckedImmediatelyNoEvent(!b);
                        }
                    });
                }
            });
            LinearLayout lly_reason_today_remind = holder.getView(R.id.lly_reason_today_remind);
            // The container is cleared on every bind because the row view may still hold the delay
            // reason of the item it showed before.
            lly_reason_today_remind.removeAllViews();
            holder.setVisibility(R.id.userAuxiliaryShot, View.GONE);
            // The delay reason is shown only when there is a reason with a positive number of
            // delay days.
            if (item.reason != null && item.reason.yanqiday > 0)
            {
                DelayReasonHolder delHolder = new DelayReasonHolder(mContext);
                // yanqidate is parsed with this exact pattern into milliseconds; month and day are
                // then taken from it for the label.
                long time = DateUtils.formatToLong(item.reason.yanqidate, "yyyy/MM/dd hh:mm:ss");
                delHolder.tvDelayTime.setText("延期" + item.reason.yanqiday + "天至：" + DateUtils.formatMonth(time) + "月" + DateUtils.formatDay(time) + "日");
                delHolder.tvDelayReason.setText("延期原因：" + item.reason.yanqidetail);
                lly_reason_today_remind.addView(delHolder.view);
            }
            lly_reason_today_remind.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mPresenter.start2Detail(item);
                }
            });

            final TextView tvSetUserAuxiliaryShot = holder.getView(R.id.userAuxiliaryShot);
            tvSetUserAuxiliaryShot.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // The step id is saved in a field because the picker's result comes back
                    // through onActivityResult, which no longer has access to this item.
                    selectSetAuxiliaryStep = String.valueOf(item.photosFolderId);
                    Intent intent = new Intent(ProjectRemindActivity.this, NewWokerListActivity.class);
                    intent.putExtra("jjid", "" + item.JJId);
                    intent.putExtra("forAuxiliary", true);
                    startActivityForResult(intent, AUXILIARY_WORKER);
                }
            });
            holder.setVisibility(R.id.userNameShot, View.VISIBLE);
            // A positive AuxiliaryUserId means a helper is assigned: the button offers to change
            // it and the helper's avatar and name are shown. Otherwise those views are INVISIBLE,
            // not GONE, so the row keeps its height.
            if (item.AuxiliaryUserId > 0)
            {
                tvSetUserAuxiliaryShot.setText("更改辅助拍摄");
                holder.setImageUrl(R.id.userIcon, item.AuxiliaryUserImg, ImageLoaderTools.getDisplayImageOptions());
                holder.setText(R.id.userName, item.AuxiliaryUserNickName);
                holder.setVisibility(R.id.userIcon, View.VISIBLE);
                holder.setVisibility(R.id.userName, View.VISIBLE);
                holder.setVisibility(R.id.userNameShot, View.VISIBLE);
            } else
            {
                tvSetUserAuxiliaryShot.setText("指派辅助拍摄");
                holder.setVisibility(R.id.userIcon, View.INVISIBLE);
                holder.setVisibility(R.id.userName, View.INVISIBLE);
                holder.setVisibility(R.id.userNameShot, View.INVISIBLE);
            }
            if (item.AuxiliaryUserId == UserHelper.getUser().id)
                tvSetUserAuxiliaryShot.setVisibility(View.INVISIBLE);
            else if (String.valueOf(UserHelper.getUser().id).equals(item.UserId))
                tvSetUserAuxiliaryShot.setVisibility(View.VISIBLE);

            // This block runs on every bind and sets the final visibility of both the auxiliary
            // button and the delay button: they are visible only when the row's UserId string
            // equals the current user's id, and INVISIBLE otherwise.
            if (item.UserId.equals(String.valueOf(UserHelper.getUser().id)))
            {
                tvSetUserAuxiliaryShot.setVisibility(View.VISIBLE);
                holder.setVisibility(R.id.tv_delay, View.VISIBLE);
            } else
            {
                tvSetUserAuxiliaryShot.setVisibility(View.INVISIBLE);
                holder.setVisibility(R.id.tv_delay, View.INVISIBLE);
            }

            final TextView tv_step_info = holder.getView(R.id.tv_step_info);
            //发布阶段描述内容
            if (item.Intro == null || "".equals(item.Intro))
            {
                tv_step_info.setVisibility(View.GONE);

            } else
            {
                tv_step_info.setVisibility(View.VISIBLE);
                tv_step_info.setText("" + item.Intro);
            }
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.wsl_item_today_remind;
        }
    }

    private String delayDate;
    private DelayHolder delayHolder;
    private View delayView;
    private EJAlertDialog delayPop;

    private String selectSetAuxiliaryStep;

    /**
     * Builds a new delay dialog each time and keeps it in a field, so delaySuccess and the person
     * picker's result can reach the dialog that is open.
     */
    @Override
    public void showDelayDialog(List<DelayReasonResponse.Reason> reasons, StepRemindResponse.StepRemind stepRemind)
    {
        stepDelayDialogHelper = new StepDelayDialogHelper(this, stepRemind, reasons);
        stepDelayDialogHelper.setOnDelayClick(new StepDelayDialogHelper.OnDelayClick()
        {
            @Override
            public void onSelectPerson()
            {
                Intent intent = new Intent(ProjectRemindActivity.this, SelectPersonActivity.class);
                // The worksite id saved when the row's delay button was tapped.
                intent.putExtra("EXTRA_JJ_ID", StringUtils.parseInt(Integer.valueOf(jjid)));
                startActivityForResult(intent, REQUEST_SELECT_PERSON);
            }

            @Override
            public void onConfirm(String date, DelayReasonResponse.Reason reason, GroupMemberResponse.Member member, String remark)
            {
                // The step id used is the one saved by the delay button, not one taken from the
                // dialog.
                mPresenter.delayStep(choosePhotosFolderId, date, reason, member, remark);
            }
        });
        stepDelayDialogHelper.show();
    }


    @Override
    public void delaySuccess()
    {
        // Closes the dialog opened by showDelayDialog; the field is set there first.
        stepDelayDialogHelper.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // the person picked in the delay dialog goes back to that dialog
        if (requestCode == REQUEST_SELECT_PERSON && resultCode == RESULT_OK && stepDelayDialogHelper != null)
        {
            stepDelayDialogHelper.setSelectPerson((GroupMemberResponse.Member) data.getParcelableExtra("SELECT_RESULT"));
        }
        // the worker picked for the step whose auxiliary button was tapped is set as its helper
        if (requestCode == AUXILIARY_WORKER && resultCode == RESULT_OK)
        {
            mPresenter.setAuxiliaryWorker(selectSetAuxiliaryStep, data.getStringExtra("selectAuxiliaryUserId"));
        }
    }

    /**
     * Set only by showDelayDialog; onActivityResult checks it for null before using it.
     */
    StepDelayDialogHelper         stepDelayDialogHelper;
    /**
     * Request code for the person picker opened from the delay dialog.
     */
    private static final int      REQUEST_SELECT_PERSON = 17;

    /**
     * Holds the views of a delay layout, looked up by id from the given root.
     */
    static class DelayHolder
    {

        DatePickerView dpvDate;
        ImageButton    btnDown;
        TextView       tvNums;
        ImageButton    btnUp;
        EditText       etReason;

        DelayHolder(View view)
        {

            dpvDate = (DatePickerView) view.findViewById(R.id.dpv_date);
            btnDown = (ImageButton) view.findViewById(R.id.btn_down);
            tvNums = (TextView) view.findViewById(R.id.tv_nums);
            btnUp = (ImageButton) view.findViewById(R.id.btn_up);
            etReason = (EditText) view.findViewById(R.id.et_reason);
        }
    }

    /**
     * Inflates one delay-reason view with no parent; a new one is created for each bound step row
     * that has a reason, and then added to that row's container.
     */
    static class DelayReasonHolder
    {
        View     view;
        TextView tvDelayTime;
        TextView tvDelayReason;


        public DelayReasonHolder(Context context)
        {
            view = View.inflate(context, R.layout.item_delay_reason, null);
            tvDelayTime = (TextView) view.findViewById(R.id.tv_delay_time);
            tvDelayReason = (TextView) view.findViewById(R.id.tv_delay_reason);
        }
    }


    /**
     * Binds one quality-problem row: days, fine, status with a color, date, description and a tap
     * that opens the problem's operation screen.
     */
    class ProblemRemindAdapter extends CommonAdapter<ProjectRemindResponse.DatasBean.ProblemRemind>
    {

        public ProblemRemindAdapter(Context context, List<ProjectRemindResponse.DatasBean.ProblemRemind> data)
        {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, final ProjectRemindResponse.DatasBean.ProblemRemind item)
        {
            SwitchButton sb_pass = holder.getView(R.id.sb_pass);
            holder.setText(R.id.tv_step_name, item.PhotosName + "-质量问题");
            // SurplusDays and PunishedMoney are shown as plain numbers through string
            // concatenation.
            holder.setText(R.id.tv_fine_quality_problem, item.SurplusDays + "");
            holder.setText(R.id.PunishedMoney, item.PunishedMoney + "");
            holder.setText(R.id.status, item.Status);
            // Text color is set only for these four status values; any other status leaves the
            // color the reused view already had.
            if (item.Status.equals("未整改"))
                holder.setTextColor(R.id.status, getResources().getColor(R.color.gray10));
            else if (item.Status.equals("待审核"))
                holder.setTextColor(R.id.status, getResources().getColor(R.color.common_red_mark));
            else if (item.Status.equals("整改不合格"))
                holder.setTextColor(R.id.status, getResources().getColor(R.color.common_red_mark));
            else if (item.Status.equals("整改合格"))
                holder.setTextColor(R.id.status, getResources().getColor(R.color.green02));
            if (TextUtils.isEmpty(item.CreateDate))
            {
                holder.getView(R.id.iv_date).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_location_date).setVisibility(View.GONE);
            } else
            {
                holder.getView(R.id.iv_date).setVisibility(View.GONE);
                holder.getView(R.id.tv_location_date).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_location_date, item.CreateDate);
            }
            holder.setEnabled(R.id.iv_pic, !TextUtils.isEmpty(item.IsImg) && "1".equals(item.IsImg) ? true : false);
            holder.setText(R.id.describe, item.Intro);//描述
            holder.setText(R.id.tv_address, item.JJName + "");
            ((LinearLayout) holder.getView(R.id.nl_list)).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The bundle carries the problem id from zlysid together with fixed from and
                    // operation values.
                    QualityProblemOperationActivity.QualityProblemOperationBundle bundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
                    bundle.from = 1;
                    bundle.operation = 1;
                    bundle.setQualityProblemId(item.zlysid);
                    Intent intent = new Intent(ProjectRemindActivity.this, QualityProblemOperationActivity.class);
                    intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, bundle);
                    intent.putExtra("status", 1);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.wsl_item_today_problem_remind;
        }
    }

    /**
     * Binds one material reminder row and opens its materials detail on tap.
     */
    class MatertilsRemindAdapter extends CommonAdapter<ProjectRemindResponse.DatasBean.MaterialRemind>
    {

        public MatertilsRemindAdapter(Context context, List<ProjectRemindResponse.DatasBean.MaterialRemind> data)
        {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, final ProjectRemindResponse.DatasBean.MaterialRemind item)
        {
            holder.setText(R.id.tv_step_name, item.PhotosName);
            if (TextUtils.isEmpty(item.StrCreateDate))
            {
                holder.getView(R.id.iv_date).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_location_date).setVisibility(View.GONE);
            } else
            {
                holder.getView(R.id.iv_date).setVisibility(View.GONE);
                holder.getView(R.id.tv_location_date).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_location_date, item.StrCreateDate);
            }

            // The video icon's enabled state here follows IsImg being exactly "1".
            holder.setEnabled(R.id.iv_video, !TextUtils.isEmpty(item.IsImg) && "1".equals(item.IsImg) ? true : false);
            holder.setText(R.id.tv_address, item.JJName + "");
            if (TextUtils.isEmpty(item.LocationAddress))
            {
                holder.getView(R.id.iv_position).setVisibility(View.VISIBLE);
                holder.getView(R.id.location).setVisibility(View.GONE);
            } else
            {
                holder.getView(R.id.iv_position).setVisibility(View.GONE);
                holder.getView(R.id.location).setVisibility(View.VISIBLE);
                holder.setText(R.id.location, item.LocationAddress);
            }
            ((LinearLayout) holder.getView(R.id.nl_list)).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(ProjectRemindActivity.this, MaterialsDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The ids arrive as strings and are parsed here; a null or non-numeric value
                    // throws NumberFormatException when the row is tapped.
                    bundle.putInt("JJId", Integer.parseInt(item.JJId));
                    bundle.putString("JJName", item.JJName);
                    bundle.putInt("ParentGoodsTypeId", Integer.parseInt(item.ParentGoodsTypeId));
                    bundle.putInt("GoodsTypeId", Integer.parseInt(item.GoodsTypeId));
                    bundle.putInt("distributionId", Integer.parseInt(item.DistributionId));
                    bundle.putString("GoodsTypeName", item.JJName);
                    bundle.putInt("UserId", Integer.parseInt(item.TargetId));
                    intent.putExtra("data", bundle);
                    // Started for result with request code 1314.
                    startActivityForResult(intent, 1314);
                }
            });
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.wsl_item_today_problem_materils;
        }
    }

    /**
     * Opens a materials notice dialog built from the response and the static photosFolderId;
     * confirming calls the presenter's start().
     */
    @Override
    public void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean datasBean)
    {
        materialsNotifyDialogHelper = new MaterialsNotifyDialogHelper(this, photosFolderId, goodTyepName, updateTime, datasBean.getMinShotDate(), MaterialTemindTypeName, datasBean.getMaterialItem(), datasBean.getMaterialStandard(), datasBean.getExecutionTime(), datasBean.getMaterialName(), datasBean.getTargetName(), datasBean.getTargetTel());
        materialsNotifyDialogHelper.setOnSubmitClick(new MaterialsNotifyDialogHelper.OnSubmitClick()
        {

            @Override
            public void onConfirm(boolean isResume)
            {
                mPresenter.start();
            }
        });
        materialsNotifyDialogHelper.show();
    }

    /**
     * Shows each standard string of a step as one text line inside the step row.
     */
    class ItemAdapter extends CommonAdapter<String>
    {

        public ItemAdapter(Context context, List<String> data)
        {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, String str)
        {
            holder.setText(R.id.tv_standard, str);
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.wsl_item_item_today_remind;
        }
    }
}
