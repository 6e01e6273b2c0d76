/*
 * Shows a pull-to-refresh list of quality problems with a month and year header, filter check
 * boxes, keyword search, a region popup and a person picker. Every filter choice is stored in
 * fields of the activity; filter() passes them to the QualityProblemContract.Presenter in one
 * setFilter call and then reloads. The presenter answers through the View callbacks
 * (refreshListView, loadDatas2List, showSearchItems, setStepDatas, stopListRefresh,
 * confirmFinished). initView reads mPresenter, status and from, so it relies on initVariable
 * having run first. Results from the problem screen and the person picker come back through
 * onActivityResult, which refreshes the list or fills the search box.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.shootcommonlibrary.worksite.QualityProblemResponse;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.person.PersonListResponse;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.person_selection.QualityProblemPersonSelectorActivity;
import com.selleto.view.stepviewlibrary.StepView;
import com.google.android.flexbox.FlexboxLayout;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the View side of QualityProblemContract. The presenter is built with this activity and
 * calls back into the overridden View methods below.
 */
public class AllQualityProblemActivity extends BaseActivity implements QualityProblemContract.View {

    private LinearLayout typeGroup;

    private TextView title;
    ImageView iv_left, iv_map;
    EditText et_search;

    PullableListView lv_quality;
    PullToRefreshLayout refresh_view;

    PullableRelativeLayout prl_content;
    /**
     * This is the same list instance that is handed to the adapter. It is filled only through the
     * adapter's replaceData and addData.
     */
    private List<QualityProblemResponse.QualityProblem> mList;
    private QualityProblemAdapter mAdapter;
    private QualityProblemContract.Presenter mPresenter;

    /**
     * A value of 1 means the screen was opened with statistics extras, which are passed to the
     * presenter in initVariable. In that mode initView also removes the header. The default is 0.
     */
    public int from;
    /**
     * Request code for the person picker. It must differ from REQUESTCODE (202) so that
     * onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_SELECT_PERSON = 10;
    LinearLayout ll_title;

    private SearchPopView searchPopView;
    /**
     * Stays null until the picker first returns a result. It is sent back to the picker as
     * EXTRA_SELECTED_USER so the earlier choice can be shown there.
     */
    private ArrayList<PersonListResponse.UserListBean> selectPerson;
    /**
     * Lets refreshListView jump past the header only once. The flag is cleared on the first
     * non-null list, even when that list is empty.
     */
    boolean firstOpen;
    /**
     * Created lazily on the first map click and reused afterwards, so its submit listener is
     * registered only once.
     */
    private CitySelectorFullNetPopup popupWindow;
    View view;

