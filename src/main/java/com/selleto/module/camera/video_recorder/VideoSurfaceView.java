/*
 * Shows a live preview from the device's default camera on this surface and records it with sound
 * into a temporary MP4 file under a folder set by the caller, at 1280x720 with a bit rate scaled
 * by a quality factor. The surface callbacks drive the camera: creation opens, configures and
 * previews it, and destruction ends any recording and releases it. startRecord and stopRecord
 * share the camera, the MediaRecorder and flagRecording with a handler task that ticks once a
 * second and reports elapsed time to an OnRecorderListener. After each setup the camera is left
 * unlocked so the recorder can use it, and each later parameter change locks it first.
 * setOutputPath must be called before recording, and the elapsed counters are cleared only by
 * resetTime or by the task's ten-minute rollover.
 */
package com.selleto.module.camera.video_recorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.camera.CameraUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private String TAG = VideoSurfaceView.class.getSimpleName();
    private String basePath;
    private File tempVideoFile;//录制的临时文件
    boolean flagRecording = false;//是否正在录制中

    /**
     * Its callback is empty, so enabling or disabling it only turns sensor delivery on or off: it
     * is off while recording and back on after a stop or reattach.
     */
    OrientationEventListener orientationEventListener;
    private int flashType;
    private int zoom;

    //录制视频质量
    private int videoQuality = 2;

    /**
     * The factor is multiplied by 1280*720 to get the video bit rate when the next recording is
     * configured, so the default 2 gives 1,843,200 bits per second. A recording already running
     * keeps its bit rate.
     */
    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public VideoSurfaceView(Context context) {
        this(context, null);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Starts the timer at once. It counts only while flagRecording is true, and
        // onAttachedToWindow removes it and posts it again, so only one copy is pending.
        handler.post(task);

    }

    private void initView() {
        getHolder().addCallback(this);
        // Older Android versions need this surface type for a camera preview, and newer ones set
        // it automatically.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        registerRotationListener();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                doStartSize();
            }
        });
    }

    /**
     * 注册旋转角度监听
     */
    private void registerRotationListener() {
        orientationEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
            }
        };
        orientationEventListener.enable();
    }

    //录制视频帧率
    private int supportFrameRate = 15;


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera can only preview once the surface exists, so setup waits for this callback.
        initCamera(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CL.e(TAG, "surfaceChanged==="
                + "w=" + width + ",h=" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Ends any recording before the camera is released. When nothing is recording, stopRecord
        // returns at once and the listener is not called.
        stopRecord(onRecorderListener);
        releaseCamera();
    }

    /**
     * Once setup ends this stays unlocked for MediaRecorder. A failed setup releases it and sets
     * it to null, and the next setup opens it again.
     */
    Camera camera;

    /**
     * Opens the camera if needed, tries a 1280x720 preview with continuous video focus, picks the
     * frame rate, starts the preview and unlocks the camera. If anything fails, the camera is
     * released.
     */
    private void initCamera(boolean isOpenFlashLamp) {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            if (camera == null) {
                showCameraPermission();
                return;
            }
            // Takes the camera back from any MediaRecorder before its parameters are read or
            // changed.
            camera.lock();
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = parameters.getPreviewSize();

            //设置预览大小
            List<Camera.Size> size = parameters.getSupportedPreviewSizes();
            List<Camera.Size> vSize = parameters.getSupportedVideoSizes();


            // Camera.Size equality compares width and height, so this matches any supported
            // 1280x720 entry. If none matches, the camera keeps its current preview size.
            if (size.contains(camera.new Size(1280, 720))) {
                parameters.setPreviewSize(1280, 720);
            }

            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.cancelAutoFocus();


            camera.setParameters(parameters);

            // Later recordings read this value as their frame rate, so the recorder asks for a
            // rate this camera reported.
            supportFrameRate = getRightFrameRate(parameters.getSupportedPreviewFrameRates());


            //闪光灯
            Camera.Parameters parameters1 = camera.getParameters();
            // The parameters are fetched again after setParameters, so the flash step starts from
            // the values the camera accepted.
            FlashLogic(parameters1, flashType, isOpenFlashLamp);

            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            // MediaRecorder.setCamera needs an unlocked camera, so the preview keeps running but
            // the camera is handed over here.
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    /**
     * Returns {height, width}, scaled to the screen's aspect in portrait. For example, w=1280 on a
     * 1080x1920 portrait screen gives h=1080/1920*1280=720, so {720, 1280}. In landscape the
     * screen sides are swapped first and w is derived from h.
     */
    public int[] setCameraPreviewSize(int w, int h, int screenWidth, int screenHeight) {
        int orientation = getResources().getConfiguration().orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        if (!isPortrait) {
            int tmp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = tmp;
        }

        if (isPortrait) {
            h = (int) ((double) screenWidth / screenHeight * w);
        } else {
            w = (int) ((double) screenHeight / screenWidth * h);
        }
        return new int[]{h, w};
    }

    /**
     * Moves the zoom by number steps and, when no recording is running, goes on to configure and
     * start one the same way startRecord does.
     */
    private void initCamera(boolean isOpenFlashLamp, int number) {
        try {
            if (camera == null) {
                initCamera(false);
            }
            if (camera == null) {
                showCameraPermission();
                return;
            }
            camera.lock();
            Camera.Parameters parameters = camera.getParameters();
            ALog.i("Zoom:" + parameters.getZoom());
            ALog.i("MaxZoom:" + parameters.getMaxZoom());
            // The zoom is clamped to 0..max. For example, zoom 3 with number -5 gives -2, which
            // becomes 0, and 28 with max 30 and number 5 gives 30.
            int nowZoom = parameters.getZoom() + number;
            if (nowZoom > 0) {
                if (nowZoom >= parameters.getMaxZoom()) {
                    nowZoom = parameters.getMaxZoom();
                }
            } else
                nowZoom = 0;
            parameters.setZoom(nowZoom);
            camera.setParameters(parameters);
            camera.unlock();
            // During a recording only the zoom changes, so the recorder that is already running is
            // left alone.
            if (flagRecording) {
                return;
            }

            //配置MediaRecorder()
            try {

                recorder.setCamera(camera);
                recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setVideoFrameRate(supportFrameRate);
                recorder.setVideoSize(1280, 720);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                int videoEncodingBitRate = videoQuality * 1280 * 720;
                recorder.setVideoEncodingBitRate(videoEncodingBitRate);
                recorder.setOrientationHint(rotationRecord);
                recorder.setPreviewDisplay(getHolder().getSurface());
                createTempVideoFile();
                if (tempVideoFile != null) {
                    recorder.setOutputFile(tempVideoFile.getPath());
                    recorder.prepare();
                    recorder.start();
                    orientationEventListener.disable();
                    flagRecording = true;
                    onRecorderListener.onStartRecorder();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (recorder != null) {
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                }
                showCameraPermission();

                if (tempVideoFile != null) {
                    FileUtils.deleteFile(tempVideoFile.getPath());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }


    //使用后之后一定要释放资源
    private void releaseCamera() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                // A camera handed to MediaRecorder must be locked again before it is released.
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 闪光灯逻辑
     */
    private void FlashLogic(Camera.Parameters parameters, int type0, boolean isOpenFlashLamp) {
        // The type is always stored. A flash mode is applied only when isOpenFlashLamp is true:
        // off for type 0 and torch for any other value.
        flashType = type0;
        if (type0 == 0) {
            if (isOpenFlashLamp) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        } else {
            if (isOpenFlashLamp) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        }

    }


    //切换闪光灯
    public void toggleFlash() {
        try {
            // The camera may belong to the recorder, so it is locked around the change and
            // unlocked afterwards. Any exception is printed and the flash mode stays as it was.
            camera.lock();
            Camera.Parameters parameters = camera.getParameters();
            // Any mode other than torch counts as off, so the first toggle from auto or on turns
            // on the torch.
            boolean isOpen = parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH);
            if (isOpen) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            camera.setParameters(parameters);
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置SurfaceView的宽高
     */
    private void doStartSize() {
        // The screen is landscape, so the height is the screen width times 720/1280 in integer
        // math, the 1280x720 preview's shape, for example 1920*720/1280 = 1080. This runs on every
        // global layout pass.
        CameraUtil.setViewSize(this, CameraUtil.getScreenWidth(getContext()),
                CameraUtil.getScreenWidth(getContext()) * 720 / 1280);
    }

    /**
     * Created lazily by startRecord and set to null after each release, so a new instance is built
     * for every recording.
     */
    private MediaRecorder recorder;
    OnRecorderListener onRecorderListener;

    //开始录像
    public void startRecord(final OnRecorderListener onRecorderListener) {
        // The listener is stored before the early return, so stopRecord and the timer report to
        // the latest caller.
        this.onRecorderListener = onRecorderListener;
        if (flagRecording) {//正在录制中
            return;
        }

        // Reconfigures the camera and restarts its preview, which leaves the camera unlocked for
        // setCamera below.
        initCamera(false);
        // Only the camera permission is checked. A missing audio permission shows up later as an
        // exception from the recorder.
        int WRITE_EXTERNAL_STORAGE_PERMISSION = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        if (WRITE_EXTERNAL_STORAGE_PERMISSION == PackageManager.PERMISSION_GRANTED
                && camera != null && recorder != null) {
        } else {
            releaseCamera();
            if (recorder != null) {
                recorder.release();
            }
            camera = null;
            recorder = null;
            showCameraPermission();
            return;
        }
        try {

            // MediaRecorder needs this order: camera and sources, then output format, then size,
            // rate and encoders, then output file, prepare and start.
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoFrameRate(supportFrameRate);
            recorder.setVideoSize(1280, 720);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            int videoEncodingBitRate = videoQuality * 1280 * 720;
            recorder.setVideoEncodingBitRate(videoEncodingBitRate);
            recorder.setOrientationHint(rotationRecord);
            recorder.setPreviewDisplay(getHolder().getSurface());
            // Throws NullPointerException if no output path was set. The catch below takes it,
            // releases the recorder and shows the permission toast.
            createTempVideoFile();
            if (tempVideoFile != null) {
                recorder.setOutputFile(tempVideoFile.getPath());
                recorder.prepare();
                recorder.start();
                // These are set only after start succeeds, so a failed start leaves flagRecording
                // false and the timer idle.
                orientationEventListener.disable();
                flagRecording = true;
                this.onRecorderListener.onStartRecorder();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            showCameraPermission();

            if (tempVideoFile != null) {
                FileUtils.deleteFile(tempVideoFile.getPath());
            }

        }
    }

    //停止录像
    public void stopRecord(final OnRecorderListener onRecorderListener) {
        this.onRecorderListener = onRecorderListener;
        if (!flagRecording) {
            return;
        }
        // Cleared first, so the timer stops counting even if stopping fails.
        flagRecording = false;

        try {
            if (recorder != null) {
                try {
                    // stop throws a RuntimeException when no valid data was recorded, for example
                    // when it is called right after start, and that partial file is deleted.
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (tempVideoFile != null) {
                        FileUtils.deleteFile(tempVideoFile.getPath());
                    }
                }
                recorder.reset();
                recorder.release();
                // The orientation listener is re-enabled only when the recorder existed and reset
                // and release did not throw.
                orientationEventListener.enable();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.onRecorderListener.onStopRecorder();
    }


    //创建临时文件
    private void createTempVideoFile() {
        // setOutputPath must be called before any recording starts.
        if (basePath == null)
            throw new NullPointerException("请设置视频文件输出");
        File path = new File(basePath);
        FileUtils.createFolder(path.getAbsolutePath());
        try {
            // createTempFile puts random characters between the millisecond prefix and ".mp4", so
            // two files made in the same millisecond still get different names.
            tempVideoFile = File.createTempFile(System.currentTimeMillis() + "", ".mp4", path.getAbsoluteFile());
        } catch (IOException e) {
            e.printStackTrace();
            tempVideoFile = null;
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first prevents a second copy of the self-repeating task, since the constructor
        // has already posted it.
        handler.removeCallbacks(task);
        handler.post(task);
        if (!flagRecording) {
            orientationEventListener.enable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(task);
        orientationEventListener.disable();
        super.onDetachedFromWindow();
    }

    /**
     * onStick is called once per second while recording, with the elapsed counters and their
     * "hh:mm:ss" text.
     */
    public interface OnRecorderListener {
        void onStartRecorder();

        void onStick(int hour, int minute, int second, String msg);

        void onStopRecorder();
    }

    /**
     * These keep their values from one recording to the next unless resetTime is called.
     */
    int minute, second, hour;

    Handler handler = new Handler();

    //计时方法
    Runnable task = new Runnable() {
        public void run() {
            // Reschedules itself first, so this runs every second while the view is attached. Time
            // only advances while flagRecording is true. onRecorderListener is set by startRecord
            // before that flag can become true.
            handler.postDelayed(this, 1000);
            if (!flagRecording) {
                return;
            }
            // Carries over at 60, so 59 seconds plus a tick gives one more minute and 0 seconds,
            // and minutes carry into hours the same way.
            second++;
            if (second >= 60) {
                minute++;
                second = second % 60;
            }
            if (minute >= 60) {
                hour++;
                minute = minute % 60;
            }
            //这里显示当前录制的时间
            String msg = format(hour) + ":" + format(minute) + ":" + format(second);
            // The nine-minute mark triggers a one-time toast. At "00:10:01" the counters drop to 0
            // but recording goes on, so that tick reports the 10:01 text with zero counters.
            if (msg.equals("00:09:00")) {
                ToastUtil.showMessage(getContext(), "你还可以录1分钟！");
            } else if (msg.equals("00:10:01")) {
                hour = minute = second = 0;
            }
            onRecorderListener.onStick(hour, minute, second, msg);
        }
    };

    /**
     * The timer never calls this itself, so callers clear the counters before a new recording.
     */
    public void resetTime() {
        second = 0;
        minute = 0;
        hour = 0;
    }

    /**
     * Pads only single-digit values: 5 becomes "05", and 12 or 100 stay as they are.
     */
    public String format(int time) {
        String timestr = time + "";
        if (timestr.length() == 1) {
            timestr = 0 + timestr;
        }
        return timestr;
    }

    /**
     * The folder is created when recording starts if it does not already exist.
     */
    public void setOutputPath(String path) {
        this.basePath = path;
    }

    int flagRotation = 90;

    /**
     * Passed to setOrientationHint each time a recording is configured, where 0 tags the file with
     * no rotation.
     */
    int rotationRecord = 0;//设置旋转视频角度

    /**
     * 获取最适合的帧率
     */
    private int getRightFrameRate(List<Integer> supportedPreviewFrameRates) {
        // A null or empty list falls back to 30, and otherwise the rate nearest 30 wins. For
        // example, [15, 24, 60] gives 24, and on a tie the earlier entry stays because the
        // comparison is strict.
        if (supportedPreviewFrameRates == null || RuleUtils.isEmptyList(supportedPreviewFrameRates))
            return 30;
        int rightFrame = supportedPreviewFrameRates.get(0);
        int diff = Math.abs(rightFrame - 30);

        int size = supportedPreviewFrameRates.size();
        for (int i = 0; i < size; i++) {
            Integer integer = supportedPreviewFrameRates.get(i);
            if (Math.abs(integer - 30) < diff) {
                rightFrame = integer;
                diff = Math.abs(rightFrame - 30);
            }
        }

        return rightFrame;
    }

    private void showCameraPermission() {
        ToastUtil.showMessage(getContext(), "您没有开启相机权限或者录音权限");
    }

    /**
     * Zooms in by five steps. When no recording is running, the called method also starts one.
     */
    public void setZoomLarger() {
        try {
            initCamera(false, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Zooms out by five steps, never below 0, with the same recording side effect as
     * setZoomLarger.
     */
    public void setZoomSmaller() {
        try {
            initCamera(false, -5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
