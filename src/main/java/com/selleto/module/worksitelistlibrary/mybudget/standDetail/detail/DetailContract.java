/*
 * Splits a material's detail screen into a view and a presenter, with the presenter built on its
 * view. The presenter loads data for a material id, handles scan results and activity results, and
 * changes or adds budget entries. The view receives loaded info, messages, photo removals and the
 * add-to-budget popup. Every presenter method is abstract, so all behaviour lives in a subclass.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.detail;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.BudgetScanBean;

public class DetailContract {
    public interface View extends BaseView {
        void showInfo(DetailResultBean json);

        void chanerInfo();

        void showMessage(String s);

        void removePhoto(int position);

        void scan();

        void showAddBudgetPopup(int brandModelid, BudgetScanBean datas);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

        public abstract void getDatas(int MaterialId);

        public abstract void chanerInfo(int materialId, int num, int BrandModelId);

        public abstract void getScanInfo(String result);

        public abstract void addBudget(int brandModelid, int brandModelStandardId, int num, int roomId, int materialId);
    }
}
