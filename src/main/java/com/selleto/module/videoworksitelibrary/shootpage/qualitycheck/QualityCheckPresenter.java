/*
 * Presents the acceptance standards for one construction step and drives capture, preview,
 * deletion and upload of their images. Each standard's image list mixes an example picture, images
 * already on the server and photos kept on disk. initVariable must run before start or any other
 * call, because the job and step ids it stores form both the database queries and the folders
 * base/img/JJId/stepId/standardId that hold local photos. qualityCheckList is the shared in-memory
 * state: loadLocalData and a successful loadNetData rebuild or replace it, and the preview,
 * delete, upload and upload-event methods read or edit it in place before asking the view to
 * redraw. Within an image list, type 3 marks the example picture, type 0 a server image and type 1
 * a local file.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualitycheck;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity.PicBundle;
import com.selleto.lib.shootcommonlibrary.worksite.QualityListResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse.JJListBean.CraftStepBean.StandardBean;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepHelper;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity.QualityProblemOperationBundle;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.LocalQualityProblemService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class QualityCheckPresenter extends QualityCheckContract.Presenter {
    private String TAG = QualityCheckPresenter.class.getSimpleName();
    /**
     * Entry source copied from the bundle in initVariable and only handed back through getFrom.
     */
    private int from;

    private String mStepId;
    private String JJId;
    private String mJjParticularsName;
    private int photoNum;

    /**
     * Standards currently shown. It starts empty, so the loops below run zero times before the
     * first load, and each load replaces it as a whole.
     */
    private List<StandardBean> qualityCheckList = new ArrayList<>();
    /**
     * Target folder for new photos, set by openCamera, selectPhoto and notStandard. handlePhoto
     * compresses into whatever it last held, so selectPhoto must run before its picker result
     * arrives.
     */
    private String path;
    /**
     * Overwritten by scanLocalPic for each file it finds, so after a load it holds the id of the
     * last scanned standard that had a file on disk.
     */
    public String standardId;

    public QualityCheckPresenter(QualityCheckContract.View view) {
        super(view);
    }

    public int getFrom() {
        return from;
    }

    public String getmJjParticularsName() {
        return mJjParticularsName;
    }

    @Override
    public void initView() {
    }

    @Override
    public void start() {
        // The message stays up when the database is empty; loadLocalData only replaces it with the
        // list when standards are stored for the step.
        view.showLoadMsg("正在加载...");
        loadLocalData();
    }

    /**
     * Rebuilds each standard's image list in the order the preview code depends on: example
     * picture first, then database entries, then files found on disk. When the database has no
     * standards for the step, it only changes the loading message and does not call loadNetData
     * itself.
     */
    public void loadLocalData() {
        qualityCheckList = LocalQualityCheckService.getQualityCheckList(mStepId);
        CL.e("loadLocalData", "获取本地缓存数据时mStepId=" + mStepId + ",qualityCheckList=" + qualityCheckList.size());
        if (!RuleUtils.isEmptyList(qualityCheckList)) {
            for (StandardBean standardBean : qualityCheckList) {
                List<StandardImgBean> imgBeanList = LocalQualityCheckService.getQualityCheckImgList(standardBean.standardId);
                if (imgBeanList == null) {
                    imgBeanList = new ArrayList<>();
                }
                //将库里的和本地的合并
                standardBean.imgList = imgBeanList;
                // Disk files are appended after database entries, so a list like [db1, db2] with
                // one file on disk becomes [db1, db2, file1].
                standardBean.imgList.addAll(scanLocalPic(standardBean.standardId));
                //标准示例图
                if (!StringUtils.isEmpty(standardBean.standardImg)) {
                    StandardImgBean imgBean = new StandardImgBean();
                    imgBean.smallImgUrl = standardBean.standardImg;
                    imgBean.imgUrl = standardBean.standardImg;
                    imgBean.type = 3;
                    // Inserted at index 0 after the merge, so exampleCount in previewPic can find
                    // it by looking only at the first entry.
                    standardBean.imgList.add(0, imgBean);
                }
            }
            view.refreshQualityCheckList(qualityCheckList);
        } else {
            view.showLoadMsg("无离线数据，正在请求网络数据...");
        }
    }

    /**
     * Turns every file in the standard's folder into a type 1 entry whose imgId and name are the
     * file name and whose imgUrl is the absolute path. deleteLocalPic matches on that imgId and
     * onUploadChange matches on that name. listFiles returns null when the folder does not exist,
     * which yields an empty list rather than an error.
     */
    private List<StandardImgBean> scanLocalPic(String standardId) {
        //判断本地是否有缓存图片
        String baseFilePath = FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + mStepId + "/" + standardId;
        File baseFile = new File(baseFilePath);
        File[] files = baseFile.listFiles();
        if (files != null) {
            List<StandardImgBean> tempList = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                StandardImgBean imgBean = new StandardImgBean();
                File file = files[i];
                imgBean.stepId = mStepId;
                imgBean.standardId = standardId;
                this.standardId=standardId;
                imgBean.type = 1;
                imgBean.imgId = file.getName();
                imgBean.imgUrl = file.getAbsolutePath();
                imgBean.name = file.getName();
                tempList.add(imgBean);
            }
            return tempList;

        }
        Log.e("QualityCheckPresenter", "-----------" + baseFilePath + "内没有文件");
        return new ArrayList<>();
    }

    /**
     * Must run before start, because every id copied here becomes part of a database key or a
     * folder path.
     */
    @Override
    public void initVariable(ShootPageBundle shootPageBundle) {
        this.from = shootPageBundle.from;
        this.JJId = shootPageBundle.JJId;
        this.mStepId = shootPageBundle.stepId;
        this.mJjParticularsName = shootPageBundle.JJParticularsName;
    }

    @Override
    public void openCamera(int requestCode, String[] permission, String[] explaining, int[] range) {
        // The camera gets the step folder, one level above the per-standard folders that
        // scanLocalPic reads.
        String baseFilePath = FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + mStepId;
        this.path = baseFilePath;
        view.openCamera(requestCode, baseFilePath, permission, explaining, range);
    }

    @Override
    public void selectPhoto(String standardId) {
        //打开照片选择器
        path = FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + mStepId + "/" + standardId+"/";

        // Creates the folder up front because handlePhoto later compresses straight into it; for
        // JJId J1, step S2 and standard 7 it is base/img/J1/S2/7/.
        FileUtils.createFolder(path);
        view.openPhotoSelector();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUESTCODE, REQUESTCODE_CAMERA and REQUEST_PREVIEW_ALL_PIC only trigger a reload from the
        // database and disk. REQUESTCODE also reloads on result code 11.
        if (resultCode == Activity.RESULT_OK && requestCode == QualityCheckFragment.REQUEST_PREVIEW_ALL_PIC) {
            loadLocalData();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == QualityCheckFragment.REQUESTCODE_CAMERA) {
            loadLocalData();
        }
        //标记为不合格
        if (requestCode == QualityCheckFragment.REQUESTCODE && resultCode == Activity.RESULT_OK) {
            loadLocalData();
        }
        if (requestCode == QualityCheckFragment.REQUESTCODE && resultCode == 11) {
            loadLocalData();
        }
        // Only REQUEST_SELECT_PICTURE carries a payload: the chosen photo paths under the "photos" extra.
        if (requestCode == QualityCheckFragment.REQUEST_SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            // A picker result without an Intent is ignored, leaving the list unchanged.
            if (data == null) return;
            ArrayList<String> photos = data.getStringArrayListExtra("photos");
            handlePhoto(photos);
        }
    }

    /**
     * 压缩选中的照片并保存到当前路径
     */
    private void handlePhoto(ArrayList<String> photoStr) {
        // An empty or null selection returns before the loading dialog opens, so no dialog is left
        // showing.
        if (RuleUtils.isEmptyList(photoStr)) {
            return;
        }
        //压缩图片
        view.showLoadingDialog();
        List<File> photoFiles = new ArrayList<>();
        for (String photo : photoStr) {
            photoFiles.add(new File(photo));
        }

        // Compresses into the folder last stored in path, so the photos land under the standard
        // chosen by selectPhoto.
        Luban.compress(photoFiles, new File(path))
                .putGear(4)
                .setMaxSize(100)                // limit the final image size（unit：Kb）

                .setMaxHeight(1280)             // limit image height
                .setMaxWidth(720)
                .launch(new OnMultiCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                        if (!RuleUtils.isEmptyList(fileList)) {
                            for (File file : fileList) {
                                // File drops the trailing slash in path, so this comparison holds
                                // for results already written into the folder. Any result
                                // elsewhere is copied in under a new name, such as <millis>_2.jpg
                                // for the third file.
                                if (!file.getParentFile().equals(new File(path))) {
                                    File newFile = new File(path + File.separator + System.currentTimeMillis() + "_" + fileList.indexOf(file) + ".jpg");

                                    FileUtils.createFolder(path);
                                    FileUtils.copyFile(file.getAbsolutePath(), newFile.getAbsolutePath());
                                }
                            }
                        }
                        // Reloading rather than appending lets scanLocalPic pick up the new files
                        // under their disk names, which onUploadChange later matches.
                        loadLocalData();
                        view.hindLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The list is reloaded even on failure, so any files already present in
                        // the folder are shown.
                        loadLocalData();
                        view.showToast("有图片不合格，请重选。");
                        view.hindLoadingDialog();
                    }
                });

    }


    /**
     * 设置场验质量验收标准是否合格
     */
    public void setShowHome(final String standardId, String isQualified) {
        // Sends one standard's qualified flag as given. The local list is not changed; only a
        // toast reports the outcome.
        RequestParams params = new RequestParams(API.SET_SHOWHOME_EXAMINE);
        params.addParameter("standardId", standardId);
        params.addParameter("isQualified", isQualified);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // Status 1 means success; any other status shows the server's own message.
                if (result.status == 1) {
                    view.showToast("设置成功");
                } else {
                    view.showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String errMsg) {
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                // Hides the dialog opened before the post, so neither onSuccess nor onError needs
                // to.
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * 获取场验质量验收标准
     */
    @Override
    public void loadNetData() {
        //获取质量验收标准
        RemoteQualityCheckService.getQualityCheckList(new RequestCallBack<QualityListResponse>() {
            @Override
            public void onSuccess(QualityListResponse result) {
                // Only status 1 counts as success, and loadNetDataFinished(true) is called only on
                // this path, never on the failure paths. The database is refreshed with the server
                // list before the empty check, so an empty answer also replaces what was stored
                // for this step.
                if (result.status == 1) {
                    view.loadNetDataFinished(true);
                    //刷新本地库表
                    LocalQualityCheckService.refreshQualityCheckList(result.standard, mStepId, JJId);
                    if (RuleUtils.isEmptyList(result.standard)) {
                        view.showLoadMsg("贵公司管理中心暂未设置质量验收标准");
                    } else {
                        // The server list replaces the in-memory one. Unlike loadLocalData, each
                        // imgList is used as received, so it must not be null here for the insert
                        // below.
                        qualityCheckList = result.standard;
                        for (StandardBean standardBean : qualityCheckList) {
                            //标准示例图
                            if (!StringUtils.isEmpty(standardBean.standardImg)) {
                                StandardImgBean imgBean = new StandardImgBean();
                                imgBean.smallImgUrl = standardBean.standardImg;
                                imgBean.imgUrl = standardBean.standardImg;
                                imgBean.type = 3;
                                // The example picture goes first and disk files are appended
                                // afterwards, giving the same order as loadLocalData: example,
                                // server images, files.
                                standardBean.imgList.add(0, imgBean);
                            }

                            //将库里的和本地的合并
                            standardBean.imgList.addAll(scanLocalPic(standardBean.standardId));
                        }
                        view.refreshQualityCheckList(qualityCheckList);
                    }
                } else {
                    // On a failed answer, the message depends on what is already shown: an empty
                    // list gets the inline pull-to-retry text, while a filled one keeps its
                    // content and gets a dialog.
                    if (RuleUtils.isEmptyList(qualityCheckList)) {
                        view.showLoadMsg("数据刷新失败，请下拉重试...");
                    } else {
                        view.showLoadErrorDialog("验收标准数据加载失败，请重试...");
                    }
                }
            }

            @Override
            public void onError(FailedReason reason, String errMsg) {
                // Network errors follow the same rule as a failed status.
                if (RuleUtils.isEmptyList(qualityCheckList)) {
                    view.showLoadMsg("数据刷新失败，请下拉重试...");
                } else {
                    view.showLoadErrorDialog("验收标准数据加载失败，请重试...");
                }
            }

            @Override
            public void onFinish() {
            }
        }, mStepId);
    }

    /**
     * Maps a page number in one standard's combined list to a preview of one group, assuming the
     * order example, server images, local files. With an example, two server images and three
     * files, page 2 gives 2+1 <= 2+1, so the server group opens at page 1 with entries 1 and 2.
     * Page 4 opens the local group at 4-2-1 = 1 with entries 3 to 5.
     */
    @Override
    public void previewPic(String standardId, int selectPage) {
        PicBundle picBundle = new PicBundle();
        //分类图片
        for (StandardBean standardBean : qualityCheckList) {
            if (standardBean.standardId.equals(standardId)) {
                int remoteImgCount = 0;
                for (StandardImgBean standardImgBean : standardBean.imgList) {
                    if (standardImgBean.type == 0) {
                        remoteImgCount++;
                    } else if (standardImgBean.type == 3 && selectPage == 0) {
                        // With page 0 and an example picture present, only the example is shown,
                        // and the method returns before counting is finished.
                        picBundle.supportDesc = false;
                        picBundle.supportVoice = false;
                        picBundle.selectPage = 0;

                        PhotoBean photoBean = new PhotoBean(standardImgBean.imgUrl, "");
                        picBundle.photos.add(photoBean);
                        view.startPreviewPic(picBundle);
                        return;
                    }
                }
                // 1 only when the first entry is the example picture, matching where both loaders
                // insert it.
                int exampleCount = standardBean.imgList.isEmpty() || standardBean.imgList.get(0).type != 3 ? 0 : 1;
                if (selectPage + 1 <= remoteImgCount + exampleCount) {//跳转的是在线图片
                    picBundle.supportDesc = false;
                    picBundle.supportVoice = false;
                    picBundle.selectPage = selectPage - exampleCount;
                    for (int i = exampleCount; i < remoteImgCount + exampleCount; i++) {
                        PhotoBean photoBean = new PhotoBean(standardBean.imgList.get(i).imgId, standardBean.imgList.get(i).smallImgUrl,
                                standardBean.imgList.get(i).imgUrl, standardBean.imgList.get(i).mp3Url, "");
                        picBundle.photos.add(photoBean);
                    }
                    break;
                } else {// 本地图片
                    picBundle.selectPage = selectPage - remoteImgCount - exampleCount;
                    for (int i = remoteImgCount + exampleCount; i < standardBean.imgList.size(); i++) {
                        PhotoBean photoBean = new PhotoBean("file://" + standardBean.imgList.get(i).imgUrl, "");
                        picBundle.photos.add(photoBean);
                    }
                    break;
                }
            }
        }
        // If no standard has the id, an empty bundle is still passed to the view.
        view.startPreviewPic(picBundle);
    }

    @Override
    public void previewPic(List<StandardBean.StandardImgBean> imgList, int pos) {
        if (imgList.size() <= pos) {
            return;
        }
        PicBundle picBundle = new PicBundle();
        //分类图片
        {
            picBundle.supportDesc = false;
            picBundle.supportVoice = false;
            int currentImgType = imgList.get(pos).type;
            List<StandardImgBean> tempList = new ArrayList<>();
            for (StandardImgBean imgBean : imgList) {
                if (imgBean.type == currentImgType) {
                    tempList.add(imgBean);
                }
            }
            String currentUrl = imgList.get(pos).imgUrl;
            if (currentImgType == 3) {
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).imgUrl.equals(currentUrl)) {
                        // Found by imgUrl, so if two entries share a URL the later one sets the
                        // page.
                        picBundle.selectPage = i;
                    }
                    PhotoBean photoBean = new PhotoBean(tempList.get(i).imgUrl, "");
                    picBundle.photos.add(photoBean);
                }
            } else {
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).imgUrl.equals(currentUrl)) {
                        picBundle.selectPage = i;
                    }
                    // Types other than 0 and 1 add nothing, so the empty check below ends the call
                    // without opening the preview.
                    switch (currentImgType) {
                        case 0://在线图片
                            PhotoBean photoBean = new PhotoBean(tempList.get(i).imgId, tempList.get(i).smallImgUrl,
                                    tempList.get(i).imgUrl, tempList.get(i).mp3Url, "");
                            picBundle.photos.add(photoBean);
                            break;
                        case 1://本地图片
                            PhotoBean photoBean1 = new PhotoBean("file://" + tempList.get(i).imgUrl, "");
                            picBundle.photos.add(photoBean1);
                            break;
                    }
                }
            }
            if (RuleUtils.isEmptyList(picBundle.photos)) return;
            view.startPreviewPic(picBundle);
        }
    }

    /**
     * Deletes on the server first. The in-memory entry and its database row are removed only when
     * the server answers status 1, while result.msg is toasted in either case.
     */
    @Override
    public void deleteRemotePic(final String standardId, final String imgId) {
        view.showLoadingDialog();
        RemoteQualityCheckService.deleteStandardPic(imgId, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    for (StandardBean bean : qualityCheckList) {
                        if (bean.standardId.equals(standardId)) {
                            for (StandardImgBean imgBean : bean.imgList) {
                                if (imgBean.imgId != null && imgBean.imgId.equals(imgId)) {
                                    // Removing and then breaking at once keeps the for-each
                                    // iterator from advancing over the changed list.
                                    bean.imgList.remove(imgBean);
                                    LocalQualityCheckService.deleteStandardImgById(imgId);
                                    break;
                                }
                            }
                            // Standard ids are treated as unique: only the first matching standard
                            // is searched.
                            break;
                        }
                    }
                    view.refreshQualityCheckList(qualityCheckList);
                }
                view.showToast(result.msg);
            }

            @Override
            public void onError(FailedReason reason, String errMsg) {
                view.showToast("删除失败");
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * Removes the entry, its file and its database row for a local image, whose imgId is the file
     * name set by scanLocalPic. The list is redrawn even when nothing matched.
     */
    @Override
    public void deleteLocalPic(String standardId, String imgId) {
        for (StandardBean bean : qualityCheckList) {
            if (bean.standardId.equals(standardId)) {
                for (StandardImgBean imgBean : bean.imgList) {
                    if (imgBean.imgId != null && imgBean.imgId.equals(imgId)) {
                        // As in deleteRemotePic, the break right after remove keeps the loop from
                        // touching the list again.
                        bean.imgList.remove(imgBean);
                        File file = new File(imgBean.imgUrl);
                        file.delete();
                        LocalQualityCheckService.deleteStandardImgById(imgId);
                        break;
                    }
                }
                break;
            }
        }
        view.refreshQualityCheckList(qualityCheckList);
    }

    /**
     * 判断是否能  一键上传
     */
    @Override
    public void refreshUploadButton() {
        // The button is enabled only when at least one standard has a checked local image waiting
        // to upload.
        Map<String, List<File>> fileMap = getUpLoadFile();
        if (fileMap != null && !fileMap.isEmpty()) {
            view.setUploadButtonEnabled(true);
        } else {
            view.setUploadButtonEnabled(false);
        }
    }

    /**
     * Collects, per standard, the local files that are checked and whose upload status is 0 or 4,
     * keyed as a_ plus the standard id. For standard 7 with x.jpg checked and y.jpg unchecked, the
     * map is {a_7: [x.jpg]}. Returns null only when no standards exist even after a local reload,
     * and an empty map when none qualify.
     */
    private Map<String, List<File>> getUpLoadFile() {
        //没有结构化数据，先读取本地存储的标准数据
        if (RuleUtils.isEmptyList(qualityCheckList)) {
            // May be reached before start, so an empty list triggers a local load first.
            loadLocalData();
            if (RuleUtils.isEmptyList(qualityCheckList)) {
                return null;
            }
        }
        Map<String, List<File>> fileMap = new HashMap<>();
        for (StandardBean standardBean : qualityCheckList) {
            if (RuleUtils.isEmptyList(standardBean.imgList)) continue;
            List<File> uploadFiles = new ArrayList<>();
            for (StandardImgBean standardImgBean : standardBean.imgList) {
                if (standardImgBean.type == 1 &&standardImgBean.isChecked&&
                        (standardImgBean.uploadStatus == 0 || standardImgBean.uploadStatus == 4)) {
                    uploadFiles.add(new File(standardImgBean.imgUrl));
                }
            }
            if (!RuleUtils.isEmptyList(uploadFiles)) {
                fileMap.put("a_" + standardBean.standardId, uploadFiles);
            }
        }
        return fileMap;
    }

    @Override
    public void uploadAllPic() {
        Map<String, List<File>> fileMap = getUpLoadFile();
        // Null and empty maps get distinct toasts: _null when there are no standards, _0 when
        // nothing qualifies.
        if (fileMap == null) {
            view.showToast("请选择需要上传的资源_null");
            return;
        }
        if (fileMap.size() <= 0) {
            view.showToast("请选择需要上传的资源_0");
            return;
        }
        // Nothing from this call updates the list directly; onUploadChange is the method that
        // applies upload state to the entries.
        RemoteQualityCheckService.uploadStandardImg(fileMap, UserHelper.getUser().id + "", mStepId, mJjParticularsName, JJId);
    }

    @Override
    public void startQualityProblemOperation(int pos) {
        QualityProblemOperationBundle bundle = new QualityProblemOperationBundle();
        bundle.JJId = JJId;
        bundle.JJParticularsName = mJjParticularsName;
        bundle.from = 0;
        bundle.stepId = mStepId;
        // pos indexes qualityCheckList directly, so it must match the order last passed to the
        // view.
        StandardBean standardBean = qualityCheckList.get(pos);
        bundle.standardId = standardBean.standardId;
        // A server-side problem id above 0, or a locally saved problem under b_ plus the standard
        // id, both give operation 1. Only otherwise is operation 0 used, with the standard's intro
        // text passed along.
        if (standardBean.qualityProblemId > 0) {//标记过不合格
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

    /**
     * Synchronized so concurrent events do not update entries at the same time. View calls are
     * posted through x.task() instead of being made on the calling thread.
     */
    @Override
    public synchronized void onUploadChange(UploadStateChangedEvent event) {
        for (StandardBean standardBean : qualityCheckList) {
            if (RuleUtils.isEmptyList(standardBean.imgList)) continue;
            for (StandardImgBean standardImgBean : standardBean.imgList) {
                // Entries are matched by file name, which scanLocalPic stored in name, and only
                // while they are checked for upload.
                if (standardImgBean.isChecked&&event.getUpload().getName().equals(standardImgBean.name)) {
                    standardImgBean.uploadProgress = event.getUpload().getProgress();
                    standardImgBean.uploadStatus = event.getUpload().getUploadState();

                    // Status 5 turns the local entry into a server entry in place: type 0, server
                    // id and URLs, and ids read back from the upload's own request parameters. The
                    // entry is then saved to the database.
                    if (standardImgBean.uploadStatus == 5) {//上传成功,request返回成功，更新状态
                        standardImgBean.type = 0;
                        standardImgBean.imgId = event.getUpload().getResultPhotoId();
                        standardImgBean.smallImgUrl = event.getUpload().getResultImgUrl();
                        standardImgBean.imgUrl = event.getUpload().getResultBigImg();
                        CL.e(TAG, "standardImgBean.imgId=" + standardImgBean.imgId + ",standardImgBean.smallImgUrl=" + standardImgBean.smallImgUrl);
                        standardImgBean.JJId = event.getUpload().getParams().getStringParameter("JJId");
                        standardImgBean.stepId = event.getUpload().getParams().getStringParameter("stepId");
                        standardImgBean.standardId = event.getUpload().getParams().getStringParameter("standardId");
                        LocalQualityCheckService.saveQualityCheckImgBean(standardImgBean);
                        x.task().post(new Runnable() {
                            @Override
                            public void run() {
                                // Each successful image updates the craft step with 1 and sets the
                                // view's result to RESULT_OK.
                                CraftStepHelper.getInstance().updateCraftStep(mStepId, 1);
                                view.setResult(Activity.RESULT_OK);
                            }
                        });
                    }
                    // A redraw is posted for every matching entry, not once per event.
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            view.refreshQualityCheckList(qualityCheckList);
                        }
                    });
                }
            }
        }
        // Runs once per event, after the loops, through the shoot page's static presenter.
        ShootPageActivity.shootPagePresenter.getNeedConfirmPhotosFolderTotal(false);
    }

    /**
     * 是否有正在上传的文件
     */
    @Override
    public boolean isUploading() {
        // Statuses 2 and 3 count as in progress; any other status, including 5 for finished, does
        // not.
        if (qualityCheckList == null) return false;
        for (StandardBean standardBean : qualityCheckList) {
            if (RuleUtils.isEmptyList(standardBean.imgList)) continue;
            for (StandardImgBean standardImgBean : standardBean.imgList) {
                if (standardImgBean.uploadStatus == 3 ||
                        standardImgBean.uploadStatus == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies the bundled vwl_not_standard.jpeg asset num times into the standard's folder and
     * reloads after each successful copy; num 2 gives two files ending _0.jpeg and _1.jpeg and two
     * reloads. A failed copy shows a toast and the loop continues. A num of 0 or less does
     * nothing, and otherwise path is left pointing at this folder.
     */
    @Override
    public void notStandard(AssetManager assetManager, String standardId, int num) {
        // 复制不合格示例图到该标准的本地目录
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                // The index suffix keeps names apart when copies are made within the same
                // millisecond.
                String pictureName = System.currentTimeMillis() + "_" + i + ".jpeg";
                path = FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + mStepId +"/"+ standardId +"/";

                FileUtils.createFolder(path);
                boolean ok = FileUtils.copyFileFromAssets(assetManager, "vwl_not_standard.jpeg", path, pictureName);
                if (ok) {
                    loadLocalData();
                } else {
                    view.showToast("操作失败");
                }
            }
        }
    }

    @Override
    public void cancelAllRequest() {

    }

    @Override
    public void destroy() {
    }
}
