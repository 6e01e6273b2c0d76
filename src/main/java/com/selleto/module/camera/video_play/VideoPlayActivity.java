/*
 * Plays a video whose URL comes from the launching Intent, full screen, on a SurfaceView with two
 * PopupWindows on top: a bottom bar for play and seek, and a top bar for title, back and volume.
 * onCreate reads the screen size and then calls init, which inflates both popups and binds every
 * view; onResume builds the VideoPlayer only after those views exist. The player reports back
 * through the `handler` field using what codes 0 to 6, which refresh progress, time text, title,
 * video scale and control enabling. Taps on the screen toggle the popups, and showing them
 * schedules an automatic hide through myHandler after `time` milliseconds.
 */
package com.selleto.module.camera.video_play;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.camera.R;
import com.selleto.module.camera.SaveVideoUtil;

/**
 * Playback work goes to VideoPlayer, and this class keeps the popups, icons and volume text in
 * step with it.
 */
public class VideoPlayActivity extends Activity implements View.OnClickListener {
    private PopupWindow videoControl;
    private PopupWindow titleControl;
    private View titleView;
    private ImageButton btn_previous;
    private ImageButton btn_play;
    private ImageButton btn_next;
    private ImageButton btn_play_list;
    private SurfaceView surfaceView;
    private TextView playTime;
    private TextView totalTime;
    /**
     * isControlShow starts true because the idle handler in init shows both popups once the window
     * is ready.
     */
    private boolean isFullScreen = false;
    /**
     * screenWidth and screenHeight are static, so every instance shares the last values written by
     * getScreenSize.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static int controlHeight;
    private GestureDetector gestureDetector;
    private boolean isControlShow = true;
    protected static final String TAG = "VideoPlayActivity";
    private SeekBar seekBar;
    private ImageButton btn_back;
    private TextView title;
    private SeekBar volumnControl;
    private TextView volumn;
    private ImageButton btn_volumn;
    private View controlView;
    private ImageView iv_save;
    private RelativeLayout loadingLayout;
    private VideoPlayer player;
    /**
     * 用来控制控制面板隐藏的延迟时间
     */
    private static final int time = 5000;
    /**
     * 隐藏控制面板的消息
     */
    private static final int HIDE_CONTROL = 1;
    /**
     * 当前的音量大小
     */
    private int currentVolumn;
    /**
     * 视频播放到了多少秒
     */
    private int playedTime = 0;
    /**
     * Points to the most recently created instance; onDestroy clears it only if it still points to
     * that instance.
     */
    public static VideoPlayActivity videoActivity;
    private String videoId;
    private String videoName;
    private String videoUrl;
    private String userName;

