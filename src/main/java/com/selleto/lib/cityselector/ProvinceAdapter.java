/*
 * Binds ProvinceBean entries to province rows by writing each bean's ProvinceName into the row
 * text. The popup reads the clicked bean back by position to filter its city list.
 */
package com.selleto.lib.cityselector;

import android.content.Context;

import com.selleto.lib.cityselector.bean.ProvinceBean;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;

import java.util.List;

public class ProvinceAdapter extends CommonAdapter<ProvinceBean> {

    public ProvinceAdapter(Context mContext, List<ProvinceBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_province;
    }

    @Override
    public void bindData(ViewHolder holder, ProvinceBean data) {
        holder.setText(R.id.tv_province, data.ProvinceName);
    }
}
