/*
 * Shows one view per adapter item in a horizontal LinearLayout, which is the only child of the
 * scroll view. setAdapter moves the DataSetObserver registration to the new adapter and then calls
 * fillViews, and the observer calls fillViews again on every change or invalidation, so the whole
 * row is rebuilt each time.
 */
package com.selleto.lib.view.pulltorefreshview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向的列表：按adapter的数据把每一项从左到右排开，可以左右滑动；数据变化时重新排列
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout container;
    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap_content width lets the row grow wider than the view, which is what makes it scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter from rebuilding this row after it has been
        // replaced.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void fillViews() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so with 20 items each change asks the adapter for 20
            // views with nothing to reuse.
            container.addView(adapter.getView(i, null, container));
        }
    }
}
