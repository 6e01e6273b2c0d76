/*
 * Builds a bottom-style dialog for picking a date and time and, optionally, entering up to two
 * money amounts. Builder inflates the layout, fills the year and month labels and three wheels
 * (day, hour, minute) from a Mytime value, and hands the dialog, the Mytime and both money strings
 * to a commit callback. Month buttons step the month once per click and repeat while held, through
 * a Runnable and Handler pair. Mytime and the current year, month and default day, hour and minute
 * live in static fields, so all Builder instances share them and setDate must run before create.
 */
package com.selleto.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torralio.tool.wheelview.OnWheelScrollListener;
import com.torralio.tool.wheelview.WheelView;
import com.torralio.tool.wheelview.adapter.NumericWheelAdapter;
import com.selleto.customer.R;
import com.selleto.customer.activity.DocumentaryActivity;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.authentic.UserHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 自定义日期选择对话框
 **/
public class NewMyTimePickerDialog extends Dialog {
    public static final String TAG = "NewMyTimePickerDialog";

    public NewMyTimePickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public NewMyTimePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    public NewMyTimePickerDialog(Context context) {
        super(context);
    }

    /**
     * Collects the title texts, commit callback and detail flag through chained setters, then
     * create builds the dialog; setMoney and setMoney2 only work after create, since the money
     * fields are looked up there.
     */
    public static class Builder implements View.OnClickListener, View.OnTouchListener {

        private String title, title_top;
        private OnCommitClickListener onCommitClickListener;
        private WheelView dayView, hourView, minView;
        private LinearLayout ll_dateset;
        // 输入资金
        private LinearLayout ll_setmoney, ll_line;
        /**
         * Static and shared by every Builder; it is mutated in place by the month buttons and by
         * readWheels, and the same object is passed to the commit callback.
         */
        public static Mytime mytime;
        private Context context;
        private ImageView dialog_close;
        private LinearLayout linearLayout;
        /**
         * Static, so the latest create call decides which buttons the touch handler and click
         * handler act on.
         */
        private static ImageButton btn_month_up, //月加
                btn_month_down; //月减
        protected int layoutId = 0;
        private TextView titleView, tv_detail;
        private static TextView tv_year, tv_month;
        private View view = null;
        private LayoutInflater inflater = null;
        // 月份
        private static int currentButtonId, monthTime;
        private int dayTime, hourTime, minTime;

        // 默认时间
        private static int yearTime, showDay, showHour, showMin;
        private int mYear = 1996, mMonth = 0, mDay = 1;// 初始默认时间1996年1月1日

        public Builder(Context context) {
            this.context = context;
        }

        private EditText edt_money, edt_money2;
        private boolean isHeadDetail;
        private String customer_id;

        public Builder setTodayRemindResponseData(String customer_id) {
            this.customer_id = customer_id;
            return this;
        }

        protected void setLayoutId() {
            layoutId = R.layout.my_next_time_picker;
        }

        public Builder setTitle(int titleId, int titleTopId) {
            this.title = (String) context.getText(titleId);
            this.title_top = (String) context.getText(titleTopId);
            return this;
        }

        public Builder setTitle(String title, String title_top) {
            this.title = title;
            this.title_top = title_top;
            return this;
        }

        public Builder setIsHeadDetail(boolean b) {
            this.isHeadDetail = b;
            return this;
        }

        public Builder setCommitButton(OnCommitClickListener listener) {
            this.onCommitClickListener = listener;
            return this;
        }

        /**
         * Must be called before create, because create only seeds the labels and wheels when
         * mytime is non-null; otherwise they start from whatever the static fields already hold.
         */
        public void setDate(long current) {
            mytime = new Mytime(current);
        }

        /**
         * Calling this before create dereferences a null edt_money. An empty amount stays
         * editable; a non-empty one is editable only for the user roles checked below.
         */
        public void setMoney(String money) {
            edt_money.setText(money);
            if (StringUtils.isEmpty(money)) {
                edt_money.setEnabled(true);
            } else {
                // && binds tighter than ||, so this reads userDuty == 16, or userDuty == 32
                // together with jlUserId == 1.
                if (UserHelper.getUser().userDuty == 16 || UserHelper.getUser().userDuty == 32 && UserHelper.getUser().jlUserId == 1) {
                    edt_money.setEnabled(true);
                } else {
                    edt_money.setEnabled(false);
                }
            }
        }

