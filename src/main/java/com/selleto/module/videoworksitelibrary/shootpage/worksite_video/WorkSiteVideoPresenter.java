/*
 * Manages one craft step's work-site videos: it prepares a per-user, per-JJId, per-stepId folder,
 * merges videos from the server with the .mp4 files recorded there, uploads the chosen video and
 * deletes it afterwards. start must run first, because it sets videosFile, which
 * getVideosFromLocal, getVideoPath and the file listing read. refreshVideos fetches from the
 * server, replaces this step's cached rows and standard through saveVideosToDB, then reloads
 * everything through loadLocalVideos. After a successful upload, deleteVideo removes the files and
 * reloads the list, which also stores the new local video count for the to-do service.
 */
package com.selleto.module.videoworksitelibrary.shootpage.worksite_video;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.MP4ThumbnailUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumBean;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumService;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.event.VideoUploadResultEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WorkSiteVideoPresenter extends WorkSiteVideoContract.Presenter {
    ShootPageBundle shootPageBundle;
    File videosFile;
    private String TAG = WorkSiteVideoPresenter.class.getSimpleName();

    VideoFileFilter videoFileFilter = new VideoFileFilter();

    public WorkSiteVideoPresenter(WorkSiteVideoContract.View view, ShootPageBundle shootPageBundle) {
        super(view);
        this.shootPageBundle = shootPageBundle;
    }

    @Override
    public void start() {
        // Without a bundle there is no stepId to build the folder path or queries from, so the
        // screen is closed instead.
        if (shootPageBundle == null) {
            view.showMsg("传入参数错误");
            view.finish();
            return;
        }
        //创建文件夹
        String currentVideoPath = FileConfig.getVideoBasePath() + UserHelper.getUser().id + File.separator + shootPageBundle.JJId + File.separator + shootPageBundle.stepId;
        videosFile = new File(currentVideoPath);
        videosFile.mkdirs();
        ALog.d("currentVideoPath:" + currentVideoPath);

        // listFiles returns null when the path is not a readable directory, such as when mkdirs
        // failed.
        if (videosFile.listFiles(videoFileFilter) == null) return;

        //补全没有对应缩略图的视频
        for (File file : videosFile.listFiles(videoFileFilter)) {
            try {
                // Thumbnails sit beside their video, with "mp4" swapped for "jpg" in the path, so
                // /a/1.mp4 gets /a/1.jpg; only missing ones are generated.
                if (!isThumbnailExist(file)) {
                    MP4ThumbnailUtils.createSnapShoot(file.getAbsolutePath(), file.getAbsolutePath().replace("mp4", "jpg"));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadLocalVideos() {
        List<WorkSiteVideoResponse.VideoBean> videoList = getVideosFromLocal();
        String standard = getShootStandardFromDb();
        showData(standard, videoList);
    }

    /**
     * Upload is enabled as soon as any item is checked; an unchecked item before it only sends a
     * false that is overridden, and an empty list disables it.
     */
    private void showData(String standard, List<WorkSiteVideoResponse.VideoBean> videoList) {
        view.showStandard(standard);
        view.showVideoList(videoList);
        if (!RuleUtils.isEmptyList(videoList)) {
            for (WorkSiteVideoResponse.VideoBean videoBean : videoList) {
                if (videoBean.isChecked) {
                    view.enableUpload(true);
                    return;
                }
                view.enableUpload(false);
            }
        } else {
            view.enableUpload(false);
        }
    }

    /**
     * Builds the displayed list as the cached server rows for this step followed by the local .mp4
     * files.
     */
    private List<WorkSiteVideoResponse.VideoBean> getVideosFromLocal() {
        long startTime = System.currentTimeMillis();
        List<WorkSiteVideoResponse.VideoBean> videoInDbList = null;
        try {
            // VideoBean fields without @Column, such as type and isChecked, are not stored, so
            // rows read back have type 0, meaning remote, and are unchecked.
            videoInDbList = DBHelper.db.selector(WorkSiteVideoResponse.VideoBean.class)
                    .where("stepId", "=", shootPageBundle.stepId)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (videoInDbList == null) {
            videoInDbList = new ArrayList<>();
        }
        //本地视频URl
        List<WorkSiteVideoResponse.VideoBean> videoInLocalList = new ArrayList<>();
        File[] videoInStorage = videosFile.listFiles(videoFileFilter);
        if (videoInStorage != null) {
            //保存待办状态
            TodoNumService.saveWorksiteVideoNum(shootPageBundle.stepId, videoInStorage.length);
            view.setResult(Activity.RESULT_OK);
            for (File file : videoInStorage) {
                //转化为VideoBean对象
                WorkSiteVideoResponse.VideoBean videoBean = new WorkSiteVideoResponse.VideoBean();
                videoBean.isChecked = false;
                videoBean.type = 1;
                videoBean.videoUrl = file.getAbsolutePath();
                // Uses the same thumbnail path rule as start and isThumbnailExist, so the pictures
                // created there are found here.
                videoBean.videoImg = file.getAbsolutePath().replace("mp4", "jpg");
                videoInLocalList.add(videoBean);
            }
        }

        // Reverses the folder listing order, and the item that ends up first is pre-checked, so
        // the upload button starts enabled whenever a local video exists.
        Collections.reverse(videoInLocalList);
        if (!RuleUtils.isEmptyList(videoInLocalList)) {
            videoInLocalList.get(0).isChecked = true;
        }

        videoInDbList.addAll(videoInLocalList);

        Log.e(TAG, "获取视频耗时：" + (System.currentTimeMillis() - startTime) + "ms,大小为===" + videoInDbList.size());

        return videoInDbList;
    }

    /**
     * Returns an empty string when the step row is missing, has no standard, or the query fails.
     */
    private String getShootStandardFromDb() {
        String standard = "";
        try {
            WorkSiteResponse.JJListBean.CraftStepBean step = DBHelper.db
                    .findById(WorkSiteResponse.JJListBean.CraftStepBean.class, shootPageBundle.stepId);
            if (step != null && !StringUtils.isEmpty(step.videoShootStandard)) {
                standard = step.videoShootStandard;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return standard;
    }

    @Override
    public void refreshVideos() {
        RequestParams params = new RequestParams(API.GET_WORK_SITE_VIDEOS);
        params.addParameter("stepId", shootPageBundle.stepId);
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.get(params, WorkSiteVideoResponse.class, new RequestCallBack<WorkSiteVideoResponse>() {
            @Override
            public void onSuccess(WorkSiteVideoResponse response) {
                if (response.status == 1) {
                    // The server sends the standard as a list and it is joined with a full-width
                    // comma into one cached string; an empty list gives "".
                    String standardStr = !RuleUtils.isEmptyList(response.standardShoot) ? StringUtils.listToString(response.standardShoot, '，') : "";
                    //更新数据库
                    saveVideosToDB(standardStr, response.videoList);
                    //显示数据
                    loadLocalVideos();

                } else {
                    // A non-1 status is reported through the same error dialog path, with the
                    // status appended to the message.
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg + response.status);
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                if (reason == FailedReason.NO_INTERNET) {
                    view.showLoadErrorDialog("当前无网络连接，请重试...");
                } else if (reason == FailedReason.TIME_OUT) {
                    view.showLoadErrorDialog("网络连接超时，请重试...");
                } else if (reason == FailedReason.SERVER_REPROT_ERROR) {
                    view.showLoadErrorDialog("数据获取失败，原因：“" + error + "”。");
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or error and shows an empty message.
                view.showMsg("");
            }
        }, API.GET_WORK_SITE_VIDEOS);
    }

    /**
     * Replaces rather than merges: this step's rows are deleted first, so videos removed on the
     * server also disappear locally.
     */
    private void saveVideosToDB(String standardStr, List<WorkSiteVideoResponse.VideoBean> videoList) {
        long startTime = System.currentTimeMillis();
        //更新视频
        try {
            DBHelper.db.delete(WorkSiteVideoResponse.VideoBean.class, WhereBuilder.b("stepId", "=", shootPageBundle.stepId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (!RuleUtils.isEmptyList(videoList)) {
            for (WorkSiteVideoResponse.VideoBean videoBean : videoList) {
                // Each saved row is stamped with the step id, which is what getVideosFromLocal
                // filters on.
                videoBean.stepId = StringUtils.parseInt(shootPageBundle.stepId);
            }
            try {
                DBHelper.db.save(videoList);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        //更新shootStandard
        KeyValue[] params = {
                new KeyValue("videoShootStandard", standardStr)
        };
        try {
            DBHelper.db.update(WorkSiteResponse.JJListBean.CraftStepBean.class,
                    WhereBuilder.b("stepId", "=", shootPageBundle.stepId),
                    params);
        } catch (DbException e) {
            e.printStackTrace();
        }
        ALog.d("保存视频耗时：" + (System.currentTimeMillis() - startTime) + "ms");
    }


    @Override
    public void uploadVideo(final WorkSiteVideoResponse.VideoBean videoBean) {
        if (videoBean == null) {
            view.showMsg("请选择需要上传的视频");
            return;
        }

        // Duration is sent in whole seconds, truncated, so 65432 ms becomes 65; it stays 0 if the
        // metadata cannot be read.
        int duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // 根据视频地址创建对象
            mmr.setDataSource(videoBean.videoUrl);
            // 获得视频的时长
            String timeString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); //以毫秒为单位的视频播放时长
            duration = (int) (Long.valueOf(timeString) / 1000);
        } catch (Exception ex) {
            // 捕获读取视频时长时可能抛出的异常
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The upload URL is the per-user imgupUrl when set, otherwise API.UPLOAD_VIDEO.
        String uploadUrl = UserHelper.getUser().imgupUrl;
        if (uploadUrl == null || "".equals(uploadUrl)) {
            uploadUrl = API.UPLOAD_VIDEO;
        }

        RequestParams uploadParam = new RequestParams(uploadUrl);
        Log.e("YKTest2", "视频上传的路径===" + uploadUrl);
        uploadParam.addParameter("apikey", "YOUR_API_KEY");
        uploadParam.addParameter("duration", duration);
        uploadParam.addParameter("UpType", "video");
        // The step id is sent as the target folder, so the server files the video under this step.
        uploadParam.addParameter("photosFolderId", shootPageBundle.stepId);
        uploadParam.addBodyParameter("ImgUrl", new File(videoBean.videoUrl));
        XHttp.uploadFile(uploadParam, BaseResponse.class, new ProgressCallback<BaseResponse>() {
            @Override
            public void onLoading(int percent, long total, long current, boolean isUploading) {
                view.updateProgress(percent);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    // After a one-second delay the local copy is deleted, the step is marked with
                    // state 2, and listeners get a "VideoUpLoadOK" string event.
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.onUploadFinish(true);
                            //删除本地视频
                            deleteVideo(videoBean);
                            CraftStepHelper.getInstance().updateCraftStep(shootPageBundle.stepId, 2);
                            view.setResult(Activity.RESULT_OK);

                            Log.e(TAG, "==========视频已上传完毕========");

                            EventBus.getDefault().post("VideoUpLoadOK");
                        }
                    }, 1000);

                } else {
                    // A rejected upload reuses onError, so the server message is shown like any
                    // other server error.
                    view.onUploadFinish(false);
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String error) {
                view.onUploadFinish(false);
                if (reason == FailedReason.SERVER_REPROT_ERROR)
                    view.showMsg(error);
                else if (reason == FailedReason.NO_INTERNET)
                    view.showMsg("请在有网络时上传");
                else if (reason == FailedReason.TIME_OUT)
                    view.showMsg("网络连接超时，请重试");
                else
                    view.showMsg("上传失败，请重试");
            }

            @Override
            public void onFinish() {
                // onFinish also reports false, so the view's finish handler is called with false
                // after every upload attempt.
                view.onUploadFinish(false);
            }
        });
    }


    @Override
    public void getVideoPath() {
        // The recorder writes into the step folder, so new recordings are picked up by the next
        // loadLocalVideos.
        view.startVideoRecorder(videosFile.getAbsolutePath());
    }

    @Override
    public void onItemLongClick(WorkSiteVideoResponse.VideoBean videoBean) {
        // Remote videos have no local file, so the delete/upload popup is only offered for local
        // items.
        if (videoBean.isRemote())
            return;
        view.showOperationPopup(videoBean);
    }

    @Override
    public void deleteVideo(WorkSiteVideoResponse.VideoBean videoBean) {
        // The video and its thumbnail are deleted independently, and missing files are skipped.
        // The list reload, which stores the recounted number, and the event run either way.
        File video = new File(videoBean.videoUrl);
        if (video.exists()) {
            video.delete();
        }

        File videoImg = new File(videoBean.videoImg);
        if (videoImg.exists()) {
            videoImg.delete();
        }
        loadLocalVideos();
        EventBus.getDefault().post(new VideoUploadResultEvent());
    }

    @Override
    public void destroy() {
    }

    /**
     * 过滤出.mp4文件
     */
    static class VideoFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(".mp4");
        }
    }

    /**
     * Builds a narration script for the recorder: greeting, the current step and its shooting
     * standard, and a closing that names the next step when there is one.
     */
    @Override
    public String getShootText() {
        WorkSiteResponse.JJListBean jjBean = CraftStepHelper.getLocalWorkSite(StringUtils.parseInt(shootPageBundle.JJId));
        // An empty string is returned when the work site or the current step cannot be found
        // locally.
        if (jjBean == null) return "";
        String standard = getShootStandardFromDb();
        if (StringUtils.isEmpty(standard))
            standard = "[无]";

        WorkSiteResponse.JJListBean.CraftStepBean currentCraftStep = null;
        WorkSiteResponse.JJListBean.CraftStepBean nextCraftStep = null;
        int currentIndex = -1;
        // The loop does not stop at a match, so if the step id appears more than once the last
        // match is used.
        for (WorkSiteResponse.JJListBean.CraftStepBean step : jjBean.craftSteps) {
            if (step.stepId.equals(shootPageBundle.stepId)) {
                currentIndex = jjBean.craftSteps.indexOf(step);
                currentCraftStep = step;
            }
        }

        if (currentCraftStep == null) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("\n大家好，我是" + jjBean.ZUname + UserHelper.getUser().roleName + UserHelper.getUser().trueName + ",今天来到的是" + jjBean.JJName + jjBean.ownerName + "的雅居，"
                + "本次验收的是" + currentCraftStep.JJParticularsName + ",业主有唯一口碑话语权。" +
                "\n\n本次" + currentCraftStep.JJParticularsName + "拍摄重点是：\n" + standard + "\n");

        // The next step exists only when the current one is not last; for 5 steps and index 4, 5 >
        // 5 fails and the plain closing is used.
        if ((jjBean.craftSteps.size()) > (currentIndex + 1) && currentIndex != -1) {
            nextCraftStep = jjBean.craftSteps.get(currentIndex + 1);
        }

        buffer.append("\n" + currentCraftStep.JJParticularsName + "的现场介绍到此结束，敬请关注"
                + jjBean.ZUname + "装饰");
        if (nextCraftStep != null) {
            buffer.append(",之后我们会对下一工艺，" + nextCraftStep.JJParticularsName + "进行下一个现场介绍。谢谢！");
        } else {
            buffer.append("。谢谢！");
        }
        return buffer.toString();
    }

    /**
     * Lowers the stored video count by one, only when a to-do record exists for this step.
     */
    private void reduceVideoNum() {
        TodoNumBean todoNumBean = TodoNumService.getTodoNumByStepId(shootPageBundle.stepId);
        if (todoNumBean != null) {
            todoNumBean.worksiteVideoNum--;
            TodoNumService.saveWorksiteVideoNum(shootPageBundle.stepId, todoNumBean.worksiteVideoNum);
        }
        view.setResult(Activity.RESULT_OK);
    }

    private boolean isThumbnailExist(File file) {
        String thumbnailName = file.getAbsolutePath().replace("mp4", "jpg");
        File thumbnailFile = new File(thumbnailName);
        if (thumbnailFile.exists())
            return true;
        else
            return false;
    }
}
