/*
 * Contract for per-person standards. Setters choose the role and user, a date range or month, the
 * company and keywords. The first page arrives through refreshList and later pages through
 * loadMoreData, and the role choices through loadRoleData. getSearchKey lets the presenter read
 * the search box from the view. setHoliday sets exemption or leave for one person on a date, and
 * loadChange confirms it.
 */
package com.selleto.customer.mvp;

import com.selleto.app.juelaotou.modules.found.me.my_fine.fine_info.GetStandardManagementBean;
import com.selleto.customer.respone.KnotParagraphRole;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 人员标准管理页和它的 presenter
 */
public class StandardPersonContract {

    public interface View extends BaseView {
        void showMessage(String message);

        void refreshList(List<GetStandardManagementBean.DatasBean> data);

        void loadMoreData(List<GetStandardManagementBean.DatasBean> data);

        void stopRefresh();

        //搜索框的内容
        String getSearchKey();

        void loadRoleData(List<KnotParagraphRole.DatasBean> data);

        //免打卡/请假设置成功
        void loadChange();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void setRole(String roleId, String jlUserId);

        public abstract void setDate(String start, String end);

        public abstract void setMonth(String year, String month);

        public abstract void setCompany(String position);

        public abstract void setKeyWords(String keyWords);

        public abstract void loadMore();

        public abstract void setHoliday(boolean isExemption, GetStandardManagementBean.DatasBean datasBean, String date, int id);
    }
}
