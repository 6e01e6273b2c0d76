/*
 * Binds one budget file's items to the cells of a nested horizontal list, showing each item's
 * title and an icon for whether the item has a URL. The list must be given through setItemDTOList
 * before the list view queries the adapter, since every count and lookup reads it directly.
 * Tapping the icon builds a web address from the item's link and the signed-in user's details and
 * opens it in ShareWebViewActivity.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.shootcommonlibrary.worksite.BudgetFileResponse;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;

import java.util.List;

public class BudgetFileItemAdapter extends BaseAdapter {
    private List<BudgetFileResponse.BudgetFile.ItemDTO> itemDTOList;
    private Context context;

    public BudgetFileItemAdapter(Context context) {
        this.context = context;
    }

    public void setItemDTOList(List<BudgetFileResponse.BudgetFile.ItemDTO> itemDTOList) {
        this.itemDTOList = itemDTOList;
    }

    @Override
    public int getCount() {
        // Needs setItemDTOList to have been called with a list; BudgetFileAdapter's row holder
        // does this just before it sets the adapter.
        return itemDTOList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemDTOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            //仅仅是在需要的时候创建
            convertView = LayoutInflater.from(context).inflate(R.layout.item_budgetfile_item_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag(); // 复用
        }
        final BudgetFileResponse.BudgetFile.ItemDTO itemDTO = itemDTOList.get(position);
        if (itemDTO == null)
            return null;
        holder.tvItemTitle.setText(itemDTO.getTitle());
        convertView.setTag(R.id.item_root, position);

        // Any non-empty URL marks the item as uploaded; a null or empty URL shows the not-uploaded
        // icon.
        if (!TextUtils.isEmpty(itemDTO.getUrl())) {
            holder.imgFile.setImageResource(R.mipmap.uploaded);
        } else {
            holder.imgFile.setImageResource(R.mipmap.not_uploaded);
        }

        holder.imgFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is joined with "&", so it is expected to carry a query string already;
                // the user name and password are URL-encoded and added as k1 and k2, e.g. link
                // "x?id=7" becomes "x?id=7&k1=<name>&k2=<pwd>".
                String webUrl = itemDTO.getLink() + "&k1=" + StringUtils.URLEncoder(UserHelper.getUser().userName) + "&k2=" + StringUtils.URLEncoder(UserHelper.getUser().pwd);
                holder.startWebH5(itemDTO.getTitle(), webUrl);
            }
        });

        return convertView;
    }


    public class ViewHolder {
        TextView tvItemTitle;
        ImageView imgFile;

        public ViewHolder(View itemView) {
            imgFile = itemView.findViewById(R.id.img_file);
            tvItemTitle = itemView.findViewById(R.id.tv_item_title);
        }

        /**
         * Passes the title and URL to the web view screen as a WebViewBundle under the "extraInfo"
         * extra, started from the context given to the adapter.
         */
        private void startWebH5(String title, String url) {
            Log.e("BudgetFileItemAdapter", "startWebH5: " + title);

            Intent intent = new Intent(context, ShareWebViewActivity.class);
            intent.putExtra("extraInfo", new WebViewActivity.WebViewBundle(title, url));
            context.startActivity(intent);
        }
    }

}
