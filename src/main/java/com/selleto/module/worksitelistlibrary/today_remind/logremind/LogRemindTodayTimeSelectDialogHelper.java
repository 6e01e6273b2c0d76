/*
 * Shows a dialog with two date wheels and an optional radio choice, and hands the chosen range to
 * a listener. On commit it builds a year-month-day string from each wheel and turns it into epoch
 * milliseconds with dateToStamp. A range whose end is before its start is rejected with a toast.
 * Otherwise both strings and the radio value go to OnSubmitClick and the dialog closes. The
 * constructor flag can hide the radio area.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.lib.common.utils.CL;
import com.selleto.module.worksitelistlibrary.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogRemindTodayTimeSelectDialogHelper {
    private Context context;
    private Dialog mDialog;
    private DatePickerView startDataPicker;
    private RadioGroup radiogroup;
    private DatePickerView endDatePicker;
    private Button btnCommit;
    /**
     * 0 for radiobutton1 and 1 for radiobutton2; starts at 0 and keeps its last value if the group
     * is never touched.
     */
    int isAllToday = 0;
    private LinearLayout content1;
    private LinearLayout content2;

    public LogRemindTodayTimeSelectDialogHelper(Context context, boolean showTeamDataContent) {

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
        content1 = (LinearLayout) view.findViewById(R.id.content1);
        content2 = (LinearLayout) view.findViewById(R.id.content2);
        startDataPicker = (DatePickerView) view.findViewById(R.id.start_datepicker);
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radiobutton1) {
                    isAllToday = 0;
                } else if (i == R.id.radiobutton2) {
                    isAllToday = 1;
                }
            }
        });
        endDatePicker = (DatePickerView) view.findViewById(R.id.end_datepicker);
        // The button id comes from the videoworksitelibrary module's R class, so the inflated
        // layout must contain a view with that id.
        btnCommit = (Button) view.findViewById(com.selleto.module.videoworksitelibrary.R.id.btnCommit);

        // The scroll listener does nothing; the wheels are read only on commit.
        startDataPicker.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String year, String month, String day) {

            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing, not even closing the dialog.
                if (onSubmitClick != null) {
                    String startYear = startDataPicker.getShowYear() + "";
                    String startMonth = startDataPicker.getShowMonth() + "";
                    String startDay = startDataPicker.getShowDay() + "";
                    String endYear = endDatePicker.getShowYear() + "";
                    String endMonth = endDatePicker.getShowMonth() + "";
                    String endDay = endDatePicker.getShowDay() + "";
                    // The parts are joined with hyphens, and these same strings later go to the
                    // listener unchanged.
                    String satrtTime = startYear + "-" + startMonth + "-" + startDay;
                    String endTime = endYear + "-" + endMonth + "-" + endDay;
                    long longSatrtTime = Long.parseLong(dateToStamp(satrtTime));
                    long longEndTime = Long.parseLong(dateToStamp(endTime));

                    // Equal dates pass, so a one-day range is allowed; only an end before the
                    // start is rejected, and the dialog stays open. Example: start day 5 and end
                    // day 3 of the same month show the toast.
                    if (longEndTime < longSatrtTime) {
                        Toast.makeText(context, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CL.e("LogR", "longSatrtTime=" + longSatrtTime + ",longEndTime=" + longEndTime);
                    onSubmitClick.onConfirm(satrtTime, endTime, isAllToday);
                    dismiss();
                }
            }
        });

        // Hides both content areas when team data is not wanted; isAllToday then stays at 0.
        if (!showTeamDataContent) {
            content1.setVisibility(View.GONE);
            content2.setVisibility(View.GONE);
        }

    }

    private OnSubmitClick onSubmitClick;

    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }

    public interface OnSubmitClick {
        void onConfirm(String startTime, String endTime, int isAllToday);
    }

    public void show() {
        if (mDialog.isShowing()) {
            return;
        } else {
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

    /**
     * 将日期字符串(yyyy-MM-dd)转换为时间戳，解析失败返回 null
     */
    public static String dateToStamp(String s) {
        String res = null;
        // Parses in the device's default time zone, so the stamp is local midnight of that day. A
        // new formatter is made per call, so no SimpleDateFormat instance is shared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = simpleDateFormat.parse(s);
            long ts = date.getTime();
            res = String.valueOf(ts);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }
}
