/*
 * Runs a fans-operations screen: a pull-to-refresh list of fan rows under a header of statistics,
 * role tiles and status tiles. initData adds the header, binds the adapter, then starts two
 * independent requests, fission statistics and the reward-role list. When roles arrive, the first
 * is selected and its totals are requested; the totals build the status tiles and load list page
 * 0. The filter fields (keyword, dates, region, status, role) are shared by every callback, and
 * each filter change ends in getFanscountData with pageCode reset to 0, which sends all of them at
 * once.
 */
package com.selleto.customer.activity.fans;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.customer.R;
import com.selleto.customer.adapter.FansTypeAdapter;
import com.selleto.customer.adapter.FansumAdapter;
import com.selleto.customer.bean.FansFissionDataBean;
import com.selleto.customer.bean.FansManageBean;
import com.selleto.customer.bean.FansumBean;
import com.selleto.customer.respone.RewardRoleResponse;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.component.BaseWhiteActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.common.view.TopWhiteBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

import razerdp.view.DialogPopup;

/**
 * 粉丝运营
 */
public class FansManageActivity extends BaseWhiteActivity {

    /**
     * Root layout, passed to the city popup as its parent view.
     */
    LinearLayout activity_standard_person;
    PullableListView listview;
    PullToRefreshLayout refreshView;
    private LinearLayout ll_bottom, ll_jigou;


    /**
     * Holds roleBeanList itself, so changing that list and calling notifyDataSetChanged is enough
     * to redraw.
     */
    private FansManageAdapter fansManageAdapter;

    //Header里面的view
    private ViewHolder viewHolder;

    /**
     * Rows of the list; a row's index is its ListView position minus one, because the header takes
     * position 0.
     */
    private List<FansManageBean.DatasBean> roleBeanList = new ArrayList<>();

    //奖励角色请求参数RoleId
    private int RoleId = 14;
    //筛选状态
    private int Status;
    //省ID
    public String provinceId;
    //市ID
    public String cityId;
    //组ID
    public String zuid;
    //门店ID
    public String mdId;
    /**
     * Written only by the date dialog's wheel listeners; they persist across dialog openings and
     * go into every list request.
     */
    private String beginDate, endDate;
    /**
     * Created on first use and reused afterwards; its submit listener writes the region fields.
     */
    private CitySelectorFullNetPopup popupWindow;
    //页码
    private int pageCode;
    /**
     * Set by the top-bar search and kept, so later pages and other filter changes keep searching
     * for it.
     */
    private String keyWord;