    /**
     * Shows a toast for every message it receives, whatever its what, and is handed to
     * SaveVideoUtil.downMp4 from onClick.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showMessage(VideoPlayActivity.this, "保存成功");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("VideoPlayActivity", "oncreate...");
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, which is why the no-title request
        // sits between the flags and the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_play);
        videoActivity = this;
        // 保持屏幕常亮
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 获取屏幕的宽度的高度
        getScreenSize();
        // The videoName and videoUrl extras are read here; videoId and userName stay as held when
        // they reach the VideoPlayer.
        Intent intent = getIntent();
        videoName = intent.getStringExtra("videoName");
        if (null == videoName) {
            // Fallback title text when the Intent carries no videoName extra.
            videoName = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        videoUrl = intent.getStringExtra("videoUrl");
        // init needs screenWidth and controlHeight, so it must run after getScreenSize.
        init();
    }

    @Override
    protected void onResume() {
        // The player is built once, on the first resume, because surfaceView, seekBar and
        // loadingLayout only exist after init; later resumes reuse it.
        if (null == player) {
            player = new VideoPlayer(this, surfaceView, loadingLayout,
                    seekBar, videoId, videoName, videoUrl, userName, handler, null, null);
            updateVolumn(player.getCurrentVolumn());
        }
        // Hands back the position that onPause stored, so the player can resume from it.
        player.playedTime = playedTime;
        Log.i("VideoPlayActivity", "onresume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.i("VideoPlayActivity", "onPause...");
        // The position is read before pausing so that the next onResume can pass it back to the
        // player.
        playedTime = player.getCurrentPosition();
        player.timerCancel();
        player.pause();
        // The play icon is shown because playback is paused while the activity is in the
        // background.
        btn_play.setImageResource(R.mipmap.player_play);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i("VideoPlayActivity", "onDestroy...");
        if (videoActivity == this) {
            videoActivity = null;
        }
        // The popups are dismissed only when a player was created, since the player is made in
        // onResume.
        if (null != player) {
            player.release();
            titleControl.dismiss();
            videoControl.dismiss();
        }
        super.onDestroy();
    }

    private void init() {
        controlView = LayoutInflater.from(this).inflate(
                R.layout.video_control, null);
        // 设置透明度
        controlView.getBackground().setAlpha(200);
        // The bottom popup starts at screenWidth by 50 and is resized to screenHeight by
        // controlHeight when the idle handler shows it.
        videoControl = new PopupWindow(controlView, screenWidth, 50);
        // 初始化标题面板
        titleView = LayoutInflater.from(this).inflate(R.layout.video_title,
                null);
        titleControl = new PopupWindow(titleView);

        // A popup cannot be shown until the window is attached, so showing waits for the first
        // idle moment of the main queue; returning false removes the handler after one run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                // Both popups are shown only while the SurfaceView is visible, anchored to its
                // bottom and top edges.
                if (null != videoControl && surfaceView.isShown()) {
                    videoControl.showAtLocation(surfaceView,
                            Gravity.BOTTOM, 0, 0);
                    videoControl.update(0, 0, screenHeight, controlHeight);
                }
                if (null != titleControl && surfaceView.isShown()) {
                    titleControl.showAtLocation(surfaceView,
                            Gravity.TOP, 0, 0);
                    titleControl.update(0, 0, screenHeight, -2);
                }
                return false;
            }
        });
        btn_back = (ImageButton) titleView.findViewById(R.id.imageBack);
        btn_back.setOnClickListener(this);
        title = (TextView) titleView.findViewById(R.id.videoName);
        title.setText("正在播放:" + videoName);
        // 获取音量控制相关组件
        volumn = (TextView) titleView.findViewById(R.id.volumnSize);
        volumnControl = (SeekBar) titleView.findViewById(R.id.seekBar1);
        btn_volumn = (ImageButton) titleView.findViewById(R.id.imgVolumn);
        volumnControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // 拖动滚动条时调用
            // fromUser:是用户主动拖动，还是程序设置自动设置改变
            @Override
            public void onProgressChanged(SeekBar seek, int progress,
                                          boolean fromUser) {
                // Only user drags change the volume; calls to setProgress from updateVolumn or the
                // mute button do not reach the player.
                if (fromUser) {
                    int maxVolumn = player.getMaxVolumn();
                    // The bar's max is reset to the player's maximum, so progress is in the
                    // player's own volume steps.
                    volumnControl.setMax(maxVolumn);
                    // This local shadows the field, so dragging does not change the volume saved
                    // for unmuting.
                    int currentVolumn = progress;
                    if (currentVolumn == 0) {
                        btn_volumn
                                .setImageResource(R.mipmap.player_mute);
                    } else if (currentVolumn > 0) {
                        btn_volumn
                                .setImageResource(R.mipmap.player_volume);
                    }
                    volumnControl.setProgress(currentVolumn);

                    // For example, with a maximum of 15 and progress 6, percent is 6 * 100 / 15 =
                    // 40 and the label reads 40%.
                    int percent = (currentVolumn * 100) / maxVolumn;
                    String percentStr = percent + "%";
                    volumn.setText(percentStr);
                    player.setVolumn(progress);
                }
            }
        });
        btn_volumn.setOnClickListener(this);
        // 初始化控制面板
        btn_previous = (ImageButton) controlView
                .findViewById(R.id.imagePrevious);
        btn_play = (ImageButton) controlView.findViewById(R.id.imagePlay);
        btn_next = (ImageButton) controlView.findViewById(R.id.imageNext);
        btn_play_list = (ImageButton) controlView
                .findViewById(R.id.imageVideoList);
        btn_previous.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_play_list.setOnClickListener(this);
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
        loadingLayout = (RelativeLayout) findViewById(R.id.videoloadingLayout);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        playTime = (TextView) controlView.findViewById(R.id.playTime);
        totalTime = (TextView) controlView.findViewById(R.id.totalTime);
        seekBar = (SeekBar) controlView.findViewById(R.id.seekBar);
        surfaceView.setMinimumHeight(screenHeight);
        surfaceView.setMinimumWidth(screenWidth);
        iv_save.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 停止拖动被调用
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging paused playback in onStartTrackingTouch, so the pause icon is set here
                // to match the seek that resumes it.
                if (!player.isPlaying()) {
                    btn_play.setImageResource(R.mipmap.player_pause);
                }
                player.seekTo(seekBar.getProgress());
            }

            // 开始拖动时调用
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                player.pause();
            }

            // 拖动滚动条时调用
            // fromUser:是用户主动拖动，还是程序设置自动设置改变
            @Override
            public void onProgressChanged(SeekBar seek, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    // Maps the bar position to a time; for example, progress 50 of max 100 on a
                    // 120000 duration gives 60000, which timeFormat turns into text.
                    int playTimeInt = (seek.getProgress()
                            * player.getDuration() / seek.getMax());
                    String playTimeStr = player.timeFormat(playTimeInt);
                    playTime.setText(playTimeStr);
                }
            }
        });
        gestureDetector = new GestureDetector(this, new MyGestureListener());
        Log.i("VideoPlayActivity", "width:" + screenWidth + "height:"
                + screenHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity goes to the gesture detector, and only single taps are
        // handled.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 手势识别监听器，不处理滑动事件
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isControlShow) {
                hideControl();
            } else {
                // Any pending hide is removed first so only one delayed hide is queued at a time.
                cancelDelayHide();
                showControl();
                hideControlDelay();
            }
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Each clickable view in the activity and in both popups routes here by id.
        if (v.getId() == R.id.imagePrevious) {
            if (null != player) {
                // Previous and next call player.seek with -1 and 1, and do nothing while there is
                // no player.
                player.seek(-1);
            }
        } else if (v.getId() == R.id.imagePlay) {
            play();
        } else if (v.getId() == R.id.imageNext) {
            if (null != player) {
                player.seek(1);
            }
        } else if (v.getId() == R.id.imageVideoList) {
            btn_play.setImageResource(R.mipmap.player_pause);
        } else if (v.getId() == R.id.imgVolumn) {
            // Unmuting restores the volume saved at mute time; muting saves the player's current
            // volume first, then zeroes the bar and label.
            if (player.isSilent()) {
                player.setSilent(false);
                this.updateVolumn(currentVolumn);
                btn_volumn
                        .setImageResource(R.mipmap.player_volume);
                // The button background is made transparent after both mute and unmute.
                btn_volumn.getBackground().setAlpha(0);
            } else {
                currentVolumn = player.getCurrentVolumn();
                player.setSilent(true);
                volumnControl.setProgress(0);
                volumn.setText("0%");
                btn_volumn
                        .setImageResource(R.mipmap.player_mute);
                btn_volumn.getBackground().setAlpha(0);
            }
        } else if (v.getId() == R.id.imageBack) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_save) {
            // Saving passes mHandler along, and mHandler shows a toast for any message it gets.
            SaveVideoUtil.downMp4(this, videoUrl, mHandler);
        }
    }

    // 操作结束后隐藏控制栏的handler
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE_CONTROL) {
                hideControl();
            }
        }
    };

    /**
     * Message codes from the player: 0 refreshes progress, 1 sets the time labels, 2 sets the
     * title from msg.obj, 3 rescales the video, 5 disables and 6 enables the controls; others are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    player.updateProgress();
                    break;
                case 1:
                    // 更新播放时间
                    updateTime(player.getProgress(), player.getTotal());
                    break;
                case 2:
                    // 更新标题
                    title.setText(msg.obj.toString());
                    break;
                case 3:
                    // Code 3 maps to scale type 4, the branch that also re-applies the fullscreen
                    // flag.
                    setScreenType(4);
                    break;
                case 5:
                    // 禁止控制栏选项
                    setControlEnabled(false);
                    break;
                case 6:
                    // 启用控制栏选项
                    setControlEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Covers the back button as well as the playback buttons, but not the volume button or volume
     * bar.
     */
    public void setBtnClickable(boolean clickable) {
        btn_next.setClickable(clickable);
        btn_play.setClickable(clickable);
        btn_play_list.setClickable(clickable);
        btn_back.setClickable(clickable);
        btn_previous.setClickable(clickable);
    }

