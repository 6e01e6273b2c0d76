/*
 * Declares the schedule-based assignment contract. The View shows
 * AssignWorkerResponse.SchedulingDate rows, header dates and duration, and dialogs asking for
 * dates; the abstract Presenter loads data and sets start and end dates.
 */
package com.selleto.module.assignworker.main;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.ArrayList;

/**
 * 按排期指派工人
 */
public class AssignWorkerContract {

    public interface View extends BaseView {

        void showMessage(String msg);

        /**
         * Declared with ArrayList rather than List, so callers must pass that concrete type.
         */
        void refreshList(ArrayList<AssignWorkerResponse.SchedulingDate> schedulingDateList);

        /**
         * 开工、竣工日期和工期
         */
        void refreshHeadDate(String start, String end, String day);

        /**
         * 未设置工期时提示设置
         */
        void showTipsDiaolog();

        void showSetDateDialog();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getDataFromHttp();

        /**
         * Both dates are plain strings, so their format is a convention between caller and
         * implementation.
         */
        public abstract void setDate(String startDate, String endDate);

        /**
         * 检查日期后设置工期
         */
        public abstract void checkSetDate(String startDate, String endDate);
    }
}
