/*
 * Builds and drives a postponement dialog for one photo step. The constructor inflates the layout,
 * sets the logged-in user as the default responsible person, and wires the reason spinner and the
 * person, commit and record-list clicks. initData then fills in the remark text, sets the date
 * picker's starting day and listener, and loads the reason spinner. Choosing a person and
 * confirming are both handed to the OnDelayClick set by the caller; after onSelectPerson, the
 * caller passes its choice back through setSelectPerson. Commit does nothing until a listener is
 * set, and on confirm it sends a zero-padded yyyy-MM-dd date with the reason, person and typed
 * text.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 延期 Dialog Helper
 *
 */

public class StepDelayDialogHelper {
    /**
     * The day the picker starts on, taken from the later of the shot date and today; minMonth is
     * 1-based, unlike DatePicker months.
     */
    int minYear;
    int minMonth;
    int minDay;
    private Context context;
    private Dialog mDialog;
    private TextView tvRemindDetail;
    private Spinner spReason;
    private TextView tvPerson;
    private DatePicker dpDate;
    private EditText etReason;
    private Button btnCommit;
    private TextView tv_jilu;

    private List<DelayReasonResponse.Reason> delayReasons;
    private StepRemindResponse.StepRemind stepRemind;
    private DelayReasonResponse.Reason selectReason;
    private GroupMemberResponse.Member selectMember;
    private OnDelayClick onDelayClick;
    /**
     * Read by the message handler to decide whether to move the date picker back to today.
     */
    private boolean isAutoSelectData;

