/*
 * Contract for the per-role shooting overview of a material. The presenter loads data from the
 * network or the local store and feeds the view the site header, the related people and each
 * role's shooting items. From there the user can contact a person, open a role's shooting page, or
 * mark a role passed or not passed and see the pass history. setActivityResult then tells the
 * caller to refresh.
 */
package com.selleto.module.materialchecklibrary.manager_list;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.common.role.Role;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import razerdp.view.DialogPopup;

/**
 * 各角色拍摄情况列表
 */
public class MaterialManagerContract {

    public interface View extends BaseView {

        void showMessage(String msg);

        /**
         * 工地信息（头部）
         */
        void showWorkSiteInfo(MaterialManagerResponse.JjInfoBean data);

        /**
         * 工地相关人员
         */
        void showUserList(List<MaterialManagerResponse.TopUserDataBean> datas);

        /**
         * 各角色的拍摄项
         */
        void showUserDataList(List<MaterialManagerResponse.UserDataBean> datas);

        void call(String tel);

        void sendMsg(String tel, String userNickName);

        void showUserCenter(String url);

        void startShootPage(ShootPageActivity.ShootPageBundle bundle);

        /**
         * 通过/不通过的历史记录弹窗
         */
        void showHistoryPopup(String title, List<MaterialManagerPresenter.MaterialPassResponse.DatasBean> datas);

        /**
         * 通过状态已改变，返回时上一页需要刷新
         */
        void setActivityResult();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void getDataFromNet();

        public abstract void getDataFromLocal();

        /**
         * @param role 0 发短信，1 打电话，2 用户中心
         */
        public abstract void getRelatedPerson(int position, int role);

        public abstract void startMeasurer();

        public abstract String getOwnerTel();

        public abstract void startShootPage(Role role);

        /**
         * status goes in as a String here, while UserDataBean.isPassed in the reply is an int.
         */
        public abstract void submitPass(DialogPopup dialogPopup, String userId, String status);

        /**
         * Takes the switch along with the user id and the current pass status; passStatus is an
         * int here, unlike the String status of submitPass.
         */
        public abstract void getHistory(String userId, int passStatus, SwitchButton sbPass);
    }
}
