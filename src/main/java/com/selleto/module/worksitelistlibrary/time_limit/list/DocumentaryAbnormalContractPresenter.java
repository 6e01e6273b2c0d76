/*
 * Fetches a delay total and a list of delays for one year and month, narrowed by a location filter
 * and, when the screen was opened with one, a StatisticsKey with a date range. The four location
 * setters each keep exactly one of provinceId, cityId, zuid or mdId filled, and both requests send
 * all four with the logged-in user's id. Answers go straight to the view. A non-zero code still
 * shows the returned data, followed by a toast with the server message.
 */
package com.selleto.module.worksitelistlibrary.time_limit.list;

import android.content.Intent;
import android.os.Bundle;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class DocumentaryAbnormalContractPresenter extends DocumentaryAbnormalContract.Presenter {
    /**
     * Location filter sent with both requests. After any setter, at most one of these four holds
     * an id and the others are empty strings. Until a setter runs, all four are null.
     */
    public String provinceId;
    public String cityId;
    public String zuid;
    public String mdId;
    /**
     * Optional statistics arguments filled by setIntent. loadList sends all three only when
     * StatisticsKey is not empty.
     */
    String StatisticsKey = "";
    String startDate = "";
    String endDate = "";

    public DocumentaryAbnormalContractPresenter(DocumentaryAbnormalContract.View view) {
        super(view);

    }

    @Override
    public void start() {

    }


    @Override
    public void setIntent(Intent i) {
        // Without extras the empty defaults stay. A bundle lacking one of the keys sets that field
        // to null, since Bundle.getString returns null for an absent key.
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            StatisticsKey=bundle.getString("StatisticsKey");
            startDate=bundle.getString("startDate");
            endDate=bundle.getString("endDate");
        }
    }

    /**
     * Choosing one level clears the three others, so the server gets a single location. -1 clears
     * the chosen level too: setProvinceId(-1) leaves all four empty, and setProvinceId(5) sends
     * ProvinceId "5".
     */
    @Override
    public void setProvinceId(int id) {
        if (id == -1) provinceId = "";
        else provinceId = String.valueOf(id);
        cityId = "";
        zuid = "";
        mdId = "";
    }

    /**
     * Same rule as setProvinceId: setCityId(12) gives provinceId "", cityId "12", zuid "" and mdId
     * "".
     */
    @Override
    public void setCityId(int id) {
        provinceId = "";
        if (id == -1) cityId = "";
        else cityId = String.valueOf(id);
        zuid = "";
        mdId = "";
    }

    @Override
    public void setZuid(int id) {
        provinceId = "";
        cityId = "";
        if (id == -1) zuid = "";
        else zuid = String.valueOf(id);
        mdId = "";
    }

    @Override
    public void setMdId(int id) {
        provinceId = "";
        cityId = "";
        zuid = "";
        if (id == -1) mdId = "";
        else mdId = String.valueOf(id);
    }

    /**
     * Asks for the total under the current location filter. On success the view gets the delay
     * type taken from the returned data.
     */
    @Override
    public void getDurationExceptionTotal(int year, int month) {
        RequestParams params = new RequestParams(API.GET_CRM_DELAYTOTAL);
        params.addParameter("method", "select");
        params.addParameter("ProvinceId", provinceId);
        params.addParameter("cityId", cityId);
        params.addParameter("zuid", zuid);
        params.addParameter("mdId", mdId);
        params.addParameter("Year", year);
        params.addParameter("Month", month);
        params.addParameter("user_id", UserHelper.getUser().id);
        XHttp.get(params, AbnormalConditionResponse.class, new RequestCallBack<AbnormalConditionResponse>() {
            @Override
            public void onSuccess(AbnormalConditionResponse response) {
                // The data is passed to the view before the code is checked, so a non-zero code
                // shows both the total and the server message.
                view.showTotal(response.getData().getDelayType());
                if (response.getCode() != 0) {
                    view.showToast(response.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }
        }, API.GET_CRM_DELAYTOTAL);
    }

    @Override
    public void loadList(int code, int year, int month, String tabId, int page) {
        // Opens the loading dialog, which onSuccess, onFinish and onError each close again.
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_CRM_DELAYLIST);
        params.addParameter("method", "select");
        params.addParameter("ProvinceId", provinceId);
        params.addParameter("cityId", cityId);
        params.addParameter("zuid", zuid);
        params.addParameter("mdId", mdId);
        params.addParameter("Year", year);
        params.addParameter("Month", month);
        params.addParameter("user_id", UserHelper.getUser().id);
        // The tabId argument goes out as KeyWords and page goes out as TypeId.
        params.addParameter("KeyWords", tabId);
        params.addParameter("Code", code);
        params.addParameter("TypeId", page);
        // The three statistics arguments are sent together, and only when the intent supplied a
        // StatisticsKey.
        if (!StringUtils.isEmpty(StatisticsKey)) {
            params.addParameter("StatisticsKey", StatisticsKey);
            params.addParameter("startDate", startDate);
            params.addParameter("endDate", endDate);
        }
        XHttp.get(params, DocumentaryAbnormalResponse.class, new RequestCallBack<DocumentaryAbnormalResponse>() {
            @Override
            public void onSuccess(DocumentaryAbnormalResponse response) {
                view.showDataList(response.getData());
                if (response.getCode() != 0) {
                    view.showToast(response.getMessage());
                }
                view.hindLoadingDialog();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
                view.hindLoadingDialog();
                // On failure the view is also told to stop refreshing, which the success path does
                // not do.
                view.stopRefresh();
            }
        }, API.GET_CRM_DELAYLIST);
    }

    @Override
    public void destroy() {

    }

}
