/*
 * Binds each contact to a list row. A row shows a letter header only if it is the first row of its
 * sort-letter section, plus the nickname, an avatar and a select control whose state lives in the
 * contact's selectStatus. Tapping a row toggles between manual selection and normal, and
 * auto-selected contacts cannot be changed. The section lookups depend on the list already being
 * sorted by sort letter.
 */
package com.selleto.communicate.group.chat_new.personnel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.selleto.communicate.R;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.image.ImageLoaderTools;

import java.util.List;

public class GroupAddPersonAdapter extends CommonAdapter<LinkmanResponse.LinkmanInfo> {
    /**
     * Only ever true in this class, so the select control is visible and taps toggle selection.
     */
    private boolean selectMode = true;

    public GroupAddPersonAdapter(Context mContext, List<LinkmanResponse.LinkmanInfo> optionList) {
        super(mContext, optionList);
    }

    @Override
    public void bindData(final ViewHolder holder, final LinkmanResponse.LinkmanInfo item) {


        // The header shows when this row's position equals the first position holding the same
        // letter. For example, in a list A, A, B the header appears on rows 0 and 2 only.
        int section = getSectionForPosition(item);
        if (holder.getmPosition() == getPositionForSection(section)) {
            holder.getView(R.id.catalog).setVisibility(View.VISIBLE);
            holder.setText(R.id.catalog, item.getSortLetters());
        } else {
            holder.getView(R.id.catalog).setVisibility(View.GONE);
        }
        holder.setText(R.id.title, item.UserNickName);

        if (TextUtils.isEmpty(item.UserImg)) {
            ((ImageView) holder.getView(R.id.friend_icon)).setImageResource(R.mipmap.common_default_user_icon);
        } else {

            ImageLoaderTools.loadIcon(item.UserImg, (ImageView) holder.getView(R.id.friend_icon));

        }
        if (selectMode) {
            holder.getView(R.id.cb_select).setVisibility(View.VISIBLE);

        } else {
            holder.getView(R.id.cb_select).setVisibility(View.GONE);

        }
        // The listener is attached again on every bind, so it always acts on the item currently
        // bound to this row.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {

                    // Taps leave auto-selected contacts unchanged. Other contacts flip between
                    // MANUAL_SELECT and NORMAL, and the radio button is updated directly without
                    // rebinding.
                    if (item.selectStatus == LinkmanResponse.LinkmanInfo.STATUS_AUTO_SELECT) {
                        return;
                    }
                    if (item.selectStatus == LinkmanResponse.LinkmanInfo.STATUS_MANUAL_SELECT) {
                        item.selectStatus = LinkmanResponse.LinkmanInfo.STATUS_NORMAL;
                        ((RadioButton) holder.getView(R.id.cb_select)).setChecked(false);
                    } else {
                        item.selectStatus = LinkmanResponse.LinkmanInfo.STATUS_MANUAL_SELECT;
                        ((RadioButton) holder.getView(R.id.cb_select)).setChecked(true);
                    }

                }
            }
        });
        // The control is disabled for auto-selected contacts, matching the tap handler that
        // ignores them.
        if (item.selectStatus == LinkmanResponse.LinkmanInfo.STATUS_AUTO_SELECT) {
            holder.getView(R.id.cb_select).setEnabled(false);
        } else {
            holder.getView(R.id.cb_select).setEnabled(true);

        }

        // NORMAL rows are unchecked; AUTO_SELECT and MANUAL_SELECT rows are checked.
        if (item.selectStatus == LinkmanResponse.LinkmanInfo.STATUS_NORMAL) {
            ((RadioButton) holder.getView(R.id.cb_select)).setChecked(false);
        } else {
            ((RadioButton) holder.getView(R.id.cb_select)).setChecked(true);
        }


    }

    @Override
    public int getLayoutId() {

        return R.layout.item_contacts_list;
    }

    /**
     * 获取分类首字母的Char ascii值
     */
    public int getSectionForPosition(LinkmanResponse.LinkmanInfo option) {
        // Returns the char code of the first sort letter, for example 65 for "A". The sort letter
        // must be non-empty.
        return option.getSortLetters().charAt(0);
    }

    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置
     */
    public int getPositionForSection(int section) {
        // Scans linearly from the top for the first item whose upper-cased sort letter has the
        // given code, and returns -1 when none does. The side bar calls it with the touched
        // letter, and bindData calls it with each row's own letter.
        for (int i = 0; i < getCount(); i++) {
            LinkmanResponse.LinkmanInfo option = getItem(i);
            String sortStr = option.getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

}
