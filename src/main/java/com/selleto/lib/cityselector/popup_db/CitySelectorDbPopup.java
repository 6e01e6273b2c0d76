/*
 * Shows a popup with province, city and company lists, backed by a city database that is copied
 * from assets into the cache directory on first use. The constructor builds the views before it
 * opens the database and fills the province and city lists, because loading writes into ListViews
 * created in initView. Picking a province reloads the cities for that ProvinceID. Picking a city
 * reports it to the listener and shows a progress state until loadCompanyList is given companies.
 * Showing via showAsDropDown dims the host window and dismissing restores it, so the context must
 * be an Activity.
 */
package com.selleto.lib.cityselector.popup_db;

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

import com.selleto.lib.cityselector.CityAdapter;
import com.selleto.lib.cityselector.CompanyAdapter;
import com.selleto.lib.cityselector.ProvinceAdapter;
import com.selleto.lib.cityselector.R;
import com.selleto.lib.cityselector.bean.CityBean;
import com.selleto.lib.cityselector.bean.CompanyResponse;
import com.selleto.lib.cityselector.bean.ProvinceBean;
import com.selleto.lib.common.utils.RuleUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

public class CitySelectorDbPopup extends PopupWindow {

    /**
     * Set in initCityDB; getProvinceData and getCityData query it, so initCityDB has to run before
     * them.
     */
    private DbManager db;
    private OnCitySelectListener onCitySelectListener;
    private View rootView;
    private View rlyProgress;
    private View rly_company;

    private Context mContext;
    private ListView lvProvince;
    private ListView lvCity;
    private ListView lvCompany;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CompanyAdapter companyAdapter;
    private TextView tvMsg;

    public CitySelectorDbPopup(Context context, View view, OnCitySelectListener onCitySelectListener) {
        super(context);
        mContext = context;
        this.onCitySelectListener = onCitySelectListener;

        // With an anchor view, the popup takes that view's current width and its height less
        // 120dp; both read as 0 if the view has not been laid out yet.
        if (view != null) {
            this.setWidth(view.getWidth());
            this.setHeight(view.getHeight() - DensityUtil.dip2px(120f));
        } else {
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        initView();
        initCityDB();
        getProvinceData();
        // Starts with the cities stored under ProvinceID 0; only -1 would load every city.
        getCityData(0);
    }

    public void hideCompanyList(boolean isHide) {
        // Guards calls made before initView has found the container.
        if(rly_company==null)return;

        rly_company.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    private void initView() {

        // A background, outside touches and focus together let a tap outside the popup close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        rootView = View.inflate(mContext, R.layout.city_seletor_layout, null);
        setContentView(rootView);
        lvProvince = (ListView) rootView.findViewById(R.id.lv_province);
        lvCity = (ListView) rootView.findViewById(R.id.lv_city);
        lvCompany = (ListView) rootView.findViewById(R.id.lv_company);
        tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        rlyProgress = rootView.findViewById(R.id.rly_progress);
        rly_company = rootView.findViewById(R.id.rly_company);
        // The company area starts hidden until a caller shows it through hideCompanyList(false).
        hideCompanyList(true);

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied in showAsDropDown; the cast fails if the context
                // is not an Activity.
                WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                params.alpha = 1.0f;
                ((Activity) mContext).getWindow().setAttributes(params);
            }
        });

        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProvinceBean bean = provinceAdapter.getItem(position);
                getCityData(bean.ProvinceID);
                // Companies shown belonged to the previously chosen city, so the area is hidden
                // again.
                hideCompanyList(true);
            }
        });

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onCitySelectListener != null) {
                    CityBean bean = cityAdapter.getItem(position);
                    onCitySelectListener.OnCitySelectListener(bean);
                }
                // The progress view stays visible until loadCompanyList is called, whether or not
                // a listener exists.
                rlyProgress.setVisibility(View.VISIBLE);
                tvMsg.setVisibility(View.GONE);
                lvCompany.setVisibility(View.GONE);
                hideCompanyList(true);
            }
        });

        lvCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the company but leaves the popup open; dismissing is up to the caller.
                if (onCitySelectListener != null) {
                    CompanyResponse.CompanyBean companyBean = companyAdapter.getItem(position);
                    onCitySelectListener.OnCompanySelectListener(companyBean);
                }
            }
        });
    }

    private void getProvinceData() {
        try {
            List<ProvinceBean> provinceList = db.findAll(ProvinceBean.class);
            provinceAdapter = new ProvinceAdapter(mContext, provinceList);
            lvProvince.setAdapter(provinceAdapter);
        } catch (DbException e) {
            // On failure the stack trace is printed and no adapter is set on the province list.
            e.printStackTrace();
        }
    }

    private void getCityData(int provinceId) {
        // Starts as an empty list so that a failed query still yields an empty city adapter.
        List<CityBean> cityList = new ArrayList<>();
        // -1 selects every city; any other value filters on the ProvinceID column.
        if (provinceId == -1) {
            try {
                cityList = db.findAll(CityBean.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            try {
                cityList = db.selector(CityBean.class).where("ProvinceID", "=", provinceId)
                        .findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        cityAdapter = new CityAdapter(mContext, cityList);
        lvCity.setAdapter(cityAdapter);
        // Each city reload resets the company area to its loading state.
        rlyProgress.setVisibility(View.VISIBLE);
        tvMsg.setVisibility(View.GONE);
        lvCompany.setVisibility(View.GONE);
    }

    /**
     * Fills the company area. An empty list shows the message view instead of the list. A
     * non-empty list replaces the adapter, so later clicks read from the newest list.
     */
    public void loadCompanyList(List<CompanyResponse.CompanyBean> list) {
        rlyProgress.setVisibility(View.GONE);
        if (RuleUtils.isEmptyList(list)) {
            tvMsg.setVisibility(View.VISIBLE);
            lvCompany.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.GONE);
            lvCompany.setVisibility(View.VISIBLE);
            companyAdapter = new CompanyAdapter(mContext, list);
            lvCompany.setAdapter(companyAdapter);
        }
    }

    /**
     * 初始化数据库
     */
    private void initCityDB() {
        // The directory and the name match the DaoConfig below, so the copied file is the one that
        // gets opened.
        File file = new File(mContext.getCacheDir() + "/city.db");
        // Copies only when the file is absent; a failed copy deletes its file, so the next popup
        // tries again.
        if (!file.exists()) {
            copyDB(file);
        }

        db = x.getDb(new DbManager.DaoConfig()
                .setDbName("city.db")
                .setDbDir(mContext.getCacheDir())
                .setDbVersion(1));

    }

    /**
     * 拷贝数据库
     */
    private void copyDB(File file) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            is = mContext.getAssets().open("city.db");
            fos = new FileOutputStream(file);
            // Copies in 1 MiB chunks; read returns -1 at the end of the asset, which ends the
            // loop.
            byte[] buf = new byte[1024 * 1024];
            int len = 0;
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // Closing here and again in finally is harmless, because closing an already closed
            // stream has no effect.
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partial file so it is not opened as a database later.
            file.delete();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
            try {
                if (is != null) is.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);

        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = 0.5f;
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    /**
     * Callbacks for a chosen city, which then starts the company loading state, and for a chosen
     * company.
     */
    public interface OnCitySelectListener {

        void OnCitySelectListener(CityBean bean);
        void OnCompanySelectListener(CompanyResponse.CompanyBean provider);
    }
}
