/*
 * Popup that warns about a quality problem's rectification deadline and fine. The constructor
 * shows the title and message, then replaces the body with the notice for the bean's TypeId, the
 * fine in red and CountDown. A CountDown with a negative hour part is shown as an overdue notice
 * and never ticks. Any other value starts a one-second loop: the runnable messages the handler,
 * and the handler takes one second off CountDown through updateLockRightTime and redraws the body.
 * Both close buttons and onDismiss remove the pending runnable.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.videoworksitelibrary.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

public class NotifyPopup extends BasePopupWindow {
    /**
     * Remaining time as hours:minutes:seconds. Hours may exceed 23, and a leading minus marks an
     * overdue problem.
     */
    String CountDown;
    TextView content;
    Handler handler;
    OnConfirmClickListener onConfirmClickListener;
    /**
     * TypeId0 to TypeId2 are the notices for TypeId 0, 1 and 2. Any other TypeId gets only the
     * fine and countdown text.
     */
    String TypeId0 ="         整改后图片已上传，请您在倒计时结束前进行审查并改变整改状态“整改合格”或“整改不合格”，如果倒计时结束后还未改变整改状态，那么系统将对您罚款";
    String TypeId1 ="         待问题发现人将该问题设置为整改合格后才可取消，如未按时整改，将会罚款";
    String TypeId2 ="         整改不合格，待问题发现人将该问题设置为整改合格后才可取消，如未按时整改，将会罚款";
    QuaNotifyResponse.DatasBean quaNotify;

    public NotifyPopup(Activity context, String tip, String msg, final QuaNotifyResponse.DatasBean quaNotify) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.quaNotify = quaNotify;
        CountDown = quaNotify.CountDown;
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(tip);
        content = (TextView) findViewById(R.id.content);
        content.setText(msg);
        initHandler();
        setNotifyContent(quaNotify);

        if (CountDown != null && !CountDown.isEmpty()) {
            // For "-5:10:00", s[0] is "-5", and the overdue text shows 5 hours with the minus
            // removed. A minus outside the hour part leaves the body from setNotifyContent in
            // place and starts no ticking.
            if (CountDown.contains("-")) {
                String[] s = CountDown.split(":");
                if (s[0] != null && s[0].contains("-")) {
                    StringBuffer msgss = new StringBuffer("");
                    if (quaNotify.TypeId == 0) {
                        msgss.append(TypeId0);
                    } else if (quaNotify.TypeId == 1) {
                        msgss.append(TypeId1);
                    } else if (quaNotify.TypeId == 2) {
                        msgss.append(TypeId2);
                    }
                    msgss.append("<font color='#FF0000'>" + quaNotify.Fine + "</font>")
                            .append("元。[已逾期")
                            .append("<font color='#FF0000'>" + s[0].substring(1, s[0].length()) + "</font>")
                            .append("] 小时");
                    content.setText(Html.fromHtml(msgss.toString()));
                }
            } else {
                // Starts a tick every second. Dismissing the popup in any way removes it.
                handler.post(runnable);
            }
        }

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(runnable);
                NotifyPopup.this.dismiss();
            }

        });

        findViewById(R.id.closeBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(runnable);
                NotifyPopup.this.dismiss();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // The handler is created on the thread that runs the constructor, so each update runs
        // there. The message code 1 is never examined.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CountDown = updateLockRightTime(CountDown);
                setNotifyContent(quaNotify);
            }
        };
    }

    /**
     * Reposts itself every second until it is removed, so ticks keep coming after the value
     * reaches 00:00:00.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            handler.sendEmptyMessage(1);
            handler.postDelayed(this, 1000);

        }

    };

    /**
     * 倒计时减一秒
     * @param times 剩余时间，格式为 时:分:秒
     * @return 减一秒后的剩余时间
     */
    public static String updateLockRightTime(String times) {
        // HH:mm:ss can hold only one day of time, so whole days are counted from the hour part: 25
        // hours gives day 1. The lenient parse places 25:00:00 at 01:00:00 on the next day.
        String[] split = times.split(":");
        if (split[0] != null) {
            int day = 0;
            try {
                int i = Integer.parseInt(split[0]);
                day = i / 24;
            } catch (Exception e) {

            }
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            Date date = null;
            Calendar calendar = Calendar.getInstance();
            try {
                date = formatter.parse(times);

                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // At exactly midnight, taking off a second rolls back a day, so day drops by one. With
            // no day left the countdown stays at 00:00:00. For example, "24:00:00" becomes
            // "23:59:59".
            if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
                    && calendar.get(Calendar.SECOND) == 0) {
                if (day == 0) {
                    return "00:00:00";
                }
                day--;
            }
            calendar.add(Calendar.SECOND, -1);
            date = calendar.getTime();
            String out = formatter.format(date);
            try {
                String[] s = out.split(":");
                int i = Integer.parseInt(s[0]);
                // The days are added back as hours: "25:00:00" becomes 00:59:59 plus 24, giving
                // "24:59:59". The hours are not zero-padded here, so "01:00:01" returns "1:00:00".
                out = i + day * 24 + ":" + s[1] + ":" + s[2];
            } catch (Exception e) {

            }
            return out;
        }
        return "00:00:00";
    }

    /**
     * Reads the CountDown field rather than the bean's own value, so each tick shows the reduced
     * time.
     */
    public void setNotifyContent(QuaNotifyResponse.DatasBean quaNotify){
        StringBuffer msgs = new StringBuffer();
        if (quaNotify.TypeId == 0) {
            msgs.append(TypeId0);
        } else if (quaNotify.TypeId == 1) {
            msgs.append(TypeId1);
        }
        else if (quaNotify.TypeId == 2) {
            msgs.append(TypeId2);
        }
        msgs.append("<font color='#FF0000'>" + quaNotify.Fine + "</font>")
                .append("元，同时系统将自动将此问题设置为：整改合格。[倒计时")
                .append("<font color='#FF0000'>" + CountDown + "</font>")
                .append("]");
        content.setText(Html.fromHtml(msgs.toString()));
    }


    @Override
    protected View getClickToDismissView() {
        return findViewById(R.id.iv_close);
    }

    /**
     * Removing the runnable here stops the ticks even for dismissals that bypass the two close
     * buttons.
     */
    @Override
    public void onDismiss() {
        handler.removeCallbacks(runnable);
        super.onDismiss();
    }

    @Override
    public View getPopupView() {
        return View.inflate(mContext, R.layout.qua_notify, null);
    }


    /**
     * Returns the popup so the call can be chained.
     */
    public BasePopupWindow setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    public interface OnConfirmClickListener {
        void onConfirm(String data);
    }

    /**
     * Parses strDate with the given pattern in the Chinese locale and returns epoch milliseconds
     * in the default time zone. An empty string and an unparseable one both give 0.
     */
    public static long formatToLong(String strDate, String pattern) {
        if (StringUtils.isEmpty(strDate)) {
            return 0;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date;
        try {
            date = formatter.parse(strDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            return cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

}
