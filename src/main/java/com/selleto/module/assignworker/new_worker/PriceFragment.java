package com.selleto.module.assignworker.new_worker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.assignworkerlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class PriceFragment extends BaseFragment {
    PullableListView listView;
    AssignWokersListAdapter adapter;
    ArrayList<PriceResponse> data = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        // Fragment that lists price entries with an adapter over its own data list. Tapping any
        // row opens PriceInfoActivity.
        return R.layout.fragment_price;
    }

    @Override
    public void initVariable() {
        // Adds three default-constructed entries, so the list shows three rows. bindData reads no
        // field from them.
        data.add(new PriceResponse());

        data.add(new PriceResponse());

        data.add(new PriceResponse());

    }


    @Override
    public void initView() {
        listView = (PullableListView) findView(R.id.list_view);
        // The adapter receives the data list itself, which holds the three entries added in
        // initVariable.
        adapter = new AssignWokersListAdapter(getContext(), data);
        listView.setAdapter(adapter);


    }

    @Override
    protected void onLazyLoad() {

    }

    public class AssignWokersListAdapter extends CommonAdapter<PriceResponse> {

        public AssignWokersListAdapter(Context context, List<PriceResponse> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, PriceResponse priceResponse) {
            // bindData looks up the row views on each bind but writes no text, so every row looks
            // the same.
            TextView tv_delay = (TextView) holder.getView(R.id.tv_delay);
            LinearLayout ll_bg = (LinearLayout) holder.getView(R.id.ll_bg);
            // The click listener is set again on every bind, replacing the one a recycled row view
            // had before.
            ll_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No extras are passed, so the opened screen gets no information about which
                    // row was tapped.
                    Launcher.openActivity(PriceFragment.this.getActivity(), PriceInfoActivity.class);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_price_list;
        }


    }


}
