/*
 * Loads the after-sale detail for one step and feeds the owner's problem text and image list to
 * the view. initVariable must come first: it takes the step id, the shoot type and an image folder
 * path from the bundle. loadNetData keeps the returned image list in imgList, which
 * startPreviewPic then walks to build the preview bundle. A preview that returns RESULT_OK
 * triggers a fresh load.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.ownerproblem;

import android.app.Activity;
import android.content.Intent;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.aftersalelibrary.detail.AfterSaleDetailResponse;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_photo.ReceivablesResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ASOwnerProblemPresenter extends ASOwnerProblemContract.Presenter {

    /**
     * Stays 1 until initVariable copies the bundle's value.
     */
    private int shootType = 1;

    private int from;
    private String path;
    private String JJId;
    private String mStepId;
    private List<AfterSaleDetailResponse.AfterSale.YezhuImgBean> imgList;
    private ReceivablesResponse.DatasBean receivables;

    private boolean receivablesLoadFinish;
    private boolean photoLoadFinish;

    public int getShootType() {
        return shootType;
    }

    public int getFrom() {
        return from;
    }

    public ASOwnerProblemPresenter(ASOwnerProblemContract.View view) {
        super(view);
    }

    @Override
    public void initVariable(AFShootActivity.ShootPageBundle bundle) {
        this.JJId = bundle.JJId;
        this.mStepId = bundle.stepId;
        this.shootType = bundle.shootType;
        // For example, with JJId "A" and step "S" this yields the after-sale image directory
        // followed by /A/S.
        this.path = FileConfig.getAfterSaleImagePath() + File.separator + JJId + File.separator + mStepId;
        // Starting with an empty list means a preview before the first load iterates nothing.
        imgList = new ArrayList<>();
    }

    @Override
    public void loadNetData() {
        RequestParams params = new RequestParams(API.AFTER_SALE_INFO);
        // The step id is sent as the photo folder id.
        params.addBodyParameter("photosFolderId", mStepId);
        XHttp.get(params, AfterSaleDetailResponse.class, new RequestCallBack<AfterSaleDetailResponse>() {
            @Override
            public void onSuccess(AfterSaleDetailResponse object) {
                // Only status 1 counts as success; any other status goes to onError, which shows
                // fixed text instead of the server message.
                if (object.status == 1) {
                    imgList = object.info.yezhuImg;
                    view.showOwnerProblem(object.info);
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, object.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                view.showLoadErrorDialog("获取业主反馈问题数据失败");
            }

            @Override
            public void onFinish() {
                // hindLoadingDialog in the fragment also ends the pull-to-refresh animation.
                view.hindLoadingDialog();
            }
        }, API.AFTER_SALE_INFO);
    }

    @Override
    public void startPreviewPic(int currentIndex) {
        PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
        // selectPage becomes the position among kept photos of the last non-empty URL at or before
        // currentIndex. For URLs [a, "", c, d] with currentIndex 2: a gives 0, the empty one is
        // skipped, c gives 1, and d is only appended, so the preview opens at c. If the tapped URL
        // is empty, it opens at the previous kept photo.
        int i = -1;
        for (AfterSaleDetailResponse.AfterSale.YezhuImgBean p : imgList) {
            i++;

            if (!StringUtils.isEmpty(p.imgUrl)) {
                bundle.supportDesc = false;
                bundle.supportVoice = false;
                if (i <= currentIndex) {
                    bundle.selectPage = bundle.photos.size();
                }
                bundle.photos.add(new PhotoBean(p.imgUrl,""));
            }
        }
        view.startPicPreview(bundle);
    }


    @Override
    public void start() {
        // Resets both load flags before each reload.
        this.receivablesLoadFinish = true;
        this.photoLoadFinish = false;
        loadNetData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ASOwnerProblemFragment.PREVIEW:
                // Only a RESULT_OK from the preview reloads, with a loading dialog; other request
                // codes and results are ignored.
                if (Activity.RESULT_OK == resultCode) {
                    view.showLoadingDialog();
                    loadNetData();
                }
                break;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onUploadChange(UploadStateChangedEvent bus) {

    }

}
