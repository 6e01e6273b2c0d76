/*
 * Shows a list whose adapter holds one default FineInfoResponse, so a single row is drawn, and
 * tapping any row opens DocumentaryActivity with no extras. All setup happens in initView;
 * initData and initVariable have no work.
 */
package com.selleto.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selleto.customer.R;
import com.selleto.customer.respone.FineInfoResponse;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class FineInfoListActivity extends BaseActivity {

    PullableRelativeLayout prl_content;
    PullableListView lv_list;

    List<FineInfoResponse> data;
    Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fine_info_list;
    }

    @Override
    public void initView() {
        lv_list = (PullableListView) findView(R.id.lv_list);
        prl_content = (PullableRelativeLayout) findView(R.id.prl_content);
        data = new ArrayList<>();
        // A single default response object makes the list draw one row; bindData reads nothing
        // from it.
        data.add(new FineInfoResponse());
        adapter = new Adapter(this, data);
        lv_list.setAdapter(adapter);
        // The tapped position is not used, so every row opens the same screen.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(FineInfoListActivity.this, DocumentaryActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initVariable() {

    }

    class Adapter extends CommonAdapter<FineInfoResponse> {

        public Adapter(Context context, List<FineInfoResponse> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_role_fine_info;
        }

        @Override
        public void bindData(ViewHolder holder, FineInfoResponse response) {
            // Only the time view's visibility is set here; no field of the response reaches the
            // row.
            holder.setVisibility(R.id.tv_time, View.VISIBLE);
        }
    }


}
