/*
 * Declares the contract between the today-reminder screen and its presenter. The View receives
 * lists, navigation requests, dialog data and success signals. The Presenter exposes the actions
 * the screen triggers, such as loading a day, finishing, delaying a step and looking up phones.
 */
package com.selleto.module.worksitelistlibrary.today_remind;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindResponse;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.TodayRemindBaseItem;

import java.util.List;

public class TodayRemindContract {
    public interface View extends BaseView {
        void refreshList(List<TodayRemindBaseItem> list);

        void start2Detail(TodayRemindResponse.DatasBean.RemindBean item);

        void showDelayDialog(List<DelayReasonResponse.Reason> list, StepRemindResponse.StepRemind stepRemind);

        void delaySuccess();

        void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean o);

        void querryPhoneByDateSuccess(List<TodayRemindPhoneBean.DatasBean> items);
    }

    /**
     * The presenter is built with its view, which the BasePresenter constructor receives, so an
     * implementation can only be created once the view exists.
     */
    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void querryByDate(String date);

        /**
         * Overload of querryByDate with two extra switches; the single-argument form is a separate
         * abstract method, so every implementation defines both.
         */
        public abstract void querryByDate(String date, boolean nextDay, boolean isSoonComplete);

        public abstract void start2Detail(TodayRemindResponse.DatasBean.RemindBean item);

        /**
         * The outcome of finishing comes back through the passed DoFinishListener rather than
         * through a View method.
         */
        public abstract void doFinish(int status, String photosFolderId, String message, TodayRemindPresenter.DoFinishListener doFinishListener);

        public abstract void delayDate(String photosFolderId, String startDate, String endDate, String influenceDay, String reason);

        public abstract void getDelayReason(boolean isMaterials, StepRemindResponse.StepRemind stepRemind);

        public abstract void delayStep(String photoFolderId, String delayDate, DelayReasonResponse.Reason reason, GroupMemberResponse.Member members, String cause);

        public abstract void querryPhoneByDate(TodayRemindBaseItem item);
    }
}
