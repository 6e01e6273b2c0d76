/*
 * Shows fan categories as single-choice labels, each reading its type name followed by its count
 * in parentheses, with the selected state taken from the bean's check flag. A click moves the
 * check from the last chosen index to the tapped row, refreshes the list, and reports that item's
 * type to the TypeClickListener.
 */
package com.selleto.customer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.FansumBean;

import java.util.ArrayList;
import java.util.List;

public class FansumAdapter extends BaseAdapter {
    List<FansumBean.ShowItemBean> mRoleDatas = new ArrayList<>();

    private TypeClickListener typeClickListener;

    public FansumAdapter(List<FansumBean.ShowItemBean> mRoleDatas, TypeClickListener typeClickListener) {
        this.mRoleDatas = mRoleDatas;
        this.typeClickListener = typeClickListener;
    }

    @Override
    public int getCount() {
        return mRoleDatas.size();
    }

    @Override
    public FansumBean.ShowItemBean getItem(int position) {
        return mRoleDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.layout_fans_p_type_item, null);
        }
        TextView tvName = convertView.findViewById(R.id.tv_name);

        // For example, a type name A with a count of 12 is shown as A(12).
        tvName.setText(getItem(position).getTypeName() + "(" + getItem(position).getNum() + ")");
        if (mRoleDatas.get(position).isCheck())  {
            tvName.setSelected(true);
        } else {
            tvName.setSelected(false);
        }
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRoleDatas.get(currentPosition).setCheck(false);
                currentPosition = position;
                mRoleDatas.get(position).setCheck(true);
                notifyDataSetChanged();
                typeClickListener.setRole(mRoleDatas.get(position).getType());
            }
        });
        return convertView;
    }

    /**
     * This is public, so callers can set it to match an item they check in advance. It starts at
     * 0, and each click clears the check at this index before moving it to the tapped row.
     */
    public int currentPosition;

    public interface TypeClickListener {
        void setRole(int type);
    }
}
