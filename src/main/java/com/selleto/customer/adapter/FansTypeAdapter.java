/*
 * Shows reward roles as single-choice labels whose selected state follows each bean's isChecked
 * flag. A click clears the flag at the last tapped index, sets it on the tapped row, refreshes the
 * list, and passes that role's role id and user id to the TypeClickListener.
 */
package com.selleto.customer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.respone.RewardRoleResponse;

import java.util.ArrayList;
import java.util.List;

public class FansTypeAdapter extends BaseAdapter {
    List<RewardRoleResponse.DatasBean> mRoleDatas = new ArrayList<>();
    private TypeClickListener typeClickListener;

    public FansTypeAdapter(List<RewardRoleResponse.DatasBean> mRoleDatas, TypeClickListener typeClickListener) {
        this.mRoleDatas = mRoleDatas;
        this.typeClickListener = typeClickListener;
    }

    @Override
    public int getCount() {
        return mRoleDatas.size();
    }

    @Override
    public RewardRoleResponse.DatasBean getItem(int position) {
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
        tvName.setText(mRoleDatas.get(position).getRoleName());
        if (mRoleDatas.get(position).isChecked) {
            tvName.setSelected(true);
        } else {
            tvName.setSelected(false);
        }
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentPosition starts at 0 and changes only here, so the index cleared is the
                // one last tapped, or item 0 before any tap. For example, a first tap on item 3
                // clears item 0 and checks item 3.
                mRoleDatas.get(currentPosition).isChecked = false;
                currentPosition = position;
                mRoleDatas.get(position).isChecked = true;
                notifyDataSetChanged();
                typeClickListener.setRole(mRoleDatas.get(position).getRoleId(), mRoleDatas.get(position).getJlUserId());
            }
        });
        return convertView;
    }

    /**
     * Index of the last tapped role, shared by every row's listener. The list must still hold this
     * index when the next click arrives, or the get call fails.
     */
    private int currentPosition;

    public interface TypeClickListener {
        void setRole(int roleId, int jlUserId);
    }
}
