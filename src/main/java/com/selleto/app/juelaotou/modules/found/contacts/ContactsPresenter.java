/*
 * Holds the contact list for ContactsFragment and decides where it comes from, how it is ordered
 * and which items are selected. A server result is written to the local database and read back, so
 * after a fetch the list holds the stored rows. Offline, the stored copy is used directly. sort()
 * gives each contact a letter and orders the list, and filtering, auto-selection and
 * getSelectedIds all work on that same list. getGroupName trims the name built by the last
 * getSelectedIds call.
 */
package com.selleto.app.juelaotou.modules.found.contacts;

import android.text.TextUtils;

import com.selleto.app.juelaotou.APP;
import com.selleto.app.juelaotou.common.utils.CharacterParser;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsPresenter extends ContactsContract.Presenter {

    private LinkmanResponse mLinkman;
    private String groupName;
    private String[] autoSelectIds;

    public ContactsPresenter(ContactsContract.View view) {

        super(view);

        mLinkman = new LinkmanResponse();
        // A fixed default that getSelectedIds replaces.
        groupName = "群聊";
    }

    @Override
    public void setSelectContacts(String[] ids) {
        autoSelectIds = ids;
    }

    /**
     * 获取通讯录列表数据
     */
    @Override
    public void getContactsFromHttp() {
        view.showLoadingDialog();
        ContactsManager.syncContacts(UserHelper.getUser().id + "", new ContactsManager.OnLoadContacts() {
            @Override
            public void onLoadSuccess(LinkmanResponse linkmanResponse) {
                if (linkmanResponse.Status == 1) {
                    // Replaces the whole stored table with the new list and reads it back.
                    // mLinkman keeps the response's other fields but takes the list from the
                    // database.
                    ContactsService.refreshAndroidLinkManInfo(linkmanResponse.androidLinkManInfo);
                    mLinkman = linkmanResponse;
                    //服务器返回的数据存入本地后，重新从本地读取
                    mLinkman.androidLinkManInfo = ContactsService.getAndroidLinkManInfo();

                    // Sorting comes first so sort letters exist before display. When ids are
                    // pending, autoSelectContacts marks them and refreshes the view itself.
                    sort();
                    if (autoSelectIds != null) autoSelectContacts(autoSelectIds);
                    else
                        view.refreshContactsList(mLinkman.androidLinkManInfo);
                } else {
                    view.showMessage(linkmanResponse.Msg);
                }
                // Success and failure both end by stopping loading and hiding the dialog opened at
                // the start.
                view.stopLoading();
                view.hindLoadingDialog();
            }

            @Override
            public void onLoadFailed(String msg) {
                view.showMessage(msg);
                view.stopLoading();
                view.hindLoadingDialog();
            }
        });
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    @Override
    public void filterData(String filterStr) {

        List<LinkmanResponse.LinkmanInfo> filterDateList = new ArrayList<>();


        // An empty query shows the full list. If no data is loaded yet, it fetches when online or
        // reads the database when offline, then returns, because those paths refresh the view
        // themselves.
        if (TextUtils.isEmpty(filterStr)) {
            if (mLinkman == null) {
                //网络可用时从服务器获取数据，否则读取本地数据库

                if (NetUtils.isConnected(APP.app)) {
                    getContactsFromHttp();
                } else {
                    List<LinkmanResponse.LinkmanInfo> localInfo = ContactsService.getAndroidLinkManInfo();
                    if (localInfo != null) {
                        mLinkman = new LinkmanResponse();
                        mLinkman.androidLinkManInfo = localInfo;
                        sort();
                        view.refreshContactsList(mLinkman.androidLinkManInfo);
                    } else {
                        view.showMessage("本地暂无数据，请联网请求数据！");
                    }
                }
                return;
            }
            // This is the presenter's own list, so the sort below reorders mLinkman's list in
            // place.
            filterDateList = mLinkman.androidLinkManInfo;
        } else {
            filterDateList.clear();
            for (LinkmanResponse.LinkmanInfo sortModel : mLinkman.androidLinkManInfo) {
                // A contact matches when the query appears anywhere in the nickname or when the
                // nickname's pinyin starts with it. For example, "zh" matches a nickname whose
                // pinyin begins with "zh".
                String name = sortModel.UserNickName;
                //模糊查询
                if (name.indexOf(filterStr.toString()) != -1 || CharacterParser.getInstance().getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, new PinyinComparator());

        view.refreshContactsList(filterDateList);
    }

    @Override
    public void autoSelectContacts(String[] autoSelectIds) {
        // Null or empty ids return at once without refreshing the view.
        if (autoSelectIds == null || autoSelectIds.length == 0) return;
        int count = 0;
        // Locks every contact whose DFUserId, as text, equals one of the ids. The scan stops once
        // the match count equals the number of ids; for example, with 2 ids it stops after the
        // second matched contact.
        for (LinkmanResponse.LinkmanInfo linkmanInfo : mLinkman.androidLinkManInfo) {
            if (count == autoSelectIds.length) break;
            for (String id : autoSelectIds) {
                if (id.equals(linkmanInfo.DFUserId + "")) {
                    linkmanInfo.selectStatus = 1;
                    count++;
                    break;
                }

            }
        }
        view.refreshContactsList(mLinkman.androidLinkManInfo);

    }

    @Override
    public void start() {

        // Prefers the database copy and goes to the server only when nothing is returned from the
        // database and the network is up.
        List<LinkmanResponse.LinkmanInfo> localInfo = ContactsService.getAndroidLinkManInfo();
        if (localInfo != null) {
            mLinkman.androidLinkManInfo = localInfo;
            sort();
            if (autoSelectIds != null) autoSelectContacts(autoSelectIds);
            else
                view.refreshContactsList(mLinkman.androidLinkManInfo);
        } else {
            if (NetUtils.isConnected(APP.app)) {
                getContactsFromHttp();
            } else {
                view.showMessage("本地暂无数据，请联网请求数据！");
            }
        }
    }

    @Override
    public void sort() {
        //拼音排序
        for (int i = 0; i < mLinkman.androidLinkManInfo.size(); i++) {
            LinkmanResponse.LinkmanInfo sortModel = mLinkman.androidLinkManInfo.get(i);
            // Letters are worked out only once; contacts that already have one keep it. For
            // example, pinyin "wang" gives "W", and pinyin that is empty or starts with a
            // non-letter gives "#".
            if (TextUtils.isEmpty(sortModel.getSortLetters())) {
                //汉字转换成拼音
                String pinyin = CharacterParser.getInstance().getSelling(sortModel.UserNickName);
                if (pinyin.length() > 0) {
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                } else {
                    sortModel.setSortLetters("#");
                }
            }
        }
        Collections.sort(mLinkman.androidLinkManInfo, new PinyinComparator());
    }

    @Override
    public void setLocalData(LinkmanResponse linkman) {
        mLinkman = linkman;
    }

    @Override
    public ArrayList<String> getSelectedIds() {
        // Resets the name on each call. Only user-picked contacts (status 2) are collected, so
        // locked ones are left out; each adds its id and its nickname followed by a separator.
        groupName = "";
        ArrayList<String> ids = new ArrayList<>();
        for (LinkmanResponse.LinkmanInfo linkmanInfo : mLinkman.androidLinkManInfo) {
            if (linkmanInfo.selectStatus != 2)
                continue;
            ids.add(linkmanInfo.DFUserId + "");
            groupName += linkmanInfo.UserNickName + "、";
        }
        return ids;
    }

    @Override
    public String getGroupName() {
        // Drops the trailing separator, then cuts to 20 characters. For example, "Ann、Bo、" becomes
        // "Ann、Bo".
        if (groupName.length() > 0)
            groupName = groupName.substring(0, groupName.length() - 1);

        if (groupName.length() > 20)
            groupName = groupName.substring(0, 20);

        return groupName;
    }

    @Override
    public void destroy() {

    }

    public class PinyinComparator implements Comparator<LinkmanResponse.LinkmanInfo> {

        /**
         * "@" sorts before every other letter and "#" after every other; other letters use string
         * order. For example, "#" compared with "A" gives 1, so "#" contacts go last.
         */
        @Override
        public int compare(LinkmanResponse.LinkmanInfo o1, LinkmanResponse.LinkmanInfo o2) {
            // 相同分类视为相等，保证比较结果对称
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            }
            if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }

}
