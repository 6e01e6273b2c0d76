/*
 * Drives the quality-check photo screen for one acceptance standard of a craft step. loadNetData
 * fetches the standard list and caches it through LocalQualityCheckService. loadDatas then
 * rebuilds the shared standardBean from that cache, the photos found on disk and the standard's
 * reference image. Camera, album and "not standard" actions write files into one per-standard
 * directory, which the next loadDatas scan picks up. Upload events turn local entries into remote
 * ones, and each change is pushed to the view with showData.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.pic_page;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.worksite.QualityListResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepHelper;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.LocalQualityCheckService;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.RemoteQualityCheckService;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.LocalQualityProblemService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.xutils.x;

/**
 * Every handler reads or changes the single standardBean field, so later steps assume a load has
 * already filled it.
 */
public class QualityCheckPicsPresenter extends QualityCheckPicsContract.Presenter {

    /**
     * Target directory most recently set by openCamera, notStandard or selectPhoto; handlePhoto
     * writes its compressed album copies here, so selectPhoto must run before the picker result
     * arrives.
     */
    String path;
    String stepId;
    String jjId;
    String mJjParticularsName;
    int standardId;
    /**
     * Standard currently shown; its imgList holds reference (type 3), local (type 1) and uploaded
     * (type 0) entries together.
     */
    WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean;
    /**
     * Mirrors the enabled state of the upload button as last set by refreshUploadButton.
     */
    private boolean done;
    /**
     * Last successfully loaded list; whether it is empty decides which failure message loadNetData
     * shows.
     */
    private List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> qualityCheckList = new ArrayList<>();

    /**
     * The standard id goes to the superclass as well and is kept here as an int for matching and
     * for building paths.
     */
    public QualityCheckPicsPresenter(QualityCheckPicsContract.View view, int standardId, String jJParticularsName, String stepId, String jjId) {
        super(view, standardId);
        this.standardId = standardId;
        mJjParticularsName = jJParticularsName;
        this.stepId = stepId;
        this.jjId = jjId;
    }

    /**
     * Starting the presenter triggers only the network load; the local data is shown once that
     * request succeeds.
     */
    @Override
    public void start() {
        loadNetData();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadNetData() {
        RemoteQualityCheckService.getQualityCheckList(new RequestCallBack<QualityListResponse>() {
            @Override
            public void onSuccess(QualityListResponse result) {
                // A status of 1 counts as success; any other status is handled like a network
                // error.
                if (result.status == 1) {
                    //成功
                    view.loadNetDataFinished(true);
                    // The cache is refreshed before loadDatas runs, because loadDatas reads the
                    // standard back from the cache by id rather than from this response.
                    LocalQualityCheckService.refreshQualityCheckList(result.standard, stepId, jjId);
                    if (RuleUtils.isEmptyList(result.standard)) {
                        view.showLoadMsg("贵公司管理中心暂未设置质量验收标准");
                    } else {
                        qualityCheckList = result.standard;
                        // The server ids are strings, so the int id is converted before comparing;
                        // for example, standardId 12 matches bean.standardId "12", and if several
                        // match, the last one wins.
                        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean bean : qualityCheckList) {
                            if (String.valueOf(standardId).equals(bean.standardId)) {
                                standardBean = bean;
                            }
                        }
                        // loadDatas may replace standardBean with the cached copy, and the next
                        // line then shows whatever the field holds afterwards.
                        loadDatas(0);
                        view.showData(standardBean);
                    }
                } else {
                    // With no earlier list, the page shows an inline pull-to-retry message;
                    // otherwise a dialog appears and the list already on screen stays.
                    if (RuleUtils.isEmptyList(qualityCheckList)) {
                        //暂无数据提示
                        view.showLoadMsg("数据刷新失败，请下拉重试...");
                    } else {
                        //失败提示
                        view.showLoadErrorDialog("验收标准数据加载失败，请重试...");
                    }
                }
            }

            @Override
            public void onError(FailedReason failedReason, String des) {
                if (RuleUtils.isEmptyList(qualityCheckList)) {
                    //暂无数据提示
                    view.showLoadMsg("数据刷新失败，请下拉重试...");
                } else {
                    //失败提示
                    view.showLoadErrorDialog("验收标准数据加载失败，请重试...");
                }
            }

            @Override
            public void onFinish() {

            }
        }, stepId);
    }

