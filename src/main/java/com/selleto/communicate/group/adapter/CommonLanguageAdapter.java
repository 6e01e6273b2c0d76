/*
 * Adapts a list of CommonLanguageBean.DatasBean items to list rows that show each item's contents
 * text, plus edit and remove icons only while edit mode is on. Each icon carries its row position
 * as a tag, and its click passes that position to the EditClickListener given at construction,
 * which decides what editing or removal means.
 */
package com.selleto.communicate.group.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.bean.CommonLanguageBean;

import java.util.List;

public class CommonLanguageAdapter extends BaseAdapter {

  private List<CommonLanguageBean.DatasBean> browseDatas;

  /**
   * The flag is only read in getView, so rows already on screen change only when the list is bound
   * again.
   */
  public void setEdit(boolean edit) {
    this.isEdit = edit;
  }

  private boolean isEdit;

  private EditClickListener editClickListener;

  public CommonLanguageAdapter(List<CommonLanguageBean.DatasBean> browseDatas,EditClickListener editClickListener) {
    this.browseDatas = browseDatas;
    this.editClickListener = editClickListener;
  }

  @Override public int getCount() {
    return browseDatas.size();
  }

  @Override public CommonLanguageBean.DatasBean getItem(int position) {
    return browseDatas.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * Recycles convertView when one is given, and inflates the row layout only when it is null.
   */
  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null){
      convertView = View.inflate(parent.getContext(), R.layout.layout_common_language_item,null);
    }
    TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
    ImageView ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit);
    ImageView ivRemove = (ImageView) convertView.findViewById(R.id.iv_remove);

    tvName.setText(getItem(position).getContents());
    // Tags are refreshed on every bind, even outside edit mode, so a recycled row's icons always
    // report the position they now show rather than an older one.
    ivEdit.setTag(position);
    ivRemove.setTag(position);
    if (isEdit){
      ivEdit.setVisibility(View.VISIBLE);
      ivRemove.setVisibility(View.VISIBLE);
      ivEdit.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The position is read back from the tag at click time instead of being captured, so the
          // handler stays correct after the view is recycled for another row.
          int position = Integer.valueOf(v.getTag().toString());
          editClickListener.onEditClick(position);
        }
      });
      ivRemove.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          int position = Integer.valueOf(v.getTag().toString());
          editClickListener.onRemoveClick(position);
        }
      });
    }else {
      // In view mode the icons are hidden but keep any listener set earlier; being GONE, they
      // cannot be clicked.
      ivEdit.setVisibility(View.GONE);
      ivRemove.setVisibility(View.GONE);
    }
    return convertView;
  }

  public interface EditClickListener{
    void onRemoveClick(int position);
    void onEditClick(int position);
  }
}
