/*
 * Feeds a list of UnionListBean.DatasBean items to an Android list widget, one row per item,
 * showing the item's name, per-signing reward, signed count and current income. Taps on a row's
 * edit icon are forwarded to the EditClickListener given at construction, together with that row's
 * item. The list is kept by reference, and getCount, getItem and getView all read it directly.
 */
package com.selleto.customer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.UnionListBean;

import java.util.List;

public class UnionListAdapter extends BaseAdapter {

    /**
     * Held as passed in, so getCount and getItem reflect whatever the list contains when they are
     * called.
     */
    private List<UnionListBean.DatasBean> unionListBean;
    private EditClickListener editClickListener;


    public UnionListAdapter(List<UnionListBean.DatasBean> unionListBean, EditClickListener editClickListener){
        this.unionListBean = unionListBean;
        this.editClickListener = editClickListener;
    }

    @Override
    public int getCount() {
        return unionListBean.size();
    }

    @Override
    public UnionListBean.DatasBean getItem(int i) {
        return unionListBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than staying with an
        // item.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row view is reused as is; only a missing one is inflated. Child views are
        // looked up again on every call.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.layout_union_item, null);
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvTiCheng = (TextView) view.findViewById(R.id.tv_ticheng);
        TextView tvYiQian = (TextView) view.findViewById(R.id.tv_yiqian);
        TextView tvDQSR = (TextView) view.findViewById(R.id.tv_dqsr);
        ImageView iv_edit = (ImageView) view.findViewById(R.id.iv_edit);


        UnionListBean.DatasBean bean = getItem(i);
        tvTitle.setText(bean.getName());
        tvTiCheng.setText("签单提成：" + bean.getSignInReward() + "元/人");
        tvYiQian.setText("已签：" + bean.getSignInTotal() + "个");
        tvDQSR.setText("当前收入：" + bean.getFansReward() + "元");
        // The position is stored on the icon and read back at click time, so the click reports the
        // item this row currently shows.
        iv_edit.setTag(i);
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parses the stored tag back into an index, e.g. tag 3 gives getItem(3).
                int index = Integer.valueOf(view.getTag().toString());
                editClickListener.onEditClick(getItem(index));
            }
        });
        return view;
    }

    public interface EditClickListener{
        void onEditClick(UnionListBean.DatasBean bean);
    }
}
