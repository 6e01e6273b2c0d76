/*
 * A reusable panel that shows one of three states, a list, a message or a progress bar, inside a
 * LinearLayout that inflates its own content. Callers supply the adapter, switch states with the
 * show methods and mark a row. Taps on a row or on the message go to a single OnItemClickListener,
 * which may be left unset.
 */
package com.selleto.lib.cityselector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selleto.lib.cityselector.R;

public class PopupItemView extends LinearLayout {
    private Context mContext;

    private ListView lvData;
    private TextView tvMsg;
    private ProgressBar pbLoad;

    private OnItemClickListener onItemClickListener;

    public PopupItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PopupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PopupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The inflated layout is added as a match-parent child before the lookups, because
     * findViewById searches only this view and its children.
     */
    private void initView() {
        View view = View.inflate(mContext, R.layout.view_popup_item, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);

        tvMsg = (TextView) findViewById(R.id.tv_msg);
        lvData = (ListView) findViewById(R.id.lv_data);
        pbLoad = (ProgressBar) findViewById(R.id.pb_load);

        tvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMsgTxtClick();
                }
            }
        });
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * setItemChecked records a check only when the list is in a choice mode; setSelection then
     * scrolls the row into view.
     */
    public void setCheckedItem(int position) {
        lvData.setItemChecked(position, true);
        lvData.setSelection(position);
    }

    /**
     * Returns ListView.INVALID_POSITION (-1) when no row is checked or the list is not in
     * single-choice mode.
     */
    public int getCheckedItem() {
        return lvData.getCheckedItemPosition();
    }

    public void setAdapter(BaseAdapter adapter) {
        lvData.setAdapter(adapter);
    }

    /**
     * Each of the three show methods leaves exactly one of the list, the message and the progress
     * bar visible.
     */
    public void showListView() {
        tvMsg.setVisibility(View.GONE);
        pbLoad.setVisibility(View.GONE);
        lvData.setVisibility(View.VISIBLE);
    }

    public void showMsg(String msg) {
        tvMsg.setText(msg);

        tvMsg.setVisibility(View.VISIBLE);
        pbLoad.setVisibility(View.GONE);
        lvData.setVisibility(View.GONE);
    }

    public void showProgressBar() {
        tvMsg.setVisibility(View.GONE);
        pbLoad.setVisibility(View.VISIBLE);
        lvData.setVisibility(View.GONE);
    }

    /**
     * onItemClick receives only the row position, so the caller maps it back to its own data;
     * onMsgTxtClick fires when the message text is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onMsgTxtClick();
    }
}
