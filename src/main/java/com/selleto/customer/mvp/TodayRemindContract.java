/*
 * Contract for today's reminders. querryByDate feeds the list to refreshList and the statistics to
 * refrreshRankingView. delay takes one reminder, and the view offers showDelayDialog, with reasons
 * and a step, and delaySuccess for that flow.
 */
package com.selleto.customer.mvp;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindResponse;

import java.util.List;

/**
 * 客户今日提醒页和它的 presenter
 */
public class TodayRemindContract {

    public interface View extends BaseView {
        //今日提醒列表
        void refreshList(List<TodayRemindResponse.DataBean.RemindBean> datasList);

        //排行统计
        void refrreshRankingView(TodayRemindResponse.DataBean.StatisticalBean statisticalBean);

        void showDelayDialog(List<DelayReasonResponse.Reason> reason, StepRemindResponse.StepRemind stepRemind);

        void delaySuccess();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        //查询某一天的提醒
        public abstract void querryByDate(String date);

        /**
         * The result comes back on the given listener, not through the view.
         */
        public abstract void doFinish(String photosFolderId, TodayRemindPresenter.DoFinishListener listener);

        public abstract void getCustomerList();

        //延期
        public abstract void delay(TodayRemindResponse.DataBean.RemindBean dataBean);
    }
}
