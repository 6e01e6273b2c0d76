/*
 * Sets out the roles for a site's reminder screen. The presenter is bound to a site id. It queries
 * reminders by date, opens a reminder's detail, finishes a step, delays a step or its dates,
 * assigns an auxiliary worker and loads delay reasons. The view shows three lists together (step,
 * problem and material reminders) or an empty state. It also opens the detail, shows the delay
 * dialog with reasons and reports delay success and material notifications.
 */
package com.selleto.module.worksitelistlibrary.project_remind;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindResponse;

import java.util.List;

public class ProjectRemindContract {
    public interface View extends BaseView {
        void showListEmpty();

        void hideListEmpty();

        void start2Detail(ProjectRemindResponse.DatasBean.RemindBean res);

        void refreshList(List<ProjectRemindResponse.DatasBean.RemindBean> remindBeanList,
                         List<ProjectRemindResponse.DatasBean.ProblemRemind> problemRemindBeanList,
                         List<ProjectRemindResponse.DatasBean.MaterialRemind> materialRemindBeanList);

        void showDelayDialog(List<DelayReasonResponse.Reason> reasons, StepRemindResponse.StepRemind stepRemind);

        void delaySuccess();

        void refreshMaterialsNotify(MaterialsNotifyResponse.DatasBean datasBean);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        //工地ID
        protected int jjId;

        public Presenter(View view, int jjId) {
            super(view);
            this.jjId = jjId;
        }

        /**
         * Completion is reported back through a listener type declared on ProjectRemindPresenter,
         * not through the view interface.
         */
        public abstract void doFinish(String photosFolderId, ProjectRemindPresenter.DoFinishListener doFinishListener);

        /**
         * Takes the step being delayed; the view's showDelayDialog receives the same StepRemind
         * type together with the reason list.
         */
        public abstract void getDelayReason(boolean isImg, StepRemindResponse.StepRemind stepRemind);

        /**
         * The delay names a reason from DelayReasonResponse and a related group member, both of
         * which the caller picks before this call.
         */
        public abstract void delayStep(String photosFolderId, String delayDate, DelayReasonResponse.Reason reasonItem, GroupMemberResponse.Member aboutUser, String delayDescribe);

        public abstract void querryByDate(String dateTime);

        public abstract void delayDate(String photosFolderId, String startDate, String endDate, String influenceDay, String reason);

        public abstract void start2Detail(ProjectRemindResponse.DatasBean.RemindBean remindBean);

        public abstract void setAuxiliaryWorker(String photosFolderId, String auxiliaryUserId);
    }
}
