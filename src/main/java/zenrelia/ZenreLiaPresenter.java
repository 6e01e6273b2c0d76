/*
 * Loads one page of fine detail records over HTTP and hands them to the view. setIntent copies the
 * filters once. start and refreshData fetch page 0, loadMoreData fetches the next page, and the
 * shared pageCode decides whether a result replaces or extends the list. A loading dialog is shown
 * for each request and hidden again in onFinish, which runs after success or error.
 */
package zenrelia;

import android.content.Intent;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;

import org.xutils.http.RequestParams;

public class ZenreLiaPresenter extends ZenreLiaContract.Presenter {

    private String TAG = ZenreLiaPresenter.class.getSimpleName();

    /**
     * Zero-based page index, sent as "code". refreshData resets it, loadMoreData raises it, and a
     * failed request lowers it again.
     */
    private int pageCode;
    private int year;
    private int month;
    private String startDate;
    private String endDate;
    private String key;
    private int searchId;
    private String jjlist;

    public ZenreLiaPresenter(ZenreLiaContract.View view) {
        super(view);
    }

    @Override
    public void destroy() {

    }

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
        // A missing "year" extra leaves year at 0, which makes getNetData filter by startDate and
        // endDate instead of year and month.
        year = intent.getIntExtra("year", 0);
        month = intent.getIntExtra("month", 0);
        startDate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");
        jjlist = intent.getStringExtra("jjlist");
        searchId = intent.getIntExtra("searchId", 0);
    }

    @Override
    public void start() {
        getNetData();
    }

    public void getNetData() {

        RequestParams rp;

        rp = new RequestParams(API.GET_FINE_DETAIL_LIST);

        rp.addParameter("code", pageCode + "");
        rp.addParameter("key", key);
        rp.addParameter("UserId", searchId);

        // Filter by year/month when given, otherwise by date range
        if (year != 0) {
            rp.addParameter("year", year);
            rp.addParameter("month", month);
        } else {
            rp.addParameter("begin", startDate);
            rp.addParameter("end", endDate);
        }

        view.showLoadingDialog();

        XHttp.get(rp, NewZenreLiaResponse.class, new RequestCallBack<NewZenreLiaResponse>() {
            @Override
            public void onSuccess(NewZenreLiaResponse response) {
                // Any status other than 1 is shown as a message with the empty page, and the list
                // is left unchanged.
                if (response.status != 1) {
                    view.showMessage(response.msg);
                    view.showEmptyPage(true);
                    return;
                }

                // Page 0 replaces the list, so a refresh drops earlier pages; later pages are
                // appended.
                if (pageCode == 0)
                    view.refreshList(response.datas);
                else
                    view.addListData(response.datas);

                // The empty page appears only when the first page returns an empty list. An empty
                // later page leaves the existing rows visible, and a null datas hides the empty
                // page.
                view.showEmptyPage(pageCode == 0 && response.datas != null && response.datas.size() == 0);
            }

            @Override
            public void onError(FailedReason reason, String message) {
                // Rolling back makes a retry ask for the same page. If loading page 3 fails,
                // pageCode returns to 2, and the next loadMoreData asks for page 3 again.
                if (pageCode > 0) {
                    pageCode--;
                }
                view.showMessage(reason.toString());
                view.showEmptyPage(true);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_FINE_TODO_LIST);
    }
}
