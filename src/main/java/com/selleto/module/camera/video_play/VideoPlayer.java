/*
 * Streams a video from a URL into a SurfaceView through an Android MediaPlayer, and tells the
 * owning screen about progress, time, title and control state through Handler messages. The
 * surface lifecycle drives the player: surfaceCreated builds a fresh player, attaches this object
 * as listener and starts async loading; onPrepared hides the loading view, resumes at playedTime
 * and starts playback; surfaceDestroyed releases the player. A one-second timer posts progress and
 * time updates while the video plays. Chapters are held as videoListList, with videoList as the
 * current chapter, position as the index within it and Vposition as the chapter index.
 */
package com.selleto.module.camera.video_play;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.selleto.lib.common.utils.CL;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer implements SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "Player";

    public static final String FILE_TYPE1 = "mp4_file";
    public static final String FILE_TYPE2 = "233_file";
    public static final String FILE_TYPE3 = "err_file";

    /**
     * Message codes sent to the handler, which acts on them on its own thread; updateTitle sends
     * the literal 2, which matches UPDATE_TITLE.
     */
    public static final int UPDATE_PROGRESS = 0;
    public static final int UPDATE_TIME = 1;
    public static final int UPDATE_TITLE = 2;
    public static final int SCREEN_DEFAULT = 3;
    public static final int SCREEN_FULL = 4;
    public static final int SET_CONTROL_DISABLED = 5;
    public static final int SET_CONTROL_ABLED = 6;
    /**
     * Last buffering percentage reported by onBufferingUpdate.
     */
    private int buffer;

    private int videoHeight;
    private int videoWidth;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private RelativeLayout loadingLayout;
    private String videoId;
    private String videoUrl;
    private String videoName;
    private String userName;

    private Context context;
    private Handler handler;
    private PopupWindow videoShowList;
    private SeekBar seekBar;

    private ProgressDialog progressDialog = null;

    // 视频参数
    public int playedTime = 0;

    /**
     * Index of the current video inside videoList; setVideoInfo reads the entry at this index.
     */
    public int position = 0;

    /**
     * Index of the current chapter inside videoListList, moved by one each time the chapter
     * dialog's confirm button is pressed.
     */
    private int Vposition = 0;
    private ArrayList<VideoFile> videoList;
    private List<ArrayList<VideoFile>> videoListList;
    private AlertDialog alertDialog;

    // 更新进度条
    private Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread, so it only posts messages and leaves the views to the
     * handler; nothing is posted while the user is dragging the seek bar, so the thumb is not
     * pulled back under the finger.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // The field is copied to a local so that a null check and later calls all see the same
            // player object.
            MediaPlayer player = mediaPlayer;
            if (player == null)
                return;
            try {
                if (player.isPlaying() && seekBar.isPressed() == false) {
                    handler.sendEmptyMessage(UPDATE_PROGRESS);
                    handler.sendEmptyMessage(UPDATE_TIME);
                }
            } catch (IllegalStateException e) {
                // The player was released on another thread while this ran.
            }
        }
    };

    public VideoPlayer() {

    }

    @SuppressWarnings("deprecation")
    public VideoPlayer(Context context, SurfaceView surfaceView, RelativeLayout loadingLayout, SeekBar seekBar,
                       String videoId, String videoName, String videoUrl, String userName, Handler handler, ArrayList<VideoFile> videoList,
                       List<ArrayList<VideoFile>> videoListList) {
        this.context = context;
        this.surfaceView = surfaceView;
        this.seekBar = seekBar;
        this.videoId = videoId;
        this.videoName = videoName;
        this.loadingLayout = loadingLayout;
        this.videoUrl = videoUrl;
        this.userName = userName;
        this.handler = handler;
        this.videoList = videoList;
        this.videoListList = videoListList;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The holder only yields a usable surface once surfaceCreated fires; the player attached
        // here is replaced there.
        surfaceHolder = surfaceView.getHolder();

        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        mediaPlayer = new MediaPlayer();

        // Starts the progress ticks at once and repeats them every 1000 ms until timerCancel is
        // called; a cancelled Timer cannot be scheduled again.
        timer.schedule(mTimerTask, 0, 1000);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setPlayedTime(int playedTime) {
        this.playedTime = playedTime;
    }

    public String getProgress() {
        return timeFormat(getCurrentPosition());
    }

    public int getCurrentPosition() {
        if (mediaPlayer == null)
            return 0;
        return mediaPlayer.getCurrentPosition();
    }

    public String getTotal() {
        return timeFormat(getDuration());
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public void timerCancel() {
        timer.cancel();
    }

    public void play() {
        mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Maps a seek bar value to milliseconds, e.g. progress 50 of max 100 on a 200000 ms video
     * gives 100000 ms, then resumes playback and refreshes the time label.
     */
    public void seekTo(int progress) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress * getDuration() / seekBar.getMax());
            mediaPlayer.start();
            handler.sendEmptyMessage(UPDATE_TIME);
        }
    }

    // -1 后退15秒，1 前进15秒，其他值回到开头
    public void seek(int position) {
        if (mediaPlayer != null) {
            int current = mediaPlayer.getCurrentPosition();
            if (position == -1) {
                current -= 1000 * 15;
                current = (current > 0 ? current : 0);
            } else if (position == 1) {
                current += 1000 * 15;
                current = (current > mediaPlayer.getDuration() ? mediaPlayer.getDuration() : current);
            } else {
                current = 0;
            }
            mediaPlayer.seekTo(current);
        }
    }

    /**
     * Copies id, URL and name of the entry at position into the fields that playUrl and
     * updateTitle read.
     */
    public void setVideoInfo() {
        videoId = videoList.get(position).videoId;
        videoUrl = videoList.get(position).videoUrl;
        videoName = videoList.get(position).videoName;

    }

    /**
     * The loading view stays visible and the activity's buttons stay disabled until onPrepared or
     * onError fires, or until an exception here undoes both at once.
     */
    public void playUrl(String videoUrl) {
        try {
            loadingLayout.setVisibility(View.VISIBLE);
            VideoPlayActivity.videoActivity.setBtnClickable(false);

            seekBar.setSecondaryProgress(0);
            // setDataSource is only accepted in the idle state, so the player must be reset first
            // when it is reused for another video.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns at once; preparation finishes later in onPrepared, which starts playback.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
            loadingLayout.setVisibility(View.GONE);
            VideoPlayActivity.videoActivity.setBtnClickable(true);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        // release sets the holder to null, so after a destroy and recreate the holder handed in
        // here is the one used.
        if (this.surfaceHolder == null) {
            this.surfaceHolder = surfaceHolder;

        }
        mediaPlayer.setDisplay(this.surfaceHolder);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        playUrl(videoUrl);
        Log.i(TAG, "surface created");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        Log.i(TAG, "surface changed");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.i(TAG, "surface destroyed");
        release();
    }

    /**
     * Safe to call twice: the null check skips the player after the first call.
     */
    public void release() {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shows an indeterminate dialog that the user can cancel; closeProgress dismisses the most
     * recently shown one.
     */
    public void openProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog = ProgressDialog.show(context, null, "正在加载视频信息，请稍等...", true, true);
    }

    public void closeProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @SuppressWarnings("deprecation")
    public void drowLogo(SurfaceHolder holder, int width_height) {
        holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        Canvas c = holder.lockCanvas(); // 锁定画布，窗口内画布的像素数据保存在内存中
        Paint p = new Paint(); // 创建画笔
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), width_height);
        int lx = 0;
        int ly = 0;
        c.drawBitmap(bm, lx, ly, p);
        holder.unlockCanvasAndPost(c); // 解锁画布，提交修改
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Multiplies before dividing so that integer math keeps precision: 30000 ms of 120000 ms with
     * a bar max of 100 gives 25. A zero duration skips the update, avoiding division by zero.
     */
    public void updateProgress() {
        if (mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition();
            int max = mediaPlayer.getDuration();
            if (max > 0) {
                seekBar.setProgress(seekBar.getMax() * position / max);
            }
        }
    }

    /**
     * Returns the index of the last chapter holding the id, because the break only leaves the
     * inner loop; returns -1 when nothing matches or there are no chapters.
     */
    private int getCoursePosition(String videoId) {
        if (videoListList == null)
            return -1;
        int count = -1;
        for (int i = 0; i < videoListList.size(); i++) {
            List<VideoFile> videoFiles = videoListList.get(i);
            for (int j = 0; j < videoFiles.size(); j++) {
                if (videoId.equals(videoFiles.get(j).videoId)) {
                    count = i;
                    break;
                }
            }
        }
        return count;
    }

    // 遍历获取视频文件列表
    public void getVideoList(final LinkedList<VideoPlayActivity.VideoInfo> videolist, File dir) {

        dir.listFiles(new FileFilter() {

            @Override
            public boolean accept(File file) {
                String filename = file.getName();
                // The extension starts at the first dot, so a name like clip.v2.mp4 yields .v2.mp4
                // and is not added; a folder whose name has a dot is not searched.
                int dotindex = filename.indexOf(".");
                if (dotindex != -1) {
                    filename = filename.substring(dotindex);
                    if (filename.equalsIgnoreCase(".mp4")
                            || filename.equalsIgnoreCase(".3gp") || filename.equalsIgnoreCase(".m4v")) {

                        VideoPlayActivity.VideoInfo videoinfo = new VideoPlayActivity.VideoInfo();
                        videoinfo.videoName = file.getName().substring(0, dotindex);
                        videoinfo.videoUrl = file.getAbsolutePath();
                        videolist.add(videoinfo);
                        return true;
                    }
                } else if (file.isDirectory()) {
                    // 递归这个目录
                    getVideoList(videolist, file);
                }
                return false;
            }
        });
    };

    /**
     * Leaves position unchanged when no entry has the current videoId.
     */
    private void getPosition() {

        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).videoId.equals(videoId)) {
                position = i;
                break;
            }

        }
    }

    /**
     * A num of 0 offers the previous chapter, starting at its last video; a num of 1 offers the
     * next one, starting at its first video; any other value shows nothing. The caller must make
     * sure that chapter exists, or the get call throws IndexOutOfBoundsException.
     */
    private void showDialog(final int num) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (num == 0) {
            builder.setTitle("选择章节").setMessage("是否跳到上一章").setNegativeButton("返回", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setPositiveButton("上一章", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The list, index and chapter counter must all be updated before setVideoInfo,
                    // which reads videoList at position.
                    videoList = videoListList.get(Vposition - 1);
                    position = videoList.size() - 1;
                    Vposition = Vposition - 1;
                    setVideoInfo();

                    playUrl(videoUrl);
                    updateTitle();
                }
            }).show();
        } else if (num == 1) {
            builder.setTitle("选择章节").setMessage("是否跳到下一章").setNegativeButton("返回", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setPositiveButton("下一章", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    videoList = videoListList.get(Vposition + 1);
                    position = 0;
                    Vposition = Vposition + 1;
                    setVideoInfo();
                    playUrl(videoUrl);
                    updateTitle();
                }
            }).show();
        }

    }

    // 当前音量
    public int getCurrentVolumn() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // 最大音量
    public int getMaxVolumn() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    // 调整音量
    public void setVolumn(int progress) {
        // A flags value of 0 changes the music stream volume without showing the system volume
        // panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    // 当前静音
    public boolean isSilent() {
        return getCurrentVolumn() == 0;
    }

    // 调整静音
    @SuppressWarnings("deprecation")
    public void setSilent(boolean isSilent) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isSilent);
    }

    // 视频实际高度
    public int getVideoHeight() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoHeight();
        }
        return 0;
    }

    // 视频实际宽度
    public int getVideoWidth() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoWidth();
        }
        return 0;
    }
    // 缩放视频显示
    public void setVideoScale(int width, int height) {
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        surfaceView.setLayoutParams(lp);
    }

    /**
     * Formats milliseconds as minutes and seconds since the epoch in UTC, so no local offset is
     * added: 75000 gives 01:15. Hours are dropped, so 3675000 also gives 01:15.
     */
    public String timeFormat(int times) {
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date time;
        time = new Date(times);
        return formatter.format(time);
    }

    /**
     * The message is built with obtainMessage so the handler's recycled message pool is reused.
     */
    private void updateTitle() {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = "正在播放：" + videoName;
        handler.sendMessage(msg);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekBar.setSecondaryProgress(percent);
        buffer = percent;
        Log.i(TAG, percent + "% buffer");
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        loadingLayout.setVisibility(View.GONE);
        VideoPlayActivity.videoActivity.setBtnClickable(true);
        handler.sendEmptyMessage(SET_CONTROL_ABLED);
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        CL.e(TAG, "视频分辨率w="+videoWidth+"h="+videoHeight);
        if (videoWidth != 0 && videoHeight != 0) {
            handler.sendEmptyMessage(SCREEN_DEFAULT);
        }
        // A non-zero playedTime, in milliseconds, resumes playback at that point instead of the
        // start.
        if (playedTime != 0) {
            arg0.seekTo(playedTime);
        }
        arg0.start();
        Log.i(TAG, "on prepared");
    }

    @Override
    public boolean onError(MediaPlayer arg0, int what, int extra) {
        Log.i(TAG, "what:" + what + " extra:" + extra);
        switch (what) {
            case 1:
                Toast.makeText(context, "媒体格式不支持!", Toast.LENGTH_SHORT).show();
                break;
            case 100:
                Toast.makeText(context, "视频服务已停止!", Toast.LENGTH_SHORT).show();
                break;
            case 200:
                Toast.makeText(context, "视频不能有效回放!", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        loadingLayout.setVisibility(View.GONE);
        VideoPlayActivity.videoActivity.setBtnClickable(true);
        handler.sendEmptyMessage(SET_CONTROL_DISABLED);
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.i(TAG, "onCompletion");
        int position = this.position;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

}