    /**
     * Rebuilds the image list in three layers: the cached entries, then every file in the local
     * directory, then the reference image placed at index 0.
     */
    @Override
    public void loadDatas(int error) {
        standardBean = LocalQualityCheckService.getStandardBeanById(standardId);
        // A missing cached standard, or one whose id is "0", stops the load with a toast and
        // leaves the view unchanged.
        if (standardBean == null || "0".equals(standardBean.standardId)) {
            view.showToast("数据未加载完成，请稍后再试");
            return;
        }

        standardBean.imgList.addAll(scanLocalPic());
        // The reference image is wrapped as a type 3 entry, with the same URL for the thumbnail
        // and the full image, so previewPic can tell it apart from photos.
        if (!StringUtils.isEmpty(standardBean.standardImg)) {
            WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean img = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean();
            img.smallImgUrl = standardBean.standardImg;
            img.imgUrl = standardBean.standardImg;
            img.type = 3;
            standardBean.imgList.add(0, img);
        }


        view.showData(standardBean);
    }

    /**
     * Needs a loaded standard; the photo directory is built from the standard's JJId and stepId
     * plus this presenter's standardId.
     */
    @Override
    public void openCamera() {
        //调起相机

        if (standardBean == null) {
            view.showToast("数据未加载完毕");
            return;
        }

        // This is the same directory scanLocalPic reads, so photos saved here appear on the next
        // loadDatas.
        path = FileConfig.getQualityCheckBasePath() + "/img/" + standardBean.JJId + "/" + standardBean.stepId + "/" + standardId;
        File file = new File(path);
        file.mkdirs();
        view.openCamera(path, standardId);
    }

    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera returns its files, and the standard id comes back in "option1".
        if (resultCode == Activity.RESULT_OK && requestCode == QualityCheckPicsActivity.REQUEST_CODE_CAMERA) {
            // The capture screen returns the saved file paths in "resultfile", and each one
            // becomes a checked local (type 1) entry appended to the list.
            ArrayList<String> images = data.getExtras().getStringArrayList("resultfile");
            String id = data.getExtras().getString("option1");
            for (String imgUrl : images) {
                WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean bean
                        = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean();
                bean.isChecked = true;
                bean.stepId = standardBean.stepId;
                bean.standardId = id;
                bean.type = 1;
                // For camera entries the id is the absolute path, which is the key deleteLocalPic
                // later compares against.
                bean.imgId = new File(imgUrl).getAbsolutePath();
                bean.imgUrl = imgUrl;
                bean.name = new File(imgUrl).getName();
                standardBean.imgList.add(bean);
            }
            view.showData(standardBean);
        }

