/*
 * Shows a contact list with an A–Z side index and a search box, driven by ContactsPresenter.
 * Arguments can turn on select mode, pass ids to pre-mark and supply a ready list. If a list is
 * supplied it is sorted and marked locally; otherwise it is fetched from the server. Each item
 * carries a selectStatus: 0 for unselected, 1 for preselected and locked, 2 for picked by the
 * user, which the presenter later reads. Loading starts from onLazyLoad, from start(), or from a
 * host reacting to LoadDataCallback.
 */
package com.selleto.app.juelaotou.modules.found.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.common.view.ClearEditText;
import com.selleto.app.juelaotou.common.view.SideBar;
import com.selleto.communicate.group.chat_new.ChatNewActivity;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment implements ContactsContract.View {

    private ListAdapter mListAdapter;


    @BindView(R.id.sidrbar) SideBar sideBar;
    @BindView(R.id.dialog) TextView textDialog;
    @BindView(R.id.lv_friends) ListView sortListView;
    @BindView(R.id.chat_edt_sousou) ClearEditText chat_edt_sousou;
    public ContactsContract.Presenter presenter;

    private boolean selectMode;
    private String[] autoSelectIds;
    private LinkmanResponse mLinkMan;
    public static final String SELECT_MODE = "selectMode";
    public static final String AUTO_SELECT_IDS = "autoSelectIds";
    public static final String ALL_CONTACTS = "allContacts";

    /**
     * With no arguments mLinkMan stays null, so the list always comes from the server. With
     * arguments it is fetched only when no ALL_CONTACTS list was passed.
     */
    @Override
    protected void onLazyLoad() {
        if (getArguments() != null) {
            selectMode = getArguments().getBoolean(SELECT_MODE, false);
            autoSelectIds = getArguments().getStringArray(AUTO_SELECT_IDS);
            mLinkMan = new LinkmanResponse();
            mLinkMan.androidLinkManInfo = getArguments().getParcelableArrayList(ALL_CONTACTS);
            // The ids are handed over before any loading, so the server path can also apply them
            // once its result is sorted.
            presenter.setSelectContacts(autoSelectIds);
        }
        if (mLinkMan == null) {
            presenter.getContactsFromHttp();
        } else {
            if (mLinkMan.androidLinkManInfo != null) {
                // The order is needed: the data must be set before sort() runs, and sort() assigns
                // the sort letters the adapter's headers and side index depend on.
                presenter.setLocalData(mLinkMan);
                presenter.sort();
                presenter.autoSelectContacts(autoSelectIds);

            } else {
                presenter.getContactsFromHttp();
            }
        }
    }

    /**
     * Public entry point that reruns the same loading logic as onLazyLoad.
     */
    public void start() {
        onLazyLoad();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void initVariable() {
        // The presenter and the empty adapter created here are used by all later view setup and
        // loading.
        presenter = new ContactsPresenter(this);
        mListAdapter = new ListAdapter(getActivity(), new ArrayList<LinkmanResponse.LinkmanInfo>());
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells the host that the view exists so it can trigger loading. Nothing happens if no
        // callback was set.
        if (mLoadDataCallback != null) {
            mLoadDataCallback.onLazyLoadData();
        }
    }

    @Override
    public void initView() {

        sortListView.setAdapter(mListAdapter);
        //set show overay
        sideBar.setTextView(textDialog);
        // 设置右侧[A-Z]快速导航栏触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String str) {
                // The letter's char value is matched against each contact's upper-cased first sort
                // letter. For example, 'B' (66) returns the first B row. A result of -1 means no
                // contact has that letter, so the list stays where it is.
                int position = mListAdapter.getPositionForSection(str.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        chat_edt_sousou.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change is filtered through the presenter, which sends the result back
                // through refreshContactsList.
                presenter.filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // 设置条目点击事件
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Opens a chat with the tapped contact, passing from=2, the contact's DFUserId as
                // ChatId and the nickname as ChatTitle.
                LinkmanResponse.LinkmanInfo bean = (LinkmanResponse.LinkmanInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), ChatNewActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("ChatId", bean.DFUserId);
                intent.putExtra("ChatTitle", bean.UserNickName);
                startActivity(intent);
            }
        });


    }

    @Override
    public void showToast(String now_lat) {

    }

    @Override
    public void refreshContactsList(List<LinkmanResponse.LinkmanInfo> data) {
        // Swaps the adapter's contents for the given list, which may be the presenter's own list
        // or a filtered copy.
        mListAdapter.replaceData(data);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(getActivity(), message);
    }

    @Override
    public void stopLoading() {

    }


    /**
     * Shows a letter header only on the first row of each letter group. This relies on the list
     * being sorted so that equal letters sit next to each other.
     */
    public class ListAdapter extends CommonAdapter<LinkmanResponse.LinkmanInfo> {

        public ListAdapter(Context context, List<LinkmanResponse.LinkmanInfo> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_contacts_list;
        }

        @Override
        public void bindData(final ViewHolder holder, final LinkmanResponse.LinkmanInfo item) {
            // Example with sorted letters A, A, B: for row 1, getPositionForSection('A') returns
            // 0, so the header is hidden. Row 2 is the first B, so its header is shown.
            int section = getSectionForPosition(item);
            if (holder.getmPosition() == getPositionForSection(section)) {
                holder.getView(R.id.catalog).setVisibility(android.view.View.VISIBLE);
                holder.setText(R.id.catalog, item.getSortLetters());
            } else {
                holder.getView(R.id.catalog).setVisibility(android.view.View.GONE);
            }
            holder.setText(R.id.title, item.UserNickName);
            if (TextUtils.isEmpty(item.UserImg)) {
                ((ImageView) holder.getView(R.id.friend_icon)).setImageResource(R.mipmap.common_default_user_icon);
            } else {
                ImageLoaderTools.loadIcon(item.UserImg, (ImageView) holder.getView(R.id.friend_icon));

            }

            // The select button is shown only in select mode.
            if (selectMode) holder.getView(R.id.cb_select).setVisibility(android.view.View.VISIBLE);
            else holder.getView(R.id.cb_select).setVisibility(android.view.View.GONE);

            holder.getConvertView().setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View v) {
                    // Locked items (status 1) ignore taps. Status 2 goes back to 0 and anything
                    // else becomes 2. The state is kept on the item, not the row view, so it
                    // survives row reuse and is what getSelectedIds reads.
                    if (selectMode) {
                        if (item.selectStatus == 1) return;
                        if (item.selectStatus == 2) {
                            item.selectStatus = 0;
                            ((RadioButton) holder.getView(R.id.cb_select)).setChecked(false);
                        } else {
                            item.selectStatus = 2;
                            ((RadioButton) holder.getView(R.id.cb_select)).setChecked(true);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), ChatNewActivity.class);
                        intent.putExtra("from", 2);
                        intent.putExtra("ChatId", item.DFUserId);
                        intent.putExtra("ChatTitle", item.UserNickName);
                        startActivity(intent);
                    }

                }
            });

            // Enabled and checked states are set again on every bind because row views are reused.
            // Locked items are disabled, and both status 1 and status 2 show as checked.
            if (item.selectStatus == 1) {
                holder.getView(R.id.cb_select).setEnabled(false);
            } else {
                holder.getView(R.id.cb_select).setEnabled(true);
            }
            if (item.selectStatus == 0) {
                ((RadioButton) holder.getView(R.id.cb_select)).setChecked(false);

            } else {
                ((RadioButton) holder.getView(R.id.cb_select)).setChecked(true);
            }


        }

        /**
         * 根据条目获取分类的首字母的char ascii值
         */
        public int getSectionForPosition(LinkmanResponse.LinkmanInfo item) {
            // Needs a non-empty sort letter. sort() ensures this by giving every contact that
            // lacks one a letter or "#".
            return item.getSortLetters().charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int section) {
            // Linear scan from the top on every call, including once per bound row. Returns the
            // first matching index or -1.
            for (int i = 0; i < getCount(); i++) {
                LinkmanResponse.LinkmanInfo item = getItem(i);
                String sortStr = item.getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

    }

    /**
     * Optional host callback; stays null unless setLoadDataCallback is called.
     */
    private LoadDataCallback mLoadDataCallback;

    public void setLoadDataCallback(LoadDataCallback loadDataCallback) {
        mLoadDataCallback = loadDataCallback;
    }


    public interface LoadDataCallback {
        void onLazyLoadData();
    }
}
