/*
 * Sets out the roles for the duration-exception list screen. The presenter takes province, city
 * and further id filters through setters. It loads totals and pages of records for a year and
 * month, filtered by delay attribute, delay type, user and standard. It also fetches delay reasons
 * and submits a step delay. The view shows reason lists, totals, records and a delay dialog, and
 * reports success and the end of a refresh.
 */
package com.selleto.module.worksitelistlibrary.time_limit.list;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;

import java.util.List;

public class TimeLimitContract {
    public interface View extends BaseView {
        void showDelayReasonList(List<DelayReasonResponse.Reason> reasonList);

        /**
         * The totals arrive as the whole TotalResponse.DatasBean, so both the type list and the
         * attribute list reach the view in one call.
         */
        void showTotal(TotalResponse.DatasBean total);

        void showDataList(List<TimeLimitResponse.TimeLimit> dataList);

        void showDelayDialog(TimeLimitResponse.TimeLimit item, List<DelayReasonResponse.Reason> reasonList);

        void delaySuccess();

        void stopRefresh();
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void setProvinceId(int id);

        public abstract void setCityId(int id);

        public abstract void setZuid(int id);

        public abstract void setMdId(int id);

        public abstract void getDurationExceptionTotal(int delayAttribute, int delayTypeId, int delayUserId, String mdId, int year, int month, int standardId);

        public abstract void loadList(int code, int year, int month, int delayAttribute, int delayTypeId, int standardId, String unused,
                                      String keyWords, int delayUserId, String startTime, String endTime, int type);

        /**
         * item 为空时取原因列表给筛选用，否则弹出该条的延期框
         */
        public abstract void getDelayReason(TimeLimitResponse.TimeLimit item);

        /**
         * Takes the record's PhotosFolderId and DEID as ints, matching
         * TimeLimitResponse.TimeLimit, plus the chosen reason, a responsible member and free text.
         */
        public abstract void delayStep(int photosFolderId, int deid, String delayTimes, DelayReasonResponse.Reason reason, GroupMemberResponse.Member person, String reasonText);
    }
}
