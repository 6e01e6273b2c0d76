/*
 * A popup that walks the user down four server-fed lists: provinces, then the cities of a chosen
 * province, then the companies of a chosen city, then the stores of a chosen company. Each item
 * click stores the item's name, id and level in the shared fields name, content and contentType,
 * and then requests the next list. Each request shows a progress bar in its target list, then
 * fills that list with a new adapter, or shows a message that can be tapped to retry. With
 * hasconfirm true, a confirm button reports the last stored selection to the submit listeners;
 * without it, company clicks go straight to OnSelectedListener. Construction starts the province
 * request at once, and showing or dismissing the popup dims or restores the host window, which
 * must belong to an Activity.
 */
package com.selleto.lib.cityselector.popup_full_net;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selleto.lib.cityselector.R;
import com.selleto.lib.cityselector.bean.CompanyResponse;
import com.selleto.lib.cityselector.bean.StoreResponse;
import com.selleto.lib.cityselector.view.PopupItemView;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;

/**
 * PopupWindow subclass whose content is inflated from city_seletor_full_net_layout and holds four
 * PopupItemView lists and a confirm label.
 */
public class CitySelectorFullNetPopup extends PopupWindow {
    private String currentUserId;
    private Context mContext;
    private View rootView;
    private PopupItemView listProvince;
    private PopupItemView listCity;
    private PopupItemView listCompany;
    private PopupItemView listStore;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CompanyAdapter companyAdapter;
    private StoreAdapter storeAdapter;
    private OnSelectedListener onSelectedListener;
    /**
     * Incremented by each city request. Each callback compares its captured copy with this field,
     * so only the newest city request may touch listCity and older replies that arrive late are
     * dropped.
     */
    private int cityRequestSeq;
    private TextView tv_confirm;
    /**
     * Stays false under the three-argument constructor. It must be set before initView runs,
     * because initView reads it once to show the confirm button and to decide whether company
     * clicks notify OnSelectedListener.
     */
    private boolean hasconfirm;

    /**
     * Id of the last clicked item: pId for provinces and cities, userId for companies and stores.
     * The prepended province entry gives -1, and it stays 0 until the first click.
     */
    private int content;
    public int contentType;//0省份  1城市  2公司  3门店
    /**
     * Display name of the last clicked item. It stays null until a click, and a company or store
     * click stores only its mendianName.
     */
    private String name;
    private OnSubmitListener onSubmitListener;
    private OnSubmitAndNameListener onSubmitAndNameListener;

    /**
     * Sizes the popup to the anchor view's width and to its height minus 120dp converted to
     * pixels. For example, at a density of 3 a 2000px-tall view gives 2000 - 360 = 1640px. A null
     * view gives match-parent in both directions.
     */
    public CitySelectorFullNetPopup(Context context, View view,String currentUserId) {
        super(context);
        this.currentUserId=currentUserId;
        mContext = context;
        if (view!=null) {
            setWidth(view.getWidth());
            setHeight(view.getHeight()-DensityUtil.dip2px(120));
        }else{
            setWidth(ActionBar.LayoutParams.MATCH_PARENT);
            setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        }

        initView();
        initProvince();
    }

    /**
     * Same as the other constructor, but it stores hasconfirm before initView so the confirm
     * button and company-click behaviour follow it.
     */
    public CitySelectorFullNetPopup(Context context, View view, String currentUserId, boolean hasconfirm) {
        super(context);
        this.hasconfirm = hasconfirm;
        this.currentUserId=currentUserId;
        mContext = context;
        if (view!=null) {
            setWidth(view.getWidth());
            setHeight(view.getHeight()-DensityUtil.dip2px(120));
        }else{
            setWidth(ActionBar.LayoutParams.MATCH_PARENT);
            setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        }

        initView();
        initProvince();
    }

