/*
 * Keeps a material's local photos in a folder named by the material id, and serves both the local
 * and the server photo lists to the view. start scans that folder for .jpg files, wraps them into
 * one group credited to the current user, and hands it to the view; getPhotoList fetches server
 * groups. Picked photos are copied into the folder and then rescanned. Uploading sends each file
 * in allPhotos, and a successful upload deletes the file and rescans through deletePhoto.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.photo;

import android.app.Activity;
import android.content.Intent;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.photoselector.model.PhotoModel;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class PhotoPresenter extends PhotoContract.Presenter {
    /**
     * photos holds at most one group, the local one; allPhotos holds the individual local images
     * that uploadPhoto and deletePhoto work on.
     */
    private ArrayList<BudgetMaterialPhoto> photos = new ArrayList<>();
    private ArrayList<BudgetImglistBean> allPhotos = new ArrayList<>();
    private String photosPath;
    private int materialId;

    public PhotoPresenter(PhotoContract.View view, int productId) {
        super(view);
        // A negative id shows a message, closes the view and returns before photosPath is set; an
        // id of 0, the fragment's default, is accepted.
        if (productId < 0) {
            view.showMessage("请检查参数设置");
            view.finish();
            return;
        }
        this.materialId = productId;
        // For an id of 42 the folder is the budget photo path followed by product/42.
        photosPath = FileConfig.getBudgetPhotoPath() + File.separator + "product" + File.separator + productId;
    }

    @Override
    public void start() {
        view.showLoadingDialog();
        File photos = new File(photosPath);
        // The folder is created first so the scan always has a directory to list; listFiles can
        // still return null, and that case is checked below.
        photos.mkdirs();
        File[] files = photos.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg");
            }
        });

        this.photos.clear();
        BudgetMaterialPhoto budgetMaterialPhoto = new BudgetMaterialPhoto();
        budgetMaterialPhoto.setUserId(UserHelper.getUser().id);
        budgetMaterialPhoto.setUserImg(UserHelper.getUser().userImg);
        budgetMaterialPhoto.setUserNickName(UserHelper.getUser().trueName);
        budgetMaterialPhoto.setRoleName(UserHelper.getUser().roleName);
        // The local group's date is the time of this scan, not the time of the files.
        budgetMaterialPhoto.setStrCreateDate(DateUtils.getCurrentDate("MM-dd HH:mm:ss"));
        List<BudgetImglistBean> mbudgetImglistBeans = new ArrayList<>();
        // allPhotos is refreshed only when files are found, so after the last file is deleted it
        // keeps its earlier entries.
        if (files != null && files.length > 0) {
            //设置图片全路径
            for (int i = 0; i < files.length; i++) {
                File photo = files[i];
                BudgetImglistBean budgetImglistBean = new BudgetImglistBean();
                budgetImglistBean.setImgUrl(photo.getAbsolutePath());
                budgetImglistBean.setUploadStatus(0);
                budgetImglistBean.setUploadProgress(0);
                mbudgetImglistBeans.add(budgetImglistBean);
                budgetImglistBean.setType(1);//本地
            }
            budgetMaterialPhoto.setImgList(mbudgetImglistBeans);
            allPhotos.clear();
            allPhotos.addAll(mbudgetImglistBeans);
            budgetMaterialPhoto.setImglistSize(files.length);
            this.photos.add(budgetMaterialPhoto);
        }

        // Both branches pass the list along, so an empty folder still reaches the view as an empty
        // list and replaces the old local group.
        if (!RuleUtils.isEmptyList(this.photos)) {
            view.showPhotos(this.photos);
        } else {
            view.showPhotos(this.photos);
        }

        view.hindLoadingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The picker returns PhotoModel items under the "photos" extra; nothing happens
                // when the result is cancelled or the list is empty.
                ArrayList<PhotoModel> list = data.getParcelableArrayListExtra("photos");
                if (!RuleUtils.isEmptyList(list)) {
                    copyPhotos(list);
                }
            }
        }
    }

    @Override
    public void deletePhoto(final BudgetImglistBean budgetImglistBean) {
        // The file is located by the path stored in ImgUrl, and the folder is rescanned afterwards
        // so the view drops the deleted photo.
        if (RuleUtils.isEmptyList(allPhotos)) {
            return;
        }
        File file = new File(budgetImglistBean.getImgUrl());
        if (file.exists()) {
            file.delete();
        }
        start();
        // allPhotos still reflects the scan before this deletion when the folder is now empty, so
        // a size of 1 means the last local photo was just removed, and the server list is fetched
        // again to show what was uploaded.
        if (allPhotos.size() == 1) {
            getPhotoList();
        }
    }

    @Override
    public void uploadPhoto() {
        view.showLoadingDialog();
        // One timestamp is shared by every request of this batch, so the server receives them with
        // the same guids value.
        final String guids = String.valueOf(System.currentTimeMillis());
        // The dialog closes and the result is told once every request of this call has finished.
        final int count = allPhotos.size();
        // One-element arrays let the anonymous callbacks update the counter and the flag; count is
        // read before any request starts.
        final int[] finished = {0};
        final boolean[] failed = {false};
        for (int i = 0; i < allPhotos.size(); i++) {
            final BudgetImglistBean budgetImglistBean = allPhotos.get(i);
            File file = new File(allPhotos.get(i).getImgUrl());
            RequestParams params = new RequestParams(API.UploadBudgetMaterialImg);
            params.addParameter("materialId", materialId);
            params.addParameter("userId", UserHelper.getUser().id);
            params.addParameter("guids", guids);
            params.addParameter("imgFile", file);
            XHttp.uploadFile(params, BaseResponse.class, new ProgressCallback<BaseResponse>() {
                @Override
                public void onLoading(int progress, long current, long total, boolean isUploading) {

                }

                @Override
                public void onSuccess(BaseResponse response) {
                    // Only status 1 deletes the local copy; any other status keeps the file in the
                    // folder and does not set failed.
                    if (response.status == 1) {
                        deletePhoto(budgetImglistBean);
                    }
                }

                @Override
                public void onError(FailedReason reason, String message) {
                    failed[0] = true;
                    view.showMessage(reason.toString());
                }

                @Override
                public void onFinish() {
                    finished[0]++;
                    // With 3 files, the first two finishes show the dialog again, and the third
                    // hides it and shows the done message unless an error occurred.
                    if (finished[0] < count) {
                        // A finished upload rescans the folder, which closes the dialog.
                        view.showLoadingDialog();
                    } else {
                        view.hindLoadingDialog();
                        if (!failed[0]) {
                            view.showMessage("上传完毕");
                        }
                    }
                }
            });

        }
    }

    @Override
    public void getPhotoList() {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.GetBudgetMaterialImg);
        params.addParameter("MaterialId", materialId);

        XHttp.get(params, photoResultBean.class, new RequestCallBack<photoResultBean>() {
            @Override
            public void onSuccess(photoResultBean response) {
                // A status other than 1 shows nothing new; onFinish still hides the dialog on
                // success and on error.
                if (response.status == 1) {
                    List<BudgetMaterialPhoto> matrialBudgetPhotos = response.getDatas();
                    view.showNetData(matrialBudgetPhotos);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GetBudgetMaterialImg);
    }

    @Override
    public void destroy() {

    }

    private void copyPhotos(ArrayList<PhotoModel> photos) {
        view.showLoadingDialog();
        for (int i = 0; i < photos.size(); i++) {
            //copy到自己的文件夹
            FileUtils.copyFile(photos.get(i).getOriginalPath(), photosPath + File.separator + System.currentTimeMillis() + "_" + i + ".jpg");
        }
        view.hindLoadingDialog();
        // The rescan turns the copied files into the local group and shows it.
        start();
    }

    private void getAllPhotos() {

    }
}
