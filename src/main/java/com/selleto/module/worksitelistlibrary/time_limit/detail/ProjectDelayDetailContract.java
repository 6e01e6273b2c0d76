/*
 * Sets out the roles for one site's duration-exception detail screen. A presenter bound to a site
 * id loads the detail, changes a node's dates, fetches delay reasons for one record and submits a
 * step delay. The view shows the site name, schedule dates, people, an exception header and the
 * list of records. It also handles the delay dialog, success, completion and error signals.
 */
package com.selleto.module.worksitelistlibrary.time_limit.detail;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.worksitelistlibrary.time_limit.list.TimeLimitResponse;

import java.util.List;

public class ProjectDelayDetailContract {
    public interface View extends BaseView {
        void loadFinish();

        void showHeader2(String exception, String delayNum);

        /**
         * Rows use the same TimeLimitResponse.TimeLimit type as the list screen, so one record
         * type serves both screens.
         */
        void showList(List<TimeLimitResponse.TimeLimit> data);

        void showGongQiDate(String startDate, String finishDate, String startDayNum, String yanqiNum);

        void showPerson(String userNickName, String userTel, String shortName, List<ProjectDelayDetailResponse.DatasBean.PersonBean> personList);

        void showWorksiteName(String jjname);

        void setCompleteFinish();

        void showLoadErrorDialog(String errorMsg);

        /**
         * Receives the record and the reason list together, which fits getDelayReason taking that
         * same record.
         */
        void showDelayDialog(TimeLimitResponse.TimeLimit item, List<DelayReasonResponse.Reason> delayReason);

        void delaySuccess();
    }

    public static abstract class Presenter extends BasePresenter<View> {
        //工地ID
        protected int jjId;

        public Presenter(View view, int jjId) {
            super(view);
            this.jjId = jjId;
        }

        public abstract void getDelayDetail();

        public abstract void delayDate(String photosFolderId, String start, String end, String day, String reason);

        public abstract void getDelayReason(TimeLimitResponse.TimeLimit item);

        /**
         * Takes the record's ids as ints, the same types as TimeLimit's PhotosFolderId and DEID
         * fields, plus the chosen reason, a member and free text.
         */
        public abstract void delayStep(int photosId, int deid, String date, DelayReasonResponse.Reason item, GroupMemberResponse.Member member, String reason);
    }
}
