/*
 * Provides data to the fine details view synchronously: getData builds five empty
 * EvaluationFineResponse objects and hands them at once to view.showData, while start and destroy
 * do nothing.
 */
package com.selleto.communicate.group.all_evaluation.evaluation_fine;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFinePresenter extends EvaluationFineContract.Presenter {

    public EvaluationFinePresenter(EvaluationFineContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getData() {
        List<EvaluationFineResponse> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(new EvaluationFineResponse());
        }
        view.showData(list);
    }
}
