/*
 * MVP contract for adding a building: the presenter submits name, property, picture data and
 * coordinates, and can open a browser search for pictures through the view.
 */
package com.selleto.module.addworksite.add.add_building;

import android.content.Intent;

import com.selleto.lib.common.mvp.base.BaseView;

/**
 * 添加楼盘
 */
public interface AddBuildingContract {

    interface View extends BaseView {
        void showMessage(String msg);

        /**
         * 添加成功，返回上一页
         */
        void closeActivity();

        /**
         * 用浏览器搜索楼盘图片
         */
        void start2Browser(Intent intent);
    }

    interface Presenter {
        void findPictures(String keyword);

        /**
         * Coordinates and picture data are all passed as Strings.
         */
        void doSubmit(String listingsName, String property, String picStream, String longitude, String latitude);
    }
}
