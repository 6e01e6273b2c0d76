/*
 * Contract for the supervisor shielding settings screen. A single presenter call changes a
 * setting, and the view shows the list and the success callbacks.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 监理屏蔽（免责）设置
 */
public class AnexcuseManagerContract {

    public interface View extends BaseView {
        void refreshList(List<AnexcuseManagerResponse.DatasBean> datasBeans);

        void addSuccess();

        void editSuccess();
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * All three values, including the shield flag, are passed as strings.
         */
        public abstract void updateAnexcuse(String roleId, String JLId, String IsShield);
    }
}
