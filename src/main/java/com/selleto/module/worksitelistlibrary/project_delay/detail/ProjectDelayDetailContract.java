/*
 * Sets out the roles for one site's delay detail screen. A presenter bound to a site id fetches
 * the detail, changes a node's dates or finishes a node. The view shows the site name, schedule
 * dates, contact people, a header with exception and delay counts, and the per-day list. It also
 * receives load, completion and error-dialog signals.
 */
package com.selleto.module.worksitelistlibrary.project_delay.detail;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class ProjectDelayDetailContract {
    public interface View extends BaseView {
        void showWorksiteName(String worksiteName);

        void showGongQiDate(String date, String date2, String start, String yanqiDays);

        void showPerson(String username, String tel, String sendSMScontent, List<ProjectDelayDetailResponse.DatasBeanX.PersonBean> persons);

        void showHeader2(String exceptionNum, String yanqiDays);

        void showList(List<ProjectDelayDetailResponse.DatasBeanX.DatasBean> datas);

        void loadFinish();

        void setCompleteFinish();

        void showLoadErrorDialog(String msg);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        //工地ID
        protected int jjId;

        /**
         * The site id is fixed at construction and kept in a protected field, where subclasses can
         * read it.
         */
        public Presenter(View view, int jjId) {
            super(view);
            this.jjId = jjId;
        }

        public abstract void getDelayDetail();

        public abstract void delayDate(String photosFolderId, String startDate, String endDate, String influenceDay, String reason);

        public abstract void doFinish(ProjectDelayDetailResponse.DatasBeanX.DatasBean.GongqiBean item);
    }
}
