/*
 * Builds and drives a reminder dialog. It merges three kinds of pending items into one list shown
 * through the inner adapter: next photo-folder steps, workers to rate and workers to assign. It
 * also shows a countdown or status line and a fine notice. Data arrives through the first
 * constructor or through notifyData(list), and both derive CountDown, Fine and a status typeId
 * from the response's remind info. A Handler bound to the constructing thread's looper and a
 * self-reposting Runnable decrement CountDown once per second until it reaches 00:00:00 or the
 * dialog is dismissed. Row taps either call the registered OnItemClickListener or start other
 * activities, and setRatingWorkerList writes a rating result back into the row recorded in
 * replaceposition.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.utils.DateUtils;
import com.selleto.module.assignworkerlibrary.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.AssignWorkerListBean;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.NextPhotosFolderListBean;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.RatingWorkerListBean;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.StepRemindResponseNew;
import com.kyleduo.switchbutton.SwitchButton;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StepRemindDialogHelperNew {
    private Dialog mDialog;
    private ImageView ivClose;
    private ListView lvRemind;
    /**
     * Last response passed in; replaced by setData and by notifyData(list).
     */
    private StepRemindResponseNew list;
    private Context context;
    private boolean isShow = false;
    Handler handler;
    private RelativeLayout notifyLayout;
    /**
     * Holds either a remaining time as HH:mm:ss, which the ticker rewrites each second, or a
     * string containing '-', which is treated as overdue and never ticked.
     */
    private String CountDown; //提醒时间
    /**
     * Parsed with Double.parseDouble when non-empty, so it must be a decimal number string.
     */
    private String Fine;//每个节点罚金
    private TextView CountDownTextView;
    private TextView FineText;
    OnItemClickListener onItemClickListener;
    /**
     * Set through getJJid; forwarded as an extra to the rating and worker-assignment screens.
     */
    private String jjid;
    /**
     * Forwarded to the delay screen; stays 0 until getphotosFolderId is called.
     */
    private int photosFolderId;
    /**
     * Backing list for the adapter once notifyData(list) has run. The first constructor fills its
     * own local list instead, so this stays empty until then, and setRatingWorkerList does nothing
     * while it is empty.
     */
    private List tempList = new ArrayList();
    private StepRemindDialogAdapter adapter;
    /**
     * Row index of the last rating tap; setRatingWorkerList writes the returned rating into
     * tempList at this index.
     */
    private int replaceposition;


    /**
     * Each run queues one tick message and reposts itself a second later, so one chain yields one
     * tick per second. Posting it again without removeCallbacks would start a second chain and
     * double the rate.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
            // 每隔一秒触发一次事件
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Builds the whole dialog at once from the response. The three item lists are read without a
     * null check, so the response and its datas must be non-null here.
     */
    public StepRemindDialogHelperNew(Context context,StepRemindResponseNew list) {
        // Must run before anything posts to handler. The handler binds to the calling thread's
        // looper, so construct this on a thread that has one, normally the UI thread.
        initHandler();
        // Set true on construction and again on show(), and cleared when the dialog is dismissed.
        isShow = true;
        this.list = list;
        this.context = context;
        if (list != null && this.list.getDatas().getRemindInfo() != null) {
            CountDown = this.list.getDatas().getRemindInfo().getCountDown();
            Fine = this.list.getDatas().getRemindInfo().getFine();
        }

        mDialog = new Dialog(context, R.style.testDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.vwl_dialog_step_remind, null);
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        CountDownTextView = (TextView) view.findViewById(R.id.CountDown);
        FineText = (TextView) view.findViewById(R.id.Fine);


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        lvRemind = (ListView) view.findViewById(R.id.lvRemind);
        notifyLayout = (RelativeLayout) view.findViewById(R.id.notify);
        // Items are appended in a fixed order: folder steps, then rating rows, then assignment
        // rows. This fixes their order in the list view.
        List list1 = new ArrayList();
        if (this.list.getDatas().getNextPhotosFolderList().size()>0){
            list1.addAll(this.list.getDatas().getNextPhotosFolderList());
        }
        if (this.list.getDatas().getRatingWorkerList().size()>0){
            list1.addAll(this.list.getDatas().getRatingWorkerList());
        }
        if (this.list.getDatas().getAssignWorkerList().size()>0){
            list1.addAll(this.list.getDatas().getAssignWorkerList());
        }
        adapter = new StepRemindDialogAdapter(context, list1);
        lvRemind.setAdapter(adapter);

        // typeId falls back to 0 without remind info, so the typeId 2 branch below only reads
        // getRemindInfo when it exists.
        int typeId= this.list.getDatas().getRemindInfo() != null ? this.list.getDatas().getRemindInfo().getTypeId() : 0;

        if (typeId == 2) { //已完成
            CountDownTextView.setText("已完成(" + this.list.getDatas().getRemindInfo().getFinishDate() + ")");
        }
        // A countdown containing '-' is overdue: typeId 3 shows the not-operated text and typeId 4
        // shows hours taken from the first ':' field. Example: "-05:10:00" splits to ss[0] "-05",
        // and substring(1) gives "05". A countdown without '-' starts the ticker, whose first tick
        // replaces any status text set above. No countdown hides the notify area.
        if (CountDown != null && !CountDown.isEmpty()) {
            if (CountDown.contains("-")) {
                String[] ss = CountDown.split(":");
                if (ss[0] != null && ss[0].contains("-")) {
                    if (typeId == 3) {

                        CountDownTextView.setText("未操作(已超时)");
                    } else if (typeId == 4) {
                        CountDownTextView.setText("已操作(超过 " + ss[0].substring(1, ss[0].length()) + " 小时)");
                    }

                } else {

                    // Reached when '-' appears only after the first ':'; the first field is then
                    // shown unchanged.
                    if (typeId == 3) {
                        CountDownTextView.setText("未操作(已超时)");
                    } else if (typeId == 4) {
                        CountDownTextView.setText("已操作(超过 " + ss[0] + " 小时)");
                    }
                }
            } else {
                handler.post(runnable);

            }
        } else {
            notifyLayout.setVisibility(View.GONE);
        }

        // stripTrailingZeros plus toPlainString turns "50.00" into "50" rather than "5E+1", and
        // "12.50" into "12.5".
        if (Fine!=null && !Fine.isEmpty()){
            String s = BigDecimal.valueOf(Double.parseDouble(Fine)).stripTrailingZeros().toPlainString();

            StringBuffer Fine = new StringBuffer();
            Fine.append("请您在倒计时结束前确认下次验收节点的提醒时间，")
                    .append("在倒计时结束前没有确认，将对您罚款" + s + "元/节点。");

            SpannableStringBuilder spannable =new SpannableStringBuilder(Fine.toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // The red span starts right after the fixed prefix and covers exactly s.length()
            // characters, so only the amount is colored; with s = "12.5" it covers 4 characters.
            // The prefix literal here must match the appended text exactly or the span shifts.
            spannable.setSpan(redSpan,"请您在倒计时结束前确认下次验收节点的提醒时间，在倒计时结束前没有确认，将对您罚款".length(),"请您在倒计时结束前确认下次验收节点的提醒时间，在倒计时结束前没有确认，将对您罚款".length() + s.length(),Spanned.SPAN_COMPOSING);
            FineText.setText(spannable);

        }

        mDialog.setContentView(view);
        // Dismissal by any route, including the close icon, clears isShow and stops the ticker.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isShow = false;
                handler.removeCallbacks(runnable);
            }
        });
    }

    /**
     * Builds only the dialog shell, with no list, adapter, countdown or fine text. adapter stays
     * null until notifyData(list) runs, so notifyData() and showList do nothing before that.
     */
    public StepRemindDialogHelperNew(Context context) {
        initHandler();
        isShow = true;
        this.context = context;
        mDialog = new Dialog(context, R.style.testDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.vwl_dialog_step_remind, null);
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        CountDownTextView = (TextView) view.findViewById(R.id.CountDown);
        FineText = (TextView) view.findViewById(R.id.Fine);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        lvRemind = (ListView) view.findViewById(R.id.lvRemind);
        notifyLayout = (RelativeLayout) view.findViewById(R.id.notify);

        mDialog.setContentView(view);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isShow = false;
                handler.removeCallbacks(runnable);
            }
        });
    }


    /**
     * Only stores the response; nothing on screen changes.
     */
    public void setData(StepRemindResponseNew list) {
        this.list = list;
    }


    public void getJJid(String jjid) {
        this.jjid = jjid;
    }

    /**
     * Integer.parseInt throws NumberFormatException on null or non-numeric input.
     */
    public void getphotosFolderId(String id) {
        this.photosFolderId = Integer.parseInt(id);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Each tick first checks for 00:00:00 and stops there, since decrementing it would wrap to
        // 23:59:59; otherwise it decrements CountDown and shows it. Example: "00:00:02" shows
        // "00:00:01", then "00:00:00", and the next tick removes the chain.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if ("00:00:00".equals(CountDown)) {
                    handler.removeCallbacks(runnable);
                    return;
                }
                CountDown = updateLockRightTime(CountDown);
                setNotifyContent(CountDown);
            }
        };
    }

    /**
     * 重新获取数据显示在界面上
     */
    public void notifyData(StepRemindResponseNew list) {
        // Refills tempList in the same order as the constructor, installs a new adapter on it,
        // then recomputes the countdown and fine from the new response. It works after either
        // constructor, since it sets up the adapter itself.
        this.list = list;
        if (tempList != null) {
            tempList.clear();
        }
        if (this.list.getDatas().getNextPhotosFolderList().size()>0){
            tempList.addAll(this.list.getDatas().getNextPhotosFolderList());
        }
        if (this.list.getDatas().getRatingWorkerList().size()>0){
            tempList.addAll(this.list.getDatas().getRatingWorkerList());
        }
        if (this.list.getDatas().getAssignWorkerList().size()>0){
            tempList.addAll(this.list.getDatas().getAssignWorkerList());
        }
        adapter = new StepRemindDialogAdapter(context, tempList);
        lvRemind.setAdapter(adapter);
        // CountDown and Fine are replaced only when the new response has remind info; otherwise
        // the previous values stay in use.
        if (list != null && this.list.getDatas().getRemindInfo() != null) {
            CountDown = this.list.getDatas().getRemindInfo().getCountDown();
            Fine = this.list.getDatas().getRemindInfo().getFine();
        }

        int typeId= this.list.getDatas().getRemindInfo() != null ? this.list.getDatas().getRemindInfo().getTypeId() : 0;

        if (typeId == 2) { //已完成
            CountDownTextView.setText("已完成(" + this.list.getDatas().getRemindInfo().getFinishDate() + ")");
        }
        if (CountDown != null && !CountDown.isEmpty()) {
            // Unlike the constructor, every overdue case strips the first character of the first
            // field, so "-05:10:00" with typeId 4 shows "05".
            if (CountDown.contains("-")) {
                String[] ss = CountDown.split(":");
                if (typeId == 3) {
                    CountDownTextView.setText("未操作(已超时)");
                } else if (typeId == 4) {
                    CountDownTextView.setText("已操作(超过 " + (ss[0].substring(1,ss[0].length())) + " 小时)");
                }
            } else {
                // Removing before posting keeps a single ticking chain when notifyData runs
                // repeatedly.
                handler.removeCallbacks(runnable);
                handler.post(runnable);

            }
        } else {
            notifyLayout.setVisibility(View.GONE);
        }

        if (Fine!=null && !Fine.isEmpty()){
            String s = BigDecimal.valueOf(Double.parseDouble(Fine)).stripTrailingZeros().toPlainString();

            StringBuffer Fine = new StringBuffer();
            Fine.append("请您在倒计时结束前确认下次验收节点的提醒时间，")
                    .append("在倒计时结束前没有确认，将对您罚款" + s + "元/节点。");

            SpannableStringBuilder spannable =new SpannableStringBuilder(Fine.toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            spannable.setSpan(redSpan,"请您在倒计时结束前确认下次验收节点的提醒时间，在倒计时结束前没有确认，将对您罚款".length(),"请您在倒计时结束前确认下次验收节点的提醒时间，在倒计时结束前没有确认，将对您罚款".length() + s.length(),Spanned.SPAN_COMPOSING);
            // FineText receives a fixed notice string here, not the fine sentence.
            FineText.setText("改提醒仅作为参考，届时，会在对应的时间提醒您进行相应的操作！");

        }

    }


    public boolean isShow() {
        return isShow;
    }

    /**
     * 将 HH:mm:ss 格式的时间减去一秒
     */

    public static String updateLockRightTime(String rightTime) {

        // Parsing places the time on the epoch day in the default time zone, and subtracting a
        // second then formatting yields the previous second; "01:00:00" gives "00:59:59".
        // "00:00:00" would wrap to "23:59:59", which the ticking handler avoids. If parsing fails,
        // the calendar keeps the current time, so the result is the current clock time minus one
        // second.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        try {
            Date date = dateFormat2.parse(rightTime);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        cal.add(Calendar.SECOND, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(cal.getTime());
    }


    /**
     * Wraps the time in the countdown label text; called on every tick.
     */
    public void setNotifyContent(String notifyContent) {
        CountDownTextView.setText("[操作倒计时：" + notifyContent + "]");
    }

    /**
     * Does nothing if already showing. show does not start the ticker; the first constructor and
     * notifyData(list) do.
     */
    public void show() {
        if (mDialog.isShowing()) {
            return;
        }
        isShow = true;
        mDialog.show();
    }

    /**
     * The callback removal repeats what the dismiss listener does; calling this while hidden
     * changes nothing.
     */
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * A null argument becomes an empty list. The adapter is refreshed only when its own list
     * equals the argument by List.equals, meaning the same elements in the same order; any other
     * list is ignored and not installed.
     */
    public void showList(List list) {
        if (list == null) {
            list = new ArrayList();
        }
        if (adapter != null && adapter.getDatas().equals(list)) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * 刷新数据
     */
    public void notifyData() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * onConfirm gets the bean and the state the switch should move to; onDelay is wired to the
     * delay control with false.
     */
    public interface OnItemClickListener {
        void onDelay(boolean isClickSubmit, NextPhotosFolderListBean bean);

        void onConfirm(NextPhotosFolderListBean bean, boolean isClickConfirm);
    }

    /**
     * Copies remarks and grade from the result bean into the row at replaceposition and redraws.
     * The cast expects that row to be a rating item, which holds when replaceposition was set by a
     * rating tap on the current tempList.
     */
    public void setRatingWorkerList(RatingWorkerListBean bean) {
        if (tempList.size() > 0) {
            RatingWorkerListBean ratingWorkerListBean = (RatingWorkerListBean) tempList.get(replaceposition);
            ratingWorkerListBean.setRemark(bean.getRemarks());
            ratingWorkerListBean.setGrade(bean.getGrade());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 提醒中对话框的适配器
     */
    class StepRemindDialogAdapter extends BaseAdapter {

        /**
         * View-type ids run 1 to 3. getViewTypeCount returns 4, so each id is below the count, as
         * ListView needs for recycling by type.
         */
        private static final int ASSIGN_WORKER = 3;
        private static final int NEXTPHOTO_FOLDER = 1;
        private static final int RATING_WORKER = 2;
        private List mDatas;
        private LayoutInflater mInflater;
        RatingWorkerListBean workerListBean;
        AssignWorkerListBean assignWorkerListBean;

        public StepRemindDialogAdapter(Context context, List list) {
            this.mDatas = list;
            mInflater = LayoutInflater.from(context);
        }

        public List getDatas() {
            return mDatas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // The type follows the runtime class of each item; any other class gets -1, which no
            // case in getView handles.
            if (mDatas.get(position) instanceof NextPhotosFolderListBean) {
                return NEXTPHOTO_FOLDER;
            } else if (mDatas.get(position) instanceof RatingWorkerListBean) {
                return RATING_WORKER;
            } else if (mDatas.get(position) instanceof AssignWorkerListBean) {
                return ASSIGN_WORKER;
            }
            return -1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on each call and replaced by the tagged one when a view is
            // recycled. ListView passes a convertView of the same view type, so the cast from the
            // tag matches.
            NextViewHolder nextvh;
            RatingViewHolder ratingvh;
            AssignViewHolder assignvh;
            View view = convertView;
            int type = getItemViewType(position);
            switch (type) {

                case NEXTPHOTO_FOLDER:
                    nextvh = new NextViewHolder();
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.vwl_item_step_remid, null);
                        nextvh.tvStepName = (TextView) convertView.findViewById(R.id.tv_step_name);
                        nextvh.tvRemindDetail = (TextView) convertView.findViewById(R.id.tv_remind_detail);
                        nextvh.sbPass = (SwitchButton) convertView.findViewById(R.id.sb_pass);//同意和不同意
                        nextvh.ll_sb = (LinearLayout) convertView.findViewById(R.id.ll_sb);
                        nextvh.tvDelay = (TextView) convertView.findViewById(R.id.tv_delay);
                        convertView.setTag(nextvh);
                    } else {
                        nextvh = (NextViewHolder) convertView.getTag();
                    }

                    final NextPhotosFolderListBean nextbean = (NextPhotosFolderListBean) mDatas.get(position);

                    nextvh.tvStepName.setText(nextbean.getPhotosName() + "-" + nextbean.getTypeName());
                    // The sign of day picks the suffix: positive uses the "after" form, and zero
                    // or negative the "before" form. Math.abs supplies the count, and the font
                    // tag, rendered by Html.fromHtml, colors that part.
                    String nowDate = DateUtils.getCurrentDate("yyyy-MM-dd");
                    int day = DateUtils.getDays(nowDate, nextbean.getShotDate());//求出天数

                    String remindDetail = nextbean.getPhotosName() +

                            "，需要在<font color=\"#f25722\">" + (Math.abs(day)) + "天" + ((day > 0) ? "后" : "前") +
                            "(" + nextbean.getShotDate() + ")" + "</font>" +
                            "进行" + nextbean.getTypeName();
                    nextvh.tvRemindDetail.setText(Html.fromHtml(remindDetail));
                    // isConfirm 1 means checked; the state is set without firing the switch's
                    // change listener.
                    nextvh.sbPass.setCheckedImmediatelyNoEvent(nextbean.getIsConfirm() == 1 ? true : false);

                    // The switch is disabled in both branches, so taps go to the wrapping layout.
                    // For shootType 4, onConfirm always gets false; otherwise it gets the opposite
                    // of the current isConfirm, with 1 giving false and anything else giving true.
                    if (nextbean.getShootType() == 4) {
                        nextvh.sbPass.setEnabled(false);
                        nextvh.ll_sb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != onItemClickListener) {
                                    onItemClickListener.onConfirm(nextbean, false);
                                }
                            }
                        });
                    } else {
                        nextvh.sbPass.setEnabled(false);
                        nextvh.ll_sb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != onItemClickListener) {
                                    boolean isConfirm = (nextbean.getIsConfirm() == 1 ? false : true);
                                    onItemClickListener.onConfirm(nextbean, isConfirm);
                                }
                            }
                        });
                    }

                    // Both controls are hidden on every bind, so their listeners only matter if
                    // visibility changes.
                    nextvh.tvDelay.setVisibility(View.GONE);
                    nextvh.sbPass.setVisibility(View.GONE);
                    nextvh.tvDelay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onDelay(false, nextbean);
                            }
                        }
                    });
                    view = convertView;
                    break;
                case RATING_WORKER:
                    ratingvh = new RatingViewHolder();
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.vwl_item_rating_worker, null);
                        ratingvh.tvRatingName = (TextView) convertView.findViewById(R.id.tv_rating_name);
                        ratingvh.tvRating = (TextView) convertView.findViewById(R.id.tv_rating);
                        ratingvh.tvDelay = (TextView) convertView.findViewById(R.id.tv_delay);

                        ratingvh.tvRatingDetail = (TextView) convertView.findViewById(R.id.tv_rating_detail);
                        convertView.setTag(ratingvh);
                    } else {
                        ratingvh = (RatingViewHolder) convertView.getTag();
                    }

                    // workerListBean is a shared adapter field overwritten on each bind; the final
                    // copy lets each row's listeners keep their own bean.
                    workerListBean = (RatingWorkerListBean) mDatas.get(position);
                    final RatingWorkerListBean ratingBean = workerListBean;
                    ratingvh.tvRating.setText(workerListBean.getRoleName());
                    ratingvh.tvRatingDetail.setText("请点击右侧按钮，对" + workerListBean.getRoleName() + "进行评级，评级后可在发现已结款管理内查看评级及修改。");

                    ratingvh.tvDelay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // putExtra with a bean needs the bean to be Serializable or
                            // Parcelable.
                            Intent intent = new Intent(context, DelayDialogActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("photosFolderId", photosFolderId);
                            intent.putExtra("workerListBean", ratingBean);
                            context.startActivity(intent);
                        }
                    });

                    if (workerListBean.getGrade() > 0) {
                        ratingvh.tvRating.setText("已评级");
                    } else {
                        ratingvh.tvRating.setText("评级");
                    }

                    ratingvh.tvRating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recording the row here lets setRatingWorkerList find it when the
                            // result comes back. The screen is started for result with request
                            // code 1234 only when the context is a ShootPageActivity; otherwise
                            // the tap does nothing.
                            replaceposition = position;
                            Intent intent = new Intent(context, RatingDialogActivity.class);
                            intent.putExtra("bean", ratingBean);
                            intent.putExtra("jjid", jjid);
                            if (context instanceof ShootPageActivity) {
                                ((ShootPageActivity) context).startActivityForResult(intent, 1234);
                            }
                        }
                    });

                    ratingvh.tvDelay.setVisibility(View.GONE);
                    ratingvh.tvRating.setVisibility(View.GONE);

                    view = convertView;

                    break;
                case ASSIGN_WORKER:
                    assignvh = new AssignViewHolder();
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.vwl_item_assign_worker, null);
                        assignvh.tvAssignName = (TextView) convertView.findViewById(R.id.tv_assign_name);
                        assignvh.tvAssignDetail = (TextView) convertView.findViewById(R.id.tv_assign_detail);
                        assignvh.tvDelay = (TextView) convertView.findViewById(R.id.tv_delay);
                        assignvh.tvRating = (TextView) convertView.findViewById(R.id.tv_rating);
                        convertView.setTag(assignvh);
                    } else {
                        assignvh = (AssignViewHolder) convertView.getTag();
                    }

                    assignWorkerListBean = (AssignWorkerListBean) mDatas.get(position);
                    // Final copy of the shared field so the click listeners below keep this row's
                    // bean after later binds.
                    final AssignWorkerListBean assignBean = assignWorkerListBean;
                    assignvh.tvAssignName.setText(assignWorkerListBean.getRoleName());
                    assignvh.tvAssignDetail.setText("请点击右侧按钮，为" + assignWorkerListBean.getRoleName() + "指派工人。");

                    assignvh.tvRating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewWokerListActivity.class);
                            // roleid is sent as a string by concatenating the id with an empty
                            // string.
                            intent.putExtra("roleid", assignBean.getRoleId() + "");
                            intent.putExtra("jjid", jjid);
                            context.startActivity(intent);
                        }
                    });

                    assignvh.tvDelay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DelayDialogActivity.class);
                            intent.putExtra("assignWorkerListBean", assignBean);
                            intent.putExtra("photosFolderId", photosFolderId);
                            intent.putExtra("type", 2);
                            context.startActivity(intent);
                        }
                    });
                    // Both controls are hidden on every bind, as in the other row types.
                    assignvh.tvDelay.setVisibility(View.GONE);
                    assignvh.tvRating.setVisibility(View.GONE);
                    view = convertView;
                    break;
            }
            return view;
        }


        class NextViewHolder {
            TextView tvStepName;
            TextView tvRemindDetail;
            TextView tvDelay;
            SwitchButton sbPass;
            LinearLayout ll_sb;
        }

        //评级
        class RatingViewHolder {
            TextView tvRatingName;
            TextView tvRatingDetail;
            TextView tvRating;
            TextView tvDelay;
        }

        class AssignViewHolder {
            TextView tvAssignName;
            TextView tvAssignDetail;
            TextView tvRating;
            TextView tvDelay;
        }

    }

}
