/*
 * Pairs the material check list screen's presenter and view. The presenter loads local or network
 * list data, handles paging and delivery-date changes, and drives the view. The view shows
 * content, empty or error pages, controls pull-to-refresh and load-more, and opens the shooting
 * and add-material screens.
 */
package com.selleto.module.materialchecklibrary.list;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.materialchecklibrary.manager_list.MaterialManagerListActivity;

import java.util.List;

public class MaterialCheckContract {

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(MaterialCheckContract.View view) {
            super(view);
        }

        public abstract void initView();

        public abstract void isBindMaterialBudget();

        public abstract void loadLocalData();

        /**
         * 刷新网络模式下的列表
         */
        public abstract void loadNetData();

        public abstract void loadMoreData();

        public abstract void setDeliveryDate(String newDate, String oldDate, String token, int isUpdata);

        public abstract void initVariable(MaterialCheckListActivity.MaterialCheckListBundle bundle);

        /**
         * Unlike the other presenter methods, this one has an empty default body, so a subclass
         * overrides it only if it handles results.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        public abstract void startMaterialShootPage(int position);
    }

    public interface View extends BaseView {
        @Override
        void showToast(String msg);

        void setCanPullUP(boolean flag);

        void initHeadView(String fileName, String customerFlag, String exCustomerFlag);

        void showContentPage();

        void showLoadErrorDialog(String errMsg);

        void showEmptyPage();

        void startMaterialShootPage(MaterialManagerListActivity.BundleData bundleData);

        void start2AddMaterial(int customerID, String customerName, String customerType);

        void startListRefresh();

        /**
         * Refresh and load-more can each be stopped with either a text message or an integer error
         * code.
         */
        void stopListRefresh(String message);

        void stopListRefresh(int errorCode);

        void stopLoadMore(String message);

        void stopLoadMore(int errorCode);

        void refreshList(List<MaterialCheckResponse.DatasBean.ListDataBean> listData);
    }
}
