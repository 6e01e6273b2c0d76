/*
 * Defines the view and presenter pair for the quality and safety problem list screen. The
 * presenter is set up through initVariable and initView and loads data with loadNetData. Through
 * the View it shows the content or empty page, refreshes the list and opens an operation on one
 * problem. The index passed to confirm is the same zero-based list position that the view's
 * confirmFinished takes.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualityproblem;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse.QualityProblem;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.List;

/**
 * 质量安全列表(质量安全Fragment)
 */
public class QualityProblemContract {
    /**
     * Implemented by the screen; the presenter calls these methods to update it.
     */
    public interface View extends BaseView {
        void showContentPage();

        void showEmptyPage();

        void startListRefesh();

        /**
         * 界面刷新列表
         *
         * @param qualityProblemList
         */
        void refreshList(List<QualityProblem> qualityProblemList);

        /**
         * 启动质量问题的某一操作
         *
         * @param questionId
         * @param stepId
         * @param jjid
         * @param operationType
         * @param stepName
         * @param roomName
         */
        void startQualityProblemOperation(String questionId, String stepId, String jjid, int operationType, String stepName, String roomName);

        /**
         * 重新请求数据失败，弹出提示框，用于询问是否退出界面
         *
         * @param msg
         */
        void showLoadErrorDialog(String msg);

        /**
         * 质量问题确认（状态更改）后，及时更新界面,其中，position为要修改的list位置（注意下标从0开始）
         *
         * @param position
         * @param closeQuestion
         */
        void confirmFinished(int position, boolean closeQuestion);

        /**
         * Ends the list refresh begun by startListRefesh; state is passed through for the
         * implementer to interpret.
         */
        void stopListRefresh(int state);

        @Override
        void showToast(String msg);
    }

    /**
     * Holds its View through the BasePresenter constructor.
     */
    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void initVariable(ShootPageBundle shootPageBundle);

        public abstract void initView();

        public abstract void loadNetData();


        /**
         * 质量问题确认（状态更改）
         *
         * @param qualityProblemId
         * @param closeQuestion
         * @param index            质量问题确认操作所作用的list index
         */
        public abstract void confirm(String qualityProblemId, boolean closeQuestion, int index);

        /**
         * 启动质量问题的某一操作
         *
         * @param questionId
         * @param operationType
         */
        public abstract void startQualityProblemOperation(int questionId, int operationType);


        public abstract void cancleAllRequest();

        /**
         * Does nothing unless overridden, so a presenter that starts no activity for a result need
         * not implement it.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
