/*
 * Supplies CommonAdapter with a row layout and binds each listing into it. Each row shows an image
 * from the listing's image URL, the listing name, and a checkbox mirroring its isCheck flag.
 */
package com.selleto.customer.adapter;

import android.content.Context;

import com.selleto.customer.R;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.module.addworksite.selector.loupan.HouseAreaResponse;

import java.util.List;

public class LoupanAdapter extends CommonAdapter<HouseAreaResponse.ListingsListBean> {

    public LoupanAdapter(Context context, List<HouseAreaResponse.ListingsListBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_loupan_item_view;
    }

    @Override
    public void bindData(ViewHolder viewHolder, HouseAreaResponse.ListingsListBean itemData) {
        viewHolder.setImageUrl(R.id.iv_icon,itemData.ListingsImg,null);
        viewHolder.setText(R.id.tv_title,itemData.ListingsName);
        // The checkbox only mirrors isCheck, and this adapter writes nothing back when it is
        // toggled.
        viewHolder.setChecked(R.id.cb_s,itemData.isCheck);

    }
}
