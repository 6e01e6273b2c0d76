/*
 * Pairs view and presenter for choosing a quality problem standard. The presenter loads a step's
 * standards, and the view shows them as strings or shows an empty page.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 选择质量问题的标准（步骤的验收标准列表）
 */
public class QualityProblemStandardContract {

    public interface View extends BaseView {
        void showStandardsList(List<String> standardList);

        /**
         * The alternative to showStandardsList when a step has no standards.
         */
        void showEmptyData();
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * Step id as a string, the same form used by the shoot page contract.
         */
        public abstract void loadStandardList(String stepId);
    }
}
