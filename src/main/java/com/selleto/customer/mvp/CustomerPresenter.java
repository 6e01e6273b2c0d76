/*
 * Drives the customer list screen by fetching a filter summary (the "top" data) and a paged
 * customer list from the server, showing both in the view and caching them per logged-in user in
 * the local database. The load-local methods rebuild the same objects from that cache, reattaching
 * child rows stored in separate tables. The filter ids and `page` are shared state: every request
 * reads them, zero means "not set", and the four region filters are kept mutually exclusive.
 * `page` drives whether a list response replaces the list and the cache or is appended as a
 * further page.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.bean.AttitudeBean;
import com.selleto.customer.bean.CelueDetailBean;
import com.selleto.customer.bean.DataBean;
import com.selleto.customer.bean.FollowBean;
import com.selleto.customer.bean.ListCustomerBean;
import com.selleto.customer.bean.ProgressBean;
import com.selleto.customer.respone.CustomerResponse;
import com.selleto.customer.respone.CustomerTotalResponse;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class CustomerPresenter extends CustomerContract.Presenter {

    /**
     * Zero-based page index. `start` and two of the filter setters reset it to 0, `loadMore`
     * increments it, and a failed load-more request rolls it back.
     */
    private int page;//当前页数   默认为第一页
    private String TAG = CustomerPresenter.class.getSimpleName();
    private String seachText;
    private String year;
    private String month;
    /**
     * Filter ids used by the requests. A value of 0 means "no filter" and the matching parameter
     * is left out of the request.
     */
    public int ProvinceId;
    public int CityId;
    public int Zuid;
    public int MdId;
    public int CelueDetailId;
    public int AttitudeId;
    private int stopId;

    public CustomerPresenter(CustomerContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        // Resetting to 0 makes the list response count as a refresh, so it replaces the shown list
        // and the cached copy instead of being appended.
        page = 0;
        //获取顶部的网络数据
        loadTopNetDate();
        //请求网络数据
        loadNetDate();
    }

    //设置年和月
    public void setDate(String year, String month) {
        this.year = year;
        this.month = month;
    }

    //请求本地的顶部筛选数据
    @Override
    public void loadTopLocalDate() {
        try {
            // Cached rows are keyed by `userId`, so each logged-in user reads only their own copy.
            DataBean dataBean = DBHelper.db.selector(DataBean.class).where("userId", "=", UserHelper.getUser().id).findFirst();
            if (dataBean != null) {
                List<CelueDetailBean> celueDetailBeans = DBHelper.db.selector(CelueDetailBean.class).where("userId", "=", UserHelper.getUser().id).findAll();
                // The child lists live in their own tables and are reattached here, with an empty
                // list used instead of null when none are cached.
                dataBean.CelueDetail = RuleUtils.isEmptyList(celueDetailBeans) ? new ArrayList<CelueDetailBean>() : celueDetailBeans;

                List<AttitudeBean> attitudeBeans = DBHelper.db.selector(AttitudeBean.class).where("userId", "=", UserHelper.getUser().id).findAll();
                dataBean.Attitude = RuleUtils.isEmptyList(attitudeBeans) ? new ArrayList<AttitudeBean>() : attitudeBeans;
                // If no cached `DataBean` exists for this user, the view is not updated at all.
                view.loadTopData(dataBean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //请求网络的顶部筛选数据
    @Override
    public void loadTopNetDate() {
        // The summary request sends only the four region filters. `AttitudeId` and `CelueDetailId`
        // are not included.
        RequestParams params = new RequestParams(API.GET_CUSTOMERTOTTAL);
        params.addParameter("method", "select");//固定值
        params.addParameter("user_id", UserHelper.getUser().id);//登录人id
        //4条件筛选筛选参数
        if (ProvinceId != 0) {
            params.addParameter("provinceId", ProvinceId);//省Id
        }
        if (CityId != 0) {
            params.addParameter("cityId", CityId);//市Id
        }
        if (Zuid != 0) {
            params.addParameter("zuid", Zuid);
        }
        if (MdId != 0) {
            params.addParameter("mdId", MdId);
        }
        CL.e(TAG, "params 的链接:" + params.toString());
        XHttp.get(params, CustomerTotalResponse.class, new RequestCallBack<CustomerTotalResponse>() {
            @Override
            public void onSuccess(CustomerTotalResponse response) {
                // A `Code` of 0 means success. For any other code, the server's `Message` is shown
                // instead and nothing is cached.
                if (response.Code == 0) {
                    view.loadTopData(response.Data);//更新当前ui
                    saveTopDateToDB(response.Data);//保存到数据库
                } else {
                    view.showMessage("" + response.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showMessage("" + message);
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_CUSTOMERTOTTAL);
    }

    //保存顶部数据到数据库
    private void saveTopDateToDB(DataBean dataBean) {
        // The user's cached snapshot is replaced by deleting the old rows and then saving the new
        // ones. Each step has its own try, so one failing step does not stop the rest.
        if (dataBean != null) {
            // The user id is stamped on the row so that `loadTopLocalDate` can find it again with
            // its `userId` query.
            dataBean.userId = UserHelper.getUser().id;
            WhereBuilder whereBuilder = WhereBuilder.b().and("userId", "=", UserHelper.getUser().id);
            //删除dataBean
            try {
                DBHelper.db.delete(DataBean.class, whereBuilder);
            } catch (DbException e) {
                e.printStackTrace();
            }
            //删除AttitudeBean
            try {
                DBHelper.db.delete(AttitudeBean.class, whereBuilder);
            } catch (DbException e) {
                e.printStackTrace();
            }
            //删除CelueDetailBean
            try {
                DBHelper.db.delete(CelueDetailBean.class, whereBuilder);
            } catch (DbException e) {
                e.printStackTrace();
            }
            //存入顶部数据
            try {
                DBHelper.db.saveOrUpdate(dataBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Child rows get the same user id so they are deleted and reloaded together with their
            // parent.
            if (!RuleUtils.isEmptyList(dataBean.Attitude)) {
                for (AttitudeBean attitudeBean : dataBean.Attitude) {
                    attitudeBean.userId = UserHelper.getUser().id;
                }
                //存入客户态度具体信息
                try {
                    DBHelper.db.saveOrUpdate(dataBean.Attitude);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            if (!RuleUtils.isEmptyList(dataBean.CelueDetail)) {
                for (CelueDetailBean celueDetailBean : dataBean.CelueDetail) {
                    celueDetailBean.userId = UserHelper.getUser().id;
                }
                //存入CelueDetail具体信息
                try {
                    DBHelper.db.saveOrUpdate(dataBean.CelueDetail);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void loadLocalDate() {
        // This stays null if the query throws, and in that case null is what reaches
        // `view.refreshList`.
        List<ListCustomerBean> listCustomerBeen = null;

        try {
            listCustomerBeen = DBHelper.db.selector(ListCustomerBean.class)
                    .where("userId", "=", UserHelper.getUser().id)
                    .findAll();
            CL.e(TAG, "从数据库中查找数据:" + listCustomerBeen);
        } catch (DbException e) {
            e.printStackTrace();
            CL.e(TAG, "从数据库中查找数据异常:" + e);
        }
        if (!RuleUtils.isEmptyList(listCustomerBeen)) {
            for (ListCustomerBean listCustomerBean : listCustomerBeen) {
                List<ProgressBean> progressBeen = null;
                try {

                    // Progress and follow rows are linked to their customer through
                    // `ListCustomerBeanID`, which `saveDateToDB` copies onto them from the parent.
                    progressBeen = DBHelper.db.selector(ProgressBean.class)
                            .where("userId", "=", UserHelper.getUser().id)
                            .and("ListCustomerBeanID", "=", listCustomerBean.ListCustomerBeanID)
                            .findAll();
                    CL.e(TAG, "从数据库中查找进度数据:" + progressBeen);
                } catch (DbException e) {
                    e.printStackTrace();
                    CL.e(TAG, "从数据库中查找进度数据异常:" + e);
                }
                List<FollowBean> followBeen = null;
                try {

                    followBeen = DBHelper.db.selector(FollowBean.class).where("userId", "=", UserHelper.getUser().id)
                            .and("ListCustomerBeanID", "=", listCustomerBean.ListCustomerBeanID)
                            .findAll();
                    CL.e(TAG, "从数据库中查找人员数据:" + followBeen);
                } catch (DbException e) {
                    e.printStackTrace();
                    CL.e(TAG, "从数据库中查找人员数据异常:" + e);
                }
                // Missing child lists become empty lists, so each customer always carries non-null
                // `progress` and `follow` lists.
                if (RuleUtils.isEmptyList(progressBeen)) {
                    progressBeen = new ArrayList<>();
                }
                if (RuleUtils.isEmptyList(followBeen)) {
                    followBeen = new ArrayList<>();
                }
                listCustomerBean.progress = progressBeen;
                listCustomerBean.follow = followBeen;
            }
        }
        view.refreshList(listCustomerBeen);
    }

    //请求中间的客户列表数据
    @Override
    public void loadNetDate() {
        RequestParams params = new RequestParams(API.GET_CUSTOMER);
        params.addParameter("method", "select");//固定值
        params.addParameter("user_id", UserHelper.getUser().id);//登录人id
        // The page number is captured at send time, so the callbacks know which page this response
        // belongs to even if `page` has changed since.
        final int requestPage = page;
        params.addParameter("page", requestPage);//当前页数   默认为第一页
        if (ProvinceId != 0) {
            params.addParameter("provinceId", ProvinceId);
        }
        if (CityId != 0) {
            params.addParameter("cityId", CityId);
        }
        if (Zuid != 0) {
            params.addParameter("zuid", Zuid);
        }
        if (MdId != 0) {
            params.addParameter("mdId", MdId);
        }
        if (AttitudeId != 0) {
            params.addParameter("AttitudeId", AttitudeId);
        }
        if (CelueDetailId != 0) {
            params.addParameter("CelueDetailId", CelueDetailId);
        }
        // `search_name` is always added, unlike the filter parameters, even when no search has
        // been made yet.
        params.addParameter("search_name", seachText);
        CL.e(TAG, "请求我的客户页面数据===" + params.toString());
        XHttp.get(params, CustomerResponse.class, new RequestCallBack<CustomerResponse>() {
            @Override
            public void onSuccess(CustomerResponse customerResponse) {
                if (customerResponse.Code == 0) {
                    // Page 0 replaces the list and refreshes the cache. Later pages are only
                    // appended to the view and are never cached.
                    if (requestPage == 0) {
                        view.refreshList(customerResponse.Data.listCustomer);
                        saveDateToDB(customerResponse.Data);
                    } else {
                        view.loadMore(customerResponse.Data.listCustomer);
                    }
                } else {
                    view.showMessage("" + customerResponse.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                // The rollback happens only if no other call has moved `page` in the meantime.
                // Example: `loadMore` moves `page` from 2 to 3 and that request fails, so `page`
                // goes back to 2 and the next `loadMore` asks for page 3 again. If `start` has
                // reset `page` to 0 in the meantime, nothing is undone.
                if (requestPage > 0 && page == requestPage) {
                    page--;
                }
                view.showLoadErrorDialog("获取客户数据失败，错误码为：" + reason.toString() + "。");
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the loading dialog and the load-more
                // indicator are always cleared.
                CL.e(TAG, "onFinish");
                view.hindLoadingDialog();
                view.stopLoadMore();
            }
        }, API.GET_CUSTOMER);
    }

    private void saveDateToDB(CustomerResponse.DataBean data) {
        // Only an unfiltered first page is cached. This way `loadLocalDate` shows the default list
        // rather than the result of some earlier filter.
        if (ProvinceId == 0 && CityId == 0 && Zuid == 0 && MdId == 0 && AttitudeId == 0 && CelueDetailId == 0) {
            WhereBuilder whereBuilder = WhereBuilder.b().and("userId", "=", UserHelper.getUser().id);
            //刷新  先将之前的数据删除，然后加入存入
            try {
                DBHelper.db.delete(ListCustomerBean.class, whereBuilder);
                CL.e(TAG, "删除数据正常");
            } catch (DbException e) {
                e.printStackTrace();
                CL.e(TAG, "删除数据异常" + e);
            }

            try {
                DBHelper.db.delete(ProgressBean.class, whereBuilder);
                CL.e(TAG, "删除进度正常");
            } catch (DbException e) {
                e.printStackTrace();
                CL.e(TAG, "删除进度异常" + e);
            }
            try {
                DBHelper.db.delete(FollowBean.class, whereBuilder);
                CL.e(TAG, "删除人员正常");
            } catch (DbException e) {
                e.printStackTrace();
                CL.e(TAG, "删除人员异常" + e);
            }
            if (data != null) {
                List<ListCustomerBean> listCustomerBeen = data.listCustomer;
                if (!RuleUtils.isEmptyList(listCustomerBeen)) {
                    for (ListCustomerBean listCustomerBean : listCustomerBeen) {
                        // Each child is stamped with the user id and with its parent's
                        // `ListCustomerBeanID`. These are the two keys `loadLocalDate` uses to
                        // gather children back under their customer.
                        listCustomerBean.userId = UserHelper.getUser().id;
                        List<ProgressBean> progressBeen = listCustomerBean.progress;
                        if (!RuleUtils.isEmptyList(progressBeen)) {
                            for (ProgressBean progressBean : progressBeen) {
                                progressBean.userId = UserHelper.getUser().id;
                                progressBean.ListCustomerBeanID = listCustomerBean.ListCustomerBeanID;
                            }

                            try {
                                DBHelper.db.saveOrUpdate(progressBeen);
                                CL.e(TAG, "保存进度成功");
                            } catch (DbException e) {
                                e.printStackTrace();
                                CL.e(TAG, "保存进度异常==" + e);
                            }
                        }

                        List<FollowBean> followBeen = listCustomerBean.follow;
                        if (!RuleUtils.isEmptyList(followBeen)) {

                            for (FollowBean followBean : followBeen) {
                                followBean.userId = UserHelper.getUser().id;
                                followBean.ListCustomerBeanID = listCustomerBean.ListCustomerBeanID;
                            }
                            try {
                                DBHelper.db.saveOrUpdate(followBeen);
                                CL.e(TAG, "保存人员成功");
                            } catch (DbException e) {
                                e.printStackTrace();
                                CL.e(TAG, "保存人员异常==" + e);
                            }
                        }
                    }
                    // Customers are saved after their children. A customer with empty child lists
                    // is still saved.
                    try {
                        DBHelper.db.saveOrUpdate(listCustomerBeen);
                        CL.e(TAG, "保存数据成功");
                    } catch (DbException e) {
                        e.printStackTrace();
                        CL.e(TAG, "保存数据异常");
                    }
                }
            }

        }
    }

    //加载下一页
    @Override
    public void loadMore() {
        // The page is advanced before the request is sent. The error callback in `loadNetDate`
        // undoes this if the request fails.
        page++;
        loadNetDate();
    }

    //按搜索内容重新加载第一页
    @Override
    public void searchDatas(String s) {
        // A new search restarts from page 0 and also reloads the top summary data.
        seachText = s;
        start();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setCelueDetailId(int celueDetailId) {
        // This filter takes effect at once: the list is reloaded from page 0, but the top data is
        // not reloaded.
        CelueDetailId = celueDetailId;
        page = 0;
        loadNetDate();
    }

    @Override
    public void setAttitudeId(int attitudeId) {
        AttitudeId = attitudeId;
        page = 0;
        loadNetDate();
    }

    @Override
    public void setProvinceId(int provinceId) {
        // Setting one region filter clears the other three. No request is sent here; the new value
        // is used by the next `loadTopNetDate` or `loadNetDate` call.
        ProvinceId = provinceId;
        CityId = 0;
        Zuid = 0;
        MdId = 0;
    }

    @Override
    public void setCityId(int cityId) {
        CityId = cityId;
        ProvinceId = 0;
        Zuid = 0;
        MdId = 0;
    }

    @Override
    public void setZuid(int zuid) {
        Zuid = zuid;
        ProvinceId = 0;
        CityId = 0;
        MdId = 0;
    }

    @Override
    public void setMdId(int mdId) {
        MdId = mdId;
        ProvinceId = 0;
        CityId = 0;
        Zuid = 0;
    }
}
