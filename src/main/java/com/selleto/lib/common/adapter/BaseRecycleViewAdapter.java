/*
 * Base RecyclerView adapter that splits binding into two subclass hooks. onBindView builds a
 * holder when RecyclerView asks for one, and onBindData fills it each time a position is bound.
 * Before onBindData runs, onBindViewHolder attaches new click and long-click listeners to the item
 * view. These forward to whichever adapter listeners are set at the moment of the tap. The data
 * list is public and non-null after construction or replaceData.
 */
package com.selleto.lib.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：RecyclerView适配器基类。子类在onBindView里创建ViewHolder，在onBindData里填充数据；
 * 条目的点击、长按通过setOnItemClickListener/setOnItemLongClickListener回调
 */
public abstract class BaseRecycleViewAdapter<T, VH extends BaseRecycleViewAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    /**
     * Public, so outside code can read or change the list directly; call refresh afterwards so the
     * view shows the change.
     */
    public List<T> mDatas;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseRecycleViewAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation is delegated to onBindView despite its name, and viewType is passed
        // through unchanged.
        return onBindView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Listeners are reattached on every bind because a holder can be reused for another
        // position. Each listener captures the position passed to this particular bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter field is read at click time, so a listener set after binding still
                // receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press counts as handled (true) only when a listener exists; otherwise
                // false leaves the event unhandled.
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onLongClick(v, position);
                    return true;
                }
                return false;
            }
        });
        // Data is bound after the listeners are attached, so a subclass may override them on the
        // same item view inside onBindData.
        onBindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 换成新数据并刷新
     */
    public void replaceData(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * 数据内容变了，重新显示
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 按布局id创建条目视图（挂在parent下取布局参数，但不添加）
     */
    protected View inflateItemView(ViewGroup parent, int layoutId) {
        // With attachToRoot false, the parent supplies the layout params but the view is not
        // added; RecyclerView adds it itself later.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 创建条目的ViewHolder
     */
    public abstract VH onBindView(ViewGroup parent, int viewType);

    /**
     * 填充第position条数据
     */
    public abstract void onBindData(VH holder, int position);

    /**
     * Minimal holder that only wraps the item view; subclasses add their own view lookups.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(View view, int position);
    }
}
