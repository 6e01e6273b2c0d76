/*
 * Sets out the roles for the project-delay list screen. The view exposes its current filter values
 * through getters and receives statistics, a refreshed list, a further batch of items, an empty
 * state, and load and completion signals. The presenter fetches and refreshes the list, changes a
 * node's dates and finishes a node. All presenter logic is left to a subclass.
 */
package com.selleto.module.worksitelistlibrary.project_delay;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class ProjectDelayListContract {
    public interface View extends BaseView {
        int getYanQiType();

        int getYnaQiDays();

        int getIsSend();

        String getDate();

        int getIsDelay();

        void showStatistics(ProjectDelayResponse.DatasBean.StatisticsBean statisticsBean);

        void refreshList(List<ProjectDelayResponse.DatasBean.GongqiBean> data);

        void showMoreList(List<ProjectDelayResponse.DatasBean.GongqiBean> data);

        void noData();

        void loadFinish();

        void setCompleteFinish();
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getDelayList();

        public abstract void refresh();

        public abstract void delayDate(String photosFolderId, String startDate, String endDate, String influenceDay, String reason);

        public abstract void doFinish(ProjectDelayResponse.DatasBean.GongqiBean item);
    }
}
