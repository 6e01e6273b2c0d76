/*
 * Shows a delay or assign form chosen by the intent's "type" extra: 1 reads a
 * RatingWorkerListBean, 2 reads an AssignWorkerListBean. initData fills the labels from that bean
 * and starts a date picker at today, pulling it back to today whenever an earlier date is picked.
 * commit requires a non-blank reason, then posts the user id, folder id, picked date and reason,
 * plus a key and a rated user id or role id that depend on type. The activity finishes once the
 * request ends, whether it succeeded or failed, after a toast with the outcome.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.api.API;
import com.selleto.module.authentic.OwnerUserHelper;
import com.selleto.module.authentic.login.ui.owner.OwnerResponse;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.AssignWorkerListBean;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.RatingWorkerListBean;

import java.util.Calendar;
import java.util.Locale;

import org.xutils.http.RequestParams;

/**
 * 延期/指派
 */
public class DelayDialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvDelayDetail;
    private EditText etReason;
    private ImageView ivClose;
    private TextView tvTitle;
    private Button btnCommit;
    private DatePicker dpDate;
    private RatingWorkerListBean ratingWorkerListBean;
    private AssignWorkerListBean assignWorkerListBean;
    /**
     * Any value other than 1 or 2 leaves both beans null and the title unset, and commit then
     * sends neither a key nor an id.
     */
    private int type;//1 评级 2 指派
    /**
     * Set to 0 in commit when no user is logged in.
     */
    private int userid;
    private OwnerResponse.UserInfoBean user;
    private int photosFolderId;
    private String workname;

    /**
     * Only the close icon is registered to this listener; the commit button gets its own listener
     * in initData.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dialog_delay;
    }

    @Override
    public void initView() {
        tvDelayDetail = (TextView) findView(R.id.tvDelayDetail);
        dpDate = (DatePicker) findView(R.id.dpDate);
        etReason = (EditText) findView(R.id.etReason);
        btnCommit = (Button) findView(R.id.btnCommit);
        ivClose = (ImageView) findView(R.id.ivClose);
        tvTitle = (TextView) findView(R.id.tv_rating_title);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Without these extras the form falls back to type 1 and folder id 0.
        type = getIntent().getIntExtra("type", 1);
        photosFolderId = getIntent().getIntExtra("photosFolderId", 0);
        if (type == 1) {
            // Type 1 needs the "workerListBean" extra, because the next lines read from it
            // straight away.
            ratingWorkerListBean = getIntent().getParcelableExtra("workerListBean");
            tvDelayDetail.setText(ratingWorkerListBean.getRoleName());
            etReason.setText(ratingWorkerListBean.getRemarks());
            workname = "评级";
            tvTitle.setText("延期");
        } else if (type == 2) {
            assignWorkerListBean = getIntent().getParcelableExtra("assignWorkerListBean");
            tvDelayDetail.setText(assignWorkerListBean.getRoleName());
            etReason.setHint("请输入指派原因");
            workname = "指派";
            tvTitle.setText("指派");
        }

        // DatePicker months are zero-based, which is why every string built from the picker adds
        // one to getMonth().
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        dpDate.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Builds year-MM-dd with padded parts; for example, month index 2 and day 5 become
                // "03" and "05".
                String datepicket = dpDate.getYear() + "-" + formatTime(dpDate.getMonth() + 1) + "-" + formatTime(dpDate.getDayOfMonth());
                // A negative day count is treated as a date before today.
                int days = DateUtils.getDays(DateUtils.getCurrentDate("yyyy-MM-dd"), datepicket);
                if (days < 0) {
                    Toast.makeText(DelayDialogActivity.this, workname + "时间不能低于" + DateUtils.getCurrentDate("yyyy-MM-dd"), Toast.LENGTH_SHORT).show();
                    // Subtracts one to turn the month into the picker's zero-based index.
                    dpDate.updateDate(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() - 1, DateUtils.getCurrentDay());
                }

            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
    }

    @Override
    public void initVariable() {

    }

    /**
     * Pads to two digits: 7 gives "07" and 12 stays "12".
     */
    public String formatTime(int time) {
        return time < 10 ? "0" + time : "" + time;
    }

    private void commit() {
        if ("".equals(etReason.getText().toString().trim())) {
            ToastUtil.showMessage(this, "请输入您的看法");
            return;
        }
        // The date is read at submit time; by then the change listener has already pulled any past
        // date back to today.
        String datepicket = dpDate.getYear() + "-" + formatTime(dpDate.getMonth() + 1) + "-" + formatTime(dpDate.getDayOfMonth());
        user = OwnerUserHelper.getUser();
        if (OwnerUserHelper.getUser() != null) {
            userid = user.id;
        } else {
            userid = 0;
        }

        // Both types use the same endpoint, and the "key" parameter added below tells them apart.
        RequestParams params = new RequestParams(API.UserRating);
        params.addParameter("userId", userid);
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("delayDate", datepicket);
        params.addParameter("reason", etReason.getText().toString());

        // Type 1 identifies the rated worker by user id, and type 2 identifies the assigned role
        // by role id.
        if (type == 1) {
            params.addParameter("key", "ratingworkerremind");
            params.addParameter("aboutUserId", ratingWorkerListBean.getUserId());
        } else if (type == 2) {
            params.addParameter("key", "AssignWorkerremind ");
            params.addParameter("aboutRoleId", assignWorkerListBean.getRoleId());
        }

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // Status 1 counts as success; any other status shows the server's msg.
                if (result.status != 1) {
                    ToastUtil.showMessage(DelayDialogActivity.this, result.msg);
                } else {
                    ToastUtil.showMessage(DelayDialogActivity.this, "提交成功");
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errMsg) {
                ToastUtil.showMessage(DelayDialogActivity.this, errMsg);
            }

            // Runs after either outcome, so the form closes even when submitting failed.
            @Override
            public void onFinish() {
                finish();
            }
        });

    }
}
