/*
 * MVP contract for the fine details. The presenter has a single getData call with no arguments,
 * and the view receives the whole result at once as a list of EvaluationFineResponse rows.
 */
package com.selleto.communicate.group.all_evaluation.evaluation_fine;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 罚款详情与其presenter之间的约定
 */
public class EvaluationFineContract {
    public interface View extends BaseView {
        void showData(List<EvaluationFineResponse> list);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getData();
    }
}
