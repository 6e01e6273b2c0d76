/*
 * Declares what the site group list screen and its presenter offer each other. The presenter reads
 * the current type and the search key back from the view, and holds the area filter itself. It
 * syncs groups from the server page by page or reads them locally. It answers with a fresh list,
 * an appended page, a hint when there are no groups, or unread counts for seven types in a fixed
 * order.
 */
package com.selleto.communicate.group.list;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 工地群列表界面与其presenter之间的约定
 */
public class WscGroupListContract {
    public interface View extends BaseView {
        /**
         * 当前选中的群类型
         */
        int getCurrentTypeId();

        /**
         * 搜索关键字（工地名称）
         */
        String getSearchKey();

        void showErrorMsg(String msg);

        /**
         * 设置上拉加载的提示文字
         */
        void setLoadMsg(String msg);

        /**
         * 没有群时显示提示文字
         */
        void showLoadMsg(String msg);

        void noMoreData();

        /**
         * The fragment replaces its rows with these groups.
         */
        void showList(List<WscGroupResponse.WscGroup> groups);

        /**
         * The fragment appends these groups to the rows it already shows.
         */
        void showMoreList(List<WscGroupResponse.WscGroup> groups);

        /**
         * 各类型的未读消息数：工作群、业务群、全部群组、维护群、项目群、其他、供应商
         */
        void showNotConfirmNum(int num1, int num2, int num3, int num4, int num5, int num6, int num7);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * Resets the area filter; the fragment calls it when the presenter is created and when the
         * area popup reports an unknown level.
         */
        public abstract void clearCity();

        public abstract void setProvinceId(int provinceId);

        public abstract void setCityId(int cityId);

        public abstract void setZuid(int zuid);

        public abstract void setMdId(int mdId);

        public abstract void syncAllGroups();

        public abstract void syncMoreGroupsByType();

        public abstract void syncGroupsByType();

        public abstract void loadLocalGroupsByType();

        public abstract void searchLocalGroupsByType();

        public abstract void updateTypesNum();

        public abstract void setCompanyId(int companyId);
    }
}
