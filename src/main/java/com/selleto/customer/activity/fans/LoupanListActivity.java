/*
 * Lets the user pick rows of HouseAreaResponse.ListingsList from the whole list the server returns
 * for the current user, with a name filter and a select-all toggle, and returns the chosen ids.
 * The ids already chosen arrive in the "ids" extra, are split into listIDS and pre-check matching
 * rows once the fetch succeeds. listingsListData holds every fetched row and listingsList the rows
 * shown; both hold the same bean objects, so a flag set through the filtered view counts and is
 * submitted. Submit joins the checked ids into the "ids" extra and finishes with RESULT_OK.
 */
package com.selleto.customer.activity.fans;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.adapter.LoupanAdapter;
import com.selleto.lib.common.component.BaseWhiteActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.addworksite.selector.loupan.HouseAreaResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class LoupanListActivity extends BaseWhiteActivity {
    private EditText et_search;
    private ListView listview;
    private CheckBox cb_all;
    private TextView tv_num;
    private TextView tv_submit;
    private LoupanAdapter loupanAdapter;
    /**
     * listingsList is the instance given to the adapter, so it is cleared and refilled rather than
     * reassigned; search_listingsList is only scratch space for filter matches.
     */
    private List<HouseAreaResponse.ListingsListBean> listingsListData = new ArrayList<>();
    private List<HouseAreaResponse.ListingsListBean> listingsList = new ArrayList<>();
    private List<HouseAreaResponse.ListingsListBean> search_listingsList = new ArrayList<>();
    private List<String> listIDS = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return R.layout.activity_loupan_list;
    }

    @Override
    public void initVariable() {
        strIds = getIntent().getStringExtra("ids");
        // listIDS is read once, when the fetch succeeds, to pre-check rows; submit later
        // overwrites it with the final selection.
        listIDS = StringUtils.getList(strIds);
    }

    private String strIds;

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("选择楼盘");
    }

    @Override
    public void initView() {
        initTitle();
        et_search = (EditText) findViewById(R.id.et_search);
        listview = (ListView) findViewById(R.id.listview);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_c_all = (LinearLayout) findViewById(R.id.ll_c_all);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering is a case-sensitive substring match on the listing name over all
                // fetched rows, so clearing the text restores every row, and check flags survive
                // because the same beans are reused.
                String key = editable.toString();
                listingsList.clear();
                if (StringUtils.isEmpty(key)) {
                    listingsList.addAll(listingsListData);
                } else {
                    search_listingsList.clear();
                    for (HouseAreaResponse.ListingsListBean listingsListBean : listingsListData) {
                        if (listingsListBean.getListingsName().contains(key)) {
                            search_listingsList.add(listingsListBean);
                        }
                    }
                    listingsList.addAll(search_listingsList);
                }
                bindAdapter();
            }
        });
        ll_c_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isCAll flips on every tap regardless of the rows' current flags, and the new
                // value is then written to each visible row.
                if (isCAll) {
                    isCAll = false;
                } else {
                    isCAll = true;
                }
                cb_all.setChecked(isCAll);
                // Only the shown rows change, but the count runs over all rows, so rows hidden by
                // the filter keep their flags and still count. Example: a filter shows 3 rows and
                // 2 hidden rows are already checked, so select-all gives 已选5座.
                for (HouseAreaResponse.ListingsListBean listingsListBean : listingsList) {
                    listingsListBean.setCheck(isCAll);
                }
                int checkedCount = 0;
                for (HouseAreaResponse.ListingsListBean listingsListBean : listingsListData) {
                    if (listingsListBean.isCheck()) {
                        checkedCount++;
                    }
                }
                tv_num.setText("已选" + checkedCount + "座");
                bindAdapter();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt from the flags over all rows, so rows hidden by the current filter are
                // still returned, and passed-in ids absent from the fetched data are dropped.
                listIDS.clear();
                for (HouseAreaResponse.ListingsListBean listingsListBean : listingsListData) {
                    if (listingsListBean.isCheck()) {
                        listIDS.add(listingsListBean.getListingsID());
                    }
                }
                Intent intent2 = new Intent();
                intent2.putExtra("ids", StringUtils.listToString(listIDS));
                setResult(RESULT_OK, intent2);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Binding first attaches the adapter and its click handler to the empty list before the
        // response arrives.
        bindAdapter();
        getDataFromNet();
    }

    private void bindAdapter() {
        if (loupanAdapter == null) {
            // The click listener is attached once, with the adapter; a position indexes
            // listingsList directly because this list has no header view.
            loupanAdapter = new LoupanAdapter(context, listingsList);
            listview.setAdapter(loupanAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HouseAreaResponse.ListingsListBean listingsListBean = listingsList.get(position);
                    // Recounts over every row, not just the shown ones, so the total includes
                    // selections hidden by the filter.
                    listingsListBean.setCheck(!listingsListBean.isCheck);
                    int count = 0;
                    for (HouseAreaResponse.ListingsListBean listingsListBean1 : listingsListData) {
                        if (listingsListBean1.isCheck) {
                            count++;
                        }
                    }
                    tv_num.setText("已选" + count + "座");
                    loupanAdapter.notifyDataSetChanged();
                }
            });
        } else {
            loupanAdapter.notifyDataSetChanged();
        }
    }

    private LinearLayout ll_c_all;
    private boolean isCAll;

    protected void getDataFromNet() {
        RequestParams entity = new RequestParams(API.GET_HOUSE_AREA_LIST);
        entity.addParameter("userid", UserHelper.getUser().id);
        // A pageSize of 9999 is sent so that one request returns the whole list the screen works
        // on; nothing here pages further.
        entity.addParameter("code", 0);
        entity.addParameter("pageSize", 9999);


        showLoadingDialog();
        XHttp.get(entity, HouseAreaResponse.class, new RequestCallBack<HouseAreaResponse>() {
            @Override
            public void onSuccess(HouseAreaResponse entity) {
                hindLoadingDialog();
                listingsListData.clear();
                listingsListData.addAll(entity.ListingsList);
                // With no ids passed in, rows keep the flags they were parsed with and tv_num is
                // left unchanged.
                if (listIDS.size() > 0) {
                    int count = 0;
                    for (HouseAreaResponse.ListingsListBean listingsListBean : listingsListData) {
                        boolean contains = listIDS.contains(listingsListBean.getListingsID());
                        listingsListBean.setCheck(contains);
                        if (contains) {
                            count++;
                        }
                    }
                    tv_num.setText("已选" + count + "座");
                }
                // Filter text already typed is not reapplied here; the shown list resets to all
                // rows.
                listingsList.clear();
                listingsList.addAll(listingsListData);
                bindAdapter();
            }


            @Override
            public void onError(FailedReason failedReason, String s) {
                hindLoadingDialog();
                // A failed load closes the screen without setting a result, so the caller receives
                // RESULT_CANCELED.
                showToast("加载失败");
                finish();
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        },API.GET_HOUSE_AREA_LIST);
    }
}
