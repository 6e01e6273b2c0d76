/*
 * Declares a one-request contract: the abstract Presenter's getDetail takes no arguments, and the
 * View's showDetail receives the whole AfterSaleEvalueteResponse rather than just its list.
 */
package com.selleto.module.aftersalelibrary.evaluete;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 售后评价：取推荐评价语
 */
public class AfterSaleEvalueteContract {

    public interface View extends BaseView {
        void showDetail(AfterSaleEvalueteResponse afterSaleEvalueteResponse);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getDetail();
    }
}
