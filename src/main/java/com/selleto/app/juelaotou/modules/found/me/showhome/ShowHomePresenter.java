/*
 * Loads the filtered, paged list for the view and resolves folder ids for opening details. Filter
 * setters that reload (qualified type, role, date, month and keywords) also reset the page index
 * code to 0, so the result replaces the list. loadMore increments code, so the result is appended.
 * The location setters for province, city, zuid and mdId are mutually exclusive and do not reload
 * by themselves; the next request picks them up. Both requests show a loading dialog, and onFinish
 * hides it and stops the pull-to-refresh.
 */
package com.selleto.app.juelaotou.modules.found.me.showhome;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class ShowHomePresenter extends ShowHomeContract.Presenter {
    /**
     * Set through setFrom. A value of 1 forces the request's qualifiedType to 1, whatever
     * qualifiedType holds.
     */
    private int from;
    private String keyWords;
    /**
     * Page index, sent as "code". 0 means the first page, which replaces the list.
     */
    public int code;
    public String provinceId;
    public String cityId;
    public String zuid;
    public String userId;
    public String jlUserId;
    public String mdId;
    /**
     * Sent as "status". setRole replaces it.
     */
    public String status = "1";
    public String qualifiedType = "0";
    public int pageSize = 10;
    public String year;
    public String month;
    public int datas;
    public String msg;

    public ShowHomePresenter(ShowHomeContract.View view) {
        super(view);
        // Until a location setter runs, requests are filtered by the current user's zUId.
        this.zuid = "" + UserHelper.getUser().zUId;
    }

    public void setQualifiedType(String qualifiedType) {
        this.qualifiedType = qualifiedType;
        code = 0;
        getKnotParagraphData();
    }

    /**
     * Example: 12 gives provinceId "12" and clears city, zuid and mdId to "". A value of -1 clears
     * all four. The constructor's default zuid is lost either way.
     */
    public void setProvinceId(int provinceId) {
        if (provinceId == -1)
            this.provinceId = "";
        else
            this.provinceId = String.valueOf(provinceId);
        this.cityId = "";
        this.zuid = "";
        this.mdId = "";
    }

    public void setCityId(int cityId) {
        this.provinceId = "";
        if (cityId == -1)
            this.cityId = "";
        else
            this.cityId = String.valueOf(cityId);
        this.zuid = "";
        this.mdId = "";
    }

    public void setZuid(int zuid) {
        this.provinceId = "";
        this.cityId = "";
        if (zuid == -1)
            this.zuid = "";
        else
            this.zuid = String.valueOf(zuid);
        this.mdId = "";
    }

    public void setMdId(int mdid) {
        this.provinceId = "";
        this.cityId = "";
        this.zuid = "";
        if (mdid == -1)
            this.mdId = "";
        else
            this.mdId = String.valueOf(mdid);
    }

    @Override
    public void setRole(String roleid) {
        this.status = roleid;
        code = 0;
        getKnotParagraphData();
    }

    @Override
    public void setDate(String firstDate, String lastDate) {
        code = 0;
        getKnotParagraphData();
    }

    @Override
    public void setMonth(String year, String month) {
        this.year = year;
        this.month = month;
        code = 0;
        getKnotParagraphData();
    }

    @Override
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        code = 0;
        getKnotParagraphData();

    }

    @Override
    public void loadMore() {
        // Example: after a first load code is 0. This makes it 1, so the response goes to
        // loadMoreData.
        code++;
        getKnotParagraphData();
    }

    @Override
    public void start() {
        code = 0;
        getKnotParagraphData();
    }

    @Override
    public void destroy() {

    }

    /**
     * Example: a successful response with datas 57 calls toShowHomeDetails("57"). A status other
     * than 1 shows the server's msg instead.
     */
    public void initPhotoFolderId(String jjid) {
        RequestParams rp = new RequestParams(API.INIT_SHOWHOME_PHOTOTFOLDERID);
        rp.addParameter("UserId", UserHelper.getUser().id);
        rp.addParameter("jjId", jjid);
        view.showLoadingDialog();
        XHttp.post(rp, ShowHomePhotoFolderId.class, new RequestCallBack<ShowHomePhotoFolderId>() {

            @Override
            public void onSuccess(ShowHomePhotoFolderId response) {
                if (response.status == 1) {
                    view.toShowHomeDetails(String.valueOf(response.datas));
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the dialog and refresh state never stay
                // on.
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        });
    }

    public void getKnotParagraphData() {
        // Overwrites the keyWords field with the view's search key, so the value stored by
        // setKeyWords is not the one sent.
        keyWords = view.getSearchKey();
        RequestParams params = new RequestParams(API.GET_SHOW_HOME_JLT_LIST);
        params.addParameter("UserId", UserHelper.getUser().id);
        params.addParameter("year", this.year);
        params.addParameter("month", this.month);
        params.addParameter("roleId", UserHelper.getUser().userDuty);
        params.addParameter("status", status);
        params.addParameter("jlUserId", jlUserId);
        params.addParameter("provinceId", provinceId);
        params.addParameter("cityId", cityId);
        params.addParameter("zuid", zuid);
        params.addParameter("mdId", mdId);
        // opened from source 1 always asks for qualified type 1
        if (from == 1) {
            params.addParameter("qualifiedType", 1);
        } else {
            params.addParameter("qualifiedType", qualifiedType);
        }
        params.addParameter("code", code);
        params.addParameter("pageSize", pageSize);
        params.addParameter("keyWords", keyWords);

        // Captures the page index at send time. If loadMore raises code before this reply arrives,
        // the reply is still placed by the index it was requested with.
        final int requestCode = code;
        view.showLoadingDialog();
        XHttp.get(params, ShowHomeResponse.class, new RequestCallBack<ShowHomeResponse>() {
            @Override
            public void onSuccess(ShowHomeResponse response) {
                if (response.status == 1) {
                    // The page index sent with this request decides whether the rows replace
                    // or extend the list.
                    if (requestCode == 0) {
                        view.refreshList(response.datas);
                    } else {
                        view.loadMoreData(response.datas);
                    }
                } else {
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_SHOW_HOME_YGK_LIST);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
