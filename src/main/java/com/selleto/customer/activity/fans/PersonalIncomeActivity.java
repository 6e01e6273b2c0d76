/*
 * Shows one user's fan figures: a header with a money figure and fan counts, and below it a paged
 * list of that user's fans, split into an unsigned tab and a signed tab. The same activity also
 * serves as the statistics page for today's, accumulated and accumulated-signing fans:
 * GoFansCountPage opens a new instance with jumpType 2, a StatisticsKey and a fansLayId of 1 to 3.
 * initVariable reads the extras and initView wires the gestures. initData then builds the header,
 * binds the adapter, and sends the header request and the first list request. pageCode and
 * swichTagType are shared by the refresh gestures, the tab clicks and the list callbacks.
 */
package com.selleto.customer.activity.fans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.adapter.PersonalFansAdapter;
import com.selleto.customer.bean.FansFissionDataBean;
import com.selleto.customer.bean.FansManageBean;
import com.selleto.customer.bean.PersonalFansBean;
import com.selleto.lib.common.component.BaseWhiteActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.TopWhiteBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 处理【个人收入】【个人粉丝】【个人签单粉丝】的界面
 */
public class PersonalIncomeActivity extends BaseWhiteActivity {
    /**
     * The user whose data is shown. Its user id is sent with both requests and is passed on to the
     * union list and income detail pages, so the extra must be present.
     */
    FansManageBean.DatasBean fansManageBean;
    /**
     * startDate and endDate are filled only when jumpType is 1. Otherwise they stay null and are
     * still added to both requests.
     */
    public String startDate;
    public String endDate;
    public String StatisticsKey;
    /**
     * Sent as jjId only when StatisticsKey is non-empty. It stays 0 unless jumpType is 1.
     */
    public int jumpJJid;



    LinearLayout activity_standard_person;
    PullableListView listview;
    PullToRefreshLayout refreshView;
    PullableRelativeLayout prlContent;

    /**
     * 1 means opened with a date range and title, which hides the header block and the bottom bar.
     * 2 means opened by GoFansCountPage, which hides only the bottom bar. Any other value shows
     * both.
     */
    private int jumpType;
    /**
     * -1 when the extra is absent, which getFissionData treats as viewing one's own data. 1, 2 and
     * 3 mark the todayfans, allfans and allfanssigning statistics pages, which decide the title,
     * the header highlight and which header blocks are clickable.
     */
    private int fansLayId ;
    /**
     * 个人粉丝适配器
     */
    private PersonalFansAdapter personalFansAdapter;

