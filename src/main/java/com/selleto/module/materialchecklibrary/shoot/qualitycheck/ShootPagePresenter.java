/*
 * Drives a shoot page for a single craft step. It resolves that step from the launch bundle, then
 * loads, uploads and deletes the step's location, checks whether photos and videos already exist,
 * and runs the flow for confirming the next steps and delaying a step. Nearly every method reads
 * the shared `step` field, so `initVariable` must run first. The location is mirrored into two
 * stores: the `CraftStepHelper` cache and `LocalStepLocationService`. Each result goes back to the
 * view through asynchronous callbacks, which open and close the loading dialog around the requests
 * that use it.
 */
package com.selleto.module.materialchecklibrary.shoot.qualitycheck;

import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.amaplibrary.LocationUtils;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSitePhotoResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepHelper;
import com.selleto.module.videoworksitelibrary.shootpage.StepLocationResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.LocalStepLocationService;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.NeedConfirmStepNumResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.RemoteStepLocationService;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepLocationHistoryResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.StepRemindResponse;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_photo.RemoteWorksitePhotoService;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_video.WorkSiteVideoResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.http.RequestParams;

public class ShootPagePresenter extends ShootPageContract.Presenter {

    /**
     * Address and timestamp currently shown on the page. `uploadLocation` and `checkLocation` fill
     * them, and `deleteLocation` resets both to empty strings.
     */
    private String location, locationTime;
    /**
     * Set in `initVariable` and never reassigned after that; every request below reads
     * `step.stepId` from it.
     */
    private WorkSiteResponse.JJListBean.CraftStepBean step;
    private String jjParticularsName;
    /**
     * Count last returned by `getNeedConfirmPhotosFolderTotal`. `getNextSteps` only passes its
     * result to the view while this count is above zero.
     */
    private int needconfirmNum;


    public ShootPagePresenter(ShootPageContract.View view) {
        super(view);
    }

