/*
 * Declares the monthly statistics page and its presenter. The presenter takes a year and month as
 * strings and takes the strategy, province, city, zuid and mdId filters as ints, then searches
 * with startSearch or pages with loadDate(back). loadCelue asks for the strategy list, which
 * arrives on loadCelueResult as DocumentaryListResponse rows, while table rows arrive as
 * MonthlyStatisticsBean.DataBean lists on a replacing callback and an appending one.
 */
package com.selleto.found.mvp;

import com.selleto.customer.respone.DocumentaryListResponse;
import com.selleto.found.bean.MonthlyStatisticsBean;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 月统计表页和它的 presenter
 */
public class MonthlyStatisticsContract {

    public interface View extends BaseView {
        //跟单策略
        void loadCelueResult(List<DocumentaryListResponse.DataBean> datas);

        //第一页
        void loadRefreshDate(List<MonthlyStatisticsBean.DataBean> data);

        //下一页
        void loadDate(List<MonthlyStatisticsBean.DataBean> data);

        void showMessage(String msg);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void setMonth(String year, String month);

        public abstract void setcelue_Id(int celue_Id);

        public abstract void loadCelue();

        public abstract void loadDate(int back);

        public abstract void setProvinceId(int provinceId);

        public abstract void setCityId(int cityId);

        public abstract void setZuid(int zuid);

        public abstract void setMdId(int mdId);

        public abstract void startSearch();
    }
}
