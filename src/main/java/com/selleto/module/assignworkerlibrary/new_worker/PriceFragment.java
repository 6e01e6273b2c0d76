/*
 * A fragment that shows a pull-to-refresh list of price sheets from data, bound by an inner
 * CommonAdapter. initVariable fills data with three empty PriceResponse items, so three rows are
 * shown. Tapping any row opens PriceInfoActivity. onLazyLoad has an empty body.
 */
package com.selleto.module.assignworkerlibrary.new_worker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @模块： 施工工价单
 */
public class PriceFragment extends BaseFragment {

    /**
     * The list handed to the adapter; it holds three default PriceResponse objects.
     */
    ArrayList<PriceResponse> data = new ArrayList<>();
    PullableListView listView;
    AssignWokersListAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_price;
    }

    @Override
    public void initVariable() {
        data.add(new PriceResponse());
        data.add(new PriceResponse());
        data.add(new PriceResponse());
    }

    @Override
    public void initView() {
        listView = (PullableListView) findView(R.id.list_view);
        // The adapter gets the fragment's Context and the same data list.
        adapter = new AssignWokersListAdapter(getContext(), data);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoad() {

    }


    /**
     * Inflates item_price_list for each row and binds only a tap on its background.
     */
    public class AssignWokersListAdapter extends CommonAdapter<PriceResponse> {

        public AssignWokersListAdapter(Context context, List<PriceResponse> list) {
            super(context, list);
        }

        @Override
        public void bindData(ViewHolder holder, PriceResponse item) {
            TextView delay = (TextView) holder.getView(R.id.tv_delay);
            LinearLayout ll_bg = (LinearLayout) holder.getView(R.id.ll_bg);
            ll_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity is the enclosing fragment's host activity, and Launcher starts
                    // PriceInfoActivity from it.
                    Launcher.openActivity(getActivity(), PriceInfoActivity.class);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_price_list;
        }
    }
}