    private void play() {
        // Chooses the action from the player's live state, then swaps both the background drawable
        // and the image to the opposite icon.
        if (player.isPlaying()) {
            player.pause();
            // 更新图标
            btn_play.setBackgroundDrawable(getDrawableById(R.drawable.video_button_play));
            btn_play.setImageResource(R.mipmap.player_play);
        } else {
            player.play();
            // 更新图标
            btn_play.setBackgroundDrawable(getDrawableById(R.drawable.video_button_pause));
            btn_play.setImageResource(R.mipmap.player_pause);
        }
    }

    /**
     * 获取屏幕的宽度和高度
     */
    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        // 注意，这里获取的宽高是无序的,一定要赋值给变量就行顺序调整
        screenWidth = display.getHeight();
        screenHeight = display.getWidth();
        controlHeight = screenWidth / 4;
    }

    private void showControl() {
        // Restores the sizes that the idle handler first gave the popups, undoing hideControl.
        videoControl.update(0, 0, screenHeight, controlHeight);
        titleControl.update(0, 0, screenHeight, -2);
        isControlShow = true;
    }

    private void hideControl() {
        // Hiding shrinks the popups with update instead of dismissing them, so showControl can
        // bring them back without showing them again.
        if (videoControl.isShowing()) {
            videoControl.update(0, 0, 0, 0);
            titleControl.update(0, 0, screenHeight, 0);
            isControlShow = false;
        }
    }

    private void hideControlDelay() {
        // Posts HIDE_CONTROL to run after `time` milliseconds, 5000 here.
        myHandler.sendEmptyMessageDelayed(HIDE_CONTROL, time);
    }

    private void cancelDelayHide() {
        myHandler.removeMessages(HIDE_CONTROL);
    }

    private void updateTime(String playTime, String totalTime) {
        this.playTime.setText(playTime);
        this.totalTime.setText(totalTime);
    }

    private void updateVolumn(int currentVolumn) {
        // The bar progress comes from the argument scaled by the bar max over the player max,
        // while the percent text comes from the player's reported current volume.
        volumnControl.setProgress(currentVolumn * volumnControl.getMax()
                / player.getMaxVolumn());
        int percent = (player.getCurrentVolumn() * 100)
                / player.getMaxVolumn();
        volumn.setText(percent + "%");
    }

    /**
     * 按视频比例调整显示尺寸
     */
    private void setScreenType(int type) {
        // Type 3 fits the video inside mw by mh keeping its aspect ratio; type 4 also resizes and
        // passes height and width to setVideoScale in swapped order.
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        int mw = screenWidth;// 不能写成screenHeight
        int mh = screenHeight;// 同上
        switch (type) {
            case 3:
                if (videoWidth > 0 && videoHeight > 0) {
                    Log.e(TAG, "videoWidth:" + videoWidth + " videoHeight:"
                            + videoHeight);
                    // Comparing cross products avoids division; with mw 1080, mh 1920 and a 1920
                    // by 1080 video, 1920 * 1920 > 1080 * 1080, so mh becomes 1080 * 1080 / 1920 =
                    // 607.
                    if (videoWidth * mh > mw * videoHeight) {
                        mh = mw * videoHeight / videoWidth;
                    } else if (videoWidth * mh < mw * videoHeight) {
                        mw = mh * videoWidth / videoHeight;
                    }
                }
                player.setVideoScale(mw, mh);
                Log.e("videoSizeChange", "mw>" + mw + "  mh>" + mh);
                if (isControlShow) {
                    titleControl.update(0, 0, screenHeight, -2);
                }
                Log.e(TAG, "videoWidth:" + videoWidth + " videoHeight:"
                        + videoHeight);
                break;
            case 4:
                // Here an unknown video size, or one whose cross products match, keeps the full
                // screen size.
                if (videoWidth > 0 && videoHeight > 0) {
                    // With mw 1080, mh 1920 and a 640 by 480 video, 640 * 1080 = 691200 is less
                    // than 1920 * 480 = 921600, so mh becomes 1080 * 640 / 480 = 1440.
                    if (videoWidth * mw > mh * videoHeight) {
                        mw = mh * videoHeight / videoWidth;
                    } else if (videoWidth * mw < mh * videoHeight) {
                        mh = mw * videoWidth / videoHeight;
                    } else {
                        mw = screenWidth;
                        mh = screenHeight;
                    }
                } else {
                    mw = screenWidth;
                    mh = screenHeight;
                }
                // Arguments go as (mh, mw); in the example above the player receives 1440 and
                // 1080.
                player.setVideoScale(mh, mw);
                Log.e("videoSizeChange", "w>" + screenWidth + "  h>" + screenHeight);
                // The title popup is resized only while the controls are visible, so a hidden bar
                // stays collapsed.
                if (isControlShow) {
                    titleControl.update(0, 0, screenHeight, -2);
                }
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    private void setControlEnabled(boolean enabled) {

        // Enabling shows the pause icon on the play button; disabling shows the disabled icons and
        // clears the title text.
        if (enabled) {
            btn_previous.setImageResource(R.mipmap.player_prev_normal);
            btn_play.setImageResource(R.mipmap.player_pause);
            btn_next.setImageResource(R.mipmap.player_next_normal);
        } else {
            btn_previous.setImageResource(R.mipmap.player_prev_disable);
            btn_play.setImageResource(R.mipmap.player_pause_disable);
            btn_next.setImageResource(R.mipmap.player_next_disable);
            title.setText("");
        }
        btn_previous.setEnabled(enabled);
        btn_play.setEnabled(enabled);
        btn_next.setEnabled(enabled);
        // The volume bar follows the same state, but the mute button and back button are left as
        // they are.
        volumnControl.setEnabled(enabled);
    }

    private Drawable getDrawableById(int id) {
        return this.getResources().getDrawable(id);
    }

    @Override
    public void onBackPressed() {
        player.getVideoId();
        player.getCurrentPosition();
        // finish() triggers onPause and onDestroy, which store the position and release the player
        // and popups.
        finish();
    }

    /**
     * Holds a video's name and URL as public fields with no behaviour.
     */
    public static class VideoInfo {
        public String videoName;
        public String videoUrl;
    }
}
