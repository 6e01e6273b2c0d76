/*
 * Shows one site's schedule as a list of dates and lets the user assign workers per date, approve
 * delay requests and open a worker's shoot page. The site id and name come from the intent.
 * initView builds the AssignWorkerPresenter with that id, and initData starts it. The activity
 * serves as the contract's view: refreshList refills the list the outer adapter was built on,
 * refreshHeadDate fills the header, and the tips and date dialogs pass the chosen dates to
 * presenter.checkSetDate. Each date row nests a second adapter for its assigned workers, and
 * approving a delay posts to the server and starts the presenter again on success.
 */
package com.selleto.module.assignworkerlibrary.main;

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
import com.selleto.module.assignworkerlibrary.worker_list.WorkerListActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

import razerdp.view.DialogPopup;

/**
 * 功能描述：工人指派的页面
 */
public class AssignWorkerActivity extends BaseActivity implements AssignWorkerContract.View {
    /**
     * Request code for WorkerListActivity; onActivityResult also accepts it as a result code that
     * triggers a reload.
     */
    public static int START_CODE = 400;

    ListView lv;
    TextView tv_start_time;
    TextView tv_end_time; //施工开始结束时间
    TextView tv_day;        //施工天数
    /**
     * Falls back to 0 when the intent carries no "JJId" extra.
     */
    private int JJId;//传过来的JJID
    private	String JJName;
    AssignWokersListAdapter assignWokersListAdapter;
    /**
     * refreshList clears and refills this list rather than assigning a new one, then notifies the
     * adapter that was built on it.
     */
    private  ArrayList<AssignWorkerResponse.SchedulingDate> schedulingDateList;
    SetDateHolder setDateHolder;
    /**
     * Written only by the start wheel's scroll listener in showSetDateDialog, and read when the
     * dialog is confirmed.
     */
    private String setStartDate;
    private String setEndDate;
    private AssignWorkerPresenter presenter;
    private String TIPS="该工地还未设置施工时间，是否需要设置？";
    private String TITLE_TIPS="温馨提示";
    private String VALUES_POSITIVE_BTN="确认";
    private String VALUES_NEGATIVE_BTN="取消";
    @Override
    public int getLayoutResId() {
        return R.layout.activity_assign_worker;
    }

    @Override
    public void initVariable() {
        JJId = (int) getIntent().getIntExtra("JJId", 0);
        JJName= getIntent().getStringExtra("JJName");
    }

