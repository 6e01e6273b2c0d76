/*
 * Drives the quality-check screen for one construction step: it fetches the step's standards from
 * the server, then adds any photos already sitting in the local folder
 * `base/img/JJId/stepId/standardId`. Camera results and deletions change the shared
 * `qualityCheckList` in place, and every change is pushed to the view with
 * `refreshQualityCheckList`. Uploading collects the checked local photos of each standard and
 * sends them in one request. On success it deletes those files and reloads the list from the
 * server. `initVariable` must run before `start`, because the folder paths and the list request
 * both use the ids it stores.
 */
package com.selleto.module.materialchecklibrary.shoot.qualitycheck;

import android.app.Activity;
import android.content.Intent;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.QualityListResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 验收标准
 */

public class QualityCheckPresenter extends QualityCheckContract.Presenter {

    private String mStepId;
    private String mJjParticularsName;
    private String JJId;

    /**
     * Starts empty, so lookups made before the first successful load match nothing. `loadNetData`
     * replaces the whole list on each success.
     */
    private List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> qualityCheckList;

    public QualityCheckPresenter(QualityCheckContract.View view) {
        super(view);
        qualityCheckList = new ArrayList<>();
    }

    @Override
    public void start() {
        // The first load happens here, so the ids must already be set by `initVariable`.
        loadNetData();
    }

