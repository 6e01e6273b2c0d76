/*
 * MVP contract for placing a building on a map with AMap POI search: the presenter runs keyword
 * queries, and the view clears old results, shows and zooms to the POIs found, or suggests other
 * cities.
 */
package com.selleto.module.addworksite.add.building_set_positon;

import android.content.Context;
import android.content.Intent;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.selleto.lib.common.mvp.base.BaseView;

import java.util.List;

/**
 * 设置楼盘位置（地图选点、POI 搜索）
 */
public interface SetBuildingPositionContract {

    interface View extends BaseView {
        void showMessage(String message);

        /**
         * 清除地图上的搜索结果
         */
        void clearMap();

        /**
         * 显示搜索到的 POI 并缩放到它们的范围
         */
        void zoomToSpan(List<PoiItem> poiItemList);

        /**
         * 本城市无结果时，提示有结果的城市
         */
        void showSuggestCity(List<SuggestionCity> suggestionCities);
    }

    interface Presenter {
        void doSearchQuery(String keyWord);

        /**
         * This presenter is given its Context, Intent and city through setters rather than a
         * constructor.
         */
        void setContext(Context mContext);

        void setParams(Intent intent);

        void setCity(String city);
    }
}
