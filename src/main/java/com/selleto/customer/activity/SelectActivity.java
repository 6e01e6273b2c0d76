/*
 * Lets the user pick one item from a list whose kind is set by the integer "status" intent extra
 * (501 to 506). initTitle stores that code in type, sets the top bar title and adds an add button
 * for 501, 502 and 505. Every later branch tests type, so those branches depend on initTitle
 * having run first. Items come from the intent's "data" extra through getLocalData or, for 505,
 * from a server query of customer sources. The add dialog inserts a new entry through setData,
 * whose success re-queries the list with getData or getDataCustomerAddRespons, and both of those
 * end in showDataList.
 */
package com.selleto.customer.activity;

import com.selleto.customer.respone.BudgetResponse;
import com.selleto.customer.respone.CustomerAddResponse;
import com.selleto.customer.respone.CustomerSourceRespone;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.addworksite.selector.product.ProductResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.AddCustomerDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SelectActivity extends BaseSelectActivity<BaseSelectPresenter, ProductResponse> {

    private AddCustomerDialogHelper addCustomerDialogHelper;

    /**
     * Mode code read from the "status" extra; it stays 0 when the extra is absent, and 0 matches
     * no case, so no title is set and no add button is added.
     */
    private int type;

    /**
     * Last lists received by showData; a response that lacks one of them leaves the previous list
     * in place.
     */
    List<CustomerAddResponse.Data.DataBean> houseTypeList;
    List<CustomerAddResponse.Data.DataBean> styleList;

    @Override
    protected List<SelectObject> parseData(ProductResponse productResponse) {
        return new ArrayList<>();
    }

    @Override
    public Class<ProductResponse> getClazz() {
        return ProductResponse.class;
    }

    @Override
    public List<SelectObject> getLocalData() {

        List<SelectObject> objectList = new ArrayList<>();

        // Budget templates (506) arrive as a Serializable list, all other types as Parcelable
        if (type == 506) {
            // Unchecked cast, because the extra is read back as a plain Serializable.
            List<BudgetResponse.DatasDTO> data = (ArrayList<BudgetResponse.DatasDTO>) getIntent().getSerializableExtra("data");
            if (data == null) {
                return objectList;
            }
            for (int i = 0; i < data.size(); i++) {
                objectList.add(new SelectObject(data.get(i).getTitle(), "" + data.get(i).getId()));
            }
        } else {
            List<CustomerAddResponse.Data.DataBean> data = getIntent().getParcelableArrayListExtra("data");
            if (data == null) {
                return objectList;
            }
            for (int i = 0; i < data.size(); i++) {
                objectList.add(new SelectObject(data.get(i).name, data.get(i).id));
            }
        }

        return objectList;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Defaults to 0 when the caller passes no "status" extra.
        type = getIntent().getIntExtra("status", 0);
        switch (type) {
            case 501:
                mTopBar.setText("选择户型类型");
                addBtn();
                break;
            case 502:
                mTopBar.setText("选择装修风格");
                addBtn();
                break;
            case 503:
                mTopBar.setText("选择装修类型");
                break;
            case 504:
                mTopBar.setText("选择跟单策略");
                break;
            case 505:
                mTopBar.setText("选择客户来源");
                addBtn();
                break;
            case 506:
                mTopBar.setText("选择预算模板");
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Only customer sources (505) are loaded from the server on open; other types show what
        // getLocalData built.
        if (type == 505) {
            getDataCustomerAddRespons();
        }
    }

    private void addBtn() {
        // Each click builds a fresh dialog whose title and hint text match the current type.
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                if (addCustomerDialogHelper != null) {
                    addCustomerDialogHelper = null;
                }
                addCustomerDialogHelper = new AddCustomerDialogHelper(SelectActivity.this);
                if (type == 501) {
                    addCustomerDialogHelper.setTitleText("请输入户型名称");
                    addCustomerDialogHelper.setTempHineText("请输入户型名称");
                } else if (type == 502) {
                    addCustomerDialogHelper.setTitleText("请输入风格名称");
                    addCustomerDialogHelper.setTempHineText("请输入风格名称");
                } else if (type == 505) {
                    addCustomerDialogHelper.setTitleText("请输入来源");
                    addCustomerDialogHelper.setTempHineText("请输入来源");
                }
                addCustomerDialogHelper.setOnSubmitClick(new AddCustomerDialogHelper.OnSubmitClick() {
                    @Override
                    public void onConfirm(String text) {
                        // Null or empty input keeps the dialog open and shows a toast for the
                        // current type instead of sending a request.
                        if (text != null && !"".equals(text)) {
                            // Sends "huxing" for 501 and "fengge" for any other type; for 505
                            // setData ignores this argument and posts sourceName.
                            setData(type == 501 ? "huxing" : "fengge", text);
                            addCustomerDialogHelper.dismiss();
                        } else {
                            if (type == 501) {
                                ToastUtil.showMessage(SelectActivity.this, "请输入户型名称");
                            } else if (type == 502) {
                                ToastUtil.showMessage(SelectActivity.this, "请输入风格名称");
                            } else if (type == 505) {
                                ToastUtil.showMessage(SelectActivity.this, "请输入来源");
                            }
                        }
                    }
                });
                addCustomerDialogHelper.show();
            }
        });
    }

    /**
     * Inserts one entry on the server while showing the loading dialog, then reloads the list on
     * success.
     */
    private void setData(String status, String Title) {
        showLoadingDialog();
        // Type 505 uses the customer source endpoint with userId and sourceName; other types use
        // GET_ADD_USER_DATA with user_id, type and name.
        RequestParams params = new RequestParams(type == 505 ? API.CUSTOMER_SOURCE : API.GET_ADD_USER_DATA);
        params.addParameter("method", "insert");
        if (type == 505) {
            params.addParameter("sourceName", Title);
            params.addParameter("userId", UserHelper.getUser().id);
        } else {
            params.addParameter("user_id", UserHelper.getUser().id);
            params.addParameter("type", status);
            params.addParameter("name", Title);
        }

        RequestCallBack<BaseCustomerResponse> callBack = new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                // Code 0 means the insert succeeded; the list is then fetched again so the new
                // entry appears. Any other code shows the server's Message.
                if (response.Code == 0) {
                    if (type == 505) {
                        getDataCustomerAddRespons();
                    } else {
                        getData();
                    }
                } else {
                    showToast(response.Message);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                // The loading dialog is hidden here and again in onFinish, so a failed request
                // does not leave it on screen.
                hindLoadingDialog();
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        };
        // The fourth argument repeats the same URL chosen for the request.
        XHttp.get(params, BaseCustomerResponse.class, callBack, type == 505 ? API.CUSTOMER_SOURCE : API.GET_ADD_USER_DATA);
    }

    /**
     * Fetches both the house type and style lists in one response; showData then picks the one
     * that matches type.
     */
    private void getData() {
        RequestParams params = new RequestParams(API.GET_ADD_USER_DATA);
        params.addParameter("method", "select");
        params.addParameter("user_id", UserHelper.getUser().id);
        // This request shows no loading dialog, so only setData's onFinish hides the dialog it
        // opened.
        RequestCallBack<CustomerAddResponse> callBack = new RequestCallBack<CustomerAddResponse>() {
            @Override
            public void onSuccess(CustomerAddResponse aboutResponse) {
                if (aboutResponse.Code == 0) {
                    showData(aboutResponse.Data);
                } else {
                    showToast(String.valueOf(aboutResponse.Code));
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                showToast("数据加载失败：" + errorMsg);
            }

            @Override
            public void onFinish() {

            }
        };
        XHttp.get(params, CustomerAddResponse.class, callBack, API.GET_ADD_USER_DATA);
    }

    /**
     * Caches the returned lists and shows houseTypeList for 501 or styleList for 502; a null Data
     * does nothing.
     */
    public void showData(CustomerAddResponse.Data data) {
        if (data == null) {
            return;
        }
        if (data.HouseTypeList != null) {
            houseTypeList = data.HouseTypeList;
        }
        if (data.StyleList != null) {
            styleList = data.StyleList;
        }

        if (type == 501) {
            show(houseTypeList);
        } else if (type == 502) {
            show(styleList);
        }
    }

    /**
     * Turns each entry's name and id into a SelectObject; a null list leaves the displayed items
     * unchanged.
     */
    private void show(List<CustomerAddResponse.Data.DataBean> dataBeans) {
        if (dataBeans == null) {
            return;
        }
        List<SelectObject> data = new ArrayList<>();
        for (int i = 0; i < dataBeans.size(); i++) {
            data.add(new SelectObject(dataBeans.get(i).name, dataBeans.get(i).id));
        }
        showDataList(data);
    }


    /**
     * Loads the current user's customer sources from CUSTOMER_SOURCE with method "select".
     */
    private void getDataCustomerAddRespons() {
        RequestParams params = new RequestParams(API.CUSTOMER_SOURCE);
        params.addParameter("method", "select");
        params.addParameter("userId", UserHelper.getUser().id);
        RequestCallBack<CustomerSourceRespone> callBack = new RequestCallBack<CustomerSourceRespone>() {
            @Override
            public void onSuccess(CustomerSourceRespone aboutResponse) {
                if (aboutResponse.Code == 0) {
                    // Missing data on a successful response leaves the current list untouched
                    // instead of clearing it.
                    if (aboutResponse.getData() == null) {
                        return;
                    }
                    List<SelectObject> data = new ArrayList<>();
                    for (int i = 0; i < aboutResponse.getData().size(); i++) {
                        // Numeric ids become strings by concatenation, so id 12 becomes "12".
                        data.add(new SelectObject(aboutResponse.getData().get(i).getSourceName(), "" + aboutResponse.getData().get(i).getId()));
                    }
                    showDataList(data);
                } else {
                    // Non-zero codes are shown as the bare number because this response's message
                    // is not used.
                    showToast(String.valueOf(aboutResponse.Code));
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                showToast("数据加载失败：" + errorMsg);
            }

            @Override
            public void onFinish() {

            }
        };
        XHttp.get(params, CustomerSourceRespone.class, callBack, API.CUSTOMER_SOURCE);
    }

    @Override
    public boolean isShowHead() {
        return false;
    }

    @Override
    protected void onModify(SelectObject selectObject) {

    }

    @Override
    public RequestParams getParams(RequestParams requestParams) {
        return requestParams;
    }

    @Override
    public boolean canModify() {
        return false;
    }

    @Override
    protected boolean getMultiSelect() {
        return false;
    }

    @Override
    public boolean isShowTel() {
        return false;
    }

    @Override
    protected void onLoadingCancel() {

    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public String getRequestUrl() {
        // No URL is supplied; the items shown come from getLocalData and this class's own
        // requests.
        return "";
    }

    @Override
    public boolean isPaging() {
        return false;
    }
}
