/*
 * Drives the after-sale photo page. initVariable stores the page bundle, uses its stepId as the
 * folder id, passes the bundle to the view and then asks the server for the step's recorded
 * location. The location fields are filled by checkLocation or uploadLocation, and the owner
 * fields by getAfterSaleDetail; the getters read them back and return placeholder text when a
 * field is empty. uploadLocation reads the device position, posts it for the step and, on success,
 * replaces the locally stored position that openCamera later hands to the view. initVariable must
 * run first, because every other method dereferences bundle or photosFolderId.
 */
package com.selleto.module.aftersalelibrary.shoot;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.selleto.lib.amaplibrary.LocationUtils;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.aftersalelibrary.detail.AfterSaleDetailResponse;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.shootpage.StepLocationResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.LocalStepLocationService;
import com.selleto.module.videoworksitelibrary.shootpage.main.RemoteStepLocationService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.http.RequestParams;

/**
 * 售后办公 拍照 Presenter
 */

public class AFShootPresenter extends AFShootContract.Presenter {

    /**
     * Null until initVariable runs; any method that reads stepId, JJId or userDuty before then
     * throws a NullPointerException.
     */
    private AFShootActivity.ShootPageBundle bundle;
    private String location;
    private String locationTime;
    /**
     * Copied from bundle.stepId and sent by getAfterSaleDetail, so that request only carries an id
     * after initVariable.
     */
    private String photosFolderId;

    /**
     * Set only by a successful getAfterSaleDetail; until then getOwnerLocation returns "未知位置" and
     * getOwnerLocationTime returns "".
     */
    String ownerLocation;
    String ownerLocationTime;

    /**
     * Becomes true once a location is known, from the server or from an upload; only the
     * non-success branch of checkLocation for after-sale or company roles resets it to false.
     */
    boolean hasLocation = false;

    public AFShootPresenter(AFShootContract.View view) {
        super(view);
    }

