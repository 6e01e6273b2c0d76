/*
 * Fetches the settlement list page by page and feeds it to the view. The field code holds the
 * current page index: start, setRole, setDate and setMonth reset it to 0 and fetch again, while
 * loadMore advances it and fetches the next page. getKnotParagraphData sends the stored year,
 * month and role with that page, shows a loading dialog, and routes the result to refreshList or
 * loadMoreData.
 */
package com.selleto.app.juelaotou.modules.found.me.knot;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class KnotParagraphPresenter extends KnotParagraphContract.Presenter {
    private String TAG = KnotParagraphPresenter.class.getSimpleName();
    private String keyWords;
    public String roleId;
    public String provinceId;
    public String year;
    public String month;
    public String cityId;
    public String jlUserId;
    /**
     * Read from UserHelper.getUser() when the presenter is built, so a user must be available at
     * construction time.
     */
    public String zuid = "" + UserHelper.getUser().zUId;
    public String mdId;
    public String userId;
    public int pageSize = 10;
    public int code;

    public KnotParagraphPresenter(KnotParagraphContract.View view) {
        super(view);

    }

    /**
     * A value of -1 clears the field to an empty string. Choosing a province also clears city,
     * zuid and mdId, and each lower setter clears only the fields below it.
     */
    public void setProvinceId(int provinceId) {
        if (provinceId == -1) {
            this.provinceId = "";
        } else {
            this.provinceId = String.valueOf(provinceId);
        }
        cityId = "";
        zuid = "";
        mdId = "";
    }

    public void setCityId(int cityId) {
        if (cityId == -1) {
            this.cityId = "";
        } else {
            this.cityId = String.valueOf(cityId);
        }
        zuid = "";
        mdId = "";
    }

    public void setZuid(int zuid) {
        if (zuid == -1) {
            this.zuid = "";
        } else {
            this.zuid = String.valueOf(zuid);
        }
        mdId = "";
    }

    public void setMdId(int mdId) {
        if (mdId == -1) {
            this.mdId = "";
        } else {
            this.mdId = String.valueOf(mdId);
        }
    }


    @Override
    public void setRole(String roleId) {
        this.roleId = roleId;
        code = 0;
        getKnotParagraphData();
    }

    @Override
    public void setDate(String starttime, String endTime) {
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
    public void loadMore() {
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


    public void getKnotParagraphData() {

        RequestParams params = new RequestParams(API.GET_SETTLEMET_LIST_BY_ID);

        params.addParameter("UserId", UserHelper.getUser().id);
        params.addParameter("year", year);
        params.addParameter("month", month);
        params.addParameter("isQualified", roleId);
        params.addParameter("Page", code);
        // Snapshot of the page for the callbacks, since code can change before the response
        // arrives.
        final int page = code;
        view.showLoadingDialog();
        CL.e(TAG, "我的结款请求结款在这里" + params.toString());
        XHttp.get(params, KnotDetailsResponse.class, new RequestCallBack<KnotDetailsResponse>() {
            @Override
            public void onSuccess(KnotDetailsResponse result) {
                if (result.status == 1) {
                    // The page is taken when the request is sent, so page 0 replaces the list and
                    // any other page appends to it, unless the list has since been reset.
                    if (page == 0) {
                        view.refreshList(result.datas);
                    } else if (code != 0) {
                        view.loadMoreData(result.datas);
                    }
                } else {
                    view.showMessage(result.msg);
                }

            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // Rolls back a failed loadMore only when no later request or reset has moved code
                // on. With code at 2 after loadMore, a failure on page 2 sets it back to 1, so the
                // next loadMore asks for page 2 again.
                if (page != 0 && code == page) {
                    code--;
                }
                view.showMessage(reason.toString());
            }
            @Override
            public void onFinish() {
                // Closes the dialog opened before the request and ends the refresh state once the
                // request completes.
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        }, API.GET_SETTLEMET_LIST_BY_ID);
    }


}
