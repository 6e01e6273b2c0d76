/*
 * Backs the budget detail screen by turning each view action into an HTTP request and sending the
 * reply back to the view. Each action builds xUtils RequestParams for one API endpoint, shows a
 * loading dialog, and sends the request through XHttp. In the callback, a reply with status 1 goes
 * to a view method, and any other reply shows the server's msg; onFinish hides the dialog.
 * getDatasHttp and getRoomInfo record the budget id in BudgetID, and addBudget reads it to reload
 * the brand list after a successful add. So one of those loads should run before addBudget.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class BudgetDetailPresent extends BudgetDetailContract.Presenter {
    /**
     * Budget id from the latest getDatasHttp or getRoomInfo call. addBudget reads it when it
     * reloads, so it is still 0, the int default, if addBudget runs before either load.
     */
    private int BudgetID;

    public BudgetDetailPresent(BudgetDetailContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Loads one budget's details for a room and passes the whole data object of the reply to
     * showBudgetInfo.
     */
    @Override
    public void getDatasHttp(int budgetId, int houseId) {
        BudgetID = budgetId;
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GetBudgetInfo);
        params.addParameter("budgetId", budgetId);
        params.addParameter("roomId", houseId);

        XHttp.get(params, BudgetInfoResultBean.class, new RequestCallBack<BudgetInfoResultBean>() {
            @Override
            public void onSuccess(BudgetInfoResultBean result) {
                if (result.status == 1) {
                    view.showBudgetInfo(result.getDatas());

                } else {
                    view.showToast(result.msg);
                }
            }


            @Override
            public void onError(FailedReason reason, String errorMsg) {
                // Shows the failure reason's string form as the toast text.
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog that was shown just before this request was sent.
                view.hindLoadingDialog();
            }
        }, API.GetBudgetInfo);
    }

    /**
     * Sends the same GetBudgetInfo query with the same two parameters as getDatasHttp, but hands
     * only the brand list to showSelectBudgetInfo. addBudget uses it to refresh that list.
     */
    @Override
    public void getRoomInfo(int budgetId, int houseId) {
        BudgetID = budgetId;
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GetBudgetInfo);
        params.addParameter("budgetId", budgetId);
        params.addParameter("roomId", houseId);
        XHttp.get(params, BudgetInfoResultBean.class, new RequestCallBack<BudgetInfoResultBean>() {
            @Override
            public void onSuccess(BudgetInfoResultBean result) {
                if (result.status == 1) {
                    view.showSelectBudgetInfo(result.getDatas().getBrandList());
                } else {
                    view.showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GetBudgetInfo);
    }

    @Override
    public void changeBudgetMaterial(int brandModelId, int id) {

    }

    /**
     * Posts a new material line for the current user. A materialId of 0 means the parameter is
     * left out: materialId 0 sends five parameters, and materialId 7 sends six, including
     * materialId=7.
     */
    @Override
    public void addBudget(int brandModelid, int brandModelStandardId, int num, int roomId, int materialId) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.AddBudgetMaterial);
        if (materialId != 0) {
            params.addParameter("materialId", materialId);
        }
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("roomId", roomId);
        params.addParameter("num", num);
        params.addParameter("brandModelid", brandModelid);
        params.addParameter("brandModelStandardId", brandModelStandardId);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            // Belongs to this callback object, so each add request has its own flag, which starts
            // false.
            private boolean reload;

            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status != 1) {
                    view.showToast(result.msg);
                }else{
                    view.showToast("操作成功");
                    // After a successful add, the brand list is reloaded using the remembered
                    // BudgetID and this call's roomId, once this request's dialog is closed.
                    reload = true;
                }

            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                // The dialog is hidden before getRoomInfo runs, because getRoomInfo shows its own
                // loading dialog. After an error or a status other than 1, reload stays false and
                // no reload happens.
                view.hindLoadingDialog();
                if (reload) getRoomInfo(BudgetID,roomId);
            }
        });
    }

    /**
     * Set by each scan. Each request keeps its own copy of the value for showAddBudgetPopup, so a
     * second scan made before the first reply comes back does not change the first popup's id.
     */
    private int brandModelid;

    /**
     * Takes the BrandModelid and zuid values out of the scanned code and stops with a message
     * unless both parse to positive ints. Only then does it ask the server for the model's
     * attributes. For example, if zuid comes out as 0, the format message is shown and no dialog
     * or request follows.
     */
    @Override
    public void getScanInfo(String code, int materialId) {
        // An empty code is rejected before any parsing, and no loading dialog is shown.
        if (StringUtils.isEmpty(code)){
            view.showMessage("二维码错误");
            return;
        }
        brandModelid = StringUtils.parseInt(StringUtils.getValueByNameFromUrl(code, "BrandModelid"));
        int zuid = StringUtils.parseInt(StringUtils.getValueByNameFromUrl(code, "zuid"));

        // zuid is only checked here; it is not sent with the request.
        if (brandModelid <= 0 || zuid <= 0) {
            view.showMessage("二维码格式错误");
            return;
        }
        view.showLoadingDialog();
        final int scannedModelId = brandModelid;
        RequestParams params = new RequestParams(API.GetBudgetMaterialAttribute);
        params.addParameter("brandModelid", brandModelid);
        params.addParameter("userId", UserHelper.getUser().id);
        // The materialId argument goes to the server under the parameter name budgetId.
        params.addParameter("budgetId",materialId);
        XHttp.get(params, BudgetResultBean.class, new RequestCallBack<BudgetResultBean>() {
            @Override
            public void onSuccess(BudgetResultBean result) {
                if (result.status == 1) {//当预算项目不为空时，才能显示弹层
                    // A null list and an empty list are treated the same: canNotShowBudgetPopup
                    // receives the goods type name, and the popup is skipped.
                    if (result.getDatas().getBudgetProject() == null || result.getDatas().getBudgetProject().size() <= 0) {
                        view.canNotShowBudgetPopup(result.getDatas().getGoodsTypeName());
                        return;
                    }
                    view.showAddBudgetPopup(scannedModelId, result.getDatas());
                } else {
                    // Every outcome of a scan is reported through showMessage, while the other
                    // requests in this class use showToast.
                    view.showMessage(result.msg);
                }
            }


            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GetBudgetMaterialAttribute);
    }

    /**
     * budgeId is sent as the materialId parameter. pos reaches adapterNotify only after a reply
     * with status 1, so the list changes only once the server accepts the delete.
     */
    @Override
    public void delBudgetMaterial(int budgeId, int pos) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.DelBudgetMaterial);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("materialId", budgeId);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    view.showToast("材料删除成功");
                    view.adapterNotify(pos);
                } else {
                    view.showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * On status 1 it shows a toast and calls view.finish(). On any other status the screen stays
     * open and shows the server's msg.
     */
    @Override
    public void confirmBudget(int budgetId) {
        view.showLoadingDialog();

        RequestParams params = new RequestParams(API.ConfirmBudget);
        params.addParameter("budgetId", budgetId);
        params.addParameter("userId", UserHelper.getUser().id);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    view.showToast("确认预算成功");
                    view.finish();
                } else {
                    view.showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }
}
