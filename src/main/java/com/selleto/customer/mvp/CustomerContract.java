/*
 * Contract for the customer list. The presenter reads the top summary and the list each from a
 * local and a network source in separate calls. It pages the list, searches it and filters it by
 * strategy detail, attitude, province, city, group and store. It answers with refreshList for the
 * first page and loadMore for later ones, and ends the gestures with stopRefresh and stopLoadMore.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.bean.DataBean;
import com.selleto.customer.bean.ListCustomerBean;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 我的客户 列表页和它的 presenter
 */
public class CustomerContract {

    public interface View extends BaseView {
        //刷新客户列表（第一页）
        void refreshList(List<ListCustomerBean> lists);

        //追加下一页
        void loadMore(List<ListCustomerBean> lists);

        //顶部的跟单阶段、客户态度和完成率
        void loadTopData(DataBean data);

        void showMessage(String msg);

        void showLoadErrorDialog(String msg);

        void stopLoadMore();

        void stopRefresh();

        void autoRefresh();

        /**
         * Turns pull-up paging on or off for the list.
         */
        void setCanPullUp(boolean pullUpable);

        void changeSwitchStatus();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * Local and network summaries are separate calls, so a caller can show cached data first
         * and then ask for the network copy.
         */
        public abstract void loadTopLocalDate();

        public abstract void loadTopNetDate();

        public abstract void loadLocalDate();

        public abstract void loadNetDate();

        public abstract void loadMore();

        public abstract void searchDatas(String s);

        public abstract void setCelueDetailId(int celueDetailId);

        public abstract void setAttitudeId(int attitudeId);

        public abstract void setProvinceId(int provinceId);

        public abstract void setCityId(int cityId);

        public abstract void setZuid(int zuid);

        public abstract void setMdId(int mdId);
    }
}
