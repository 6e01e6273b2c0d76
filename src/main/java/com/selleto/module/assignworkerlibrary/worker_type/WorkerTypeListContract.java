/*
 * Declares the worker-type list contract: the abstract Present has one no-argument fetch, and
 * RefreshListView takes WorkerRole rows from this library's worker_list package.
 */
package com.selleto.module.assignworkerlibrary.worker_type;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.assignworkerlibrary.worker_list.WorkerListResponse;

import java.util.List;

/**
 * 工种列表
 */
public class WorkerTypeListContract {

    public interface View extends BaseView {

        void showMessage(String msg);

        void RefreshListView(List<WorkerListResponse.WorkerRole> list);
    }

    public static abstract class Present extends BasePresenter<View> {

        public Present(View view) {
            super(view);
        }

        public abstract void getTypeFromHttp();
    }
}
