/*
 * Contract for overdue reminders that were not delayed. One presenter call carries the date range,
 * statistics key, code, page size and user. The view gets refreshList for a first page,
 * loadMoreList for later pages, and loadNodata when nothing more is returned.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.respone.CustomerNoOperaResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 过期未操作（未延期）的跟单提醒列表和它的 presenter
 */
public class PastDaysNoOperaNodelayContract {

    public interface View extends BaseView {
        void refreshList(List<CustomerNoOperaResponse.DataBean> list);

        //追加一页，hasNeWata 为 true 时已是最后一页
        void loadMoreList(List<CustomerNoOperaResponse.DataBean> list, boolean hasNeWata);

        //没有（更多）数据
        void loadNodata();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getPastDaysNoOpera(String startdate, String enddate, String StatisticsKey, int code, int pagesize, String searchUserId);
    }
}
