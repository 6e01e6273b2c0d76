/*
 * Runs the shoot page for a single craft step: it resolves the step from the launch bundle, then
 * keeps the step's location, photo and video markers and schedule confirmations in sync with the
 * server and the local step cache, reporting results to the view. The step field is set only by
 * initVariable, and almost every other method reads it, so initVariable must run before start,
 * checkLocation, openCamera or any request. Location changes go through uploadLocation or
 * deleteLocation, which update CraftStepHelper and LocalStepLocationService; uploads then call
 * checkLocation again. getNeedConfirmPhotosFolderTotal feeds getNextStepsNew, and the two share
 * needconfirmNum.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.app.Activity;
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
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.shootcommonlibrary.worksite.QualityListResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepHelper;
import com.selleto.module.videoworksitelibrary.shootpage.StepLocationResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.NextPhotosFolderListBean;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.StepRemindResponseNew;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_photo.RemoteWorksitePhotoService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class ShootPagePresenter extends ShootPageContract.Presenter {
    /**
     * Log tag passed to CL.e when request parameters are printed.
     */
    private String                                   TAG     = ShootPagePresenter.class.getSimpleName();
    /**
     * Last address shown for the step. uploadLocation and checkLocation set it, and deleteLocation
     * clears it to an empty string.
     */
    private String                                   location;
    /**
     * Time of the last location. When set locally it uses the pattern yyyy-MM-dd HH:mm:ss. When it
     * comes from checkLocation it is the server's CreateDate text.
     */
    private String                                   locationTime;
    /**
     * Set from the count's datas in getNeedConfirmPhotosFolderTotal. getNextStepsNew overwrites it
     * with its response status. getNextSteps reads it to decide whether to show reminders.
     */
    private int                                      needconfirmNum;
    /**
     * Current craft step. It stays null until initVariable runs, and every method that reads
     * stepId or JJId depends on it.
     */
    private WorkSiteResponse.JJListBean.CraftStepBean step;
    private String                                   jjParticularsName;

    public ShootPagePresenter(ShootPageContract.View view) {
        super(view);
    }

    @Override
    public void destroy() {

    }

    /**
     * Gets a GPS fix and posts its address as the step location. The loading dialog closes in the
     * post's onFinish, or in the location onError when no request was made.
     */
    @Override
    public void uploadLocation(final String userid) {
        view.showLoadingDialog();
        LocationUtils.getLocation(new LocationUtils.OnGetLocationListener() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                // The address is kept in the field before posting, so the success callback shows
                // and caches the same text that was sent.
                location = aMapLocation.getAddress();
                // 24-hour pattern, so times sort and compare as text (HH rather than hh).
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                locationTime = df.format(new Date());
                RemoteStepLocationService.postStepLocation(new RequestCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Only status 1 counts as success. The cache, local record and page result
                        // change only then, but the server's msg is still shown as a toast either
                        // way.
                        if (baseResponse.status == 1) {
                            view.showLocation(location, locationTime);
                            CraftStepHelper.getInstance().updateLocationAddress(step.stepId, location);
                            StepLocationResponse.StepPosition stepPosition = new StepLocationResponse.StepPosition();
                            stepPosition.stepId = step.stepId;
                            // PositionId is left empty here. checkLocation, called a few lines
                            // below, fetches the server record and passes its real PositionId to
                            // the view.
                            stepPosition.PositionId = "";
                            stepPosition.CreateDate = locationTime;
                            stepPosition.JJId = step.JJId;
                            stepPosition.Intro = location;
                            // Deleting before saving keeps a single local record per step id,
                            // which openCamera and checkLocation rely on when they look it up by
                            // step id.
                            LocalStepLocationService.deleteStepLocationById(step.stepId);
                            LocalStepLocationService.saveStepLocation(stepPosition);
                            // Marks the page result as RESULT_OK, so whatever started this screen
                            // can tell that the location changed.
                            view.setResult(Activity.RESULT_OK);
                            checkLocation();
                        }
                        view.showToast(baseResponse.msg);
                    }

                    @Override
                    public void onError(FailedReason failedReason, String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onFinish() {
                        view.hindLoadingDialog();
                    }
                }, location, step.stepId, userid);
            }

            @Override
            public void onError(String errorMessage) {
                // No request was started, so the dialog is closed here instead of in an onFinish.
                view.showToast("定位失败，请检查网络连接和GPS是否开启之后重试.");
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * Same flow as the GPS overload, but it posts the given address without a location fix. Here
     * the location field is not assigned; only locationTime is set. This overload does not open
     * the loading dialog itself, yet onFinish closes it.
     */
    @Override
    public void uploadLocation(final String userid, final String locationAddress) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        locationTime = df.format(new Date());
        RemoteStepLocationService.postStepLocation(new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.status == 1) {
                    view.showLocation(locationAddress, locationTime);
                    CraftStepHelper.getInstance().updateLocationAddress(step.stepId, locationAddress);
                    StepLocationResponse.StepPosition stepPosition = new StepLocationResponse.StepPosition();
                    stepPosition.stepId = step.stepId;
                    stepPosition.PositionId = "";
                    stepPosition.CreateDate = locationTime;
                    stepPosition.JJId = step.JJId;
                    stepPosition.Intro = locationAddress;
                    LocalStepLocationService.deleteStepLocationById(step.stepId);
                    LocalStepLocationService.saveStepLocation(stepPosition);
                    view.setResult(Activity.RESULT_OK);
                    checkLocation();
                }
                view.showToast(baseResponse.msg);
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast(message);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, locationAddress, step.stepId, userid);
    }

    /**
     * Removes the server location record with the given positionId, sent along with the logged-in
     * user's id as a string. On success it clears the fields, the cache entry and the local
     * record, and these are all keyed by the current step rather than by the stepId argument.
     */
    @Override
    public void deleteLocation(String positionId, String stepId) {
        view.showLoadingDialog();
        RemoteStepLocationService.deleteStepLocation(new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (1 == baseResponse.status) {
                    view.showToast("操作成功，已删除定位信息");
                    location = "";
                    locationTime = "";
                    CraftStepHelper.getInstance().deleteLocationAddress(step.stepId);
                    LocalStepLocationService.deleteStepLocationById(step.stepId);
                    view.hideLocation();
                    view.showGetLocationButton(false);
                } else {
                    // A non-1 status is sent through this callback's own onError, so server
                    // refusals and network errors show the same prefixed toast.
                    onError(FailedReason.SERVER_REPROT_ERROR, baseResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast("操作失败 " + message);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, positionId, UserHelper.getUser().id + "");
    }

    @Override
    public void getStepLocationHistory() {
        view.showLoadingDialog();
        // TypeId carries the step id. The trailing API constant passed to XHttp.get has the same
        // form as the tag that cancleAllRequest gives to cancelByTag.
        RequestParams params = new RequestParams(API.GET_HISTORY_LOCATION);
        params.addParameter("TypeId", step.stepId);
        XHttp.get(params, StepLocationHistoryResponse.class, new RequestCallBack<StepLocationHistoryResponse>() {
            @Override
            public void onSuccess(StepLocationHistoryResponse stepLocationHistoryResponse) {
                if (1 == stepLocationHistoryResponse.status) {
                    // Only a status of 1 updates the history list. Any other status shows the
                    // server msg and leaves the list as it was.
                    view.refreshLocationHistory(stepLocationHistoryResponse.PositionSel);
                } else {
                    view.showToast(stepLocationHistoryResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast(message);
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_HISTORY_LOCATION);
    }

    /**
     * Cancels only the requests tagged GET_NEET_CONFIRM_STEP_TOTAL, which means the count from
     * getNeedConfirmPhotosFolderTotal. Other requests still in flight continue and call back into
     * the view.
     */
    @Override
    public void cancleAllRequest() {
        XHttp.cancelByTag(API.GET_NEET_CONFIRM_STEP_TOTAL);
    }

    @Override
    public void startQualityProblemOperation() {
        // Passes the step id, the step's JJParticularsName and its JJId, with a fixed 0 as the
        // second argument.
        view.startQualityProblemOperation(step.stepId, 0, step.JJParticularsName, step.JJId);
    }

    public void startWorkProblemOperation() {
        view.startWorkProblemOperation(step.stepId, step.JJParticularsName, step.JJId);
    }

    public void initView() {
    }

    /**
     * Only checks media on start, because initVariable has already run checkLocation.
     */
    @Override
    public void start() {
        checkPicture();
    }

    /**
     * Asks the server for the step's photos and video and sets the page markers. When the uploader
     * id in the response equals the logged-in user's id, it also posts a plain string event on the
     * default EventBus.
     */
    private void checkPicture() {
        RemoteWorksitePhotoService.getWorksitePhoto1(new RequestCallBack<QualityListResponse>() {
            @Override
            public void onSuccess(QualityListResponse response) {
                if (response != null && response.status == 1) {
                    String userId = response.UserId;
                    // The photo marker looks only at the first standard entry's imgList. Images
                    // under later entries do not switch it on.
                    if (!RuleUtils.isEmptyList(response.standard)) {
                        if (!RuleUtils.isEmptyList(response.standard.get(0).imgList)) {
                            view.showPictureCircle(true);
                            if(userId!=null) {
                                // Integer.parseInt throws NumberFormatException if UserId is not
                                // numeric. The null check only skips the comparison when UserId is
                                // absent.
                                if (UserHelper.getUser().id == Integer.parseInt(userId)) {
                                    EventBus.getDefault().post("ServiceHasImage");
                                }
                            }
                        }
                    }

                    QualityListResponse.VideoInfoBean videoInfo = response.VideoInfo;
                    // The video marker depends only on a non-empty VideoUrl and does not depend on
                    // the photo branch above.
                    if (null != videoInfo && !TextUtils.isEmpty(videoInfo.VideoUrl)) {
                        view.showVideoCircle(true);
                        if(userId!=null) {
                            if (UserHelper.getUser().id == Integer.parseInt(userId)) {
                                EventBus.getDefault().post("ServiceHasVideo");
                            }
                        }
                    }
                } else {
                    // Runs only for a null response or a status other than 1. A successful
                    // response with no images does not call showPictureCircle(false).
                    view.showPictureCircle(false);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showPictureCircle(false);
            }

            @Override
            public void onFinish() {

            }
        }, step.stepId);
    }

    /**
     * Opens the camera on a per-step folder, base/JJId/stepId. For example, JJId "J1" and stepId
     * "S9" give base + "/J1/S9" with Android's separator. It also passes the cached address Intro,
     * or null when no local record exists.
     */
    @Override
    public void openCamera() {
        StepLocationResponse.StepPosition stepLocation = LocalStepLocationService.getStepLocationById(step.stepId);
        view.openCamera(FileConfig.getImageBasePath() + File.separator + step.JJId + File.separator + step.stepId,
                null == stepLocation ? null : stepLocation.Intro);
    }

    /**
     * The bundle must hold a ShootPageBundle under its class's simple name. A step found in
     * CraftStepHelper is preferred. Otherwise a bare step is built from the bundle's fields.
     */
    public void initVariable(Bundle bundle) {
        ShootPageBundle shootPageBundle = bundle.getParcelable(ShootPageBundle.class.getSimpleName());
        step = CraftStepHelper.getInstance().getCraftStepById(shootPageBundle.stepId);
        if (null == step) {
            step = new WorkSiteResponse.JJListBean.CraftStepBean();
            step.stepId = shootPageBundle.stepId;
            // The bean keeps this flag as the text "1" or "0". It is read back through
            // isUploadLocation() when the bundle is refreshed below.
            step.isUploadLocation = shootPageBundle.isUploadLocation ? "1" : "0";
            step.JJId = shootPageBundle.JJId;
            step.JJParticularsName = shootPageBundle.JJParticularsName;
            step.ShootType = shootPageBundle.shootType;
        }
        if (step != null) {
            // Copies the resolved step's values back into the bundle, so setPages shows the cached
            // step's values rather than the values the page was launched with.
            shootPageBundle.isUploadLocation = step.isUploadLocation();
            shootPageBundle.JJId = step.JJId;
            shootPageBundle.JJParticularsName = step.JJParticularsName;
            shootPageBundle.shootType = step.ShootType;
        }
        view.setPages(shootPageBundle);
        // Loads the location as soon as the step is known, before start runs.
        checkLocation();
    }

    public boolean isMineStep() {
        // Compares the step owner's id with VWLHelper's user. The other methods here use
        // UserHelper's user instead.
        return StringUtils.parseInt(step.userId) == VWLHelper.getUser().id;
    }

    @Override
    public void addBaoBei(String date) {
        // photosFolderId is filled with the step id, together with the current user and the
        // caller's date string.
        RequestParams params = new RequestParams(API.POST_ADD_BAOBEO);
        params.addParameter("photosFolderId", step.stepId);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("createDate", date);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Shows the server msg whatever the status. A failure shows
                // failedReason.toString() rather than the message text.
                view.showToast(baseResponse.msg);
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void checkLocation() {
        // When the step requires a location and the cache already has an address, the address is
        // shown at once. Offline the method stops there; online it still asks the server. Steps
        // without the requirement skip the cache and always query the server.
        if (step.isUploadLocation()) {
            if (!TextUtils.isEmpty(step.locationAddress)) {
                location = step.locationAddress;
                locationTime = step.locationDate;
                view.showLocation(location, locationTime);
                if (!NetUtils.isConnected(BaseAPP.app)) {
                    return;
                }
            }
        } else {
            view.showGetLocationButton(false);
        }

        RemoteStepLocationService.getStepLocation(new RequestCallBack<StepLocationResponse>() {
            @Override
            public void onSuccess(StepLocationResponse stepLocationResponse) {
                if (stepLocationResponse.status == 1) {
                    // Reads the first PositionList entry when status is 1, so it assumes the list
                    // has at least one entry. An empty list would throw inside the callback.
                    locationTime = stepLocationResponse.PositionList.get(0).CreateDate;
                    location = stepLocationResponse.PositionList.get(0).Intro;
                    // A record with an empty time or address counts as no location, so the fields
                    // keep those empty values and only the button is shown.
                    if (StringUtils.isEmpty(locationTime) || StringUtils.isEmpty(location)) {
                        view.showGetLocationButton(false);
                        return;
                    }
                    view.showLocation(location, locationTime);
                    // Stamps the current step id onto the server entry before caching it, because
                    // the local store is read and deleted by step id.
                    stepLocationResponse.PositionList.get(0).stepId = step.stepId;
                    LocalStepLocationService.deleteStepLocationById(step.stepId);
                    LocalStepLocationService.saveStepLocation(stepLocationResponse.PositionList.get(0));
                    view.hindGetLocationButton();
                    // Hands the server's PositionId to the view. deleteLocation needs that id,
                    // since uploads store it as an empty string.
                    view.setPositionId(stepLocationResponse.PositionList.get(0).PositionId);
                } else {
                    view.showGetLocationButton(false);
                }

            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showGetLocationButton(false);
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

    /**
     * Returns the step id. The step id is what the confirm, delay and remind requests send as
     * photosFolderId.
     */
    public String getphotosFolderId() {
        return step.stepId;
    }

    @Override
    public String getStepId() {
        return step.stepId;
    }

    //获取待确认的数量
    public void getNeedConfirmPhotosFolderTotal(final boolean isForceNext) {
        //获取步骤上传情况
        WorkSiteResponse.JJListBean.CraftStepBean craftStepById = CraftStepHelper.getInstance().getCraftStepById(step.stepId);
        // Copies the cached upload flags onto step so the check in the callback sees the cache's
        // values. When the cache has no entry, step keeps its own flags.
        if (craftStepById != null) {
            step.isUploadPic = craftStepById.isUploadPic;
            step.isUploadVideo = craftStepById.isUploadVideo;
            step.isUploadLocation = craftStepById.isUploadLocation;
        }

        RequestParams params = new RequestParams(API.GET_NEET_CONFIRM_STEP_TOTAL);
        params.addParameter("photosFolderId", step.stepId);
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.get(params, NeedConfirmStepNumResponse.class, new RequestCallBack<NeedConfirmStepNumResponse>() {
            @Override
            public void onSuccess(NeedConfirmStepNumResponse numResponse) {
                view.showNeedConfirmStepNum(numResponse);
                // The count is stored before any follow-up request, so needconfirmNum() reflects
                // it right away.
                needconfirmNum = numResponse.datas;
                if (needconfirmNum > 0) {

                    // Next steps are fetched when the count is above zero and all three flags are
                    // "1", or when isForceNext is set. For example, datas 2 with flags "1","1","0"
                    // does nothing unless isForceNext is true, in which case getNextStepsNew runs.
                    if(("1".equals(step.isUploadLocation))&&("1".equals(step.isUploadPic))&&("1".equals(step.isUploadVideo))){
                        getNextStepsNew();
                    }else if(isForceNext) {
                        getNextStepsNew();
                    }
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_NEET_CONFIRM_STEP_TOTAL);
    }

    /**
     * Returns the last stored value. Once getNextStepsNew has answered, this is that response's
     * status, not the count.
     */
    public int needconfirmNum() {
        return needconfirmNum;
    }

    //获取下期工期提醒
    public void getNextSteps() {
        // Fetches next-step reminders for the step. They are shown only when an earlier count left
        // needconfirmNum above zero, and a non-1 status also shows the server msg.
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_NEXT_STEPS);
        params.addParameter("photosFolderId", step.stepId);
        params.addParameter("userId", UserHelper.getUser().id);
        CL.e(TAG, "请求工期提醒的params:" + params.toString());
        XHttp.get(params, StepRemindResponse.class, new RequestCallBack<StepRemindResponse>() {
            @Override
            public void onSuccess(StepRemindResponse stepRemindResponse) {
                if (needconfirmNum > 0) {
                    view.showNextSteps(stepRemindResponse);
                }
                if (stepRemindResponse.status != 1) {
                    view.showToast(stepRemindResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_NEXT_STEPS);
    }

    /**
     * Posts the decision as status "1" or "0". confirmFinish runs for any server answer, with a
     * toast added when the status is not 1. A network error only shows a toast and never calls
     * confirmFinish.
     */
    public void confirm(final StepRemindResponse.StepRemind item, final boolean isConfirm) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.CONFIRM_STEP_DATE);
        params.addParameter("photosFolderId", item.PhotosFolderId);
        params.addParameter("status", isConfirm ? "1" : "0");
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.status == 1) {
                    view.confirmFinish(item, isConfirm);
                } else {
                    view.showToast(baseResponse.msg);
                    view.confirmFinish(item, isConfirm);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });

    }

    /**
     * Same request as the StepRemind overload, keyed by the bean's getPhotosFolderId().
     */
    public void confirm(final NextPhotosFolderListBean item, final boolean isConfirm) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.CONFIRM_STEP_DATE);
        params.addParameter("photosFolderId", item.getPhotosFolderId());
        params.addParameter("status", isConfirm ? "1" : "0");
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {

                // Builds a StepRemind from the bean so the view's single confirmFinish can handle
                // both list types. IsConfirm is stored as 1 or 0 to match the decision.
                StepRemindResponse.StepRemind item1 = new StepRemindResponse.StepRemind();
                item1.TypeName=item.getTypeName();
                item1.AutoDispatchingDay=item.getAutoDispatchingDay();
                item1.IsConfirm= isConfirm?1:0;
                item1.PhotosFolderId=item.getPhotosFolderId();
                item1.ShootType=item.getShootType();
                item1.PhotosName=item.getPhotosName();

                if (baseResponse.status == 1) {
                    view.confirmFinish(item1, isConfirm);
                } else {
                    view.showToast(baseResponse.msg);
                    view.confirmFinish(item1, isConfirm);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });

    }

    /**
     * isMaterials selects the request. True fetches material notices for the item's folder. False
     * fetches the list of delay reasons for the current user, and the delay dialog is built from
     * that list.
     */
    public void getDelayReason(final boolean isMaterials, final StepRemindResponse.StepRemind item) {
        view.showLoadingDialog();
        if (isMaterials) {
            RequestParams params = new RequestParams(API.GET_MATERIALS_NOTIFY);
            params.addParameter("PhotosFolderId", item.PhotosFolderId);
            view.showLoadingDialog();
            XHttp.get(params, MaterialsNotifyResponse.class, new RequestCallBack<MaterialsNotifyResponse>() {
                @Override
                public void onSuccess(MaterialsNotifyResponse responseStandard) {
                    if (responseStandard.status == 1) {
                        view.refreshMaterialsNotify(responseStandard.getDatas());
                    } else {
                        view.showToast(responseStandard.msg);
                    }

                }

                @Override
                public void onError(FailedReason failedReason, String message) {
                    view.showToast(failedReason.toString());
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
            CL.e(TAG, "延期的弹窗字段params2:" + params.toString());
            XHttp.get(params, DelayReasonResponse.class, new RequestCallBack<DelayReasonResponse>() {
                @Override
                public void onSuccess(DelayReasonResponse baseResponse) {
                    // The dialog opens with whatever datas came back, even when the status is not
                    // 1. In that case a toast with the server msg is also shown.
                    view.showDelayDialog(item, baseResponse.datas);
                    if (baseResponse.status != 1) {
                        view.showToast(baseResponse.msg);
                    }
                }

                @Override
                public void onError(FailedReason failedReason, String message) {
                    view.showToast(failedReason.toString());
                }

                @Override
                public void onFinish() {
                    view.hindLoadingDialog();
                }
            }, API.GET_QUALITY_STANDARD_LIST);

        }
    }

    /**
     * Posts a delay for the given folder and date. aboutUserId and standardId are added only when
     * a member or reason is given. The reason text is always sent, and DEID is sent as an empty
     * string.
     */
    public void delayStep(String photosFolderId, String delateTime, DelayReasonResponse.Reason reason, GroupMemberResponse.Member member, String reasonText) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.POST_DELAY_STEP);
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("delayDate", delateTime);
        if (null != member) {
            params.addParameter("aboutUserId", member.UserId);
        }
        if (null != reason) {
            params.addParameter("standardId", reason.Id);
        }
        params.addParameter("reason", reasonText);
        params.addParameter("DEID","");
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.status == 1) {
                    // Only status 1 calls delaySuccess. Any other status leaves the page as it is
                    // and shows the server msg.
                    view.delaySuccess();
                } else {
                    view.showToast(baseResponse.msg);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }


    /**
     * Fetches the newer next-step reminders and replaces needconfirmNum with the response status.
     */
    public void getNextStepsNew() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_NEXT_STEPS_NEW);
        params.addParameter("photosFolderId", step.stepId);
        params.addParameter("userId", UserHelper.getUser().id);
        CL.e(TAG, "请求工期提醒的params:" + params.toString());
        XHttp.get(params, StepRemindResponseNew.class, new RequestCallBack<StepRemindResponseNew>() {
            @Override
            public void onSuccess(StepRemindResponseNew srrn) {
                needconfirmNum=srrn.getStatus();
                // Any positive status shows the list, and any status other than 1 also shows a
                // toast. A status of 2 does both, 1 only shows the list, and 0 only shows the
                // toast.
                if (srrn.getStatus()>0) {
                    view.showNextStepsNew(srrn);
                }
                if (srrn.getStatus() != 1) {
                    view.showToast(srrn.getMsg());
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                view.showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_NEXT_STEPS);
    }
}