    @Override
    public void getAfterSaleDetail() {
        RequestParams params = new RequestParams(API.AFTER_SALE_INFO);
        params.addBodyParameter("photosFolderId", photosFolderId);
        XHttp.get(params, AfterSaleDetailResponse.class, new RequestCallBack<AfterSaleDetailResponse>() {
            @Override
            public void onSuccess(AfterSaleDetailResponse response) {
                // Status 1 means success; any other status is routed to onError so the view shows
                // the same load-failure dialog.
                if (response.status == 1) {
                    view.showOwnerProblem(response.info);
                    view.showOwnerEvaluate(response.info);
                    ownerLocation = response.info.address;
                    ownerLocationTime = response.info.yezhuAddDate;
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showLoadErrorDialog("获取售后详细数据失败");

            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.AFTER_SALE_INFO);
    }

    /**
     * 上传当前位置
     *
     * @param userId
     */
    @Override
    public void uploadLocation(final String userId) {
        // The loading dialog is hidden in both places: by the location-failure callback, and by
        // the post's onFinish once a position was obtained.
        view.showLoadingDialog();
        LocationUtils.getLocation(new LocationUtils.OnGetLocationListener() {
            @Override
            public void onSuccess(AMapLocation location) {
                // The address is stored before the post, so getAfterSaleLocation returns it even
                // if the post later fails.
                AFShootPresenter.this.location = location.getAddress();
                // The device clock is formatted on a 24-hour clock as year-month-day
                // hours:minutes:seconds; the same string becomes CreateDate of the saved record.
                locationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                RemoteStepLocationService.postStepLocation(new RequestCallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.status == 1) {
                            StepLocationResponse.StepPosition position = new StepLocationResponse.StepPosition();
                            position.stepId = bundle.stepId;
                            position.PositionId = "";
                            position.CreateDate = locationTime;
                            position.JJId = bundle.JJId;
                            position.Intro = AFShootPresenter.this.location;
                            // Deleting before saving keeps a single local record per stepId, which
                            // is the record openCamera looks up.
                            LocalStepLocationService.deleteStepLocationById(bundle.stepId);
                            LocalStepLocationService.saveStepLocation(position);
                            // RESULT_OK tells the calling screen that a location was recorded for
                            // this step.
                            view.setResult(Activity.RESULT_OK);
                            hasLocation = true;
                            view.showLocation();
                        }
                        // The server message is toasted for every status, so a rejected post is
                        // reported here as well as an accepted one.
                        view.showToast(response.msg);
                    }

                    @Override
                    public void onError(FailedReason reason, String message) {
                        view.showToast(message);

                    }

                    @Override
                    public void onFinish() {
                        view.hindLoadingDialog();
                    }
                }, AFShootPresenter.this.location, bundle.stepId, userId);
            }

            @Override
            public void onError(String message) {
                view.showToast(message);
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * 调起拍照
     */
    @Override
    public void openCamera() {
        // Reads the local copy rather than the server; when no record exists for the step, the
        // view receives null as the location text.
        StepLocationResponse.StepPosition stepLocationById = LocalStepLocationService.getStepLocationById(bundle.stepId);

        // Photos go under image root / JJId / stepId; for example, JJId "12" and stepId "34" give
        // root/12/34.
        view.openCamera(
                FileConfig.getAfterSaleImagePath()
                        + File.separator + bundle.JJId + File.separator + bundle.stepId,
                stepLocationById == null ? null : stepLocationById.Intro);
    }

    /**
     * 初始化参数
     *
     * @param bundle 参数封装类
     */
    public void initVariable(AFShootActivity.ShootPageBundle bundle) {
        this.bundle = bundle;
        photosFolderId = bundle.stepId;
        view.setPages(bundle);
        // Runs after bundle is assigned, because checkLocation reads bundle.stepId and
        // bundle.userDuty.
        checkLocation();
    }

    @Override
    public void checkLocation() {
        RemoteStepLocationService.getStepLocation(
                new RequestCallBack<StepLocationResponse>() {
                    @Override
                    public void onSuccess(StepLocationResponse response) {
                        if (response.status == 1) {
                            // Only the first entry of PositionList is read.
                            locationTime = response.PositionList.get(0).CreateDate;
                            location = response.PositionList.get(0).Intro;
                            // With an empty address, after-sale and company roles get the button
                            // to take a location. Every other role, such as an owner, falls to the
                            // else branch and is marked as located, and the record with its empty
                            // address is saved.
                            if (StringUtils.isEmpty(location) && (bundle.userDuty == Role.AFTER_SALE.getCode() || bundle.userDuty == Role.COMPANY.getCode())) {
                                view.showGetLocationButton();
                            } else {
                                hasLocation = true;
                                view.showLocation();
                                // The record is tagged with this step's id before saving, so the
                                // later lookup by stepId finds it.
                                response.PositionList.get(0).stepId = bundle.stepId;
                                LocalStepLocationService.deleteStepLocationById(bundle.stepId);
                                LocalStepLocationService.saveStepLocation(response.PositionList.get(0));
                            }
                        } else {
                            // On a non-success status an owner only sees the location display and
                            // hasLocation is left unchanged; roles other than these three get no
                            // change.
                            if (bundle.userDuty == Role.OWNER.getCode()) {
                                view.showLocation();
                            } else if (bundle.userDuty == Role.AFTER_SALE.getCode() || bundle.userDuty == Role.COMPANY.getCode()) {
                                hasLocation = false;
                                view.showGetLocationButton();
                            }
                        }
                    }

                    @Override
                    public void onError(FailedReason reason, String message) {
                        // A failed request shows the location button for every role, owners
                        // included.
                        view.showGetLocationButton();
                    }

                    @Override
                    public void onFinish() {

                    }
                }, bundle.stepId
        );
    }

    @Override
    public String getJJId() {
        return bundle.JJId;
    }

    @Override
    public int getUserDuty() {
        return bundle.userDuty;
    }

    @Override
    public int getUserId() {
        return bundle.userId;
    }

    @Override
    public String getAfterSaleLocation() {
        // Placeholder text replaces an empty address so the view never shows a blank location.
        return StringUtils.isEmpty(location) ? "未定位" : location;
    }

    @Override
    public String getAfterSaleLocationTime() {
        return StringUtils.isEmpty(locationTime) ? "" : locationTime;
    }

    @Override
    public String getOwnerLocation() {
        return StringUtils.isEmpty(ownerLocation) ? "未知位置" : ownerLocation;
    }

    @Override
    public String getOwnerLocationTime() {
        return StringUtils.isEmpty(ownerLocationTime) ? "" : ownerLocationTime;
    }

    @Override
    public boolean getHasLocation() {
        return hasLocation;
    }

    /**
     * Empty body, so pending requests keep running and their callbacks still reach the view.
     */
    @Override
    public void cancleAllRequest() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void start() {

    }
}
