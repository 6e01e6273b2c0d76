/*
 * Declares the add-worker list contract: the abstract Present class offers one no-argument fetch,
 * and the View takes WorkerListResponse.WorkerList rows or a message string.
 */
package com.selleto.module.assignworker.add_worker_list;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.assignworker.worker_list.WorkerListResponse;

import java.util.List;

/**
 * 添加工人列表
 */
public class AddWorkerListContract {

    public interface View extends BaseView {

        void refreshListView(List<WorkerListResponse.WorkerList> workerLists);

        void showMessage(String message);
    }

    public static abstract class Present extends BasePresenter<View> {

        public Present(View view) {
            super(view);
        }

        public abstract void getListDataFromHttp();
    }
}