        // REQUEST_ADD_PROBLEM reloads on either result code 11 or RESULT_OK.
        if (requestCode == QualityCheckPicsActivity.REQUEST_ADD_PROBLEM && resultCode == 11) {
            // The problem screen reports back with either code 11 or RESULT_OK, and both reload
            // the list from cache and disk.
            loadDatas(0);
        }
        if (requestCode == QualityCheckPicsActivity.REQUEST_ADD_PROBLEM && resultCode == Activity.RESULT_OK) {
            loadDatas(0);
        }
        // REQUEST_SELECT_PICTURE is the album picker; its paths come in the "photos" extra.
        if (requestCode == QualityCheckPicsActivity.REQUEST_SELECT_PICTURE && resultCode == Activity.RESULT_OK){
            if(data == null){
                return;
            }
            // handlePhoto compresses the chosen files into the path set by selectPhoto.
            handlePhoto(data.getStringArrayListExtra("photos"));
        }

    }

    /**
     * Despite its name, the standardId parameter is used as the number of copies; the field
     * this.standardId picks the directory.
     */
    @Override
    public void notStandard(AssetManager assetManager, int standardId) {
        if (standardId > 0) {
            for (int i = 0; i < standardId; i++) {
                // Each name combines the current time in milliseconds with the loop index, so
                // copies made within the same millisecond still get distinct names.
                String fileName = System.currentTimeMillis() + "_" + i + ".jpeg";
                path = FileConfig.getQualityCheckBasePath() + "/img/" + standardBean.JJId + "/" + standardBean.stepId + "/" + this.standardId + "/";
                FileUtils.createFolder(path);
                // Copies the bundled placeholder image as a local photo and reloads after each
                // successful copy; a failed copy only shows a toast, and the loop goes on.
                if (FileUtils.copyFileFromAssets(assetManager, "vwl_not_standard.jpeg", path, fileName)) {
                    loadDatas(0);
                } else {
                    view.showToast("操作失败");
                }
            }

        }
    }

    /**
     * 删除网络上的图片
     *
     * @param imgId
     */
    @Override
    public void deleteRemotePic(final String imgId) {
        // The loading dialog is closed in onFinish, so it is dismissed after both success and
        // error.
        view.showLoadingDialog();
        RemoteQualityCheckService.deleteStandardPic_new(imgId, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    // Only the first entry with a matching id is removed, along with its cached
                    // record; the loop stops at once, so the iterator never advances over the
                    // changed list.
                    for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean bean : standardBean.imgList) {
                        if (imgId.equals(bean.imgId)) {
                            standardBean.imgList.remove(bean);
                            LocalQualityCheckService.deleteStandardImgById(imgId);
                            break;
                        }
                    }
                    view.showData(standardBean);
                }
                // The server message is shown whatever the status, while the list changes only
                // when the status is 1.
                view.showToast(result.msg);
            }

            @Override
            public void onError(FailedReason failedReason, String des) {
                view.showToast("删除失败");
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void deleteLocalPic(String imgId) {
        // Removes the first entry whose imgId matches, deletes its file at imgUrl and its cached
        // record; if nothing matches, the view is simply redrawn.
        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean bean : standardBean.imgList) {
            if (imgId.equals(bean.imgId)) {
                standardBean.imgList.remove(bean);
                File file = new File(bean.imgUrl);
                file.delete();
                LocalQualityCheckService.deleteStandardImgById(imgId);
                break;
            }
        }
        view.showData(standardBean);
    }

    @Override
    public void selectPhoto() {
        // Uses the same per-standard directory as the camera, with a trailing separator, and
        // creates it before the picker opens.
        path = FileConfig.getQualityCheckBasePath() + "/img/" + standardBean.JJId + "/" + standardBean.stepId + "/" + standardId + "/";
        FileUtils.createFolder(path);
        view.openPhotoSelector();
    }

    /**
     * 刷新上传按钮
     */
    @Override
    public void refreshUploadButton() {
        // Null or an empty map both mean there is nothing to upload, so the button is disabled.
        Map<String, List<File>> uploadFiles = getUpLoadFile();//获取需要上传的图片
        if (uploadFiles == null || uploadFiles.isEmpty()) {
            view.setUploadButtonEnabled(false);
            done = false;
        } else {
            view.setUploadButtonEnabled(true);
            done = true;
        }
    }

    /**
     * 获取需要上传的图片
     *
     * @return
     */
    private Map<String, List<File>> getUpLoadFile() {
        // Returns null for an empty list; otherwise it returns a map that is empty when no entry
        // qualifies.
        if (RuleUtils.isEmptyList(standardBean.imgList)) {
            return null;
        }

        Map<String, List<File>> uploadFiles = new HashMap<>();

        List<File> files = new ArrayList<>();
        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean bean : standardBean.imgList) {
            // Only checked local photos are considered; reference and uploaded entries are
            // skipped.
            if (bean.type != 1 || !bean.isChecked) {
                continue;
            }
            // Upload states 0 and 4 are the ones queued again; entries in any other state are left
            // alone.
            if (bean.uploadStatus == 0 || bean.uploadStatus == 4) {
                files.add(new File(bean.imgUrl));
            }
        }
        if (!RuleUtils.isEmptyList(files)) {
            // All files go under one key built from the standard id, for example "a_12" for
            // standard 12.
            uploadFiles.put("a_" + standardId, files);
        }

        return uploadFiles;
    }

    /**
     * 上传所有图片
     */
    @Override
    public void uploadAllPic() {
        if (standardBean == null) {
            view.showToast("数据未加载完成");
            return;
        }
        // The current user's id is passed as a string, together with the step, the display name
        // and the JJId of the loaded standard.
        RemoteQualityCheckService.uploadStandardImg(getUpLoadFile(), UserHelper.getUser().id + "", standardBean.stepId, mJjParticularsName, standardBean.JJId);
    }

    /**
     * 上传状态变化
     *
     * @param event
     */
    @Override
    public synchronized void onUploadChange(UploadStateChangedEvent event) {
        // Upload events are matched to entries by file name, and every checked entry with that
        // name is updated, since the loop does not stop at the first match.
        if (RuleUtils.isEmptyList(standardBean.imgList)) {
            return;
        }

        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean bean : standardBean.imgList) {
            if (bean.isChecked && event.getUpload().getName().equals(bean.name)) {
                bean.uploadProgress = event.getUpload().getProgress();
                bean.uploadStatus = event.getUpload().getUploadState();
                // State 5 turns the entry into an uploaded (type 0) one with the server's id, URLs
                // and request parameters, and saves it to the cache; as type 0 it no longer
                // qualifies for getUpLoadFile.
                if (bean.uploadStatus == 5) {
                    bean.type = 0;
                    bean.imgId = event.getUpload().getResultPhotoId();
                    bean.smallImgUrl = event.getUpload().getResultImgUrl();
                    bean.imgUrl = event.getUpload().getResultBigImg();
                    bean.JJId = event.getUpload().getParams().getStringParameter("JJId");
                    bean.stepId = event.getUpload().getParams().getStringParameter("stepId");
                    bean.standardId = event.getUpload().getParams().getStringParameter("standardId");
                    LocalQualityCheckService.saveQualityCheckImgBean(bean);

                    // Marks the craft step with value 1 through x.task().post rather than inline
                    // in this synchronized handler.
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {

                            CraftStepHelper.getInstance().updateCraftStep(standardBean.stepId, 1);
                        }
                    });
                }
                // The view refresh is posted through x.task() as well, once for each matching
                // entry, including progress-only updates.
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        view.showData(standardBean);
                    }
                });
            }
        }


    }

    /**
     * An empty or null selection does nothing; otherwise the files are compressed into path and
     * the loading dialog stays open until a callback closes it.
     */
    private void handlePhoto(ArrayList<String> selectPhotos){
        if(RuleUtils.isEmptyList(selectPhotos)){
            return;
        }
        view.showLoadingDialog();
        List<File> photos = new ArrayList<>();
        for(String p : selectPhotos){
            photos.add(new File(p));
        }
        // Compression settings: gear 4, a size limit of 100, and at most 1280 high by 720 wide.
        Luban.compress(photos, new File(path))
                .putGear(4)
                .setMaxSize(100)
                .setMaxHeight(1280)
                .setMaxWidth(720)
                .launch(new OnMultiCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                        if(!RuleUtils.isEmptyList(fileList)){
                            int index = 0;
                            for(File file : fileList){
                                // Outputs that are not already in the target directory are copied
                                // into it as time_index.jpg, so the scan in loadDatas will find
                                // them.
                                if(!file.getParentFile().equals(new File(path))){
                                    File newFile = new File(path + File.separator + System.currentTimeMillis() + "_" + (index++) + ".jpg");
                                    FileUtils.createFolder(path);
                                    FileUtils.copyFile(file.getAbsolutePath(), newFile.getAbsolutePath());
                                }
                            }
                        }
                        // The list is rebuilt from disk rather than from fileList, so files
                        // outside the directory never appear.
                        loadDatas(0);
                        view.hindLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure, the list is still reloaded, so any files written before the
                        // error are shown.
                        loadDatas(0);
                        view.showToast("有图片不合格，请重选。");
                        view.hindLoadingDialog();
                    }
                });
    }

    @Override
    public void previewPic(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> imgList, int position) {
        // A position past the end of the list does nothing.
        if(imgList.size() <= position){
            return;
        }
        PicShowActivity.PicBundle bundle =  new PicShowActivity.PicBundle();
        bundle.supportDesc = false;
        bundle.supportVoice = false;
        bundle.jjParticularsName = mJjParticularsName;
        // The preview holds only entries of the tapped type; for example, tapping index 2 of
        // [reference, a, b] (types 3, 1, 1) shows [a, b] and opens on page 1.
        int type = imgList.get(position).type;
        //只保留与所选图片同类型的图片
        List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> filterList = new ArrayList<>();
        for(WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean b : imgList){
            if(b.type == type){
                filterList.add(b);
            }
        }
        String selectedImgUrl = imgList.get(position).imgUrl;
        for(int i = 0; i < filterList.size(); i ++){
            WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean b = filterList.get(i);
            // selectPage is the index within the filtered list, matched by imgUrl; if several
            // entries share a URL, the last one wins.
            if(b.imgUrl.equals(selectedImgUrl)){
                bundle.selectPage = i;
            }
            switch (type){
                case 0:
                    PhotoBean photoBean = new PhotoBean(b.imgId,b.smallImgUrl,b.imgUrl,b.mp3Url,"");
                    bundle.photos.add(photoBean);
                    break;
                case 1:
                    PhotoBean photoBean1 = new PhotoBean("file://" + b.imgUrl,"");
                    bundle.photos.add(photoBean1);
                    break;
                case 3:
                    PhotoBean photoBean3 = new PhotoBean(b.imgUrl,"");
                    bundle.photos.add(photoBean3);
                    break;
            }
        }
        // If no entry of a supported type was added, the preview is not opened.
        if(RuleUtils.isEmptyList(bundle.photos)){
            return;
        }
        view.startPreviewPic(bundle);
    }

    @Override
    public void startQualityProblemOperation() {
        QualityProblemOperationActivity.QualityProblemOperationBundle bundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        bundle.JJId = standardBean.JJId;
        bundle.JJParticularsName = mJjParticularsName;
        bundle.from = 0;
        bundle.stepId = standardBean.stepId;
        bundle.standardId = standardBean.standardId;
        // Operation 1 is chosen when the standard already has a server problem id or a local
        // record exists under "b_" plus the standard id; otherwise operation 0 is used, with the
        // standard's description prefilled.
        if (standardBean.qualityProblemId > 0) {
            bundle.operation = 1;
            bundle.qualityProblemId = standardBean.qualityProblemId + "";
        } else {
            if (LocalQualityProblemService.getQualityProblemById("b_" + standardBean.standardId) != null) {
                bundle.operation = 1;
            } else {
                bundle.operation = 0;
                bundle.problemStandard = standardBean.standardIntro;
            }
        }
        view.startQualityProblemOperation(bundle);
    }

    @Override
    public QualityProblemOperationActivity.QualityProblemOperationBundle getBundle(String qualityProblemId) {
        QualityProblemOperationActivity.QualityProblemOperationBundle bundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        bundle.JJId = standardBean.JJId;
        bundle.JJParticularsName = mJjParticularsName;
        bundle.from = 1;
        bundle.stepId = standardBean.stepId;
        bundle.standardId = "";
        if (LocalQualityProblemService.getQualityProblemById("d_" + qualityProblemId) != null) {
            bundle.operation = 1;
        } else {
            bundle.operation = 0;
            bundle.problemStandard = standardBean.standardIntro;
        }
        return bundle;
    }

    public String getLocalPicPath(String imgUrl) {
        return "";
    }



    /**
     * 扫描本地的图片
     * @return
     */
    private List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> scanLocalPic() {
        //获取本地路径
        String path = FileConfig.getQualityCheckBasePath() + "/img/" + standardBean.JJId + "/" + standardBean.stepId + "/" + standardId;
        // Lists the per-standard directory; if listing returns null (for example, no directory
        // yet), the result is an empty list.
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> result = new ArrayList<>();
            for (File c : files) {
                WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean bean = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean();
                bean.stepId = standardBean.stepId;
                bean.standardId = standardBean.standardId;
                bean.type = 1;
                // For scanned files both imgId and name are the bare file name, while camera
                // entries store the absolute path as imgId.
                bean.imgId = c.getName();
                bean.imgUrl = c.getAbsolutePath();
                bean.name = c.getName();
                result.add(bean);
            }
            return result;
        } else {
            return new ArrayList<>();
        }
    }
}
