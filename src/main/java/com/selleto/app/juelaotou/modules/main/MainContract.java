/*
 * Defines the two sides of the main screen. The View shows counts, user data and reminders and
 * opens other screens, while the Presenter holds the logic and calls back into the View it was
 * built with.
 */
package com.selleto.app.juelaotou.modules.main;

import android.content.Context;
import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

public class MainContract {
    public interface View extends BaseView {

        void initPage();

        void openActivity(Class<?> clazz);

        void startChatting(String identifer, String type);

        /**
         * The string variants receive text the presenter has already capped, such as "99+" or
         * "...", while updateMsgNum gets the raw count.
         */
        void updateEcMsgNum(String numStr);

        void updateMsgNum(int num);

        void updateTodoNum(String s);

        void showUserData(String userImg,String trueName);
        //每天首次打开提醒
        void showTodayRemind();

        void startLogin();
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void subMsgNum(int num);

        public abstract void addMsgNum(int num);

        public abstract void onDestory();

        public abstract void getUserData();

        public abstract void logout();

        public abstract void notificationClick(Intent intent);

        public abstract void openShare(Context context);

        public abstract void updateTodoNum();

        public abstract void isShowTodayRemind();
    }
}
