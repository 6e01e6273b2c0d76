/*
 * Shows a full-window list of reminder contacts passed in through the intent, and places a phone
 * call when a row is tapped. starActivity packs the list into the extras and initVariable reads it
 * back; bindAapter then either attaches the adapter or shows the empty text. callMobile registers
 * a fresh call-state listener before dialing. The listener times the call from off-hook to idle in
 * whole seconds and then stops listening. Tapping the close text or the root layout finishes the
 * screen.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.bean.TodayRemindPhoneBean;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.worksitelistlibrary.today_remind.utils.BardgUtils;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.TodayRemindPhoneAdapter;

import java.util.ArrayList;
import java.util.List;

public class TodayRemindPhoneActivity extends BaseActivity {
    TextView tvCommunicateNum;
    RelativeLayout rlSetDate;
    RecyclerView contentRv;
    TextView tvEmpty;
    TextView tvCommunicateClose;
    RelativeLayout activityTodayRemind;

    /**
     * Rows parcelled in by starActivity under "datakey"; null or empty makes bindAapter show the
     * empty text.
     */
    private List<TodayRemindPhoneBean.DatasBean> datas;

    private TodayRemindPhoneAdapter todayRemindPhoneAdapter;
    /**
     * Elapsed milliseconds of the last call, from OFFHOOK to the following IDLE.
     */
    private long callTime;
    private long firstCallTime;
    /**
     * Set on OFFHOOK so that only an IDLE that follows a real call is timed.
     */
    private boolean isCall;
    private TelephonyManager tm;
    /**
     * At most one listener is registered at a time; callMobile unregisters the old one before
     * creating the next.
     */
    private MyPhoneListener myPhoneListener;

    /**
     * The list must be an ArrayList of Parcelable rows, because it is stored with
     * putParcelableArrayList under the same key that initVariable reads.
     */
    public static void starActivity(Context context, List<TodayRemindPhoneBean.DatasBean> datas) {
        Intent intent = new Intent(context, TodayRemindPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("datakey", (ArrayList<? extends Parcelable>) datas);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_today_remind_phone;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The screen draws its own header and close text, so the shared top bar is hidden.
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    public void initVariable() {
        datas = getIntent().getParcelableArrayListExtra("datakey");
    }

    @Override
    public void initView() {
        // Stretches the window to fill the screen, so the root layout covers it and a tap outside
        // the list reaches the finishing click listener below.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initTitle();
        tvCommunicateNum = (TextView) findViewById(R.id.tv_communicate_num);
        rlSetDate = (RelativeLayout) findViewById(R.id.rl_set_date);
        contentRv = (RecyclerView) findViewById(R.id.content_rv);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvCommunicateClose = (TextView) findViewById(R.id.tv_communicate_close);
        activityTodayRemind = (RelativeLayout) findViewById(R.id.activity_today_remind);
        contentRv.setLayoutManager(new LinearLayoutManager(this));
        tvCommunicateClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activityTodayRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        bindAapter();
    }

    private void bindAapter() {
        // A tapped row without a phone number only gets a toast; otherwise its number is dialed
        // through callMobile.
        if (datas != null && datas.size() > 0) {
            todayRemindPhoneAdapter = new TodayRemindPhoneAdapter(new TodayRemindPhoneAdapter.TodayRemindPhoneClickListener() {
                @Override
                public void onTodayRemindPhoneClickListener(TodayRemindPhoneBean.DatasBean po) {
                    if (StringUtils.isEmpty(po.getUserTel())) {
                        showToast("没有联系电话");
                    } else {
                        callMobile(po.getUserTel());
                    }
                }
            }, datas);
            contentRv.setAdapter(todayRemindPhoneAdapter);
            hideListEmpty();
        } else {
            showListEmpty();
        }
    }

    private void callMobile(String phone) {
        // Clears the previous call's seconds so a value from an earlier call is not read as this
        // one's.
        costTime = 0;
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Unregisters the listener from an earlier tap first, so two listeners never time the same
        // call.
        if (myPhoneListener != null) {
            tm.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        myPhoneListener = new MyPhoneListener();
        tm.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        Intent myIntentDial = new Intent();
        // ACTION_CALL dials at once rather than opening the dialer, and the platform requires the
        // CALL_PHONE permission for it.
        myIntentDial.setAction(Intent.ACTION_CALL);
        myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntentDial.setData(Uri.parse("tel:" + phone));
        startActivity(myIntentDial);
    }

    private void showListEmpty() {
        tvEmpty.setVisibility(View.VISIBLE);
        contentRv.setVisibility(View.GONE);
    }

    private void hideListEmpty() {
        tvEmpty.setVisibility(View.GONE);
        contentRv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BardgUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BardgUtils.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops call-state updates so the listener does not outlive the activity.
        if (tm != null) {
            if (myPhoneListener != null) {
                tm.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }

    public class MyPhoneListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK://打电话
                    isCall = true;
                    firstCallTime = System.currentTimeMillis();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // An IDLE with no OFFHOOK before it is ignored. Example: off-hook at 10,000 ms
                    // and idle at 75,400 ms gives callTime 65,400, and integer division stores 65
                    // seconds.
                    if (isCall) {
                        callTime = System.currentTimeMillis() - firstCallTime;
                        isCall = false;
                        costTime = (int) (callTime / 1000);
                        Log.e("TodayRemidPhoneActivity", "constTime: " + costTime);
                        if (tm != null) {
                            if (myPhoneListener != null) {
                                // Listening ends after one timed call; the next callMobile
                                // registers a new listener.
                                tm.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
                            }
                        }
                    }
                    break;
            }
        }
    }
}
