/*
 * Defines the two halves of the quality problem list screen: a view that only renders what it is
 * told, and a presenter that loads data, toggles a problem's confirmation and decides which
 * problem to open. The presenter holds the view it receives in its constructor and calls back into
 * it; the view forwards taps, pull-to-refresh and activity results to the presenter.
 */
package com.selleto.module.materialchecklibrary.shoot.qualityproblem;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;

import java.util.List;

public class QualityProblemContract {

    public interface View extends BaseView {

        void showLoadErrorDialog(String errorInfo);

        void refreshList(List<QualityProblemResponse.QualityProblem> list);

        void startListRefesh();

        /**
         * The result value is handed straight to the refresh layout; the shown presenter passes 0
         * after a successful load and the error dialog passes 1.
         */
        void stopListRefresh(int result);

        /**
         * In the shown code, operation is 0 for creating a problem and 1 for editing an existing
         * one, and qualityProblemId is null when creating.
         */
        void startQualityProblemOperation(String problemStandard, String qualityProblemId, String stepId, int operation, String JJParticularsName, String JJId);

        void showEmptyPage();

        void showContentPage();

        void confirmFinished(int position, boolean isSucc);

        void showToast(String msg);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void initVariable(ShootPageActivity.ShootPageBundle shootPageBundle);

        public abstract void confirm(String qualityProblemId, boolean isSelect, int position);

        public abstract void loadNetData();

        public abstract void startQualityProblemOperation(int operation, int position);

        /**
         * Left empty so that presenters that launch no other screen need not override it.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        public abstract void cancleAllRequest();

        public abstract void initView();
    }
}
