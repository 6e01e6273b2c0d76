/*
 * Wraps an Android Dialog that asks for a delay reason and a new date, and makes the date given at
 * construction the earliest day the picker allows. Pressing commit hands the reason and the picked
 * date to the registered OnComfirmListener without closing the dialog. The close icon, or any
 * other clicked view, dismisses it.
 */
package com.selleto.module.todolibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.module.todolibrary.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DelayDateDialog implements View.OnClickListener {

    private Dialog mDialog;
    TextView title_top;
    EditText et_reason;
    LinearLayout ll_setmoney;
    Button btn_commit;
    ImageView dialog_close;
    DatePicker dp_date;
    private SimpleDateFormat simpleDateFormat;

    /**
     * date must start with year/month/day separated by slashes, optionally followed by a space and
     * more text; parseInt throws if the first three parts are not numbers.
     */
    public DelayDateDialog(Context context, String date) {
        mDialog = new Dialog(context, R.style.tdl_dialog);
        View contentView = View.inflate(context, R.layout.tdl_dialog_delay_date, null);
        title_top = (TextView) contentView.findViewById(R.id.title_top);
        et_reason = (EditText) contentView.findViewById(R.id.et_reason);
        ll_setmoney = (LinearLayout) contentView.findViewById(R.id.ll_setmoney);
        btn_commit = (Button) contentView.findViewById(R.id.btn_commit);
        dialog_close = (ImageView) contentView.findViewById(R.id.dialog_close);
        dp_date = (DatePicker) contentView.findViewById(R.id.dp_date);
        mDialog.setContentView(contentView);
        btn_commit.setOnClickListener(this);
        dialog_close.setOnClickListener(this);
        simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");


        // Keeps only the text before the first space, so a trailing time is ignored.
        String dateString = date.split(" ")[0];
        //获取默认日期
        String[] s = dateString.split("/");
        Date d1 = new Date();
        // If parsing fails, d1 stays at the current time, and that becomes the minimum date.
        try {
            d1 = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int year = Integer.parseInt(s[0]);
        int month = Integer.parseInt(s[1]);
        int day = Integer.parseInt(s[2]);

        // DatePicker months count from 0, so month 3 in the text is passed as 2; no change
        // listener is attached.
        dp_date.init(year, month - 1, day, null);
        //设置最小日期
        dp_date.setMinDate(d1.getTime());
    }

    /**
     * Joins year, month and day with hyphens and no zero padding, adding 1 back to the picker's
     * 0-based month; picker values year Y, month 2 and day 5 give Y-3-5.
     */
    public String getDate() {
        return dp_date.getYear() + "-" + (dp_date.getMonth() + 1) + "-" + dp_date.getDayOfMonth();
    }

    public String getReason() {
        return et_reason.getText().toString();
    }


    public DelayDateDialog show() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private OnComfirmListener mComfirmListener;

    public DelayDateDialog setOnConFirm(OnComfirmListener l) {
        mComfirmListener = l;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Commit only notifies the listener, and does nothing if none was set.
        if (v.getId() == R.id.btn_commit) {
            if (mComfirmListener != null) {
                mComfirmListener.onComfirm(getReason(), getDate());
            }
        } else if (v.getId() == R.id.dialog_close) {
            dismiss();
        } else {
            dismiss();
        }
    }

    public interface OnComfirmListener {
        void onComfirm(String msg, String date);
    }
}
