/*
 * A grid view that puts full-width header views before the caller's adapter items. setAdapter
 * wraps the given adapter in HeaderAdapter, which reserves one whole grid row per header. The
 * first cell of that row holds the header inside FullWidthLayout, which measures itself as wide as
 * the grid's content area, and the remaining cells of the row are invisible spacers. Data
 * positions are shifted by the number of reserved cells. Changes in the wrapped adapter and
 * additions to the header list both reach the grid as data-set notifications.
 */
package com.selleto.module.videoworksitelibrary.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加头部的GridView：每个头部占满一整行，其后是适配器的数据
 */
public class HeaderGridView extends GridView {

    /**
     * Header views in display order; a header's index equals its grid row.
     */
    private final List<View> headers = new ArrayList<>();
    /**
     * Null until setAdapter runs; it is used to refresh the grid when headers are added
     * afterwards.
     */
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 添加头部，需在setAdapter之前或之后调用均可
     */
    public void addHeaderView(View v) {
        headers.add(v);
        // Before setAdapter there is nothing to refresh, because the wrapper built later reads
        // this list directly.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each call builds a new wrapper. A null adapter still gives a grid that shows only the
        // headers.
        headerAdapter = new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    private int columns() {
        int n = getNumColumns();
        // Falls back to 1 when the column count is zero or less, because the division and modulo
        // in getView need a positive count.
        return n > 0 ? n : 1;
    }

    /**
     * 头部占 columns 个位置（头部本身 + 空白占位），数据从之后开始
     */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter wrapped;

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            if (wrapped != null) {
                // Passes the wrapped adapter's changes on through this wrapper, since the grid
                // only observes the wrapper.
                wrapped.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        private int headerSlots() {
            // Each header fills a full row. For example, with 3 columns and 2 headers the first 6
            // positions are header cells.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            // For example, 2 headers, 3 columns and 10 items give 6 + 10 = 16 positions.
            return headerSlots() + (wrapped == null ? 0 : wrapped.getCount());
        }

        @Override
        public Object getItem(int position) {
            int slots = headerSlots();
            // Header cells return null. With 6 header slots, position 7 maps to wrapped item 1.
            return position < slots ? null : wrapped.getItem(position - slots);
        }

        @Override
        public long getItemId(int position) {
            int slots = headerSlots();
            // -1 marks a header cell, which has no item id.
            return position < slots ? -1 : wrapped.getItemId(position - slots);
        }

        @Override
        public boolean isEnabled(int position) {
            int slots = headerSlots();
            // Header cells are never enabled. Data cells defer to the wrapped adapter at the
            // shifted position.
            return position >= slots && wrapped.isEnabled(position - slots);
        }

        @Override
        public int getViewTypeCount() {
            // Adds one type to the wrapped adapter's count. With no adapter, the count is 2.
            return (wrapped == null ? 1 : wrapped.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int slots = headerSlots();
            if (position < slots) {
                // Marks header cells as ignored by the recycler, so a header container or spacer
                // is never passed back as convertView for a data cell.
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return wrapped.getItemViewType(position - slots);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int slots = headerSlots();
            if (position >= slots) {
                // Data cells go straight to the wrapped adapter with the shifted position.
                return wrapped.getView(position - slots, convertView, parent);
            }
            int cols = columns();
            // Only column 0 of a header row holds the header. For example, with 3 columns,
            // position 4 is row 1, column 1: a spacer beside header 1.
            if (position % cols != 0) {
                // 头部所在行的其余位置：与头部同高的空白
                View header = headers.get(position / cols);
                View blank = new View(getContext());
                // Matches the header's current height; a header not yet laid out reports 0, so the
                // spacer gets at least 1 pixel.
                blank.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(header.getHeight(), 1)));
                // INVISIBLE keeps the spacer's space while drawing nothing.
                blank.setVisibility(INVISIBLE);
                return blank;
            }
            View header = headers.get(position / cols);
            // A new container is built on every call, so the header moves into whichever container
            // was built last.
            FullWidthLayout container = new FullWidthLayout(getContext());
            // A view can have only one parent, so the header is detached from its previous
            // container; without this, addView would throw.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            container.addView(header);
            return container;
        }
    }

    /**
     * 头部容器：宽度为整个GridView的宽度
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's measured width minus its horizontal padding, so the header spans every
            // column instead of a single cell.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            // Before the grid has been measured this width is 0 or less, and the cell's own width
            // spec is kept.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
