/*
 * Sets out the roles for the ranking screen. The presenter keeps filters that come in through a
 * set of setters for month, celue id, province, city, zu and md ids. It then loads or searches.
 * The view receives a list of PersonListResponse role entries through loadCelueResult, a refreshed
 * page, a further page and messages. Presenter logic is left to a subclass.
 */
package com.selleto.module.worksitelistlibrary.ranking.presenter;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.person.PersonListResponse;
import com.selleto.module.worksitelistlibrary.ranking.bean.RankingDataBean;

import java.util.List;

public class RankingContract {
    public interface View extends BaseView {
        void loadCelueResult(List<PersonListResponse.RoleListBean> resultList);

        void loadRefreshDate(List<RankingDataBean.DataBean> resultList);

        void loadDate(List<RankingDataBean.DataBean> resultList);

        void showMessage(String msg);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void setMonth(String year, String month);

        public abstract void setcelue_Id(int code);

        public abstract void loadCelue();

        public abstract void loadDate(int code);

        public abstract void setProvinceId(int id);

        public abstract void setCityId(int id);

        public abstract void setZuid(int id);

        public abstract void setMdId(int id);

        public abstract void startSearch();
    }
}
