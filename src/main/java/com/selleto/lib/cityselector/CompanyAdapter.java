/*
 * Binds company entries to rows of a list layout. Each row shows the entry's userNickName,
 * followed by its mendianName in parentheses when that name is not empty.
 */
package com.selleto.lib.cityselector;

import android.content.Context;

import com.selleto.lib.cityselector.bean.CompanyResponse;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.utils.StringUtils;

import java.util.List;

public class CompanyAdapter extends CommonAdapter<CompanyResponse.CompanyBean> {

    public CompanyAdapter(Context mContext, List<CompanyResponse.CompanyBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mendian;
    }

    @Override
    public void bindData(ViewHolder holder, CompanyResponse.CompanyBean data) {

        // Starting from an empty suffix lets an empty mendianName add nothing. For example,
        // nickname "Li" with mendianName "East" gives "Li(East)", while an empty mendianName gives
        // just "Li".
        String businessName = "";
        if (!StringUtils.isEmpty(data.mendianName))
            businessName = "(" + data.mendianName + ")";
        holder.setText(R.id.tv_company, data.userNickName + businessName);
    }
}
