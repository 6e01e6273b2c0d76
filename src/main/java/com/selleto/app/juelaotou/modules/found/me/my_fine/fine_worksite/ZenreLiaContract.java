/*
 * Declares the calls between the fine-detail list screen and its presenter. The presenter fetches
 * pages of data. The view shows those pages, appends to them, reports messages and toggles the
 * empty page.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine.fine_worksite;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

public class ZenreLiaContract {
    public interface View extends BaseView {
        void showMessage(String msg);

        void refreshList(List<NewZenreLiaResponse.DatasBean> datas);

        void addListData(List<NewZenreLiaResponse.DatasBean> datas);

        void showEmptyPage(boolean isHaveError);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void refreshData();

        public abstract void loadMoreData();

        /**
         * Must be called before start, because the request filters come from the Intent.
         */
        public abstract void setIntent(Intent intent);

        public abstract void setJJList(String jjlist);
    }
}
