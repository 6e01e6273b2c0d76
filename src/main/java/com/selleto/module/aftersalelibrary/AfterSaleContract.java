/*
 * Pairs the after-sale list screen's View callbacks with an abstract Presenter. The screen drives
 * loading, paging, filtering, assignment and confirmation through the Presenter. It receives list
 * replacements, appended pages, end-of-data signals, the after-sales staff list and per-row
 * confirmation results back through the View.
 */
package com.selleto.module.aftersalelibrary;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.common.role.Role;
import com.selleto.module.aftersalelibrary.shoot.AfterSaleListResponse;

import java.util.List;

public class AfterSaleContract {

    public interface View extends BaseView {
        void refreshList(List<AfterSaleListResponse.AfterListBean> list);

        void addDataToList(List<AfterSaleListResponse.AfterListBean> list);

        void noData();

        void noMoreData();

        void loadAfterSalesPersonResult(List<AfterSalesPersonListResponse.DataBean> result);

        void loadFinish();

        /**
         * AfterSalePresenter passes back the pos it received in confirm, with success set to false
         * after a server refusal or a transport failure.
         */
        void confirmFinished(int pos, boolean success);
    }

    public abstract static class Presenter extends BasePresenter<View> {

        /**
         * Only the view reaches the base class, so implementations keep userId and role
         * themselves, as AfterSalePresenter does.
         */
        public Presenter(View view, int userId, Role role) {
            super(view);
        }

        public abstract void refreshData();

        public abstract void loadMoreData();

        public abstract void loadAfterSalesPerson();

        public abstract void setMonth(String year, String month);

        public abstract void setCompany(String company);

        public abstract void setKeyWords(String keyWords);

        public abstract void setRemindData(String startDate,String endDate,String StatisticsKey);
        public abstract void setDate(String startDate,String endDate);


        public abstract void assignAfterSaleMan(int photosFolderId, int userId, int afterSalesUserId);

        public abstract void confirm(int photosFolderId, boolean agree, int pos);
    }
}
