/*
 * Lets the user pick a building's location on a 2D AMap map and returns it to the caller as an
 * "address" string and a "position" LatLng. A location fix, a map tap or a POI search from the
 * presenter each updates mLatLng. Taps and fixes go through asynchronous reverse geocoding, while
 * searches come back through zoomToSpan, and both paths end in showLocationDialog, whose popup
 * submit sets the result and finishes. The first fix's geocode only sets the city, which makes the
 * presenter search the building name passed in the intent; isFirstLocation and isChangeCity decide
 * which callbacks open the popup.
 */
package com.selleto.module.addworksite.add.building_set_positon;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.selleto.lib.amaplibrary.AMapUtil;
import com.selleto.lib.cityselector.bean.CityBean;
import com.selleto.lib.cityselector.bean.CompanyResponse;
import com.selleto.lib.cityselector.popup_db.CitySelectorDbPopup;
import com.selleto.lib.common.component.BaseActivityOld;
import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.addworksite.R;

import java.util.ArrayList;
import java.util.List;

public class SetBuildingPositionActivity extends BaseActivityOld<SetBuildingPositionPresenter> implements SetBuildingPositionContract.View, LocationSource, GeocodeSearch.OnGeocodeSearchListener {

    MapView map_view;
    AutoCompleteTextView act_search;
    /**
     * True from a location fix until its reverse geocode returns; onRegeocodeSearched then uses
     * that result to set the city instead of opening the popup, and clears the flag on every path.
     */
    private boolean isFirstLocation;
    private AMap aMap;
    private MarkerOptions markerOption;
    private GeocodeSearch geocoderSearch;
    private RegeocodeQuery query;
    /**
     * City that input tips are limited to; replaced by the first fix's geocoded city or by a city
     * picked from the selector.
     */
    private String cityName = "长沙";
    /**
     * Default centre until a location fix, map tap or search result replaces it. Whatever it holds at submit time
     * is returned as "position".
     */
    private LatLng mLatLng = new LatLng(28.197715, 112.970857);
    private AMapLocationClient mlocationClient;
    private SetPositionPopup setPositionPopup;
    private CitySelectorDbPopup citySelectorDbPopup;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    /**
     * Set when a city is picked, so that the next showLocationDialog call, expected from the
     * city-name search, is swallowed instead of opening the popup.
     */
    private boolean isChangeCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // map_view is assigned in initView, so it must have run by this point; MapView needs its
        // own onCreate with the saved state before the map is used.
        map_view.onCreate(savedInstanceState);// 此方法必须重写
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_set_building_position;
    }

    @Override
    public void initVariable() {
        mPresenter.setContext(this);
        // The presenter reads the buildingName extra here; that name is searched once the city
        // becomes known.
        mPresenter.setParams(getIntent());
    }

    @Override
    public void initView() {
        initTitle();
        map_view = findViewById(R.id.map_view);
        act_search = findViewById(R.id.act_search);
        // Set before the text watcher below is attached, so prefilling the box does not request
        // input tips.
        act_search.setText(getIntent().getStringExtra("buildingName"));
        initMapView();
        markerOption = new MarkerOptions();

        setPositionPopup = new SetPositionPopup(this);

        // Gaining focus re-requests tips for the current text; the dropdown is kept closed while
        // the confirmation popup is open.
        act_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    actSearch(((AutoCompleteTextView) v).getText().toString().trim());
                    if (!setPositionPopup.isShowing())
                        act_search.showDropDown();
                }
            }
        });

        act_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a tip runs a full POI search on its name, and the result arrives at
                // zoomToSpan.
                mPresenter.doSearchQuery(parent.getAdapter().getItem(position).toString());

            }
        });

        act_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a new tips request; empty or blank text is ignored by
                // actSearch.
                actSearch(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        act_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter sends key down and key up; only key down searches.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }

                    // Hides the soft keyboard before the search starts.
                    InputMethodManager imm = (InputMethodManager) act_search.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SetBuildingPositionActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    mPresenter.doSearchQuery(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Requests input tips for keyWord within cityName and, on the success code 1000, replaces the
     * dropdown adapter with the tip names. Each call makes its own asynchronous request, so
     * whichever response arrives last sets the list. Any other code is shown as a toast of the
     * number.
     */
    private void actSearch(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {

            InputtipsQuery inputquery = new InputtipsQuery(keyWord, cityName);
            Inputtips inputTips = new Inputtips(SetBuildingPositionActivity.this, inputquery);
            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> list, int rCode) {
                    if (rCode == 1000) {// 正确返回
                        List<String> listString = new ArrayList<String>();
                        for (int i = 0; i < list.size(); i++) {
                            listString.add(list.get(i).getName());
                        }
                        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
                                getApplicationContext(),
                                R.layout.item_set_building_position_act, listString);
                        act_search.setAdapter(aAdapter);
                        if (!setPositionPopup.isShowing())
                            act_search.showDropDown();
                    } else {
                        showMessage("" + rCode);
                    }
                }
            });
            inputTips.requestInputtipsAsyn();
        }
    }

    /**
     * The tap listener and initial camera are set only on the first call, while aMap is still
     * null; the location source, marker click handler and geocoder are set on each call. The
     * camera starts at the default mLatLng, zoom 15.
     */
    private void initMapView() {
        if (aMap == null) {
            aMap = map_view.getMap();        //获取地图对象
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // A tap becomes the chosen point at once, before its address is known; the
                    // reverse geocode searches within 200 m and its result opens the popup in
                    // onRegeocodeSearched.
                    mLatLng = latLng;
                    query = new RegeocodeQuery(AMapUtil.convertToLatLonPoint(latLng), 200,
                            GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                    geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
                }
            });
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15));
        }


        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        // Enabling the location layer makes the map call activate on this activity, which starts a
        // location request.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers with both a title and a snippet open the popup, with the two joined
                // without a separator; returning true marks the click handled in every case.
                if (!TextUtils.isEmpty(marker.getTitle()) && !TextUtils.isEmpty(marker.getSnippet()))
                    showLocationDialog(marker.getTitle() + marker.getSnippet());
                return true;
            }
        });

        // Results of every reverse geocode started by a tap or a fix arrive in
        // onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Opens the confirmation popup for address unless isChangeCity is set; in that case it only
     * clears the flag, so one call after a city change is skipped, whichever search or tap makes
     * it. Each call installs a new submit listener and closes the tips dropdown.
     */
    private void showLocationDialog(final String address) {
        if (isChangeCity) {//切换城市需要定位一次
            isChangeCity = false;
            return;
        }
        String content = "当前定位地点：" + address;
        setPositionPopup.setContent(content);
        setPositionPopup.setSubmitClickListener(new SetPositionPopup.SubmitClickListener() {
            @Override
            public void onSubmitClick(String address) {
                Intent intent = new Intent();
                // The address extra is the popup's displayed text, so it carries the label prefix
                // added above, not the bare address.
                intent.putExtra("address", address);
                // This is mLatLng at submit time: the last map tap, location fix or search result.
                intent.putExtra("position", mLatLng);
                SetBuildingPositionActivity.this.setResult(RESULT_OK, intent);
                SetBuildingPositionActivity.this.finish();
            }
        });
        setPositionPopup.showPopupWindow();
        act_search.dismissDropDown();
    }


    /**
     * Clears every overlay, including any POI overlay, and draws a single blue marker centred on
     * latLng (anchor 0.5, 0.5). This marker has no title or snippet, so clicking it does not open
     * the popup.
     */
    private void changeMarker(LatLng latLng) {
        aMap.clear();
        BitmapDescriptor bp = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_marker_blue));//设置图标
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(bp);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(latLng);
        aMap.addMarker(markerOptions);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must receive the activity's lifecycle calls; the same forwarding is done in
        // onPause, onSaveInstanceState and onDestroy.
        map_view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map_view.onPause();
        // Stops location while paused; deactivate also nulls the client so the next activate
        // builds a fresh one.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map_view.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has assigned the view.
        if (map_view != null)
            map_view.onDestroy();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("所在位置");
        // The right button opens the city selector.
        mTopBar.addRightBtn(R.drawable.icon_position_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseCityDialog();
            }
        });
    }

    /**
     * The selector is built once and reused. Picking a city sets isChangeCity, stores the city for
     * input tips and hands it to the presenter; setCity itself searches the building name when one
     * was given, and the doSearchQuery after it searches the city name, whose query replaces the
     * presenter's current one.
     */
    private void showChooseCityDialog() {
        if (citySelectorDbPopup == null) {
            citySelectorDbPopup = new CitySelectorDbPopup(this, contentView, new CitySelectorDbPopup.OnCitySelectListener() {
                @Override
                public void OnCitySelectListener(CityBean cityBean) {
                    isChangeCity = true;
                    cityName = cityBean.CityName;
                    mPresenter.setCity(cityName);
                    mPresenter.doSearchQuery(cityName);
                    citySelectorDbPopup.dismiss();
                }

                @Override
                public void OnCompanySelectListener(CompanyResponse.CompanyBean companyBean) {

                }
            });
        }
        citySelectorDbPopup.showAsDropDown(mTopBar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void clearMap() {
        aMap.clear();
    }

    /**
     * Draws the POIs as an overlay and fits the camera to them, then takes the first POI as the
     * chosen point and offers its title plus snippet in the popup. The presenter asks for one POI
     * per page, so the list normally holds one item; an empty list only redraws the map.
     */
    @Override
    public void zoomToSpan(List<PoiItem> poiItemList) {
        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItemList);
        poiOverlay.removeFromMap();
        poiOverlay.addToMap();
        poiOverlay.zoomToSpan();
        if (poiItemList.size() > 0) {
            PoiItem poiItem = poiItemList.get(0);
            mLatLng = new LatLng(poiItem.getLatLonPoint().getLatitude(),
                    poiItem.getLatLonPoint().getLongitude());
            String location = poiItem.getTitle() + poiItem.getSnippet();
            showLocationDialog(location);
        }
    }

    @Override
    public void showSuggestCity(List<SuggestionCity> suggestionCities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < suggestionCities.size(); i++) {
            infomation += "城市名称:" + suggestionCities.get(i).getCityName() + "城市区号:"
                    + suggestionCities.get(i).getCityCode() + "城市编码:"
                    + suggestionCities.get(i).getAdCode() + "\n";
        }
        showMessage(infomation);

    }

    /**
     * Only reverse geocoding is requested here, so forward results are ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * Called by the map once the location layer is enabled. A client is built only if none exists,
     * set to high accuracy and a single fix, so each activation yields at most one fix.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //初始化定位
            mlocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    // Every successful fix triggers a reverse geocode. isFirstLocation makes that result set
                    // the city instead of showing the popup.
                    if (amapLocation == null || amapLocation.getErrorCode() != 0) {
                        return;
                    }
                    // A fix replaces the chosen point, and the camera then moves to it at zoom 15.
                    mLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    query = new RegeocodeQuery(AMapUtil.convertToLatLonPoint(mLatLng), 200,
                            GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                    geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
                    isFirstLocation = true;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15));   //首次打开地图定位到当前位置

                }

            });
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位

        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The marker moves to mLatLng before the result code is checked, so it is redrawn even on
        // failure, and any POI overlay is cleared.
        changeMarker(mLatLng);
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // After a location fix, the geocoded city becomes the search city and setCity
                // triggers the building-name search; otherwise the formatted address opens the
                // popup.
                if (isFirstLocation) {
                    cityName = result.getRegeocodeAddress().getCity();
                    mPresenter.setCity(cityName);
                    isFirstLocation = false;
                } else {
                    showLocationDialog(result.getRegeocodeAddress().getFormatAddress());
                }
            } else {
                // Failure paths also clear isFirstLocation, so a failed first geocode leaves
                // cityName unchanged and the building name is not searched.
                isFirstLocation = false;
                showMessage("对不起没有搜到相关数据");
            }
        } else {
            isFirstLocation = false;
            showMessage("" + rCode);
        }
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    protected void onLoadingCancel() {

    }
}
