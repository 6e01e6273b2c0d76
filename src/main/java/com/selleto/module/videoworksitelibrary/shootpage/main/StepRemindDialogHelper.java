/*
 * Shows a dialog listing upcoming shooting steps, each row with a confirm switch and a delay
 * button, above a countdown line and a fine notice. The data constructor and
 * notifyData(StepRemindResponse) copy Info.CountDown and Info.Fine into fields, rebuild the list
 * adapter from datas, and pick the countdown text from Info.TypeId. A non-empty countdown without
 * a minus sign is ticked by a self-reposting runnable: each second it messages the handler, which
 * subtracts one second through updateLockRightTime and stops at 00:00:00. Dismissing the dialog
 * clears isShow and cancels the runnable, and row events go to the listener set through
 * setOnItemClickListener.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.module.videoworksitelibrary.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StepRemindDialogHelper {

    private Dialog mDialog;
    private ImageView ivClose;
    private TextView CountDownTextView;
    private TextView FineText;
    private RelativeLayout notifyLayout;
    /**
     * Remaining time as HH:mm:ss text. The handler overwrites it on every tick, and a value
     * containing a minus sign marks an elapsed countdown that is never ticked.
     */
    private String CountDown ;
    /**
     * Fine amount as a numeric string. It must parse as a double, or rendering the notice throws
     * NumberFormatException.
     */
    private String Fine ;
    private Adapter adapter;
    private ListView lvRemind;


    private Context context;
    /**
     * Set true in both constructors before show() runs, and in show() itself. Only the dismiss
     * listener clears it.
     */
    private boolean isShow = false;

    /**
     * Builds the dialog without data. The adapter and CountDown stay null, so notifyData() does
     * nothing and show() starts no timer until notifyData(StepRemindResponse) or showList supplies
     * content.
     */
    public StepRemindDialogHelper(Context context) {
        // Must run before anything posts the runnable. The no-argument Handler binds to the
        // calling thread's Looper, so construct the helper on the UI thread.
        initHandler();
        this.isShow = true;
        this.context = context;
        mDialog = new Dialog(context, R.style.testDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.vwl_dialog_step_remind, null);

        ivClose=(ImageView)view.findViewById(R.id.ivClose);
        CountDownTextView = (TextView)view.findViewById(R.id.CountDown);
        FineText =(TextView)view.findViewById(R.id.Fine);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        lvRemind =(ListView) view.findViewById(R.id.lvRemind);
        notifyLayout = (RelativeLayout) view.findViewById(R.id.notify);
        mDialog.setContentView(view);
        // Removing the runnable here means a dismiss from the close icon or from the system also
        // ends the one-second ticks, which would otherwise keep updating the hidden view.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShow = false;
                handler.removeCallbacks(runnable);
            }
        });
    }

    /**
     * A null response or null Info leaves CountDown and Fine null, which hides the countdown row
     * and skips the fine text. A null response also yields an empty list.
     */
    public StepRemindDialogHelper(Context context, StepRemindResponse vwlStepRemind) {
        initHandler();
        this.isShow = true;
        this.context = context;
        if(vwlStepRemind!=null&&vwlStepRemind.Info!=null){
            CountDown = vwlStepRemind.Info.CountDown;
            Fine =vwlStepRemind.Info.Fine;
        }
        mDialog = new Dialog(context, R.style.testDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.vwl_dialog_step_remind, null);

        ivClose=(ImageView)view.findViewById(R.id.ivClose);
        CountDownTextView = (TextView)view.findViewById(R.id.CountDown);
        FineText =(TextView)view.findViewById(R.id.Fine);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        lvRemind =(ListView) view.findViewById(R.id.lvRemind);
        notifyLayout = (RelativeLayout) view.findViewById(R.id.notify);
        adapter =new StepRemindDialogHelper.Adapter(context, vwlStepRemind!=null?vwlStepRemind.datas:new ArrayList<StepRemindResponse.StepRemind>());

        lvRemind.setAdapter(adapter);
        int typeId =(vwlStepRemind!=null&&vwlStepRemind.Info!=null)?vwlStepRemind.Info.TypeId:0 ;//类型Id 1=待操作 2=已操作 3=超时未操作 4=操作超时
        switch (typeId) {
            case 1:
                break;
            // TypeId 2 is only reached when Info is non-null, because typeId falls back to 0
            // otherwise, so reading FinishDate cannot fail on a missing Info.
            case 2:
                CountDownTextView.setText("已完成("+vwlStepRemind.Info.FinishDate+")");

                break;
        }
        // A minus sign marks an elapsed countdown, which is shown as a status instead of ticking.
        // For TypeId 1 or 2 this branch leaves the text unchanged.
        if(CountDown!=null&&!CountDown.isEmpty()&& CountDown.contains("-")){
            String[] cds =CountDown.split(":");
            // Only the hours part is used. For "-3:20:00", cds[0] is "-3", its first character is
            // dropped, and the text reads over 3 hours. When the minus sign sits in a later part,
            // cds[0] is shown as it is.
            if((cds!=null&&cds[0].contains("-"))){
                switch (typeId) {//类型Id 1=待操作 2=已操作 3=超时未操作 4=操作超时
                    case 3:
                        CountDownTextView.setText("未操作(已超时)");
                        break;
                    case 4:
                        CountDownTextView.setText("已操作(超过 "+cds[0].substring(1,cds[0].length())+" 小时)");
                        break;
                }
            }else{
                switch (typeId) {//类型Id 1=待操作 2=已操作 3=超时未操作 4=操作超时
                    case 3:
                        CountDownTextView.setText("未操作(已超时)");
                        break;
                    case 4:
                        CountDownTextView.setText("已操作(超过 "+cds[0]+" 小时)");
                        break;
                }
            }

        }else {
            // An empty or absent countdown hides the whole notify row. Otherwise ticking starts at
            // once, even before show() is called.
            if(CountDown==null||CountDown.isEmpty()){
                notifyLayout.setVisibility(View.GONE);
            }else{
                handler.post(runnable);
            }
        }

        if(Fine!=null&&!Fine.isEmpty()){
            // Trailing zeros are removed for display. For example, "50.00" parses to 50.0,
            // stripTrailingZeros gives 5E+1, and toPlainString turns it back into "50".
            double number = Double.parseDouble(Fine);
            BigDecimal decimal = BigDecimal.valueOf(number);
            BigDecimal decimal2 = decimal.stripTrailingZeros();
            String finestr =decimal2.toPlainString();
            StringBuffer stringBuffer = new StringBuffer("请您在倒计时结束前确认下次验收节点的提醒时间，在倒计时结束前没有确认，将对您罚款");
            stringBuffer.append(finestr).append("元/节点。");


            SpannableStringBuilder builder = new SpannableStringBuilder(stringBuffer.toString());
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);
            // The highlight covers exactly the amount: it runs from the end of the fixed prefix to
            // that length plus the length of finestr. The prefix literal must match the one in the
            // StringBuffer, or the span lands on the wrong characters.
            builder.setSpan(redSpan, "请您在倒计时结束前确认下次验收节点的提醒时间，在倒计时结束前没有确认，将对您罚款".length(),   "请您在倒计时结束前确认下次验收节点的提醒时间，在倒计时结束前没有确认，将对您罚款".length()+finestr.length(), 256);
            FineText.setText(builder);
        }
        mDialog.setContentView(view);
        // Same cleanup as in the data-less constructor, so ticking always ends with the dialog.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShow = false;
                handler.removeCallbacks(runnable);
            }
        });
    }

    Handler handler;
    /**
     * Each message, whatever its what value, moves CountDown back by one second and redraws it.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler(){
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CountDown = updateLockRightTime(CountDown);
                setNotifyContent(CountDown);
                // The check runs after the decrement, so "00:00:01" becomes "00:00:00" and is
                // shown before the pending repost is removed. Subtracting again would wrap to
                // "23:59:59".
                if("00:00:00".equals(CountDown)){
                    handler.removeCallbacks(runnable);
                }

            }
        };
    }
    /**
     * Sends the tick message first and then reschedules itself 1000 ms later. One posted chain
     * therefore ticks once per second until removeCallbacks drops the pending post. Posting it
     * twice without removing it would tick twice per second.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
            handler.postDelayed(this,1000);
        }
    };
    /**
     * Refreshes the dialog from a new response and replaces the adapter. When Info is null,
     * CountDown and Fine keep their previous values, so the old countdown and fine text stay in
     * force.
     */
    public void notifyData(StepRemindResponse vwlStepRemind){
        adapter =new StepRemindDialogHelper.Adapter(context, vwlStepRemind!=null?vwlStepRemind.datas:new ArrayList<StepRemindResponse.StepRemind>());

        lvRemind.setAdapter(adapter);
        if(vwlStepRemind!=null&&vwlStepRemind.Info!=null){
            CountDown = vwlStepRemind.Info.CountDown;
            Fine =vwlStepRemind.Info.Fine;
        }

        int typeId =(vwlStepRemind!=null&&vwlStepRemind.Info!=null)?vwlStepRemind.Info.TypeId:0 ;//类型Id 1=待操作 2=已操作 3=超时未操作 4=操作超时
        switch (typeId) {
            case 1:
                break;
            case 2:
                CountDownTextView.setText("已完成("+vwlStepRemind.Info.FinishDate+")");
                break;
        }
        // For TypeId 4 this path always drops the first character of cds[0]. It also shows the
        // notify row again in case an earlier empty countdown hid it.
        if(CountDown!=null&&!CountDown.isEmpty()&& CountDown.contains("-")){
            String[] cds =CountDown.split(":");
            notifyLayout.setVisibility(View.VISIBLE);
            switch (typeId) {//类型Id 1=待操作 2=已操作 3=超时未操作 4=操作超时
                case 3:
                    CountDownTextView.setText("未操作(已超时)");
                    break;
                case 4:
                    CountDownTextView.setText("已操作(超过 "+cds[0].substring(1,cds[0].length())+" 小时)");
                    break;
            }
        }else {
            if(CountDown==null||CountDown.isEmpty()){
                notifyLayout.setVisibility(View.GONE);
            }else{
                notifyLayout.setVisibility(View.VISIBLE);
                // Removing before posting keeps a single tick chain when a countdown is already
                // running.
                handler.removeCallbacks(runnable);
                handler.post(runnable);
            }
        }
        if(Fine!=null&&!Fine.isEmpty()){
            double number = Double.parseDouble(Fine);
            BigDecimal decimal = BigDecimal.valueOf(number);
            BigDecimal decimal2 = decimal.stripTrailingZeros();
            String finestr =decimal2.toPlainString();
            StringBuffer stringBuffer = new StringBuffer("请您在倒计时结束前确认下次验收节点的提醒时间，在倒计时结束前没有确认，将对您罚款");
            stringBuffer.append(finestr).append("元/节点。");


            SpannableStringBuilder builder = new SpannableStringBuilder(stringBuffer.toString());
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);
            builder.setSpan(redSpan, "请您在倒计时结束前确认下次验收节点的提醒时间，在倒计时结束前没有确认，将对您罚款".length(),   "请您在倒计时结束前确认下次验收节点的提醒时间，在倒计时结束前没有确认，将对您罚款".length()+finestr.length(), 256);
            FineText.setText(builder);
        }
    }
    public boolean isShow() {
        return isShow;
    }


    /**
     * Parses an HH:mm:ss string onto a Calendar, subtracts one second and formats it back, e.g.
     * "00:01:00" becomes "00:00:59". If parsing fails, the stack trace is printed and the Calendar
     * keeps the current time, so the result is the current clock time minus one second.
     */
    public static String updateLockRightTime(String serverTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(serverTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.SECOND, -1);

        return sdf.format(calendar.getTime());

    }
    /**
     * 更新notifytext
     */
    public void setNotifyContent(String content) {
        CountDownTextView.setText("[操作倒计时："+content+"]");
    }

    /**
     * Returns early while the dialog is visible. The timer restarts only for a non-empty countdown
     * without a minus sign that is not 00:00:00; any other value just shows the dialog with its
     * last text.
     */
    public void show() {
        if (mDialog.isShowing())
            return;
        isShow = true;
        if(CountDown!=null&&!CountDown.isEmpty()&&!CountDown.contains("-")&&!"00:00:00".equals(CountDown)){
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
        mDialog.show();
    }

    /**
     * Does nothing when the dialog is not showing. The dismiss listener also removes the runnable.
     */
    public void dismiss() {
        if (mDialog.isShowing()){
            mDialog.dismiss();
            handler.removeCallbacks(runnable);
        }

    }

    public void showList(List<StepRemindResponse.StepRemind> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Hands the given list to a new adapter. A null list counts as empty.
        adapter =new StepRemindDialogHelper.Adapter(context, list);
        lvRemind.setAdapter(adapter);
    }

    class Adapter extends CommonAdapter<StepRemindResponse.StepRemind> {

        public Adapter(Context context, List<StepRemindResponse.StepRemind> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_step_remid;
        }

        /**
         * Fills one row for one step: the title is PhotosName and TypeName joined by a dash.
         */
        @Override
        public void bindData(ViewHolder holder, final StepRemindResponse.StepRemind item) {
            holder.setText(R.id.tv_step_name, item.PhotosName+"-"+item.TypeName);
            TextView tv_remind_detail= (TextView) holder.getView(R.id.tv_remind_detail);

            // getDays compares today, formatted yyyy-MM-dd, with ShotDate. The text shows the
            // absolute value, followed by 后 for a positive result and 前 otherwise, so a result of
            // 0 reads 0天前. The colored part is rendered through Html.fromHtml.
            int day=DateUtils.getDays(DateUtils.getCurrentDate("yyyy-MM-dd"),item.ShotDate);
            tv_remind_detail.setText(Html.fromHtml(item.PhotosName+"，需要在"+"<font color=\"#f25722\">"+Math.abs(day)+"天"+(day>0?"后":"前") +"("+item.ShotDate+")"+"</font>"+"进行"+item.TypeName));

            final SwitchButton sb_pass= (SwitchButton) holder.getView(R.id.sb_pass);
            boolean IsConfirm = item.IsConfirm==1;

            // The state is set without firing events because a recycled row still carries the
            // listener of the step it showed before. A normal setChecked would send onConfirm for
            // that old step.
            sb_pass.setCheckedImmediatelyNoEvent(IsConfirm);
            // Steps with ShootType 4 cannot be toggled. The same condition is passed to onDelay as
            // its first argument.
            if(item.ShootType==4){
                sb_pass.setEnabled(false);
            }else{
                sb_pass.setEnabled(true);
            }
            sb_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener is read when the event happens, not at bind time, so a listener
                    // set after the rows were built still receives events.
                    if (onItemClickListener != null) {
                        onItemClickListener.onConfirm(item, isChecked);
                    }
                }
            });
            holder.getView(R.id.tv_delay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CL.e("StepRemindDialog", "onItemClickListener========"+onItemClickListener);
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelay(item.ShootType==4, item);
                    }
                }
            });
        }
    }


    /**
     * Null until setOnItemClickListener is called. Row events are dropped while it is null.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * isPass is the switch's new checked state.
         */
        void onConfirm(StepRemindResponse.StepRemind step, boolean isPass);

        /**
         * isEnable is true exactly when the step's ShootType is 4.
         */
        void onDelay(boolean isEnable, StepRemindResponse.StepRemind step);
    }

    /**
     * Redraws rows from the current adapter's list. Before any list has been supplied the adapter
     * is null, and this returns without effect.
     */
    public void notifyData() {
        if (adapter == null) return;
        adapter.notifyDataSetChanged();
    }
}
