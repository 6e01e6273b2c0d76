/*
 * Shows a two-column province and city picker in a popup and fills both columns from one endpoint:
 * a request without parameters returns provinces, and a request carrying a province's pid returns
 * its cities, both parsed as ProvinceResponse. Construction sizes the popup, inflates and wires
 * the views, then starts the province load. Choosing a province, by a tap or automatically when
 * its name matches the default, loads its cities, and tapping a city hands its bean to the
 * OnSelectedListener. Each column switches between a progress view, a message view and the list.
 * Showing as a dropdown dims the host activity window, and dismissing restores it.
 */
package com.selleto.lib.cityselector.popup_simple;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selleto.lib.cityselector.ProvinceResponse;
import com.selleto.lib.cityselector.R;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.api.API;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;

public class CitySelectorSimplePopup extends PopupWindow {
    /**
     * Static, so it is shared by every instance and read at request time; the five-argument
     * constructor overwrites it, and instances created afterwards use the new URL too.
     */
    public static String GET_CITY_URL = API.GET_EJO_SUPPORT_CITY;
    private Context mContext;
    private View rootView;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    private ListView lvProvince;
    private TextView tvMsgProvince;
    private View rlyProgressProvince;
    private ListView lvCity;
    private TextView tvMsgCity;
    private View rlyProgressCity;
    /**
     * Name of the province to preselect; it is set to null once the default city has been matched,
     * and the city preselection checks it for null.
     */
    private String defaultProvince;
    /**
     * Compared by name with each entry of a loaded city list.
     */
    private String defaultCity;
    private OnSelectedListener onSelectedListener;
    /**
     * Incremented on each city request; a callback acts only while its captured value still equals
     * this field, so replies from earlier province taps are dropped.
     */
    private int cityRequestSeq;

    public CitySelectorSimplePopup(Context context, View parentView, String province, String city) {
        super(context);
        initView(context, parentView, province, city);
    }

    public CitySelectorSimplePopup(Context context, View parentView, String province, String city, String url) {
        super(context);
        GET_CITY_URL = url;
        initView(context, parentView, province, city);
    }

