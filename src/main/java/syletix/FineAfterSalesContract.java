/*
 * Defines the view and presenter of a paged fine list. The presenter reads its filters from the
 * opening Intent in setIntent. refreshData fills the first page through refreshList and
 * loadMoreData appends through addListData. The view can also show an empty page and stop its
 * refresh and load indicators.
 */
package syletix;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 售后罚款明细页和它的 presenter
 */
public class FineAfterSalesContract {

    public interface View extends BaseView {
        void showMessage(String message);

        //第一页
        void refreshList(List<FineAfterSalesResponse.DatasBean> datasBeens);

        //下一页
        void addListData(List<FineAfterSalesResponse.DatasBean> datasBeens);

        void showEmptyPage(boolean isShow);

        //收起刷新和加载
        void stopRefresh();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void refreshData();

        public abstract void loadMoreData();

        //从打开页面的 Intent 取人员、时间段和工地
        public abstract void setIntent(Intent intent);
    }
}
