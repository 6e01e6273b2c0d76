/*
 * Shows a site's work schedule as one row per date. From each row the user can assign or change
 * workers for that date and approve a worker's pending request. On load the presenter fetches the
 * schedule and either fills the list and header, or, when no construction dates are set, raises a
 * tips dialog and then a two-wheel date picker whose choice goes back to the presenter to be
 * checked and saved. Rows open the worker list or the shoot page for a result, and any return with
 * result code 400 or RESULT_OK triggers a full reload. The approval dialog posts its own request
 * and reloads on success.
 */
package com.selleto.module.assignworker.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.api.API;
import com.selleto.module.assignworker.worker_list.WorkerListActivity;
import com.selleto.module.assignworkerlibrary.R;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

import razerdp.view.DialogPopup;

public class AssignWorkerActivity extends BaseActivity implements AssignWorkerContract.View {

    ListView lv;
    TextView tv_start_time;
    TextView tv_end_time;
    TextView tv_day;
    private AssignWorkerPresenter presenter;
    /**
     * Backing list owned by the adapter; refreshList replaces its contents in place rather than
     * the reference, so the adapter keeps seeing the same list.
     */
    private ArrayList<AssignWorkerResponse.SchedulingDate> schedulingDateList;
    private AssignWokersListAdapter assignWokersListAdapter;
    /**
     * Site id from the launching intent, 0 when the extra is absent; it is handed to the presenter
     * and to every screen launched from here.
     */
    private int JJId;
    /**
     * Used both as the request code for the worker list and as one of the two result codes that
     * make onActivityResult reload.
     */
    public static int START_CODE = 400;
    private String JJName;

