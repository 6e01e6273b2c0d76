/*
 * Binds site people into a four-column grid of square cells, each showing an avatar and a
 * nickname. The cell size comes from the width passed in, and a tap toggles both the cell's
 * selected state and the bound item's isChecked flag.
 */
package com.selleto.communicate.group.chat;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.selleto.communicate.R;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.image.ImageLoaderTools;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class CommunicatePersonAdapter extends CommonAdapter<WorkSitePersonsResponse.JJAboutBean> {

    private AbsListView.LayoutParams itemLayoutParams;
    /**
     * Column count used in the width formula; it must match the grid's own column setting for the
     * cells to fit.
     */
    private int horizentalNum = 4;
    private int itemWidth = 0;

    public CommunicatePersonAdapter(Context context, List<WorkSitePersonsResponse.JJAboutBean> datas, int itemWidth) {
        super(context, datas);
        setItemWidth(itemWidth);
    }

    /**
     * Takes away three 6dp gaps and splits the rest four ways; if dip2px(6) is 18, a width of 1080
     * gives (1080 - 54) / 4 = 256 after integer division.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = (itemWidth - DensityUtil.dip2px(6) * (horizentalNum - 1)) / horizentalNum;
        itemLayoutParams = new AbsListView.LayoutParams(this.itemWidth, this.itemWidth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.communicate_persons;
    }

    @Override
    public void bindData(final ViewHolder holder, final WorkSitePersonsResponse.JJAboutBean item) {
        holder.setImageUrl(R.id.iv_icon,item.UserImg, ImageLoaderTools.getUserIconImageOptions());
        holder.setText(R.id.tv_name,item.UserNickName);

        View view =holder.getView(R.id.lly_persons);
        // The shared square params are set on each bind so recycled views take the current size.
        view.setLayoutParams(itemLayoutParams);
        // Selection is read back from item.isChecked on each bind, so a recycled view shows its
        // new item's state, not the previous one's.
        view.setSelected(item.isChecked);
        holder.setSelected(R.id.tv_name,item.isChecked);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is set from v.isSelected() before v is flipped, so it takes the new
                // state; reversing these two lines would leave the name one step behind.
                holder.setSelected(R.id.tv_name,!v.isSelected());
                v.setSelected(!v.isSelected());
                item.isChecked = !item.isChecked;
            }
        });
    }
}
