/*
 * Fetches the logged-in user's full contact list over HTTP, parses the JSON into a
 * LinkmanResponse, gives each contact a first pinyin letter, sorts by it and binds the result to
 * GroupAddPersonAdapter. Typing in the search box filters the loaded list by name substring or
 * pinyin prefix. Touching a letter on the side bar scrolls to the first contact in that letter's
 * section. Pulling the list down runs the same request again. mLinkMan and mListAdapter are set
 * only after a successful parse, so filtering does nothing until then.
 */
package com.selleto.communicate.group.chat_new.personnel;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.app.juelaotou.common.utils.CharacterParser;
import com.selleto.app.juelaotou.common.view.ClearEditText;
import com.selleto.app.juelaotou.common.view.SideBar;
import com.selleto.communicate.utils.JacksonJsonUtil;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.api.ApiConfig;
import com.selleto.module.authentic.UserHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能描述：新建群组-选择联系人
 */
public class GroupAddPersonActivity extends BaseActivity {

    public final static String SELECT_MODE = "selectMode";
    public final static String AUTO_SELECT_IDS = "autoSelectIds";//要默认选中的联系人
    public final static String ALL_CONTACTS = "allContacts";//所有联系人


    ClearEditText chat_edt_sousou;
    SideBar sideBar;
    TextView textDialog;
    PullableListView lvList;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;

    /**
     * Parsed server response; its androidLinkManInfo list is the full, unfiltered contact set that
     * both sort and filterData read. It stays null until the first successful parse.
     */
    private LinkmanResponse mLinkMan;

    private boolean selectMode;
    private String[] autoSelectIds;

    /**
     * Built anew on every successful parse; filterData and the side bar listener both go through
     * it.
     */
    private GroupAddPersonAdapter mListAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_group_add_person;
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initView() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        textDialog = (TextView) findViewById(R.id.dialog);
        lvList = (PullableListView) findViewById(R.id.lv_list);
        prlContent = (PullableRelativeLayout) findViewById(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        chat_edt_sousou = (ClearEditText) findViewById(R.id.chat_edt_sousou);
        initTitle();

        // The refresh container asks the list whether a pull may start, so pull gestures follow
        // the list's own scroll state.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lvList.canPullDown();
            }
        });
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lvList.canPullUp();
            }
        });
        // Pull-up is turned off on the list; all contacts come from one request with no paging.
        lvList.setCanPullUp(false);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        chat_edt_sousou.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Each keystroke filters the list that is already loaded; before the first
                // response arrives, filterData returns without doing anything.
                filterData(arg0.toString());
            }
        });


        // Initial load; a later pull-down calls getData again.
        getData();
    }


    /**
     * Requests every contact of the logged-in user with type=all and tags the request with this
     * activity. On success the trimmed body goes to parseGetData. Errors are only logged, so any
     * list shown earlier stays in place.
     */
    private void getData() {
        HttpParams params = new HttpParams();
        params.put("UserId", UserHelper. getUser().id);
        params.put("type", "all");
        OkGo.get(ApiConfig.API_IP + "api/ComClerk/LinkMan.aspx").
                params(params).
                tag(this).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.e("onSuccess=" + s);
                        //解析数据
                        parseGetData(s.toString().trim());
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        Logger.w("onError=");
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The refresh indicator is ended here, when the request starts, not when
                        // the response arrives.
                        refreshView.refreshFinish(0);
                        Logger.w("onBefore=");
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        Logger.w("onAfter=");
                    }
                });
    }


    /**
     * 解析获取的联系人数据
     */
    private void parseGetData(String response) {
        // Order matters here. The adapter is built on the parsed list, then sort fills in each
        // contact's sort letter and orders the list. filterData("") must come after sort because
        // the comparator and the adapter's section lookup both read getSortLetters(). Any failure,
        // such as malformed JSON, is caught and only printed, which leaves the screen in its
        // previous state.
        try {

            mLinkMan = (LinkmanResponse) JacksonJsonUtil.jsonToBean(response,
                    LinkmanResponse.class);
            mListAdapter = new GroupAddPersonAdapter(this, mLinkMan.androidLinkManInfo);
            sort(mLinkMan);
            filterData("");
            lvList.setAdapter(mListAdapter);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    //该字母首次出现的位置
                    int position = mListAdapter.getPositionForSection(s.charAt(0));
                    // getPositionForSection returns -1 when no contact has that letter, and in
                    // that case the list is not moved.
                    if (position != -1) {
                        lvList.setSelection(position);
                    }

                }
            });
            Logger.e("mLinkMan.Msg=" + mLinkMan.Msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // 联系人数据尚未加载
        if (mLinkMan == null || mListAdapter == null) {
            return;
        }
        List<LinkmanResponse.LinkmanInfo> filterDateList = new ArrayList<LinkmanResponse.LinkmanInfo>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty query takes the full list itself, not a copy, so the sort below reorders
            // mLinkMan.androidLinkManInfo in place.
            filterDateList = mLinkMan.androidLinkManInfo;
        } else {
            filterDateList.clear();
            // A contact matches when the query appears anywhere in its nickname, or when the
            // nickname's pinyin starts with the query. For example, the query "zh" matches a
            // nickname whose pinyin begins "zhang". Both checks are case-sensitive string
            // operations.
            for (LinkmanResponse.LinkmanInfo sortModel : mLinkMan.androidLinkManInfo) {
                String name = sortModel.UserNickName;
                if (name.indexOf(filterStr.toString()) != -1 || CharacterParser.getInstance().getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, new PinyinComparator());
        // The result is sorted again by sort letter so that contacts sharing a letter sit
        // together, which the adapter's section headers depend on.
        refreshContactsList(filterDateList);
    }

    @Override
    public void initData() {

    }

    /**
     * 为联系人设置拼音首字母并排序
     */
    public void sort(LinkmanResponse date) {
        // Only contacts whose sort letter is still empty get one, so letters that are already set
        // are kept. The letter is the upper-cased first character of the pinyin: pinyin "li" gives
        // "L". Pinyin that starts with a digit or symbol, or comes back empty, gives "#".
        for (int i = 0; i < date.androidLinkManInfo.size(); i++) {
            LinkmanResponse.LinkmanInfo sortModel = date.androidLinkManInfo.get(i);
            if (TextUtils.isEmpty(sortModel.getSortLetters())) {
                //汉字转换成拼音
                String pinyin = CharacterParser.getInstance().getSelling(sortModel.UserNickName);
                if (pinyin.length() > 0) {
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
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
        // Collections.sort is stable and the comparator returns 0 for equal letters, so contacts
        // that share a letter keep their server order.
        Collections.sort(date.androidLinkManInfo, new PinyinComparator());
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("选择联系人");
        mTopBar.setRightText("确定", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {

            }
        });
    }


    /**
     * 功能描述：拼音比较器。
     */
    public class PinyinComparator implements Comparator<LinkmanResponse.LinkmanInfo> {

        /**
         * Orders by sort letter with "@" first, "#" last and other letters in plain string order
         * between them. For example, "B" against "#" returns -1, and "#" against "A" returns 1.
         */
        @Override
        public int compare(LinkmanResponse.LinkmanInfo o1, LinkmanResponse.LinkmanInfo o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@")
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

    /**
     * Pushes the given list into the adapter for display; filterData calls it after every filter
     * pass.
     */
    public void refreshContactsList(List<LinkmanResponse.LinkmanInfo> data) {
        mListAdapter.replaceData(data);
    }

}
