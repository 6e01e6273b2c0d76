/*
 * Shows CityBean rows in a list, one city name per row. The shared CommonAdapter inflates and
 * reuses the item_city views.
 */
package com.selleto.lib.cityselector;

import android.content.Context;

import com.selleto.lib.cityselector.bean.CityBean;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;

import java.util.List;

/**
 * 城市列表（city.db 里某省的城市），每行只显示城市名。
 */
public class CityAdapter extends CommonAdapter<CityBean> {

    public CityAdapter(Context mContext, List<CityBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_city;
    }

    @Override
    public void bindData(ViewHolder holder, CityBean data) {
        // Only the name is bound, so CityID and ProvinceID stay off screen; callers read them back
        // through getItem(position).
        holder.setText(R.id.tv_city, data.CityName);
    }
}