    private void initView() {
        // A non-null background is what lets outside touches and the back key dismiss a focusable
        // PopupWindow on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        rootView = View.inflate(mContext, R.layout.city_seletor_full_net_layout, null);
        setContentView(rootView);

        tv_confirm= (TextView) rootView.findViewById(R.id.tv_confirm);

        listProvince = (PopupItemView) rootView.findViewById(R.id.list_province);
        listStore = (PopupItemView) rootView.findViewById(R.id.list_store);
        listCity = (PopupItemView) rootView.findViewById(R.id.list_city);
        listCompany = (PopupItemView) rootView.findViewById(R.id.list_company);
        // Companies stay hidden until a city is clicked, and a province click hides them again.
        listCompany.setVisibility(View.GONE);


        // Confirm sends whatever the last click stored, with hasConfirmTag fixed at true. Both
        // listeners fire if both are set.
        if (hasconfirm) {
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSubmitListener != null)
                        onSubmitListener.onSubmitContent(content, contentType, true);
                    if (onSubmitAndNameListener != null)
                        onSubmitAndNameListener.onSubmitContent(name, content, contentType, true);
                }
            });
        } else {
            tv_confirm.setVisibility(View.GONE);
        }

        listProvince.setOnItemClickListener(new PopupItemView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A province click records the province and loads its cities. The company and
                // store lists keep their old contents; the company list is only hidden.
                name = provinceAdapter.getItem(position).pName;
                content = provinceAdapter.getItem(position).pId;
                contentType = 0;
                listCompany.setVisibility(View.GONE);
                getSupportCity(provinceAdapter.getItem(position).pId);
            }

            @Override
            public void onMsgTxtClick() {
                // The message text appears after an empty or failed load, and tapping it repeats
                // the province request.
                initProvince();
            }
        });

        listCity.setOnItemClickListener(new PopupItemView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                name = cityAdapter.getItem(position).pName;
                content = cityAdapter.getItem(position).pId;
                contentType = 1;
                listCompany.setVisibility(View.VISIBLE);
                getSupportComanyByCityId(cityAdapter.getItem(position).pId);

            }

            @Override
            public void onMsgTxtClick() {
                // Retries cities for the checked province. This needs provinceAdapter to exist and
                // the checked position to be valid.
                getSupportCity(provinceAdapter.getItem(listProvince.getCheckedItem()).pId);
            }
        });

        listCompany.setOnItemClickListener(new PopupItemView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                name = companyAdapter.getItem(position).mendianName;
                content = companyAdapter.getItem(position).userId;
                contentType = 2;
                // In no-confirm mode a company pick is reported immediately, and the store list is
                // loaded in either mode.
                if (!hasconfirm && onSelectedListener != null) {
                    onSelectedListener.onCompanySelected(companyAdapter.getItem(position));
                }
                //查询列表商家
                getStoreListByComId(companyAdapter.getItem(position).userId);
            }

            @Override
            public void onMsgTxtClick() {
                getSupportComanyByCityId(cityAdapter.getItem(listCity.getCheckedItem()).pId);
            }
        });

        listStore.setOnItemClickListener(new PopupItemView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A store click only records the selection; it reaches the caller only through the
                // confirm button.
                name = storeAdapter.getItem(position).mendianName;
                content = storeAdapter.getItem(position).userId;
                contentType = 3;
            }

            @Override
            public void onMsgTxtClick() {
                // Retries stores for the checked company, using the same userId as the original
                // click.
                getStoreListByComId(companyAdapter.getItem(listCompany.getCheckedItem()).userId);
            }
        });


    }

    /**
     * 获取省份
     */
    private void initProvince() {
        listProvince.showProgressBar();
        // Same endpoint as the city request, but with no pid, and the response is read as the
        // province list.
        RequestParams params = new RequestParams(API.GET_USER_SUPPORT_CITY);
        params.addParameter("userId", currentUserId);
        XHttp.get(params, ProvinceResponse.class, new RequestCallBack<ProvinceResponse>() {

            @Override
            public void onSuccess(ProvinceResponse response) {
                if (RuleUtils.isEmptyList(response.datas)) {
                    listProvince.showMsg("暂无数据");
                } else {
                    // Puts a "全部" entry with id -1 at position 0 and checks it. For example, a
                    // reply of [A, B] becomes [全部, A, B], with 全部 at index 0.
                    response.datas.add(0, new ProvinceResponse.ProvincesBean(-1, "全部"));

                    provinceAdapter = new ProvinceAdapter(mContext, response.datas);
                    listProvince.setAdapter(provinceAdapter);
                    listProvince.setCheckedItem(0);
                    listProvince.showListView();
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                listProvince.showMsg("加载失败\n点击重新加载");
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_USER_SUPPORT_CITY);
    }

    /**
     * 获取城市
     */
    private void getSupportCity(int p_id) {
        // The value is captured before sending so the callbacks can tell whether a newer city
        // request has started since.
        final int seq = ++cityRequestSeq;
        listCity.showProgressBar();

        RequestParams params = new RequestParams(API.GET_USER_SUPPORT_CITY);
        params.addParameter("userId", currentUserId);
        // The province id picks which cities come back. The response is parsed with the same
        // ProvinceResponse type, and each city's id is in pId.
        params.addParameter("pid", p_id);
        XHttp.get(params, ProvinceResponse.class, new RequestCallBack<ProvinceResponse>() {

            @Override
            public void onSuccess(ProvinceResponse response) {
                // A stale reply returns here without touching the list, so it cannot overwrite the
                // newer request's result or progress bar.
                if (seq != cityRequestSeq) return;
                if (RuleUtils.isEmptyList(response.datas)) {
                    listCity.showMsg("暂无数据");
                } else {
                    // Cities get no "全部" entry, and the first city is checked by default.
                    cityAdapter = new CityAdapter(mContext, response.datas);
                    listCity.setAdapter(cityAdapter);
                    listCity.setCheckedItem(0);
                    listCity.showListView();
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                if (seq != cityRequestSeq) return;
                listCity.showMsg("加载失败\n点击重新加载");
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_USER_SUPPORT_CITY);
    }

    /**
     * 获取某城市的支持公司
     */
    private void getSupportComanyByCityId(int cityId) {
        // The progress bar replaces the company list's earlier contents until the reply arrives.
        listCompany.showProgressBar();
        RequestParams params = new RequestParams(API.GET_USER_SUPPORT_COMPANY);
        params.addParameter("userId", currentUserId);
        // Asks for the companies supported for this user in the clicked city.
        params.addParameter("cityId", cityId);
        XHttp.get(params, CompanyResponse.class, new RequestCallBack<CompanyResponse>() {

            @Override
            public void onSuccess(CompanyResponse response) {
                if (RuleUtils.isEmptyList(response.company)) {
                    listCompany.showMsg("暂无数据");
                } else {
                    companyAdapter = new CompanyAdapter(mContext, response.company);
                    listCompany.setAdapter(companyAdapter);
                    listCompany.setCheckedItem(0);
                    listCompany.showListView();
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                listCompany.showMsg("加载失败\n点击重新加载");
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_USER_SUPPORT_COMPANY);
    }


    /**
     * 获取商家列表 或者 门店列表
     */
    private void getStoreListByComId(int userId) {
        listStore.showProgressBar();

        // Stores come from the company endpoint: the company's userId is sent as "UserId" with
        // TypeId "0", and the reply is parsed as StoreResponse, whose list field is also named
        // company.
        RequestParams params = new RequestParams(API.GET_USER_SUPPORT_COMPANY);
        params.addParameter("UserId", userId);
        params.addParameter("TypeId", "0");
        XHttp.get(params, StoreResponse.class, new RequestCallBack<StoreResponse>() {

            @Override
            public void onSuccess(StoreResponse response) {
                if (RuleUtils.isEmptyList(response.company)) {
                    listStore.showMsg("暂无数据");
                } else {
                    storeAdapter = new StoreAdapter(mContext, response.company);
                    listStore.setAdapter(storeAdapter);
                    listStore.setCheckedItem(0);
                    listStore.showListView();
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                listStore.showMsg("加载失败\n点击重新加载");
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_USER_SUPPORT_COMPANY);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Dims the host window to half opacity while the popup is showing.
        backgroundAlpha(0.5f);//背景灰色
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Calling super first closes the popup, then full opacity is restored. This runs on every
        // dismissal, including outside touches.
        backgroundAlpha(1.0f);
    }

    public void backgroundAlpha(float bgAlpha) {
        // Casts the constructor's context to Activity, so a non-Activity context throws
        // ClassCastException when the popup is shown or dismissed.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Binds each province's pName into item_province.
     */
    static class ProvinceAdapter extends CommonAdapter<ProvinceResponse.ProvincesBean> {

        public ProvinceAdapter(Context context, List<ProvinceResponse.ProvincesBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_province;
        }

        @Override
        public void bindData(ViewHolder holder, ProvinceResponse.ProvincesBean item) {
            holder.setText(R.id.tv_province, item.pName);
        }
    }

    /**
     * Same bean type as provinces, shown with item_city.
     */
    static class CityAdapter extends CommonAdapter<ProvinceResponse.ProvincesBean> {

        public CityAdapter(Context context, List<ProvinceResponse.ProvincesBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_city;
        }

        @Override
        public void bindData(ViewHolder holder, ProvinceResponse.ProvincesBean item) {
            holder.setText(R.id.tv_city, item.pName);
        }
    }

    /**
     * Shows companies in item_mendian, with a special label for the -1 id.
     */
    static class CompanyAdapter extends CommonAdapter<CompanyResponse.CompanyBean> {

        public CompanyAdapter(Context context, List<CompanyResponse.CompanyBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_mendian;
        }

        @Override
        public void bindData(ViewHolder holder, CompanyResponse.CompanyBean item) {
            // Id -1 shows "全部". Otherwise the text is the nickname plus the store name in
            // brackets, e.g. "X" and "Y" give "X(Y)"; an empty store name gives just "X".
            if (item.userId == -1) {
                holder.setText(R.id.tv_company, "全部");
            } else {
                String name = "";
                if (!StringUtils.isEmpty(item.mendianName)) {
                    name = "(" + item.mendianName + ")";
                }
                holder.setText(R.id.tv_company, item.userNickName + name);
            }
        }
    }

    /**
     * Formats stores the same way as companies, but with no special case for -1.
     */
    static class StoreAdapter extends CommonAdapter<StoreResponse.StoreBean> {

        public StoreAdapter(Context context, List<StoreResponse.StoreBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_mendian;
        }

        @Override
        public void bindData(ViewHolder holder, StoreResponse.StoreBean item) {
            String name = "";
            if (!StringUtils.isEmpty(item.mendianName)) {
                name = "(" + item.mendianName + ")";
            }
            holder.setText(R.id.tv_company, item.userNickName + name);
        }
    }

    /**
     * Fires only when hasconfirm is false, once per company click, before the stores load.
     */
    public interface OnSelectedListener {

        public void onCompanySelected(CompanyResponse.CompanyBean company);
    }


    /**
     * Gets the stored id, the level 0 to 3 and the tag true when confirm is pressed.
     */
    public interface OnSubmitListener {

        public void onSubmitContent(int content, int contentType, boolean hasConfirmTag);
    }

    /**
     * Same as OnSubmitListener with the stored display name added first.
     */
    public interface OnSubmitAndNameListener {

        public void onSubmitContent(String name, int content, int contentType, boolean hasConfirmTag);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    public void setOnSubmitAndNameListener(OnSubmitAndNameListener onSubmitAndNameListener) {
        this.onSubmitAndNameListener = onSubmitAndNameListener;
    }


}
