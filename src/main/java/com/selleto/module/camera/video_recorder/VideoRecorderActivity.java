/*
 * Screen that records a video in pieces and returns one finished MP4 to its caller.
 * VideoSurfaceView is pointed at a temp folder beside the output file and reports back through the
 * OnRecorderListener callbacks. Those callbacks set isRecording and isStartRecording and re-enable
 * the buttons that clicks disable. Pause toggles capture within a session. Stopping, the dialog's
 * save choice, the ten-minute timer limit and destruction all lead to saveVideos, which renames a
 * single piece or merges several on a background task through MovieUtil. resultHandler brings the
 * outcome back and either returns the path or shows a failure toast.
 */
package com.selleto.module.camera.video_recorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.camera.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.x;

public class VideoRecorderActivity extends BaseActivity implements VideoSurfaceView.OnRecorderListener {

    private static final String TAG = VideoRecorderActivity.class.getSimpleName();
    private TextView timeView;
    private TextView tv_text;
    private ScrollView sv_contain;
    private ImageView iv_open;
    private Button btnStart;//录制/停止
    private Button btnPause;//暂停/播放
    private Button btnSave;//保存
    private CheckBox btnFlashLight;
    private View ly_progress;
    private TextView tv_zoom_big;
    private TextView tv_zoom_small;
    private ImageView egg_duang;
    /**
     * OUTPUT_PATH and KEY_TEXT are intent extra keys for the target folder and the text shown in
     * the scrollable panel. SP_KEY_VIDEO_QUALITY is the preference key for the quality level.
     */
    public static final String OUTPUT_PATH = "outputPath";
    public static final String KEY_TEXT = "shootText";
    public static final String SP_KEY_VIDEO_QUALITY = "SP_KEY_VIDEO_QUALITY";
    VideoSurfaceView videoSurfaceView;
    /**
     * True only while capture is running: onStartRecorder sets it and onStopRecorder clears it.
     */
    boolean isRecording;
    /**
     * True from the first start of a session until stopRecorder or onDestroy clears it, so it
     * stays true while capture is paused.
     */
    boolean isStartRecording;
    //保存完整视频
    File outputFile;
    //保存视频碎片
    File tempFiles;
    String shootTxt;
    private static final int SAVE_RESULT_OK = -1;
    private static final int SAVE_RESULT_FAILED = 1;
    /**
     * Filled in initVariable and handed back with RESULT_OK once saving succeeds.
     */
    Intent resultIntent = new Intent();
    /**
     * Quality level: setVideoQualityTxt labels values 1 to 4, and 2 is used when no preference is
     * stored.
     */
    int videoQuality = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so this window setup
        // comes ahead of super.onCreate. The flags hide the status bar and keep the screen on
        // while this window is shown.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void initVariable() {
        // The final file is named by a 14-digit local timestamp inside the OUTPUT_PATH folder.
        // Fragments go to a temp subfolder of that same folder.
        outputFile = new File(getIntent().getStringExtra(OUTPUT_PATH) + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4");
        tempFiles = new File(outputFile.getParentFile().getAbsolutePath() + File.separator + "temp");
        FileUtils.createFolder(outputFile.getParent());
        FileUtils.createFolder(tempFiles.getAbsolutePath());
        // option1 is passed through unchanged, so the caller gets it back together with the output
        // path.
        resultIntent.putExtra("option1", getIntent().getStringExtra("option1"));
        resultIntent.putExtra("path", outputFile.getAbsolutePath());
        ALog.d("完整视频保存位置：" + outputFile.getAbsolutePath());
        ALog.d("视频碎片保存位置：" + tempFiles.getAbsolutePath());
        shootTxt = getIntent().getStringExtra(KEY_TEXT);
        // Restores the level last saved by setVideoQuality, or 2 if none was saved.
        videoQuality = (Integer) SPUtils.get(this, SP_KEY_VIDEO_QUALITY, 2);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_recorder;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTopBar.setVisibility(View.GONE);
        timeView = (TextView) findView(R.id.arc_hf_video_timer);
        sv_contain = (ScrollView) findView(R.id.sv_contain);
        tv_text = (TextView) findView(R.id.tv_text);
        iv_open = (ImageView) findView(R.id.iv_open);
        btnStart = (Button) findView(R.id.arc_hf_video_start);
        btnSave = (Button) findView(R.id.video_watch);
        btnFlashLight = (CheckBox) findView(R.id.video_img);
        tv_setting = (TextView) findView(R.id.tv_setting);
        btnPause = (Button) findView(R.id.video_pause);
        ly_progress = findView(R.id.ly_progress);
        egg_duang = (ImageView) findView(R.id.egg_duang);
        // The layout's drawable must be an AnimationDrawable or this cast throws.
        AnimationDrawable anim = (AnimationDrawable) egg_duang.getDrawable();
        anim.start();
        tv_zoom_big = (TextView) findView(R.id.tv_zoom_big);
        tv_zoom_small = (TextView) findView(R.id.tv_zoom_small);
        videoSurfaceView = (VideoSurfaceView) findView(R.id.videoSurfaceView);
        // The view writes its fragments here, and saveVideos later lists this folder.
        videoSurfaceView.setOutputPath(tempFiles.getAbsolutePath());
        videoSurfaceView.setVideoQuality(videoQuality);

        tv_text.setText(shootTxt);

        // The panel toggle icon appears only when some text was passed in.
        if (!TextUtils.isEmpty(shootTxt)) {
            iv_open.setVisibility(View.VISIBLE);
        }

        btnStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each control button disables itself on click to block repeated taps.
                // onStartRecorder, onStopRecorder or the one-second guard in stopRecorder enable
                // it again.
                btnStart.setEnabled(false);
                startRecorder();
            }
        });

        btnPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPause.setEnabled(false);
                pauseRecorder();
            }
        });

        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSave.setEnabled(false);
                stopRecorder(true);
            }
        });
        iv_open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShootTxt();
            }
        });

        btnFlashLight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                videoSurfaceView.toggleFlash();
            }
        });

        setVideoQualityTxt();
        tv_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quality cannot change while capture is running.
                if (isRecording) {
                    return;
                }
                setVideoQuality();
            }
        });

        tv_zoom_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoSurfaceView.setZoomLarger();
            }
        });

        tv_zoom_small.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoSurfaceView.setZoomSmaller();
            }
        });
    }

    private TextView tv_setting;

    /**
     * Cycles the level: 2 goes to 1 and any other value goes up by one, so from the default the
     * setting alternates 2, 1, 2. The new value is sent to the view, persisted and shown.
     */
    private void setVideoQuality() {
        if (videoQuality == 2) {
            videoQuality = 1;
        } else {
            videoQuality++;
        }
        videoSurfaceView.setVideoQuality(videoQuality);
        SPUtils.put(this, SP_KEY_VIDEO_QUALITY, videoQuality);
        setVideoQualityTxt();
    }

    /**
     * Any level outside 1 to 4 shows the same label as level 1.
     */
    private void setVideoQualityTxt() {
        String quality = "";
        switch (videoQuality) {
            case 1:
                quality = "标清";
                break;
            case 2:
                quality = "高清";
                break;
            case 3:
                quality = "全高清";
                break;
            case 4:
                quality = "超高清";
                break;
            default:
                quality = "标清";
        }
        tv_setting.setText(quality);
    }

    /**
     * Shows or hides the text panel and swaps the icon to match its new state.
     */
    private void showShootTxt() {
        if (sv_contain.getVisibility() == View.VISIBLE) {
            sv_contain.setVisibility(View.GONE);
            iv_open.setImageResource(R.mipmap.icon_open_shoot);
        } else {
            sv_contain.setVisibility(View.VISIBLE);
            iv_open.setImageResource(R.mipmap.icon_close_shoot);
        }
    }

    /**
     * Works as a toggle: an active or paused session is ended through stopRecorder. The zoom
     * buttons come back only if isStartRecording became false, meaning the one-second guard did
     * not reject the stop. With no session, capture starts and zoom is locked while recording.
     */
    private void startRecorder() {
        // toggle video recording
        if (isStartRecording || isRecording) {
            stopRecorder(false);
            if (!isStartRecording) {
                tv_zoom_big.setTextColor(Color.WHITE);
                tv_zoom_small.setTextColor(Color.WHITE);
                tv_zoom_small.setEnabled(true);
                tv_zoom_big.setEnabled(true);
            }
        } else {
            videoSurfaceView.startRecord(this);
            tv_zoom_big.setTextColor(Color.GRAY);
            tv_zoom_small.setTextColor(Color.GRAY);
            tv_zoom_small.setEnabled(false);
            tv_zoom_big.setEnabled(false);
        }
    }

    /**
     * Holds the System.currentTimeMillis() value from the latest onStartRecorder, which the
     * one-second guards compare against.
     */
    private long videoLength = 0;

    /**
     * Pauses or resumes capture within a started session. It does nothing before a session exists
     * or within 1000 ms of the last start; for example, a tap 600 ms after capture began leaves
     * the state unchanged.
     */
    private void pauseRecorder() {
        if (!isStartRecording) {
            return;
        }
        if (System.currentTimeMillis() - videoLength < 1000)
            return;
        // toggle video recording
        if (isRecording) {
            videoSurfaceView.stopRecord(this);
            tv_zoom_big.setTextColor(Color.WHITE);
            tv_zoom_small.setTextColor(Color.WHITE);
            tv_zoom_small.setEnabled(true);
            tv_zoom_big.setEnabled(true);
        } else {
            videoSurfaceView.startRecord(this);
            tv_zoom_big.setTextColor(Color.GRAY);
            tv_zoom_small.setTextColor(Color.GRAY);
            tv_zoom_small.setEnabled(false);
            tv_zoom_big.setEnabled(false);
        }
    }

    /**
     * Inside the guard window, the Start and Save buttons are handed back because their click
     * handlers disabled them. Past the guard, capture stops, the timer resets, the fragments are
     * saved and the session flag is cleared.
     */
    private void stopRecorder(final boolean stopAndSave) {
        if (System.currentTimeMillis() - videoLength < 1000) {
            btnStart.setEnabled(true);
            btnSave.setEnabled(true);
            return;
        }
        videoSurfaceView.stopRecord(this);
        videoSurfaceView.resetTime();
        saveVideos();
        isStartRecording = false;
    }

    private void saveVideos() {
        // Every file in the temp folder counts as a fragment. A null or empty listing returns
        // without posting any result.
        final File[] files = tempFiles.listFiles();

        if (files == null || files.length == 0) {
            return;
        }
        ALog.d("找到视频片段：" + files.length + "条");
        // A single fragment needs no merge and is moved into place by a rename on the calling
        // thread.
        if (files.length == 1) {
            boolean renameResult = files[0].renameTo(outputFile);
            MovieUtil.createSnapShoot(outputFile.getAbsolutePath());
            if (renameResult) {
                resultHandler.sendEmptyMessage(SAVE_RESULT_OK);
            } else {
                resultHandler.sendEmptyMessage(SAVE_RESULT_FAILED);
            }
        } else if (files.length > 1) {
            // The merge runs on the xUtils task pool while the progress view stays visible until
            // resultHandler hides it.
            ly_progress.setVisibility(View.VISIBLE);
            //需要拼接
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    boolean saveOk = MovieUtil.appendVideo(files, outputFile);
                    MovieUtil.createSnapShoot(outputFile.getAbsolutePath());
                    if (saveOk) {
                        resultHandler.sendEmptyMessage(SAVE_RESULT_OK);
                    } else {
                        resultHandler.sendEmptyMessage(SAVE_RESULT_FAILED);
                    }
                }
            });
        }
    }

    /**
     * Built with the no-argument constructor during field initialization, so it is bound to the
     * looper of the thread that creates the activity. Results posted by the merge task are handled
     * there, and the progress view is hidden for either outcome.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            ly_progress.setVisibility(View.GONE);
            switch (msg.what) {
                case SAVE_RESULT_OK:
                    // On success the caller receives the output path and option1, and the screen
                    // closes.
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    break;
                case SAVE_RESULT_FAILED:
                    ToastUtil.showMessage(VideoRecorderActivity.this, "抱歉，视频保存失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        ALog.d("onPause");
        // Capture stops when the activity is paused, but isStartRecording stays set, so the
        // session can be resumed.
        if (isRecording) {
            videoSurfaceView.stopRecord(this);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted while recording or while fragments remain. In the first second of
        // capture it is ignored; otherwise capture is paused while the dialog asks what to do.
        if (isRecording || (tempFiles.listFiles() != null && tempFiles.listFiles().length > 0)) {
            if (isRecording && System.currentTimeMillis() - videoLength < 1000) {
                return;
            }
            showDialog();
            if (isRecording) {
                pauseRecorder();
            }
        } else {
            super.onBackPressed();
        }
    }

    private boolean userGiveUpVideo = false;

    @Override
    protected void onDestroy() {
        // Unless the user gave up, leftover fragments are saved here. After a successful save the
        // temp folder is already empty, so this call returns at the empty check.
        if (!userGiveUpVideo) {
            saveVideos();
            isStartRecording = false;
        }
        super.onDestroy();
    }

    @Override
    public void onStartRecorder() {
        // Stamps the start time used by the one-second guards.
        videoLength = System.currentTimeMillis();
        isStartRecording = true;
        isRecording = true;
        timeView.setVisibility(View.VISIBLE);
        btnStart.setBackgroundResource(R.mipmap.btn_video_stop);
        btnPause.setBackgroundResource(R.mipmap.btn_video_pause);
        btnStart.setEnabled(true);
        btnPause.setEnabled(true);
        btnSave.setEnabled(true);
    }

    @Override
    public void onStopRecorder() {
        // isStartRecording is left as it is, so a stop reported here acts as a pause within the
        // session.
        isRecording = false;
        btnPause.setBackgroundResource(R.mipmap.btn_video_play);
        btnStart.setEnabled(true);
        btnPause.setEnabled(true);
        btnSave.setEnabled(true);
    }

    @Override
    public void onStick(int milliSeconds, int sizeKB, final int second, String currentTime) {
        Log.e(TAG, "onStick: " + currentTime);
        timeView.setText(currentTime);
        // The timer text is compared exactly: a warning is shown at nine minutes, and at ten
        // minutes capture is stopped and saved.
        if (currentTime.equals("00:09:00")) {
            ToastUtil.showMessage(getApplicationContext(), "你还可以录1分钟！");
        } else if (currentTime.equals("00:10:00")) {
            stopRecorder(true);
            videoSurfaceView.resetTime();
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒")
                .setMessage("您刚刚已经拍摄了视频，请选择操作")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stops capture and stores the fragments; the screen closes if saving
                        // succeeds.
                        stopRecorder(true);
                        dialog.dismiss();
                    }
                })
                .setNeutralButton("继续拍摄", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // pauseRecorder toggles capture, so after the pause made in onBackPressed
                        // this call resumes recording.
                        pauseRecorder();
                    }
                })
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOldVideo();
                        dialog.dismiss();
                        // The flag has to be set before onDestroy runs, so that it skips saving
                        // the fragments just deleted.
                        userGiveUpVideo = true;
                        finish();
                    }
                })
                .create();
        builder.show();
    }

    /**
     * Deletes every file in the temp folder; the folder itself is kept.
     */
    private void deleteOldVideo() {
        if (tempFiles.listFiles() != null && tempFiles.listFiles().length > 0) {
            File[] files = tempFiles.listFiles();
            for (File f : files) {
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }
}
