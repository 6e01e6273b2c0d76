/*
 * Shows a full-window list of contacts passed in through an Intent and dials the number of the
 * tapped contact. starActivity packs the list under one key and initVariable unpacks it. initView
 * looks up the views and wires closing, then initData builds the adapter or shows the empty text,
 * so datas must be loaded before initData runs. A tap on the close text or on the root layout
 * finishes the activity.
 */
package com.selleto.module.worksitelistlibrary.today_remind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.today_remind.adapter.TodayRemindPhoneAdapter;
import com.selleto.module.worksitelistlibrary.today_remind.utils.BardgUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayRemindPhoneActivity extends BaseActivity {
    TextView tvCommunicateNum;
    RelativeLayout rlSetDate;
    RecyclerView contentRv;
    TextView tvEmpty;
    TextView tvCommunicateClose;
    RelativeLayout activityTodayRemind;
    private List<TodayRemindPhoneBean.DatasBean> datas;
    private TodayRemindPhoneAdapter todayRemindPhoneAdapter;

    public static void starActivity(Context context, List<TodayRemindPhoneBean.DatasBean> datas) {
        Intent intent = new Intent(context, TodayRemindPhoneActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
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
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    public void initVariable() {
        // The key must match the one used in starActivity; without that extra, datas stays null
        // and only the empty text is shown.
        datas = getIntent().getParcelableArrayListExtra("datakey");
    }

    @Override
    public void initView() {
        // Makes the window fill its parent in both directions, so the root layout covers the whole
        // window and a tap on its background closes it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Calls initTitle here as well, which hides the top bar.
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
        // A null or empty list skips the adapter and shows only the empty text; otherwise the list
        // is shown and the empty text hidden.
        if (datas != null && datas.size() > 0) {
            todayRemindPhoneAdapter = new TodayRemindPhoneAdapter(new TodayRemindPhoneAdapter.TodayRemindPhoneClickListener() {
                @Override
                public void onTodayRemindPhoneClickListener(TodayRemindPhoneBean.DatasBean phone) {

                    // A contact without a phone number gets a toast instead of opening the dialer.
                    if (StringUtils.isEmpty(phone.getUserTel())) {
                        showToast("没有联系电话");
                        return;
                    }
                    Launcher.openDial(TodayRemindPhoneActivity.this, phone.getUserTel());

                }
            }, datas);
            contentRv.setAdapter(todayRemindPhoneAdapter);
            hideListEmpty();
        } else {
            showListEmpty();
        }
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
        // BardgUtils is notified on every resume and pause, which keeps its two calls paired with
        // this activity's lifecycle.
        BardgUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BardgUtils.onPause();
    }

}
