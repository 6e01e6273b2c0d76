/*
 * Loads the current user's budgets for MyBudgetContract.View from two sources: the local database
 * and the GETBUDGETLIST server call. Locally, budgets and their progress rows sit in separate
 * tables, both tagged with the user id and joined by BudgetId. loadLocalBudgets reads both tables
 * and attaches each budget's progress list before showing the budgets. refreshBudgets fetches from
 * the server, deletes the user's stored rows, saves the new ones and then shows the server list.
 * start simply runs a refresh.
 */
package com.selleto.module.worksitelistlibrary.mybudget;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * 我的预算
 */

public class MyBudgetPrenster extends MyBudgetContract.Presenter {
    private String TAG = MyBudgetPrenster.class.getSimpleName();

    public MyBudgetPrenster(MyBudgetContract.View view) {
        super(view);
    }


    @Override
    public void destroy() {

    }

    @Override
    public void loadLocalBudgets() {
        try {
            // Filtering by the user id keeps another account's cached budgets on the same device
            // out of the list.
            List<BudgetBean> budgetBeen = DBHelper.db.selector(BudgetBean.class).where("userID", "=", UserHelper.getUser().id).findAll();
            // When nothing is cached the view is not called at all, so the list keeps whatever it
            // showed before.
            if (RuleUtils.isEmptyList(budgetBeen)){
                CL.e(TAG, "没有找出来数据==" + budgetBeen);
            }else {
                CL.e(TAG, "找出来数据==" + budgetBeen.size());
                //保证找出来数据不会空
                for (BudgetBean b:budgetBeen) {
                    //需要单独取出来进度，通过BudgetId关联
                    List<BudgeProgressListBean> budgeProgressListBeen = DBHelper.db.selector(BudgeProgressListBean.class).where("userID", "=", UserHelper.getUser().id).where("BudgetId", "=", b.BudgetId).findAll();
                    b.BudgeProgressList = budgeProgressListBeen;
                }
                view.showBudgetList(budgetBeen);
            }
        } catch (DbException e) {
            e.printStackTrace();
            CL.e(TAG, "找出来数据e==" + e);
        }
    }

    @Override
    public void refreshBudgets() {
        // The loading dialog opened here is closed in onFinish.
        view.showLoadingDialog();
        RequestParams requestParams = new RequestParams(API.GETBUDGETLIST);
        requestParams.addParameter("userId",UserHelper.getUser().id);
        CL.e(TAG, "请求我的预算接口requestParams:" + requestParams.toString());
        XHttp.get(requestParams, BudgetResultBean.class, new RequestCallBack<BudgetResultBean>() {
            @Override
            public void onSuccess(BudgetResultBean budgetResultBean) {
                // Any status other than 1 leaves the stored rows untouched and shows the server's
                // msg as a toast.
                if (budgetResultBean.status == 1) {
                    //1、新数据插入数据库之前，首先删除老数据
                    try {
                        // One WhereBuilder serves both deletes because both tables carry a userID
                        // column. Only this user's rows are removed.
                        WhereBuilder b = WhereBuilder.b();
                        b.and("userID", "=", UserHelper.getUser().id);
                        DBHelper.db.delete(BudgetBean.class, b);
                        DBHelper.db.delete(BudgeProgressListBean.class, b);
                    } catch (DbException e) {
                        e.printStackTrace();
                        CL.e(TAG, "删除数据库的异常===" + e);
                    }

                    //2、把服务器来的数据放在数据库
                    List<BudgetBean> datas = budgetResultBean.datas;
                    if (!RuleUtils.isEmptyList(datas)){
                        CL.e(TAG, "从服务器返回的数据长度:" + datas.size());
                        for (BudgetBean budgetBean : datas) {
                            // Each budget is tagged with the current user id so the userID filter
                            // in loadLocalBudgets finds it.
                            budgetBean.userID = UserHelper.getUser().id;
                            //3 保存子类List<BudgeProgressListBean>
                            if (!RuleUtils.isEmptyList(budgetBean.BudgeProgressList)) {
                                // Each progress row gets its parent's BudgetId and the user id,
                                // the two columns loadLocalBudgets matches when reading them back.
                                for (BudgeProgressListBean budgeProgressListBean : budgetBean.BudgeProgressList) {
                                    budgeProgressListBean.BudgetId = budgetBean.BudgetId;//跟BudgetBean表的budgetID字段关联
                                    budgeProgressListBean.userID = UserHelper.getUser().id;
                                }
                                try {
                                    // Progress rows are saved budget by budget, before the budgets
                                    // themselves. A failure here is logged and the loop moves on
                                    // to the next budget.
                                    DBHelper.db.saveOrUpdate(budgetBean.BudgeProgressList);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                    CL.e(TAG, "插入进度的异常===" + e);
                                }
                            }
                        }
                        //4 保存父类BudgetBean
                        try {
                            // All budgets are saved in one call. A failure is logged, and the
                            // server list is still shown below.
                            DBHelper.db.saveOrUpdate(datas);
                        } catch (DbException e) {
                            e.printStackTrace();
                            CL.e(TAG, "插入数据库的异常===" + e);
                        }
                    }
                    //5、返回数据列表给ui
                    view.showBudgetList(budgetResultBean.datas);
                } else {
                    view.showToast(budgetResultBean.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                // A failed request only shows a toast. The stored rows and the current list stay
                // as they were.
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened at the start of refreshBudgets.
                view.hindLoadingDialog();
            }
        }, API.GETBUDGETLIST);
    }

    @Override
    public void start() {
        // start goes straight to the server. Cached rows are shown only by the separate
        // loadLocalBudgets call.
        refreshBudgets();
    }
}
