/*
 * Runs the work-site video page: start() creates this user's local folder for the current step and
 * role, and makes a JPG thumbnail beside each MP4 that has none. refreshVideos() fetches the
 * server's videos and shooting standard, then appends the local files, so videoList holds remote
 * entries first and local ones after. The view addresses videoList by position for clicks, and
 * uploads and deletions remove entries from it and report the removed index. start() must run
 * first, because the local listing and getVideoPath() read the videosFile it sets.
 */
package com.selleto.module.materialchecklibrary.shoot.worksite_video;

import android.app.Activity;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.MP4ThumbnailUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.materialchecklibrary.ShootPageEvent;
import com.selleto.module.materialchecklibrary.shoot.main.ShootPageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class WorkSiteVideoPresenter extends WorkSiteVideoContract.Presenter {
    /**
     * Supplies the step, role and JJId ids; when it is null, start() shows an error and finishes
     * the page.
     */
    ShootPageActivity.ShootPageBundle shootPageBundle;
    /** 视频文件 */
    File videosFile;
    /** 获取视频文件后缀的过滤器 */
    VideoFileFilter videoFileFilter = new VideoFileFilter();

    /**
     * 结果视频列表  包括本地已拍摄的视频以及服务器上的视频
     */
    ArrayList<WorkSiteVideoResponse.VideoBean> videoList = new ArrayList<>();

    public WorkSiteVideoPresenter(WorkSiteVideoContract.View view, ShootPageActivity.ShootPageBundle shootPageBundle) {
        super(view);
        this.shootPageBundle = shootPageBundle;
    }

    /**
     * 启动，
     * 1.检查是否有传入参数，没有参数则finish
     * 2.获取本地视频文件并过滤
     * 3.为没有缩略图的视频文件生成缩略图
     */
    @Override
    public void start() {
        if (shootPageBundle == null) {
            view.showMsg("传入参数错误");
            view.finish();
            return;
        }
        // The folder is the video base path followed by user id, JJId, stepId and roleId; for
        // example, user 7, JJId 12, step 3 and role 5 give base/7/12/3/5. mkdirs creates any
        // missing levels and does nothing if the folder already exists.
        String path = FileConfig.getVideoBasePath() + UserHelper.getUser().id + File.separator + shootPageBundle.JJId + File.separator + shootPageBundle.stepId + File.separator + shootPageBundle.roleId;
        videosFile = new File(path);
        videosFile.mkdirs();
        ALog.d("currentVideoPath:" + path);
        // listFiles returns null when the path is not a readable directory, and then no thumbnails
        // are made.
        if (videosFile.listFiles(videoFileFilter) == null)
            return;
        for (File file : videosFile.listFiles(videoFileFilter)) {        //根据本地视频文件，建立对应的缩略图
            try {
                if (!isThumbnailExist(file)) {
                    // The thumbnail path is the video path with "mp4" replaced by "jpg", so
                    // clip.mp4 gets clip.jpg. That is the same path getLocalVideo uses as videoImg
                    // and deleteVideo removes.
                    MP4ThumbnailUtils.createSnapShoot(file.getAbsolutePath(), file.getAbsolutePath().replace("mp4", "jpg"));
                }
            } catch (FileNotFoundException e) {
                // A snapshot that fails is only logged, and the loop goes on to the next video.
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新视频列表
     */
    @Override
    public void refreshVideos() {
        // The query selects videos by PhotosFolderId, taken from stepId, and RoleId.
        RequestParams params = new RequestParams(API.GET_MATERIAL_VIDEOS);
        params.addParameter("PhotosFolderId", shootPageBundle.stepId);
        params.addParameter("RoleId", shootPageBundle.roleId);
        XHttp.get(params, WorkSiteVideoResponse.class, new RequestCallBack<WorkSiteVideoResponse>() {
            @Override public void onSuccess(WorkSiteVideoResponse result) {
                // The list is cleared first so a repeated refresh does not duplicate entries,
                // because getLocalVideo appends rather than replaces.
                videoList.clear();
                if (result.status == 1) {
                    videoList.addAll(result.videoList);
                    // This default text is shown when the standard list is empty or joins to an
                    // empty string.
                    String str = "贵公司暂未设定视频拍摄标准";
                    if (!RuleUtils.isEmptyList(result.standardShoot)) {
                        // A full-width comma is passed as the separator for joining the standards.
                        str = StringUtils.listToString(result.standardShoot, '，');
                        if (StringUtils.isEmpty(str))
                            str = "贵公司暂未设定视频拍摄标准";
                    }
                    view.showStandard(str);
                } else {
                    // onError lists the local videos itself.
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg + result.status);
                    return;
                }
                // Local videos are appended after the remote ones, so remote entries come first in
                // videoList.
                getLocalVideo();
            }

            // Every failure still clears the list and shows the local videos. NO_INTERNET, and any
            // reason not tested below, show no message.
            @Override public void onError(FailedReason failedReason, String msg) {
                videoList.clear();
                getLocalVideo();
                if (failedReason == FailedReason.NO_INTERNET)
                    return;
                if (failedReason == FailedReason.TIME_OUT) {
                    view.showMsg("网络连接超时");
                    return;
                }
                if (failedReason == FailedReason.SERVER_REPROT_ERROR) {
                    view.showMsg("数据获取失败:" + msg);
                    return;
                }
            }

            @Override public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_WORK_SITE_VIDEOS);
    }

    /**
     * 获取本地视频
     */
    private void getLocalVideo() {
        // Each MP4 in the folder becomes a local entry (type 1), unchecked, whose thumbnail is the
        // matching JPG path.
        File[] files = videosFile.listFiles(videoFileFilter);
        List<WorkSiteVideoResponse.VideoBean> list = new ArrayList<>();
        if (files != null)
            for (File file : files) {
                WorkSiteVideoResponse.VideoBean videoBean = new WorkSiteVideoResponse.VideoBean();
                videoBean.isChecked = false;
                videoBean.type = 1;
                videoBean.videoUrl = file.getAbsolutePath();
                videoBean.videoImg = file.getAbsolutePath().replace("mp4", "jpg");
                list.add(videoBean);
                ALog.d("currentVideoPath:" + file.getAbsolutePath());
            }
        // The order from listFiles is reversed. The entry that then comes first is preselected,
        // and upload is enabled only if at least one local file exists, even when remote videos
        // are listed.
        Collections.reverse(list);
        if (!RuleUtils.isEmptyList(list)) {
            list.get(0).isChecked = true;
            view.enableUpload(true);
        } else
            view.enableUpload(false);

        // Appends to videoList, so callers clear it first.
        videoList.addAll(list);
        view.showVideoList(videoList);
    }

    /**
     * 上传视频
     * 1、检查上传视频是否被选中
     * 2、调取api上传
     */
    @Override
    public void uploadVideo(final WorkSiteVideoResponse.VideoBean videoBean) {
        // A null bean means the user has not selected anything to upload.
        if (videoBean == null) {
            view.showMsg("请选择需要上传的视频");
            return;
        }

        RequestParams params = new RequestParams(API.UPLOAD_VIDEO_CLPS);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("PhotosFolderId", shootPageBundle.stepId);
        // The video is sent as a body part named "a_" plus the role id, for example "a_5" for role
        // 5.
        params.addBodyParameter("a_" + shootPageBundle.roleId, new File(videoBean.videoUrl));
        XHttp.uploadFile(params, BaseResponse.class, new ProgressCallback<BaseResponse>() {
            @Override public void onLoading(int progress, long count, long current, boolean isDone) {
                view.updateProgress(progress);
            }

            @Override public void onSuccess(BaseResponse result) {
                // Only status 1 counts as success. The local video and its thumbnail are then
                // deleted and removed from the list, a ShootPageEvent carrying the role id and 3
                // is posted, and RESULT_OK is set.
                if (result.status == 1) {
                    view.onUploadFinish(true);
                    deleteVideo(videoBean);
                    EventBus.getDefault().post(new ShootPageEvent(shootPageBundle.roleId, 3));
                    view.setResult(Activity.RESULT_OK);
                } else {
                    view.onUploadFinish(false);
                    // The server's message is routed to onError's SERVER_REPROT_ERROR branch,
                    // which shows it.
                    onError(FailedReason.SERVER_REPROT_ERROR, result.msg);
                }
            }

            @Override public void onError(FailedReason failedReason, String msg) {
                view.onUploadFinish(false);
                if (failedReason == FailedReason.SERVER_REPROT_ERROR) {
                    view.showMsg(msg);
                    return;
                }
                if (failedReason == FailedReason.NO_INTERNET) {
                    view.showMsg("请在有网络时上传");
                    return;
                }
                if (failedReason == FailedReason.TIME_OUT) {
                    view.showMsg("网络连接超时，请重试");
                    return;
                }
                // Any other failure reason gets a generic retry message.
                view.showMsg("上传失败，请重试");
            }

            @Override public void onFinish() {

            }
        });
    }

    /**
     * 请求文件路径
     */
    @Override
    public void getVideoPath() {
        view.startVideoRecorder(videosFile.getAbsolutePath());
    }

    /**
     * 项目单击事件  播放视频
     */
    @Override
    public void onItemClick(int position) {
        // position indexes the combined list, with remote entries first and local entries after.
        view.startVideoPlayer(videoList.get(position));
    }


    @Override
    public void onItemLongClick(int position) {
        // Remote videos get no operation popup, so long-pressing one does nothing.
        if (videoList.get(position).isRemote())
            return;
        view.showOperationPopup(videoList.get(position));
    }

    @Override
    public void destroy() {
    }

    @Override
    public void deleteVideo(WorkSiteVideoResponse.VideoBean videoBean) {
        File videoFile = new File(videoBean.videoUrl);
        if (videoFile.exists())
            videoFile.delete();
        File imgFile = new File(videoBean.videoImg);
        if (imgFile.exists())
            imgFile.delete();

        // The index is read before removal so the view can drop the matching row. indexOf and
        // remove match by videoUrl through VideoBean.equals; if nothing matches, target is -1 and
        // nothing is removed.
        int target = videoList.indexOf(videoBean);
        videoList.remove(videoBean);
        view.onDeleteVideo(target);
    }

    /**
     * 检查是否有文件视频缩略图
     *
     * @param file 视频文件
     * @return false 没有缩略图
     */
    private boolean isThumbnailExist(File file) {
        // Builds the same MP4-to-JPG path that start() writes thumbnails to.
        File targetFile = new File(file.getAbsolutePath().replace("mp4", "jpg"));
        return targetFile.exists();
    }

    static class VideoFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String filename) {
            // The match is case-sensitive, so a file ending in ".MP4" is not listed.
            return filename.endsWith(".mp4");
        }
    }
}
