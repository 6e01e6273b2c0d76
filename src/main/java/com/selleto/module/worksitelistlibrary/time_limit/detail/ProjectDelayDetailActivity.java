/*
 * Shows the schedule-delay detail for one worksite, identified by an int extra, as a
 * pull-to-refresh list of time-limit records under a header with dates, the owner's contact and a
 * horizontal strip of project members. The activity is the passive view of a presenter: refresh
 * gestures, the reload button and row taps call the presenter, and the presenter calls back the
 * show… methods to fill the header, the list and the title. A row tap can open a delay dialog; its
 * helper is kept in a field so that the person-picker result and the delay-success callback reach
 * the same dialog. The inner holders and adapters only bind views, and they read ids from both
 * this module's and the video-worksite module's resources.
 */
package com.selleto.module.worksitelistlibrary.time_limit.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.api.WebSiteHelper;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.SelectPersonActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepDelayDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.time_limit.list.TimeLimitResponse;
import com.selleto.view.stepviewlibrary.StepView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class ProjectDelayDetailActivity extends BaseActivity implements ProjectDelayDetailContract.View {

    /**
     * Intent extra key for the worksite id; the same value is read again by the top-bar button.
     */
    public static final String EXTRA_JJID = "EXTRA_JJID";
    PullableListView lvList;
    PullToRefreshLayout refreshView;
    private HeaderViewHolder mHeaderViewHolder;
    private HeaderView2Holder mHeaderView2Holder;

    /**
     * Created in initVariable; every network action on this screen goes through it.
     */
    ProjectDelayDetailContract.Presenter mPresenter;
    Adapter adapter;
    PersonAdapter personAdapter;
    /**
     * Replaced on every showDelayDialog call, so onActivityResult and delaySuccess always act on
     * the most recently opened dialog.
     */
    StepDelayDialogHelper stepDelayDialogHelper;

    @Override
    public int getLayoutResId() {
        return R.layout.common_pull_list_simple;
    }

    @Override
    public void initVariable() {
        Intent intent = getIntent();
        // A missing extra falls back to 0, and the presenter is then built with id 0.
        int jjId = intent.getIntExtra(EXTRA_JJID, 0);
        mPresenter = new ProjectDelayDetailPresenter(this, jjId);
    }

    @Override
    public void initView() {
        lvList = findView(R.id.lvList);
        refreshView = findView(R.id.refreshView);
        initTitle();
        // The craft-step header layout comes from the video-worksite module, so it has to be
        // referenced by that module's R class.
        View view = View.inflate(this, com.selleto.module.videoworksitelibrary.R.layout.vwl_header_craft_step, null);
        mHeaderViewHolder = new HeaderViewHolder(view);
        View view1 = View.inflate(this, R.layout.header_delay_time, null);
        mHeaderView2Holder = new HeaderView2Holder(view1);
        // The header must be added before setAdapter, because ListView only accepts header views
        // that were added first on older platform versions.
        lvList.addHeaderView(view);
        // Starts with an empty list; showList later replaces the data once the presenter responds.
        adapter = new Adapter(this, new ArrayList<TimeLimitResponse.TimeLimit>());
        lvList.setAdapter(adapter);
        // Pull-up loading is turned off, which is why onLoadMore below is left empty; the whole
        // detail is reloaded only by pull-down.
        lvList.setCanPullUp(false);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Both the manual pull and refreshView.autoRefresh() land here, so every reload
                // goes through this one presenter call.
                mPresenter.getDelayDetail();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("详情");
        // The right-hand button opens the craft-step drawings page for the same worksite id and
        // then finishes this screen, so Back will not return here.
        mTopBar.addRightBtn(R.mipmap.cz_icon_box, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入工序图纸界面
                Bundle bundle = new Bundle();
                bundle.putInt("JJId", getIntent().getIntExtra(EXTRA_JJID, 0));
                Launcher.openActivity(ProjectDelayDetailActivity.this, VWLHelper.getCraftStepPage(), bundle);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The first load is triggered by autoRefresh after 500 ms instead of calling the presenter
        // directly. That way the refresh header animates and the load still runs through
        // onRefresh.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.autoRefresh();
            }
        },500);
    }

    @Override
    public void loadFinish() {
        // Ends the refresh animation and passes a fixed result code to the layout; the presenter
        // calls this after each load.
        refreshView.refreshFinish(5);
    }

    @Override
    public void showHeader2(String exception, String delayNum) {
        // Both values are shown as given and wrapped in fixed label text; they are not parsed.
        mHeaderView2Holder.tvException.setText("异常：" + exception + "次");
        mHeaderView2Holder.tvShunYan.setText("总顺延" + delayNum + "天");
    }

    @Override
    public void showList(List<TimeLimitResponse.TimeLimit> data) {
        adapter.replaceData(data);
    }

    @Override
    public void showGongQiDate(String startDate, String finishDate, String startDayNum, String yanqiNum) {
        // Only the two dates go through DateUtils.formatDate2Simple; the day counts are set as the
        // raw strings.
        mHeaderViewHolder.tv_start_date.setText(DateUtils.formatDate2Simple(startDate));
        mHeaderViewHolder.tv_finish_date.setText(DateUtils.formatDate2Simple(finishDate));
        mHeaderViewHolder.tvStartDayNum.setText(startDayNum);
        mHeaderViewHolder.tvYanqiNum.setText(yanqiNum);
    }

    @Override
    public void showPerson(String userNickName, String userTel, final String shortName, List<ProjectDelayDetailResponse.DatasBean.PersonBean> personList) {
        mHeaderViewHolder.tvUserName.setText(userNickName);
        personAdapter = new PersonAdapter(this, personList);
        mHeaderViewHolder.rv_person.setAdapter(personAdapter);
        mHeaderViewHolder.ibCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty owner phone number shows a toast instead of opening the dialer; the SMS
                // button below makes the same check.
                if (StringUtils.isEmpty(userTel)) {
                    showToast("没有业主的联系方式");
                    return;
                }
                Launcher.openDial(ProjectDelayDetailActivity.this, userTel);
            }
        });
        mHeaderViewHolder.ibSendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(userTel)) {
                    showToast("没有业主的联系方式");
                    return;
                }
                // shortName goes to Launcher.writeMsg along with the number, so the SMS draft is
                // built for this worksite.
                Launcher.writeMsg(ProjectDelayDetailActivity.this, userTel, shortName);
            }
        });
        personAdapter.setOnItemClickListener(new PersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ProjectDelayDetailResponse.DatasBean.PersonBean person) {
                showContactPopup(view, person);
            }
        });
    }

    @Override
    public void showWorksiteName(String jjname) {
        // Replaces the fixed title set in initTitle once the worksite name has loaded.
        mTopBar.setText(jjname);
    }

    @Override
    public void setCompleteFinish() {
        // Redraws every row from the adapter's current data without replacing the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadErrorDialog(String errorMsg) {
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(errorMsg);
        // Index 0 is the cancel button with no action and index 2 retries; the retry calls
        // getDelayDetail directly, without the pull animation.
        dialog.setButton(0, "取消", null);
        dialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.getDelayDetail();
            }
        });
        dialog.show();
    }

    @Override
    public void showDelayDialog(final TimeLimitResponse.TimeLimit item, List<DelayReasonResponse.Reason> delayReason) {
        // Turns the time-limit row into the StepRemind shape that StepDelayDialogHelper takes; the
        // row's end date becomes ShotDate.
        StepRemindResponse.StepRemind stepRemind = new StepRemindResponse.StepRemind();
        stepRemind.ShotDate = item.StrEndDate;
        stepRemind.PhotosName = item.PhotosName;
        stepRemind.TypeName = item.TypeName;
        stepDelayDialogHelper = new StepDelayDialogHelper(this, stepRemind, delayReason);
        stepDelayDialogHelper.setOnDelayClick(new StepDelayDialogHelper.OnDelayClick() {
            @Override
            public void onSelectPerson() {
                //选择人员
                Intent intent = new Intent(ProjectDelayDetailActivity.this, SelectPersonActivity.class);
                // JJID is a string on the row and is parsed to an int, because the picker reads an
                // int extra.
                intent.putExtra("EXTRA_JJ_ID", StringUtils.parseInt(item.JJID));
                // The chosen member returns through onActivityResult, which passes it to the
                // dialog helper stored in the field.
                startActivityForResult(intent, REQUEST_SELECT_PERSON);
            }

            @Override
            public void onConfirm(String delayDate, DelayReasonResponse.Reason delayReason, GroupMemberResponse.Member personData, String remark) {
                // The step is identified by PhotosFolderId and DEID from the row; the date,
                // reason, person and remark come from the dialog.
                mPresenter.delayStep(item.PhotosFolderId, item.DEID, delayDate, delayReason, personData, remark);
            }
        });
        stepDelayDialogHelper.show();
    }

    @Override
    public void delaySuccess() {
        // Closes the dialog, then autoRefresh runs onRefresh, which reloads the detail so the row
        // shows its new delay state.
        stepDelayDialogHelper.dismiss();
        //刷新列表
        refreshView.autoRefresh();
    }

    private void showContactPopup(View view, final ProjectDelayDetailResponse.DatasBean.PersonBean person) {
        View popupView = View.inflate(this, com.selleto.module.videoworksitelibrary.R.layout.vwl_popup_contact, null);
        // The size is WRAP_CONTENT in both directions, so the popup takes the size of the inflated
        // contact layout.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Together with the outside-touchable and focusable flags, a background drawable lets a
        // tap outside the popup or Back dismiss it; older platform versions need the drawable for
        // this.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupView.findViewById(com.selleto.module.videoworksitelibrary.R.id.pop_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an SMS draft to the member's number with an empty body. Every action in
                // the popup dismisses the popup after launching.
                Launcher.writeMsg(ProjectDelayDetailActivity.this, person.UserTel, "");
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(com.selleto.module.videoworksitelibrary.R.id.pop_callphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.openDial(ProjectDelayDetailActivity.this, person.UserTel);
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(com.selleto.module.videoworksitelibrary.R.id.pop_home_pager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user-center URL is built from the tapped member's id, parsed to an int,
                // together with the logged-in user's id.
                String url = WebSiteHelper.userCenter(0, StringUtils.parseInt(person.UserId), "", "", UserHelper.getUser().id);
                WebViewActivity.WebViewBundle bundle = new WebViewActivity.WebViewBundle(null, url);
                Bundle b = new Bundle();
                // ShareWebViewActivity reads the WebViewBundle from the "extraInfo" parcelable
                // key.
                b.putParcelable("extraInfo", bundle);
                Launcher.openActivity(ProjectDelayDetailActivity.this, ShareWebViewActivity.class, b);
                popupWindow.dismiss();
            }
        });
        // The popup is shifted 40 dp to the right and 150 raw pixels upward from the tapped
        // avatar; the vertical shift is not scaled by screen density.
        popupWindow.showAsDropDown(view, DensityUtil.dip2px(40), -150);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the dialog keeps whatever person it had
        // before.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_PERSON) {
            // The picker returns a parcelable Member under the "SELECT_RESULT" key.
            GroupMemberResponse.Member member = data.getParcelableExtra("SELECT_RESULT");
            stepDelayDialogHelper.setSelectPerson(member);
        }
    }

    /**
     * This request code only needs to stay unique among the requests this activity starts; the
     * same constant is used on both the send side and the receive side.
     */
    private static final int REQUEST_SELECT_PERSON = 17;

    /**
     * Holds the views of the craft-step header. Most ids come from the video-worksite module,
     * while the divider and the delay fields come from this module's R.
     */
    static class HeaderViewHolder {
        TextView tvWorksiteNane;
        TextView tvWorksiteDesc;
        TextView tvUserName;
        TextView tvStartDayNum;
        ImageButton ibSendSMS;
        ImageButton ibCall;
        RecyclerView rv_person;
        LinearLayout llyWorksiteInfo;
        LinearLayout ll_start_date;
        TextView tv_start_date;
        LinearLayout ll_finish_date;
        TextView tv_finish_date;
        TextView tv_days_num;
        View viewDivider;
        TextView tvYanqiLabel;
        TextView tvYanqiNum;


        HeaderViewHolder(View view) {
            tvWorksiteNane = (TextView) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_worksite_nane);
            tvWorksiteDesc = (TextView) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_worksite_desc);
            tvUserName = (TextView) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_user_name);
            tvStartDayNum = (TextView) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_start_dayNum);
            ibSendSMS = (ImageButton) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.ib_sendSMS);
            ibCall = (ImageButton) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.ib_call);
            rv_person = (RecyclerView) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.rv_person);
            llyWorksiteInfo = (LinearLayout) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.lly_worksite_info);

            // The member strip scrolls horizontally; without a layout manager, RecyclerView would
            // lay out nothing.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向
            rv_person.setLayoutManager(mLayoutManager);

            ll_start_date = (LinearLayout) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.ll_start_date);
            tv_start_date = (TextView) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_start_date);
            ll_finish_date = (LinearLayout) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.ll_finish_date);
            tv_finish_date = (TextView) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_finish_date);
            tv_days_num = (TextView) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_days_num);
            viewDivider = view.findViewById(R.id.view_divider_grey);
            // On this screen the grey divider is hidden and the delay label and count are shown,
            // which adapts the shared header for delay details.
            viewDivider.setVisibility(View.GONE);
            tvYanqiLabel = (TextView) view.findViewById(R.id.tv_yanqi_label);
            tvYanqiNum = (TextView) view.findViewById(R.id.tv_yanqi_dayNum);
            tvYanqiLabel.setVisibility(View.VISIBLE);
            tvYanqiNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the two counters of the second header; showHeader2 writes them.
     */
    static class HeaderView2Holder {
        TextView tvException;
        TextView tvShunYan;

        HeaderView2Holder(View view) {
            tvException = (TextView) view.findViewById(R.id.tv_exception);
            tvShunYan = (TextView) view.findViewById(R.id.tv_shunyan);
        }
    }

    /**
     * Binds each time-limit record to a row. Each row has two states, delayed or not delayed,
     * chosen by YanQiId.
     */
    class Adapter extends CommonAdapter<TimeLimitResponse.TimeLimit> {

        public Adapter(Context context, List<TimeLimitResponse.TimeLimit> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_time_limit;
        }

        @Override
        public void bindData(com.selleto.lib.common.adapter.ViewHolder holder, final TimeLimitResponse.TimeLimit item) {
            // Unit 0 reads as a per-occurrence fine and any other value as a per-day fine. Fun
            // equal to "0" marks the step as not shot, and any other value, including null, marks
            // it as shot.
            holder.setText(R.id.tvTime, item.AddTime)
                    .setText(R.id.tvWorkSiteName, item.JJName)
                    .setText(R.id.tvFine1, "罚款：" + item.Fine + "元")
                    .setText(R.id.tvFineUnit, "（按" + (item.Unit == 0 ? "次" : "天") + "罚）")
                    .setText(R.id.tvNotDoingDelayFine, item.Fine + "")
                    .setText(R.id.tvUserName, item.AboutUserNickName + "（" + item.AboutRoleName + "）")
                    .setImageUrl(R.id.ivWorkSiteLogo, item.ListingsImg, ImageLoaderTools.getUserIconImageOptions())
                    .setImageUrl(R.id.ivUserIcon, item.AboutUserImg, ImageLoaderTools.getUserIconImageOptions())
                    .setText(R.id.tvDelayUserName, item.UserNickName)
                    .setText(R.id.tvDelayReason, item.Reason)
                    .setText(R.id.tvStepName, item.PhotosName)
                    .setText(R.id.tvDelayDays, "延期" + item.PostponeDay + "天")
                    .setText(R.id.tvHasShoot, "0".equals(item.Fun) ? "（未拍摄）" : "（已拍摄）")
                    .setText(R.id.tvTime1, item.StrRemindDate)
                    .setText(R.id.tvTime2, item.StrCreateDate)
                    .setText(R.id.tvTime3, item.StrEndDate);


            LinearLayout llyHasDoingDelay = holder.getView(R.id.llyHasDoingDelay);//已操作延期 处罚
            LinearLayout llyNotDoingDelay = holder.getView(R.id.llyNotDoingDelay);//未操作延期 罚款
            TextView tvDelayDays = holder.getView(R.id.tvDelayDays);//延期天数
            TextView tvDelayDate = holder.getView(R.id.tvDelayDate);//延期时间 或者未操作
            LinearLayout llyHasDoingDelayInfo = holder.getView(R.id.llyHasDoingDelayInfo);
            TextView tvNotDoingDelay = holder.getView(R.id.tvNotDoingDelay);
            StepView svStatus = holder.getView(R.id.svStatus);
            TextView tvTime2 = holder.getView(R.id.tvTime2);
            TextView tvTime3 = holder.getView(R.id.tvTime3);
            // If YanQiId is greater than 0 (for example 12), the delayed panels are shown, the end
            // date is shown as the delay date, and the step view moves to step 3. If it is 0 or
            // negative, the fine panel and the fixed not-operated text are shown, and the step
            // view stays at 1.
            if (item.YanQiId > 0) {//延期过
                llyHasDoingDelay.setVisibility(View.VISIBLE);
                llyNotDoingDelay.setVisibility(View.GONE);
                llyHasDoingDelayInfo.setVisibility(View.VISIBLE);
                tvNotDoingDelay.setVisibility(View.GONE);
                tvDelayDays.setVisibility(View.VISIBLE);
                tvDelayDate.setText(item.StrEndDate);
                svStatus.setStep(3);
                tvTime2.setVisibility(View.VISIBLE);
                tvTime3.setVisibility(View.VISIBLE);
            } else {
                llyHasDoingDelay.setVisibility(View.GONE);
                llyNotDoingDelay.setVisibility(View.VISIBLE);
                llyHasDoingDelayInfo.setVisibility(View.GONE);
                tvNotDoingDelay.setVisibility(View.VISIBLE);
                tvDelayDays.setVisibility(View.GONE);
                tvDelayDate.setText("未操作");
                svStatus.setStep(1);
                // INVISIBLE instead of GONE keeps the space of the two time labels, so the row
                // keeps its layout in both states.
                tvTime2.setVisibility(View.INVISIBLE);
                tvTime3.setVisibility(View.INVISIBLE);
            }
            // Tapping the fine text asks the presenter for delay reasons for this row. The View
            // contract's showDelayDialog takes the same kind of row together with a reason list.
            holder.setOnClickListener(R.id.tvFine1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //延期 获取原因列表
                    mPresenter.getDelayReason(item);
                }
            });
            holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳去拍摄界面
                    Intent intent = new Intent(ProjectDelayDetailActivity.this, VWLHelper.getShootPage());
                    ShootPageBundle bundle = new ShootPageBundle();
                    bundle.JJId = item.JJID + "";
                    bundle.stepId = item.PhotosFolderId + "";
                    bundle.JJParticularsName = item.PhotosName;
                    bundle.from = 0;
                    intent.putExtra("ShootPageBundle", bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Inflates the delay-reason item layout and holds its time and reason text views; the root
     * view is kept so it can be added to a parent.
     */
    static class DelayReasonHolder {
        TextView tvDelayTime;
        TextView tvDelayReason;
        View view;

        public DelayReasonHolder(Context context) {
            view = View.inflate(context, R.layout.item_delay_reason, null);
            tvDelayTime = (TextView) view.findViewById(R.id.tv_delay_time);
            tvDelayReason = (TextView) view.findViewById(R.id.tv_delay_reason);
        }
    }

    /**
     * Binds the member list for the horizontal strip in the header. The list is kept by reference,
     * not copied.
     */
    static class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

        Context context;
        List<ProjectDelayDetailResponse.DatasBean.PersonBean> person;
        /**
         * Instance field, so setOnItemClickListener applies only to the PersonAdapter it was
         * called on.
         */
        OnItemClickListener onItemClickListener;

        public PersonAdapter(Context context, List<ProjectDelayDetailResponse.DatasBean.PersonBean> person) {
            this.context = context;
            this.person = person;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, com.selleto.module.videoworksitelibrary.R.layout.vwl_item_person, null);
            // Layout params are set by hand because View.inflate with a null parent drops the
            // layout's root params. Width wraps the content and height fills the strip.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ProjectDelayDetailResponse.DatasBean.PersonBean personBean = person.get(position);
            ImageLoaderTools.displayImage(personBean.HeadImg, holder.roundIvUserIcon, ImageLoaderTools.getUserIconImageOptions());
            holder.tvUserName.setText(personBean.UserNickName);
            holder.tvUserRole.setText(personBean.RoleName);
            // A new listener is set on every bind so that it captures this position's member. A
            // null listener makes the tap do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, personBean);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so showPerson can be given null without breaking the
            // strip.
            return person == null ? 0 : person.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Caches the avatar, name and role views of one member cell, so binding does not search
         * the view tree again.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            RoundImageView roundIvUserIcon;
            TextView tvUserName;
            TextView tvUserRole;

            ViewHolder(View itemView) {
                super(itemView);
                roundIvUserIcon = (RoundImageView) itemView.findViewById(com.selleto.module.videoworksitelibrary.R.id.roundIv_user_icon);
                tvUserName = (TextView) itemView.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_user_name);
                tvUserRole = (TextView) itemView.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_user_role);
            }
        }

        /**
         * Passes the tapped view along with the member, so the caller can anchor a popup to that
         * view.
         */
        interface OnItemClickListener {
            void onItemClick(View v, ProjectDelayDetailResponse.DatasBean.PersonBean person);
        }

    }
}
