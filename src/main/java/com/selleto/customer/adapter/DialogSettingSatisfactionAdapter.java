/*
 * Lists satisfaction attitudes as selectable labels, each marked selected when its bean's check
 * flag is set. A single flag set through setOpenClose decides whether every row shows a close
 * icon. Taps on that icon report the row position to the CloseBtnClickListener supplied at
 * construction, and any removal or refresh is left to the caller. Child views are cached in a
 * MyTag holder stored on each row.
 */
package com.selleto.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.SettingSatisfactionBean;

import java.util.List;

public class DialogSettingSatisfactionAdapter extends BaseAdapter {
    Context context;
    List<SettingSatisfactionBean.DataBean> list;
    private boolean isOpenClose;

    public DialogSettingSatisfactionAdapter(Context context, List<SettingSatisfactionBean.DataBean> list, CloseBtnClickListener closeBtnClickListener) {
        this.context = context;
        this.list = list;
        this.closeBtnClickListener = closeBtnClickListener;
    }

    /**
     * This only affects rows bound afterwards, so call notifyDataSetChanged for visible rows to
     * show or hide the close icon.
     */
    public void setOpenClose(boolean openClose) {
        isOpenClose = openClose;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyTag tag;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_setting_satisfaction, null);
            tag = new MyTag(convertView);
            convertView.setTag(tag);
        } else {
            tag = (MyTag) convertView.getTag();
        }
        final SettingSatisfactionBean.DataBean item = (SettingSatisfactionBean.DataBean) getItem(position);
        // Visibility is set in both cases because a recycled row may still carry the state from
        // its previous position.
        tag.iv_close.setVisibility(isOpenClose ? View.VISIBLE : View.GONE);
        tag.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBtnClickListener.closeBtnClick(position);
            }
        });
        tag.tv_name.setText(item.getAttitude());
        tag.tv_name.setSelected(item.isCheck());


        return convertView;
    }

    /**
     * Holds the two child views, found once at inflation, so rebinding a recycled row skips
     * findViewById.
     */
    class MyTag {
        public MyTag(View v) {
            iv_close = v.findViewById(R.id.iv_close);
            tv_name = v.findViewById(R.id.tv_name);
        }

        ImageView iv_close;
        TextView tv_name;
    }

    private CloseBtnClickListener closeBtnClickListener;

    public interface CloseBtnClickListener {
        void closeBtnClick(int position);
    }
}
