/*
 * Shows a dialog-styled screen listing the customer fields passed in under "customer_key". The
 * user fills each field through a picker screen or a satisfaction dialog, and all fields are then
 * sent in one update request. initData starts two asynchronous lookups: one for house type, type
 * and style options, and one for strategy options. It then binds the list. Tapping a row opens a
 * picker chosen by the row's key, and onActivityResult routes the picked title and id back into
 * that row through setValue, which redraws the list. OK submits only when some row holds a value
 * or an id.
 */
package com.selleto.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.adapter.CustomerItemAdapter;
import com.selleto.customer.bean.CustomerItemBean;
import com.selleto.customer.fragment.DialogSettingSatisfaction;
import com.selleto.customer.respone.CustomerAddResponse;
import com.selleto.customer.respone.CustomerStrategyResponse;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.loupan.SelectHouseAreaActivity;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class CustomerItemDailog extends BaseActivity {
    private TextView tv_communicate_close;

    private TextView tv_ok;
    private ListView content_rv;
    private CustomerItemAdapter customerItemAdapter;
    private CustomerItemBean customerItemBean;
    private List<CustomerItemBean.DataBean> customerItemBeanList;
    /**
     * Request codes for the pickers; each one is also passed to SelectActivity as "status". The
     * person picker uses the literal 101 instead.
     */
    public static final int SELECT_HOUSES_TYLE = 501;
    public static final int SELECT_HOUSES_STYLE = 502;
    public static final int SELECT_RENOVATIONSTYLE = 503;
    public static final int SELECT_DOCUMENTTARYSTRATEGY = 504;
    public static final int SELECT_CUSTOMERSOURCE = 505;
    public static final int SELECT_LISTINGS = 2002;
    /**
     * Filled by showData from getData's response and null until then, so a tap on those rows
     * before the response arrives passes null under "data".
     */
    List<CustomerAddResponse.Data.DataBean> houseTypeList, typeList, styleList;
    /**
     * Filled by getCustomerStrategyData, for the "celue" picker. The "source" picker loads the
     * customer sources itself.
     */
    List<CustomerAddResponse.Data.DataBean> beanList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.dailog_customer_item;
    }

    @Override
    public void initVariable() {
        // The caller must put a CustomerItemBean under "customer_key". Its data list is the one
        // the adapter shows, setValue edits in place and setCustomerItem sends.
        customerItemBean = getIntent().getParcelableExtra("customer_key");
        customerItemBeanList = customerItemBean.getData();
    }

    @Override
    public void initView() {
        tv_communicate_close = (TextView) findViewById(R.id.tv_communicate_close);
        content_rv = (ListView) findViewById(R.id.content_rv);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_communicate_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isData()) {
                    setCustomerItem();
                } else {
                    showToast("请先填入信息");
                }
            }
        });
    }

    /**
     * Returns true as soon as any row has a non-empty value or a non-empty id. For example, all
     * rows blank except one with id "7" gives true; an empty list gives false.
     */
    private boolean isData() {
        for (CustomerItemBean.DataBean bean : customerItemBeanList) {
            if (!(StringUtils.isEmpty(bean.getValue()) && StringUtils.isEmpty(bean.getId()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initData() {
        // Both requests are asynchronous, so the adapter is bound before the option lists arrive;
        // the lists are only read when a row is tapped.
        getData();
        getCustomerStrategyData();
        bindAdapter();
    }

    private void bindAdapter() {
        // The first call builds the adapter over customerItemBeanList itself, so later calls only
        // need to notify it after setValue has changed rows.
        if (customerItemAdapter == null) {
            customerItemAdapter = new CustomerItemAdapter(customerItemBeanList, new CustomerItemAdapter.CustomerItemClickListener() {
                @Override
                public void onCustomerItemClick(CustomerItemBean.DataBean dataBean) {
                    String key = dataBean.getKey();
                    // Each picker launch carries its options under "data" and uses a request code
                    // that onActivityResult maps back to this same key.
                    if (key.equals("celue")) {
                        Bundle extra = new Bundle();
                        extra.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) beanList);
                        extra.putInt("status", SELECT_DOCUMENTTARYSTRATEGY);
                        Launcher.openActivity(CustomerItemDailog.this, SelectActivity.class, extra, SELECT_DOCUMENTTARYSTRATEGY);
                    } else if (key.equals("huxing")) {
                        Bundle extra = new Bundle();
                        extra.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) houseTypeList);
                        extra.putInt("status", SELECT_HOUSES_TYLE);
                        Launcher.openActivity(CustomerItemDailog.this, SelectActivity.class, extra, SELECT_HOUSES_TYLE);
                    } else if (key.equals("leixing")) {
                        Bundle extra = new Bundle();
                        extra.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) typeList);
                        extra.putInt("status", SELECT_RENOVATIONSTYLE);
                        Launcher.openActivity(CustomerItemDailog.this, SelectActivity.class, extra, SELECT_RENOVATIONSTYLE);
                    } else if (key.equals("sign_userid")) {
                        // Opens the person picker with request code 101, an empty "DocumentaryId",
                        // the current user's id, type 1 and an empty pre-selection.
                        Intent intent = new Intent(CustomerItemDailog.this, PersonListActivity.class);
                        intent.putExtra("DocumentaryId", "");
                        intent.putExtra("userid", "" + UserHelper.getUser().id);
                        intent.putExtra("type", 1);
                        intent.putExtra("selectPerson", new ArrayList<Integer>());
                        startActivityForResult(intent, 101);
                    }else if(key.equals("listings_id")){
                        // The house area picker gets no extras and answers with a SelectObject
                        // under "SelectObject".
                        Launcher.openActivity(CustomerItemDailog.this, SelectHouseAreaActivity.class, null, SELECT_LISTINGS);
                    } else if (key.equals("fengge")) {
                        Bundle extra = new Bundle();
                        extra.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) styleList);
                        extra.putInt("status", SELECT_HOUSES_STYLE);
                        Launcher.openActivity(CustomerItemDailog.this, SelectActivity.class, extra, SELECT_HOUSES_STYLE);
                    } else if (key.equals("source")) {
                        Bundle extra = new Bundle();
                        // An empty list is passed here rather than any loaded list.
                        extra.putParcelableArrayList("data", new ArrayList<CustomerAddResponse.Data.DataBean>());
                        extra.putInt("status", SELECT_CUSTOMERSOURCE);
                        Launcher.openActivity(CustomerItemDailog.this, SelectActivity.class, extra, SELECT_CUSTOMERSOURCE);
                    } else if (key.equals("manyidu")) {
                        //弹窗评价
                        showManYiDuDialog();
                    }
                }
            });
            content_rv.setAdapter(customerItemAdapter);
        } else {
            customerItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied, so a cancelled picker leaves the row unchanged.
        // "data" is read before the switch even for the cases that do not use it.
        if (resultCode == Activity.RESULT_OK) {
            String listTitle = data.getStringExtra("data");
            switch (requestCode) {
                case SELECT_HOUSES_TYLE:
                    // Single-choice pickers return only a title, and the row's id is reset to null
                    // so the title itself is what setCustomerItem submits.
                    setValue("huxing", listTitle,null,null);
                    break;
                case SELECT_HOUSES_STYLE:
                    setValue("fengge", listTitle,null,null);
                    break;
                case SELECT_RENOVATIONSTYLE:
                    setValue("leixing", listTitle,null,null);
                    break;
                case SELECT_CUSTOMERSOURCE:
                    setValue("source", listTitle,null,null);
                    break;
                case SELECT_DOCUMENTTARYSTRATEGY:
                    // The strategy picker also returns an id under "data1"; because the id is
                    // non-empty, the id is what gets submitted for "celue".
                    setValue("celue", listTitle, data.getStringExtra("data1"),null);
                    break;
                case SELECT_LISTINGS:
                    SelectObject obj = data.getParcelableExtra("SelectObject");
                    setValue("listings_id", obj.title, obj.id,null);

                    break;
                case 101:
                    if (data != null) {
                        // The person's id is turned into a string; a result without "id" gives
                        // "0".
                        setValue("sign_userid", data.getStringExtra("name"), "" + data.getIntExtra("id", 0),null);
                    }
                    break;
            }
        }
    }


    /**
     * Every row whose key matches is overwritten, duplicates included. Value, id and intro are all
     * replaced, so passing null clears an earlier id or intro. The list is then refreshed.
     */
    private void setValue(String Key, String Value, String Id,String Manyidu_intro) {
        for (CustomerItemBean.DataBean itemBean : customerItemBeanList) {
            if (itemBean.getKey().equals(Key)) {
                itemBean.setValue(Value);
                itemBean.setId(Id);
                itemBean.setManyidu_intro(Manyidu_intro);
            }
        }
        bindAdapter();
    }

    /**
     * 网络请求
     */
    private void getData() {
        RequestParams params = new RequestParams(API.GET_ADD_USER_DATA);
        params.addParameter("method", "select");
        showLoadingDialog();
        XHttp.get(params, CustomerAddResponse.class, new RequestCallBack<CustomerAddResponse>() {
            @Override
            public void onSuccess(CustomerAddResponse result) {
                // A non-zero Code is shown to the user as the bare number.
                if (result.Code == 0) {
                    showData(result.Data);
                } else {
                    showToast(result.Code + "");
                }
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }

            @Override
            public void onError(FailedReason failedReason, String errorInfo) {
                showToast(errorInfo);
            }
        }, API.GET_ADD_USER_DATA);
    }

    /**
     * A list is replaced only when the response includes it; a missing list keeps the previous
     * one.
     */
    private void showData(CustomerAddResponse.Data data) {
        if (data != null) {
            if (data.HouseTypeList != null) {
                houseTypeList = data.HouseTypeList;
            }
            if (data.TypeList != null) {
                typeList = data.TypeList;
            }
            if (data.StyleList != null) {
                styleList = data.StyleList;
            }
        }
    }

    private void getCustomerStrategyData() {
        showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_CELUE);
        params.addParameter("method", "select");
        // Strategies are requested for the user's company, using zUId.
        params.addParameter("company_id", UserHelper.getUser().zUId);
        XHttp.get(params, CustomerStrategyResponse.class, new RequestCallBack<CustomerStrategyResponse>() {
            @Override
            public void onSuccess(CustomerStrategyResponse result) {
                if (result.Code == 0) {
                    showCustomerStrategyData(result.Data);
                } else {
                    showToast(result.Message);
                }
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }

            // Failures show nothing, and beanList keeps whatever it held before.
            @Override
            public void onError(FailedReason failedReason, String errorInfo) {

            }
        }, API.GET_CELUE);
    }

    /**
     * Each strategy is converted into a name and id pair and appended without clearing beanList
     * first. It is called once, from initData.
     */
    private void showCustomerStrategyData(List<CustomerStrategyResponse.DataBean> data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                CustomerAddResponse.Data.DataBean bean = new CustomerAddResponse.Data.DataBean(data.get(i).getName(), data.get(i).getId());
                beanList.add(bean);
            }
        }
    }

    /**
     * Sends the user id, the static DocumentaryActivity.documentaryId as the customer, and one
     * parameter per row named by the row's key. Each row sends its id when non-empty, otherwise
     * its value. For example, a row "huxing" with value "三室" and no id sends huxing=三室, while
     * "celue" with id "12" sends celue=12.
     */
    public void setCustomerItem() {
        showLoadingDialog();
        RequestParams params = new RequestParams(API.CRM_CUSTOMERDETAILREMIND);
        params.addParameter("method", "update");
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("customer_id", DocumentaryActivity.documentaryId);
        for (CustomerItemBean.DataBean itemBean : customerItemBeanList) {
            params.addParameter(itemBean.getKey(), StringUtils.isEmpty(itemBean.getId()) ? itemBean.getValue() : itemBean.getId());
            if (itemBean.getKey().equals("manyidu")) {
                //满意度评价的说明
                params.addParameter("manyidu_intro", itemBean.getManyidu_intro());
            }
        }
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse result) {
                hindLoadingDialog();
                if (result.Code == 0) {
                    // A successful update closes the screen; the dialog is hidden both here and
                    // again in onFinish.
                    finish();
                } else {
                    showToast(result.Code + "");
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorInfo) {
                hindLoadingDialog();
                showToast(errorInfo);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.CRM_CUSTOMERDETAILREMIND);
    }

    /**
     * These keep the last satisfaction choice; cname pre-fills the dialog when it is opened again.
     */
    private String cintro;
    private String cname;

    private void showManYiDuDialog() {
        final DialogSettingSatisfaction dialog = new DialogSettingSatisfaction(this, cname);
        View view = View.inflate(this, R.layout.dialog_setting_satisfaction, null);
        dialog.setView(view);
        dialog.show();
        dialog.setOnCommitListener(new DialogSettingSatisfaction.OnCommitListener() {
            @Override
            public void onCommit(String cname_1, String cintro_1) {
                cname = cname_1;
                cintro = cintro_1;

                // Stores the chosen name as the row's value with a null id, so the name is
                // submitted, and keeps the explanation for the extra "manyidu_intro" parameter.
                setValue("manyidu", cname_1, null, cintro_1);

            }
        });
    }
}