    @Override
    public void startQualityProblemOperation(int selectPos) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initVariable(ShootPageActivity.ShootPageBundle bundle) {
        // If these stay null, string concatenation puts the text "null" into every photo folder
        // path.
        JJId = bundle.JJId;
        mStepId = bundle.stepId;
        mJjParticularsName = bundle.JJParticularsName;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void cancelAllRequest() {

    }

    /**
     * `path` holds the folder most recently prepared by `openCamera`.
     */
    private String path, location;

    @Override
    public void openCamera(String standardId) {
        // For example, standard "s1" gives `base/img/J1/st2/s1`, the same layout `scanLocalPic`
        // reads. Photos saved here therefore reappear on the next load.
        path = FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + mStepId + "/" + standardId;
        new File(path).mkdirs();
        view.openCamera(path, "", standardId);
    }

    /**
     * 扫描图片
     */
    private List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> scanLocalPic(String standardId) {
        // Reads the same per-standard folder that `openCamera` creates.
        File dir = new File(FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + mStepId + "/" + standardId);
        File[] files = dir.listFiles();
        // `listFiles` returns null when the folder does not exist or cannot be read, which gives
        // an empty result instead.
        if (files == null) {
            return new ArrayList<>();
        }
        List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> temp = new ArrayList<>();
        for (File file : files) {
            WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean vo = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean();
            vo.stepId = mStepId;
            vo.standardId = standardId;
            // Type 1 marks a local file. `getUpLoadFile` only uploads type 1 images whose
            // `isChecked` is set, and `isChecked` is not set here, unlike for camera results.
            vo.type = 1;
            // Scanned images use the bare file name as `imgId`, while camera results use the
            // absolute path. `deleteLocalPic` matches on whichever one was stored.
            vo.imgId = file.getName();
            vo.imgUrl = file.getAbsolutePath();
            temp.add(vo);
        }
        return temp;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // REQUESTCODE is the camera result, and the standard id comes back in the "option1" extra.
            if (requestCode == QualityCheckFragment.REQUESTCODE) {
                // "resultfile" carries the paths of the newly captured images.
                ArrayList<String> imgs = data.getExtras().getStringArrayList("resultfile");
                String standardId = data.getExtras().getString("option1");
                List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> temp = new ArrayList<>();
                for (String url : imgs) {
                    WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean vo = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean();
                    // New captures are pre-checked so the next upload includes them.
                    vo.isChecked = true;
                    vo.stepId = mStepId;
                    vo.standardId = standardId;
                    vo.type = 1;
                    vo.imgId = new File(url).getAbsolutePath();
                    vo.imgUrl = url;
                    temp.add(vo);
                }

                // Only the first standard with a matching id receives the images. With no match,
                // nothing is added or refreshed, though the files stay on disk for the next scan.
                for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
                    if (standardBean.standardId.equals(standardId)) {
                        standardBean.imgList.addAll(temp);
                        view.refreshQualityCheckList(qualityCheckList);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void loadNetData() {
        RemoteQualityCheckService.getQualityCheckList(new RequestCallBack<QualityListResponse>() {
            @Override
            public void onSuccess(QualityListResponse response) {
                // Server images come first in each `imgList` and local scans are appended after
                // them. `previewPic` relies on that order.
                qualityCheckList = response.standard;
                for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean bean : qualityCheckList) {
                    List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> imgDatas = scanLocalPic(bean.standardId);
                    bean.imgList.addAll(imgDatas);
                }

                view.refreshQualityCheckList(qualityCheckList);
                // 0 reports success and 1 reports failure to the view.
                view.stopListRefresh(0);
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.stopListRefresh(1);
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the dialog is always dismissed.
                view.hindLoadingDialog();
            }
        }, mStepId);
    }

    @Override
    public void previewPic(String standardId, int selectPage) {
        PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
            if (standardBean.standardId.equals(standardId)) {
                // Counts the type 0 images, which `previewPic` treats as the leading block of the
                // list.
                int index = 0;
                for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean vo : standardBean.imgList) {
                    if (vo.type == 0) {
                        index++;
                    }
                }

                // Example: with 3 server images and 2 local ones, page 1 opens a 3-photo server
                // gallery at page 1. Page 4 opens a 2-photo local gallery at page 4 - 3 = 1.
                if (selectPage + 1 <= index) {
                    // Description and voice features are switched off in the viewer.
                    bundle.supportDesc = false;
                    bundle.supportVoice = false;
                    bundle.selectPage = selectPage;
                    for (int i = 0; i < index; i++) {
                        PhotoBean photoBean = new PhotoBean(
                                standardBean.imgList.get(i).imgId,               //ImgId
                                standardBean.imgList.get(i).smallImgUrl,         //小图片地址
                                standardBean.imgList.get(i).smallImgUrl,         //大图片地址
                                standardBean.imgList.get(i).mp3Url,              //mp3语音地址
                                "");                                       //描述
                        bundle.photos.add(photoBean);
                    }
                } else {
                    bundle.selectPage = selectPage - index;
                    for (int i = index; i < standardBean.imgList.size(); i++) {
                        PhotoBean photoBean = new PhotoBean("file://" + standardBean.imgList.get(i).imgUrl, "");
                        bundle.photos.add(photoBean);
                    }
                }
                break;
            }
        }
        // If no standard matches, an empty bundle is still passed to the view.
        view.startPreviewPic(bundle);
    }

    @Override
    public void deleteRemotePic(final String standardId, final String imgId) {
        view.showLoadingDialog();
        RemoteQualityCheckService.deleteStandardPic(imgId, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A status of 1 means success, and only then is the image dropped locally. The
                // server message is shown either way.
                if (response.status == 1) {
                    for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
                        if (standardBean.standardId.equals(standardId)) {
                            for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean vo : standardBean.imgList) {
                                // Comparing from the `imgId` argument tolerates a null `imgId` on
                                // the image. Breaking right after `remove` stops the for-each
                                // before it can throw `ConcurrentModificationException`.
                                if (imgId.equals(vo.imgId)) {
                                    standardBean.imgList.remove(vo);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    view.refreshQualityCheckList(qualityCheckList);
                }
                view.showToast(response.msg);
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                // A network failure shows a fixed "delete failed" message.
                view.showToast("删除失败");
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void deleteLocalPic(String standardId, String imgId) {
        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
            if (standardBean.standardId.equals(standardId)) {
                for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean vo : standardBean.imgList) {
                    // Matches the file name for scanned images and the absolute path for camera
                    // results.
                    if (vo.imgId.equals(imgId)) {
                        standardBean.imgList.remove(vo);
                        // The file is deleted after its entry is removed, and the return value of
                        // `delete` is not checked.
                        File file = new File(vo.imgUrl);
                        file.delete();
                        break;
                    }
                }
                break;
            }
        }
        view.refreshQualityCheckList(qualityCheckList);
    }

    @Override
    public void refreshUploadButton() {
        // The button is enabled only when at least one checked local image exists.
        Map<String, List<File>> files = getUpLoadFile();
        if (files == null || files.isEmpty()) {
            view.setUploadButtonEnabled(false);
        } else {
            view.setUploadButtonEnabled(true);
        }
    }

    /**
     * 遍历需要上传的文件
     */
    private Map<String, List<File>> getUpLoadFile() {
        // Returns null, not an empty map, when nothing has loaded yet.
        if (RuleUtils.isEmptyList(qualityCheckList)) {
            return null;
        }
        Map<String, List<File>> param = new HashMap<>();
        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
            if (RuleUtils.isEmptyList(standardBean.imgList)) {
                continue;
            }

            List<File> files = new ArrayList<>();
            for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean vo : standardBean.imgList) {
                // Server images (type 0) are never re-sent.
                if (vo.type == 1 && vo.isChecked) {
                    files.add(new File(vo.imgUrl));
                }
            }
            if (!RuleUtils.isEmptyList(files)) {
                // Standard "7" gives key "a_7", the key format the service expects. Standards with
                // nothing to send are left out entirely.
                param.put("a_" + standardBean.standardId, files);
            }
        }
        return param;
    }

    @Override
    public void uploadAllPic() {
        view.showProgressDialog();
        // Held as final so that `onSuccess` deletes exactly the files that were sent, even if the
        // list changes meanwhile.
        final Map<String, List<File>> files = getUpLoadFile();
        // The user id is turned into a string by concatenation.
        RemoteQualityCheckService.uploadStandardImg(files, UserHelper.getUser().id + "", mStepId, mJjParticularsName, JJId, new ProgressCallback<BaseResponse>() {
            @Override
            public void onLoading(int progress, long total_size, long current, boolean isUploading) {
                // Upload progress from the HTTP layer is forwarded directly to the dialog.
                view.setProgressDialog(progress);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    for (Map.Entry<String, List<File>> item : files.entrySet()) {
                        for (File file : item.getValue()) {
                            // Local copies are removed only after a successful upload. The reload
                            // below then brings them back as server images.
                            file.delete();
                        }
                    }
                    view.setResult(Activity.RESULT_OK);
                }
                // The list is reloaded whatever the status, so the screen shows the server's
                // state.
                loadNetData();
                view.showToast(response.msg);
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.showToast(errorMsg);
            }

            @Override
            public void onFinish() {
                view.hideProgressDialog();
            }
        });
    }
}
