/*
 * Shows the delay detail of one project as a pull-to-refresh list with two header views: a
 * schedule and people header, then a summary of exceptions and postponed days. Each list row is a
 * step day, and it holds a nested list of process items. The presenter is built from the
 * EXTRA_JJID extra. It is reached on refresh, on retry, on confirming a delay and on toggling a
 * finish switch. The contract's view callbacks fill the headers and list, and setCompleteFinish
 * redraws the rows. No direct getDelayDetail call is made at startup: the first load relies on the
 * delayed autoRefresh in initData.
 */
package com.selleto.module.worksitelistlibrary.project_delay.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.NoScrollListView;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.api.WebSiteHelper;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.project_delay.DelayPopup;
import com.selleto.module.worksitelistlibrary.project_delay.detail.ProjectDelayDetailResponse.DatasBeanX.PersonBean;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class ProjectDelayDetailActivity extends BaseActivity implements ProjectDelayDetailContract.View {

    /**
     * Intent extra key for the integer id. It is read with a default of 0, so a missing extra
     * reaches the presenter and the craft-step page as 0.
     */
    public static final String EXTRA_JJID = "EXTRA_JJID";

    /**
     * Created in initVariable. Every refresh, retry, delay and finish action in this class goes
     * through it.
     */
    ProjectDelayDetailContract.Presenter mPresenter;

    PullToRefreshLayout refreshView;
    PullableListView lvList;

    /**
     * Holds views of the first header, which is inflated from the video worksite library layout.
     */
    private HeaderViewHolder mHeaderViewHolder;
    private HeaderView2Holder mHeaderView2Holder;

    /**
     * Starts with an empty list in initView. Each showList call replaces its contents.
     */
    Adapter adapter;
    /**
     * Rebuilt on every showPerson call, so it only ever holds the latest persons list.
     */
    PersonAdapter personAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.common_pull_list_simple;
    }

    @Override
    public void initVariable() {
        mPresenter = new ProjectDelayDetailPresenter(this, getIntent().getIntExtra(EXTRA_JJID, 0));
    }

    @Override
    public void initView() {
        lvList = findView(R.id.lvList);
        refreshView = findView(R.id.refreshView);
        initTitle();

        // Both headers are added before setAdapter, which older ListView versions require. This
        // one is added first, so it sits above the summary header.
        View jjprogress = View.inflate(this, com.selleto.module.videoworksitelibrary.R.layout.vwl_header_craft_step, null);
        mHeaderViewHolder = new HeaderViewHolder(jjprogress);
        View header2View = View.inflate(this, R.layout.header_delay_time, null);
        mHeaderView2Holder = new HeaderView2Holder(header2View);
        lvList.addHeaderView(jjprogress);
        lvList.addHeaderView(header2View);

        adapter = new Adapter(this, new ArrayList<>());
        lvList.setAdapter(adapter);
        // Load-more is switched off, so the empty onLoadMore below is not expected to run.
        lvList.setCanPullUp(false);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down refresh fetches the whole detail again. loadFinish then ends the
                // refresh animation.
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
        // Opens the craft step page with the same id under the key "JJId". It then finishes this
        // screen, so going back does not return here.
        mTopBar.addRightBtn(R.mipmap.cz_icon_box, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("JJId", getIntent().getIntExtra(EXTRA_JJID, 0));
                Launcher.openActivity(ProjectDelayDetailActivity.this, VWLHelper.getCraftStepPage(), bundle);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Posts the auto refresh 500 ms later through the xUtils task scheduler instead of
        // starting it inside initData.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.autoRefresh();
            }
        }, 500);
    }

    @Override
    public void loadFinish() {
        refreshView.refreshFinish(5);
    }

    @Override
    public void showHeader2(String exceptionNum, String yanqiDays) {
        // Values are concatenated as given. For example, exceptionNum "3" and yanqiDays "4" give
        // "异常：3次" and "总顺延4天". A null would show as the text "null".
        mHeaderView2Holder.tvException.setText("异常：" + exceptionNum + "次");
        mHeaderView2Holder.tvShunYan.setText("总顺延" + yanqiDays + "天");
    }

    @Override
    public void showList(List<ProjectDelayDetailResponse.DatasBeanX.DatasBean> datas) {
        adapter.replaceData(datas);
    }

    @Override
    public void showGongQiDate(String date, String date2, String start, String yanqiDays) {
        // Only the two dates go through DateUtils. The start and postponed day counts are shown as
        // raw strings.
        mHeaderViewHolder.tv_start_date.setText(DateUtils.formatDate2Simple(date));
        mHeaderViewHolder.tv_finish_date.setText(DateUtils.formatDate2Simple(date2));
        mHeaderViewHolder.tvStartDayNum.setText(start);
        mHeaderViewHolder.tvYanqiNum.setText(yanqiDays);
    }

    @Override
    public void showPerson(String username, String tel, String sendSMScontent, List<ProjectDelayDetailResponse.DatasBeanX.PersonBean> persons) {
        mHeaderViewHolder.tvUserName.setText(username);
        personAdapter = new PersonAdapter(ProjectDelayDetailActivity.this, persons);
        mHeaderViewHolder.rv_person.setAdapter(personAdapter);
        mHeaderViewHolder.ibCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone number shows a toast instead of opening the dialer.
                if (StringUtils.isEmpty(tel)) {
                    showToast("没有业主的联系方式");
                    return;
                }
                Launcher.openDial(ProjectDelayDetailActivity.this, tel);
            }
        });
        mHeaderViewHolder.ibSendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(tel)) {
                    showToast("没有业主的联系方式");
                    return;
                }
                // The SMS screen is prefilled with the presenter-supplied sendSMScontent.
                Launcher.writeMsg(ProjectDelayDetailActivity.this, tel, sendSMScontent);

            }
        });
        // Tapping a person opens the contact popup anchored to that person's item view.
        personAdapter.setOnItemClickListener(new PersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PersonBean item) {
                showContactPopup(view, item);
            }
        });
    }

    @Override
    public void showWorksiteName(String worksiteName) {
        // Replaces the "详情" title set in initTitle.
        mTopBar.setText(worksiteName);
    }

    @Override
    public void setCompleteFinish() {
        // Only re-binds the rows from the current list. Each finish switch and delay tag therefore
        // takes its state from the beans again.
        adapter.notifyDataSetChanged();
    }

    /**
     * Most ids come from the video worksite library's R. The divider and the postponed-days views
     * use this module's R.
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
        TextView tv_days_num;
        LinearLayout ll_finish_date;
        TextView tv_finish_date;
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
            // The horizontal layout manager is set here, once, so rv_person is ready when
            // showPerson attaches an adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_person.setLayoutManager(layoutManager);
            ll_start_date = (LinearLayout) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.ll_start_date);
            tv_start_date = (TextView) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_start_date);
            ll_finish_date = (LinearLayout) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.ll_finish_date);
            tv_finish_date = (TextView) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_finish_date);
            tv_days_num = (TextView) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.tv_days_num);
            // Forces the divider hidden and the postponed label and number visible whatever the
            // shared layout declares.
            viewDivider = view.findViewById(R.id.view_divider_grey);
            viewDivider.setVisibility(View.GONE);
            tvYanqiLabel= (TextView) view.findViewById(R.id.tv_yanqi_label);
            tvYanqiNum = (TextView) view.findViewById(R.id.tv_yanqi_dayNum);
            tvYanqiLabel.setVisibility(View.VISIBLE);
            tvYanqiNum.setVisibility(View.VISIBLE);
        }
    }

    static class HeaderView2Holder {
        TextView tvException;
        TextView tvShunYan;

        HeaderView2Holder(View view) {
            tvException = (TextView) view.findViewById(R.id.tv_exception);
            tvShunYan = (TextView) view.findViewById(R.id.tv_shunyan);
        }
    }

    /**
     * Horizontal adapter for the people strip. Its item click is forwarded to a listener set later
     * from showPerson.
     */
    static class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {
        Context context;
        /**
         * Each PersonAdapter instance holds its own listener, set through setOnItemClickListener.
         */
        OnItemClickListener onItemClickListener;
        List<PersonBean> person;

        public PersonAdapter(Context context, List<PersonBean> persons) {
            this.context = context;
            person = persons;
        }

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

        @Override
        public PersonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item view is inflated with a null parent, so its layout params are set
            // explicitly: wrap-content width, match-parent height.
            View view = View.inflate(context, com.selleto.module.videoworksitelibrary.R.layout.vwl_item_person, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PersonAdapter.ViewHolder holder, int position) {
            // The bean is read by position and captured by the click listener created for this
            // bind.
            PersonBean item = person.get(position);
            ImageLoaderTools.displayImage(item.icon, holder.roundIvUserIcon, ImageLoaderTools.getUserIconImageOptions());
            holder.tvUserName.setText(item.name);
            holder.tvUserRole.setText(item.roleName);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a listener is set are ignored.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, item);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null persons list is treated as empty, so no row is bound.
            return person == null ? 0 : person.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        interface OnItemClickListener {
            void onItemClick(View view, PersonBean item);
        }
    }

    /**
     * Binds one step day: its label, month and day, a coloured status, the nested process list,
     * and the timeline connector lines.
     */
    class Adapter extends CommonAdapter<ProjectDelayDetailResponse.DatasBeanX.DatasBean> {
        public Adapter(Context context, List<ProjectDelayDetailResponse.DatasBeanX.DatasBean> dataList) {
            super(context, dataList);
        }

        @Override
        public void bindData(com.selleto.lib.common.adapter.ViewHolder holder, ProjectDelayDetailResponse.DatasBeanX.DatasBean dataBean) {
            holder.setText(R.id.tv_step_time, dataBean.day);
            // Parsed with the pattern "yyyy/MM/dd hh:mm:ss". Only the month and day are shown, as
            // month + "月" + day + "日".
            long time = DateUtils.formatToLong(dataBean.date, "yyyy/MM/dd hh:mm:ss");
            holder.setText(R.id.tv_date, DateUtils.formatMonth(time) + "月" + DateUtils.formatDay(time) + "日");
            View bg = holder.getView(R.id.ll_step_time_bg);
            TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
            tvStatus.setText(dataBean.states);
            // "正常" gets green and "延期" gets red. Any other value, including null, falls to yellow,
            // because equals on the literal never throws.
            if ("正常".equals(dataBean.states)) {
                bg.setBackgroundResource(R.drawable.cz_shape_circle_green);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.cz_green));
            } else if ("延期".equals(dataBean.states)) {
                bg.setBackgroundResource(R.drawable.cz_shape_circle_red);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.cz_red_normal));
            } else {
                bg.setBackgroundResource(R.drawable.cz_shape_circle_yellow);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.cz_yellow_shit));
            }
            NoScrollListView lv = (NoScrollListView) holder.getView(R.id.lv_item);
            // A fresh ItemAdapter is created on every bind. It is given this row's date, which the
            // delay dialog later uses as its start.
            ItemAdapter itemAdapter = new ItemAdapter(mContext, dataBean.gongqi, dataBean.date);
            lv.setAdapter(itemAdapter);
            // Assuming getmPosition is the row index, the first row hides its upper line and the
            // last row hides its lower line. A single row hides both.
            if (holder.getmPosition() == 0) {
                holder.setVisibility(R.id.line_1, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.line_1, View.VISIBLE);
            }

            if (holder.getmPosition() == getCount()-1) {
                holder.setVisibility(R.id.line_2, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.line_2, View.VISIBLE);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_project_delay_detail;
        }
    }

    /**
     * Builds a small popup for one person with three actions: SMS, call, and opening that person's
     * home page. Each action dismisses the popup after launching.
     */
    private void showContactPopup(View v, final PersonBean item) {
        View view = View.inflate(ProjectDelayDetailActivity.this, com.selleto.module.videoworksitelibrary.R.layout.vwl_popup_contact, null);

        // A background drawable is set together with outside-touchable and focusable, so a touch
        // outside can dismiss the popup on older platform versions.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        view.findViewById(com.selleto.module.videoworksitelibrary.R.id.pop_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.writeMsg(ProjectDelayDetailActivity.this, item.tel, "");
                popupWindow.dismiss();
            }
        });

        view.findViewById(com.selleto.module.videoworksitelibrary.R.id.pop_callphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.openDial(ProjectDelayDetailActivity.this, item.tel);
                popupWindow.dismiss();
            }
        });

        view.findViewById(com.selleto.module.videoworksitelibrary.R.id.pop_home_pager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The person's id string is parsed to an int and combined with the logged-in
                // user's id into a user-center URL. The URL is passed to ShareWebViewActivity
                // under the key "extraInfo".
                String userCenter = WebSiteHelper.userCenter(0, StringUtils.parseInt(item.id), "", "", UserHelper.getUser().id);
                WebViewActivity.WebViewBundle webViewBundle = new WebViewActivity.WebViewBundle(null, userCenter);
                Bundle bundle = new Bundle();
                bundle.putParcelable("extraInfo", webViewBundle);
                Launcher.openActivity(ProjectDelayDetailActivity.this, ShareWebViewActivity.class, bundle);
                popupWindow.dismiss();
            }
        });

        // The x offset is converted from 40 dp. The -150 y offset is passed as raw pixels, since
        // it does not go through dip2px.
        popupWindow.showAsDropDown(v, DensityUtil.dip2px(40), -150);
    }

    /**
     * Binds the process items of one day. It keeps that day's date string so the delay dialog can
     * start from it.
     */
    class ItemAdapter extends CommonAdapter<ProjectDelayDetailResponse.DatasBeanX.DatasBean.GongqiBean> {
        String date;

        public ItemAdapter(Context context, List<ProjectDelayDetailResponse.DatasBeanX.DatasBean.GongqiBean> dataList, String date) {
            super(context, dataList);
            this.date = date;
        }

        @Override
        public void bindData(com.selleto.lib.common.adapter.ViewHolder holder, final ProjectDelayDetailResponse.DatasBeanX.DatasBean.GongqiBean gongqi) {
            holder.setText(R.id.tv_content, gongqi.name);
            final TextView tvDelay = (TextView) holder.getView(R.id.tv_delay);
            String is_yanqi = gongqi.is_yanqi;
            tvDelay.setText(is_yanqi);
            // Only the exact text "未延期" gets the grey card. Every other value, null included, gets
            // the blue button look.
            if ("未延期".equals(is_yanqi)) {
                tvDelay.setBackgroundResource(R.drawable.cz_shape_card_grey);
            } else {
                tvDelay.setBackgroundResource(R.drawable.cz_selector_btn_blue);
            }
            tvDelay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag opens the delay dialog whatever its current text is.
                    showDelayDialog(gongqi, date);
                }
            });

            SwitchButton sb = (SwitchButton) holder.getView(R.id.sb_pass);
            // The checked state is set without firing an event, before the new listener is
            // attached. A recycled row therefore does not call doFinish for the bean it showed
            // before. Only "1" counts as finished.
            sb.setCheckedImmediatelyNoEvent("1".equals(gongqi.is_finish));
            sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isChecked is ignored. The presenter receives only the bean and decides the
                    // change itself.
                    mPresenter.doFinish(gongqi);
                }
            });

            if (RuleUtils.isEmptyList(gongqi.standard)) {
                holder.setText(R.id.tv_standard, "");
            } else {
                String standard = "";
                // Joins the standards with newlines and no trailing one. For example, ["a", "b"]
                // becomes "a\nb".
                for (int i = 0; i < gongqi.standard.size(); i++) {
                    standard += gongqi.standard.get(i);
                    if (i != gongqi.standard.size() - 1) {
                        standard += "\n";
                    }
                }
                holder.setText(R.id.tv_standard, standard);
            }

            LinearLayout lyReason = (LinearLayout) holder.getView(R.id.lly_reason);
            // A recycled row can still hold reason views from its previous item, so they are
            // cleared before new ones are added.
            lyReason.removeAllViews();
            if (!RuleUtils.isEmptyList(gongqi.reason)) {
                DelayReasonHolder reasonHolder;
                for (ProjectDelayDetailResponse.DatasBeanX.DatasBean.GongqiBean.Reason item : gongqi.reason) {
                    reasonHolder = new DelayReasonHolder(mContext);
                    long time = DateUtils.formatToLong(item.date, "yyyy/MM/dd hh:mm:ss");
                    // For example, days "2" gives "延期2天至：" followed by the parsed month and day,
                    // as in "…月…日".
                    reasonHolder.tvDelayTime.setText("延期" + item.days + "天至：" + DateUtils.formatMonth(time) + "月" + DateUtils.formatDay(time) + "日");
                    reasonHolder.tvDelayReason.setText("延期原因：" + item.detail);
                    lyReason.addView(reasonHolder.view);
                }
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_item_project_delay;
        }
    }

    /**
     * Each instance inflates a new reason view. Callers add its view to a parent themselves.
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

    @Override
    public void showLoadErrorDialog(String msg) {
        // Button slot 0 is a plain cancel. Slot 2 retries the same getDelayDetail call that
        // pull-down refresh uses.
        EJAlertDialog dialog = new EJAlertDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(msg);
        dialog.setButton(0, "取消", null);
        dialog.setButton(2, "重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.getDelayDetail();
            }
        });
        dialog.show();
    }

    private void showDelayDialog(final ProjectDelayDetailResponse.DatasBeanX.DatasBean.GongqiBean gongqi, String date) {
        // The day's date string is parsed and reformatted once. The same startTime is shown in the
        // popup and sent to delayDate.
        long time = DateUtils.formatToLong(date, "yyyy/MM/dd hh:mm:ss");
        final String startTime = DateUtils.formatDate(time);
        // ProcessDay is converted with StringUtils.parseInt before it reaches the popup.
        DelayPopup popup = new DelayPopup(this, startTime, StringUtils.parseInt(gongqi.ProcessDay));
        popup.setOnConfirmClickListener(new DelayPopup.OnConfirmClickListener() {
            @Override
            public void onConfirm(String delayNum, String delayReason, String remark) {
                // 开始时间，天数，
                mPresenter.delayDate(gongqi.photos_folder_id,
                        startTime,
                        delayNum,
                        delayReason,
                        remark);
            }
        });
        popup.setEditEnable(false);
        popup.showPopupWindow();
    }
}
