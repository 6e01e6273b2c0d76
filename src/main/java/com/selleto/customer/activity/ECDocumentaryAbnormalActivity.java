/*
 * Replaces the base abnormal-follow-up list's delay and item-click behaviour. A delay tap copies
 * the row into a RemindBean and shows CustomerDelayHelper; on confirm, delay sends an update
 * request built from the bean the dialog returns. A successful update reloads the list through
 * filterRefreshData, and a loading dialog is shown when the request starts and hidden in its
 * finish callback. An item tap opens DocumentaryActivity for the row's customer.
 */
package com.selleto.customer.activity;

import android.content.Intent;

import com.selleto.customer.dialog.CustomerDelayHelper;
import com.selleto.customer.mvp.TodayRemindResponse;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.worksitelistlibrary.time_limit.list.DocumentaryAbnormalActivity;
import com.selleto.module.worksitelistlibrary.time_limit.list.DocumentaryAbnormalResponse;

import org.xutils.http.RequestParams;

public class ECDocumentaryAbnormalActivity extends DocumentaryAbnormalActivity {
    @Override
    public void showDelayDialog(DocumentaryAbnormalResponse.DataBean item) {
        super.showDelayDialog(item);
        // The row's end date fills both remind_date and delay_date, so the dialog starts from the
        // current deadline. Numeric ids become strings by concatenation with "", so 42 becomes
        // "42".
        TodayRemindResponse.DataBean.RemindBean mItem=new TodayRemindResponse.DataBean.RemindBean();
        mItem.id=item.getCelue_detail_id()+"";
        mItem.remind_date=item.getStrEndDate();
        mItem.delay_date=item.getStrEndDate();
        mItem.explain=item.getFine_explain();
        mItem.celue_detail_id=item.getCelue_detail_id()+"";
        mItem.customer_id=item.getCustomer_id()+"";
        mItem.delay_id=item.getDelay_id();
        CustomerDelayHelper customerDelayHelper=new CustomerDelayHelper(this,mItem);
        customerDelayHelper.setOnConfirmClickListener(new CustomerDelayHelper.OnConfirmClickListener() {
            @Override
            public void onConfirm(TodayRemindResponse.DataBean.RemindBean item) {
                // Sends the bean the dialog passes back, which shadows the outer item parameter,
                // so any edits made in the dialog reach the request.
                delay(item);
            }
        });
        customerDelayHelper.show();
    }
    @Override
    public void documentaryOnItemClickListener(DocumentaryAbnormalResponse.DataBean item){
        super.documentaryOnItemClickListener(item);
        Intent intent = new Intent(this, DocumentaryActivity.class);
        // The customer id, not a documentary record id, goes out as a string under
        // "documentaryId".
        intent.putExtra("documentaryId", "" + item.getCustomer_id());
        startActivity(intent);
    }
    /**
     * 延期操作
     */
    public void delay(TodayRemindResponse.DataBean.RemindBean item) {
        // Issues a GET to GET_CRM_REMIND with method=update, every bean field and the current
        // user's id. A response Code of 0 shows the server message and refreshes the list; any
        // other code only shows the message.
        RequestParams params = new RequestParams(API.GET_CRM_REMIND);
        params.addParameter("id", item.id);
        params.addParameter("method", "update");
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("celue_detail_id", item.celue_detail_id);
        params.addParameter("remind_date", item.remind_date);
        params.addParameter("delay_date", item.delay_date);
        params.addParameter("customer_id", item.customer_id);
        params.addParameter("explain", item.explain);
        params.addParameter("delay_id", item.delay_id);//延期Id
        // Shown before the request is queued and hidden in onFinish, so the user cannot act on the
        // list while the update is pending.
        showLoadingDialog();
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                if (response.Code == 0) {
                    showToast(response.Message);
                    filterRefreshData();
                } else {
                    showToast(response.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String desc) {
                // On a network failure the FailedReason text is shown and the list is not
                // refreshed.
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_TODAY_CUSTOMER);
    }

}