    @Override
    public void uploadLocation(final String userId) {

        // Each path closes this dialog. A failed location fix closes it in `onError`, and a
        // successful fix closes it in the upload callback's `onFinish`.
        view.showLoadingDialog();
        LocationUtils.getLocation(new LocationUtils.OnGetLocationListener() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                location = aMapLocation.getAddress();
                locationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                // Sends the address just read, the step id and the user id; `location` is read
                // when this call is made, not when the response arrives.
                RemoteStepLocationService.postStepLocation(new RequestCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // On status 1 the new address goes to the `CraftStepHelper` cache and to
                        // the local store. A delete then a save leaves one local row per step id.
                        // `checkLocation` then re-reads the server copy. The server message is
                        // shown as a toast whatever the status.
                        if (response.status == 1) {
                            view.showLocation(location, locationTime);
                            CraftStepHelper.getInstance().updateLocationAddress(step.stepId, location);

                            StepLocationResponse.StepPosition sp = new StepLocationResponse.StepPosition();
                            sp.stepId = step.stepId;
                            // The server's position id is not known yet, so it is left empty;
                            // `checkLocation` later stores the server entry, which carries its
                            // `PositionId`, and passes that id to the view.
                            sp.PositionId = "";
                            sp.CreateDate = locationTime;
                            sp.JJId = step.JJId;
                            sp.Intro = location;

                            LocalStepLocationService.deleteStepLocationById(step.stepId);
                            LocalStepLocationService.saveStepLocation(sp);
                            view.setResult(-1);
                            checkLocation();
                        }
                        view.showToast(response.msg);
                    }

                    @Override
                    public void onError(FailedReason reason, String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                        view.hindLoadingDialog();
                    }
                }, location, step.stepId, userId);
            }

            @Override
            public void onError(String msg) {
                // Warns that locating failed and asks the user to check network and GPS; the
                // dialog is hidden here because no request follows.
                view.showToast("定位失败，请检查网络连接和GPS是否开启之后重试.");
                view.hindLoadingDialog();
            }
        });


    }

    @Override
    public void deleteLocation(String stepId, String positionId) {

        view.showLoadingDialog();
        RemoteStepLocationService.deleteStepLocation(new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only status 1 clears the fields, both stores and the shown location. Any other
                // status is passed to `onError` with `SERVER_REPROT_ERROR`, so the server message
                // gets the same failure prefix as a network error.
                if (1 == response.status) {
                    view.showToast("操作成功，已删除定位信息");
                    location = "";
                    locationTime = "";
                    CraftStepHelper.getInstance().deleteLocationAddress(step.stepId);
                    LocalStepLocationService.deleteStepLocationById(step.stepId);
                    view.hideLocation();
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast("操作失败 " + msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, stepId, positionId);

    }

    @Override
    public void getStepLocationHistory() {
        view.showLoadingDialog();
        // History is keyed by `TypeId` set to the step id. The request is tagged with its URL, so
        // `XHttp.cancelByTag` can target it.
        RequestParams params = new RequestParams(API.GET_HISTORY_LOCATION);
        params.addParameter("TypeId", step.stepId);
        XHttp.get(params, StepLocationHistoryResponse.class, new RequestCallBack<StepLocationHistoryResponse>() {

            @Override
            public void onSuccess(StepLocationHistoryResponse response) {
                if (1 == response.status) {
                    view.refreshLocationHistory(response.PositionSel);
                } else {
                    view.showToast(response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(msg);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_HISTORY_LOCATION);
    }

    @Override
    public void cancleAllRequest() {
        // Cancels only the request tagged with the need-confirm total URL.
        XHttp.cancelByTag(API.GET_NEET_CONFIRM_STEP_TOTAL);
    }

    @Override
    public void startQualityProblemOperation() {
        // Opens quality problem handling for this step with 0 as the second argument, together
        // with the step's name and `JJId`.
        view.startQualityProblemOperation(step.stepId, 0, step.JJParticularsName, step.JJId);
    }

    @Override
    public void start() {
        // The two checks run in parallel without a loading dialog. Each one sets only its own
        // indicator, so they may finish in either order.
        checkVideo();
        checkPicture();
    }

    private void checkPicture() {
        RemoteWorksitePhotoService.getWorksitePhoto(new RequestCallBack<WorkSitePhotoResponse>() {
            @Override
            public void onSuccess(WorkSitePhotoResponse response) {
                // The photo indicator is on only when the status is 1 and the image list is
                // non-null and non-empty. A failed request turns it off.
                if (response.status == 1 && response.JJImgList != null && response.JJImgList.size() > 0)
                    view.showPictureCircle(true);
                else
                    view.showPictureCircle(false);
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showPictureCircle(false);
            }

            @Override
            public void onFinish() {
            }
        }, step.stepId);
    }

    private void checkVideo() {
        // Videos are looked up by step id and current user id; the indicator rule matches
        // `checkPicture`, with `RuleUtils.isEmptyList` used for the emptiness test.
        RequestParams params = new RequestParams(API.GET_WORK_SITE_VIDEOS);
        params.addParameter("stepId", step.stepId);
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.get(params, WorkSiteVideoResponse.class, new RequestCallBack<WorkSiteVideoResponse>() {

            @Override
            public void onSuccess(WorkSiteVideoResponse response) {
                if (response.status == 1 && !RuleUtils.isEmptyList(response.videoList))
                    view.showVideoCircle(true);
                else
                    view.showVideoCircle(false);
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showVideoCircle(false);
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_WORK_SITE_VIDEOS);
    }

    @Override
    public void openCamera() {
        // Photos go under the image base path, then `JJId`, then `stepId`. The location text is
        // the local record's `Intro`, or null when no record exists, so the camera opens either
        // way.
        StepLocationResponse.StepPosition sp = LocalStepLocationService.getStepLocationById(step.stepId);
        view.openCamera(FileConfig.getImageBasePath() + File.separator + step.JJId + File.separator + step.stepId, null == sp ? null : sp.Intro);
    }

    /**
     * Prefers the cached step from `CraftStepHelper`. When the cache has none, it builds a minimal
     * bean from the bundle and stores `isUploadLocation` as "1" or "0". The bundle must hold a
     * parcelable under "ShootPageBundle".
     */
    public void initVariable(Bundle bundle) {
        ShootPageActivity.ShootPageBundle sb = bundle.getParcelable("ShootPageBundle");
        step = CraftStepHelper.getInstance().getCraftStepById(sb.stepId);
        if (step == null) {
            step = new WorkSiteResponse.JJListBean.CraftStepBean();
            step.stepId = sb.stepId;
            step.isUploadLocation = sb.isUploadLocation ? "1" : "0";
            step.JJId = sb.JJId;
            step.JJParticularsName = sb.JJParticularsName;
            step.ShootType = sb.shootType;
        }
        // `step` is non-null by this point, so the bundle is always rewritten from the step.
        // Cached values therefore override what the caller passed before the view builds its
        // pages.
        if (step != null) {
            sb.isUploadLocation = step.isUploadLocation();
            sb.JJId = step.JJId;
            sb.JJParticularsName = step.JJParticularsName;
            sb.shootType = step.ShootType;
        }
        // Pages are set up before `checkLocation`, so the location calls below reach a view that
        // already has its pages.
        view.setPages(sb);

        checkLocation();
    }

    public boolean isMineStep() {
        // True when the step's `userId`, parsed to an int, equals the id of the `VWLHelper` user.
        return StringUtils.parseInt(step.userId) == VWLHelper.getUser().id;
    }

    @Override
    public void addBaoBei(String date) {
        // Posts the step id as `photosFolderId`, together with the current user and the given
        // date. The server message is shown whatever the status, and on error the toast shows the
        // `FailedReason` name.
        RequestParams params = new RequestParams(API.POST_ADD_BAOBEO);
        params.addParameter("photosFolderId", step.stepId);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("createDate", date);

        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.showToast(response.msg);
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
    public void checkLocation() {
        // When the step reports an uploaded location and has a cached address, that address is
        // shown first. The remote query is then skipped only if the device is offline. Example:
        // online with a cached address, the cached value appears and may then be replaced by the
        // server's. With no cached address, or when the flag is false, the flow always reaches the
        // remote query; a false flag also shows the get-location button first.
        if (step.isUploadLocation()) {
            if (!TextUtils.isEmpty(step.locationAddress)) {
                location = step.locationAddress;
                locationTime = step.locationDate;
                view.showLocation(location, locationTime);
                if (!NetUtils.isConnected(BaseAPP.app))
                    return;
            }
        } else
            view.showGetLocationButton();


        RemoteStepLocationService.getStepLocation(new RequestCallBack<StepLocationResponse>() {
            @Override
            public void onSuccess(StepLocationResponse response) {
                if (response.status == 1) {
                    // Only the first entry of `PositionList` is used. A status of 1 is taken to
                    // mean the list has at least one entry.
                    locationTime = response.PositionList.get(0).CreateDate;
                    location = response.PositionList.get(0).Intro;

                    // A missing date or a missing address counts as no location. The button is
                    // shown and the local store is left unchanged.
                    if (StringUtils.isEmpty(locationTime) || StringUtils.isEmpty(location)) {
                        view.showGetLocationButton();
                        return;
                    }

                    view.showLocation(location, locationTime);

                    // The server entry is given this step's id before it replaces the local row,
                    // so `openCamera` can find it by step id.
                    response.PositionList.get(0).stepId = step.stepId;
                    LocalStepLocationService.deleteStepLocationById(step.stepId);
                    LocalStepLocationService.saveStepLocation(response.PositionList.get(0));

                    view.hindGetLocationButton();
                    view.setPositionId(response.PositionList.get(0).PositionId);
                } else
                    view.showGetLocationButton();
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showGetLocationButton();
            }

            @Override
            public void onFinish() {

            }
        }, step.stepId);

    }

    @Override
    public String getJJId() {
        return step.JJId;
    }

    @Override
    public String getStepId() {
        return step.stepId;
    }

    public void initView() {
        view.setTitle(step.JJParticularsName);
    }

    public void getNeedConfirmPhotosFolderTotal() {
        // Both this request and `getNextSteps` send the step id under the name `photosFolderId`.
        RequestParams params = new RequestParams(API.GET_NEET_CONFIRM_STEP_TOTAL);
        params.addParameter("photosFolderId", step.stepId);
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.get(params, NeedConfirmStepNumResponse.class, new RequestCallBack<NeedConfirmStepNumResponse>() {

            @Override
            public void onSuccess(NeedConfirmStepNumResponse response) {
                // The response goes to the view and its `datas` count is stored without checking
                // `status`.
                view.showNeedConfirmStepNum(response);
                needconfirmNum = response.datas;
                //查看下个步骤，只有在还有需要确定时间的步骤且当前步骤已经完全上传完成的情况下才允许查看下一个步骤
                if (response.datas > 0 && "1".equals(step.isUploadLocation) && "1".equals(step.isUploadPic) && "1".equals(step.isUploadVideo))
                    getNextSteps();
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
            }
        }, API.GET_NEET_CONFIRM_STEP_TOTAL);
    }

    public void getNextSteps() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_NEXT_STEPS);
        params.addParameter("photosFolderId", step.stepId);
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.get(params, StepRemindResponse.class, new RequestCallBack<StepRemindResponse>() {

            @Override
            public void onSuccess(StepRemindResponse response) {
                // The guard matters when this public method is called directly and not through
                // `getNeedConfirmPhotosFolderTotal`. A non-1 status still passes the response to
                // the view when the count is positive, and it also shows the server message.
                if (needconfirmNum > 0)
                    view.showNextSteps(response);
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
        }, API.GET_NEXT_STEPS);
    }

    public int getNeedconfirmNum() {
        return needconfirmNum;
    }

    /**
     * Sends `status` as "1" to confirm or "0" to reject. `confirmFinish` runs for any server
     * status, and a non-1 status adds the server message. A network error skips `confirmFinish`
     * and only shows the reason.
     */
    public void confirm(final StepRemindResponse.StepRemind item, final boolean isConfirm) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.CONFIRM_STEP_DATE);
        params.addParameter("photosFolderId", item.PhotosFolderId);
        params.addParameter("status", isConfirm ? "1" : "0");
        params.addParameter("userId", UserHelper.getUser().id);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    view.confirmFinish(item, isConfirm);
                } else {
                    view.showToast(response.msg);
                    view.confirmFinish(item, isConfirm);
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

    public void getDelayReason(final boolean flag, final StepRemindResponse.StepRemind item) {
        view.showLoadingDialog();
        // When `flag` is true, the materials notify list is fetched for the item's folder. When it
        // is false, the quality standard list with `TypeId` 1 is fetched and handed to
        // `showDelayDialog` as the delay reasons.
        if (flag) {
            RequestParams params = new RequestParams(API.GET_MATERIALS_NOTIFY);
            params.addParameter("PhotosFolderId", item.PhotosFolderId);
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
                    // The delay dialog opens even when the status is not 1, using whatever `datas`
                    // came back, and the server message is then shown as well.
                    view.showDelayDialog(flag, item, response.datas);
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

    /**
     * `aboutUserId` and `standardId` are sent only when a member or a reason was chosen. `reason`
     * always carries the typed content, and `DEID` is always an empty string. `delaySuccess` is
     * called only on status 1.
     */
    public void delayStep(String photosFolderId, String delayDate, DelayReasonResponse.Reason reason, GroupMemberResponse.Member member, String content) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_DELAY_STEP);
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("delayDate", delayDate);
        if (member != null)
            params.addParameter("aboutUserId", member.UserId);
        if (reason != null)
            params.addParameter("standardId", reason.Id);
        params.addParameter("reason", content);
        params.addParameter("DEID", "");

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    view.delaySuccess();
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
    public void destroy() {

    }
}
