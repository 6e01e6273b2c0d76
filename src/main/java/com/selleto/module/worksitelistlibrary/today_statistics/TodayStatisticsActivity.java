/*
 * Shows a full-screen daily statistics page with head, fine, shoot and dynamic sections, each
 * holding non-scrolling lists. initVariable fills one shared list with a single empty
 * TodayStatisticsResponse, and initView hands that same list to three adapters that back five list
 * views. The adapters only choose item layouts and bind no fields, so each list shows one row with
 * its layout defaults. initView reads the list, so it relies on initVariable having run first.
 * Tapping the root layout closes the activity.
 */
package com.selleto.module.worksitelistlibrary.today_statistics;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.NoScrollListView;
import com.selleto.module.worksitelistlibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日统计
 */

public class TodayStatisticsActivity extends BaseActivity {
    /**
     * Root layout; a click on it finishes the activity.
     */
    LinearLayout activity_today_statistics;

    View today_head;
    View today_fine;
    View today_shoot;
    View today_dunamic;

    NoScrollListView list_fine;

    NoScrollListView list_shoot_jianli;
    NoScrollListView list_shoot_sheji;
    NoScrollListView list_shoot_jingli;


    DynamicAdapter dynamicAdapter;
    NoScrollListView list_dynamic;
    FineAdapter fineAdapter;
    ShootAdapter shootAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_today_statistics;
    }

    @Override
    public void initVariable() {
        // One placeholder item, so every list renders exactly one row.
        data=new ArrayList<>();
        data.add(new TodayStatisticsResponse());
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Hides the base class's top bar after the base title setup has run.
        mTopBar.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // Stretches the window to full width and height, so the root layout, whose click closes
        // the page, covers the whole screen.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        initTitle();
        activity_today_statistics= (LinearLayout) findViewById(R.id.activity_today_statistics);
        activity_today_statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TodayStatisticsActivity.this.finish();
            }
        });
        today_head= findViewById(R.id.today_head);
        today_fine= findViewById(R.id.today_fine);
        today_shoot= findViewById(R.id.today_shoot);
        today_dunamic=findViewById(R.id.today_dunamic);

        // Lists are looked up inside their section views, so their ids only need to be unique
        // within each section.
        list_fine= (NoScrollListView) today_fine.findViewById(R.id.list_fine);

        list_shoot_jianli= (NoScrollListView) today_shoot.findViewById(R.id.list_shoot_jianli);
        list_shoot_sheji= (NoScrollListView) today_shoot.findViewById(R.id.list_shoot_sheji);
        list_shoot_jingli= (NoScrollListView) today_shoot.findViewById(R.id.list_shoot_jingli);

        list_dynamic= (NoScrollListView) today_dunamic.findViewById(R.id.list_dynamic);

        shootAdapter=new ShootAdapter(this,data);
        fineAdapter=new FineAdapter(this,data);
        dynamicAdapter=new DynamicAdapter(this,data);

        list_fine.setAdapter(fineAdapter);
        // One ShootAdapter instance backs all three shoot lists, so they always show the same
        // rows.
        list_shoot_jianli.setAdapter(shootAdapter);
        list_shoot_sheji.setAdapter(shootAdapter);
        list_shoot_jingli.setAdapter(shootAdapter);
        list_dynamic.setAdapter(dynamicAdapter);
    }

    /**
     * Shared backing list for all three adapters; null until initVariable runs.
     */
    List<TodayStatisticsResponse> data;

    @Override
    public void initData() {

    }

    class ShootAdapter extends CommonAdapter<TodayStatisticsResponse> {

        public ShootAdapter(Context context, List<TodayStatisticsResponse> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_today_shoot;
        }

        /**
         * Left empty, so rows show only what item_today_shoot defines; the same holds for the
         * other two adapters.
         */
        @Override
        public void bindData(ViewHolder holder, TodayStatisticsResponse bean) {

        }
    }
    class FineAdapter extends CommonAdapter<TodayStatisticsResponse> {

        public FineAdapter(Context context, List<TodayStatisticsResponse> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_today_fine;
        }

        @Override
        public void bindData(ViewHolder holder, TodayStatisticsResponse bean) {

        }
    }
    class DynamicAdapter extends CommonAdapter<TodayStatisticsResponse> {

        public DynamicAdapter(Context context, List<TodayStatisticsResponse> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_today_dynamic;
        }

        @Override
        public void bindData(ViewHolder holder, TodayStatisticsResponse bean) {

        }
    }


}
