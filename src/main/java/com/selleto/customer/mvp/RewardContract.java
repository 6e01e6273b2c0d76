/*
 * Contract for reward settings. setRole chooses the role and user whose rewards are edited,
 * getRewardRoleData fills the role list through refreshRoleData, and submitData sends the whole
 * edited list. refreshData shows the current rewards.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.respone.RewardResponse;
import com.selleto.customer.respone.RewardRoleResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 奖励设置页和它的 presenter
 */
public class RewardContract {

    public interface View extends BaseView {
        void showMessage(String msg);

        //保存成功，关闭页面
        void closeActivity();

        void refreshData(List<RewardResponse.DatasBean> rewardResponses);

        void refreshRoleData(List<RewardRoleResponse.DatasBean> datasBeans);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void setRole(int roleId, int jLUserId);

        public abstract void getRewardRoleData();

        public abstract void submitData(List<RewardResponse.DatasBean> list);
    }
}
