/*
 * Drives a worksite's reminder list. It fetches the reminders, problem reminders and material
 * reminders for one jjId, the current user and a date, and it posts step actions such as
 * finishing, delaying, shifting dates and setting an auxiliary worker. The date last passed to
 * querryByDate is kept in querryDate and sent as dateTime on every fetch. After a successful
 * delay, date change or auxiliary assignment, the presenter calls querryByDate with that same
 * stored date, so the list reloads for the day being viewed. Finishing reports back through
 * DoFinishListener instead of reloading.
 */
package com.selleto.module.worksitelistlibrary.project_remind;

import android.util.Log;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindResponse;

import org.xutils.http.RequestParams;

public class ProjectRemindPresenter extends ProjectRemindContract.Presenter {
    /**
     * Tag for the Log call in getDataFromNet.
     */
    private String TAG = ProjectRemindPresenter.class.getSimpleName();
    /**
     * Date of the list currently shown; only querryByDate writes it after construction.
     */
    private String querryDate = "";

    public ProjectRemindPresenter(ProjectRemindContract.View view, int jjId) {
        super(view, jjId);
    }

    /**
     * Public so callers can reload without changing the date; every reload path in this class ends
     * here.
     */
    public void getDataFromNet() {
        RequestParams params = new RequestParams(API.GET_TODAY_REMIND);
        params.addParameter("jjid", jjId);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("dateTime", querryDate);
        // Logs the request at error level, with jjId, the stored date and the full parameters.
        Log.e(TAG, "jjid===" + jjId + ",querryDate===" + querryDate + ",params===" + params.toString());
        view.showLoadingDialog();
        XHttp.get(params, ProjectRemindResponse.class, new RequestCallBack<ProjectRemindResponse>() {
            @Override
            public void onSuccess(ProjectRemindResponse response) {
                if (response.status == 1) {
                    // Hands the three lists from datas to the view in one call; on any other
                    // status only the server message is shown and refreshList is not called.
                    view.refreshList(response.datas.remind, response.datas.ProblemRemind, response.datas.MaterialRemind);
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_TODAY_REMIND);
    }

    @Override
    public void doFinish(String photosFolderId, final DoFinishListener doFinishListener) {
        RequestParams params = new RequestParams(API.POST_DO_FINISH);
        params.addParameter("apiKey", "YOUR_API_KEY");
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("userId", UserHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.showToast(response.msg);
                if (response.status == 1) {
                    doFinishListener.onSuccess();
                } else {
                    doFinishListener.onFailed();
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
                doFinishListener.onFailed();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void getDelayReason(boolean isImg, final StepRemindResponse.StepRemind stepRemind) {
        view.showLoadingDialog();
        if (isImg) {
            RequestParams params = new RequestParams(API.GET_MATERIALS_NOTIFY);
            params.addParameter("PhotosFolderId", stepRemind.PhotosFolderId);
            view.showLoadingDialog();
            XHttp.get(params, MaterialsNotifyResponse.class, new RequestCallBack<MaterialsNotifyResponse>() {
                @Override
                public void onSuccess(MaterialsNotifyResponse response) {
                    if (response.status == 1) {
                        view.refreshMaterialsNotify(response.getDatas());
                    } else {
                        view.showToast(response.msg);
                    }
                }

                @Override
                public void onError(FailedReason reason, String msg) {
                    view.showToast(reason.toString());
                }

                @Override
                public void onFinish() {
                    view.hindLoadingDialog();
                }
            }, API.GET_MATERIALS_NOTIFY);
        } else {
            RequestParams params = new RequestParams(API.GET_QUALITY_STANDARD_LIST);
            params.addParameter("TypeId", 1);
            params.addParameter("UserId", UserHelper.getUser().id);
            XHttp.get(params, DelayReasonResponse.class, new RequestCallBack<DelayReasonResponse>() {
                @Override
                public void onSuccess(DelayReasonResponse response) {
                    // The dialog opens before the status check, so it is shown with response.datas
                    // for any status, and a toast with the server message follows when status is
                    // not 1.
                    view.showDelayDialog(response.datas, stepRemind);
                    if (response.status != 1) {
                        view.showToast(response.msg);
                    }
                }

                @Override
                public void onError(FailedReason reason, String msg) {
                    view.showToast(reason.toString());
                }

                @Override
                public void onFinish() {
                    view.hindLoadingDialog();
                }
            }, API.GET_QUALITY_STANDARD_LIST);
        }
    }

    @Override
    public void delayStep(String photosFolderId, String delayDate, DelayReasonResponse.Reason reasonItem, GroupMemberResponse.Member aboutUser, String delayDescribe) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_DELAY_STEP);
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("delayDate", delayDate);
        if (aboutUser != null) {
            params.addParameter("aboutUserId", aboutUser.UserId);
        }
        if (reasonItem != null) {
            params.addParameter("standardId", reasonItem.Id);
        }
        params.addParameter("reason", delayDescribe);
        // DEID is always sent, as an empty string.
        params.addParameter("DEID", "");
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    // On status 1 the view is told first, then the list reloads for the stored
                    // date.
                    view.delaySuccess();
                    querryByDate(querryDate);
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void querryByDate(String dateTime) {
        // Stores the date before fetching, so later reloads after a delay, date change or
        // auxiliary assignment reuse it.
        querryDate = dateTime;
        getDataFromNet();
    }

    @Override
    public void delayDate(String photosFolderId, String startDate, String endDate, String influenceDay, String reason) {
        RequestParams params = new RequestParams(API.POST_DELAY_DATE);
        params.addParameter("apiKey", "YOUR_API_KEY");
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("startDate", startDate);
        params.addParameter("endDate", endDate);
        params.addParameter("influenceDay", influenceDay);
        params.addParameter("reason", reason);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.showToast(response.msg);
                querryByDate(querryDate);
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void setAuxiliaryWorker(String photosFolderId, String auxiliaryUserId) {
        RequestParams params = new RequestParams(API.POST_AUXILIARY_PHOTOS_FOLDER);
        params.addParameter("auxiliaryUserId", auxiliaryUserId);
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("userId", UserHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    querryByDate(querryDate);
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void start2Detail(ProjectRemindResponse.DatasBean.RemindBean remindBean) {
        view.start2Detail(remindBean);
    }

    @Override
    public void start() {
        // Loads the list as soon as the presenter starts, using whatever querryDate holds at that
        // point.
        getDataFromNet();
    }

    @Override
    public void destroy() {

    }

    /**
     * Lets the caller of doFinish react to the result without the presenter reloading anything.
     */
    public interface DoFinishListener {
        void onSuccess();

        void onFailed();
    }
}
