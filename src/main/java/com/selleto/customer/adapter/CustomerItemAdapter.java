/*
 * Renders customer fields as rows, each showing the field's title as a hint, its current value as
 * text, and an action label built from a fixed prefix plus the title. Tapping the action passes
 * that row's DataBean to the CustomerItemClickListener given at construction, so choosing a new
 * value is left to the caller.
 */
package com.selleto.customer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.CustomerItemBean;

import java.util.List;

public class CustomerItemAdapter extends BaseAdapter {
    private List<CustomerItemBean.DataBean> customerItemBeanList;

    private CustomerItemClickListener customerItemClickListener;

    public CustomerItemAdapter(List<CustomerItemBean.DataBean> customerItemBeanList, CustomerItemClickListener customerItemClickListener) {
        this.customerItemBeanList = customerItemBeanList;
        this.customerItemClickListener = customerItemClickListener;
    }

    @Override
    public int getCount() {
        return customerItemBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return customerItemBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.layout_customer_item, null);
        }
        TextView contentTv = convertView.findViewById(R.id.tv_documentary);
        TextView actionTv = convertView.findViewById(R.id.tv_choose);
        // When the value is empty, the title shown as a hint takes its place in the field.
        contentTv.setHint(customerItemBeanList.get(position).getTitle());
        contentTv.setText(customerItemBeanList.get(position).getValue());
        actionTv.setText("选择" + customerItemBeanList.get(position).getTitle());
        // The position is stored in the view's tag and read back on click, because convertView is
        // reused. Each getView rebinds both the tag and the listener, so a click resolves to the
        // row currently displayed.
        actionTv.setTag(position);
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int  pos = Integer.valueOf(v.getTag().toString());
                customerItemClickListener.onCustomerItemClick(customerItemBeanList.get(pos));
            }
        });
        return convertView;
    }

    public interface CustomerItemClickListener {
        void onCustomerItemClick(CustomerItemBean.DataBean dataBean);
    }
}
