/*
 * Watches one outgoing customer call and reports its length. Each start command stores the
 * customer id, number and reminder id and clears the timer, and only the first start registers the
 * call-state listener. The listener stamps the time on going off hook; when the phone returns to
 * idle with a stamp set, it converts the gap to whole seconds for callFinished. A successful
 * report posts the refresh event, and onDestroy unregisters the listener. The stored fields are
 * shared, so a new start during a call changes what that call reports.
 */
package com.selleto.customer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.selleto.customer.bean.EventBusCarrier;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 电话提醒：拨打客户电话时监听通话，挂断后把通话时长报给服务器，
 * 再通知今日提醒和未拨打列表刷新（EventBusCarrier "REFRETODAYREMINDDATA"）
 * 启动时带 customer_id、currentPhoneNumber、remindId
 */
public class PhoneListenService extends Service {

    //今日提醒和未拨打列表收到后重新加载（与 CustomerTodayRemindActivity.REFRETODAYREMINDDATA 相同）
    public static final String REFRETODAYREMINDDATA = "REFRETODAYREMINDDATA";

    private String TAG = PhoneListenService.class.getSimpleName();

    private TelephonyManager telephonyManager;
    private CallListener callListener;
    private String customerId;
    private String phoneNumber;
    private String remindId;
    //接通的时间，0 表示还没接通
    private long offHookTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the previous call's values; START_NOT_STICKY below also means the
        // system will not restart the service with a null intent after killing it.
        if (intent != null) {
            customerId = intent.getStringExtra("customer_id");
            phoneNumber = intent.getStringExtra("currentPhoneNumber");
            remindId = intent.getStringExtra("remindId");
            // Clearing the stamp stops an off-hook time from an earlier call from counting toward
            // this one.
            offHookTime = 0;
        }
        // Registering once keeps repeated starts from stacking listeners that would each report
        // the same call.
        if (callListener == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            callListener = new CallListener();
            if (telephonyManager != null) {
                telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
        return START_NOT_STICKY;
    }

    class CallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                offHookTime = System.currentTimeMillis();
            } else if (state == TelephonyManager.CALL_STATE_IDLE && offHookTime > 0) {
                //挂断
                int duration = (int) ((System.currentTimeMillis() - offHookTime) / 1000);
                // Cleared before reporting, so an IDLE that follows another IDLE with no OFFHOOK
                // between them reports nothing.
                offHookTime = 0;
                // Example: off hook at 10,000 ms and idle at 75,500 ms give 65,500 / 1,000 = 65
                // seconds, with the fraction dropped.
                callFinished(duration);
            }
        }
    }

    /**
     * 报告一次通话（duration 秒），成功后通知列表刷新
     */
    public void callFinished(int duration) {
        // The request reads customerId, phoneNumber and remindId when it is built, so it uses
        // whatever the latest start command stored.
        RequestParams params = new RequestParams(API.GET_CRM_REMIND);
        params.addParameter("method", "update");
        params.addParameter("type", "call");
        params.addParameter("id", remindId);
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("customer_id", customerId);
        params.addParameter("tel", phoneNumber);
        params.addParameter("duration", duration);
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                CL.e(TAG, "通话上报:" + response.Message);
                EventBus.getDefault().post(new EventBusCarrier(REFRETODAYREMINDDATA));
            }

            @Override
            public void onError(FailedReason reason, String message) {
                CL.e(TAG, "通话上报失败:" + reason);
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_CRM_REMIND);
    }

    @Override
    public void onDestroy() {
        // LISTEN_NONE stops the call-state callbacks, which would otherwise keep reaching this
        // listener and its callFinished after the service is gone.
        if (telephonyManager != null && callListener != null) {
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        }
        callListener = null;
        super.onDestroy();
    }
}
