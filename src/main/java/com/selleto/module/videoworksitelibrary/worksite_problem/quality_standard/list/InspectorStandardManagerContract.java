/*
 * Contract for inspector reward and penalty standards. The presenter creates a standard, edits its
 * text or saves fines for the whole list. Results reach the view through refreshList, addSuccess
 * and editSuccess.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 巡检员奖罚标准设置
 */
public class InspectorStandardManagerContract {

    public interface View extends BaseView {
        void refreshList(List<InspectorStandardResponse.DatasBean> datas);

        void addSuccess();

        void editSuccess();
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void createStandard(String content);

        /**
         * 修改标准的内容
         */
        public abstract void updateStandardIntro(int id, String intro);

        /**
         * Takes the same bean type that the list shows, so edited rows can be sent back as they
         * are.
         */
        public abstract void updateStandardFine(List<InspectorStandardResponse.DatasBean> datas);
    }
}
