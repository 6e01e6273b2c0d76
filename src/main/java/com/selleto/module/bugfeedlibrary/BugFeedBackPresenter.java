/*
 * Keeps the bug report's state (grid items, files to upload, the latest voice recording) and
 * performs playback and upload for the feedback view. The view first calls parseListData to seed
 * the placeholder. It then calls addListItem for each picked photo and stopRecorder after each
 * recording. update assembles a multipart request from the text and every collected file, and
 * drives the view's progress dialog through the upload callbacks. A single MediaPlayer is created
 * lazily for playback and released in destroy.
 */
package com.selleto.module.bugfeedlibrary;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.mp3recorder.MP3RecorderManager;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.module.api.API;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class BugFeedBackPresenter extends BugFeedBackContract.Presenter {
    /**
     * Mirrors the grid's contents; index 0 is the placeholder added by parseListData.
     */
    private List<PhotoBean> list = new ArrayList<>();
    /**
     * Files for upload: each picked photo plus, once update has run, the current recording.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Most recent recording; it joins fileList only in update.
     */
    private File mp3File;
    //录音管理
    private MP3RecorderManager recorderManager;
    private String recoderFolderStamp = "voicetemp";


    /**
     * Created on first playback, stopped by stopPlay and released and cleared by destroy.
     */
    private MediaPlayer mediaPlayer;
    private AnimationDrawable anim;


    public BugFeedBackPresenter(BugFeedBackContract.View view) {
        super(view);
    }

    @Override
    public List<PhotoBean> parseListData(List<PhotoBean> list) {
        PhotoBean bean = new PhotoBean("", "");
        // The same placeholder object goes into both lists, so the view's initial list and later
        // refreshes agree on cell 0.
        list.add(0, bean);
        this.list.add(bean);
        return list;
    }

    @Override
    public void addListItem(PhotoBean bean) {
        File file = new File(bean.smallPicUrl);
        fileList.add(file);
        list.add(bean);
        view.refreshGridView(list);
    }

    @Override
    public void stopRecorder(String voiceFileName) {
        // A new recording replaces the old one; removing the old file keeps a previous submit
        // attempt from uploading both.
        if (mp3File != null) {
            fileList.remove(mp3File);
        }
        mp3File = new File(voiceFileName);
    }

    private void showPlayAnim(ImageView ivPlay) {
        // The cast relies on the view having set an animation drawable as the background when the
        // recording finished.
        anim = (AnimationDrawable) ivPlay.getBackground();
        if (!anim.isRunning()) {
            anim.start();
        }
    }

    private void stopPlayAnim(ImageView ivPlay) {
        anim = (AnimationDrawable) ivPlay.getBackground();
        if (anim.isRunning()) {
            anim.stop();
        }
    }

    @Override
    public void player(final ImageView ivPlay) {
        // Nothing to play until stopRecorder has stored a recording.
        if (mp3File == null)
            return;
        String path = mp3File.getAbsolutePath();
        showPlayAnim(ivPlay);
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        // Stops any current playback so each tap restarts the recording from the beginning.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (path != null && !path.equals("")) {
            ALog.d("playMp3==" + path);
            try {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayAnim(ivPlay);
                    }
                });
                // prepareAsync returns before the player is ready, so playback starts here once
                // preparation completes.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start(); // 打开音频的播放。在成功调用此方法后，音频播放过程将在后台控制
                    }
                });

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Returns the player to its idle state, which setDataSource needs after an earlier
                // playback.
                mediaPlayer.reset(); // 重置多媒体数据源
                mediaPlayer.setDataSource(path); // 设置多媒体数据源
                mediaPlayer.prepareAsync(); // 准备播放音频
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void update(String content) {

        // a recording is attached only once, even when submitting again
        if (mp3File != null && !fileList.contains(mp3File)) {
            fileList.add(mp3File);
        }

        // The recording is attached before this check, so an empty-text attempt still leaves it
        // queued; the contains check above stops it being added twice.
        if (TextUtils.isEmpty(content)) {
            view.showMessage("请填写必要的内容！");
            return;
        }

        view.showOrHideProgress(true);
        RequestParams requestParams = new RequestParams(API.POST_BUG_DETAIL);
        requestParams.addParameter("apikey", "YOUR_API_KEY");
        requestParams.addParameter("UserId", BugFeedHelper.getUserId());
        requestParams.addParameter("APPName", view.getAppName());
        requestParams.addParameter("Contents", content);
        // Every file goes under the same "file" body key, one multipart entry each.
        for (File file : fileList) {
            requestParams.addBodyParameter("file", file);
        }
        XHttp.uploadFile(requestParams, BaseResponse.class, new ProgressCallback<BaseResponse>() {

            @Override
            public void onLoading(int percent, long current, long total, boolean isDownloading) {
                view.updateProgress(percent);
            }

            @Override
            public void onSuccess(BaseResponse result) {
                view.showMessage(result.msg);
                // The screen closes only on success; on error it stays open with its files kept,
                // so the user can submit again.
                view.finish();
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                // Runs after success or error, closing the dialog opened before the request.
                view.showOrHideProgress(false);
            }
        });
    }

    @Override
    public void stopPlay() {
        // Playback only; the recording and the player itself are left in place for later playback.
        if(mediaPlayer!= null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
    }

    @Override
    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so a later player call creates a fresh instance.
            mediaPlayer = null;
        }
    }

    @Override
    public void start() {

    }
}
