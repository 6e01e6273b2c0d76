/*
 * Drives one craft step's capture page: a video list plus quality-check photos grouped by
 * standard, with results pushed to the view. Videos come from database rows for the step plus .mp4
 * files in a folder built from the user id, JJId and stepId; refreshVideos and loadNetData
 * overwrite those rows from the server, and loadLocalVideos rebuilds the list. Photos live in
 * qualityCheckList, which loadLocalData and loadNetData replace and which the delete, preview,
 * upload and upload-event methods read or change in place. Each standard's imgList is kept in the
 * order sample image (type 3), stored or server images, then files found on disk, and previewPic
 * depends on that order. The path field carries the folder chosen by openCamera, selectPhoto or
 * notStandard to handlePhoto, so one of these must have set it before a picked-photo result is
 * handled.
 */
package com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.MP4ThumbnailUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumBean;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumService;
import com.selleto.lib.shootcommonlibrary.worksite.QualityListResponse;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepHelper;
import com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem.QualityProblemOperationActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.ShootPageActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.LocalQualityCheckService;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.RemoteQualityCheckService;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.LocalQualityProblemService;
import com.selleto.module.videoworksitelibrary.shootpage.worksite_video.WorkSiteVideoResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewPicAndVideoPresenter extends NewPicAndVideoContract.Presenter {
    /**
     * Log tag passed to the Log and CL calls in this class.
     */
    private String TAG = NewPicAndVideoPresenter.class.getSimpleName();
    /**
     * One filter instance shared by the constructor and getVideosFromLocal, so both see the same
     * set of .mp4 files.
     */
    VideoFileFilter videoFileFilter = new VideoFileFilter();
    /**
     * 页面传递进来的JJId
     */
    private String JJId;
    /**
     * 当前的stepId
     */
    private String mStepId;

    /**
     * Target folder for new photos. openCamera sets the step folder with no trailing slash, while
     * selectPhoto and notStandard set a standard's folder with one. handlePhoto compresses into
     * whichever value was set last.
     */
    private String path;
    /**
     * 当前工序名称
     */
    private String mJjParticularsName;
    /**
     * 质量验收标准标号
     */
    public String standardId;

    /**
     * Replaced as a whole by loadLocalData and loadNetData. The delete methods and onUploadChange
     * edit the imgList of its entries in place. startQualityProblemOperation looks entries up by
     * list position, so positions must match what the view shows.
     */
    private List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean> qualityCheckList = new ArrayList<>();

    /**
     * Stays empty until a loadNetData response carries VideoInfo, then holds that response's
     * UserId.
     */
    public String upUserId = "";

    /**
     * 传递进来的参数容器
     */
    ShootPageBundle shootPageBundle;

    /**
     * Assigned only when the bundle is non-null. Every video read, thumbnail and recorder path is
     * resolved against this folder.
     */
    File videosFile;

    private int from;

    /**
     * With a null bundle the view is told and finished, and the method returns before any field
     * other than shootPageBundle is set. The folder is videoBasePath + user id + separator + JJId
     * + separator + stepId. For example, user 5, JJId 88 and step 7 give <base>5/88/7. mkdirs'
     * result is ignored, so an existing folder is fine.
     */
    public NewPicAndVideoPresenter(NewPicAndVideoContract.View view, ShootPageBundle shootPageBundle) {
        //注入View
        super(view);
        this.shootPageBundle = shootPageBundle;
        if (shootPageBundle == null) {
            view.showMsg("传入参数错误");
            view.finish();
            return;
        }
        //该工序的视频存储路径
        String currentVideoPath = FileConfig.getVideoBasePath() + UserHelper.getUser().id + File.separator + shootPageBundle.JJId + File.separator + shootPageBundle.stepId;
        //保存视频的文件夹
        videosFile = new File(currentVideoPath);
        videosFile.mkdirs();//创建文件夹

        ALog.d("currentVideoPath:" + currentVideoPath);

        JJId = shootPageBundle.JJId;
        mStepId = shootPageBundle.stepId;
        mJjParticularsName = shootPageBundle.JJParticularsName;
        from = shootPageBundle.from;

        // listFiles returns null when the folder can't be listed, for example if mkdirs failed. In
        // that case thumbnail generation is skipped.
        if (videosFile.listFiles(videoFileFilter) == null) {
            return;
        }
        // Builds any missing thumbnail next to its video. String.replace swaps every "mp4" in the
        // absolute path, so .../7/clip.mp4 maps to .../7/clip.jpg. isThumbnailExist and
        // getVideosFromLocal use the same rule, so all three agree on the thumbnail name.
        for (File file : videosFile.listFiles(videoFileFilter)) {
            try {
                if (!isThumbnailExist(file)) {//缩略图没有生成
                    MP4ThumbnailUtils.createSnapShoot(file.getAbsolutePath(), file.getAbsolutePath().replace("mp4", "jpg"));
                }
            } catch (FileNotFoundException e) {
                // The exception is caught per file, so one unreadable video doesn't stop the
                // others from getting thumbnails.
                e.printStackTrace();
            }
        }
    }

    public int getFrom() {
        return from;
    }

    public String getmJjParticularsName() {
        return mJjParticularsName;
    }

    /**
     * 加载本地数据
     */
    public void loadLocalData() {
        // Rebuilds each standard's imgList as stored images plus files scanned from disk, then
        // puts the sample at the front. Example: a standard with a sample, 2 stored images and 1
        // local file ends up as [sample, stored1, stored2, file1].
        qualityCheckList = LocalQualityCheckService.getQualityCheckList(shootPageBundle.stepId);
        if (!RuleUtils.isEmptyList(qualityCheckList)) {
            for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
                List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> imgList = LocalQualityCheckService.getQualityCheckImgList(standardBean.standardId);
                // A missing stored list becomes an empty one, so the local scan and the sample
                // insert always have a list to work on.
                if (imgList == null) {
                    imgList = new ArrayList<>();
                }
                standardBean.imgList = imgList;
                standardBean.imgList.addAll(scanLocalPic(standardBean.standardId));

                if (!StringUtils.isEmpty(standardBean.standardImg)) {
                    WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImg = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean();
                    standardImg.smallImgUrl = standardBean.standardImg;
                    standardImg.imgUrl = standardBean.standardImg;
                    standardImg.type = 3;
                    // Inserting at index 0 puts the sample first. previewPic's offset check looks
                    // for type 3 at exactly that index.
                    standardBean.imgList.add(0, standardImg);
                }
            }
            view.refreshQualityCheckList(qualityCheckList);
        } else {
            // In this branch the list is not pushed to the view. The view only gets the loading
            // message until loadNetData answers.
            view.showLoadMsg("无离线数据，正在请求网络数据...");
        }
    }

    /**
     * 扫描本地的图片
     *
     * @param standardId
     * @return
     */
    private List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> scanLocalPic(String standardId) {
        // Lists every file in the standard's folder, with no name filter. A missing folder gives
        // null and so an empty result. Each file becomes a type 1 entry whose imgId and name are
        // the file name.
        File[] files = new File(FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + mStepId + "/" + standardId).listFiles();
        if (files == null) {
            return new ArrayList<>();
        } else {
            List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> standardImgBeen = new ArrayList<>();
            for (File file : files) {
                WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImgBean = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean();
                standardImgBean.stepId = mStepId;
                standardImgBean.standardId = standardId;
                // Side effect: after a scan, the public standardId field holds the last standard
                // whose folder had at least one file.
                this.standardId = standardId;
                standardImgBean.type = 1;
                standardImgBean.imgId = file.getName();
                standardImgBean.imgUrl = file.getAbsolutePath();
                // onUploadChange matches upload events by comparing the upload's name with this
                // value.
                standardImgBean.name = file.getName();//上传时用

                standardImgBeen.add(standardImgBean);
            }
            return standardImgBeen;
        }
    }

    @Override
    public void start() {
        // Videos load before photos. Both read only local storage, so nothing waits on the network
        // here.
        loadLocalVideos();
        //拍照本地数据
        loadLocalData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadLocalVideos() {
        // Gets the standard text from the CraftStepBean row, so it shows whatever saveVideosToDB
        // last stored for this step.
        List<WorkSiteVideoResponse.VideoBean> videos = getVideosFromLocal();
        String standard = getShootStandardFromDb();//获取拍摄标准
        showData(standard, videos);
    }

    /**
     * 显示数据
     *
     * @param standard
     * @param videos
     */
    private void showData(String standard, List<WorkSiteVideoResponse.VideoBean> videos) {
        // Upload is enabled exactly when some entry has isChecked. Each unchecked entry sets
        // false, and the first checked one sets true and returns. Example: [unchecked, checked]
        // gives false, then true. An empty list gives false.
        view.showStandard(standard);
        view.showVideoList(videos);
        if (!RuleUtils.isEmptyList(videos)) {
            for (WorkSiteVideoResponse.VideoBean videoBean : videos) {
                if (videoBean.isChecked) {
                    view.enableUpload(true);
                    return;
                } else {
                    view.enableUpload(false);
                }
            }
        } else {
            view.enableUpload(false);
        }
    }

    /**
     * 从本地拿视频列表
     */
    private List<WorkSiteVideoResponse.VideoBean> getVideosFromLocal() {
        long before = System.currentTimeMillis();
        //从DB获取视频列表
        List<WorkSiteVideoResponse.VideoBean> videos = null;
        try {
            // A DbException is printed and treated like no rows, so the list falls back to local
            // files only.
            videos = DBHelper.db.selector(WorkSiteVideoResponse.VideoBean.class).where("stepId", "=", shootPageBundle.stepId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (videos == null) {
            videos = new ArrayList<>();
        }

        List<WorkSiteVideoResponse.VideoBean> localVideos = new ArrayList<>();

        //从本地上获取视频列表
        File[] files = videosFile.listFiles(videoFileFilter);
        if (files != null) {
            // The stored count is the number of .mp4 files on disk; database rows are not counted.
            // Each readable load marks the page result OK.
            TodoNumService.saveWorksiteVideoNum(shootPageBundle.stepId, files.length);
            view.setResult(Activity.RESULT_OK);
            for (File file : files) {
                WorkSiteVideoResponse.VideoBean videoBean = new WorkSiteVideoResponse.VideoBean();
                videoBean.isChecked = false;
                videoBean.type = 1;//表示本地
                videoBean.videoUrl = file.getAbsolutePath();
                // Thumbnail path uses the same mp4 to jpg replacement as the constructor.
                videoBean.videoImg = file.getAbsolutePath().replace("mp4", "jpg");

                localVideos.add(videoBean);
            }
        }

        // After reversal the last file of the listing comes first and is pre-checked. So whenever
        // a local video exists, showData enables upload and that video is the default choice.
        Collections.reverse(localVideos);//时间顺序反向
        if (!RuleUtils.isEmptyList(localVideos)) {
            localVideos.get(0).isChecked = true;
        }
        // Database rows come first in the returned list and local files follow.
        videos.addAll(localVideos);

        long after = System.currentTimeMillis();
        Log.e(TAG, "获取视频耗时：" + (after - before) + "ms" + ",大小为===" + videos.size());
        return videos;
    }

    /**
     * 从db获取拍摄要点
     */
    private String getShootStandardFromDb() {
        // Falls back to "" when the step row is missing, its standard is empty, or the query
        // throws.
        String standard = "";
        try {
            WorkSiteResponse.JJListBean.CraftStepBean craftStepBean = DBHelper.db.findById(WorkSiteResponse.JJListBean.CraftStepBean.class, shootPageBundle.stepId);
            if (craftStepBean != null && !StringUtils.isEmpty(craftStepBean.videoShootStandard))
                standard = craftStepBean.videoShootStandard;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return standard;
    }

    /**
     * 从网络刷新视频
     */
    @Override
    public void refreshVideos() {
        // Asks the server for this user's videos of this step. A status 1 response replaces the
        // step's database rows and then reloads through loadLocalVideos.
        RequestParams params = new RequestParams(API.GET_WORK_SITE_VIDEOS);
        params.addParameter("stepId", shootPageBundle.stepId);
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.get(params, WorkSiteVideoResponse.class, new RequestCallBack<WorkSiteVideoResponse>() {
            @Override
            public void onSuccess(WorkSiteVideoResponse result) {
                if (result.status == 1) {//成功
                    String strShootStandard = "";
                    if (!RuleUtils.isEmptyList(result.standardShoot)) {
                        // Standards are joined with a full-width comma, for example ["A","B"]
                        // becomes "A，B". An empty list leaves "".
                        strShootStandard = StringUtils.listToString(result.standardShoot, '，');
                    }
                    CL.e(TAG, "视频上传完之后获取数据==" + result);
                    //保存到数据库
                    saveVideosToDB(strShootStandard, result.videoList);
                    //刷新视频
                    loadLocalVideos();
                } else {//失败
                    // Sends a non-1 status through onError with message plus status appended. For
                    // example, msg "失败" with status 0 shows "失败0".
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg + result.status);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // Reasons other than these three produce no dialog.
                if (reason == FailedReason.NO_INTERNET) {
                    view.showLoadErrorDialog("当前无网络连接，请重试...");
                } else if (reason == FailedReason.TIME_OUT) {
                    view.showLoadErrorDialog("网络连接超时，请重试...");
                } else if (reason == FailedReason.SERVER_REPROT_ERROR) {
                    view.showLoadErrorDialog("数据获取失败，原因：“" + msg + "”。");
                }
            }

            @Override
            public void onFinish() {
                // Clears the message area whether the request succeeded or failed.
                view.showMsg("");
            }
        }, API.GET_WORK_SITE_VIDEOS);
    }

    /**
     * 保存视频列表到数据库
     *
     * @param standard
     * @param videoList
     */
    private void saveVideosToDB(String standard, List<WorkSiteVideoResponse.VideoBean> videoList) {
        // Replaces the step's rows: delete first, then save, then write the standard. Each step
        // has its own catch, so a failed delete still tries the save. An empty or null list leaves
        // the step with no rows, and the standard is written even when it is "".
        long before = System.currentTimeMillis();
        //先删除原有数据
        try {
            DBHelper.db.delete(WorkSiteVideoResponse.VideoBean.class, WhereBuilder.b("stepId", "=", shootPageBundle.stepId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        //保存到数据库
        if (!RuleUtils.isEmptyList(videoList)) {
            for (WorkSiteVideoResponse.VideoBean videoBean : videoList) {
                // Rows get the bundle's stepId, so the stepId query in getVideosFromLocal finds
                // them.
                videoBean.stepId = StringUtils.parseInt(shootPageBundle.stepId);
            }

            try {
                DBHelper.db.save(videoList);//保存
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        //保存到db
        KeyValue keyValue1 = new KeyValue("videoShootStandard", standard);

        try {
            // Overwrites videoShootStandard on the step's CraftStepBean row, which is where
            // getShootStandardFromDb reads it.
            DBHelper.db.update(WorkSiteResponse.JJListBean.CraftStepBean.class, WhereBuilder.b("stepId", "=", shootPageBundle.stepId), keyValue1);
        } catch (DbException e) {
            e.printStackTrace();
        }
        long after = System.currentTimeMillis();
        ALog.d("保存视频耗时：" + (after - before) + "ms");
    }

    /**
     * 上传视频
     *
     * @param videoBean
     */
    @Override
    public void uploadVideo(final WorkSiteVideoResponse.VideoBean videoBean, final boolean reUpload) {
        // A null bean only shows a prompt; no request is sent.
        if (videoBean == null) {
            view.showMsg("请选择需要上传的视频");
            return;
        }

        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据文件路径获取视频时长（秒）
            retriever.setDataSource(videoBean.videoUrl);
            // METADATA_KEY_DURATION is in milliseconds and integer division truncates, so 65432 ms
            // becomes 65 s. Any failure here, such as an unreadable file or missing metadata,
            // leaves duration at 0 and still uploads.
            duration = (int) (Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Release sits in its own try so a failure there doesn't hide the duration result.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Uses the user's own upload URL when set, otherwise the default video endpoint.
        String imgupUrl = UserHelper.getUser().imgupUrl;
        if (StringUtils.isEmpty(imgupUrl)) {
            imgupUrl = API.UPLOAD_VIDEO;
        }
        RequestParams params = new RequestParams(imgupUrl);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("duration", duration);
        params.addParameter("UpType", "video");
        // The thumbnail and the video go as files, and photosFolderId carries the stepId so the
        // server files the video under this step.
        params.addParameter("videoImg", new File(videoBean.videoImg));
        params.addParameter("photosFolderId", shootPageBundle.stepId);

        params.addBodyParameter("ImgUrl", new File(videoBean.videoUrl));

        XHttp.uploadFile(params, BaseResponse.class, new ProgressCallback<BaseResponse>() {
            @Override
            public void onLoading(int percent, long current, long total, boolean asDownloadFile) {
                // Progress percent is forwarded unchanged to the view.
                view.updateProgress(percent);
            }

            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    // Cleanup runs one second after the server reports status 1. deleteVideo also
                    // reloads the list, which stores the recounted video number.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs one second later on xUtils' task controller. The view is told
                            // the upload succeeded, and then the step is marked with state 2
                            // through CraftStepHelper.
                            view.onUploadFinish(true);
                            deleteVideo(videoBean);
                            CraftStepHelper.getInstance().updateCraftStep(shootPageBundle.stepId, 2);
                            view.setResult(Activity.RESULT_OK);
                            Log.e(TAG, "==========视频已上传完毕========");
                            getUpLoadFile();
                            // Uses the static presenter held by ShootPageActivity to refresh its
                            // pending-confirm total.
                            ShootPageActivity.shootPagePresenter.getNeedConfirmPhotosFolderTotal(false);
                        }
                    }, 1000);
                } else {
                    // A non-1 status reports failure and reuses onError, whose SERVER_REPROT_ERROR
                    // branch shows result.msg.
                    view.onUploadFinish(false);
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // Every error first reports the upload finished unsuccessfully, then picks a
                // message by reason, with a generic retry text for other reasons.
                view.onUploadFinish(false);
                if (reason == FailedReason.SERVER_REPROT_ERROR) {
                    view.showMsg(msg);
                } else if (reason == FailedReason.NO_INTERNET) {
                    view.showMsg("请在有网络时上传");
                } else if (reason == FailedReason.TIME_OUT) {
                    view.showMsg("网络连接超时，请重试");
                } else {
                    view.showMsg("上传失败，请重试");
                }
            }

            @Override
            public void onFinish() {
                // onFinish reports onUploadFinish(false) whenever the callback's onFinish runs,
                // independent of onSuccess.
                view.onUploadFinish(false);
            }
        });

    }

    @Override
    public void getVideoPath() {
        // The recorder writes into the step folder, so the new .mp4 is picked up by the next
        // loadLocalVideos.
        view.startVideoRecorder(videosFile.getAbsolutePath());
    }

    @Override
    public void onItemLongClick(WorkSiteVideoResponse.VideoBean videoBean) {
        // Remote entries never open the delete popup, so only local videos can be deleted from
        // there.
        if (videoBean.isRemote())
            return;
        //弹出删除框
        view.showOperationPopup(videoBean);
    }

    /**
     * 删除视频和图片文件
     *
     * @param videoBean
     */
    @Override
    public void deleteVideo(WorkSiteVideoResponse.VideoBean videoBean) {
        //先删除文件
        File file = new File(videoBean.videoUrl);
        // Deletes only paths that exist as files, and File.delete results are ignored. An entry
        // whose paths aren't local files removes nothing, but the list still reloads.
        if (file.exists()) file.delete();
        //再删除图片
        file = new File(videoBean.videoImg);
        if (file.exists()) file.delete();
        //再重新刷新列表，并保存重新统计的视频数量
        loadLocalVideos();
    }

    /**
     * 获取拍摄文本
     *
     * @return
     */
    @Override
    public String getShootText() {
        // Builds a narration script for the step from the local work-site record. It returns ""
        // when that record or the current step can't be found.
        WorkSiteResponse.JJListBean jjBean = CraftStepHelper.getLocalWorkSite1(StringUtils.parseInt(shootPageBundle.JJId));
        if (jjBean == null)
            return "";

        //先拿到当前工序
        WorkSiteResponse.JJListBean.CraftStepBean currentStepBean = null;
        WorkSiteResponse.JJListBean.CraftStepBean nextStepBean = null;
        int currentStepIndex = -1;

        String standard = getShootStandardFromDb();//从db中获取标准
        // An empty stored standard is shown as "[无]" in the script.
        if (StringUtils.isEmpty(standard))
            standard = "[无]";

        // The loop doesn't break, so if two steps share the stepId, the last one wins as the
        // current step.
        for (WorkSiteResponse.JJListBean.CraftStepBean craftStepBean : jjBean.craftSteps) {
            if (craftStepBean.stepId.equals(shootPageBundle.stepId)) {
                currentStepIndex = jjBean.craftSteps.indexOf(craftStepBean);
                currentStepBean = craftStepBean;
            }
        }

        if (currentStepBean == null)
            return "";

        StringBuffer shootText = new StringBuffer();
        shootText.append("\n" +
                "大家好，我是" + jjBean.ZUname + UserHelper.getUser().roleName + UserHelper.getUser().trueName + ",今天来到的" +
                "是" + jjBean.JJName + jjBean.ownerName + "的雅居，本次验收的是" + currentStepBean.JJParticularsName + ",业主有唯一口碑话语权。" +
                "\n\n本次" + currentStepBean.JJParticularsName + "拍摄重点是：\n" + standard + "\n");


        // The next step is the entry right after the current one. Example: with 3 steps and the
        // current one at index 2, 3 > 3 is false, so there is no next step and the text ends with
        // "。谢谢！".
        if (jjBean.craftSteps.size() > currentStepIndex + 1 && currentStepIndex != -1) {
            nextStepBean = jjBean.craftSteps.get(currentStepIndex + 1);
        }

        shootText.append("\n" + currentStepBean.JJParticularsName + "的现场介绍到此结束，敬请关注" + jjBean.ZUname + "装饰");

        if (nextStepBean != null)
            shootText.append("," + "之后我们会对下一工艺，" + nextStepBean.JJParticularsName + "进行下一个现场介绍。谢谢！");
        else
            shootText.append("。谢谢！");

        return shootText.toString();
    }

    /**
     * 打开拍照
     *
     * @param requestCode
     * @param checkBoxesTag 复选框的tag
     * @param checkBoxes    复选框的内容
     * @param textContents  第一个EditText的内容
     * @param result
     * @param type
     */
    @Override
    public void openCamera(int requestCode, String[] checkBoxesTag, String[] checkBoxes, String[] textContents, int[] result, String type, String number) {
        // Points at the step folder rather than a standard folder. The checkbox and text arrays go
        // to the view unchanged.
        path = FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + mStepId;
        view.openCamera(requestCode, path, checkBoxesTag, checkBoxes, textContents, result, type, number);
    }

    /**
     * 选取照片
     *
     * @param standardId
     */
    @Override
    public void selectPhoto(String standardId) {
        // The picker result comes back through onActivityResult as REQUEST_SELECT_PICTURE, and
        // handlePhoto then compresses into this standard folder, where scanLocalPic finds the
        // files.
        path = FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + mStepId + "/" + standardId + "/";
        FileUtils.createFolder(path);
        view.openPhotoSelector();
    }

    public String getUpUserId() {
        return upUserId;
    }

    /**
     * 刷新网络数据
     */
    @Override
    public void loadNetData() {
        // Fetches standards and video info for mStepId. A status 1 response updates the video
        // header and standards and re-decorates each imgList the same way loadLocalData does.
        RemoteQualityCheckService.getQualityCheckList(new RequestCallBack<QualityListResponse>() {
            @Override
            public void onSuccess(QualityListResponse result) {
                if (result.status == 1) {//正确返回数据
                    view.showEnvelopeButton(result.IsRedEnvelope);

                    view.loadNetDataFinished(true);
                    QualityListResponse.VideoInfoBean VideoInfo = result.VideoInfo;
                    if (VideoInfo != null) {
                        String str1 = "";
                        upUserId = result.UserId;
                        // A positive VideoShootRecordSecond shows the header video view. Otherwise
                        // it is hidden and no video rows change.
                        if (VideoInfo.VideoShootRecordSecond > 0) {
                            if (!RuleUtils.isEmptyList(VideoInfo.StandardShoot))
                                str1 = StringUtils.listToString(VideoInfo.StandardShoot, '，');
                            //保存视频上传记录到数据库
                            if (!TextUtils.isEmpty(VideoInfo.VideoUrl)) {
                                // A non-empty VideoUrl replaces the step's rows with this single
                                // server video. When the URL is empty, earlier rows and the stored
                                // standard stay.
                                List<WorkSiteVideoResponse.VideoBean> videoBeen = new ArrayList<>();
                                WorkSiteVideoResponse.VideoBean videoBean = new WorkSiteVideoResponse.VideoBean();
                                videoBean.videoImg = VideoInfo.VideoImg;
                                videoBean.videoUrl = VideoInfo.VideoUrl;
                                videoBean.VideoDuration = VideoInfo.VideoDuration;
                                if (!TextUtils.isEmpty(mStepId)) {
                                    // Integer.parseInt throws NumberFormatException if mStepId
                                    // isn't a decimal integer.
                                    videoBean.stepId = Integer.parseInt(mStepId);
                                }
                                videoBeen.add(videoBean);
                                saveVideosToDB(str1, videoBeen);
                            }
                            view.showHeadTopVideoView();
                            loadLocalVideos();//执行到这里去获取视频 然后显示出来
                            if (str1 != null && !TextUtils.isEmpty(str1)) {
                                // Shown after loadLocalVideos, so a non-empty server standard
                                // replaces the one loadLocalVideos displayed.
                                view.showStandard(str1);
                            }
                        } else {
                            view.hindHeadTopVideoView();
                        }
                    }
                    //先刷新本地数据
                    LocalQualityCheckService.refreshQualityCheckList(result.standard, mStepId, JJId);
                    if (RuleUtils.isEmptyList(result.standard)) {
                        view.showLoadMsg("贵公司管理中心暂未设置质量验收标准");
                    } else {
                        // Server standards replace the list. Each imgList then becomes sample
                        // first, server images next and local files last, the same order
                        // loadLocalData builds.
                        qualityCheckList = result.standard;
                        //保存本地图片数据，并拼接起来
                        for (final WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
                            if (!StringUtils.isEmpty(standardBean.standardImg)) {
                                WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImg = new WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean();
                                standardImg.smallImgUrl = standardBean.standardImg;
                                standardImg.imgUrl = standardBean.standardImg;
                                standardImg.type = 3;
                                standardBean.imgList.add(0, standardImg);
                            }
                            //扫描本地图片
                            standardBean.imgList.addAll(scanLocalPic(standardBean.standardId));

                        }
                        view.refreshQualityCheckList(qualityCheckList);
                    }
                    // Explanation text and related-folder details refresh on every status 1
                    // response, even when there are no standards.
                    view.refreshExplainText(result.Explain);//刷新文件说明
                    view.refreshQianzhiView(result.AboutPhotosFolderId, result.AboutShootType, result.AboutPhotosFolderFun, result.PhotosName, result.ParentPhotosName);
                } else {
                    // With nothing loaded yet the failure shows inline; otherwise a dialog shows
                    // and the current list stays.
                    if (RuleUtils.isEmptyList(qualityCheckList))
                        view.showLoadMsg("数据刷新失败，请下拉重试...");
                    else
                        view.showLoadErrorDialog("验收标准数据加载失败，请重试...");
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                if (RuleUtils.isEmptyList(qualityCheckList))
                    view.showLoadMsg("数据刷新失败，请下拉重试...");
                else
                    view.showLoadErrorDialog("验收标准数据加载失败，请重试...");
            }

            @Override
            public void onFinish() {
            }
        }, mStepId);
    }

    @Override
    public void previewPic(final String standardId, int pagePosition) {
        // Only a placeholder; it is recomputed once the matching standard is found.
        int type = 1;
        int imgUrlCount;

        PicShowActivity.PicBundle picBundle = new PicShowActivity.PicBundle();
        // If no standard matches, the loop ends without adding photos and an empty bundle is still
        // sent to the view.
        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
            if (standardBean.standardId.equals(standardId)) {
                //先拿到imgUrlCount
                imgUrlCount = 0;
                for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImgBean : standardBean.imgList) {
                    //先去获取imageType
                    if (standardImgBean.type == 0) {
                        imgUrlCount++;
                    } else if (standardImgBean.type == 3 && pagePosition == 0) {
                        picBundle.supportDesc = false;
                        picBundle.supportVoice = false;
                        picBundle.selectPage = 0;
                        PhotoBean photoBean = new PhotoBean(standardImgBean.imgUrl, "");
                        picBundle.photos.add(photoBean);
                        view.startPreviewPic(picBundle);
                        return;
                    }
                }


                // pagePosition indexes the whole imgList, and the first imgUrlCount positions after
                // any sample image are treated as remote. Example: with 3 type 0 entries and no
                // sample, pagePosition 2 gives 2 + 1 <= 3, so remote. pagePosition 3 gives local
                // with selectPage 3 - 3 = 0.
                int offset = !standardBean.imgList.isEmpty() && standardBean.imgList.get(0).type == 3 ? 1 : 0;
                // With a sample and 2 type 0 entries, offset is 1. Position 2 gives 3 <= 3, so it
                // is remote with selectPage 1. Position 3 is local with selectPage 0.
                type = pagePosition + 1 <= imgUrlCount + offset ? 0 : 1;

                if (type == 0) {//远程
                    picBundle.supportDesc = false;
                    picBundle.supportVoice = false;
                    picBundle.selectPage = pagePosition - offset;
                    for (int i = offset; i < imgUrlCount + offset; i++) {
                        // Takes the imgUrlCount entries after any sample image as the remote
                        // photos, so this expects the type 0 entries to follow it.
                        PhotoBean photoBean = new PhotoBean(standardBean.imgList.get(i).imgId, standardBean.imgList.get(i).smallImgUrl, standardBean.imgList.get(i).imgUrl, standardBean.imgList.get(i).mp3Url, "");
                        picBundle.photos.add(photoBean);
                    }
                } else {//本地
                    picBundle.selectPage = pagePosition - imgUrlCount - offset;
                    for (int i = imgUrlCount + offset; i < standardBean.imgList.size(); i++) {
                        picBundle.photos.add(new PhotoBean("file://" + standardBean.imgList.get(i).imgUrl, ""));
                    }
                }
                break;
            }
        }
        //传递过去
        view.startPreviewPic(picBundle);
    }

    /**
     * 删除远程的图片
     *
     * @param standardId
     * @param imgId
     */
    @Override
    public void deleteRemotePic(final String standardId, final String imgId) {
        // The loading dialog stays up until onFinish hides it.
        view.showLoadingDialog();
        //请求接口
        RemoteQualityCheckService.deleteStandardPic(imgId, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // Only status 1 removes the image from memory and the local store. Any response
                // toasts the server's msg.
                if (result.status == 1) {
                    for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
                        if (standardBean.standardId.equals(standardId)) {
                            for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImgBean : standardBean.imgList) {
                                if (standardImgBean.imgId.equals(imgId)) {
                                    standardBean.imgList.remove(standardImgBean);
                                    //删除本地
                                    LocalQualityCheckService.deleteStandardImgById(imgId);
                                    // Breaking right after remove keeps the for-each iterator from
                                    // continuing over a changed list, which would throw
                                    // ConcurrentModificationException.
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    // Refreshes even if no image matched, showing the list unchanged.
                    view.refreshQualityCheckList(qualityCheckList);

                }
                view.showToast(result.msg);
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showToast("删除失败");
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    /**
     * 删除本地的图片
     *
     * @param standardId
     * @param imgId
     */
    @Override
    public void deleteLocalPic(final String standardId, final String imgId) {

        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
            if (standardBean.standardId.equals(standardId)) {
                for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImgBean : standardBean.imgList) {
                    if (standardImgBean.imgId.equals(imgId)) {
                        // Removes the first entry with this imgId, deletes the file at its imgUrl
                        // (the result is ignored) and drops its stored record. The break after
                        // remove avoids a ConcurrentModificationException.
                        standardBean.imgList.remove(standardImgBean);
                        File file = new File(standardImgBean.imgUrl);
                        file.delete();
                        //删除本地
                        LocalQualityCheckService.deleteStandardImgById(imgId);
                        break;
                    }
                }
                break;
            }
        }
        //刷新界面
        view.refreshQualityCheckList(qualityCheckList);
    }

    /**
     * 刷新提交按钮的背景
     *
     * @param hasSelect
     */
    @Override
    public void refreshUploadButton(boolean hasSelect) {
        // isUploadEnable is true when nothing is pending. The button is disabled only when nothing
        // is pending and nothing is selected. Example: an empty map with hasSelect false disables
        // it, and a map holding "a_12" enables it.
        Map<String, List<File>> upLoadFile = getUpLoadFile();
        boolean isUploadEnable = upLoadFile == null || upLoadFile.isEmpty();
        if (isUploadEnable && !hasSelect) {
            view.setUploadButtonEnabled(false);
        } else {
            view.setUploadButtonEnabled(true);
        }
    }

    /**
     * 获取待上传文件的列表
     *
     * @return
     */
    private Map<String, List<File>> getUpLoadFile() {
        // Returns null only for an empty or null list. Otherwise the map may be empty when nothing
        // qualifies.
        if (RuleUtils.isEmptyList(qualityCheckList)) {
            return null;
        }
        Map<String, List<File>> fileMap = new HashMap<>();
        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
            if (RuleUtils.isEmptyList(standardBean.imgList)) {
                Log.e("NewPicAndVideoPresenter", "-----standard--JJId=" + standardBean.JJId + "没有要上传的图片");
            } else {//有图片列表
                List<File> files = new ArrayList<>();
                for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImgBean : standardBean.imgList) {
                    //先判断是否选中
                    if (standardImgBean.type == 1 && standardImgBean.isChecked && (standardImgBean.uploadStatus == 0 || standardImgBean.uploadStatus == 4)) {
                        files.add(new File(standardImgBean.imgUrl));
                    }
                }

                // Keys are "a_" + standardId, and standards with no pending files get no key.
                // Example: standard 12 with checked local entries of status 0 and 2 gives {"a_12":
                // [first file]}.
                if (!RuleUtils.isEmptyList(files))
                    fileMap.put("a_" + standardBean.standardId, files);
            }

        }
        return fileMap;
    }


    /**
     * 提交所有图片
     */
    @Override
    public void uploadAllPic() {
        Map<String, List<File>> fileMap = getUpLoadFile();

        // An empty map still passes this check, so the view is marked as uploading and the upload
        // service is called with the empty map.
        if (fileMap != null) {
            view.picHasUpload(true);
            //提交
            RemoteQualityCheckService.uploadStandardImg(fileMap, UserHelper.getUser().id + "", mStepId, mJjParticularsName, JJId);
        }
    }

    /**
     * 开始质量问题的操作
     *
     * @param position
     */
    @Override
    public void startQualityProblemOperation(int position) {

        // from is fixed at 0, and position indexes qualityCheckList as it stands now.
        QualityProblemOperationActivity.QualityProblemOperationBundle qualityProblemOperationBundle = new QualityProblemOperationActivity.QualityProblemOperationBundle();
        qualityProblemOperationBundle.JJId = JJId;
        qualityProblemOperationBundle.JJParticularsName = mJjParticularsName;
        qualityProblemOperationBundle.from = 0;
        qualityProblemOperationBundle.stepId = mStepId;

        WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean = qualityCheckList.get(position);
        qualityProblemOperationBundle.standardId = standardBean.standardId;

        // Edit mode (operation 1) is used for a problem already on the server or a local draft
        // stored under "b_" + standardId. Otherwise it is a new problem seeded with the standard's
        // intro text.
        if (standardBean.qualityProblemId > 0) {
            //线上编辑
            qualityProblemOperationBundle.operation = 1;
            qualityProblemOperationBundle.qualityProblemId = standardBean.qualityProblemId + "";
        } else {
            if (LocalQualityProblemService.getQualityProblemById("b_" + standardBean.standardId) != null) {//操作中的
                qualityProblemOperationBundle.operation = 1;
            } else {//新建
                qualityProblemOperationBundle.operation = 0;
                qualityProblemOperationBundle.problemStandard = standardBean.standardIntro;
            }
        }

        view.startQualityProblemOperation(qualityProblemOperationBundle);
    }

    /**
     * 上传状态发生变化
     *
     * @param event
     */
    @Override
    public void onUploadChange(UploadStateChangedEvent event) {
        //拿到imgId
        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
            // Every checked entry whose name equals the upload's name is updated, across all
            // standards, with no break after a match.
            for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImgBean : standardBean.imgList) {
                if (standardImgBean.isChecked && event.getUpload().getName().equals(standardImgBean.name)) {
                    standardImgBean.uploadProgress = event.getUpload().getProgress();
                    standardImgBean.uploadStatus = event.getUpload().getUploadState();
                    // Status 5 turns the entry into a remote one (type 0) with the server's photo
                    // id and URLs. The JJId, stepId and standardId are copied from the upload's
                    // request parameters and then stored locally.
                    if (standardImgBean.uploadStatus == 5) {
                        standardImgBean.type = 0;//修改类型
                        standardImgBean.imgId = event.getUpload().getResultPhotoId();
                        standardImgBean.smallImgUrl = event.getUpload().getResultImgUrl();
                        standardImgBean.imgUrl = event.getUpload().getResultBigImg();
                        CL.e(TAG, "standardImgBean.imgId=" + standardImgBean.imgId + ""
                                + ",standardImgBean.smallImgUrl=" + standardImgBean.smallImgUrl);

                        standardImgBean.JJId = event.getUpload().getParams().getStringParameter("JJId");
                        standardImgBean.stepId = event.getUpload().getParams().getStringParameter("stepId");
                        standardImgBean.standardId = event.getUpload().getParams().getStringParameter("standardId");

                        //保存到数据库
                        LocalQualityCheckService.saveQualityCheckImgBean(standardImgBean);

                        //重置本地状态
                        x.task().post(new Runnable() {
                            @Override
                            public void run() {
                                // Marks the step with state 1 and the page result OK, posted
                                // through xUtils' task controller.
                                CraftStepHelper.getInstance().updateCraftStep(mStepId, 1);
                                view.setResult(Activity.RESULT_OK);
                            }
                        });

                    }
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            // Each matched entry posts its own refresh of the whole list.
                            view.refreshQualityCheckList(qualityCheckList);
                        }
                    });
                }
            }
        }

    }

    /**
     * 判断是否正在上传中...
     */
    @Override
    public boolean isUploading() {
        // A null list counts as not uploading.
        if (qualityCheckList == null)
            return false;
        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean standardBean : qualityCheckList) {
            if (RuleUtils.isEmptyList(standardBean.imgList))
                continue;
            for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean standardImgBean : standardBean.imgList) {
                // Status 2 or 3 counts as in progress. One such entry anywhere makes this return
                // true.
                if (standardImgBean.uploadStatus == 3 || standardImgBean.uploadStatus == 2)
                    return true;
            }
        }
        return false;
    }

    /**
     * 不符合验收标准的处理
     *
     * @param standardId
     * @param count
     */
    @Override
    public void notStandard(AssetManager mAssetManager, String standardId, int count) {
        // A count of zero or less copies nothing. Each copy also points path at this standard's
        // folder, which affects a later handlePhoto.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Each copy of the asset gets a name prefixed with the current time in
                // milliseconds and its index. Every successful copy reloads the whole list.
                String fileName = System.currentTimeMillis() + "_" + i + "vwl_not_standard.jpeg";
                // The folder is the same one scanLocalPic reads, so the copies show up as type 1
                // local entries after the reload.
                path = FileConfig.getQualityCheckBasePath() + "/img/" + JJId + "/" + mStepId + "/" + standardId + "/";
                FileUtils.createFolder(path);

                //把不合格示意图复制到该标准的图片文件夹
                if (FileUtils.copyFileFromAssets(mAssetManager, "vwl_not_standard.jpeg", path, fileName))
                    loadLocalData();
                else
                    view.showToast("操作失败");
            }
        }
    }

    @Override
    public void previewPic(List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> imgList, int pagePosition) {
        // Positions at or past the end return without previewing.
        if (imgList.size() <=pagePosition)return;
        PicShowActivity.PicBundle picBundle = new PicShowActivity.PicBundle();
        picBundle.supportDesc = false;
        picBundle.supportVoice = false;
        // The preview only pages through images of the tapped image's type. Example: for [sample,
        // r1, r2, l1], tapping position 2 gives type 0, the list [r1, r2] and selectPage 1.
        int imageType = imgList.get(pagePosition).type;

        List<WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean> temList = new ArrayList<>();
        for (WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean bean : imgList) {
            if (bean.type == imageType){
                temList.add(bean);
            }
        }

        String bigImgUrl = imgList.get(pagePosition).imgUrl;
        for (int i = 0; i < temList.size(); i++) {
            WorkSiteResponse.JJListBean.CraftStepBean.StandardBean.StandardImgBean bean = temList.get(i);
            // selectPage is the index of the entry whose imgUrl equals the tapped one. If several
            // share that URL, the last of them wins.
            if (bean.imgUrl.equals(bigImgUrl)){
                picBundle.selectPage = i;
            }
            switch (imageType) {
                case 0://远程
                    PhotoBean photoBean = new PhotoBean(bean.imgId, bean.smallImgUrl, bean.imgUrl, bean.mp3Url, "");
                    picBundle.photos.add(photoBean);
                    break;
                case 1://本地
                    picBundle.photos.add(new PhotoBean("file://" + bean.imgUrl, ""));
                    break;
                case 3://默认
                    picBundle.photos.add(new PhotoBean(bean.imgUrl, ""));
                    break;
            }

        }
        // A type other than 0, 1 or 3 adds no photos, so nothing is opened.
        if (RuleUtils.isEmptyList(picBundle.photos))
            return;
        view.startPreviewPic(picBundle);
    }

    /**
     * code为406回调使用
     *
     * @param photos
     */
    private void handlePhoto(ArrayList<String> photos) {
        // A null or empty selection returns before the loading dialog appears.
        if (RuleUtils.isEmptyList(photos))
            return;
        view.showLoadingDialog();

        List<File> fileList = new ArrayList<>();

        for (String str : photos) {
            fileList.add(new File(str));
        }
        // Compresses the picked files into the folder held in path, with the given gear, size and
        // dimension limits.
        Luban.compress(fileList, new File(path))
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
                        if (!RuleUtils.isEmptyList(fileList)) {
                            for (File file : fileList) {
                                // Results written outside path are copied into it under a
                                // millisecond timestamp and index name, so scanLocalPic picks them up.
                                if (!file.getParentFile().equals(new File(path))) {
                                    // The copy name uses the file's position in the result list.
                                    // Example: index 1 gives <ms>_1.jpg.
                                    File outFile = new File(path + File.separator + System.currentTimeMillis() + "_" + fileList.indexOf(file) + ".jpg");
                                    FileUtils.createFolder(path);
                                    FileUtils.copyFile(file.getAbsolutePath(), outFile.getAbsolutePath());
                                }
                            }
                        }
                        // Reloads and hides the dialog on success or on error, so files that
                        // compressed before a failure still appear.
                        loadLocalData();
                        view.hindLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadLocalData();
                        view.showToast("有图片不合格，请重选。");
                        view.hindLoadingDialog();
                    }
                });
    }

    /**
     * 消减拍摄视频的数量
     */
    private void reduceVideoNum() {
        // Lowers the stored video count by one when a record exists. The page result is set to OK
        // either way.
        TodoNumBean todoNumBean = TodoNumService.getTodoNumByStepId(shootPageBundle.stepId);
        if (todoNumBean != null) {
            todoNumBean.worksiteVideoNum--;
            TodoNumService.saveWorksiteVideoNum(shootPageBundle.stepId, todoNumBean.worksiteVideoNum);
        }
        view.setResult(Activity.RESULT_OK);
    }

    //判断视频文件对应缩略图是否存在的方法
    private boolean isThumbnailExist(File file) {
        // Uses the same mp4 to jpg path rule as the constructor and getVideosFromLocal.
        File f = new File(file.getAbsolutePath().replace("mp4", "jpg"));
        return f.exists();
    }

    //定义内部类，实现过滤规则的实现类（MP4文件）
    static class VideoFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String filename) {
            // The match is case-sensitive, so "clip.MP4" is not treated as a video.
            return (filename.endsWith(".mp4"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then each branch below reloads the photo lists.
        super.onActivityResult(requestCode, resultCode, data);
        // Each of these results just reloads the photo lists.
        if (resultCode == Activity.RESULT_OK && requestCode == NewPicAndVideoFragment.REQUEST_PREVIEW_ALL_PIC) {
            loadLocalData();
            return;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == NewPicAndVideoFragment.REQUESTCODE_CAMERA) {
            loadLocalData();
            return;
        }

        if (requestCode == NewPicAndVideoFragment.REQUESTCODE && resultCode == 11) {
            loadLocalData();
            return;
        }

        // Has no return, but the REQUEST_SELECT_PICTURE check below can't match for REQUESTCODE.
        if (requestCode == NewPicAndVideoFragment.REQUESTCODE && resultCode == Activity.RESULT_OK) {
            loadLocalData();
        }

        if (requestCode == NewPicAndVideoFragment.REQUEST_SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            // Without data there is no photo list to read, so nothing is compressed.
            if (data == null)
                return;
            handlePhoto(data.getStringArrayListExtra("photos"));
        }

    }

    public void setShowHome(String id, String isShowHome) {
        // Posts the standard id with isQualified set to isShowHome. The loading dialog closes in
        // onFinish.
        RequestParams params = new RequestParams(API.SET_SHOWHOME_EXAMINE);
        params.addParameter("standardId", id);
        params.addParameter("isQualified", isShowHome);
        view.showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1) {
                    view.showToast("设置成功");
                } else {
                    view.showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // Errors show the reason's enum name as the toast text.
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }

    public void explainRequest(String explain) {
        // Saves the step's explanation text under photosFolderId = mStepId. No dialog is shown,
        // and only a non-1 status or an error message reaches the view.
        RequestParams params = new RequestParams(API.UpdatePhotosFolderExplain);
        params.addParameter("photosFolderId", mStepId);
        params.addParameter("explain", explain);

        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status != 1) {
                    view.showMsg(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showMsg(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void cancelAllRequest() {

    }

    @Override
    public void destroy() {

    }
}
