/*
 * Feeds a list widget with one image cell per image bean, plus a trailing add cell while editing
 * is enabled. getView binds each position. The add cell opens a chooser that routes to the
 * listener's camera or photo-picking callbacks, and image cells route taps to the listener's
 * preview callback. Images of type 1 are loaded from local files and marked with a label. A long
 * press on them deletes both the file and the list entry.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseListAdapter;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;

import java.io.File;
import java.util.List;

public class MaterialStandardImageAdapter extends BaseListAdapter<MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean> {
    /**
     * Receives the camera, photo-picking and preview requests raised by cell clicks; the adapter
     * starts none of these itself.
     */
    private MaterialStandardImageListener materialStandardImageListener;
    /**
     * While true, one extra cell beyond the data is counted and drawn as the add button;
     * disableEdit is the only code here that clears it.
     */
    private boolean enableEdit = true;

    public MaterialStandardImageAdapter(Context context, List<MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean> datas, MaterialStandardImageListener materialStandardImageListener) {
        super(context, datas);
        this.materialStandardImageListener = materialStandardImageListener;
    }

    @Override
    public int getCount() {
        // Example: three images with editing on give 4 cells, with position 3 as the add button;
        // after disableEdit the count is 3.
        return mDatas.size() + (enableEdit ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Drops the add cell and redraws, so getCount and the last-position check in getView stop
     * treating the final slot as a button.
     */
    public void disableEdit() {
        this.enableEdit = false;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row and holder are made on every call, so the listeners and visibility set below
        // start from the inflated defaults rather than from a reused view.
        convertView = View.inflate(mContext, R.layout.item_gv_add_pic, null);
        ViewHolder holder = new ViewHolder(convertView);

        // The add cell exists only while editing is enabled and is always the last position, so
        // every earlier position indexes mDatas directly.
        if (enableEdit && position == getCount() - 1) {
//添加按钮
            holder.image.setImageResource(R.mipmap.cz_add_pic_normal);
            holder.image.setBackgroundColor(Color.TRANSPARENT);
            holder.tvZgqOrZgh.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDialog(true);
                }
            });
        } else {
            MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean bean = mDatas.get(position);
            if (bean.type == 1) {
                ImageLoaderTools.loadImage("file://" + bean.getImgUrl(), holder.image);
                holder.tvZgqOrZgh.setVisibility(View.VISIBLE);
                holder.tvZgqOrZgh.setText("未上传");
                holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(mContext)
                                .setTitle("温馨提示")
                                .setMessage("是否要删除本图片,请谨慎操作")
                                .setNegativeButton("取消删除", null)
                                .setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The file is deleted from disk before the list entry is
                                        // removed, both looked up by the position captured when
                                        // this cell was bound; refresh() from the base adapter
                                        // then redraws.
                                        new File(mDatas.get(position).getImgUrl()).delete();
                                        mDatas.remove(position);
                                        refresh();
                                    }
                                })
                                .show();
                        return true;
                    }
                });
            } else {
                // Other entries are loaded from their stored URL unchanged, with no label and no
                // long-press action.
                holder.image.setOnLongClickListener(null);
                ImageLoaderTools.loadImage(bean.getImgUrl(), holder.image);
                holder.tvZgqOrZgh.setVisibility(View.GONE);
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound position, which counts only data entries because the add
                    // cell never reaches this branch.
                    materialStandardImageListener.startPreviewPic(position);
                }
            });
        }

        return convertView;
    }


    class ViewHolder {
        ImageView image;
        TextView tvZgqOrZgh;

        ViewHolder(View convertView) {
            image = ((ImageView) convertView.findViewById(R.id.image));
            tvZgqOrZgh = ((TextView) convertView.findViewById(R.id.tv_zgq_or_zgh));
        }
    }

    /**
     * With normal true, a chooser lists two items whose indices map to camera (0) and photo
     * picking (1); with false, the camera starts directly without a dialog.
     */
    private void showSelectDialog(boolean normal) {
        if (normal) {
            new AlertDialog.Builder(mContext)
                    .setItems(new String[]{"拍摄", "选择照片"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    materialStandardImageListener.startCamera();
                                    break;
                                case 1:
                                    materialStandardImageListener.startChoicePhoto();
                                    break;
                            }
                        }
                    })
                    .show();
        } else {
            materialStandardImageListener.startCamera();
        }
    }

    /**
     * Implemented by the host to start the camera, open photo selection, or preview the image at a
     * data position.
     */
    public interface MaterialStandardImageListener {
        void startCamera();

        void startChoicePhoto();

        void startPreviewPic(int position);
    }
}
