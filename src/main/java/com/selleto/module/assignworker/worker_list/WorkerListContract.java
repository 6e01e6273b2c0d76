/*
 * Declares the worker list contract with role filtering and selection. The View receives role
 * rows, worker rows and an empty-page flag. The abstract Presenter sets the current role by
 * position or name, sets worker selection by position, records chosen ids as one string and
 * submits.
 */
package com.selleto.module.assignworker.worker_list;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import java.util.List;

/**
 * 工人列表（按排期指派）
 */
public class WorkerListContract {

    public interface View extends BaseView {

        void showMessage(String resultMsg);

        void refreshTypeData(List<WorkerListResponse.WorkerRole> list);

        void showEmptyPage(boolean isempty);

        void refreshWokerListData(List<WorkerListResponse.WorkerList> listWorkList);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getDataFromHttp();

        public abstract void updateWorkerListDate(String roleName);

        public abstract void setCurrentRole(int position);

        /**
         * getAllRoleBean and getAllWorker are the only presenter methods that return data to the
         * caller.
         */
        public abstract WorkerListResponse.WorkerRole getAllRoleBean();

        public abstract void setWorkerSelect(int position);

        public abstract List<WorkerListResponse.WorkerList> getAllWorker();

        /**
         * Ids arrive as one String, so any separator is a convention between caller and
         * implementation.
         */
        public abstract void setChoosedWorkerIds(String ChoosedWorkerIds);

        public abstract void submitAssignWorks();

        public abstract void postData(String s);
    }
}