    /**
     * The same list instance is handed to the adapter, so responses are written into it with clear
     * and addAll rather than by replacing it.
     */
    private List<PersonalFansBean.DatasBean> personalFansBeanList = new ArrayList<>();//个人粉丝集合
    public String title;
    /**
     * Zero-based page index sent as pageNo. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int pageCode;
    private ViewHolder viewHolder;
    private LinearLayout ll_bottom;
    private LinearLayout ll_jigou;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_personal_income;
    }

    @Override
    public void initVariable() {
        jumpType = getIntent().getIntExtra("jumpType_key", 0);
        fansManageBean = getIntent().getParcelableExtra("fansManageBean_key");
        StatisticsKey = getIntent().getStringExtra("StatisticsKey");
        // The -1 default separates "own data" from the 1 to 3 statistics pages opened through
        // GoFansCountPage.
        fansLayId = getIntent().getIntExtra("fansLayId", -1);
        if (jumpType == 1) {
            startDate = getIntent().getStringExtra("startDate");
            endDate = getIntent().getStringExtra("endDate");
            StatisticsKey = getIntent().getStringExtra("StatisticsKey");
            title = getIntent().getStringExtra("title");
            jumpJJid = getIntent().getIntExtra("jumpJJid", 0);
        }
    }

    @Override
    public void initView() {
        // initTitle reads jumpType, fansLayId and fansManageBean, so it depends on initVariable
        // having filled them first.
        initTitle();

        activity_standard_person =  findView(R.id.activity_standard_person);
        listview = (PullableListView) findViewById(R.id.listview);
        prlContent = findView(R.id.prl_content);
        refreshView = findView(R.id.refresh_view);
        ll_bottom = findView(R.id.ll_bottom);
        ll_jigou = findView(R.id.ll_jigou);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down refresh reloads page 0 of whichever tab is selected; it does not
                // reset the tab.
                pageCode = 0;
                getFanscountData();
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // pageCode moves forward before the request goes out. The error callback steps it
                // back so the next pull retries the same page.
                pageCode++;
                //每次上拉加载一次
                getFanscountData();
            }
        });

        // Pull gestures start only when the list is scrolled to the matching edge, so normal
        // scrolling is not taken for refresh or load-more.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return listview.canPullDown();
            }
        });
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return listview.canPullUp();
            }
        });


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The header is added without data, so a tap on it gives null here and is ignored.
                // Only fan rows open a chat.
                PersonalFansBean.DatasBean obj = (PersonalFansBean.DatasBean) adapterView.getItemAtPosition(i);
                if (obj == null) {
                    return;
                }
                Intent intent = new Intent(context, FansChatNewActivity.class);
                intent.putExtra("from", 2);//来自粉丝列表
                intent.putExtra("ChatId", obj.getUserId());
                intent.putExtra("ChatTitle", obj.getUserNickName());
                startActivity(intent);
            }
        });

        ll_jigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // String concatenation turns the id into text, because UnionListActivity reads
                // "userId" with getStringExtra.
                bundle.putString("userId",""+fansManageBean.getUserId());
                Launcher.openActivity(context, UnionListActivity.class, bundle);
            }
        });
    }

    @Override
    public void initData() {
        // The header goes in before bindAdapter calls setAdapter, which older ListView versions
        // require. It also creates viewHolder before the header request can call
        // loadHeadViewFission.
        initHeaderView();
        bindAdapter();
        getFissionData();
        getFanscountData();
    }


    private void initHeaderView() {
        View headView = LayoutInflater.from(this.context).inflate(R.layout.layout_personal_income_header, null);
        viewHolder = new ViewHolder(headView, this, fansLayId);
        listview.addHeaderView(headView);
        // Selects the unsigned tab so the tab display matches the initial swichTagType of 0.
        swichTagView(0);

        viewHolder.ll_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("userId",""+fansManageBean.getUserId());
                Launcher.openActivity(context, IncomeDetailActivity.class, bundle);
            }
        });

        viewHolder.tv_y_qiandan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already selected does nothing, which avoids reloading
                // the same list. Switching tabs restarts at page 0.
                if (swichTagType == 1){
                    return;
                }
                pageCode = 0;
                swichTagView(1);
                getFanscountData();
            }
        });
        viewHolder.tv_n_qiandan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (swichTagType == 0){
                    return;
                }
                pageCode = 0;
                swichTagView(0);
                getFanscountData();
            }
        });

        // The header block is hidden only when jumpType is 1. The bottom bar is hidden for
        // jumpType 1 and 2.
        if (jumpType == 1) {
            viewHolder.ll_headview.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        }else if (jumpType == 2) {
            ll_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        if (jumpType == 1) {
            mTopBar.setText(title);
            // The right-hand button opens the allfans statistics page (fansLayId 2) for the
            // signed-in user.
            mTopBar.setRightText("累计粉丝",new TopWhiteBar.OnTitleClickListener(){
                @Override
                public void onClick() {
                    //跳转到粉丝数据统计-》累计粉丝
                    GoFansCountPage("allfans", 2, "累计粉丝");
                }});

        }else if (fansLayId == 1 || fansLayId == 2 || fansLayId == 3) {
            // On statistics pages the nickname holds the page label that GoFansCountPage put into
            // the bean.
            mTopBar.setText(fansManageBean.getUserNickName());
        } else {
            // An empty nickname gives a fixed label. Otherwise the title is the nickname with an
            // income suffix.
            mTopBar.setText(StringUtils.isEmpty(fansManageBean.getUserNickName()) ? "我的" : fansManageBean.getUserNickName() + "的收入");
        }
    }


    //跳转到粉丝数据统计页面
    public void GoFansCountPage(String statisticsKey, int layoutType,String nickName) {
        // Builds a bean holding the signed-in user's id and the page label as nickname, then opens
        // a new instance with jumpType 2. That hides the bottom bar and sends no date range.
        // StatisticsKey then selects the server-side list.
        FansManageBean.DatasBean fansManageBean = new FansManageBean.DatasBean();
        fansManageBean.setUserId(UserHelper.getUser().id);
        fansManageBean.setUserNickName(nickName);
        Bundle bundle = new Bundle();
        bundle.putParcelable("fansManageBean_key", fansManageBean);
        bundle.putInt("jumpType_key", 2);
        bundle.putString("StatisticsKey", statisticsKey);
        bundle.putInt("fansLayId",layoutType);
        Launcher.openActivity(PersonalIncomeActivity.this, PersonalIncomeActivity.class, bundle);
    }


    /**
     * 绑定个人粉丝适配器
     */
    private void bindAdapter() {
        // Creates the adapter on the first call only. Later calls just redraw it from
        // personalFansBeanList.
        if (personalFansAdapter == null) {
            personalFansAdapter = new PersonalFansAdapter(personalFansBeanList);
            listview.setAdapter(personalFansAdapter);
        } else {
            personalFansAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 加载粉丝裂变数据到headView中
     */
    private void loadHeadViewFission(FansFissionDataBean.DatasBean fansFissionDataBean) {
        // Fills the five header figures from the first record of the header response.
        viewHolder.tvJlMoney.setText("" + fansFissionDataBean.getMoney());
        viewHolder.tvDFansNum.setText("" + fansFissionDataBean.getJinrifans());
        viewHolder.tvTFansNum.setText("" + fansFissionDataBean.getZongfans());
        viewHolder.tvOFansNum.setText("" + fansFissionDataBean.getQiandanshu());
        viewHolder.tv_liebian_num.setText("" + fansFissionDataBean.getUserTotal());

    }


    private int swichTagType = 0;

    //切换签单或者没签单效果

    private void swichTagView(int tagType) {
        // This value is shared: getFanscountData sends it as typeId, and both list callbacks
        // compare it with the tab their request was made for.
        this.swichTagType = tagType;
        if (tagType == 1) {
            viewHolder.iv_n_in.setVisibility(View.GONE);
            viewHolder.iv_y_in.setVisibility(View.VISIBLE);
            viewHolder.tv_y_qiandan.setSelected(true);
            viewHolder.tv_n_qiandan.setSelected(false);
        } else {
            viewHolder.iv_n_in.setVisibility(View.VISIBLE);
            viewHolder.iv_y_in.setVisibility(View.GONE);
            viewHolder.tv_y_qiandan.setSelected(false);
            viewHolder.tv_n_qiandan.setSelected(true);
        }


    }
    /*************************
     *
     * 接口请求区
     *
     * *****************************/



    /**
     * 获取裂变计划粉丝统计数据接口
     */
    private void getFissionData() {

        RequestParams params = new RequestParams(API.FANSBROWSE_FANSFISSIONDATA);
        params.addParameter("UserId", fansManageBean.getUserId());

        // TypeId is "0" only when no fansLayId extra was given (own data) and "1" for the
        // statistics pages.
        if (fansLayId == -1){
            //0是代表用户查自己的
            params.addParameter("TypeId", "0");
        }else {
            //1是代表用户查别人的
            params.addParameter("TypeId", "1");
        }
        // Both dates are null unless the page was opened with jumpType 1.
        params.addParameter("StartDate", startDate);
        params.addParameter("endDate", endDate);

        XHttp.get(params, FansFissionDataBean.class, new RequestCallBack<FansFissionDataBean>() {
            @Override
            public void onSuccess(FansFissionDataBean bean) {
                List<FansFissionDataBean.DatasBean> fansFissionDataBeen = bean.getDatas();
                // Only the first record is used. An empty or missing list, or an error, leaves the
                // header figures as laid out.
                if (fansFissionDataBeen != null && fansFissionDataBeen.size() > 0) {
                    loadHeadViewFission(fansFissionDataBeen.get(0));
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {

            }

            @Override
            public void onFinish() {

            }
        }, API.FANSBROWSE_FANSFISSIONDATA);
    }


    /**
     * 获取粉丝统计数据接口（post请求）
     */
    private void getFanscountData() {
        // Page and tab are captured when the request is made, so the callbacks can tell whether
        // the user has since refreshed, loaded more or switched tab.
        final int requestPage = pageCode;
        final int requestTag = swichTagType;

        RequestParams params = new RequestParams(API.FANSUNION_FANSSIGNININFO);
        params.addParameter("userId", fansManageBean.getUserId());
        params.addParameter("pageNo", pageCode);
        params.addParameter("StartDate", startDate);
        params.addParameter("endDate", endDate);
        //0未签单 1签单
        params.addParameter("typeId", swichTagType);
        // The statistics key and jjId are sent only on pages opened with a StatisticsKey, such as
        // those from GoFansCountPage or jumpType 1.
        if (!StringUtils.isEmpty(StatisticsKey)) {
            params.addParameter("statisticsKey", StatisticsKey);
            params.addParameter("jjId", jumpJJid);
        }
        params.addParameter("pageSize", 10);
        // The loading dialog is hidden in the success, error and finish callbacks alike.
        showLoadingDialog();
        XHttp.post(params, PersonalFansBean.class, new RequestCallBack<PersonalFansBean>() {
            @Override
            public void onSuccess(PersonalFansBean beanObj) {
                hindLoadingDialog();
                // The spinner is stopped before the staleness check, so it also ends for responses
                // that are then dropped.
                stopRefresh();
                // For example, a page-3 load-more on the unsigned tab is in flight when the user
                // taps the signed tab (pageCode 0, swichTagType 1). Its late response has
                // requestTag 0 and is dropped instead of being mixed into the signed list.
                if (requestPage != pageCode || requestTag != swichTagType) {
                    return;
                }
                List<PersonalFansBean.DatasBean> personalFansBeen = beanObj.getDatas();

                // Page 0 replaces the list contents; any later page is appended to them.
                if (pageCode == 0) {
                    personalFansBeanList.clear();
                    personalFansBeanList.addAll(personalFansBeen);
                } else {
                    personalFansBeanList.addAll(personalFansBeen);
                }
                bindAdapter();

            }

            @Override
            public void onError(FailedReason reason, String message) {
                hindLoadingDialog();
                stopRefresh();
                // Only a still-current load-more is rolled back. For example, pageCode 2 is raised
                // to 3, the page-3 request fails, and pageCode returns to 2. A failed page 0 is
                // never taken below zero.
                if (requestPage > 0 && requestPage == pageCode && requestTag == swichTagType) {
                    pageCode--;
                }
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });
    }


    /**
     * 结束上拉加载和下拉刷新动画
     */
    public void stopRefresh() {
        // Both animations are ended because the callbacks do not record which gesture started the
        // request.
        refreshView.loadmoreFinish(0);
        refreshView.refreshFinish(0);
    }

    /**
     * Holds the header views. Because the class is static, it keeps its own context and fansLayId
     * instead of reading the activity's fields.
     */
    static class ViewHolder {
        private Context mContext;
        private int fansLayId;

        LinearLayout ly_liebian;
        LinearLayout ly_d_fans_num;
        LinearLayout ly_t_fans_num;
        LinearLayout ly_o_fans_num;
        LinearLayout ll_headview;
        LinearLayout ll_income;
        private TextView tv_liebian_num;
        private TextView tvJlMoney;//年度奖励
        private TextView tvDFansNum;
        private TextView tvTFansNum;
        private TextView tvOFansNum;

        private TextView tv_y_qiandan;
        ImageView iv_y_in;

        private TextView tv_n_qiandan;
        ImageView iv_n_in;

        TextView tv_liebian_text;
        TextView tv_d_fans_text;
        TextView tv_t_fans_text;
        TextView tv_o_fans_text;

        ViewHolder(View headView, Context context, int layId) {
            this.mContext = context;
            this.fansLayId = layId;

            ly_liebian = (LinearLayout) headView.findViewById(R.id.ly_liebian);
            ly_d_fans_num = (LinearLayout) headView.findViewById(R.id.ly_d_fans_num);
            ly_t_fans_num = (LinearLayout) headView.findViewById(R.id.ly_t_fans_num);
            ly_o_fans_num = (LinearLayout) headView.findViewById(R.id.ly_o_fans_num);
            ll_headview = (LinearLayout) headView.findViewById(R.id.ll_headview);
            ll_income = (LinearLayout) headView.findViewById(R.id.ll_income);
            tv_liebian_num = (TextView) headView.findViewById(R.id.tv_liebian_num);
            tvJlMoney = (TextView) headView.findViewById(R.id.tv_jl_money);
            tvDFansNum = (TextView) headView.findViewById(R.id.tv_d_fans_num);
            tvTFansNum = (TextView) headView.findViewById(R.id.tv_t_fans_num);
            tvOFansNum = (TextView) headView.findViewById(R.id.tv_o_fans_num);
            tv_y_qiandan = (TextView) headView.findViewById(R.id.tv_y_qiandan);
            iv_y_in = (ImageView) headView.findViewById(R.id.iv_y_in);
            tv_n_qiandan = (TextView) headView.findViewById(R.id.tv_n_qiandan);
            iv_n_in = (ImageView) headView.findViewById(R.id.iv_n_in);

            tv_liebian_text = (TextView) headView.findViewById(R.id.tv_liebian_text);
            tv_d_fans_text = (TextView) headView.findViewById(R.id.tv_d_fans_text);
            tv_t_fans_text = (TextView) headView.findViewById(R.id.tv_t_fans_text);
            tv_o_fans_text = (TextView) headView.findViewById(R.id.tv_o_fans_text);

            //条件带入的是1，2，3都是进入统计页面，针对此情况设置点击跳转
            if (fansLayId == 1 || fansLayId == 2 || fansLayId == 3) {
                ly_liebian.setOnClickListener(myFansClickListener);
                ly_d_fans_num.setOnClickListener(myFansClickListener);
                ly_t_fans_num.setOnClickListener(myFansClickListener);
                ly_o_fans_num.setOnClickListener(myFansClickListener);
            }
            // The fission block is drawn in the darker text colour. The block for the current
            // statistics page is shown in orange. When fansLayId is not 1 to 3, the fission block
            // is hidden instead.
            tv_liebian_num.setTextColor(mContext.getResources().getColor(R.color.common_blackText_5b));
            tv_liebian_text.setTextColor(mContext.getResources().getColor(R.color.common_blackText_5b));
            if (fansLayId == 1) {
                tvDFansNum.setTextColor(mContext.getResources().getColor(R.color.orange));
                tv_d_fans_text.setTextColor(mContext.getResources().getColor(R.color.orange));
            } else if (fansLayId == 2) {
                tvTFansNum.setTextColor(mContext.getResources().getColor(R.color.orange));
                tv_t_fans_text.setTextColor(mContext.getResources().getColor(R.color.orange));
            } else if (fansLayId == 3) {
                tvOFansNum.setTextColor(mContext.getResources().getColor(R.color.orange));
                tv_o_fans_text.setTextColor(mContext.getResources().getColor(R.color.orange));
            } else {
                ly_liebian.setVisibility(View.GONE);
            }
        }

        /**
         * Java runs field initializers before the constructor body, so this listener already
         * exists when the constructor attaches it to the four blocks.
         */
        private View.OnClickListener myFansClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.ly_liebian) {//我的列表
                    Intent intent = new Intent(mContext, FansManageActivity.class);
                    mContext.startActivity(intent);
                } else if (view.getId() == R.id.ly_d_fans_num){//今日粉丝
                    //如果不是同一个页面
                    if (fansLayId != 1){
                        GoFansCountPage("todayfans", 1, "今日新增粉丝");
                    }
                }else if (view.getId() == R.id.ly_t_fans_num){//累计粉丝
                    if (fansLayId != 2){
                        GoFansCountPage("allfans", 2, "累计粉丝");
                    }
                }else if (view.getId() == R.id.ly_o_fans_num){//累计签单粉丝
                    if (fansLayId != 3){
                        GoFansCountPage("allfanssigning", 3, "累计签单粉丝");
                    }
                }
            }
        };


        //跳转到粉丝数据统计页面
        public void GoFansCountPage(String statisticsKey, int layoutType,String nickName) {
            // A static nested class cannot call the activity's own GoFansCountPage, so this copy
            // builds the same extras and launches the page through mContext.
            FansManageBean.DatasBean fansManageBean = new FansManageBean.DatasBean();
            fansManageBean.setUserId(UserHelper.getUser().id);
            fansManageBean.setUserNickName(nickName);
            Bundle bundle = new Bundle();
            bundle.putParcelable("fansManageBean_key", fansManageBean);
            bundle.putInt("jumpType_key", 2);
            bundle.putString("StatisticsKey", statisticsKey);
            bundle.putInt("fansLayId",layoutType);
            Launcher.openActivity(mContext, PersonalIncomeActivity.class, bundle);
        }
    }

}
