/*
 * Loads pages of fine records for the view and decides whether to replace or extend the list.
 * setIntent must run before start, because it copies the query filters from the Intent that
 * getNetData sends with every request. pageCode is the shared page cursor: refreshData resets it
 * to 0 and loadMoreData advances it before requesting. The response then replaces the list when
 * pageCode is 0 and is appended otherwise. A loading dialog is shown before each request and
 * hidden in onFinish.
 */
package syletix;

import android.content.Intent;
import android.text.TextUtils;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class FineAfterSalesPresenter extends FineAfterSalesContract.Presenter {

    private String TAG = FineAfterSalesPresenter.class.getSimpleName();

    public FineAfterSalesPresenter(FineAfterSalesContract.View view) {
        super(view);
    }

    /**
     * Zero-based page index sent as the "code" parameter; 0 means the first page.
     */
    private int pageCode;
    private String jjlist;
    private String month;
    private String year;
    private String key;
    private String startDate;
    private String endDate;
    private int searchId;

    @Override
    public void refreshData() {
        pageCode = 0;
        getNetData();
    }

    @Override
    public void loadMoreData() {
        pageCode++;
        getNetData();
    }

    @Override
    public void setIntent(Intent intent) {
        key = intent.getStringExtra("key");
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");
        startDate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");
        jjlist = intent.getStringExtra("jjlist");
        // Defaults to 0 when the Intent carries no searchId.
        searchId = intent.getIntExtra("searchId", 0);

    }

    @Override
    public void start() {
        getNetData();

    }

    @Override
    public void destroy() {

    }


    public void getNetData() {
        RequestParams params = new RequestParams(API.GET_FINE_JJFINEINFO_LIST);
        params.addParameter("code", pageCode + "");
        params.addParameter("key", key);
        params.addParameter("UserId", searchId);
        // A non-empty year selects a year and month filter; otherwise the begin and end range is
        // sent instead.
        if (!TextUtils.isEmpty(year)) {
            params.addParameter("year", year);
            params.addParameter("month", month);
        } else {
            params.addParameter("begin", startDate);
            params.addParameter("end", endDate);
        }
        view.showLoadingDialog();

        XHttp.get(params, FineAfterSalesResponse.class, new RequestCallBack<FineAfterSalesResponse>() {
            @Override
            public void onSuccess(FineAfterSalesResponse response) {
                // Status 1 is treated as success. Any other status shows the server message and
                // the empty page.
                if (response.status == 1) {

                    if (pageCode == 0) {
                        view.refreshList(response.datas);
                    } else {
                        view.addListData(response.datas);
                    }

                    // The empty page is shown only when page 0 returns a non-null, empty list. A
                    // later empty page keeps the existing rows, and a null list also hides it.
                    view.showEmptyPage(pageCode == 0 && response.datas != null && response.datas.size() == 0);
                } else {
                    view.showMessage(response.msg);
                    view.showEmptyPage(true);
                    // On success the view's refreshList or addListData stops the indicators, so
                    // failure paths stop them here.
                    view.stopRefresh();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                view.showMessage(failedReason.toString());
                view.showEmptyPage(true);
                view.stopRefresh();
            }

            @Override
            public void onFinish() {
                // Runs for success and error alike, so the dialog from showLoadingDialog is always
                // closed.
                view.hindLoadingDialog();
            }
        }, API.GET_FINE_JJFINEINFO_LIST);
    }

}
