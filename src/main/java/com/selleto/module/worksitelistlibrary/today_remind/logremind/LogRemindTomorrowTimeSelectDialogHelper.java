/*
 * Shows a dialog with start and end date pickers and a choice between two scopes. On commit it
 * passes both dates as year-month-day text and the scope flag to the registered listener. An end
 * date earlier than the start keeps the dialog open with a toast, while equal dates are accepted.
 * The dialog is built once in the constructor and can be shown and dismissed repeatedly.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.module.worksitelistlibrary.R;

/**
 * 明日计划请假时间：选开始、结束日期，以及是否应用到所有工地（isAllTomorrow）。
 */
public class LogRemindTomorrowTimeSelectDialogHelper {
    private Context context;
    private Dialog mDialog;
    private DatePickerView startDataPicker;
    private DatePickerView endDatePicker;
    private Button btnCommit;
    /**
     * 0 for the first radio button and 1 for the second; it starts at 0 and keeps its last value
     * across shows of the same dialog.
     */
    int isAllTomorrow = 0;

    public LogRemindTomorrowTimeSelectDialogHelper(Context context) {
        this.context = context;
        mDialog = new Dialog(context, R.style.testDialog);
        View view = View.inflate(context, R.layout.dialog_logremindtimeselectdialog, null);
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        startDataPicker = (DatePickerView) view.findViewById(R.id.start_datepicker);
        endDatePicker = (DatePickerView) view.findViewById(R.id.end_datepicker);
        RadioGroup radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other checked id leaves the flag unchanged.
                if (i == R.id.radiobutton1) {
                    isAllTomorrow = 0;
                } else if (i == R.id.radiobutton2) {
                    isAllTomorrow = 1;
                }
            }
        });
        btnCommit = (Button) view.findViewById(R.id.btnCommit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener a commit does nothing and does not close the
                // dialog.
                if (onSubmitClick != null) {
                    String satrtTime = startDataPicker.getShowYear() + "-" + startDataPicker.getShowMonth() + "-" + startDataPicker.getShowDay();
                    String endTime = endDatePicker.getShowYear() + "-" + endDatePicker.getShowMonth() + "-" + endDatePicker.getShowDay();
                    // Both texts go through dateToStamp of the today dialog helper and are parsed
                    // as long, so the order check compares numbers rather than text.
                    long longSatrtTime = Long.parseLong(LogRemindTodayTimeSelectDialogHelper.dateToStamp(satrtTime));
                    long longEndTime = Long.parseLong(LogRemindTodayTimeSelectDialogHelper.dateToStamp(endTime));
                    if (longEndTime < longSatrtTime) {
                        Toast.makeText(LogRemindTomorrowTimeSelectDialogHelper.this.context, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    onSubmitClick.onConfirm(satrtTime, endTime, isAllTomorrow);
                    // The dialog closes only after the listener has run.
                    dismiss();
                }
            }
        });
    }

    private OnSubmitClick onSubmitClick;

    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }

    public interface OnSubmitClick {
        void onConfirm(String startTime, String endTime, int isAllTomorrow);
    }

    public void show() {
        // Guarded by isShowing, so repeated show or dismiss calls have no effect.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
