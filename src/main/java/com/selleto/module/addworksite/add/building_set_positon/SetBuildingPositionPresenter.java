/*
 * Runs keyword POI searches for the view, limited to the current city, and routes each outcome to
 * the view: clear the map and show the found POI, list suggested cities, or show a message. The
 * view supplies the context and intent first, then the city through setCity, which searches the
 * building name from the intent once a city is known. Only the latest query's result is used.
 */
package com.selleto.module.addworksite.add.building_set_positon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selleto.lib.common.mvp.frame.MvpPresenter;

import java.util.List;

public class SetBuildingPositionPresenter extends MvpPresenter<SetBuildingPositionModle, SetBuildingPositionContract.View> implements SetBuildingPositionContract.Presenter {

    /**
     * POI搜索
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private String buildingCity;
    private String buildingName;
    private Context mContext;
    /**
     * 当前页面，默认从0开始。
     */
    private int currentPage;
    private PoiResult poiResult; // poi返回的结果


    @Override
    public void doSearchQuery(String keyWord) {
        // Every search shows the loading dialog, and the callback hides it on every outcome, stale
        // results included.
        getIView().showLoadingDialog();

        currentPage = 0;
        // Each call makes a new query object and stores it in this field; the callback compares
        // results against it, so a later search causes earlier responses to be ignored.
        query = new PoiSearch.Query(keyWord, "", buildingCity);// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，二者选填其一，
        // 第三个参数表示poi搜索区域，null代表全国
        query.setPageSize(1);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        // Restricts matches to buildingCity.
        query.setCityLimit(true);

        poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                getIView().hindLoadingDialog();
                if (rCode == 1000) {
                    if (result != null && result.getQuery() != null) {// 搜索poi的结果
                        // Results of a query already replaced by a later call are dropped without
                        // any message.
                        if (result.getQuery().equals(query)) {// 是否是同一条
                            poiResult = result;
                            List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                            List<SuggestionCity> suggestionCities = poiResult
                                    .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                            // POIs take priority; suggested cities are shown only when no POI was
                            // found.
                            if (poiItems != null && poiItems.size() > 0) {
                                getIView().clearMap();

                                getIView().zoomToSpan(poiItems);
                            } else if (suggestionCities != null
                                    && suggestionCities.size() > 0) {
                                getIView().showSuggestCity(suggestionCities);
                            } else {
                                getIView()
                                        .showMessage("对不起，没有搜索到相关数据！");
                            }
                        }
                    } else {
                        getIView()
                                .showMessage("对不起，没有搜索到相关数据！");
                    }
                } else {
                    getIView().showMessage("" + rCode);
                }

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }

        });
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void setParams(Intent intent) {
        // This is the same extra the activity puts in the search box.
        buildingName = intent.getStringExtra("buildingName");
    }

    /**
     * Stores the city for later searches and, when the intent gave a building name, searches it
     * right away; an empty name only stores the city.
     */
    @Override
    public void setCity(String city) {
        this.buildingCity = city;
        if (TextUtils.isEmpty(buildingName))
            return;
        doSearchQuery(buildingName);
    }
}
