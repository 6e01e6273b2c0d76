/*
 * Shows a titled dialog with a date wheel. The wheel starts at selectTime, or at today when
 * selectTime is empty. Scrolling to a day before today shows a toast and resets the wheel to
 * today. Submit joins the shown year, month and day with hyphens, passes that string to the
 * confirm listener and closes the dialog.
 */
package com.selleto.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.customer.R;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtil;
import com.selleto.lib.common.utils.DateUtils;

public class CustomerTimeSelectDialogHelper {

    private String TAG = CustomerTimeSelectDialogHelper.class.getSimpleName();
    private Dialog mDialog;
    private DatePickerView datePicker;
    private TextView submit_tv;
    String title;
    private Context mContext;
    private TextView title_tv;
    /**
     * When non-empty, this value is parsed with the pattern yyyy-MM-dd, so it has to be in that
     * format.
     */
    String mSelectTime = "";//已选择时间

    public CustomerTimeSelectDialogHelper(Context context, String title, String selectTime) {
        this.mContext = context;
        this.title = title;
        this.mSelectTime = selectTime;
        mDialog = new Dialog(this.mContext, R.style.testDialog);
        View view = View.inflate(this.mContext, R.layout.dialog_customertimeselect, null);
        mDialog.setContentView(view);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        title_tv.setText(title);
        submit_tv = (TextView) view.findViewById(R.id.submit_tv);
        datePicker = (DatePickerView) view.findViewById(R.id.dpv_date);

        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, submit neither reports a date nor closes the dialog.
                if (onConfirmClickListener != null) {
                    // The parts are joined exactly as the wheel shows them, so any padding comes
                    // from DatePickerView.
                    String timeStr = (datePicker.getShowYear() + "-"
                            + datePicker.getShowMonth() + "-"
                            + datePicker.getShowDay());
                    onConfirmClickListener.onConfirm(timeStr);
                    dismiss();
                }
            }
        });
        // A null or empty selectTime falls back to today, so the wheel always has a starting date.
        if (TextUtils.isEmpty(mSelectTime))
            mSelectTime = DateUtil.getCurrentTimeStr();

        //设置数据
        long time = DateUtils.formatToLong(mSelectTime, "yyyy-MM-dd");
        // Year, month and day are set one at a time from the parsed millisecond value.
        datePicker.setCurrentYear(DateUtils.formatYear(time));
        datePicker.setCurrentMonth(DateUtils.formatMonth(time));
        datePicker.setCurrentDay(DateUtils.formatDay(time));

        datePicker.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String str_year, String str_month, String str_day) {
                String delayTime = str_year + "-"
                        + str_month + "-"
                        + str_day;

                // A negative day count, such as one day before today, is treated as a past date
                // and resets all three wheels to today.
                int betweenDays = DateUtils.getDays(DateUtils.getCurrentDate("yyyy-MM-dd"), delayTime);
                if (betweenDays < 0) {
                    Toast.makeText(mContext, "指派时间不能低于" + DateUtils.getCurrentDate("yyyy-MM-dd"), Toast.LENGTH_SHORT).show();
                    CL.e("StepDelay", "DateUtils.getCurrentMonth()===" + DateUtils.getCurrentMonth());
                    String dateTime = DateUtil.getCurrentTimeStr();
                    long time = DateUtils.formatToLong(dateTime, "yyyy-MM-dd");
                    datePicker.setCurrentYear(DateUtils.formatYear(time));
                    datePicker.setCurrentMonth(DateUtils.formatMonth(time));
                    datePicker.setCurrentDay(DateUtils.formatDay(time));


                }
            }
        });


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

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirm(String dateStr);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

}