    public StepDelayDialogHelper(final Context context,
                                 StepRemindResponse.StepRemind stepRemind,
                                 List<DelayReasonResponse.Reason> delayReasons) {
        this.context = context;
        this.stepRemind = stepRemind;
        this.delayReasons = delayReasons;

        mDialog = new Dialog(context, R.style.testDialog);

        View dialog = View.inflate(context, R.layout.vwl_dialog_delay_step, null);

        dialog.findViewById(R.id.ivClose)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });

        mDialog.setContentView(dialog);

        tvRemindDetail = (TextView) dialog.findViewById(R.id.tvRemindDetail);
        spReason = (Spinner) dialog.findViewById(R.id.spReason);
        tvPerson = (TextView) dialog.findViewById(R.id.tvPerson);
        dpDate = (DatePicker) dialog.findViewById(R.id.dpDate);
        etReason = (EditText) dialog.findViewById(R.id.etReason);
        btnCommit = (Button) dialog.findViewById(R.id.btnCommit);
        tv_jilu = (TextView)dialog.findViewById(R.id.tv_jilu);
        // Starts with the logged-in user so commit works without a person being picked;
        // setSelectPerson replaces it.
        selectMember = new GroupMemberResponse.Member();
        selectMember.UserId = UserHelper.getUser().zUId;
        selectMember.UserNickName = UserHelper.getUser().ZUname;
        tvPerson.setText(selectMember.UserNickName);

        spReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Spinner positions match delayReasons indexes because initData builds the labels
                // in list order.
                selectReason = StepDelayDialogHelper.this.delayReasons.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDelayClick != null) {
                    onDelayClick.onSelectPerson();
                }
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDelayClick != null) {
                    if (selectMember == null) {
                        ToastUtil.showMessage(context, "请先选择导致延期人员");
                        return;
                    }
                    String et_reason = etReason.getText().toString();
                    // Passes when either a spinner reason or typed text exists; since initData
                    // preselects the first reason, an empty text box is still accepted.
                    if (selectReason == null && StringUtils.isEmpty(et_reason)) {
                        ToastUtil.showMessage(context, "请先选择或输入延期原因");
                        return;
                    }

                    // DatePicker months run 0 to 11, hence the +1; formatTime pads month and day
                    // to two digits so the string fits yyyy-MM-dd.
                    String dpstring = dpDate.getYear() + "-" + formatTime(dpDate.getMonth() + 1) + "-"
                            + formatTime(dpDate.getDayOfMonth());
                    onDelayClick.onConfirm(dpstring,
                            selectReason, selectMember, et_reason);
                }
            }
        });

        tv_jilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("photosFolderId",""+stepRemind.PhotosFolderId);
                Launcher.openActivity(context,DelayJiluActivity.class,bundle);
            }
        });



        initData();
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // For this message code, when isAutoSelectData is set, the picker is moved back to
                // today after a 200 ms delay; the -1 turns the DateUtils month into DatePicker's
                // 0-based month.
                case 17:
                    if (isAutoSelectData) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dpDate.updateDate(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() - 1, DateUtils.getCurrentDay());

                            }
                        }, 200);
                    }
                    break;
            }
            return false;
        }
    });

    private void initData() {
        // String.valueOf(null) returns "null" instead of throwing, so the null check that follows
        // still catches a missing shot date.
        if (!String.valueOf(stepRemind.ShotDate).equals("") && stepRemind.ShotDate != null) {
            /**=================拍照延迟至某一天=================**/
            int days = DateUtils.getDays(DateUtils.getCurrentDate("yyyy-MM-dd"), stepRemind.ShotDate);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String today = null;
            Date d1 = null;
            try {
                d1 = formatter.parse(stepRemind.ShotDate);
                Date d2 = new Date();
                // Keeps the later of the shot date and now, so the picker never opens on a past
                // day; the chosen date is formatted back to yyyy-MM-dd for the slicing below.
                if (d1.compareTo(d2) >= 0) {
                    today = formatter.format(d1);
                } else {
                    today = formatter.format(d2);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Slices fixed positions of yyyy-MM-dd: characters 0-4 are the year, 5-7 the month and
            // 8-10 the day.
            minYear = Integer.parseInt(today.substring(0, 4));
            minMonth = Integer.parseInt(today.substring(5, 7));
            minDay = Integer.parseInt(today.substring(8, 10));
            // The day count is shown without its sign, and the word after it depends on the sign:
            // positive counts get the later-time wording, while zero or negative counts get the
            // earlier-time wording.
            String detail = "当前节点【" + stepRemind.PhotosName + "】，需要在<font color=\"#f25722\">" + Math.abs(days) + "天" + (days > 0 ? "后" : "前") + "(" + stepRemind.ShotDate + ")</font>进行" + stepRemind.TypeName + "，需要延期或者变更请在下方进行设置";
            tvRemindDetail.setText(Html.fromHtml(detail));

            dpDate.init(minYear, minMonth - 1, minDay, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker datePicker, int year, int monthOfYear
                        , int dayOfMonth) {
                    String dpstring = dpDate.getYear() + "-" + formatTime(dpDate.getMonth() + 1) + "-"
                            + formatTime(dpDate.getDayOfMonth()
                    );
                    // A negative day count is treated as a pick before today: a toast names
                    // today's date and the picker jumps back to today.
                    int m = DateUtils.getDays(DateUtils.getCurrentDate("yyyy-MM-dd"), dpstring);
                    if (m < 0) {
                        Toast.makeText(context, "指派时间不能低于" + DateUtils.getCurrentDate("yyyy-MM-dd"), Toast.LENGTH_SHORT).show();
                        CL.e("StepDelay", "DateUtils.getCurrentMonth()===" + DateUtils.getCurrentMonth());
                        dpDate.updateDate(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() - 1, DateUtils.getCurrentDay());
                    }
                    // More than 59 days only warns and the chosen date stays. A long toast shows
                    // the count in red, with the span running from the end of the prefix over the
                    // digits; for 75 days it covers the two characters "75".
                    if (m > 59) {
                        StringBuffer stringBuffer = new StringBuffer();
                        String n = m + "";
                        stringBuffer.append("您此次延期时间为: ").append(n).append("天，请查看是否年份或者月份操作有误");

                        SpannableStringBuilder builder = new SpannableStringBuilder(stringBuffer.toString());
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                        builder.setSpan(redSpan, "您此次延期时间为: ".length(), "您此次延期时间为: ".length() + n.length(), Spanned.SPAN_COMPOSING);
                        Toast.makeText(context, builder, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // Without a shot date the text always reads 0 days, and the picker opens on today's
            // date from the device calendar.
            String detail = "当前节点【" + stepRemind.PhotosName + "】，需要在<font color=\"#f25722\">" + Math.abs(0) + "天前(" + stepRemind.ShotDate + ")</font>进行" + stepRemind.TypeName + "，需要延期或者变更请在下方进行设置";
            tvRemindDetail.setText(Html.fromHtml(detail));

            /**=================拍照延迟至今天=================**/
            dpDate.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker datePicker, int year, int monthOfYear
                                , int dayOfMonth) {
                            // Applies the same lower bound of today as the branch above, but
                            // without the 59-day warning.
                            String dpstring = dpDate.getYear() + "-" + formatTime(dpDate.getMonth() + 1) + "-"
                                    + formatTime(dpDate.getDayOfMonth());
                            int m = DateUtils.getDays(DateUtils.getCurrentDate("yyyy-MM-dd"), dpstring);
                            if (m < 0) {
                                Toast.makeText(context, "指派时间不能低于" + DateUtils.getCurrentDate("yyyy-MM-dd"), Toast.LENGTH_SHORT).show();
                                dpDate.updateDate(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth() - 1, DateUtils.getCurrentDay());
                            }
                        }
                    });
        }
        List<String> reasons = new ArrayList<>();
        for (DelayReasonResponse.Reason reason : delayReasons) {
            // Each label is the reason text followed by its fine in parentheses.
            reasons.add(reason.Intro + "(" + reason.Fine + "元)");
        }
        // Preselects the first reason so commit has one before the spinner reports a selection;
        // the list must not be empty or get(0) throws.
        selectReason = delayReasons.get(0);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.vwl_item_spinner_checked, reasons) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Drop-down rows use a different layout from the closed spinner and are inflated
                // fresh for every row.
                View view = View.inflate(getContext(), R.layout.vwl_item_spinner_drop, null);
                ((TextView) view.findViewById(R.id.tvReason)).setText(reasons.get(position));
                return view;
            }
        };
        spReason.setAdapter(adapter);
    }

    public void setOnDelayClick(OnDelayClick onDelayClick) {
        this.onDelayClick = onDelayClick;
    }

    /**
     * 选择人回调
     *
     * @param selectMember
     */
    public void setSelectPerson(GroupMemberResponse.Member selectMember) {
        // Called by the owner after onSelectPerson; the given member replaces the default and its
        // nickname is shown at once.
        this.selectMember = selectMember;
        tvPerson.setText(this.selectMember.UserNickName);
    }

    public interface OnDelayClick {
        void onSelectPerson();

        void onConfirm(String date, DelayReasonResponse.Reason reason, GroupMemberResponse.Member member, String content);
    }

    public void show() {
        // Both show and dismiss check isShowing first, so repeated calls neither re-show nor
        // dismiss twice.
        if (mDialog.isShowing()) return;
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public String formatTime(int v) {
        // Pads single-digit values to two characters: 3 becomes "03" and 12 stays "12".
        if (v < 10) {
            return "0" + v;
        } else {
            return v + "";
        }
    }
}