    /**
     * Recreated each time the role list loads.
     */
    private FansTypeAdapter typeAdapter;
    private FansumAdapter fansumAdapter;
    /**
     * Paired with RoleId from the selected role tile; sent as JLUserId with the list and as
     * JlUsersId with the totals.
     */
    private int jLUserId;
    /**
     * The four status tiles, rebuilt in place each time totals arrive.
     */
    private List<FansumBean.ShowItemBean> showItemBeanList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fans_manage;
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initView() {
        initTitle();
        activity_standard_person = (LinearLayout) findView(R.id.activity_standard_person);
        listview = (PullableListView) findViewById(R.id.listview);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        ll_bottom = (LinearLayout) findView(R.id.ll_bottom);
        ll_jigou = (LinearLayout) findView(R.id.ll_jigou);
        // The duty is read once here, so the bottom bar won't change while the screen is open.
        if (UserHelper.getUser().userDuty == 16 || UserHelper.getUser().userDuty == 33) { // 仅职务16、33显示底部栏
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        //下拉上拉刷新
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down goes back to page 0, so the response replaces the rows instead of
                // appending.
                pageCode = 0;
                getFanscountData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request; onError steps it back if the request
                // fails.
                pageCode++;
                getFanscountData();
            }
        });

        //条目点击
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //第0项为HeaderView
                if (position < 1 || position > roleBeanList.size()) {
                    return;
                }
                FansManageBean.DatasBean bean = roleBeanList.get(position - 1);
                Bundle bundle = new Bundle();
                // The same keys and jump type 2 are used by GoFansCountPage, which passes a bean
                // it builds itself instead of a row.
                bundle.putParcelable("fansManageBean_key", bean);
                bundle.putInt("jumpType_key", 2);
                Launcher.openActivity(context, PersonalIncomeActivity.class, bundle);
            }
        });

        ll_jigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Uses the last-login user id as a string, whereas the requests use getUser().id.
                bundle.putString("userId", "" + UserHelper.getLastLoginUserId());
                Launcher.openActivity(context, UnionListActivity.class, bundle);
            }
        });
    }

    public void stopRefresh() {
        // Both finishes are called because either gesture may have started the request.
        refreshView.loadmoreFinish(0);
        refreshView.refreshFinish(0);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.showFullSearchView(new TopWhiteBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // A new search keeps the other filters and restarts at page 0.
                keyWord = keyword;
                pageCode = 0;
                getFanscountData();
            }
        });
        mTopBar.addRightBtn(R.mipmap.ic_fan_time, new View.OnClickListener() { // 时间选择
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        mTopBar.addRightBtn(R.mipmap.ic_fan_mendian, new View.OnClickListener() { // 门店选择
            @Override
            public void onClick(View v) {
                // The popup drops down under the top bar.
                showCityPopupWindow(activity_standard_person, mTopBar);
            }
        });
    }

    @Override
    public void initData() {
        // The header must be in place before setAdapter and before any request, because the
        // callbacks write into viewHolder.
        initHeaderView();
        bindAdapter();
        // This request and the role request run independently; the list itself loads only after
        // the role-to-totals chain.
        getFissionData();//粉丝裂变
        getRewardRoleData();//奖励角色列表
    }

    //初始化HeaderView
    private void initHeaderView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fansmanage_header, null);
        viewHolder = new ViewHolder(view, FansManageActivity.this);
        listview.addHeaderView(view);
    }

    //适配器绑定
    private void bindAdapter() {
        // The first call creates the adapter; later calls only notify, because the adapter reads
        // roleBeanList directly.
        if (fansManageAdapter == null) {
            fansManageAdapter = new FansManageAdapter(roleBeanList);
            listview.setAdapter(fansManageAdapter);
        } else {
            fansManageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 粉丝裂变数据
     *
     * @param datasBean
     */
    private void loadHeadViewFission(FansFissionDataBean.DatasBean datasBean) {
        // String concatenation makes each value text, so a number is never passed to setText(int)
        // as a resource id.
        viewHolder.tvJlMoney.setText("" + datasBean.getMoney());
        viewHolder.tvDFansNum.setText("" + datasBean.getJinrifans());
        viewHolder.tvTFansNum.setText("" + datasBean.getZongfans());
        viewHolder.tvOFansNum.setText("" + datasBean.getQiandanshu());
        viewHolder.tv_liebian_num.setText("" + datasBean.getUserTotal());
    }

    /**
     * Item为奖励角色数据
     *
     * @param list
     */
    private void loadHeadViewRole(List<RewardRoleResponse.DatasBean> list) {
        // With a null or empty role list, no totals are requested and the list stays empty until a
        // refresh, search or filter change.
        if (list != null && list.size() > 0) {
            // The first role is checked, and its ids are stored before the totals request that
            // uses them.
            list.get(0).isChecked = true;
            RoleId = list.get(0).getRoleId();
            jLUserId = list.get(0).getJlUserId();
            getFansumData();
            typeAdapter = new FansTypeAdapter(list, new FansTypeAdapter.TypeClickListener() {
                @Override
                public void setRole(int roleId, int jlUserId) {
                    RoleId = roleId;
                    FansManageActivity.this.jLUserId = jlUserId;
                    getFansumData();
                }
            });
            viewHolder.rewardGv.setAdapter(typeAdapter);
        }
    }

    /**
     * Item为粉丝总数
     *
     * @param bean
     */
    private void loadHeadViewFansum(FansumBean.DatasBean bean) {
        showItemBeanList.clear();
        // Status goes back to 0 to match tile 0, which is checked below.
        Status = 0;
        // There are four fixed tiles; each tile's type is its index 0..3, filled from the matching
        // total.
        for (int i = 0; i < 4; i++) {
            FansumBean.ShowItemBean showItemBean = new FansumBean.ShowItemBean();
            showItemBean.setCheck(i == 0);
            showItemBean.setType(i);
            if (i == 0) {
                showItemBean.setNum(bean.getToTal());
                showItemBean.setTypeName("全部");
            } else if (i == 1) {
                showItemBean.setNum(bean.getUnfinished());
                showItemBean.setTypeName("当月未完成");
            } else if (i == 2) {
                showItemBean.setNum(bean.getFinished());
                showItemBean.setTypeName("满额完成 ");
            } else if (i == 3) {
                showItemBean.setNum(bean.getOverfulFilled());
                showItemBean.setTypeName("超额完成");
            }
            showItemBeanList.add(showItemBean);
        }
        // The first totals create the adapter; later reloads reset its currentPosition to 0, so
        // the highlight matches the reset Status.
        if (fansumAdapter == null) {
            fansumAdapter = new FansumAdapter(showItemBeanList, new FansumAdapter.TypeClickListener() {
                @Override
                public void setRole(int status) {
                    Status = status;
                    pageCode = 0;
                    getFanscountData();
                }
            });
            viewHolder.sxGv.setAdapter(fansumAdapter);
        } else {
            fansumAdapter.currentPosition = 0;
            fansumAdapter.notifyDataSetChanged();
        }
        // Every totals load restarts the list from page 0 for the current role.
        pageCode = 0;
        getFanscountData();
    }

    /**
     * The dates are the ones the wheels show when the dialog opens, then each scrolled one. The
     * format is year-month-day, joined exactly as the picker's strings arrive, for example
     * "2020-3-7".
     */
    private void showDateDialog() {
        // A new dialog is built on every open. The wheel listeners write beginDate and endDate
        // directly, so dates scrolled in a dialog that is closed without confirming still go into
        // the next request.
        final DialogPopup dialogDate = new DialogPopup(FansManageActivity.this);
        dialogDate.setTitle("选择日期");
        View view = View.inflate(this, R.layout.dialog_standard_date, null);
        DialogHolder dialogHolder = new DialogHolder(view);

        dialogHolder.dpv_start.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String year, String month, String day) {
                beginDate = year + "-" + month + "-" + day;
            }
        });
        dialogHolder.dpv_end.setOnWheelScrolledListenner(new DatePickerView.OnWheelScrolledListenner() {
            @Override
            public void getScrolledData(String year, String month, String day) {
                endDate = year + "-" + month + "-" + day;
            }
        });
        dialogDate.setContentView(view);
        dialogDate.setButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button triggers a reload.
                pageCode = 0;
                getFanscountData();
                dialogDate.dismiss();
            }
        });
        dialogDate.showPopupWindow();
    }

    public void showCityPopupWindow(View parentView, View anchorView) {
        // When offline, only a toast is shown and no popup opens.
        if (!NetUtils.isConnected(FansManageActivity.this, true)) {
            ToastUtil.showMessage(FansManageActivity.this, "请检查您的网络连接");
            return;
        }
        // A tap while the popup is open closes it, then it is shown again below.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow == null) {
            popupWindow = new CitySelectorFullNetPopup(this, parentView, "" + UserHelper.getUser().id, true);
            popupWindow.setOnSubmitListener(new CitySelectorFullNetPopup.OnSubmitListener() {
                @Override
                public void onSubmitContent(int id, int type, boolean isSubmitContent) {
                    // type names the region level just picked; an id of -1 becomes an empty value
                    // in the setters.
                    switch (type) {
                        case 0://选择省
                            setProvinceId(id);
                            break;
                        case 1://选择市
                            setCityId(id);
                            break;
                        case 2://选择组
                            setZuid(id);
                            break;
                        case 3://选择门店
                            setMdId(id);
                            break;
                    }
                    //最后一级选择完成要关闭弹框
                    if (isSubmitContent) {
                        pageCode = 0;
                        getFanscountData();
                        popupWindow.dismiss();
                    }
                }
            });
        }
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Each setter keeps only its own level and clears the other three. For example, setCityId(12)
     * leaves provinceId "", cityId "12", zuid "" and mdId "", so at most one region filter is
     * non-empty.
     */
    public void setProvinceId(int province) {
        if (province == -1) {
            provinceId = "";
        } else {
            provinceId = String.valueOf(province);
        }
        cityId = "";
        zuid = "";
        mdId = "";
    }

    public void setCityId(int city) {
        provinceId = "";
        if (city == -1) {
            cityId = "";
        } else {
            cityId = String.valueOf(city);
        }
        zuid = "";
        mdId = "";
    }

    public void setZuid(int Zuid) {
        provinceId = "";
        cityId = "";
        if (Zuid == -1) {
            zuid = "";
        } else {
            zuid = String.valueOf(Zuid);
        }
        mdId = "";
    }

    public void setMdId(int Mdid) {
        provinceId = "";
        cityId = "";
        zuid = "";
        if (Mdid == -1) {
            mdId = "";
        } else {
            mdId = String.valueOf(Mdid);
        }
    }


    /**
     * Binds the start and end pickers of one inflated date dialog.
     */
    class DialogHolder {
        DatePickerView dpv_start;
        DatePickerView dpv_end;

        public DialogHolder(View v) {
            dpv_start = (DatePickerView) v.findViewById(R.id.dpv_start);
            dpv_end = (DatePickerView) v.findViewById(R.id.dpv_end);
        }

    }

    /**
     * Static, so it keeps its own Context for launching pages.
     */
    static class ViewHolder {
        //头部统计项点击，裂变人数不跳转
        private View.OnClickListener myFansClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fission tile has the listener but opens nothing.
                if (v.getId() == R.id.ly_liebian) {
                    return;
                }
                if (v.getId() == R.id.ly_d_fans_num) {
                    // Each tile passes its own statistics key, item index and title.
                    GoFansCountPage("todayfans", 1, "今日新增粉丝");
                } else if (v.getId() == R.id.ly_t_fans_num) {
                    GoFansCountPage("allfans", 2, "累计粉丝");
                } else if (v.getId() == R.id.ly_o_fans_num) {
                    GoFansCountPage("allfanssigning", 3, "累计签单粉丝");
                }
            }
        };
        private Context mContext;
        LinearLayout ly_liebian;
        LinearLayout ly_d_fans_num;
        LinearLayout ly_t_fans_num;
        LinearLayout ly_o_fans_num;
        TextView tv_liebian_num;
        TextView tvJlMoney;
        TextView tvDFansNum;
        TextView tvTFansNum;
        TextView tvOFansNum;
        NoScrollGridView rewardGv;
        NoScrollGridView sxGv;

        ViewHolder(View view, Context mContext) {
            this.mContext = mContext;
            ly_liebian = (LinearLayout) view.findViewById(R.id.ly_liebian);
            ly_d_fans_num = (LinearLayout) view.findViewById(R.id.ly_d_fans_num);
            ly_t_fans_num = (LinearLayout) view.findViewById(R.id.ly_t_fans_num);
            ly_o_fans_num = (LinearLayout) view.findViewById(R.id.ly_o_fans_num);
            tv_liebian_num = (TextView) view.findViewById(R.id.tv_liebian_num);
            tvJlMoney = (TextView) view.findViewById(R.id.tv_jl_money);
            tvDFansNum = (TextView) view.findViewById(R.id.tv_d_fans_num);
            tvTFansNum = (TextView) view.findViewById(R.id.tv_t_fans_num);
            tvOFansNum = (TextView) view.findViewById(R.id.tv_o_fans_num);
            rewardGv = (NoScrollGridView) view.findViewById(R.id.reward_gv);
            sxGv = (NoScrollGridView) view.findViewById(R.id.sx_gv);
            ly_liebian.setOnClickListener(myFansClickListener);
            ly_d_fans_num.setOnClickListener(myFansClickListener);
            ly_t_fans_num.setOnClickListener(myFansClickListener);
            ly_o_fans_num.setOnClickListener(myFansClickListener);
        }

        /**
         * 跳转粉丝统计页
         *
         * @param statisticsKey 统计类型
         * @param fansLayId     统计项
         * @param title         标题
         */
        public void GoFansCountPage(String statisticsKey, int fansLayId, String title) {
            // The bean carries the current user's id, and the title rides in the nickname field.
            FansManageBean.DatasBean bean = new FansManageBean.DatasBean();
            bean.setUserId(UserHelper.getUser().id);
            bean.setUserNickName(title);
            Bundle bundle = new Bundle();
            bundle.putParcelable("fansManageBean_key", bean);
            bundle.putInt("jumpType_key", 2);
            bundle.putString("StatisticsKey", statisticsKey);
            bundle.putInt("fansLayId", fansLayId);
            Launcher.openActivity(mContext, PersonalIncomeActivity.class, bundle);
        }
    }

    /*************************************接口*****************************************/

    /**
     * 获取列表数据
     */
    private void getFanscountData() {
        // Every call sends all filters as they stand; region fields stay null until a region
        // setter first runs.
        RequestParams params = new RequestParams(API.FANSREWARD_FANSCOUNT);
        params.addParameter("UserId", UserHelper.getUser().id);
        params.addParameter("StartDate", beginDate);
        params.addParameter("EndDate", endDate);
        params.addParameter("MDId", mdId);
        params.addParameter("ZUid", zuid);
        params.addParameter("ProvinceId", provinceId);
        params.addParameter("CityId", cityId);
        // Pages are counted from 0, with 10 rows per page.
        params.addParameter("PageNo", pageCode);
        params.addParameter("PageSize", 10);
        params.addParameter("Status", Status);
        params.addParameter("roleId", RoleId);
        params.addParameter("keyWord", keyWord);
        params.addParameter("JLUserId", jLUserId);
        XHttp.post(params, FansManageBean.class, new RequestCallBack<FansManageBean>() {
            @Override
            public void onSuccess(FansManageBean response) {
                stopRefresh();

                List<FansManageBean.DatasBean> datasList = response.getDatas();

                // Page 0 replaces the rows, later pages append; for example, after load-more from
                // page 0, pageCode is 1 and rows 11–20 are added.
                if (pageCode == 0) {
                    roleBeanList.clear();
                    roleBeanList.addAll(datasList);
                } else {
                    roleBeanList.addAll(datasList);
                }

                bindAdapter();
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                stopRefresh();
                // Stepping back lets the next load-more retry the same page; page 0 stays at 0.
                if (pageCode > 0) {
                    pageCode--;
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取粉丝裂变数据
     */
    private void getFissionData() {
        RequestParams params = new RequestParams(API.FANSBROWSE_FANSFISSIONDATA);
        params.addParameter("UserId", UserHelper.getUser().id);
        params.addParameter("TypeId", "1");
        XHttp.post(params, FansFissionDataBean.class, new RequestCallBack<FansFissionDataBean>() {
            @Override
            public void onSuccess(FansFissionDataBean response) {
                List<FansFissionDataBean.DatasBean> datasList = response.getDatas();
                // Only the first element is used; an empty result leaves the header as it was.
                if (datasList != null && datasList.size() > 0) {
                    loadHeadViewFission(datasList.get(0));
                }

            }

            @Override
            public void onError(FailedReason reason, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 请求奖励角色列表
     */
    public void getRewardRoleData() {
        RequestParams params = new RequestParams(API.GET_REWARD_ROLE);
        params.addParameter("userid", UserHelper.getLastLoginUserId());
        params.addParameter("RoleId", RoleId);
        params.addParameter("typeId", 2);
        // The only request with a loading dialog; onFinish hides it whatever the outcome.
        showLoadingDialog();
        XHttp.get(params, RewardRoleResponse.class, new RequestCallBack<RewardRoleResponse>() {
            @Override
            public void onSuccess(RewardRoleResponse response) {
                // Only status 1 is taken as success; otherwise the server's message is shown.
                if (response.status == 1) {
                    loadHeadViewRole(response.getDatas());
                } else {
                    showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_REWARD_ROLE);
    }

    /**
     * 获取角色粉丝总数
     */
    private void getFansumData() {
        RequestParams params = new RequestParams(API.FANSBROWSE_FANSUM);
        params.addParameter("UserId", UserHelper.getUser().id);
        params.addParameter("RoleId", RoleId);
        // The parameter name differs from the JLUserId sent with the list request; each is sent
        // exactly as written.
        params.addParameter("JlUsersId", jLUserId);
        XHttp.post(params, FansumBean.class, new RequestCallBack<FansumBean>() {
            @Override
            public void onSuccess(FansumBean response) {
                List<FansumBean.DatasBean> datasList = response.getDatas();
                // Only the first element feeds the tiles; an empty result leaves them and the list
                // unchanged.
                if (datasList != null && datasList.size() > 0) {
                    loadHeadViewFansum(datasList.get(0));
                }

            }

            @Override
            public void onError(FailedReason reason, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


}
