/*
 * Dialog for picking a start date and an end date. Tapping either label opens a date picker set to
 * today and stores the choice as text. Confirm passes both strings to ITimeDialogListener only
 * when both are set, and the cancel button reports setcancal. Every close goes through cancel,
 * which resets the labels to their prompts but leaves startDate and endDate as they are.
 */
package com.selleto.module.videoworksitelibrary.setp_dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.videoworksitelibrary.R;

import java.util.Calendar;

public class TimeDialog extends Dialog implements View.OnClickListener {
    private TextView tvEndTime;
    private TextView tvStartTime;
    private Button btnDetermine;
    private Button btnCancal;
    private Context mContext;
    private String startDate;
    private String endDate;
    private ITimeDialogListener iTimeDialogListener;

    /**
     * Uses the NormalDialogStyle theme through the second constructor. The listener may be null,
     * and then confirm and cancel only close the dialog.
     */
    public TimeDialog(@NonNull Context context, ITimeDialogListener iTimeDialogListener) {
        this(context, R.style.NormalDialogStyle);
        this.mContext = context;
        this.iTimeDialogListener = iTimeDialogListener;
    }

    public TimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Call this only after onCreate, because the labels are assigned in initView. An empty string
     * keeps the label's current text but still replaces the stored date.
     */
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        if (!TextUtils.isEmpty(this.startDate)) {
            tvStartTime.setText(startDate);
        }
        if (!TextUtils.isEmpty(this.endDate)) {
            tvEndTime.setText(endDate);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_dialog);
        // A touch outside also runs the overridden cancel, which resets the labels without calling
        // setcancal.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        tvEndTime = (TextView) findViewById(R.id.tv_end_date);
        tvStartTime = (TextView) findViewById(R.id.tv_start_date);
        btnDetermine = (Button) findViewById(R.id.btn_determine);
        btnCancal = (Button) findViewById(R.id.btn_cancal);
        tvEndTime.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        btnDetermine.setOnClickListener(this);
        btnCancal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start_date) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on today's date, not on an earlier chosen start date. Its month is
            // zero-based, and no part is zero-padded, so monthOfYear 2 with day 5 is stored as the
            // year followed by -3-5.
            DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    //将选择的日期显示到TextView
                    startDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    tvStartTime.setText(startDate);
                }
                //指定初始日期
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        } else if (id == R.id.tv_end_date) {
            Calendar calendar = Calendar.getInstance();
            // Works like the start picker but writes endDate and its label.
            DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    //将选择的日期显示到TextView
                    endDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    tvEndTime.setText(endDate);
                }
                //指定初始日期
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        } else if (id == R.id.btn_determine) {
            // Both dates must be set, and the dialog stays open after the toast. Nothing checks
            // that the start comes before the end.
            if (TextUtils.isEmpty(endDate) || TextUtils.isEmpty(startDate)){
                ToastUtil.showMessage(mContext,"请设置开始时间和结束时间");
                return;
            }
            if (iTimeDialogListener != null) {
                iTimeDialogListener.setDate(startDate, endDate);
            }
            // cancel resets only the labels, so reopening and confirming without picking again
            // reuses the earlier range.
            cancel();
        } else if (id == R.id.btn_cancal) {
            if (iTimeDialogListener != null) {
                iTimeDialogListener.setcancal();
            }
            cancel();
        }
    }

    /**
     * Runs for confirm, the cancel button and touches outside. The prompts are written after
     * super.cancel, so the labels are reset every time the dialog closes.
     */
    @Override
    public void cancel() {
        super.cancel();
        tvStartTime.setText("选择设置开始时间");
        tvEndTime.setText("选择设置结束时间");

    }

    public interface ITimeDialogListener {
        void setDate(String startDate, String endDate);

        void setcancal();


    }
}
