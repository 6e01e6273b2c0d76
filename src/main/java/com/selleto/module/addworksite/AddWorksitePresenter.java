/*
 * Drives the add-worksite screen: it validates a filled WorksiteBean, submits it through the
 * model, and turns server replies into view calls such as messages, loading dialogs and closing
 * the screen. Each request that shows a loading dialog hides it again in onFinish. The answer to
 * whether managers and designers are picked from a popup or a list is kept in static fields shared
 * by every presenter instance. Once the server has answered 0 or 1, later taps use that answer
 * without a request. Customer details are requested here directly with XHttp rather than through
 * the model.
 */
package com.selleto.module.addworksite;

import android.text.TextUtils;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.mvp.frame.MvpPresenter;
import com.selleto.lib.common.utils.FormValidationUtils;
import com.selleto.module.addworksite.bean.CustomerInfoBean;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import org.xutils.http.RequestParams;

public class AddWorksitePresenter extends MvpPresenter<AddWorksiteModle, AddWorksiteContract.View> implements AddWorksiteContract.Presenter {

    @Override
    public void checkData(WorksiteBean worksiteBean) {
        // The checks run in a fixed order and stop at the first failure, so only one message shows
        // at a time. For example, a bean missing both goodsId and startDate reports only the
        // product. The phone number RuserName must pass FormValidationUtils.isMobile, not merely
        // be non-empty.
        if (TextUtils.isEmpty(worksiteBean.goodsId)) {
            getIView().showMessage("必须选择装修产品");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.acceptanceId)) {
            getIView().showMessage("必须选择验收标准");
            return;
        } else if (!FormValidationUtils.isMobile(worksiteBean.RuserName)) {
            getIView().showMessage("请输入正确的手机号码");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.UNickName)) {
            getIView().showMessage("必须填写业主姓名");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.listingsName)) {
            getIView().showMessage("必须选择楼盘");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.Way)) {
            getIView().showMessage("必须选择装修方式");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.RoomNum)) {
            getIView().showMessage("必须输入房号栋号");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.YSY)) {
            getIView().showMessage("必须选择预算员");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.CustomerId)) {
            getIView().showMessage("必须选择项目经理");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.designerId)) {
            getIView().showMessage("必须选择设计师");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.AllMoney)) {
            getIView().showMessage("必须输入价格");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.startDate)) {
            getIView().showMessage("必须选择开工时间");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.ContractDay)) {
            getIView().showMessage("必须输入合同工期");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.GoodsArea)) {
            getIView().showMessage("必须选择面积");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.IsOpen)) {
            getIView().showMessage("必须选择工地是否对外开放");
            return;
        } else if (TextUtils.isEmpty(worksiteBean.IsVoluntary)) {
            getIView().showMessage("是否做视频工地");
            return;
        }
        // The submit button is disabled before sending to block repeated taps while the request
        // runs. onFinish turns it back on whatever the outcome.
        getIView().setSubmitButtonEnable(false);
        getIView().showLoadingDialog();
        mModel.addWorksite(worksiteBean, new RequestCallBack<AddWorksiteResponse>() {
            @Override
            public void onSuccess(AddWorksiteResponse response) {
                // Success means the first JJAdd entry has IsTrue "1". A null or empty list counts
                // as failure, and any other IsTrue value is appended to the failure message. Only
                // success closes the screen.
                if (response.JJAdd == null || response.JJAdd.size() == 0) {
                    getIView().showMessage("添加失败");
                    return;
                }
                if (response.JJAdd.get(0).IsTrue.equals("1")) {
                    getIView().showMessage("添加成功");
                    getIView().closeActivity();
                } else {
                    getIView().showMessage("添加失败" + response.JJAdd.get(0).IsTrue);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMassage) {
                // Network or parse failures show the reason's text; errorMassage is not shown
                // here.
                getIView().showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                getIView().setSubmitButtonEnable(true);
                getIView().hindLoadingDialog();
            }
        });
    }

    @Override
    public void getDocumentaryInfo(String orderId) {
        getIView().showLoadingDialog();
        mModel.getDocumentaryInfo(orderId, new RequestCallBack<DocumentaryBean>() {
            @Override
            public void onSuccess(DocumentaryBean response) {
                // Status 1 fills the form from the first documentary entry, and with status 1 but
                // no entries nothing is shown. Any other status shows the server's msg.
                if (response.status == 1) {
                    if (response.documentaryInfo != null && response.documentaryInfo.size() > 0)
                        getIView().showWorksiteInfo(response.documentaryInfo.get(0));
                } else {
                    getIView().showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMassage) {
                getIView().showMessage(reason.toString());
            }


            @Override
            public void onFinish() {
                getIView().hindLoadingDialog();
            }
        });
    }

    /**
     * Cached answer to the manager popup query: -1 means not yet known, 0 means show the list, 1
     * means show the popup. Being static, it survives this presenter and is shared by every screen
     * that uses it.
     */
    public static int needManagerPopup = -1;

    @Override
    public void checkManager(final boolean showProgress) {
        // A known answer of 0 or 1 opens the matching picker at once and skips the network.
        if (needManagerPopup == 0) {
            getIView().showManagerList();
            return;
        }
        if (needManagerPopup == 1) {
            getIView().showManagerPopup();
            return;
        }
        // When showProgress is false the call is a silent prefetch: it only fills the cache and
        // calls showIconPrice, with no dialog and no picker opened. When it is true, the user is
        // waiting for a picker.
        if (showProgress) {
            getIView().showLoadingDialog();
        }
        mModel.getIsShowManagerPopup(new RequestCallBack<ShowPopupResponse>() {
            @Override
            public void onSuccess(ShowPopupResponse response) {
                if (response.status == 1) {
                    // Whatever IsShow the server returns is cached. A value other than 0 or 1
                    // opens nothing, and the next call asks the server again.
                    needManagerPopup = response.IsShow;
                    getIView().showIconPrice();
                    if (!showProgress) {
                        return;
                    }
                    if (needManagerPopup == 0) {
                        getIView().showManagerList();
                    } else if (needManagerPopup == 1) {
                        getIView().showManagerPopup();
                    }
                } else {
                    getIView().showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMassage) {
                // On failure the cache stays -1, so the next call retries. A user who is waiting
                // gets the plain list as a fallback.
                if (!showProgress) {
                    return;
                }
                getIView().showManagerList();
            }


            @Override
            public void onFinish() {
                if (showProgress) {
                    getIView().hindLoadingDialog();
                }
            }
        });
    }

    /**
     * Designer counterpart of needManagerPopup, with the same -1, 0 and 1 meanings.
     */
    public static int needDesignerPopup = -1;

    /**
     * Follows the same flow as checkManager, using the designer cache and the designer view calls.
     */
    @Override
    public void checkDesigner(final boolean showProgress) {
        if (needDesignerPopup == 0) {
            getIView().showDesignerList();
            return;
        }
        if (needDesignerPopup == 1) {
            getIView().showDesignerPopup();
            return;
        }
        if (showProgress) {
            getIView().showLoadingDialog();
        }
        mModel.getIsShowDesignerPopup(new RequestCallBack<ShowPopupResponse>() {
            @Override
            public void onSuccess(ShowPopupResponse response) {
                if (response.status == 1) {
                    needDesignerPopup = response.IsShow;
                    getIView().showIconPrice();
                    if (!showProgress) {
                        return;
                    }
                    if (needDesignerPopup == 0) {
                        getIView().showDesignerList();
                    } else if (needDesignerPopup == 1) {
                        getIView().showDesignerPopup();
                    }
                } else {
                    getIView().showMessage(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMassage) {
                if (!showProgress) {
                    return;
                }
                getIView().showDesignerList();
            }


            @Override
            public void onFinish() {
                if (showProgress) {
                    getIView().hindLoadingDialog();
                }
            }
        });
    }


    /**
     * Fetches one customer's details for the logged-in user id. Code 0 passes Data to
     * initSiteInfo, and any other code is shown as its number. On failure this method shows
     * errorMassage rather than the reason.
     */
    @Override
    public void getCustomerInfo(int customerId) {
        RequestParams requestParams = new RequestParams(API.GET_CUSTOMER_INFO);
        requestParams.addParameter("method", "select");
        requestParams.addParameter("customer_id", customerId);
        requestParams.addParameter("user_id", UserHelper.getUser().id);
        getIView().showLoadingDialog();
        XHttp.get(requestParams, CustomerInfoBean.class, new RequestCallBack<CustomerInfoBean>() {
            @Override
            public void onSuccess(CustomerInfoBean response) {
                if (response.Code == 0) {
                    getIView().initSiteInfo(response.Data);
                } else {
                    getIView().showMessage(String.valueOf(response.Code));
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMassage) {
                getIView().showMessage("数据加载失败：" + errorMassage);
            }

            @Override
            public void onFinish() {
                getIView().hindLoadingDialog();
            }
        }, API.GET_CUSTOMER_INFO);
    }
}
