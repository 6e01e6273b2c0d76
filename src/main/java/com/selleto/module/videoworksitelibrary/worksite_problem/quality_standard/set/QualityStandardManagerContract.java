/*
 * Contract for the company quality-standard settings. The presenter creates standards, edits one
 * standard, or saves fines for the whole list, and reports through refreshList, addSuccess and
 * editSuccess.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.set;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 公司质量问题标准设置（新增、修改内容、批量修改罚款）
 */
public class QualityStandardManagerContract {

    public interface View extends BaseView {
        void refreshList(List<QualityStandardResponse.DatasBean> list);

        void addSuccess();

        void editSuccess();
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * Takes only the text. The single-standard update below takes id, text and fine together,
         * unlike the sibling manager contracts.
         */
        public abstract void createStandard(String content);

        /**
         * 修改标准的内容
         */
        public abstract void updateStandardIntro(int id, String intro, int fine);

        public abstract void updateStandardFine(List<QualityStandardResponse.DatasBean> list);
    }
}
