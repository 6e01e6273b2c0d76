/*
 * Contract for the room-measuring tool page. getSanduJson takes no argument and builds its payload
 * from what initParam read out of the Bundle, so initParam must run first. Callers must handle a
 * null result before passing it on.
 */
package com.selleto.customer.mvp;

import android.os.Bundle;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

/**
 * 量房神器页和它的 presenter
 */
public class LFShenQiContract {

    public interface View extends BaseView {
        void showMessage(String msg);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        //从页面参数取户型、楼盘和房号
        public abstract void initParam(Bundle bundle);

        //交给量房神器的 JSON，没有楼盘时为 null
        public abstract String getSanduJson();
    }
}
