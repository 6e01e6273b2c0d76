/*
 * Contract for picking quality standards. The view only receives a list, and the presenter
 * declares nothing beyond BasePresenter.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.set.QualityStandardResponse;

import java.util.List;

/**
 * 选择质量问题标准（可多选）
 */
public class QualityStandardListContract {

    public interface View extends BaseView {
        /**
         * Uses the response bean from the set package, the same type the standard manager screen
         * shows.
         */
        void refreshList(List<QualityStandardResponse.DatasBean> datas);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

    }
}
