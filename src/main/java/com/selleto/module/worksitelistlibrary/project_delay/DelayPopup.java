/*
 * A full-screen popup for requesting a delay: the user picks a target date on a wheel, or edits a
 * day count directly, and can add a reason. Scrolling the wheel counts the days from currentDate
 * and writes them into the count field. When that count exceeds the allowed delayDay, a
 * confirmation dialog lets the user keep the date or reset it to the limit. A text watcher and the
 * up/down buttons keep the count field numeric and within bounds. Submit dismisses the popup and
 * passes the date, the count text and the reason to the OnConfirmClickListener, which must be set
 * first.
 */
package com.selleto.module.worksitelistlibrary.project_delay;

import android.app.Activity;
import android.graphics.Color;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.communicate.group.member.GroupMemberActivity;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.worksitelistlibrary.R;

import razerdp.basepopup.BasePopupWindow;

public class DelayPopup extends BasePopupWindow implements View.OnClickListener {
    ImageView iv_close;
    OnConfirmClickListener onConfirmClickListener;
    DatePickerView datePickerView;
    String delayDate;
    EditText et_reason;
    EditText et_num_delay;
    TextView tv_submit, tv_reason, tv_delay_day, tv_personnel;
    ImageButton btn_down, btn_up;
    TextView tv_nums;
    LinearLayout ll_reason;
    /**
     * Bounds for the count field. The watcher and setNum turn values below minNum into 0, while
     * the buttons clamp to minNum itself.
     */
    int maxNum = 99999;
    int minNum = -9999;
    Context context;
    String currentDate;
    /**
     * Allowed delay length in days; a wheel date more than this many days after currentDate raises
     * the warning dialog.
     */
    int delayDay;
    EJAlertDialog ejAlertDialog;
    /**
     * Set only by the four-argument constructor. When set, it must be a decimal integer string
     * before the personnel entry is tapped, because it goes through Integer.parseInt.
     */
    String jjid;
    /**
     * Set to true once the user answers yes, after which over-limit scrolls no longer show the
     * warning; answering no sets it back to false.
     */
    boolean needShowDelayDialog;
    public DelayPopup(Activity contenxt, String currentDate) {
        super(contenxt, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initData(contenxt, currentDate, 0);
    }


    public DelayPopup(Activity contenxt, String currentDate, int delayDay) {
        super(contenxt, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initData(contenxt, currentDate, delayDay);
    }

    public DelayPopup(Activity contenxt, String currentDate, int delayDay, String jjid) {
        super(contenxt, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Assigned after super returns; the personnel listener reads this field only at click
        // time, so it sees the value.
        this.jjid = jjid;
        initData(contenxt, currentDate, delayDay);
    }

    /**
     * Uses views bound in getPopupView, such as tv_delay_day and datePickerView, so those must be
     * set before this runs. currentDate is parsed as yyyy-MM-dd to seed the wheel.
     */
    private void initData(Activity contenxt, String currentDate, int delayDay) {
        context = contenxt;
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.currentDate = currentDate;
        this.delayDay = delayDay;
        tv_delay_day.setText(delayDay + "");
        long date = DateUtils.formatToLong(currentDate, "yyyy-MM-dd");
        datePickerView.setCurrentYear(DateUtils.formatYear(date));
        datePickerView.setCurrentMonth(DateUtils.formatMonth(date));
        datePickerView.setCurrentDay(DateUtils.formatDay(date));
    }

    @Override
    protected View getClickToDismissView() {
        return null;
    }

    @Override
    public View getPopupView() {
        View root = View.inflate(mContext, R.layout.dialog_remind_delay, null);
        et_reason = (EditText) root.findViewById(R.id.et_reason);
        datePickerView = (DatePickerView) root.findViewById(R.id.dpv_date);
        btn_down = (ImageButton) root.findViewById(R.id.btn_down);
        btn_up = (ImageButton) root.findViewById(R.id.btn_up);
        tv_nums = (TextView) root.findViewById(R.id.tv_nums);
        et_num_delay = (EditText) root.findViewById(R.id.et_num_delay);
        tv_submit = (TextView) root.findViewById(R.id.tv_submit);
        tv_reason = (TextView) root.findViewById(R.id.tv_reason);
        tv_personnel = (TextView) root.findViewById(R.id.tv_personnel);
        ll_reason = (LinearLayout) root.findViewById(R.id.ll_reason);
        // The reason input starts hidden and appears when tv_reason is tapped.
        ll_reason.setVisibility(View.GONE);
        iv_close = (ImageView) root.findViewById(R.id.iv_close);
        tv_delay_day = (TextView) root.findViewById(R.id.tv_delay_day);
        datePickerView.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String year, String month, String day) {
                // Without a base date no day count can be computed, so scrolls are ignored.
                if (currentDate == null) {
                    return;
                }
                // delayDate keeps the wheel's strings as they are given; it stays null until the
                // first scroll, and submit then passes null.
                delayDate = year + "-" + month + "-" + day;
                int days = DateUtils.getDays(currentDate, delayDate);
                checkDelayDay(days);
            }
        });
        tv_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_reason.setVisibility(View.VISIBLE);
            }
        });
        tv_personnel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without jjid the personnel entry does nothing.
                if (jjid == null) {
                    return;
                }
                Intent intent = new Intent(mContext, GroupMemberActivity.class);
                intent.putExtra("EXTRA_JJ_ID", Integer.parseInt(jjid));
                intent.putExtra("EXTRA_IS_EJUBAO", false);
                mContext.startActivity(intent);
            }
        });

        btn_down.setOnClickListener(this);
        btn_up.setOnClickListener(this);
        tv_submit.setOnClickListener(this);


        et_num_delay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String nums = editable.toString();
                    Integer integer = Integer.valueOf(nums);
                    if (integer < minNum) {
                        setNum(0);
                    } else if (integer > maxNum) {
                        setNum(maxNum);
                    } else {
                        if (nums.length() > 1 && nums.startsWith("0")) {
                            setNum(integer);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setNum(0);
                }

            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_down) {
            changeDelayNum(-1);
        }
        if (view.getId() == R.id.btn_up) {
            changeDelayNum(1);
        }
        if (view.getId() == R.id.tv_submit) {
            // Dismisses before notifying; the listener gets the raw count text, not a parsed
            // number.
            dismiss();
            onConfirmClickListener.onConfirm(delayDate, et_num_delay.getText().toString(), et_reason.getText().toString());
        }

    }


    /**
     * 弹窗背后遮罩的透明度：0 全透明，1 全黑
     */
    public void setBgAlpha(float bgAlpha) {
        // The alpha is scaled to 0..255 and truncated, so 0.5 gives 127.
        mPopupView.setBackgroundColor(Color.argb((int) (bgAlpha * 255), 0, 0, 0));
    }

    public void setEditEnable(boolean isEditEnable) {
        et_num_delay.setEnabled(isEditEnable);
    }

    private void changeDelayNum(int sign) {
        // Empty text counts as 0, so the first up press on an empty field gives 1.
        String nums = TextUtils.isEmpty(et_num_delay.getText().toString()) ? "0" : et_num_delay.getText().toString();
        int num = Integer.parseInt(nums) + sign;
        // Clamps to the range itself: 99999 plus 1 stays 99999, and -9999 minus 1 stays -9999.
        if (num < minNum) {
            num = minNum;
        } else if (num > maxNum) {
            num = maxNum;
        }
        et_num_delay.setText(num + "");
    }


    private void checkDelayDay(int days) {
        // For example, with delayDay 3, scrolling to five days after currentDate gives 5 and
        // raises the warning. The dialog is built on first use and then reused.
        if (days > delayDay) {
            if (ejAlertDialog == null) {
                ejAlertDialog = new EJAlertDialog(context);
                ejAlertDialog.setTitle("温馨提示");
                ejAlertDialog.setMessage("此工艺节点设置的延期时间已超过延期时限，属于违规延期，您是否继续进行违规延期操作？");
                ejAlertDialog.setButton(0, "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        needShowDelayDialog = true;
                    }
                });
                ejAlertDialog.setButton(2, "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        needShowDelayDialog = false;
                        // The no answer moves the wheel back to currentDate plus delayDay and sets
                        // the count to the limit.
                        String day = DateUtils.getDateAfterAdd(currentDate, delayDay, "yyyy-MM-dd");
                        long dateLong = DateUtils.formatToLong(day, "yyyy-MM-dd");
                        int y = DateUtils.formatYear(dateLong);
                        int m = DateUtils.formatMonth(dateLong);
                        int d = DateUtils.formatDay(dateLong);
                        datePickerView.setCurrentDate(y,m,d);
                        et_num_delay.setText("" + delayDay);
                    }
                });
                ejAlertDialog.setCanceledOnTouchOutside(false);
            }
            // Not shown again while it is already open, nor after a yes answer.
            if (!needShowDelayDialog && !ejAlertDialog.isShowing()){
                ejAlertDialog.show();
            }
        }
        // Runs whether or not the dialog opened, so the field shows the over-limit count until the
        // user answers no.
        et_num_delay.setText(days + "");
    }


    public void setNum(int num) {
        // Unlike changeDelayNum, values below minNum become 0 rather than minNum.
        if (num < minNum) {
            num = 0;
        } else if (num > maxNum) {
            num = maxNum;
        }
        et_num_delay.setText(num + "");
    }

    public interface OnConfirmClickListener {
        void onConfirm(String date, String delayDays, String reason);
    }

    public void setOnConfirmClickListener(DelayPopup.OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

}
