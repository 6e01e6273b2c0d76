/*
 * MVP contract for the score ranking. The presenter holds filter setters for role, date range,
 * month, company and keywords, each taking plain strings, plus a loadMore call. The view supplies
 * its current search text, replaces or appends ranking rows, and stops its refresh indicator.
 */
package com.selleto.communicate.group.all_evaluation.evaluation.score_ranking;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 评分排名与其presenter之间的约定
 */
public class ScoreRankingContract {
    public interface View extends BaseView {
        String getSearchKey();

        void refreshList(List<ScoreRankingResponse.DatasBean> list);

        void loadMoreData(List<ScoreRankingResponse.DatasBean> list);

        void stopRefresh();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void setRole(String roleId);

        public abstract void setDate(String startDate, String endDate);

        public abstract void setMonth(String year, String month);

        public abstract void setCompany(String company);

        public abstract void setKeyWords(String key);

        public abstract void loadMore();
    }
}
