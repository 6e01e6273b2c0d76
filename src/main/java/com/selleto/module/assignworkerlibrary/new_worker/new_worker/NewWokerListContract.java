/*
 * Declares the worker-picking contract for this package, using its own RoleResponse and
 * NewWokerListResponse rows. The abstract Presenter takes setters for type, keywords, step, role,
 * JJ id and auxiliary mode, pages with loadMore, loads by the current type in getNewAssignWoker
 * and submits with setPostWorker. The View supplies the search key and receives roles, pages and
 * refreshes.
 */
package com.selleto.module.assignworkerlibrary.new_worker.new_worker;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 选择并指派工人（可带入预选的工种 roles_List）
 */
public class NewWokerListContract {

    public interface View extends BaseView {

        void showMessage(String message);

        void loadRoleData(List<RoleResponse.DatasBean> data);

        void loadMoreData(List<NewWokerListResponse.DatasBean> data);

        void refreshList(List<NewWokerListResponse.DatasBean> data);

        void stopRefresh();

        /**
         * The View has no success callback, so the outcome of setPostWorker can reach the screen
         * only through showMessage or list updates.
         */
        String getSearchKey();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void setTypeId(String id);

        public abstract void setKeyWords(String s);

        public abstract void setStepId(String s);

        public abstract void loadMore();

        public abstract void setRoleId(String s);

        /**
         * 提交指派，isNew 时带上节点 photosFolderId
         */
        public abstract void setPostWorker(String s, boolean isNew);

        /**
         * 辅材分配模式
         */
        public abstract void setForAuxiliary(boolean isAux);

        public abstract void setJJId(String id);

        /**
         * 按当前工种加载工人
         */
        public abstract void getNewAssignWoker();
    }
}
