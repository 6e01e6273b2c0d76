/*
 * Defines the MVP contract for the all-evaluations list. The presenter is built around its view
 * and loads pages by index, filter type and user ID. The view either shows a first page or appends
 * further pages.
 */
package com.selleto.communicate.group.all_evaluation;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 全部评价界面与其presenter之间的约定
 */
public class AllEvaluationContract {
    public interface View extends BaseView {
        /**
         * 用第一页替换列表
         */
        void showDatas(AllEvaluationResponse response);

        /**
         * 追加下一页
         */
        void showMoreDatas(AllEvaluationResponse response);

        void startEvaluation(AllEvaluationResponse response);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * @param type 筛选："" 全部，自己的ID 我的，"0" 业主，"1" 其他
         */
        public abstract void loadNetData(int index, String type, int userId);

        /**
         * Takes the same index, type and userId arguments as loadNetData.
         */
        public abstract void loadMoreData(int index, String type, int userId);
    }
}
