/*
 * Loads a user's yearly fine summary and records holiday counts for the fine screen. setYear
 * stores the year and fetches the list at once, which reaches the view through refreshList.
 * setHoliday posts one month's count and updates the bean only when the server reports status 1.
 * setMonth turns a month label into a first-to-last-day range for FineInfoActivity. All three
 * depend on the stored year, so setYear must come before setHoliday or setMonth.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.xutils.http.RequestParams;

public class MyFinePresenter extends MyFineContract.Presenter {

    /**
     * Year as text, set only by setYear and used by both requests and by setMonth's date math.
     */
    private String year;
    private String startDate,endDate;

    public MyFinePresenter(MyFineContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setYear(String year) {
        this.year = year;
        getNetData();
    }

    @Override
    public void setMonth(String month) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        // 全部 yields the whole year: start is January 1, and moving to January 1 of the next year
        // and then subtracting a day gives December 31.
        if(month.equals("全部")){
            c.set(Calendar.YEAR,Integer.parseInt(year));
            c.set(Calendar.MONTH, 0);
            c.set(Calendar.DAY_OF_MONTH, 1);
            startDate = sdf.format(c.getTime());
            c.set(Calendar.YEAR,Integer.parseInt(year)+1);
            c.add(Calendar.DATE,-1);
            endDate = sdf.format(c.getTime());
        }else{
            c.set(Calendar.YEAR,Integer.parseInt(year));
            // Calendar months are zero-based, so label 3 becomes MONTH 2 (March).
            c.set(Calendar.MONTH, Integer.parseInt(month)-1);
            c.set(Calendar.DAY_OF_MONTH, 1);
            startDate = sdf.format(c.getTime());
            // Setting MONTH to the label value moves to the first of the next month, and the
            // minus-one-day step lands on the last day of the labelled month. For 2 this gives the
            // 28th or 29th; for 12, the lenient Calendar rolls to January of the next year, giving
            // December 31.
            c.set(Calendar.MONTH,Integer.parseInt(month));
            c.add(Calendar.DATE,-1);
            endDate = sdf.format(c.getTime());
        }
        view.start2FineInfo(startDate,endDate);
    }

    @Override
    public void setHoliday(final MyFineResponse.DetailBean bean,int month, final int newNum) {
        view.showLoadingDialog();
        RequestParams rp = new RequestParams(API.SET_HOLIDAY);
        rp.addParameter("apikey","YOUR_API_KEY");
        rp.addParameter("userId",bean.UserId);
        // Year and month are joined with a hyphen and the month is not padded, so month 3 is sent
        // as Y-3.
        rp.addParameter("date",year+"-"+month);
        rp.addParameter("holiday",newNum);

        XHttp.post(rp, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if(response.status==1){
                    // The bean changes only on status 1, so the row's check in onChanged keeps the
                    // old count as current until the server accepts the new one.
                    bean.Holiday = newNum;
                    view.showToast("设置成功");
                }else{
                    // A status other than 1 is routed through onError, so both failure paths show
                    // a toast and redraw the list.
                    onError(FailedReason.SERVER_REPROT_ERROR,response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String desc) {
                view.showToast(reason.toString() + "_" + desc);
                view.refreshList(null);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });

    }

    public void getNetData() {
        RequestParams rp = new RequestParams(API.GETMYSTANDARDMANAGEMENT);
        rp.addParameter("year",year);
        rp.addParameter("UserId", UserHelper.getUser().id);

        view.showLoadingDialog();
        XHttp.get(rp, MyFineResponse.class, new RequestCallBack<MyFineResponse>() {
            @Override
            public void onSuccess(MyFineResponse response) {
                if (response.status == 1) {
                    view.refreshList(response.datas);
                }else{
                    view.showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String desc) {
                view.showMessage(reason.toString() );
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GETMYSTANDARDMANAGEMENT);
    }
    
}
