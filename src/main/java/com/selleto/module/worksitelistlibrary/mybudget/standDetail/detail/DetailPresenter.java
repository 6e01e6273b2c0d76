/*
 * Performs the network calls for the material detail screen and reports back to the view. getDatas
 * fetches one material and hands a status 1 response to showInfo. chanerInfo and addBudget post
 * changes and, after a success, call getDatas again so the view redraws from server data.
 * getScanInfo checks a scanned code, fetches the scanned material's attributes and asks the view
 * to show the add popup. Each request's onFinish hides the loading dialog whatever the outcome.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.detail;

import android.content.Intent;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.BudgetResultBean;

import org.xutils.http.RequestParams;

public class DetailPresenter extends DetailContract.Presenter {

    public DetailPresenter(DetailContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void getDatas(int MaterialId) {

        RequestParams params = new RequestParams(API.GetMaterialInfo);
        params.addParameter("MaterialId", MaterialId);
        view.showLoadingDialog();
        // A status other than 1 shows nothing here; only errors reported through onError reach
        // showMessage.
        XHttp.get(params, DetailResultBean.class, new RequestCallBack<DetailResultBean>() {

            @Override
            public void onSuccess(DetailResultBean response) {
                if (response.status == 1) {
                    view.showInfo(response);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String e) {
                view.showMessage(e);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GetMaterialInfo);
    }
    @Override
    public void chanerInfo(final int materialId, int num, int BrandModelId) {
        RequestParams params = new RequestParams(API.UpdateBudgetMaterial);
        // A zero material id is left out of the request rather than sent.
        if (materialId != 0) params.addParameter("materialId", materialId);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("num", num);
        params.addParameter("brandModelStandardId", BrandModelId);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            // Per-request flag set only on success; onFinish reads it so the reload runs after the
            // dialog is hidden.
            private boolean reload;

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    view.showToast("操作成功");
                    reload = true;
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String e) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                // Reloading calls showInfo again, which resets the fragment's baseline price and
                // standard.
                if (reload) getDatas(materialId);
            }
        });
    }

    @Override
    public void getScanInfo(String result) {
        if (StringUtils.isEmpty(result)) {
            view.showMessage("二维码错误");
        } else {
            // Both ids are read from query parameters of the scanned text; for example
            // BrandModelid=12 and zuid=3 give brandModelid 12. zuid is only checked, never sent.
            final int brandModelid = StringUtils.parseInt(StringUtils.getValueByNameFromUrl(result, "BrandModelid"));
            int zuid = StringUtils.parseInt(StringUtils.getValueByNameFromUrl(result, "zuid"));
            // The request goes out only when both parsed values are above zero; otherwise the
            // format error message is shown.
            if (brandModelid > 0 && zuid > 0) {
                view.showLoadingDialog();
                RequestParams params = new RequestParams(API.GetBudgetMaterialAttribute);
                params.addParameter("brandModelid", brandModelid);
                params.addParameter("userId", UserHelper.getUser().id);
                XHttp.get(params, BudgetResultBean.class, new RequestCallBack<BudgetResultBean>() {
                    @Override
                    public void onSuccess(BudgetResultBean response) {
                        if (response.status != 1) {
                            view.showMessage(response.msg);
                        } else {
                            // brandModelid is passed on so the popup's submit can send it through
                            // addBudget.
                            view.showAddBudgetPopup(brandModelid, response.getDatas());
                        }
                    }

                    @Override
                    public void onError(FailedReason failedReason, String e) {
                        view.showMessage(failedReason.toString());
                    }

                    @Override
                    public void onFinish() {
                        view.hindLoadingDialog();
                    }
                }, API.GetBudgetMaterialAttribute);
            } else {
                view.showMessage("二维码格式错误");
            }
        }

    }

    //编辑预算单-素材
    @Override
    public void addBudget(int brandModelid, int brandModelStandardId, int num, int roomId, final int materialId) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.AddBudgetMaterial);
        // Same rule as chanerInfo: a zero materialId is omitted.
        if (materialId != 0) params.addParameter("materialId", materialId);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("roomId", roomId);     //户型id
        params.addParameter("num", num);
        params.addParameter("brandModelid", brandModelid);
        params.addParameter("brandModelStandardId", brandModelStandardId);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            private boolean reload;

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    view.showToast("操作成功");
                    reload = true;
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String e) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
                // Reloads the current material, not the newly added one, so the detail view stays
                // on the same line.
                if (reload) getDatas(materialId);
            }
        });
    }
}
