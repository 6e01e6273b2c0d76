/*
 * Declares what the internal evaluation screen and its presenter offer each other. The presenter
 * fetches the evaluation details and hands them to showInternalEvaluationData. It keeps a list of
 * per-item scores that the view changes one item at a time. It turns those scores into a single
 * string and submits the evaluation with the written remarks.
 */
package com.selleto.communicate.group.internal_evaluation;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 工艺节点内部评价界面与其presenter之间的约定
 */
public class InternalEvaluationContract {
    public interface View extends BaseView {
        void showInternalEvaluationData(InternalEvaluationResponse interEvaluation);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 获取评价详情
         *
         * @param type 被评价（或评价）人的用户ID
         */
        public abstract void getInternalEvaluationData(int type);

        /**
         * sfnm, yd, qd and jy mean the same as the same-named UserList fields, and assessScore is
         * a score string.
         */
        public abstract void submitEvaluate(int sellUid, String sfnm, String yd, String qd, String jy, int jjId, String assessScore, int assessType, int userid, String assessContent);

        /**
         * 修改一项评分
         */
        public abstract void changeEvaluateScore(InternalEvaluationResponse.InternalEvaluation.PList data);

        /**
         * 各项评分拼成 "AssessID:分数|..."
         */
        public abstract String parseEvaluateScore();

        public abstract List<InternalEvaluationResponse.InternalEvaluation.PList> getEvaluateScoreList();
    }
}
