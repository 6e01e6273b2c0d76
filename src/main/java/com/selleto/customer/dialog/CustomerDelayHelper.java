/*
 * Dialog for postponing one remind item. It has a date wheel, a reason field and a submit button.
 * The wheel starts at the item's remind_date, or today when that is empty, and snaps back to today
 * if scrolled to an earlier day. The reason can be typed, or dictated by holding the record
 * button: a long press starts an IflytekRecorderManager, and the transcribed text is appended to
 * the field. Lifting the finger, or dismissing the recorder's own dialog, stops recording. Submit
 * writes the chosen date and reason into the passed RemindBean and hands that same object to the
 * confirm listener.
 */
package com.selleto.customer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.customer.R;
import com.selleto.customer.mvp.TodayRemindResponse;
import com.selleto.iflytek_lib.IflytekRecorderManager;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtil;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.StringUtils;

import java.io.File;

public class CustomerDelayHelper {
    private String TAG = CustomerDelayHelper.class.getSimpleName();
    private Dialog mDialog;
    EditText et_reason;
    DatePickerView datePickerView;
    String delayDate;
    String currentDate;
    TextView item_record_tv;
    Context context;
    IflytekRecorderManager iflyRecorder;
    TextView tv_submit;
    TextView tv_play_owner;
    /**
     * This is the caller's own object; submit changes its delay_date and explain fields in place
     * rather than on a copy.
     */
    TodayRemindResponse.DataBean.RemindBean item;
    ImageView iv_close;

    public CustomerDelayHelper(Activity context, TodayRemindResponse.DataBean.RemindBean item) {
        this.context = context;
        this.item = item;
        mDialog = new Dialog(this.context, R.style.testDialog);
        View view = View.inflate(this.context, R.layout.dialog_customertodayremind, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);

        // remind_date is later parsed with the pattern yyyy-MM-dd, so it has to match that format.
        if (!TextUtils.isEmpty(this.item.remind_date)) {
            currentDate = this.item.remind_date;
        } else {
            currentDate = DateUtil.getCurrentTimeStr();
        }

        et_reason = (EditText) view.findViewById(R.id.et_reason);
        datePickerView = (DatePickerView) view.findViewById(R.id.dpv_date);
        item_record_tv = (TextView) view.findViewById(R.id.item_record_tv);
        tv_play_owner = (TextView) view.findViewById(R.id.tv_play_owner);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);

        //设置数据
        long time = DateUtils.formatToLong(currentDate, "yyyy-MM-dd");
        // Year, month and day are each pulled from the millisecond value parsed out of currentDate
        // and pushed into the wheel separately.
        datePickerView.setCurrentYear(DateUtils.formatYear(time));
        datePickerView.setCurrentMonth(DateUtils.formatMonth(time));
        datePickerView.setCurrentDay(DateUtils.formatDay(time));

        // A previously saved explanation is put back into the field so the user can edit it.
        et_reason.setText(StringUtils.isEmpty(item.explain) ? "" : item.explain);

        datePickerView.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String str_year, String str_month, String str_day) {
                if(currentDate==null)
                    return;
                String delayTime = str_year + "-"
                        + str_month + "-"
                        + str_day;

                // The result is taken as the number of days from today to the scrolled date. A
                // negative value, such as one day before today, shows a toast and resets all three
                // wheels to today.
                int betweenDays = DateUtils.getDays(DateUtils.getCurrentDate("yyyy-MM-dd"), delayTime);
                if (betweenDays < 0) {
                    Toast.makeText(context, "指派时间不能低于" + DateUtils.getCurrentDate("yyyy-MM-dd"), Toast.LENGTH_SHORT).show();
                    CL.e("StepDelay", "DateUtils.getCurrentMonth()===" + DateUtils.getCurrentMonth());
                    String dateTime = DateUtil.getCurrentTimeStr();
                    long time = DateUtils.formatToLong(dateTime, "yyyy-MM-dd");
                    datePickerView.setCurrentYear(DateUtils.formatYear(time));
                    datePickerView.setCurrentMonth(DateUtils.formatMonth(time));
                    datePickerView.setCurrentDay(DateUtils.formatDay(time));

                }

            }
        });
        // Returning true consumes the long press so no ordinary click follows it. The reason field
        // is cleared first so the dictated text replaces the old text.
        item_record_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((TextView) v).setText("松开结束");
                et_reason.setText("");

                String path = FileConfig.getVoiceBasePath() + File.separator + "audio";
                startRecording(path, et_reason, tv_play_owner);

                return true;
            }
        });
        // Returning false leaves the touch events to the view's normal handling, which is what
        // lets the long press above still be detected. Only ACTION_UP is acted on here.
        item_record_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //结束录音
                    ((TextView) v).setText("按住录音");
                    stopRecorder();
                }
                return false;
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    // The date is built from the wheel's currently shown values. These fields are
                    // set before the empty-reason check, so a submit rejected for a blank reason
                    // still leaves them updated on item.
                    item.delay_date = datePickerView.getShowYear() + "-" + datePickerView.getShowMonth() + "-" + datePickerView.getShowDay();
                    item.explain = et_reason.getText().toString();
                    CL.e(TAG,"item.delay_date=="+item.delay_date+",item.explain=="+item.explain);
                    if (TextUtils.isEmpty(et_reason.getText().toString())) {
                        Toast.makeText(context, "请填写说明", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The listener receives the mutated item. Without a listener set, submit does
                    // nothing at all.
                    onConfirmClickListener.onConfirm(item);
                    dismiss();
                }
            }
        });
    }

    public void startRecording(String path, EditText et, TextView tv) {
        // Recording needs mounted external storage; otherwise the user sees a toast and no
        // recorder is created.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(context, "没有检测到SD卡！", Toast.LENGTH_SHORT).show();
            return;
        }
        File pathFile = new File(path);
        // Each recording creates a fresh recorder that replaces the field, so stopRecorder always
        // acts on the latest one.
        iflyRecorder = new IflytekRecorderManager(context, pathFile);
        iflyRecorder.setOnTranslateFinishListener(new IflytekRecorderManager.OnTranslateFinishListener() {
            @Override
            public void onFinish(String resultStr) {
                ALog.i("resultStr:" + resultStr);
                // The transcription is appended to whatever the field holds. After a long press
                // that clear leaves only this recording's text.
                et.setText(et.getText().toString() + resultStr);
                ALog.i("Mp3Duration:" + iflyRecorder.getMp3Duration());
                tv.setVisibility(View.VISIBLE);
                tv.setText(iflyRecorder.getMp3Duration() + " s");
                iflyRecorder.getMp3Duration();
                // Clearing the field after a finished transcription turns later stopRecorder calls
                // into no-ops.
                iflyRecorder = null;
            }
        });
        iflyRecorder.setOnDialogDismissListener(new IflytekRecorderManager.OnDialogDismissListener() {
            @Override
            public void onDialogDismiss() {
                // Dismissing the recorder's own dialog ends recording the same way lifting the
                // finger does.
                stopRecorder();
            }
        });
        iflyRecorder.startRecorder();
    }

    public void stopRecorder() {
        // The null check covers lifting the finger before any recording started, or after one
        // already finished.
        if (iflyRecorder != null) {
            iflyRecorder.stopRecorder();
        }
    }

    public void show() {
        if (mDialog.isShowing())
            return;
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing())
            mDialog.dismiss();
    }

    OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirm(TodayRemindResponse.DataBean.RemindBean remindBean);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }
}
