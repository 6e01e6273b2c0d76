/*
 * MVP contract for the owner evaluation list, shaped exactly like the internal one. A presenter
 * bound to its view requests pages by index, flag and user ID, and the view swaps in or appends
 * each EvaluationResponse.
 */
package com.selleto.communicate.group.all_evaluation.evaluation.owner;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 业主评价列表与其presenter之间的约定
 */
public class OwnerEvaluationContract {
    public interface View extends BaseView {
        /**
         * 用第一页替换列表
         */
        void refreshEvaluationList(EvaluationResponse response);

        /**
         * 追加下一页
         */
        void loadMoreEvaluationList(EvaluationResponse response);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getEvaluationDatas(int index, String flag, int userId);

        public abstract void loadMoreEvaluationDatas(int index, String flag, int userId);
    }
}
