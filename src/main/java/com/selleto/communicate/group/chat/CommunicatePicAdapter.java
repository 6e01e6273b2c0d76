package com.selleto.communicate.group.chat;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.selleto.communicate.R;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.StringUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * Binds picture entries into a five-column grid of square cells. An entry with an empty path shows
 * the add-picture icon, and any other entry loads its local file through the image loader; the
 * cell size is worked out from the width given to the constructor or to setItemWidth.
 */
public class CommunicatePicAdapter extends CommonAdapter<CommunicatePictureBean> {
    private AbsListView.LayoutParams itemLayoutParams;
    private int horizentalNum = 5;
    private int itemWidth = 0;

    public CommunicatePicAdapter(Context context, List<CommunicatePictureBean> datas, int itemWidth) {
        super(context, datas);
        setItemWidth(itemWidth);
    }

    public void setItemWidth(int itemWidth) {
        // Takes away four 6dp gaps and splits the rest five ways; if dip2px(6) is 18, a width of
        // 1080 gives (1080 - 72) / 5 = 201 after integer division.
        this.itemWidth = (itemWidth - DensityUtil.dip2px(6) * (horizentalNum - 1)) / horizentalNum;
        itemLayoutParams = new AbsListView.LayoutParams(this.itemWidth, this.itemWidth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.communicate_picture;
    }

    @Override
    public void bindData(ViewHolder holder, CommunicatePictureBean item) {
        ImageView img = (ImageView) holder.getView(R.id.iv_picture);
        // Params are set on each bind so a recycled ImageView keeps the current square size.
        img.setLayoutParams(itemLayoutParams);
        // An entry with a null or empty path acts as the add-picture slot and shows the bundled
        // icon instead of loading a file.
        if (StringUtils.isEmpty(item.path)) {
            holder.setImageResource(R.id.iv_picture, R.mipmap.communicate_add_pic);
        } else {
            holder.setImageUrl(R.id.iv_picture, "file://" + item.path, ImageLoaderTools.getDisplayImageOptions());
        }
    }
}
