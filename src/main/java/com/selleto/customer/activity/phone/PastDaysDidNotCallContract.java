/*
 * Pairs a view interface with an abstract presenter for the list of calls not made over a date
 * range. The view has three results: replace the list, append a page, or show that there is no
 * data. The presenter exposes a single paged query that concrete subclasses implement.
 */
package com.selleto.customer.activity.phone;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 未拨打的电话提醒列表和它的 presenter
 */
public class PastDaysDidNotCallContract {

    public interface View extends BaseView {
        /**
         * Receives a whole list, in contrast to loadMoreList, which appends a page.
         */
        void refreshList(List<DidNotCallBean.DataBean> list);

        //追加一页，isFinish 为 true 时已是最后一页
        void loadMoreList(List<DidNotCallBean.DataBean> list, boolean isFinish);

        //没有（更多）数据
        void loadNodata();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * This is abstract, so each concrete presenter decides how the page is fetched. Dates and
         * ids are passed as strings exactly as the caller gives them.
         */
        public abstract void getPastDaysDidNotCall(String startDate, String endDate, String userStatisticsId, int page, int pagesize, String searchUserId);
    }
}
