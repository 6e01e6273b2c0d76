/*
 * Pairs the settings screen's View callbacks with the abstract presenter that drives them. The
 * presenter is built with a View and answers through it. Beyond the switches and logout, it
 * declares identity-card, account and verification-code requests, whose results return through
 * showIdcardInfo, showUserAccount and showPhoneCode.
 */
package com.selleto.app.juelaotou.modules.found.me.setting;

import com.selleto.app.juelaotou.modules.found.me.my_fine.MyFineResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.common.utils.SettingItem;

import java.io.InvalidClassException;

public class MeSettingContract {
    public interface View extends BaseView {
        void showIdcardInfo(MyFineResponse.IdcardInfo idcardInfo);

        void showUserAccount(MyFineResponse.AlipayInfo alipayInfo);

        void showMessage(String msg);

        void startLogin();

        void toggleWorkSiteCommunicate(boolean canCommunicate);

        void showPhoneCode(String result);
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * In MeSettingPresenter, code 0 is sound and 1 is vibration. Any other value only toggles
         * the item, and a null item does nothing.
         */
        public abstract void updateNewMsgNotification(SettingItem settings, int code) throws InvalidClassException;

        public abstract void initNewMsgNotification(SettingItem settings, int code);

        public abstract void toggleWorkSiteCommunicateNotification();

        public abstract void initWorkSiteCommunicateNotification();

        public abstract void logout();

        public abstract void idcardUpload(String front, String reverse);

        public abstract void updateAccount(String id, String type, String name, String account);

        public abstract void getIdcardInfo();

        public abstract void sendCode(int type, String phone);

        public abstract void getUserAccount();
    }
}