        public void setMoney2(String money) {
            edt_money2.setText(money);
            if (StringUtils.isEmpty(money)) {
                edt_money2.setEnabled(true);
            } else {
                if (UserHelper.getUser().userDuty == 16 || UserHelper.getUser().userDuty == 32 && UserHelper.getUser().jlUserId == 1) {
                    edt_money2.setEnabled(true);
                } else {
                    edt_money2.setEnabled(false);
                }
            }
        }

        /**
         * 创建对话框
         */
        public NewMyTimePickerDialog create(int isMoney, int iscommit) {
            // Lets a subclass pick the layout before it is inflated; BuilderNext overrides it.
            setLayoutId();
            // 获取LayoutInflater对象
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 自定义Dialog样式
            final NewMyTimePickerDialog dialog = new NewMyTimePickerDialog(
                    context, R.style.common_dialog); // 设置样式为自己定义的Dialog
            // 获取布局
            View layout = inflater.inflate(layoutId, null);
            // 添加布局的时候设置样式
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // dialog的title
            titleView = (TextView) layout.findViewById(R.id.title);
            ll_dateset = (LinearLayout) layout.findViewById(R.id.ll_dateset);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these are raw pixel margins, used only when the title is
            // hidden.
            params.setMargins(45, 30, 45, 0);
            // 不显示标题
            if (iscommit == 4) {
                // iscommit == 4 hides the title and pulls the date block down with the margins
                // above.
                titleView.setVisibility(View.GONE);
                ll_dateset.setLayoutParams(params);
            }
            titleView.setText(title);
            TextView titleTop = (TextView) layout.findViewById(R.id.title_top);
            titleTop.setText(title_top); // 对话框标题
            edt_money = (EditText) layout.findViewById(R.id.edt_money); // 输入资金1
            edt_money2 = (EditText) layout.findViewById(R.id.edt_money2); // 输入资金2
            tv_year = (TextView) layout.findViewById(R.id.tv_year); // 年份
            tv_month = (TextView) layout.findViewById(R.id.tv_month); // 月份
            ll_setmoney = (LinearLayout) layout.findViewById(R.id.ll_setmoney); // 输入资金整个布局
            ll_line = (LinearLayout) layout.findViewById(R.id.ll_line); // 输入资金分隔线
            dialog_close = (ImageView) layout.findViewById(R.id.dialog_close); // 关闭
            linearLayout = (LinearLayout) layout.findViewById(R.id.ll); // 日期布局
            btn_month_up = (ImageButton) layout.findViewById(R.id.btn_month_up); // 月加
            btn_month_down = (ImageButton) layout.findViewById(R.id.btn_month_down); // 月减
            tv_detail = (TextView) layout.findViewById(R.id.tv_detail); // 查看过程单
            // The detail link shows only when isHeadDetail is false.
            tv_detail.setVisibility(this.isHeadDetail ? View.GONE : View.VISIBLE);
            // 显示年、月、日、时
            if (mytime != null) {
                // addX(0) leaves each value as is and returns it as a zero-padded string, which
                // parseInt turns back into an int; addMonth returns the 1-based month, so a Mytime
                // month of 0 gives monthTime 1.
                yearTime = Integer.parseInt(mytime.addYear(0));
                monthTime = Integer.parseInt(mytime.addMonth(0));
                showDay = Integer.parseInt(mytime.addDay(0));
                showHour = Integer.parseInt(mytime.addHour(0));
                showMin = Integer.parseInt(mytime.addMin(0));

                tv_year.setText(yearTime + "年");
                tv_month.setText(monthTime + "月");
            }

            // isMoney values 1 and 4 both hide the money inputs and their divider; any other value
            // leaves them visible.
            if (isMoney == 1) {
                // 不需要填写金额
                ll_setmoney.setVisibility(View.GONE);
                ll_line.setVisibility(View.GONE);

            }
            if (isMoney == 4) {
                // 不需要填写金额
                ll_setmoney.setVisibility(View.GONE);
                ll_line.setVisibility(View.GONE);
            }


            // 时间对话框中的关闭
            dialog_close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            // 时间Wheel
            linearLayout.addView(getDataPick());//嵌入时间控件

            // 确定按钮点击
            if (onCommitClickListener != null) {
                // Only attached when setCommitButton was called before create; otherwise the
                // commit button has no handler.
                layout.findViewById(R.id.btn_commit)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Both money fields are read even when hidden, and the shared
                                // mytime is passed after the wheel values are copied into it.
                                readWheels();
                                onCommitClickListener.onClick(dialog, mytime, edt_money.getText().toString(), edt_money2.getText().toString());
                            }
                        });
            }
            // Both listeners are needed: the click gives a single step and the touch listener
            // drives repeated steps while the button is held.
            btn_month_up.setOnClickListener(this);
            btn_month_down.setOnClickListener(this);
            btn_month_up.setOnTouchListener(this);
            btn_month_down.setOnTouchListener(this);
            tv_detail.setOnClickListener(this);

            // 最终赋值
            dialog.setContentView(layout);
            // The layout is added with MATCH_PARENT width and WRAP_CONTENT height, then set again
            // as the content view just above.
            return dialog;
        }

        /**
         * Wheel indexes are offset by each adapter's first value. Day starts at 1, so
         * index = value - 1. Hour and minutes start at 0, so index = value. Must run after yearTime,
         * monthTime and the show* fields are set.
         */
        private View getDataPick() {
            int curYear = yearTime;
            int curMonth = monthTime;
            int curDate = mDay;
            view = inflater.inflate(R.layout.wheel_date_picker, null);

            // day
            dayView = (WheelView) view.findViewById(R.id.day);
            // Builds the day adapter with 1..N entries for the current year and month before the
            // day wheel's item is chosen.
            initDay(yearTime, monthTime);
            dayView.setCyclic(true);

            // hour
            hourView = (WheelView) view.findViewById(R.id.hour);
            NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
                    context, 0, 23, "%02d");
            numericWheelAdapter2.setLabel("\t时");
            hourView.setViewAdapter(numericWheelAdapter2);
            hourView.setCyclic(true);
            hourView.addScrollingListener(scrollListener);
            // The hour adapter starts at 0, so showHour 14 selects index 14, shown as "14".
            hourView.setCurrentItem(showHour);

            // min
            minView = (WheelView) view.findViewById(R.id.min);
            NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
                    context, 0, 59, "%02d");
            numericWheelAdapter3.setLabel("\t分");
            minView.setViewAdapter(numericWheelAdapter3);
            minView.setCyclic(true);
            minView.addScrollingListener(scrollListener);
            minView.setCurrentItem(showMin);

            dayView.setVisibleItems(5);
            hourView.setVisibleItems(5);
            minView.setVisibleItems(5);

            // Set last, after initDay has sized the adapter for this month; showDay 15 selects
            // index 14.
            dayView.setCurrentItem(showDay - 1);

            return view;
        }

        /**
         * Only the hour and minute wheels register this listener. The commit button also reads all
         * three wheels, so dayTime, hourTime and minTime hold the selection when it is pressed.
         */
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // After an hour or minute scroll stops, the selection is copied out and the day
                // adapter is rebuilt for the current yearTime and monthTime.
                readWheels();
                initDay(yearTime, monthTime);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        };

        /**
         * The day wheel index is offset by one because its adapter starts at 1; index 0 means day
         * 1. The hour and minute indexes equal their values.
         */
        private void readWheels() {
            dayTime = dayView.getCurrentItem() + 1;
            hourTime = hourView.getCurrentItem();
            minTime = minView.getCurrentItem();
            if (mytime != null) {
                mytime.day = dayTime;
                mytime.hour = hourTime;
                mytime.min = minTime;
            }
        }

        /**
         * Takes a 1-based month. For example, getDay(2024, 2) = 29, getDay(2023, 2) = 28 and
         * getDay(2023, 4) = 30.
         */
        private int getDay(int year, int month) {

            int day = 30;
            boolean flag = false;
            // Leap years here are decided by divisibility by 4 alone.
            switch (year % 4) {
                case 0:
                    flag = true;
                    break;
                default:
                    flag = false;
                    break;
            }
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 2:
                    day = flag ? 29 : 28;
                    break;
                default:
                    day = 30;
                    break;
            }
            return day;

        }

        // 将日期装进wheelview
        private void initDay(int arg1, int arg2) {
            // Replaces the day wheel's adapter each time; the wheel's current index is kept, not
            // reset.
            NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
                    context, 1, getDay(arg1, arg2), "%02d");
            numericWheelAdapter.setLabel("\t日");
            dayView.setViewAdapter(numericWheelAdapter);
            Log.d("vivo", "showDay=" + showDay);
        }


        /**
         * Receives the dialog, the shared Mytime after readWheels, and both money texts, which may
         * be empty.
         */
        public interface OnCommitClickListener {
            public void onClick(NewMyTimePickerDialog dialog, Mytime time, String money1, String money2);
        }

        @Override
        public void onClick(View v) {
            // Handles single clicks. The month buttons step mytime by one month and refresh both
            // labels, because addMonth and minusMonth may also change yearTime across a year
            // boundary.
            int viewId = v.getId();
            if (viewId == R.id.btn_month_up) {
                monthTime = Integer.parseInt(mytime.addMonth(1));
                tv_month.setText(monthTime + "月");
                tv_year.setText(yearTime + "年");
                initDay(yearTime, monthTime);
            } else if (viewId == R.id.btn_month_down) {
                monthTime = Integer.parseInt(mytime.minusMonth(1));
                tv_month.setText(monthTime + "月");
                tv_year.setText(yearTime + "年");
                initDay(yearTime, monthTime);
            } else if (viewId == R.id.tv_detail) {
                // Opens the detail screen, passing the customer_id set through
                // setTodayRemindResponseData under the key "documentaryId".
                Intent documentary = new Intent(context, DocumentaryActivity.class);
                documentary.putExtra("documentaryId", customer_id);
                context.startActivity(documentary);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // 月加减
            currentButtonId = v.getId();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    taskSwitch = true;
                    // Starts the repeat loop right away; task reposts itself every 100 ms while
                    // taskSwitch stays true.
                    handler.postDelayed(task, 0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    taskSwitch = false;
                    second = 0;
                    break;
            }

            // Returning false lets the view go on handling the touch, so the click also fires on
            // release and adds one more step.
            return false;
        }

        /**
         * Created with no Looper argument, so it runs on the looper of the thread that constructs
         * the Builder; each message steps the month once in the pressed direction and rebuilds the
         * day adapter.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (currentButtonId == R.id.btn_month_up) {
                    monthTime = Integer.parseInt(mytime.addMonth(1));
                    tv_month.setText(monthTime + "月");
                } else if (currentButtonId == R.id.btn_month_down) {
                    monthTime = Integer.parseInt(mytime.minusMonth(1));
                    tv_month.setText(monthTime + "月");
                }
                tv_year.setText(yearTime + "年");
                initDay(yearTime, monthTime);
            }
        };

        /**
         * True while a month button is held; ACTION_UP or ACTION_CANCEL clears it and resets
         * second.
         */
        private boolean taskSwitch = false; // 连续点击月加减
        private int second = 0;
        /**
         * Runs at 0, 100, 200 ms and so on while the button is held. second reaches 9 on the run
         * at about 800 ms, and from then on every run sends one month step, so a brief press gives
         * only the click's single step.
         */
        private Runnable task = new Runnable() {
            @Override
            public void run() {

                if (taskSwitch) {
                    handler.postDelayed(this, 100);
                }
                second++;
                if (second > 8) {
                    handler.sendEmptyMessage(0);
                }
            }
        };

        /**
         * An inner (non-static) class, so it reads the Builder's dayTime, hourTime and minTime and
         * writes the static yearTime, showDay, showHour and showMin. month is 0-based (0–11), as
         * in android.text.format.Time.
         */
        public class Mytime {
            public int year;
            public int month;
            public int day;
            public int hour;
            public int min;
            public String yearStr;
            public String monthStr;
            public String dayStr;
            public String hourStr;
            public String minStr;
            private Time t;

            /**
             * Time.set fills the fields in the device's default time zone; monthDay is 1-based and
             * month is 0-based.
             */
            public Mytime(long current) {
                Log.d(NewMyTimePickerDialog.TAG, "初始：" + current);
                t = new Time();
                t.set(current);
                year = t.year;
                month = t.month;
                day = t.monthDay;
                hour = t.hour; // 0-23
                min = t.minute;
                Log.d(NewMyTimePickerDialog.TAG, "当前时间" + year + "-" + (month + 1)
                        + "-" + day + " " + hour + ":" + min);
                Log.d("vivo","当前时间" + year + "-" + (month + 1)
                        + "-" + day + " " + hour + ":" + min);
            }

            /**
             * Writes the fields back into t before converting; toMillis(true) ignores the DST
             * flag. Seconds keep the value from the constructor's timestamp.
             */
            public long getLongTime() {
                t.year = year;
                t.month = month;
                t.monthDay = day;
                t.hour = hour;
                t.minute = min;
                Log.d(NewMyTimePickerDialog.TAG, "当前选择的时间long："
                        + t.toMillis(true));
                return t.toMillis(true);
            }

            /**
             * The seconds part comes from the timestamp given to the constructor, since t.second
             * is never overwritten.
             */
            public String getLongTimeStr() {
                t.year = year;
                t.month = month;
                t.monthDay = day;
                t.hour = hour;
                t.minute = min;
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Log.d(NewMyTimePickerDialog.TAG, "当前选择的时间long："
                        + sdf.format(new Date(t.toMillis(true))));
                return sdf.format(new Date(t.toMillis(true)));
            }

            /**
             * Same conversion as getLongTimeStr, but only the date part is formatted.
             */
            public String getLongTimeStrd() {
                t.year = year;
                t.month = month;
                t.monthDay = day;
                t.hour = hour;
                t.minute = min;
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd", Locale.CHINA);
                Log.d(NewMyTimePickerDialog.TAG, "当前选择的时间long："
                        + sdf.format(new Date(t.toMillis(true))));
                return sdf.format(new Date(t.toMillis(true)));
            }

            public String getCustomeTime() {
                String month1 = (month + 1) < 10 ? "0" + (month + 1) : (month + 1) + "";
                String day1 = day < 10 ? "0" + day : day + "";
                String hour1 = hour < 10 ? "0" + hour : hour + "";
                String min1 = min < 10 ? "0" + min : min + "";
                // Only the month is padded here. Day, hour and minute come from the Builder's
                // wheel fields without padding, so month 2, dayTime 5, hourTime 9 and minTime 7
                // give "03-5 9:7".
                String time_custome = month1 + "-" + dayTime + " " + hourTime + ":" + minTime;
                Log.d(NewMyTimePickerDialog.TAG, "当前选择的时间(自定义格式)：" + time_custome);
                return time_custome;
            }

            public String getShowTime() {
                String month1 = (month + 1) < 10 ? "0" + (month + 1) : (month + 1) + "";
                String year1 = (year + 1) < 10 ? "0" + year : year + "";
                String day1 = dayTime < 10 ? "0" + dayTime : dayTime + "";
                String hour1 = hourTime < 10 ? "0" + hourTime : hourTime + "";
                String min1 = minTime < 10 ? "0" + minTime : minTime + "";
                // Year and month come from this object, day, hour and minute from the Builder's
                // wheel fields (set by readWheels), and seconds are always ":00"; year 2024, month
                // 0, dayTime 5, hourTime 9 and minTime 7 give "2024-01-05 09:07:00".
                String time_custome = year1 + "-" + month1 + "-" + day1 + " " + hour1 + ":" + min1 + ":00";
                Log.d(NewMyTimePickerDialog.TAG, "当前选择的时间(自定义格式)：" + time_custome);
                return time_custome;
            }

            /*
             * 设置年份
             */
            public String addYear(int add) {
                // A non-zero step that lands exactly on 2021 wraps to 1990; in that branch yearStr
                // is not updated and the day is not clamped. addYear(0) only reads the year back.
                year = year + add;
                if (add != 0 && year == 2021) {
                    year = 1990;
                    return year + "";
                } else {
                    yearStr = year + "";
                    checkMaxDays();
                    return yearStr + "";
                }
            }

            public String minusYear(int minus) {
                year = year - minus;
                // Landing exactly on 1989 wraps to 2020, mirroring addYear's 1990–2020 range.
                if (year == 1989) {
                    year = 2020;
                    return year + "";
                } else {
                    yearStr = year + "";
                    checkMaxDays();
                    return yearStr + "";
                }

            }

            /*
             * 设置月份
             */
            public String addMonth(int add) {
                // Wraps only when the month lands exactly on 12, so it is meant for single steps;
                // for example month 11 plus 1 becomes month 0 of the next year, updates yearTime
                // and returns "01".
                month += add;
                if (month == 12) {
                    month = 0;
                    year += 1;
                    yearTime = year;
                }
                if ((month + 1) < 10) {
                    monthStr = "0" + (month + 1);
                } else {
                    monthStr = (month + 1) + "";
                }
                checkMaxDays();

                return monthStr;
            }

            public String minusMonth(int minus) {
                // Month 0 minus 1 gives -1, which becomes month 11 of the previous year and
                // returns "12"; yearTime is updated to match.
                month -= minus;
                if (month + 1 == 0) {
                    year -= 1;
                    yearTime = year;
                    month = 11;
                }
                if ((month + 1) < 10) {
                    monthStr = "0" + (month + 1);
                } else {
                    monthStr = (month + 1) + "";
                }
                checkMaxDays();

                return monthStr;

            }

            /*
             * 设置天
             */
            public String addDay(int add) {
                // Wraps to 1 only when the day lands exactly one past the month's last day, and
                // then also resets showDay.
                day += add;
                if (day == (getMaxDays(year, month) + 1)) {
                    day = 1;
                    showDay = day;
                }
                if (day < 10) {
                    dayStr = "0" + day;
                } else {
                    dayStr = day + "";
                }
                return dayStr;
            }

            public String minusDay(int minus) {
                // Day 0 wraps to the last day of the current month, for example 29 for February
                // 2024.
                day -= minus;
                if (day == 0) {
                    day = getMaxDays(year, month);
                    showDay = day;
                }
                if (day < 10) {
                    dayStr = "0" + day;
                } else {
                    dayStr = day + "";
                }
                return dayStr;
            }

            /*
             * 设置小时
             */
            public String addHour(int add) {
                // The hour and minute steppers wrap only on an exact one-step overflow (24 to 0,
                // -1 to 23, 60 to 0, -1 to 59) and update the matching show* field when they do.
                hour += add;
                if (hour == 24) {
                    hour = 0;
                    showHour = hour;
                }
                if (hour < 10) {
                    hourStr = "0" + hour;
                } else {
                    hourStr = hour + "";
                }

                return hourStr;

            }

            public String minusHour(int minus) {
                hour -= minus;
                if (hour == -1) {
                    hour = 23;
                    showHour = hour;

                }
                if (hour < 10) {
                    hourStr = "0" + hour;
                } else {
                    hourStr = hour + "";
                }
                return hourStr;
            }

            /*
             * 设置分钟
             */
            public String addMin(int add) {
                min += add;
                if (min == 60) {
                    min = 0;
                    showMin = min;
                }
                if (min < 10) {
                    minStr = "0" + min;
                } else {
                    minStr = min + "";
                }

                return minStr;

            }

            public String minusMin(int minus) {
                min -= minus;
                if (min == -1) {
                    min = 59;
                    showMin = min;
                }
                if (min < 10) {
                    minStr = "0" + min;
                } else {
                    minStr = min + "";
                }

                return minStr;
            }

            /*
             * 以下是通过年月获取正确的天数
             */
            public int getMaxDays(int paramInt1, int paramInt2) {
                // Takes a 0-based month and adds one for the switch; for example getMaxDays(2023,
                // 1) = 28 and getMaxDays(2024, 1) = 29. Any month outside 0–11 keeps the default
                // of 28.
                int i = 28;
                switch (paramInt2 + 1) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        i = 31;
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        i = 30;
                        break;
                    case 2:
                        if (isLeapYear(paramInt1)) {
                            i = 29;
                        } else
                            i = 28;
                }

                return i;
            }

            boolean isLeapYear(int year) {
                // Gregorian rule: century years must be divisible by 400. For example 2000 is a
                // leap year, 1900 is not and 2024 is.
                if (year % 100 == 0) {
                    if (year % 400 == 0) {
                        return true;
                    }
                } else {
                    if (year % 4 == 0) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * 当年份变化后，该年的当月天数变化，该变判断一下当前那月的天数是多少
             */
            private void checkMaxDays() {
                // Clamps the day after a month or year change; for example day 31 moved from
                // January to February 2023 becomes 28.
                int maxDay = getMaxDays(year, month);
                if (day > maxDay) {
                    day = maxDay;
                }
            }
        }
    }

    /**
     * Uses the same layout as Builder; it exists to override the layout hook that create calls
     * first.
     */
    public static class BuilderNext extends Builder {

        public BuilderNext(Context context) {
            super(context);
        }

        @Override
        protected void setLayoutId() {
            layoutId = R.layout.my_next_time_picker;
        }

    }
}