    private String TIPS = "该工地还未设置施工时间，是否需要设置？";
    private String TITLE_TIPS = "温馨提示";
    private String VALUES_POSITIVE_BTN = "确认";
    private String VALUES_NEGATIVE_BTN = "取消";
    /**
     * Filled only by the wheel scroll callbacks; both values go to the presenter unchecked when
     * the dialog is confirmed.
     */
    private String setStartDate;
    private String setEndDate;
    private SetDateHolder setDateHolder;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_assign_worker;
    }

    @Override
    public void initVariable() {
        JJId = getIntent().getIntExtra("JJId", 0);
        JJName = getIntent().getStringExtra(("JJName"));
    }

    @Override
    public void initView() {
        lv = (ListView) findView(R.id.list_view);
        tv_start_time = (TextView) findView(R.id.tv_start_time);
        tv_end_time = (TextView) findView(R.id.tv_end_time);
        tv_day = (TextView) findView(R.id.tv_day);
        initTitle();
        // Must be built after initVariable has read JJId, since the presenter keeps that id for
        // every request.
        presenter = new AssignWorkerPresenter(this, JJId);
        schedulingDateList = new ArrayList<>();
        assignWokersListAdapter = new AssignWokersListAdapter(this, schedulingDateList);
        lv.setAdapter(assignWokersListAdapter);
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(JJName);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so returns from the worker list (400) and from the shoot
        // page (0) both reload whenever the result code is 400 or RESULT_OK.
        if (resultCode == START_CODE || resultCode == Activity.RESULT_OK) {
            presenter.start();
        }
    }

    @Override
    public void showSetDateDialog() {
        View view;
        final DialogPopup setDateDialog = new DialogPopup(this);
        view = View.inflate(this, R.layout.dialog_assign_date, null);
        setDateHolder = new SetDateHolder(view);
        // Dates are the ones the wheels show when the dialog opens, then each scrolled one.
        setDateHolder.dpvStart.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String mYear, String mMonth, String mDay) {
                // The parts are joined with hyphens to fit the yyyy-MM-dd pattern that
                // checkSetDate parses.
                setStartDate = mYear + "-" + mMonth + "-" + mDay;
            }
        });
        setDateHolder.dpvEnd.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String mYear, String mMonth, String mDay) {
                setEndDate = mYear + "-" + mMonth + "-" + mDay;
            }
        });
        setDateDialog.setContentView(view);
        setDateDialog.setButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes whatever the check decides; an invalid range makes the
                // presenter show a message and close this screen.
                presenter.checkSetDate(setStartDate, setEndDate);
                setDateDialog.dismiss();
            }
        });
        setDateDialog.showPopupWindow();
    }

    @Override
    public void showTipsDiaolog() {
        EJAlertDialog dialog = new EJAlertDialog(this);
        // Not cancelable, so one button must be chosen: confirm opens the date picker, and cancel
        // closes the screen, since nothing is listed until dates exist.
        dialog.setCancelable(false);
        dialog.setTitle(TITLE_TIPS);
        dialog.setMessage(TIPS);
        dialog.setButton(1, VALUES_POSITIVE_BTN, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSetDateDialog();
            }
        });
        dialog.setButton(0, VALUES_NEGATIVE_BTN, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(AssignWorkerActivity.this, msg);
    }

    /**
     * Holds the two wheels of the inflated dialog layout so their listeners can be attached before
     * the popup is shown.
     */
    static class SetDateHolder {
        DatePickerView dpvStart;
        DatePickerView dpvEnd;

        SetDateHolder(View view) {
            dpvStart = (DatePickerView) view.findViewById(R.id.dpv_start);
            dpvEnd = (DatePickerView) view.findViewById(R.id.dpv_end);
        }
    }

    @Override
    public void refreshList(ArrayList<AssignWorkerResponse.SchedulingDate> schedulingDateList) {
        // Copies into the existing list instead of assigning it, because the adapter was built
        // over this exact instance.
        this.schedulingDateList.clear();
        this.schedulingDateList.addAll(schedulingDateList);
        assignWokersListAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshHeadDate(String start, String end, String day) {
        tv_start_time.setText(start);
        tv_end_time.setText(end);
        tv_day.setText(day);
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Binds one row per scheduling date. A date with no workers shows only the choose area;
     * otherwise it shows the date, the time bar and a nested list of its workers.
     */
    public class AssignWokersListAdapter extends CommonAdapter<AssignWorkerResponse.SchedulingDate> {

        public AssignWokersListAdapter(Context context, List<AssignWorkerResponse.SchedulingDate> data) {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, final AssignWorkerResponse.SchedulingDate data) {
            holder.setText(R.id.tv_date, data.getDates());
            holder.setText(R.id.tv_gongdi_date, data.getDates());
            //选择 按钮 点击 进入号工人列表
            holder.getView(R.id.btn_choose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AssignWokersListAdapter.this.mContext, WorkerListActivity.class);
                    // The site id is sent as a string under a lowercase key, unlike the int extra
                    // this screen itself reads.
                    intent.putExtra("jjid", JJId + "");
                    intent.putExtra("Dates", data.getDates());
                    startActivityForResult(intent, START_CODE);
                }
            });
            //更改号工人
            holder.getView(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AssignWokersListAdapter.this.mContext, WorkerListActivity.class);
                    intent.putExtra("jjid", JJId + "");
                    intent.putExtra("Dates", data.getDates());
                    // Passes the current workers' ids so the worker list can start with them
                    // already chosen.
                    intent.putExtra("ChoosedWorkerIds", getSelectedWorkerIDs(data));
                    startActivityForResult(intent, START_CODE);
                }
            });
            //listView 不为空的时候 显示 子条目信息
            if (data.getSchedulingList().size() != 0) {
                holder.getView(R.id.relatice_choose).setVisibility(View.GONE);
                holder.getView(R.id.tv_gongdi_date).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_time).setVisibility(View.VISIBLE);
                holder.getView(R.id.ml_scheduling_info).setVisibility(View.VISIBLE);
                ((ListView) holder.getView(R.id.ml_scheduling_info)).setAdapter(new MylistAssginAdapter(mContext, data.getSchedulingList()));
            } else {
                holder.getView(R.id.relatice_choose).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_time).setVisibility(View.GONE);
                holder.getView(R.id.ml_scheduling_info).setVisibility(View.GONE);
                holder.getView(R.id.tv_gongdi_date).setVisibility(View.GONE);
            }

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_assign_worker;
        }

        /**
         * Joins worker ids with commas. A single id keeps a trailing comma, e.g. id 7 gives "7,",
         * while ids 7 and 9 give "7,9"; an empty list gives an empty string.
         */
        private String getSelectedWorkerIDs(AssignWorkerResponse.SchedulingDate data) {
            StringBuffer ids = new StringBuffer();
            for (int a = 0; a < data.getSchedulingList().size(); a++) {
                String temp = data.getSchedulingList().get(a).getUserID();
                if (a == (data.getSchedulingList().size() - 1)) {
                    if (data.getSchedulingList().size() == 1) {
                        ids.append(temp+",");
                    } else {
                        ids.append(temp);
                    }
                } else {
                    ids.append(temp + ",");
                }
            }
            return ids.toString();
        }
    }

    /**
     * Binds one worker under a date. Each row reads only the first SchedulingInfo entry, so every
     * worker needs at least one.
     */
    public class MylistAssginAdapter extends CommonAdapter<AssignWorkerResponse.SchedulingList> {


        /**
         * An upload flag equal to this shows the orange photo or video icon; any other value
         * clears the image with resource 0.
         */
        private int HAVING_STATUES = 1;
        /**
         * StatusA value that hides the approval button.
         */
        private String CANT_PASS = "0";

        public MylistAssginAdapter(Context context, List<AssignWorkerResponse.SchedulingList> data) {
            super(context, data);
        }

        @Override
        public void bindData(ViewHolder holder, AssignWorkerResponse.SchedulingList item) {
            final AssignWorkerResponse.SchedulingInfo sInfo = item.getSchedulingInfo().get(0);
            final AssignWorkerResponse.SchedulingList data = item;
            holder.setText(R.id.tv_worker_name, item.getUserNickName());
            holder.setText(R.id.tv_role_name, "(" + item.getRoleName() + ")");
            holder.setImageUrl(R.id.iv_head_img, item.getUserImg(), null);
            //通过申请
            holder.getView(R.id.btn_pass).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole worker entry; the dialog reads the same first
                    // SchedulingInfo entry.
                    PassDelayDialog passDelayDialog = new PassDelayDialog(AssignWorkerActivity.this, R.style.common_dialog, data);
                    passDelayDialog.show();
                    Window mWindow = passDelayDialog.getWindow();
                    Display mDisplay = AssignWorkerActivity.this.getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams params = mWindow.getAttributes();
                    // Sized from the display after show(), e.g. a 1080x1920 display gives an 864
                    // wide, 1248 high dialog.
                    params.height = (int) (mDisplay.getHeight() * 0.65);
                    params.width = (int) (mDisplay.getWidth() * 0.8);
                    mWindow.setAttributes(params);
                }
            });
            //判断是要显示通过延期状态
            if (sInfo.getStatusA().equals(CANT_PASS)) {
                holder.getView(R.id.btn_pass).setClickable(false);
                holder.getView(R.id.btn_pass).setVisibility(View.GONE);
            } else {
                // Any StatusA other than "0" shows the blue, clickable button.
                holder.getView(R.id.btn_pass).setBackgroundResource(R.drawable.common_btn_blue);
                holder.getView(R.id.btn_pass).setClickable(true);
                holder.getView(R.id.btn_pass).setVisibility(View.VISIBLE);
            }
            //当有地址时显示用户地址
            if (!TextUtils.isEmpty(sInfo.getAddress())) {
                holder.getView(R.id.iv_work_check_position).setVisibility(View.GONE);
                holder.getView(R.id.mFragmentWorkRecoderItemAddress).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.mFragmentWorkRecoderItemAddress)).setText(sInfo.getAddress());
            } else {
                holder.getView(R.id.iv_work_check_position).setVisibility(View.VISIBLE);
                holder.getView(R.id.mFragmentWorkRecoderItemAddress).setVisibility(View.GONE);
            }
            //照片提示
            ((ImageView) holder.getView(R.id.mFragmentWorkRecoderItemPic)).setImageResource(sInfo.getIsUploadImg() == HAVING_STATUES ? R.mipmap.cz_icon_pic_orange : 0);
            ((ImageView) holder.getView(R.id.mFragmentWorkRecoderItemVideo)).setImageResource(sInfo.getIsUploadVideo() == HAVING_STATUES ? R.mipmap.cz_icon_video_orange : 0);
            //按不同的时间段来查询
            holder.getView(R.id.ll_query_by_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built from the first SchedulingInfo entry; isUploadLocation is true only
                    // when an address exists, and from is fixed at 4.
                    ShootPageBundle shootPageBundle = new ShootPageBundle();
                    shootPageBundle.JJId = JJId + "";
                    shootPageBundle.JJParticularsName = sInfo.getJJName();
                    shootPageBundle.stepId = sInfo.getPhotosFolderId() + "";
                    shootPageBundle.isUploadLocation = !TextUtils.isEmpty(sInfo.getAddress());
                    shootPageBundle.from = 4;
                    Intent intent = new Intent(AssignWorkerActivity.this, VWLHelper.getShootPage());
                    intent.putExtra("ShootPageBundle", shootPageBundle);
                    // Request code 0; whether the return reloads depends only on the result code
                    // checked in onActivityResult.
                    startActivityForResult(intent, 0);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_item_assign_worker;
        }
    }

    /**
     * Shows a worker's request details (remark, date and reviewer), and on submit posts an
     * approval for that entry's Pid.
     */
    public class PassDelayDialog extends Dialog {
        private Button btn_submit;
        private TextView tv_reason;
        private TextView tv_date;
        private TextView tv_hint;
        private final int STATE_PASS = 1;
        /**
         * StatusA "2" leaves the submit button shown but unclickable; HAVING_RIGHT is not read in
         * this class.
         */
        public String HAVING_NO_RIGHT = "2";
        public String HAVING_RIGHT = "1";
        private AssignWorkerResponse.SchedulingList scheduling;

        public PassDelayDialog(Context context, int themeResId, AssignWorkerResponse.SchedulingList scheduling) {
            super(context, themeResId);
            this.scheduling = scheduling;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_pass_delay);
            // The lookups need the content view set first, which is why both run in onCreate and
            // not in the constructor.
            findViewById();
            initView();
        }

        private void initView() {
            tv_reason.setText(scheduling.getSchedulingInfo().get(0).getRemark());
            tv_date.setText(scheduling.getSchedulingInfo().get(0).getYqDateTime());
            tv_hint.setText("(" + scheduling.getSchedulingInfo().get(0).getSHUserNickName() + ")审核");
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes at once; the request callback reports through the
                    // activity, which stays open.
                    postDateToHttp();
                    PassDelayDialog.this.dismiss();
                }
            });
            // Blocking comes after the listener is set, because setOnClickListener makes a view
            // clickable again and would undo an earlier setClickable(false).
            if (scheduling.getSchedulingInfo().get(0).getStatusA().equals(HAVING_NO_RIGHT)) {
                btn_submit.setClickable(false);
            }
        }

        private void findViewById() {
            btn_submit = (Button) this.findViewById(R.id.btn_submit);
            tv_reason = (TextView) this.findViewById(R.id.tv_reason);
            tv_date = (TextView) this.findViewById(R.id.tv_date);
            tv_hint = (TextView) this.findViewById(R.id.tv_hint);
        }

        private void postDateToHttp() {
            // Uses the activity's loading dialog, which onFinish hides after success or error
            // alike.
            showLoadingDialog();
            RequestParams params = new RequestParams(API.POST_PASS_DELAY);
            params.addParameter("apikey", "YOUR_API_KEY");
            params.addParameter("UserId", UserHelper.getUser().id);
            params.addParameter("Pid", scheduling.getSchedulingInfo().get(0).getPid());
            // Status 1 asks the server to approve.
            params.addParameter("status", STATE_PASS);
            XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
                @Override
                public void onSuccess(final BaseResponse response) {
                    // Only status 1 reloads the schedule; the server message is shown either way.
                    if (response.status == 1) {
                        presenter.start();
                    }
                    ToastUtil.showMessage(AssignWorkerActivity.this, response.msg);
                }

                @Override
                public void onError(FailedReason reason, String orgMsg) {
                    ToastUtil.showMessage(AssignWorkerActivity.this, orgMsg);
                }

                @Override
                public void onFinish() {
                    hindLoadingDialog();
                }
            });
        }

    }
}
