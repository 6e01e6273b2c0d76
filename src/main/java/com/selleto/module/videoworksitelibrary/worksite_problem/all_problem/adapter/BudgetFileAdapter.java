/*
 * Binds budget files to list rows, each showing a title, nickname and intro, a call icon, a
 * release button and a nested horizontal list of that file's items. getView recycles row views
 * through ViewHolder. Each holder owns one BudgetFileItemAdapter and gives it the current file's
 * item list on every bind. Taps on the call icon and the release button go, with the row position,
 * to the IBudgetItemClickListener passed to the constructor.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.shootcommonlibrary.worksite.BudgetFileResponse;
import com.selleto.lib.view.pulltorefreshview.HorizontalListView;
import com.selleto.module.videoworksitelibrary.R;

import java.util.List;

public class BudgetFileAdapter extends BaseAdapter implements View.OnLongClickListener {
    private static final String TAG = BudgetFileAdapter.class.getSimpleName();

    private List<BudgetFileResponse.BudgetFile> budgetFileList;
    private Context context;
    private IBudgetItemClickListener iBudgetItemClickListener;

    private int selectedEditTextPosition = -1;


    /**
     * Callback for row actions; each method gets the position of the tapped row, which indexes the
     * list given to the constructor.
     */
    public interface IBudgetItemClickListener {
        void callClick(int position);
        void releaseClick(int position);
    }

    public BudgetFileAdapter(Context context, List<BudgetFileResponse.BudgetFile> budgetFileList,IBudgetItemClickListener iBudgetItemClickListener) {
        this.budgetFileList = budgetFileList;
        this.context = context;
        this.iBudgetItemClickListener = iBudgetItemClickListener;
        Log.e(TAG, "JJShutStatusAdapter: " + this.budgetFileList.size());
    }

    @Override
    public int getCount() {
        return budgetFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return budgetFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A row is inflated only when there is no recycled view; the holder is kept as the view's
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            //仅仅是在需要的时候创建
            convertView = LayoutInflater.from(context).inflate(R.layout.item_budgetfile_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag(); // 复用
        }

        //set Data
        final BudgetFileResponse.BudgetFile budgetFile = budgetFileList.get(position);
        if (budgetFile == null)
            return null;
        holder.ShowItem(budgetFile.getItem());

        // Listeners are set again on every bind so a recycled row reports its current position,
        // not the one it was first built for.
        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iBudgetItemClickListener.callClick(position);
            }
        });
        holder.btnRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iBudgetItemClickListener.releaseClick(position);
            }
        });
        holder.tvName.setText(budgetFile.getTitle());

        // Only status 0 shows the release button; any other status hides it with GONE, so it takes
        // no space.
        if (budgetFile.getStatus() == 0) {
            holder.btnRelease.setVisibility(View.VISIBLE);
        }else {
            holder.btnRelease.setVisibility(View.GONE);
        }

        // Empty values are written as "" so a recycled row does not keep the previous file's text.
        if (!TextUtils.isEmpty(budgetFile.getNickName()))
            holder.tvNickName.setText(budgetFile.getNickName());
        else
            holder.tvNickName.setText("");
        if (!TextUtils.isEmpty(budgetFile.getIntro()))
            holder.tvIntro.setText(budgetFile.getIntro());
        else
            holder.tvIntro.setText("");

        // The position is stored under its own key so it does not replace the ViewHolder kept in
        // the default tag.
        convertView.setTag(R.id.item_root, position);

        return convertView;
    }


    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    public class ViewHolder {
        TextView tvName;
        ImageView imgCall;
        Button btnRelease;
        TextView tvNickName;
        TextView tvIntro;
        HorizontalListView pullableListView;
        BudgetFileItemAdapter budgetFileItemAdapter;

        /**
         * Swaps in the file's item list and sets the adapter again, so the nested list rebuilds
         * for whichever file this recycled row now shows; the list is set first because the item
         * adapter's getCount reads it directly.
         */
        public void ShowItem(List<BudgetFileResponse.BudgetFile.ItemDTO> itemDTOList) {
            budgetFileItemAdapter.setItemDTOList(itemDTOList);
            pullableListView.setAdapter(budgetFileItemAdapter);
        }

        public ViewHolder(View itemView) {
            tvName = itemView.findViewById(R.id.tv_name);
            imgCall = itemView.findViewById(R.id.img_call);
            btnRelease = itemView.findViewById(R.id.btn_release);
            tvNickName = itemView.findViewById(R.id.tv_nickname);
            pullableListView = itemView.findViewById(R.id.lv_item_data);
            tvIntro = itemView.findViewById(R.id.tv_intro);
            // Each row gets its own item adapter, so the nested lists of different rows never
            // share item data.
            budgetFileItemAdapter = new BudgetFileItemAdapter(context);
        }
    }

    public void addData(List<BudgetFileResponse.BudgetFile> budgetFileList) {

        notifyDataSetChanged();
    }


}