    /**
     * Sizing follows the parent view when one is given: the width matches it and the height is its
     * height minus 150dp in pixels, so a 1920px-tall parent where 150dp converts to 450px gives
     * 1470px; without a parent both sizes are MATCH_PARENT. The views must be wired before
     * initProvince runs, because it touches them.
     */
    private void initView(Context context, View view, String province, String city) {
        defaultProvince = province;
        defaultCity = city;
        mContext = context;

        if (view != null) {
            setWidth(view.getWidth());
            setHeight(view.getHeight() - DensityUtil.dip2px(150));
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        initView();
        initProvince();
    }

    private void initView() {
        // Focusable so the popup takes key and touch input, and outside-touchable so it is told
        // about touches outside its window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        rootView = View.inflate(mContext, R.layout.simple_city_seletor_layout, null);
        setContentView(rootView);


        lvProvince = (ListView) rootView.findViewById(R.id.lv_province);
        tvMsgProvince = (TextView) rootView.findViewById(R.id.tv_msg_province);
        rlyProgressProvince = rootView.findViewById(R.id.rly_progress_province);

        lvCity = (ListView) rootView.findViewById(R.id.lv_city);
        tvMsgCity = (TextView) rootView.findViewById(R.id.tv_msg_city);
        rlyProgressCity = rootView.findViewById(R.id.rly_progress_city);

        // tapping the message reloads the province list
        tvMsgProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initProvince();
            }
        });

        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the adapter from the latest province load, so the position indexes that
                // adapter's list.
                getSupportCity(provinceAdapter.getItem(position).pId);
            }
        });

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onSelectedListener != null) {
                    // Passes the tapped city bean; the popup does not dismiss itself here, so
                    // closing it is left to the listener.
                    onSelectedListener.onCitySelector(cityAdapter.getItem(position));
                }
            }
        });
    }

    /**
     * Hides the message and the list and shows the spinner before the request, so a retry after a
     * failure starts again from the loading state.
     */
    private void initProvince() {
        tvMsgProvince.setVisibility(View.GONE);
        lvProvince.setVisibility(View.GONE);
        rlyProgressProvince.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams(GET_CITY_URL);
        XHttp.get(params, ProvinceResponse.class, new RequestCallBack<ProvinceResponse>() {
            @Override
            public void onSuccess(ProvinceResponse response) {
                // When RuleUtils reports the list as empty, a fixed message is shown and the list
                // stays hidden.
                if (RuleUtils.isEmptyList(response.provincesList)) {
                    tvMsgProvince.setText("\u6682\u65e0\u6570\u636e");
                    tvMsgProvince.setVisibility(View.VISIBLE);
                    return;
                }

                provinceAdapter = new ProvinceAdapter(mContext, response.provincesList);
                lvProvince.setAdapter(provinceAdapter);
                lvProvince.setVisibility(View.VISIBLE);

                // Checks and scrolls to the first province whose name equals defaultProvince, then
                // loads its cities; with no match or a null default, nothing is checked and the
                // city column is not loaded.
                for (int i = 0; i < response.provincesList.size(); i++) {
                    if (response.provincesList.get(i).pName.equals(defaultProvince)) {
                        lvProvince.setItemChecked(i, true);
                        lvProvince.setSelection(i);

                        getSupportCity(response.provincesList.get(i).pId);
                        break;
                    }
                }
            }

            @Override
            public void onError(FailedReason reason, String errMsg) {
                // Fixed failure text; the click listener on this view calls initProvince, so
                // tapping it retries the load.
                tvMsgProvince.setText("\u52a0\u8f7d\u5931\u8d25\n\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d");
                tvMsgProvince.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Hides the spinner after either outcome; the success and error branches only set
                // up the list or the message.
                rlyProgressProvince.setVisibility(View.GONE);
            }
        }, GET_CITY_URL);
    }

    /**
     * Example: tapping province A starts request 1 and then tapping B starts request 2; if A's
     * reply arrives last, its seq of 1 no longer matches 2, so its data, error text and spinner
     * change are all ignored and only B's reply updates the city column.
     */
    private void getSupportCity(int id) {
        final int seq = ++cityRequestSeq;
        tvMsgCity.setVisibility(View.GONE);
        lvCity.setVisibility(View.GONE);
        rlyProgressCity.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams(GET_CITY_URL);
        // Same endpoint as the province list; the pid parameter makes it return the cities of that
        // one province.
        params.addParameter("pid", id);
        XHttp.get(params, ProvinceResponse.class, new RequestCallBack<ProvinceResponse>() {
            @Override
            public void onSuccess(ProvinceResponse response) {
                if (seq != cityRequestSeq) {
                    return;
                }
                if (RuleUtils.isEmptyList(response.provincesList)) {
                    tvMsgCity.setText("\u6682\u65e0\u6570\u636e");
                    tvMsgCity.setVisibility(View.VISIBLE);
                    return;
                }
                lvCity.setVisibility(View.VISIBLE);

                // A new adapter for each reply, replacing the previous province's cities.
                cityAdapter = new CityAdapter(mContext, response.provincesList);
                lvCity.setAdapter(cityAdapter);

                // preselect the default city only on the first load
                if (defaultProvince != null) {
                    // The loop does not stop at a match, so if several cities share the default
                    // name, the last one ends up checked and scrolled to.
                    for (int i = 0; i < response.provincesList.size(); i++) {
                        if (response.provincesList.get(i).pName.equals(defaultCity)) {
                            lvCity.setItemChecked(i, true);
                            lvCity.setSelection(i);

                            defaultProvince = null;
                        }
                    }
                }
            }

            @Override
            public void onError(FailedReason reason, String errMsg) {
                if (seq != cityRequestSeq) {
                    return;
                }
                tvMsgCity.setText("\u52a0\u8f7d\u5931\u8d25\n\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d");
                tvMsgCity.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                if (seq != cityRequestSeq) {
                    return;
                }
                rlyProgressCity.setVisibility(View.GONE);
            }
        }, GET_CITY_URL);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);

        // Dims to half opacity; only this overload is overridden, so the other show methods leave
        // the activity window at full opacity.
        backgroundAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity after the popup closes.
        backgroundAlpha(1.0f);
    }

    /**
     * mContext must be an Activity, or the cast throws ClassCastException; the edited attributes
     * are written back with setAttributes for the alpha change to apply.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * The province and city adapters share the bean type and differ only in the row layout and the
     * text view that receives pName.
     */
    static class ProvinceAdapter extends CommonAdapter<ProvinceResponse.ProvincesBean> {

        public ProvinceAdapter(Context context, List<ProvinceResponse.ProvincesBean> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, ProvinceResponse.ProvincesBean provincesBean) {
            holder.setText(R.id.tv_province, provincesBean.pName);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_province;
        }
    }

    static class CityAdapter extends CommonAdapter<ProvinceResponse.ProvincesBean> {

        public CityAdapter(Context context, List<ProvinceResponse.ProvincesBean> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, ProvinceResponse.ProvincesBean provincesBean) {
            holder.setText(R.id.tv_city, provincesBean.pName);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_city;
        }
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Receives the bean of the tapped city row.
     */
    public interface OnSelectedListener {
        void onCitySelector(ProvinceResponse.ProvincesBean item);
    }
}