    @Override
    public void initView() {
        lv = (ListView) findView(R.id.list_view);
        tv_start_time = (TextView) findView(R.id.tv_start_time);
        tv_end_time = (TextView) findView(R.id.tv_end_time);
        tv_day = (TextView) findView(R.id.tv_day);
        initTitle();
        // The presenter must exist before initData calls start, so it is built here, after the
        // views and the title are set up.
        presenter=new AssignWorkerPresenter(this,JJId);
        schedulingDateList=new ArrayList<>();
        assignWokersListAdapter=new AssignWokersListAdapter(this,schedulingDateList);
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
    public void showToast(String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 接收到回传，更新是否有需要回传的操作
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads when the result code is START_CODE or RESULT_OK. For example, coming back from
        // the shoot page, which is started with request code 0, with RESULT_OK also reloads the
        // list.
        if(resultCode==START_CODE || resultCode==RESULT_OK){
             presenter.start();
        }
    }

    @Override
    public void showSetDateDialog() {
        // Start and end dates are the ones the wheels show when the dialog opens, then each
        // scrolled one.
        final DialogPopup setDateDialog = new DialogPopup(this);
        View view =View.inflate(this, R.layout.dialog_assign_date,null);
        setDateHolder = new SetDateHolder(view);
        setDateHolder.dpvStart.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String year, String month, String day) {
                setStartDate = year+"-"+month+"-"+day;
            }
        });
        setDateHolder.dpvEnd.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String year, String month, String day) {
                setEndDate = year+"-"+month+"-"+day;
            }
        });
        setDateDialog.setContentView(view);//可以添加到xml中
        setDateDialog.setButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over whatever the two wheel listeners last stored. The popup is dismissed
                // right after, whatever checkSetDate decides.
                presenter.checkSetDate(setStartDate, setEndDate);
                setDateDialog.dismiss();
            }
        });
        setDateDialog.showPopupWindow();

    }

    @Override
    public void showTipsDiaolog() {
        final EJAlertDialog dialog =  new EJAlertDialog(this);
        // Because the dialog can't be cancelled, the user has to either set the dates or leave the
        // page.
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
                // Declining to set dates closes the whole activity.
                finish();
            }
        });

        dialog.show();
    }


    /**
     * 设置时间的对话框
     */
    static class SetDateHolder {
        DatePickerView dpvStart;
        DatePickerView dpvEnd;

        /**
         * Looks up the two date wheels in the inflated dialog layout.
         */
        SetDateHolder(View view) {
            dpvStart = (DatePickerView) view.findViewById(R.id.dpv_start);
            dpvEnd = (DatePickerView) view.findViewById(R.id.dpv_end);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(AssignWorkerActivity.this,msg);
    }

    /**
     * 更新日期处理后的列表
     * @param schedulingDateList
     */
    @Override
    public void refreshList(ArrayList<AssignWorkerResponse.SchedulingDate> schedulingDateList) {
        // Copies the new rows into the existing list in place, so the adapter built on it only
        // needs a notify.
        this.schedulingDateList.clear();
        this.schedulingDateList.addAll(schedulingDateList);
        assignWokersListAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshHeadDate(String startDate, String endDate, String days) {
        tv_start_time.setText(startDate);
        tv_end_time.setText(endDate);
        tv_day.setText(days);
    }

    // 按日期排列的指派列表条目
    public class AssignWokersListAdapter extends CommonAdapter<AssignWorkerResponse.SchedulingDate> {

        public AssignWokersListAdapter(Context context, List<AssignWorkerResponse.SchedulingDate> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, final AssignWorkerResponse.SchedulingDate item) {
            // The same date is shown in both views; tv_gongdi_date becomes visible only for rows
            // that already have workers.
            holder.setText(R.id.tv_date, item.getDates());
            holder.setText(R.id.tv_gongdi_date, item.getDates());
            //没选人的
            holder.getView(R.id.btn_choose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For a date with no workers yet, so no excluded ids are sent.
                    Intent intent = new Intent(mContext, WorkerListActivity.class);
                    // The site id is sent as a string under the lower-case key "jjid".
                    intent.putExtra("jjid", "" + JJId);
                    intent.putExtra("Dates", item.getDates());
                    startActivityForResult(intent, START_CODE);
                }
            });
            //选过人的的
            holder.getView(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same request as the choose button, plus the ids of workers already assigned
                    // on that date.
                    Intent intent = new Intent(mContext, WorkerListActivity.class);
                    intent.putExtra("jjid", "" + JJId);
                    intent.putExtra("Dates", item.getDates());
                    intent.putExtra("ChoosedWorkerIds", getSelectedWorkerIDs(item));  //需要传过去已选择的人的id，作为不可选的人
                    startActivityForResult(intent, START_CODE);
                }
            });

            // A row with at least one assigned worker shows the date, the change button and the
            // inner worker list. An empty row shows only the choose area.
            if (item.getSchedulingList().size() != 0) {
                //隐藏没选人界面
                holder.getView(R.id.relatice_choose).setVisibility(View.GONE);
                //显示已选人的界面
                holder.getView(R.id.tv_gongdi_date).setVisibility(View.VISIBLE);        //日期
                holder.getView(R.id.rl_time).setVisibility(View.VISIBLE);               //修改按钮
                holder.getView(R.id.ml_scheduling_info).setVisibility(View.VISIBLE);    //人员列表


                //给listview设置adapter
                ListView ml_scheduling_info = ((ListView) holder.getView(R.id.ml_scheduling_info));
                // A new inner adapter is built on every bind, over this row's own scheduling list.
                ml_scheduling_info.setAdapter(new  MylistAssginAdapter(mContext,item.getSchedulingList()));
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
         * Joins the user ids with commas. A single worker keeps a trailing comma and several do
         * not: ids "7" gives "7,", ids "7" and "9" give "7,9", and an empty list gives "".
         */
        private String getSelectedWorkerIDs(AssignWorkerResponse.SchedulingDate item) {
            StringBuffer ids = new StringBuffer();
            for (int i = 0; i < item.getSchedulingList().size(); i++) {
                String id = item.getSchedulingList().get(i).getUserID();
                if (i == item.getSchedulingList().size() - 1) {
                    if(item.getSchedulingList().size()==1){
                        ids.append(id+",");
                    }else {
                        ids.append(id);
                    }

                } else {
                    ids.append(id+",");
                }
            }
            return ids.toString();
        }
    }


    /**
     * 已指派人员列表适配器
     */
    public class MylistAssginAdapter extends CommonAdapter<AssignWorkerResponse.SchedulingList> {
        /**
         * StatusA value for which the approve button is hidden and made unclickable.
         */
        private String CANT_PASS="0";
        /**
         * Upload flag value meaning that an image or a video exists.
         */
        private int HAVING_STATUES=1;



        public MylistAssginAdapter(Context context, List<AssignWorkerResponse.SchedulingList> list) {
            super(context, list);
        }


        @Override
        public void bindData(ViewHolder holder, final AssignWorkerResponse.SchedulingList item) {
            // Only the first SchedulingInfo of each worker is used. An empty list would make
            // get(0) throw IndexOutOfBoundsException.
            final AssignWorkerResponse.SchedulingInfo sInfo=item.getSchedulingInfo().get(0);
            holder.setText(R.id.tv_worker_name, item.getUserNickName());
            holder.setText(R.id.tv_role_name, "(" + item.getRoleName() + ")");
            holder.setImageUrl(R.id.iv_head_img, item.getUserImg(),null);

            holder.getView(R.id.btn_pass).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The size is set after show, on the dialog window's current attributes.
                    PassDelayDialog passDelayDialog=new PassDelayDialog(AssignWorkerActivity.this,R.style.common_dialog,item);
                    passDelayDialog.show();
                    Window window = passDelayDialog.getWindow();
                    Display display = getWindowManager().getDefaultDisplay();
                    // 为获取屏幕宽、高
                    WindowManager.LayoutParams p = window
                            .getAttributes(); // 获取对话框当前的参数值
                    // Example: on a 1080x1920 display the dialog becomes 1920*0.65 = 1248 pixels
                    // high and 1080*0.8 = 864 pixels wide.
                    p.height = (int) (display.getHeight() * 0.65); // 高度设置为屏幕的0.65
                    p.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
                    window.setAttributes(p); // 设置生效
                }
            });
            // Any StatusA other than "0" shows the button with a blue background and makes it
            // clickable again. That matters because row views can be reused from a hidden state.
            if(sInfo.getStatusA().equals(CANT_PASS)) {
                holder.getView(R.id.btn_pass).setClickable(false);
                holder.getView(R.id.btn_pass).setVisibility(View.GONE);
            }
            else {
                holder.getView(R.id.btn_pass).setBackgroundResource(R.drawable.common_btn_blue);
                holder.getView(R.id.btn_pass).setClickable(true);
                holder.getView(R.id.btn_pass).setVisibility(View.VISIBLE);
            }

            // The address text replaces the check-position icon only when an address exists. An
            // empty address shows the icon and hides the address text.
            if(!TextUtils.isEmpty(sInfo.getAddress())) {
                holder.getView(R.id.iv_work_check_position).setVisibility(View.GONE);
                holder.getView(R.id.mFragmentWorkRecoderItemAddress).setVisibility(View.VISIBLE);

                ((TextView) holder.getView(R.id.mFragmentWorkRecoderItemAddress)).setText(sInfo.getAddress());
            } else {
                holder.getView(R.id.iv_work_check_position).setVisibility(View.VISIBLE);
                holder.getView(R.id.mFragmentWorkRecoderItemAddress).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.mFragmentWorkRecoderItemAddress)).setText("");
            }
            // A value of 1 switches the image and video icons to orange to show that an upload
            // exists; otherwise no icon is shown, as in the layout.
            ((ImageView)holder.getView(R.id.mFragmentWorkRecoderItemPic)).setImageResource(
                    sInfo.getIsUploadImg()==HAVING_STATUES ? R.mipmap.cz_icon_pic_orange : 0);
            ((ImageView)holder.getView(R.id.mFragmentWorkRecoderItemVideo)).setImageResource(
                    sInfo.getIsUploadVideo()==HAVING_STATUES ? R.mipmap.cz_icon_video_orange : 0);
            // Opens the shoot page for this worker's photo folder with from set to 4.
            // isUploadLocation is true only when an address is present.
            holder.getView(R.id.ll_query_by_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShootPageBundle bundle = new ShootPageBundle();
                    bundle.JJId = "" + JJId;
                    bundle.JJParticularsName = sInfo.getJJName();
                    bundle.stepId = "" + sInfo.getPhotosFolderId();
                    bundle.isUploadLocation = !TextUtils.isEmpty(sInfo.getAddress());
                    bundle.from = 4;
                    Intent intent = new Intent(AssignWorkerActivity.this, VWLHelper.getShootPage());
                    intent.putExtra("ShootPageBundle", bundle);
                    // Request code 0; on return with RESULT_OK, onActivityResult reloads the list.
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
     * 审批延期申请的对话框
     */
    public class PassDelayDialog extends Dialog {
        /**
         * StatusA values. Only HAVING_NO_RIGHT is checked, to disable the submit button.
         */
        public String HAVING_RIGHT="1";    //能审批
        public String HAVING_NO_RIGHT="2"; //不能审批
        private TextView tv_reason,tv_date,tv_hint;
        private Button btn_submit;
        private AssignWorkerResponse.SchedulingList scheduling;
        /**
         * Status value sent to the server when approving.
         */
        private final int STATE_PASS=1;

        public PassDelayDialog(Context context, int themeResId, AssignWorkerResponse.SchedulingList scheduling) {
            super(context, themeResId);
            this.scheduling=scheduling;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_pass_delay);
            // Views have to be found before initView sets their text and the click listener.
            findViewById();
            initView();
        }

        private void initView() {
            tv_reason.setText(scheduling.getSchedulingInfo().get(0).getRemark());   //申请延期的原因
            tv_date.setText(scheduling.getSchedulingInfo().get(0).getYqDateTime()); //申请延期的日期
            tv_hint.setText("("+scheduling.getSchedulingInfo().get(0).getSHUserNickName()+")审核");  //提示哪些人可以审批
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postDateToHttp();
                    // The dialog closes straight away; the outcome appears later as a toast in the
                    // activity.
                    dismiss();
                }
            });

            // With status "2" the button still shows but ignores taps. Any other status keeps it
            // clickable.
            if(scheduling.getSchedulingInfo().get(0).getStatusA().equals(HAVING_NO_RIGHT)){
                btn_submit.setClickable(false);
            }
        }

        private void findViewById() {
            btn_submit=(Button)findViewById(R.id.btn_submit);
            tv_reason=(TextView)findViewById(R.id.tv_reason);
            tv_date=(TextView)findViewById(R.id.tv_date);
            tv_hint=(TextView)findViewById(R.id.tv_hint);
        }
        private void postDateToHttp() {
            showLoadingDialog();
            RequestParams params = new RequestParams(API.POST_PASS_DELAY);
            params.addParameter("apikey", "YOUR_API_KEY");
            // The approver sent is the logged-in user, not the worker in the row.
            params.addParameter("UserId", UserHelper.getUser().id);
            params.addParameter("Pid", scheduling.getSchedulingInfo().get(0).getPid());
            params.addParameter("status", STATE_PASS);
            XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // Status 1 starts the presenter again to reload the whole schedule. The server
                    // message is toasted whatever the status.
                    if (response.status == 1) {
                        //重新获取数据
                        presenter.start();

                    }
                    ToastUtil.showMessage(AssignWorkerActivity.this, response.msg);
                }

                @Override
                public void onError(FailedReason reason, String errorMessage) {
                    ToastUtil.showMessage(AssignWorkerActivity.this, errorMessage);
                }

                @Override
                public void onFinish() {
                    // Hides the loading indicator that showLoadingDialog opened, after either
                    // success or error.
                    hindLoadingDialog();
                }
            });
        }
    }
}
