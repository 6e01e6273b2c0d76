package com.selleto.communicate.group.list;

import android.os.Handler;
import android.os.Message;

import com.selleto.communicate.WscHelper;
import com.selleto.communicate.db.WscGroupSqlManager;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ThreadPoolUtils;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

public class WscGroupPresenter extends WscGroupListContract.Presenter {

    /**
     * Area filters, where an empty string means no filter. Each setter keeps at most one of them
     * non-empty. They are null until a setter or clearCity runs.
     */
    public String provinceId;
    public String cityId;
    public String zuid;
    public String mdId;
    private WscGroupManager wscGroupManager;
    private WscGroupManager.OnSyncGroupsListener syncListener;
    private int currentUser;
    private int currentCode;
    private static final int WHAT_HANDLE_LOCAL_DATA = 0;
    private static final int WHAT_HANDLE_NET_DATA = 1;
    private static final int WHAT_HANDLE_SEARCH_DATA = 2;

    /**
     * This Handler takes the Looper of the thread that builds the presenter. Pool-thread results
     * are handed to it, so the view is updated on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_HANDLE_LOCAL_DATA://刷新本地数据
                    handleLocalData((WscGroupResponse) msg.obj);
                    break;
                case WHAT_HANDLE_NET_DATA://刷新网络数据
                    handleNetData((WscGroupResponse) msg.obj);
                    break;
                case WHAT_HANDLE_SEARCH_DATA://刷新搜索数据
                    handleSearchData((WscGroupResponse) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void clearCity() {
        provinceId = "";
        cityId = "";
        zuid = "";
        mdId = "";
    }

    @Override
    public void setProvinceId(int provinceId) {
        // A value of -1 means nothing is selected and maps to an empty string. Choosing this level
        // clears the other three.
        if (provinceId == -1) {
            this.provinceId = "";
        } else {
            this.provinceId = String.valueOf(provinceId);
        }
        this.cityId = "";
        this.zuid = "";
        this.mdId = "";
    }

    @Override
    public void setCityId(int cityId) {
        this.provinceId = "";
        if (cityId == -1) {
            this.cityId = "";
        } else {
            this.cityId = String.valueOf(cityId);
        }
        this.zuid = "";
        this.mdId = "";
    }

    @Override
    public void setZuid(int zuid) {
        this.provinceId = "";
        this.cityId = "";
        if (zuid == -1) {
            this.zuid = "";
        } else {
            this.zuid = String.valueOf(zuid);
        }
        this.mdId = "";
    }

    @Override
    public void setMdId(int mdId) {
        this.provinceId = "";
        this.cityId = "";
        this.zuid = "";
        if (mdId == -1) {
            this.mdId = "";
        } else {
            this.mdId = String.valueOf(mdId);
        }
    }

    public WscGroupPresenter(WscGroupListContract.View view) {
        super(view);
        currentUser = WscHelper.getUser().userId;
        // The page index: 0 is the first page, and each syncMoreGroupsByType call adds one.
        currentCode = 0;
        wscGroupManager = WscGroupManager.getInstance();
    }

    @Override
    public void start() {
        wscGroupManager.addListener(syncListener = new WscGroupManager.OnSyncGroupsListener() {
            @Override
            public void onSuccess(WscGroupResponse obj) {
                // Only results for the tab currently shown are displayed. Other types have already
                // been written to the database by the manager.
                if (obj.type == view.getCurrentTypeId()) {
                    Message msg = new Message();
                    msg.what = WHAT_HANDLE_NET_DATA;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailed(String msg) {
                view.hindLoadingDialog();
                view.showErrorMsg(msg);
                view.setLoadMsg("加载失败，请重试");
            }
        });
        loadLocalGroupsByType();//加载本地群组列表
    }

    @Override
    public void syncAllGroups() {
        syncGroupsByType();
    }

    @Override
    public void syncMoreGroupsByType() {
        // The page is advanced before the request, so pages go 0, then 1, 2 and so on.
        currentCode++;
        wscGroupManager.syncGroupByType(view.getCurrentTypeId(), currentUser, currentCode, view.getSearchKey(), provinceId, cityId, zuid, mdId);
    }

    @Override
    public void syncGroupsByType() {
        currentCode = 0;
        wscGroupManager.syncGroupByType(view.getCurrentTypeId(), currentUser, currentCode, view.getSearchKey(), provinceId, cityId, zuid, mdId);
    }

    private void handleNetData(WscGroupResponse obj) {
        view.hindLoadingDialog();
        // Page 0 replaces the list, and an empty page 0 shows a placeholder. A later page is
        // appended, and an empty later page means there is no more data.
        if (currentCode == 0) {
            if (obj == null || RuleUtils.isEmptyList(obj.groups)) {
                view.showLoadMsg("暂无数据...");
            } else {
                displayData(obj);
            }
        } else if (currentCode > 0) {
            if (obj == null || RuleUtils.isEmptyList(obj.groups)) {
                view.noMoreData();
            } else {
                displayMoreData(obj);
            }
        }
    }

    /**
     * 查询本地数据显示
     */
    @Override
    public void loadLocalGroupsByType() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The local query uses an empty key and reads from the database off the main
                // thread.
                WscGroupResponse obj = getDataFromLocal(view.getCurrentTypeId(), "");
                Message msg = new Message();
                msg.what = WHAT_HANDLE_LOCAL_DATA;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
    }

    private void handleLocalData(WscGroupResponse obj) {
        // Empty local data shows nothing, so whatever the view already shows stays until the
        // network result arrives.
        if (obj != null && !RuleUtils.isEmptyList(obj.groups)) {
            displayData(obj);
        }
    }

    @Override
    public void searchLocalGroupsByType() {
        // Search goes through a network sync from page 0, using the view's search key and the
        // current filters.
        syncGroupsByType();
    }

    private void handleSearchData(WscGroupResponse obj) {
        if (obj == null || RuleUtils.isEmptyList(obj.groups)) {
            view.showLoadMsg("没有搜索结果...");
        } else {
            displayData(obj);
        }
    }

    private void displayData(WscGroupResponse obj) {
        view.showList(obj.groups);
        showNotConfirmNum(obj.types);
    }

    private void displayMoreData(WscGroupResponse obj) {
        view.showMoreList(obj.groups);
        showNotConfirmNum(obj.types);
    }

    @Override
    public void updateTypesNum() {
        showNotConfirmNum(WscGroupSqlManager.getInstance().getAllGroupTypes());
    }

    @Override
    public void setCompanyId(int companyId) {
        // Overwrites the value sent as the user argument of every later request.
        this.currentUser = companyId;
    }

    @Override
    public void destroy() {
        // Cancels pending requests tagged with API.GET_WSG_GROUP_LIST and takes this presenter's
        // listener off the shared manager, which would otherwise keep the view.
        XHttp.cancelByTag(API.GET_WSG_GROUP_LIST);
        wscGroupManager.removeListener(syncListener);
    }

    private WscGroupResponse getDataFromLocal(int typeId, String key) {
        WscGroupResponse wscGroupResponse = new WscGroupResponse();
        wscGroupResponse.status = 1;
        wscGroupResponse.groups = WscGroupSqlManager.getInstance().getGroupsByType(typeId, key);
        wscGroupResponse.types = WscGroupSqlManager.getInstance().getAllGroupTypes();

        // Null lists become empty lists, so displayData and the loop in showNotConfirmNum never
        // iterate null.
        if (wscGroupResponse.groups == null) {
            wscGroupResponse.groups = new ArrayList<>();
        }
        if (wscGroupResponse.types == null) {
            wscGroupResponse.types = new ArrayList<>();
        }
        return wscGroupResponse;
    }

    /**
     * 显示总未确认消息
     */
    private void showNotConfirmNum(List<WscGroupResponse.WscGroupType> types) {
        // Each classId fills one counter; ids not listed are ignored. If a classId repeats, the
        // last entry wins, and a missing class stays 0. The argument order does not follow
        // classId: num3 holds classId 0.
        int num1 = 0, num2 = 0, num3 = 0, num4 = 0, num5 = 0, num6 = 0, num7 = 0;
        for (WscGroupResponse.WscGroupType type : types) {
            if (type.classId == 1) {//工作群
                num1 = type.num;
            } else if (type.classId == 2) {//业务群
                num2 = type.num;
            } else if (type.classId == 0) {//全部群组
                num3 = type.num;
            } else if (type.classId == 55) {//维护群
                num4 = type.num;
            } else if (type.classId == 4) {//项目群
                num5 = type.num;
            } else if (type.classId == 178) {//其他
                num6 = type.num;
            } else if (type.classId == 15) {//供应商
                num7 = type.num;
            }
        }
        view.showNotConfirmNum(num1, num2, num3, num4, num5, num6, num7);
    }

}
