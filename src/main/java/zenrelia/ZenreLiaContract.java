/*
 * Defines the view and presenter of a paged list of daily-record fines. setIntent reads the
 * filters from the opening Intent, refreshData replaces the list through refreshList, and
 * loadMoreData appends through addListData. Unlike the after-sales contract, this view has no
 * stopRefresh and can only switch its empty page on or off.
 */
package zenrelia;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 每日记录罚款明细页和它的 presenter
 */
public class ZenreLiaContract {

    public interface View extends BaseView {
        void showMessage(String message);

        //第一页
        void refreshList(List<NewZenreLiaResponse.DatasBean> datas);

        //下一页
        void addListData(List<NewZenreLiaResponse.DatasBean> datas);

        void showEmptyPage(boolean show);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void refreshData();

        public abstract void loadMoreData();

        //从打开页面的 Intent 取人员、时间段和类型
        public abstract void setIntent(Intent intent);
    }
}
