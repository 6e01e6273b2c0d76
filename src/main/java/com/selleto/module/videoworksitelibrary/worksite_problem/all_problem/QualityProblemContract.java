/*
 * Contract for the full quality-problem list. The presenter collects query state through its
 * setters (location ids, dates, filter values, keywords and status), fetches pages, and closes or
 * reopens single problems. It answers through the View: the first page replaces the list through
 * refreshListView, later pages are appended through loadDatas2List, and stopListRefresh ends the
 * pull indicators.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;

import java.util.List;

/**
 * 全部质量问题（搜索、筛选、关闭），也用于今日提醒的工地状态和图纸动态列表
 */
public class QualityProblemContract {

    public interface View extends BaseView {
        /**
         * Starts the pull indicator; stopListRefresh ends it.
         */
        void startListRefesh();

        /**
         * 停止下拉刷新/上拉加载
         */
        void stopListRefresh(int state);

        /**
         * 关闭/打开问题后更新列表中的position行
         */
        void confirmFinished(int position, boolean successed);

        /**
         * Carries the per-option counts for the filter groups.
         */
        void showSearchItems(SearchItemResponse.DatasBean datas);

        void showMessage(String message);

        /**
         * 第一页数据，替换列表
         */
        void refreshListView(List<QualityProblemResponse.QualityProblem> list);

        /**
         * 后续页数据，追加到列表
         */
        void loadDatas2List(List<QualityProblemResponse.QualityProblem> list);

        /**
         * Receives the step options that getStepDatsFromNet fetches.
         */
        void setStepDatas(List<StepPopupResponse.AttributeBean> attribute);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void setStatus(String status);

        /**
         * Sets many query fields in one call. The location ids arrive here as strings, but as ints
         * in the single setters below.
         */
        public abstract void setData(String provinceId, String cityId, String zuid, String mdId, String year, String month, String StatisticsKey, int from, String startDate, String endDate, int jjid);

        public abstract void setProvinceId(int provinceId);

        public abstract void setCityId(int cityId);

        public abstract void setZuid(int zuid);

        public abstract void setMdId(int mdId);

        public abstract void setDate(String year, String month);

        public abstract void setSearchRectifyId(int infoId);

        /**
         * Mixes string and int filter values; callers must keep the parameter order exactly.
         */
        public abstract void setFilter(String gyid, String open, String reform, String purpose, String keyWords, String companyId, int SearchOverdueId, int statusId, int rectifyId);

        public abstract void setMonth(String year, String month, String searchStatusId);

        public abstract void setKeyWords(String query);

        /**
         * 获取筛选用的步骤列表
         */
        public abstract void getStepDatsFromNet();

        /**
         * Paired with loadDatas2List, which appends the results to the list.
         */
        public abstract void loadMoreData();

        /**
         * Paired with refreshListView, which replaces the list with the first page.
         */
        public abstract void refreshDatas();

        /**
         * 关闭（或打开）质量问题
         */
        public abstract void confirm(String id, boolean status, int position);

        /**
         * Results reach the view through showSearchItems.
         */
        public abstract void getProblemSearchItem(String searchStatusId);
    }
}
