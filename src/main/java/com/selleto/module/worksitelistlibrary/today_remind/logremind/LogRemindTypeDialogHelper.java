/*
 * Builds a dialog where the user picks a log category for today, tomorrow or both, then hands the
 * picks to a listener. The constructor inflates the layout and stores, through SPUtils, the leave
 * start and end times of the earlier logs, keyed by class name. It also pre-checks the category
 * that matches each earlier log and wires the grid clicks. A click on a category with IsLeave 1
 * opens a time picker whose confirmation fills the leave times and calls submitCommit; any other
 * category calls submitCommit at once. submitCommit checks the picks that selectClassType
 * requires, fills or checks the leave times, clears the stored times and fires OnSubmitClick.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.today_remind.TimeUtils;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.LogListBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayLogClassBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TomorrowLogClassBean;

import java.util.List;

public class LogRemindTypeDialogHelper {
    private Context context;
    private Dialog mDialog;
    private String TAG = LogRemindTypeDialogHelper.class.getSimpleName();
    /**
     * Three-column grids holding today's and tomorrow's category chips.
     */
    private RecyclerView tody_type;
    private RecyclerView tomorrow_type;
    TodayLogClassBeanAdapter todayLogClassBeanAdapter;
    TomorrowLogClassBeanAdapter tomorrowLogClassBeanAdapter;
    /**
     * Shown as the dialog title; a null value prints as "null" because of the string
     * concatenation.
     */
    private String jjName;
    /**
     * These lists are used in place, not copied: their isCheck flags are rewritten here and by
     * clicks, and the same list objects are handed to the adapters.
     */
    private List<TodayLogClassBean> TodayLogClass;
    private List<TomorrowLogClassBean> TomorrowLogClass;
    private LinearLayout content1;
    private LinearLayout content2;
    /*
     * 只有今天情况为1
     * 只有明天情况为2
     * 今天和明天情况都有为3
     * */
    private int selectClassType;
    /**
     * The earlier logs; their ClassName picks the default chip and prefixes the stored time keys.
     * Both beans must be non-null, and ClassName must be non-null whenever the matching category
     * list has items, because equals is called on it.
     */
    private LogListBean todayLogListBean;
    private LogListBean tomorrpwLogListBean;
    /**
     * Current pick for each day; null means no pick, which submitCommit rejects for a required
     * day.
     */
    TodayLogClassBean selectTodayLogClassBean;
    TomorrowLogClassBean selectTomorrowLogClassBean;

    /**
     * Takes the earlier logs, the category lists and selectClassType; the dialog is built here but
     * only appears after show().
     */
    public LogRemindTypeDialogHelper(Context context, String jjName, LogListBean todayLogListBean, List<TodayLogClassBean> TodayLogClass, LogListBean tomorrpwLogListBean, List<TomorrowLogClassBean> TomorrowLogClass, int selectClassType) {
        this.context = context;
        this.jjName = jjName;
        this.todayLogListBean = todayLogListBean;
        this.TodayLogClass = TodayLogClass;
        this.tomorrpwLogListBean = tomorrpwLogListBean;
        this.TomorrowLogClass = TomorrowLogClass;
        this.selectClassType = selectClassType;
        todayLogClassBeanAdapter = new TodayLogClassBeanAdapter();
        tomorrowLogClassBeanAdapter = new TomorrowLogClassBeanAdapter();
        /**
         * 设置dialog的样式
         */
        mDialog = new Dialog(context, R.style.testDialog);
        /*获取contentview*/
        View view = View.inflate(context, R.layout.dialog_logremindtypedialog, null);
        // The close icon only dismisses; nothing is submitted and the stored times are kept.
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        ((TextView) view.findViewById(R.id.title)).setText(jjName + "");
        tody_type = (RecyclerView) view.findViewById(R.id.tody_type);
        tomorrow_type = (RecyclerView) view.findViewById(R.id.tomorrow_type);
        tody_type.setLayoutManager(new GridLayoutManager(context, 3));
        tomorrow_type.setLayoutManager(new GridLayoutManager(context, 3));
        tody_type.setAdapter(todayLogClassBeanAdapter);
        tomorrow_type.setAdapter(tomorrowLogClassBeanAdapter);
        content1 = (LinearLayout) view.findViewById(R.id.content1);
        content2 = (LinearLayout) view.findViewById(R.id.content2);
        //给保存的时间赋值
        if (!TextUtils.isEmpty(todayLogListBean.ClassName) && !TextUtils.isEmpty(todayLogListBean.StartDateLeave) && !TextUtils.isEmpty(todayLogListBean.EndDateLeave)) {
            SPUtils.put(context, todayLogListBean.ClassName + "startTime", todayLogListBean.StartDateLeave);
            SPUtils.put(context, todayLogListBean.ClassName + "endTime", todayLogListBean.EndDateLeave);
            CL.e(TAG, "保存的时间todayLogListBean.StartDateLeave===" + todayLogListBean.StartDateLeave + ",todayLogListBean.EndDateLeave===" + todayLogListBean.EndDateLeave);
        }
        // Tomorrow's times use the same key scheme, so if both logs share a class name, tomorrow's
        // values overwrite today's.
        if (!TextUtils.isEmpty(tomorrpwLogListBean.ClassName)) {
            CL.e(TAG, "明天的时间开始:" + tomorrpwLogListBean.StartDateLeave + ",结束时间:" + tomorrpwLogListBean.EndDateLeave);
            if (!TextUtils.isEmpty(tomorrpwLogListBean.StartDateLeave) && !TextUtils.isEmpty(tomorrpwLogListBean.EndDateLeave)) {
                SPUtils.put(context, tomorrpwLogListBean.ClassName + "startTime", tomorrpwLogListBean.StartDateLeave);
                SPUtils.put(context, tomorrpwLogListBean.ClassName + "endTime", tomorrpwLogListBean.EndDateLeave);
                CL.e(TAG, "保存的时间tomorrpwLogListBean.StartDateLeave===" + tomorrpwLogListBean.StartDateLeave + ",tomorrpwLogListBean.EndDateLeave===" + tomorrpwLogListBean.EndDateLeave);
            }
        }
        // Clearing every flag first guarantees that at most the one match found below stays
        // checked, whatever the beans held before.
        for (TodayLogClassBean bean : TodayLogClass) {
            bean.isCheck = false;
        }
        for (TomorrowLogClassBean bean : TomorrowLogClass) {
            bean.isCheck = false;
        }
        //今天日志写了哪个类型，在今天的类型里面就默认选中哪个类型
        for (TodayLogClassBean item : TodayLogClass) {
            if (todayLogListBean.ClassName.equals(item.ClassName)) {
                item.isCheck = true;
                selectTodayLogClassBean = item;
                CL.e(TAG, "这个选中了" + item.ClassName);
                break;
            }
        }
        //明天日志写了哪个类型，在明天的类型里面就默认选中哪个类型
        for (TomorrowLogClassBean item : TomorrowLogClass) {
            if (tomorrpwLogListBean.ClassName.equals(item.ClassName)) {
                item.isCheck = true;
                selectTomorrowLogClassBean = item;
                break;
            }
        }
        // Data is set after the flags so the first bind already shows the preselection.
        todayLogClassBeanAdapter.replaceData(TodayLogClass);
        tomorrowLogClassBeanAdapter.replaceData(TomorrowLogClass);
        // Single-select: all flags are cleared, the tapped one is checked, and the grid is
        // rebound. A leave category defers submission until the picker confirms.
        todayLogClassBeanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (TodayLogClassBean item : todayLogClassBeanAdapter.getData()) {
                    item.isCheck = false;
                }
                TodayLogClassBean todayLogClassBean = (TodayLogClassBean) adapter.getData().get(position);
                todayLogClassBean.isCheck = true;
                todayLogClassBeanAdapter.notifyDataSetChanged();
                selectTodayLogClassBean = todayLogClassBean;
                if (selectTodayLogClassBean.IsLeave == 1) {
                    showTodayTimeSelectDialog();
                } else {
                    submitCommit();
                }
            }
        });
        // Same single-select logic for tomorrow, opening the tomorrow picker for IsLeave 1.
        tomorrowLogClassBeanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (TomorrowLogClassBean item : tomorrowLogClassBeanAdapter.getData()) {
                    item.isCheck = false;
                }
                TomorrowLogClassBean tomorrowLogClassBean = (TomorrowLogClassBean) adapter.getData().get(position);
                tomorrowLogClassBean.isCheck = true;
                tomorrowLogClassBeanAdapter.notifyDataSetChanged();
                selectTomorrowLogClassBean = tomorrowLogClassBean;
                if (selectTomorrowLogClassBean.IsLeave == 1) {
                    showTomorrowTimeSelectDialog();
                } else {
                    submitCommit();
                }
            }
        });
        // Type 1 hides tomorrow's section and type 2 hides today's; 3 or any other value leaves
        // both visible.
        switch (selectClassType) {
            case 1:
                content2.setVisibility(View.GONE);
                break;
            case 2:
                content1.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs after every non-leave click and every picker confirmation, so it may run several times.
     * Each early return leaves the dialog open with the current picks.
     */
    private void submitCommit() {
        if (selectClassType == 3) {//今天和明天的日志都有，所以这个必须要今天和明天都写了
            if (selectTodayLogClassBean == null || selectTomorrowLogClassBean == null) {
                Toast.makeText(context, "请选择类别后再提交", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (selectClassType == 1) {//只有今天的情况，因为今天是必填的
            if (selectTodayLogClassBean == null) {
                Toast.makeText(context, "请选择类别后再提交", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (selectClassType == 2) {//只有明天的情况，因为明天是必填的
            if (selectTomorrowLogClassBean == null) {
                Toast.makeText(context, "请选择类别后再提交", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Today's leave times are filled only for types 1 and 3, and only when the picked category
        // has IsLeave 1.
        if (selectTodayLogClassBean != null && selectTodayLogClassBean.IsLeave == 1 && (selectClassType == 3 || selectClassType == 1)) {
            //有请假的类别,则一个是只写今天的情况，一个是今天和明天同时写了
            if (selectTodayLogClassBean.ClassName.equals(todayLogListBean.ClassName) && selectTodayLogClassBean.todayLeaveStartDate==null && selectTodayLogClassBean.todayLeaveEndDate==null) {
                //选中的请假类别与之前所写的类别相同，且还没有选择时间，则使用保存的时间
                selectTodayLogClassBean.todayLeaveStartDate = (String) SPUtils.get(context, todayLogListBean.ClassName + "startTime", "");
                // Restores the stored times only when the pick is the same category as the earlier
                // log and no time has been picked yet; a missing key yields "".
                selectTodayLogClassBean.todayLeaveEndDate = (String) SPUtils.get(context, todayLogListBean.ClassName + "endTime", "");
            }
            // When both times are still empty, both default to TimeUtils.dateToStampNoHour().
            // Today's times get no range check here.
            if(TextUtils.isEmpty(selectTodayLogClassBean.todayLeaveStartDate) && TextUtils.isEmpty(selectTodayLogClassBean.todayLeaveEndDate)){
                //如果今天要写请假的类别，这里时间为空，则默认当前时间
                selectTodayLogClassBean.todayLeaveStartDate=TimeUtils.dateToStampNoHour();
                selectTodayLogClassBean.todayLeaveEndDate=TimeUtils.dateToStampNoHour();
                CL.e(TAG,"今日请假的时间==="+TimeUtils.dateToStampNoHour());
            }
        }
        // Tomorrow's leave times are checked only for types 2 and 3, and only when the picked
        // category has IsLeave 1.
        if (selectTomorrowLogClassBean != null && selectTomorrowLogClassBean.IsLeave == 1 && (selectClassType == 3 || selectClassType == 2)) {
            //有请假的类别,则一个是只写明天的情况，一个是今天和明天同时写了
            CL.e(TAG, "selectTomorrowLogClassBean===" + selectTomorrowLogClassBean);
            CL.e(TAG, "tomorrpwLogListBean.ClassName===" + tomorrpwLogListBean.ClassName);
            // Same restore rule as today, except that empty strings also count as not yet picked.
            if (selectTomorrowLogClassBean.ClassName.equals(tomorrpwLogListBean.ClassName) && TextUtils.isEmpty(selectTomorrowLogClassBean.tomorrowLeaveStartDate) && TextUtils.isEmpty(selectTomorrowLogClassBean.tomorrowLeaveEndDate)) {
                //选中的请假类别与之前所写的类别相同，且还没有选择时间，则使用保存的时间
                selectTomorrowLogClassBean.tomorrowLeaveStartDate = (String) SPUtils.get(context, tomorrpwLogListBean.ClassName + "startTime", "");
                selectTomorrowLogClassBean.tomorrowLeaveEndDate = (String) SPUtils.get(context, tomorrpwLogListBean.ClassName + "endTime", "");
            }
            // With no times at all, the user is asked to choose them and nothing is submitted; the
            // chip stays checked.
            if (TextUtils.isEmpty(selectTomorrowLogClassBean.tomorrowLeaveStartDate) && TextUtils.isEmpty(selectTomorrowLogClassBean.tomorrowLeaveEndDate)) {
                Toast.makeText(context, "请选择时间", Toast.LENGTH_SHORT).show();
                return;
            }
            //获取明天的时间
            long tomor = TimeUtils.dateToStamp(DateUtils.getDateAfterAdd(DateUtils.getCurrentDate("yyyy-MM-dd"), 1, "yyyy-MM-dd"));
            // A start later than the end is rejected; equal stamps pass.
            if (TimeUtils.dateToStamp(selectTomorrowLogClassBean.tomorrowLeaveStartDate) > TimeUtils.dateToStamp(selectTomorrowLogClassBean.tomorrowLeaveEndDate)) {
                Toast.makeText(context, "明天的开始时间必须早于明天的结束时间", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Passes only when both the start and the end are at or after tomor. With tomor =
                // T, start = T and end = T + 1h passes, while start = T − 1h shows the error
                // toast.
                if (TimeUtils.dateToStamp(selectTomorrowLogClassBean.tomorrowLeaveStartDate) >= tomor && tomor <= TimeUtils.dateToStamp(selectTomorrowLogClassBean.tomorrowLeaveEndDate)) {

                } else {
                    Toast.makeText(context, "时间选择有误,请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Without a listener nothing is cleared and nothing is fired.
        if (onSubmitClick != null) {
            // Stored times are deleted before the callback, so a later submit can no longer
            // restore them.
            remove(todayLogListBean, tomorrpwLogListBean);
            // The day outside the current type is passed as null. A selectClassType outside 1–3
            // skips all checks, clears the stored times and fires nothing.
            if (selectClassType == 3) {
                onSubmitClick.onConfirm(selectTodayLogClassBean, selectTomorrowLogClassBean);
            } else if (selectClassType == 1) {
                onSubmitClick.onConfirm(selectTodayLogClassBean, null);
            } else if (selectClassType == 2) {
                onSubmitClick.onConfirm(null, selectTomorrowLogClassBean);
            }
        }
    }

    //清除保存的时间
    private void remove(LogListBean todayLogListBean, LogListBean tomorrpwLogListBean) {
        // Deletes all four keys every time, whether or not they were stored; both beans must be
        // non-null.
        SPUtils.remove(context, todayLogListBean.ClassName + "startTime");
        SPUtils.remove(context, todayLogListBean.ClassName + "endTime");
        SPUtils.remove(context, tomorrpwLogListBean.ClassName + "startTime");
        SPUtils.remove(context, tomorrpwLogListBean.ClassName + "endTime");
    }

    /**
     * Draws each today category as a chip whose look follows isCheck; rows redraw through the
     * notifyDataSetChanged calls in the click handlers.
     */
    class TodayLogClassBeanAdapter extends BaseQuickAdapter<TodayLogClassBean, BaseViewHolder> {

        public TodayLogClassBeanAdapter() {
            super(R.layout.item_logremindtypedialog);
        }

        @Override
        protected void convert(BaseViewHolder helper, TodayLogClassBean item) {
            TextView tv = helper.getView(R.id.item_tv);
            CL.e(TAG, "item.ClassName===" + item.ClassName + ",item.isCheck===" + item.isCheck);
            // Checked chips get white text and the selected background; the rest get grey text and
            // the plain background.
            if (item.isCheck) {
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setBackgroundResource(R.drawable.bg_logremind_loglist_type);
            } else {
                tv.setTextColor(Color.parseColor("#8B8989"));
                tv.setBackgroundResource(R.drawable.bg_logremind_loglist);
            }
            tv.setText(item.ClassName);
        }
    }

    /**
     * Same chip rendering for tomorrow's categories, without the per-item log.
     */
    class TomorrowLogClassBeanAdapter extends BaseQuickAdapter<TomorrowLogClassBean, BaseViewHolder> {

        public TomorrowLogClassBeanAdapter() {
            super(R.layout.item_logremindtypedialog);
        }

        @Override
        protected void convert(BaseViewHolder helper, TomorrowLogClassBean item) {
            TextView tv = helper.getView(R.id.item_tv);
            if (item.isCheck) {
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setBackgroundResource(R.drawable.bg_logremind_loglist_type);
            } else {
                tv.setTextColor(Color.parseColor("#8B8989"));
                tv.setBackgroundResource(R.drawable.bg_logremind_loglist);
            }
            tv.setText(item.ClassName);
        }
    }

    /**
     * Receives the picks; the day not covered by selectClassType arrives as null.
     */
    public interface OnSubmitClick {
        void onConfirm(TodayLogClassBean todayLogClassBean, TomorrowLogClassBean tomorrowLogClassBean);
    }

    /**
     * Set by the caller; while it is null, submitCommit validates but has no effect.
     */
    private OnSubmitClick onSubmitClick;

    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }

    /**
     * The isShowing guard makes repeated calls harmless.
     */
    public void show() {
        if (mDialog.isShowing()) {
            return;
        }
        mDialog.show();
    }

    public boolean isShowing() {
        if (mDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only this dialog is closed; an open time picker stays on screen.
     */
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * Kept so a second tap on a leave category does not stack another picker while one is showing.
     */
    LogRemindTodayTimeSelectDialogHelper logRemindTodayTimeSelectDialogHelper;

    /**
     * A new picker is created for each opening that is not blocked by the guard; the listener is
     * attached right after show().
     */
    private void showTodayTimeSelectDialog() {
        if (logRemindTodayTimeSelectDialogHelper != null && logRemindTodayTimeSelectDialogHelper.isShowing()) {
            return;
        }
        logRemindTodayTimeSelectDialogHelper = new LogRemindTodayTimeSelectDialogHelper(context, false);
        logRemindTodayTimeSelectDialogHelper.show();
        logRemindTodayTimeSelectDialogHelper.setOnSubmitClick(new LogRemindTodayTimeSelectDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String todayLeaveStartDate, String todayLeaveEndDate, int isAllToday) {
                CL.e(TAG, "选择的开始时间是：" + todayLeaveStartDate);
                CL.e(TAG, "选择的结束时间是：" + todayLeaveEndDate);
                CL.e(TAG, "isAllToday：" + isAllToday);
                // Writes into whichever bean is selected when the picker confirms, then submits,
                // so any validation toast appears after the picker closes.
                selectTodayLogClassBean.todayLeaveStartDate = todayLeaveStartDate;
                selectTodayLogClassBean.todayLeaveEndDate = todayLeaveEndDate;
                selectTodayLogClassBean.isAllToday = isAllToday;
                submitCommit();
            }
        });
    }

    /**
     * Tomorrow's counterpart of the today picker field, with the same guard role.
     */
    LogRemindTomorrowTimeSelectDialogHelper logRemindTomorrowTimeSelectDialogHelper;

    /**
     * Same flow as the today picker, but the times are later range-checked in submitCommit against
     * tomorrow's stamp.
     */
    private void showTomorrowTimeSelectDialog() {
        if (logRemindTomorrowTimeSelectDialogHelper != null && logRemindTomorrowTimeSelectDialogHelper.isShowing()) {
            return;
        }
        logRemindTomorrowTimeSelectDialogHelper = new LogRemindTomorrowTimeSelectDialogHelper(context);
        logRemindTomorrowTimeSelectDialogHelper.show();
        logRemindTomorrowTimeSelectDialogHelper.setOnSubmitClick(new LogRemindTomorrowTimeSelectDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String tomorrowLeaveStartDate, String tomorrowLeaveEndDate, int isAllTomorrow) {
                CL.e(TAG, "selectTomorrowLogClassBean选择的开始时间是：" + tomorrowLeaveStartDate);
                CL.e(TAG, "selectTomorrowLogClassBean选择的结束时间是：" + tomorrowLeaveEndDate);
                CL.e(TAG, "isAllTomorrow：" + isAllTomorrow);
                // Fills the selected tomorrow bean; isAllTomorrow is stored here but not read in
                // this class.
                selectTomorrowLogClassBean.tomorrowLeaveStartDate = tomorrowLeaveStartDate;
                selectTomorrowLogClassBean.tomorrowLeaveEndDate = tomorrowLeaveEndDate;
                selectTomorrowLogClassBean.isAllTomorrow = isAllTomorrow;
                submitCommit();
            }
        });
    }
}