    @Override
    public int getLayoutResId() {
        view = LayoutInflater.from(this).inflate(R.layout.vwl_activity_all_quality_problem, null);
        return R.layout.vwl_activity_all_quality_problem;
    }
    /**
     * Raw "status" extra, which may be null. initView treats a non-empty value as a fixed-status
     * mode that hides the search and filter UI.
     */
    String status;
    @Override
    public void initVariable() {
        firstOpen = true;
        mPresenter = new QualityProblemPresenter(this);
        // Preselects the rectify filter from the user's duty: duty 14 with no positive jlUserId
        // gets 1, and duty 35 gets 2. initView checks the matching rectify check box, so the
        // presenter, this field and the check boxes agree.
        if (UserHelper.getUser().userDuty == 14&&UserHelper.getUser().jlUserId<=0){
            mPresenter.setSearchRectifyId(1);
            mPresenter.setSearchRectifyId(1);
            selectSearchRectifyId = 1;
        } else if (UserHelper.getUser().userDuty == 35) {
            mPresenter.setSearchRectifyId(2);
            selectSearchRectifyId = 2;
        }
         status = getIntent().getStringExtra("status");
        mPresenter.setStatus(status + "");
        mList = new ArrayList<>();
        mAdapter = new QualityProblemAdapter(this, mList);
        // Defaults to 0 when the extra is absent, which selects the normal mode in initView.
        from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            // Forwards the statistics parameters from the intent. The literal 1 is passed as-is,
            // and jumpJJid defaults to 0 when it is missing.
            mPresenter.setData(getIntent().getStringExtra("provinceId"), getIntent().getStringExtra("cityId"),
                    getIntent().getStringExtra("zuid"), getIntent().getStringExtra("mdId"), getIntent().getStringExtra("year"),
                    getIntent().getStringExtra("month"), getIntent().getStringExtra("StatisticsKey"), 1,
                    getIntent().getStringExtra("startDate"),getIntent().getStringExtra("endDate"),getIntent().getIntExtra("jumpJJid",0));
        }
    }


    /**
     * tvAll is the "all months" tab and tv1 to tv12 are the month tabs. All of them live in the
     * list header.
     */
    TextView tvAll, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12;
    private TextView currentTv;
    /**
     * Handles a month tab click: it moves the selected state from the previous tab to the clicked
     * one and sends the year and month to the presenter. currentTv is set in initView before any
     * tab can be clicked, so it is never null here.
     */
    public void startTime(View v) {
        currentTv.setSelected(false);
        currentTv=(TextView) v;
        currentTv.setSelected(true);
        // Strips the 月 suffix, so a tab reading "3月" becomes "3". The "全部" tab has no suffix and
        // is turned into an empty month on the next line.
        strMonth = currentTv.getText().toString().replace("月", "");
        // The year comes from tv_year with 年 removed, and the current status id is passed along
        // with it.
        mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), strMonth.equals("全部") ? "" : strMonth, selectSearchStatusId + "");
        // Only step data is requested here; filter() is not called. The list reload therefore
        // depends on the presenter.
        mPresenter.getStepDatsFromNet();
    }




    //region 顶部table切换
    String strMonth;
    RelativeLayout rl_set_date;
    TextView tv_set_date;
    LinearLayout ll_last;
    LinearLayout ll_next;
    TextView tv_year;
    LinearLayout ll_month;
    private LinearLayout ll_search;
    ImageView iv_more, iv_select_person;

    View headView;
    /**
     * Holds only tv1 to tv12, without tvAll, so the 0-based Calendar.MONTH can index it directly.
     */
    List<TextView> textViewList;

    @Override
    public void initView() {

        headView = LayoutInflater.from(this).inflate(R.layout.head_allquality, null);

        rl_set_date = (RelativeLayout) headView.findViewById(R.id.rl_set_date);
        ll_month = (LinearLayout) headView.findViewById(R.id.ll_month);
        tv_set_date = (TextView) headView.findViewById(R.id.tv_set_date);
        ll_last = (LinearLayout) headView.findViewById(R.id.ll_last);
        ll_next = (LinearLayout) headView.findViewById(R.id.ll_next);
        tv_year = (TextView) headView.findViewById(R.id.tv_year);
        tvAll = (TextView) headView.findViewById(R.id.tv_all);
        tv1 = (TextView) headView.findViewById(R.id.tv_1);
        tv2 = (TextView) headView.findViewById(R.id.tv_2);
        tv3 = (TextView) headView.findViewById(R.id.tv_3);
        tv4 = (TextView) headView.findViewById(R.id.tv_4);
        tv5 = (TextView) headView.findViewById(R.id.tv_5);
        tv6 = (TextView) headView.findViewById(R.id.tv_6);
        tv7 = (TextView) headView.findViewById(R.id.tv_7);
        tv8 = (TextView) headView.findViewById(R.id.tv_8);
        tv9 = (TextView) headView.findViewById(R.id.tv_9);
        tv10 = (TextView) headView.findViewById(R.id.tv_10);
        tv11 = (TextView) headView.findViewById(R.id.tv_11);
        tv12 = (TextView) headView.findViewById(R.id.tv_12);

        textViewList = new ArrayList<>();
        textViewList.add(tv1);
        textViewList.add(tv2);
        textViewList.add(tv3);
        textViewList.add(tv4);
        textViewList.add(tv5);
        textViewList.add(tv6);
        textViewList.add(tv7);
        textViewList.add(tv8);
        textViewList.add(tv9);
        textViewList.add(tv10);
        textViewList.add(tv11);
        textViewList.add(tv12);
        //region 日期配置
        Calendar c = Calendar.getInstance();
        // strMonth is 1-based while month stays 0-based. For example, Calendar.MONTH 2 gives
        // strMonth "3" and selects textViewList.get(2), which is tv3.
        strMonth = (c.get(Calendar.MONTH) + 1) + "";
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        tv_year.setText(year + "年");
        currentTv = textViewList.get(month);
        currentTv.setSelected(true);
        //endregion

        ll_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //region 减减
                strMonth = currentTv.getText().toString().replace("月", "");
                // parseInt works because tv_year is always written here as digits followed by 年.
                tv_year.setText(Integer.parseInt(tv_year.getText().toString().replace("年", "")) - 1 + "年");
                mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), strMonth, selectSearchStatusId + "");
                //endregion
            }
        });
        // Same as the previous-year handler, but adds one to the year.
        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //region 加加
                strMonth = currentTv.getText().toString().replace("月", "");
                tv_year.setText(Integer.parseInt(tv_year.getText().toString().replace("年", "")) + 1 + "年");

                mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), strMonth, selectSearchStatusId + "");
                //endregion
            }
        });



        // Each of the thirteen tabs routes to startTime with its own view.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tvAll);
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tv1);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tv2);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tv3);
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tv4);
            }
        });
        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tv5);
            }
        });
        tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tv6);
            }
        });
        tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tv7);
            }
        });
        tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tv8);
            }
        });
        tv9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tv9);
            }
        });
        tv10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tv10);
            }
        });
        tv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tv11);
            }
        });
        tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime(tv12);
            }
        });

        //endregion
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        iv_map = (ImageView) findViewById(R.id.iv_map);
        typeGroup = (LinearLayout) findViewById(R.id.typeGroup);

        first = (FlexboxLayout) headView.findViewById(R.id.first);
        two = (FlexboxLayout) headView.findViewById(R.id.two);
        title = (TextView) findViewById(R.id.title);
        title.setText("未完成整改质量问题");
        iv_left = (ImageView) findViewById(R.id.iv_left);
        cb_is_reform = (CheckBox) findViewById(R.id.cb_is_reform);
        cb_not_fine = (CheckBox) findViewById(R.id.cb_not_fine);
        cb_not_reform = (CheckBox) findViewById(R.id.cb_not_reform);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_select_person = (ImageView) findViewById(R.id.iv_select_person_1);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);


        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        prl_content = (PullableRelativeLayout) findViewById(R.id.prl_content);
        lv_quality = (PullableListView) findViewById(R.id.lv_quality);

        // The header is added before setAdapter below, which older ListView versions require.
        // Because of it, list position 0 is the header and data rows start at 1.
        lv_quality.addHeaderView(headView);

        // The three status check boxes form one exclusive group, kept that way by
        // refreshGroupCheckBox.
        cbList = new ArrayList<>();
        cbList.add(cb_is_reform);
        cbList.add(cb_not_fine);
        cbList.add(cb_not_reform);


        cb_all = (CheckBox) headView.findViewById(R.id.cb_all);
        cb_out_off_date = (CheckBox) headView.findViewById(R.id.cb_out_off_date);
        cb_out_off_date_1 = (CheckBox) headView.findViewById(R.id.cb_out_off_date_1);
        cb_out_off_date_2 = (CheckBox) headView.findViewById(R.id.cb_out_off_date_2);
        cb_out_off_date_more = (CheckBox) headView.findViewById(R.id.cb_out_off_date_more);
        // The order in this list does not matter. The click handler picks the overdue id by view
        // id, not by index.
        cbListOutofDate = new ArrayList<>();
        cbListOutofDate.add(cb_all);
        cbListOutofDate.add(cb_out_off_date);
        cbListOutofDate.add(cb_out_off_date_2);
        cbListOutofDate.add(cb_out_off_date_more);
        cbListOutofDate.add(cb_out_off_date_1);
        for (CheckBox checkBox : cbListOutofDate) {
            checkBox.setOnClickListener(onOutOfDateClick);
        }

        cb_rectify_all = (CheckBox) headView.findViewById(R.id.cb_rectify_all);
        cb_rectify_is = (CheckBox) headView.findViewById(R.id.cb_rectify_is);
        cb_rectify_not = (CheckBox) headView.findViewById(R.id.cb_rectify_not);
        cbListRectifyDate = new ArrayList<>();
        cbListRectifyDate.add(cb_rectify_all);
        cbListRectifyDate.add(cb_rectify_is);
        cbListRectifyDate.add(cb_rectify_not);
        // Checks the rectify box that matches the selectSearchRectifyId chosen in initVariable and
        // unchecks "all".
        if (UserHelper.getUser().userDuty == 14&&UserHelper.getUser().jlUserId<=0) {
            cb_rectify_is.setChecked(true);
            cb_rectify_all.setChecked(false);
        } else if (UserHelper.getUser().userDuty == 35) {
            cb_rectify_not.setChecked(true);
            cb_rectify_all.setChecked(false);
        }

        for (CheckBox checkBox : cbListRectifyDate) {
            checkBox.setOnClickListener(onRectifyClick);
        }






        // The BaseActivity top bar is hidden because this layout has its own title row with back,
        // search and map controls.
        mTopBar.setVisibility(View.GONE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-down reloads and pull-up pages through the presenter. The presenter later ends the
        // spinner via stopListRefresh.
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.refreshDatas();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.loadMoreData();
            }
        });

        // The container allows a pull gesture only when the list itself is scrolled to the
        // matching edge.
        prl_content.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lv_quality.canPullDown();
            }
        });


        prl_content.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lv_quality.canPullUp();
            }
        });


        lv_quality.setAdapter(mAdapter);

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopup();
            }
        });

        // Opens the person picker with the previous selection. The result is handled under
        // REQUEST_SELECT_PERSON.
        iv_select_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllQualityProblemActivity.this, QualityProblemPersonSelectorActivity.class);
                intent.putExtra("EXTRA_SELECTED_USER", selectPerson);
                startActivityForResult(intent, REQUEST_SELECT_PERSON);
            }
        });

        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPopupWindow(lv_quality, ll_title);
            }
        });
        // Search, Send, or a hardware Enter key (on key down only) all run the same filter.
        // Returning true consumes the action.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //自定义方法，实现搜索 do our search
                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                        filter();
                    return true;
                }
                return false;
            }
        });


        // Every text change updates the presenter's keywords and refilters. A programmatic
        // setText, such as after picking a person, also triggers this.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPresenter.setKeyWords(s + "");
                filter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // getItemAtPosition goes through the list's header-wrapping adapter, so position i already
        // accounts for the header row.
        lv_quality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                QualityProblemResponse.QualityProblem data = (QualityProblemResponse.QualityProblem) adapterView.getItemAtPosition(i);
                start2QPOperation(data);
            }
        });

        // Returning true consumes the long press, so no click follows it. Long press has no other
        // effect.
        lv_quality.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                return true;
            }
        });

        cb_is_reform.setOnClickListener(onClickListener);
        cb_not_fine.setOnClickListener(onClickListener);
        cb_not_reform.setOnClickListener(onClickListener);


        // When status is non-null and non-empty, the search, map, type group, filter rows and date
        // controls are hidden, leaving only the title.
        if (status!=null){
            if (!StringUtils.isEmpty(status)){
                ll_search.setVisibility(View.GONE);
                iv_map.setVisibility(View.GONE);
                typeGroup.setVisibility(View.GONE);
                first.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                rl_set_date.setVisibility(View.GONE);
                ll_month.setVisibility(View.GONE);
            }
        } else if (from == 1) {
            typeGroup.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setText(getIntent().getStringExtra("title"));
            ll_search.setVisibility(View.GONE);
            iv_map.setVisibility(View.GONE);
            lv_quality.removeHeaderView(headView);
        } else {
            // Normal mode starts the presenter on the current year and month, with the month
            // 1-based.
            Calendar calendar = Calendar.getInstance();
            mPresenter.setDate(String.valueOf(calendar.get(Calendar.YEAR)), String.valueOf(calendar.get(Calendar.MONTH) + 1));
        }
         // This uses the raw extra, not the "null"-concatenated value. Hiding the header and
         // turning off load-more happen only for a real status.
         if (!StringUtils.isEmpty(status)&&!status.equals("null")){
            headView.setVisibility(View.GONE);
            lv_quality.setCanPullUp(false);
            title.setVisibility(View.VISIBLE);
            title.setText(getIntent().getStringExtra("title"));
        }

    }


    /**
     * Defaults: overdue 1 is "all" and status 1 is "not rectified". Rectify 0 is "all" unless
     * initVariable set it from the user's duty.
     */
    int selectSearchOverdueId = 1;
    int selectSearchStatusId = 1;
    int selectSearchRectifyId = 0;

    /**
     * Collects every stored filter and the trimmed search text into one setFilter call, then
     * reloads both the list and the counts through initData.
     */
    private void filter() {
        String keyWords = et_search.getText().toString().trim();
        mPresenter.setFilter(selectGyid, selectGkqk, selectZgqk, selectZgyx, keyWords, selectCompanyId, selectSearchOverdueId, selectSearchStatusId,selectSearchRectifyId);

        initData();
    }

    CheckBox cb_is_reform;
    CheckBox cb_not_fine;
    CheckBox cb_not_reform;
    private List<CheckBox> cbList;
    /**
     * Maps the status boxes to ids: not_reform is 1, is_reform is 2 and not_fine is 3. These are
     * the same ids that showSearchItems uses for the labels.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-checks the tapped box even if the tap had just unchecked it, so exactly one
            // status box stays selected.
            CheckBox cb = (CheckBox) v;
            refreshGroupCheckBox(cb);
            if (v.getId() == R.id.cb_is_reform) {
                selectSearchStatusId = 2;
            }

            if (v.getId() == R.id.cb_not_reform) {
                selectSearchStatusId = 1;
            }

            if (v.getId() == R.id.cb_not_fine) {
                selectSearchStatusId = 3;
            }

            filter();
        }
    };

    /**
     * Opens the problem detail screen with from=1, operation=1 and no standardId. PhotosFolderId
     * is passed as the step id. A RESULT_OK return under REQUESTCODE refreshes the list.
     */
    public void start2QPOperation(QualityProblemResponse.QualityProblem qp) {
        QualityProblemOperationActivity.QualityProblemOperationBundle qualityProblemOperationBundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        qualityProblemOperationBundle.from = 1;
        qualityProblemOperationBundle.operation = 1;
        qualityProblemOperationBundle.qualityProblemId = qp.qualityProblemId;
        qualityProblemOperationBundle.standardId = null;
        qualityProblemOperationBundle.stepId = qp.PhotosFolderId;
        // The numeric JJid is sent as a String by concatenating it with "".
        qualityProblemOperationBundle.JJId = qp.JJid + "";
        qualityProblemOperationBundle.JJParticularsName = qp.JJParticularsName;
        Intent intent = new Intent(AllQualityProblemActivity.this, QualityProblemOperationActivity.class);
        intent.putExtra(QualityProblemOperationActivity.EXTRA_BUNDLE, qualityProblemOperationBundle);
        intent.putExtra("qualityProblem", qp);
        startActivityForResult(intent, REQUESTCODE);
    }


    @Override
    public void startListRefesh() {
        refresh_view.autoRefresh();
    }

    @Override
    public void stopListRefresh(int state) {

        refresh_view.refreshFinish(state);
    }


    @Override
    public void confirmFinished(int position, boolean successed) {
        if (successed) {
            initData();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSearchItems(SearchItemResponse.DatasBean datas) {
        for (SearchItemResponse.DatasBean.SearchStatusBean bean : datas.SearchStatus) {
            if (bean.Id == 1) {
                cb_not_reform.setText("未整改" + "(" + bean.Total + ")");
            } else if (bean.Id == 2) {
                cb_is_reform.setText("已整改" + "(" + bean.Total + ")");
            } else if (bean.Id == 3) {
                cb_not_fine.setText("问题零罚款" + "(" + bean.Total + ")");
            }
        }

        for (SearchItemResponse.DatasBean.SearchStatusBean bean : datas.SearchRectify) {
            if (bean.Id == 0) {
                cb_rectify_all.setText("全部" + "(" + bean.Total + ")");
            } else if (bean.Id == 1) {
                cb_rectify_is.setText("已提交整改后图片" + "(" + bean.Total + ")");
            } else if (bean.Id == 2) {
                cb_rectify_not.setText("未提交整改后图片" + "(" + bean.Total + ")");
            }
        }


        for (SearchItemResponse.DatasBean.SearchStatusBean bean : datas.SearchOverdue) {
            if (bean.Id == 1) {
                cb_all.setText("全部" + "(" + bean.Total + ")");
            } else if (bean.Id == 2) {
                cb_out_off_date.setText("逾期未整改" + "(" + bean.Total + ")");
            } else if (bean.Id == 3) {
                cb_out_off_date_1.setText("逾期未整改第一次" + "(" + bean.Total + ")");
            } else if (bean.Id == 4) {
                cb_out_off_date_2.setText("逾期未整改第二次" + "(" + bean.Total + ")");
            } else if (bean.Id == 5) {
                cb_out_off_date_more.setText("逾期未整改二次以上" + "(" + bean.Total + ")");
            }
        }
    }

    private FlexboxLayout first;
    private FlexboxLayout two;

    /**
     * Builds a new popup on every click and stores it before requesting step data, so setStepDatas
     * finds this instance when the data arrives.
     */
    private void showPopup() {
        searchPopView = new SearchPopView(this);
        searchPopView.showPopupWindow(ll_title);
        //region popwindow提交点击事件
        searchPopView.setSubmitClickListener(new SearchPopView.SubmitClickListener() {
            @Override
            public void onClick(String gyid, String gkqk, String zgqk, String zgyx) {
                selectGyid = gyid;
                selectGkqk = gkqk;
                selectZgqk = zgqk;
                selectZgyx = zgyx;
                filter();
            }
        });
        //endregion
        mPresenter.getStepDatsFromNet();
    }

    /**
     * These start empty and change only when the search popup is submitted.
     */
    String selectGyid = "", selectGkqk = "", selectZgqk = "", selectZgyx = "";
    String selectCompanyId = "";

    /**
     * The button at index 0 cancels with no listener. The button at index 2 only shows a toast.
     */
    private void showDeleteDialog() {
        EJAlertDialog alertDialog = new EJAlertDialog(this);
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage("删除之后不可恢复，是否确认删除此条质量问题？");
        alertDialog.setButton(0, "取消", null);
        alertDialog.setButton(2, "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showToast("删除质量问题");
            }
        });
        alertDialog.show();
    }

    @Override
    public void initData() {
        mPresenter.start();
        mPresenter.getProblemSearchItem(selectSearchStatusId + "");
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    /**
     * Checks the given box and unchecks every other box in the status group.
     */
    public void refreshGroupCheckBox(CheckBox checkBox) {
        for (CheckBox cb : cbList) {
            if (checkBox.equals(cb)) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
    }

    CheckBox cb_all;
    CheckBox cb_out_off_date;
    CheckBox cb_out_off_date_1;
    CheckBox cb_out_off_date_2;
    CheckBox cb_out_off_date_more;

    private List<CheckBox> cbListOutofDate;
    /**
     * Maps overdue boxes to ids: all is 1, overdue is 2, first overdue is 3, second overdue is 4,
     * and more than twice is 5.
     */
    public View.OnClickListener onOutOfDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox) v;
            refreshOutOfDateCheckBox(cb);
            if (v.getId() == R.id.cb_all) {
                selectSearchOverdueId = 1;
            }

            if (v.getId() == R.id.cb_out_off_date) {
                selectSearchOverdueId = 2;
            }


            if (v.getId() == R.id.cb_out_off_date_1) {
                selectSearchOverdueId = 3;
            }

            if (v.getId() == R.id.cb_out_off_date_2) {
                selectSearchOverdueId = 4;
            }


            if (v.getId() == R.id.cb_out_off_date_more) {
                selectSearchOverdueId = 5;
            }
            filter();
        }
    };

    public void refreshOutOfDateCheckBox(CheckBox checkBox) {
        for (CheckBox cb : cbListOutofDate) {
            if (checkBox.equals(cb)) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
    }

    CheckBox cb_rectify_all, cb_rectify_is, cb_rectify_not;
    List<CheckBox> cbListRectifyDate;
    /**
     * Maps rectify boxes to ids: all is 0, after-photos submitted is 1, and not submitted is 2.
     */
    public View.OnClickListener onRectifyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox) v;
            refreshRectifyCheckBox(cb);
            if (v.getId() == R.id.cb_rectify_all) {
                selectSearchRectifyId = 0;
            }

            if (v.getId() == R.id.cb_rectify_is) {
                selectSearchRectifyId = 1;
            }


            if (v.getId() == R.id.cb_rectify_not) {
                selectSearchRectifyId = 2;
            }

            filter();
        }
    };


    public void refreshRectifyCheckBox(CheckBox checkBox) {
        for (CheckBox cb : cbListRectifyDate) {
            if (checkBox.equals(cb)) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
    }

    /**
     * Request code for the problem detail screen opened by start2QPOperation.
     */
    public static final int REQUESTCODE = 202;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUESTCODE:
                    mPresenter.refreshDatas();
                    break;
                case REQUEST_SELECT_PERSON:
                    selectPerson = data.getParcelableArrayListExtra("EXTRA_RESULT_USER");
                    if (RuleUtils.isEmptyList(selectPerson)) {
                        return;
                    }
                    // Only the first selected person is used. Their nickname becomes the search
                    // text.
                    String s = selectPerson.get(0).userNickName;
                    et_search.setText(s);
                    // TextView.onEditorAction calls the editor listener with a null KeyEvent, so
                    // the search branch runs filter(). setText above has already filtered once
                    // through the TextWatcher.
                    et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                    break;
                default:
                    break;
            }
        }
    }

    String provinceId;
    String cityId;
    String zuid;
    String mdId;
    String year;
    String month;



    /**
     * Returns without showing anything when there is no connection. Each region level reported by
     * the popup updates one presenter id. A submit calls mPresenter.start, not filter, and then
     * dismisses the popup.
     */
    public void showCityPopupWindow(final View mainView, final View fatherView) {
        if (!NetUtils.isConnected(this, true)) {
            return;
        }


        if (popupWindow == null) {
            popupWindow = new CitySelectorFullNetPopup(this, mainView, UserHelper.getUser().id + "", true);
            popupWindow.setOnSubmitListener(new CitySelectorFullNetPopup.OnSubmitListener() {
                @Override
                public void onSubmitContent(int selectId, int TypeTag, boolean isSubmit) {
                    // TypeTag: 0 province, 1 city, 2 group, 3 store
                    switch (TypeTag) {
                        case 0:
                            mPresenter.setProvinceId(selectId);
                            break;
                        case 1:
                            mPresenter.setCityId(selectId);
                            break;
                        case 2:
                            mPresenter.setZuid(selectId);
                            break;
                        case 3:
                            mPresenter.setMdId(selectId);
                            break;
                        default:
                            break;
                    }
                    if (isSubmit) {
                        mPresenter.start();
                        popupWindow.dismiss();
                    }
                }
            });
        }
        // Opens below fatherView, which is the title row.
        popupWindow.showAsDropDown(fatherView);
    }

    @Override
    public void refreshListView(List<QualityProblemResponse.QualityProblem> list) {
        if (list == null) {
            return;
        }

        Log.e("AllQualityProblemActiv", "从网络上获取数据===" + list.size());

        mAdapter.replaceData(list);

        if (firstOpen) {
            if (list.size() > 0)
                lv_quality.setSelection(1);
            firstOpen = false;
        }
    }

    @Override
    public void loadDatas2List(List<QualityProblemResponse.QualityProblem> list) {
        mAdapter.addData(list);
    }

    @Override
    public void setStepDatas(List<StepPopupResponse.AttributeBean> attribute) {
        if (searchPopView != null) {
            searchPopView.setDatas(attribute);
        }
    }

    class QualityProblemAdapter extends CommonAdapter<QualityProblemResponse.QualityProblem> {

        public QualityProblemAdapter(Context mContext, List<QualityProblemResponse.QualityProblem> mDatas) {
            super(mContext, mDatas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_quality_problem_list;
        }

        @Override
        public void bindData(ViewHolder holder, QualityProblemResponse.QualityProblem data) {
            holder.setText(R.id.tv_date, data.createDate);
            holder.setImageUrl(R.id.riv_icon, data.userImg, null);
            holder.setText(R.id.tv_name, data.qUserNickName);
            // The role is shown in parentheses only when a nickname exists.
            holder.setText(R.id.tv_role_name, StringUtils.isEmpty(data.qUserNickName) ? "" : ("(" + data.qRole + ")"));
            // Joins the building name and room number with a space, using "" for either one when
            // it is empty.
            holder.setText(R.id.tv_jjname, (StringUtils.isEmpty(data.ListringsName) ? "" : data.ListringsName) + " " + (StringUtils.isEmpty(data.RoomNumber) ? "" : data.RoomNumber));
            String openTypeDetail = data.getOpenTypeDetail();
            // Builds the step line. For example, JJParticularsName "A", an empty openTypeDetail,
            // problemStandard "B" and an empty resolveMesure give "【A】B".
            holder.setText(R.id.tv_address_step_name,
                    (TextUtils.isEmpty(data.JJParticularsName) ? "" : ("【" + data.JJParticularsName + "】"))
                            + (TextUtils.isEmpty(openTypeDetail) ? "" : ("【" + openTypeDetail + "】"))
                            + data.problemStandard +
                            (TextUtils.isEmpty(data.resolveMesure) ? "" : ("【" + data.resolveMesure + "】"))
            );
            // The count badge and the "before" flag appear only when there are problem images.
            if (data.qImgList.size() > 0) {
                holder.getView(R.id.tv_qImage_count).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_flag_before).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_qImage_count, data.qImgList.size() + "");
            } else {
                holder.getView(R.id.tv_flag_before).setVisibility(View.GONE);
                holder.getView(R.id.tv_qImage_count).setVisibility(View.GONE);
            }
            // Type 2 shows the upload status label.
            if (data.type == 2) {
                holder.setVisibility(R.id.tv_upload_status, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_upload_status, View.GONE);
            }

            holder.setImageUrl(R.id.iv_qImage, data.qImg, ImageLoaderTools.getDisplayImageOptions(R.mipmap.defalt_add_pic));

            if (data.hImgList.size() > 0) {
                holder.getView(R.id.tv_hImage_count).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_flag_after).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_hImage_count, data.hImgList.size() + "");
            } else {
                holder.getView(R.id.tv_hImage_count).setVisibility(View.GONE);
                holder.getView(R.id.tv_flag_after).setVisibility(View.GONE);
            }
            holder.setImageUrl(R.id.iv_hImage, data.hImg, ImageLoaderTools.getDisplayImageOptions(R.mipmap.defalt_add_pic));

            StepView stepView = (StepView) holder.getView(R.id.sv_status);

            // Maps the rectification state to steps 1 to 4. Any other value leaves the StepView's
            // step unchanged.
            switch (data.resolveStatus) {
                case "未整改":
                    stepView.setStep(1);
                    break;
                case "待审核":
                    stepView.setStep(2);
                    break;
                case "整改不合格":
                    stepView.setStep(3);
                    break;
                case "整改合格":
                    stepView.setStep(4);
                    break;
                default:
                    break;
            }
            // The fine is shown when PunishedUserId is positive. INVISIBLE keeps the row's layout
            // space when there is no fine.
            if (data.PunishedUserId > 0) {
                holder.setVisibility(R.id.tv_fine, View.VISIBLE);
                holder.setVisibility(R.id.tv_fine_name, View.VISIBLE);
                holder.setVisibility(R.id.tv_fine_money, View.VISIBLE);
                holder.setText(R.id.tv_fine_name, data.PunishedUserName);
                holder.setText(R.id.tv_fine_money, data.PunishedMoney + "元");
            } else {
                holder.setVisibility(R.id.tv_fine, View.INVISIBLE);
                holder.setVisibility(R.id.tv_fine_name, View.INVISIBLE);
                holder.setVisibility(R.id.tv_fine_money, View.INVISIBLE);
            }

            /**
             * IsProblemHideFine==1表示此问题需要隐藏罚款信息，等于0表示正常
             */
            if (data.IsProblemHideFine == 1 && data.qUserId != UserHelper.getUser().id) {
                // The fine block is hidden only for viewers other than the problem's qUserId.
                holder.setVisibility(R.id.ll_fakuan, View.GONE);
            } else {
                holder.setVisibility(R.id.ll_fakuan, View.VISIBLE);
            }


            SwitchButton sb_pass = (SwitchButton) holder.getView(R.id.sb_pass);
            // The checked state is set without firing events before the listener is attached
            // below, so binding a row never triggers confirm.
            sb_pass.setCheckedImmediatelyNoEvent(data.Status == 1);
            // Only the account matching qUserId can toggle the switch. For anyone else it is
            // disabled, and the chickItem view shows a permission toast on click.
            if (data.qUserId==UserHelper.getUser().id){
                sb_pass.setEnabled(true);
                holder.getView(R.id.chickItem).setOnClickListener(null);
            }else {
                sb_pass.setEnabled(false);
                holder.setOnClickListener(R.id.chickItem,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(mContext, "对不起，该整改状态，只有拍摄该问题的e居宝账号可以操作，您没有操作权限！", Toast.LENGTH_SHORT).show();
                            }
                        });
            }


            sb_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Sends the problem id, the new state and the row position. The outcome comes
                    // back through confirmFinished.
                    mPresenter.confirm(data.qualityProblemId, isChecked, holder.getmPosition());
                }
            });

            // Shows the rectification day count as 整改天数 followed by the number and 天.
            holder.setText(R.id.tv_date_overtime, "整改天数" + data.RectificationDay + "天") ;

        }
    }
}
