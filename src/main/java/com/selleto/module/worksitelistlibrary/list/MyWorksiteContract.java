/*
 * Contract for the user's site list. The presenter reads sites from local storage or over HTTP,
 * with paging, search, a per-user setting and operation history. The view gets full lists through
 * notifyListView, appended pages through addDatas, stop calls for refresh and load-more, and a
 * video count.
 */
package com.selleto.module.worksitelistlibrary.list;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.worksitelistlibrary.list.operate_history.OperateHistoryResponse;

import java.util.List;

public class MyWorksiteContract {
    public interface View extends BaseView {
        /**
         * Replaces the whole list; addDatas appends a page instead.
         */
        void notifyListView(List<WorksiteListResponse.DatasBean> JJList);

        void addDatas(List<WorksiteListResponse.DatasBean> addDatas);

        void showMessage(String message);

        void showLoadErrorDialog(String message);

        void stopLoadMore();

        void stopRefresh();

        void refreshOperateList(List<OperateHistoryResponse.DatasBean> datas);

        void changeSwitchStatus();

        void setCanPullUp(boolean canPullUp);

        void autoRefresh();

        void setVideoNum(String videoNum, String videoExtra);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void 强制刷新();

        public abstract void getDataFromLocal();

        /**
         * Overload that narrows the local data by keyword.
         */
        public abstract void getDataFromLocal(String keyword);

        public abstract void getDataFromHttp(boolean froceRefresh);

        public abstract void loadMore();

        /**
         * Both load-type values are passed as strings.
         */
        public abstract void setLoadType(String isEnd1, String poor);

        public abstract void searchDatas(String listingsName);

        public abstract void setUserId(String userId);

        public abstract String getUserId();

        /**
         * Results come back through refreshOperateList.
         */
        public abstract void getOperateHistory(String jjId);

        public abstract void changeCompletedOperation(String jjId);
    }
}
