/*
 * Contract for the budget detail screen. The presenter loads rooms and materials, changes, adds or
 * deletes budget materials, looks up scanned codes, and confirms the budget. The view shows the
 * budget info, the add popup with the looked-up attributes, single-row updates and messages.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class BudgetDetailContract {
    public interface View extends BaseView {
        void showBudgetInfo(BudgetInfoBean budgetInfo);

        void showSelectBudgetInfo(List<BudgetInfoBean.BrandListBean> brandList);

        /**
         * Receives the attributes found by getScanInfo together with the brand model to add.
         */
        void showAddBudgetPopup(int brandModelid, BudgetScanBean budgetScanBean);

        /**
         * Refreshes one adapter row instead of the whole list.
         */
        void adapterNotify(int adapterPosition);

        void canNotShowBudgetPopup(String goodsTypeName);

        void showMessage(String message);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getDatasHttp(int budgetId, int houseId);

        public abstract void getRoomInfo(int budgetId, int houseId);

        public abstract void changeBudgetMaterial(int brandModelId, int id);

        /**
         * Room and material ids together place the added item.
         */
        public abstract void addBudget(int brandModelid, int brandModelStandardId, int num, int roomId, int materialId);

        /**
         * Takes a code string, such as the one BudgetScanAct returns under "result".
         */
        public abstract void getScanInfo(String code, int materialId);

        public abstract void delBudgetMaterial(int budgeId, int pos);

        public abstract void confirmBudget(int budgetId);
    }
}
