/*
 * Declares what the group personnel screen and its presenter offer each other. The presenter loads
 * the members and shows them through refreshList, and removes one by user ID, answering with
 * showSuccess or an error message.
 */
package com.selleto.communicate.group.chat_new.personnel;

import com.selleto.communicate.group.chat_new.chat_list.ConversationListResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 群组人员界面与其presenter之间的约定
 */
public class PersonnelContract {
    public interface View extends BaseView {
        /**
         * 移除成功，关闭确认框
         */
        void showSuccess();

        void showErrorMessage(String msg);

        /**
         * Members use the user entry nested in a conversation list item, so both screens share one
         * bean.
         */
        void refreshList(List<ConversationListResponse.DatasBean.UserListBean> data);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getData();

        /**
         * 移除一个人员
         */
        public abstract void deleteData(String userId);

        public abstract void setData(String json, boolean isRefresh);
    }
}
