/*
 * Shared helper that asks for camera, location, audio, storage, phone and call-log permissions. On
 * API 23 and above it hands the request to AndPermission and shows its own dialog whenever a
 * rationale is needed. Below 23 it opens the camera and microphone directly and reports failures
 * to OnPermissionListener. getInstance must be called with the current Activity before
 * requestPermission, since the request, the dialog and startAppSettings all use the stored
 * Context. Results must come back through onRequestPermissionsResult.
 */
package com.selleto.lib.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

public class PermissionsManager {

    public String TAG = getClass().getName();

    /**
     * Request code given to AndPermission and matched in getTitle to pick the dialog message.
     */
    public static final int PERMISSON_REQUESTCODE_CAMERA = 101;
    private boolean isDialogShow;
    /**
     * Receives noCamera and noVoice from the pre-23 probes; when null, checkCamera returns before
     * opening anything.
     */
    private OnPermissionListener onPermissionListener;

    /**
     * Raised only by the direct hardware probes, never on the AndPermission path.
     */
    public interface OnPermissionListener {
        void noCamera();
        void noVoice();
    }

    private PermissionsManager(Context context) {
        this.mContext = context;
    }

    private static PermissionsManager instance;

    /**
     * Keeps the Context of the latest call, so a finished Activity is not used again.
     * requestPermission and the rationale dialog need this Context to be an Activity.
     */
    public static synchronized PermissionsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionsManager(context);
        }
        instance.mContext = context;
        return instance;
    }

    /**
     * Returns the shared instance for chaining; the listener stays set for later calls until
     * replaced.
     */
    public PermissionsManager setOnPermissionListener(OnPermissionListener onPermissionListener) {
        this.onPermissionListener = onPermissionListener;
        return instance;
    }

    private Context mContext;

    // 自定义需要使用的申请权限
    protected String[] needPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,//位置信息
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.READ_CALL_LOG
    };


    public void requestPermission() {
        // 大于等于23 申请权限，否则直接检测相机和麦克风
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 there is no runtime request, so opening each device is how a refusal or
            // busy hardware is detected.
            checkCamera();
            checkVoice();
            return;
        }
        // AndPermission consults mRationaleListener for permissions that need an explanation; the
        // outcome reaches the Activity and must be passed on to onRequestPermissionsResult.
        AndPermission.with((Activity) mContext)
                .requestCode(PERMISSON_REQUESTCODE_CAMERA)
                .permission(needPermissions)
                .rationale(mRationaleListener)
                .send();
    }

    /**
     * 用来检测麦克风权限
     */
    private void checkVoice() {
        AudioRecord micRecr = null;
        try {
            int micSampleRate = 44100;
            int micChannelConfig = 12;
            // A negative error result makes the array allocation below throw, which lands in the
            // catch and reports noVoice.
            int minMicBufferSize = AudioRecord.getMinBufferSize(micSampleRate, micChannelConfig, AudioFormat.ENCODING_PCM_16BIT);
            short[] mic_buffer = new short[minMicBufferSize];
            micRecr = new AudioRecord(MediaRecorder.AudioSource.MIC, micSampleRate, micChannelConfig, AudioFormat.ENCODING_PCM_16BIT, minMicBufferSize);
            micRecr.startRecording();
            // A read of zero, or a negative error code, is taken as no microphone access.
            // An exception is also reported through noVoice.
            int amicReadShortNum = micRecr.read(mic_buffer, 0, mic_buffer.length);
            if (amicReadShortNum <= 0) {
                onPermissionListener.noVoice();
            }
            // Stops and releases before returning so the microphone is free again afterwards.
            micRecr.stop();
            micRecr.release();
        }catch (Exception e){
            Log.d(TAG, "checkVoice: " + e.toString());
            // The recorder is null if its construction threw; otherwise it is released here
            // without stop.
            if (micRecr != null) {
                micRecr.release();
            }
            if (onPermissionListener != null) {
                onPermissionListener.noVoice();
            }
        }
    }


    /*
    利用Camera类，调用open方法打开摄像头，调用getParameters方法，如果发生了Exception，那么可以大致判断是用户关闭了app的摄像头权限，
    或者摄像头正在被其他app使用。
     */
    private void checkCamera() {
        // Without a listener there is no one to tell, so the camera is not opened at all.
        if (onPermissionListener == null) {
            return;
        }
        Camera cameraInstance = null;
        try {
            // Camera.open throws when access is refused or another app holds the camera, and
            // returns null with no back camera; that null then fails on the next line, landing in
            // the catch.
            cameraInstance = Camera.open();
            cameraInstance.setParameters(cameraInstance.getParameters());
        } catch (Exception e) {// 拒绝 或 在用
            Log.d(TAG, "checkCamera: " + e.toString());
            onPermissionListener.noCamera();
        }
        // Released whether or not the parameter round trip succeeded, so the camera is not left
        // open.
        if (cameraInstance != null) {
            try {
                cameraInstance.release();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "checkCamera: " + e.toString());
                // A release failure also counts as no camera, so one check can call noCamera
                // twice.
                onPermissionListener.noCamera();
            }
        }
    }



    /**
     * Rationale支持，这里自定义提示框。
     */
    private RationaleListener mRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(final int requestCode, final Rationale rationale) {
            // Stops repeated rationale callbacks from stacking dialogs. The two buttons and a cancel
            // clear the flag.
            if (isDialogShow) {
                return;
            }
            isDialogShow = true;
            new AlertDialog.Builder(mContext)
                    .setTitle("友好提醒")
                    .setMessage(getTitle(requestCode))
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Back or an outside tap refuses, as 我拒绝 does. After a button the
                            // flag is already clear.
                            if (isDialogShow) {
                                rationale.cancel();
                                isDialogShow = false;
                            }
                        }
                    })
                    .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // resume continues the pending AndPermission request; the 我拒绝 button
                            // calls cancel instead.
                            rationale.resume();
                            isDialogShow  = false;
                        }
                    })
                    .setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.cancel();
                            isDialogShow  = false;
                        }
                    }).show();
        }
    };

    /**
     * Maps a request code to the dialog message; only PERMISSON_REQUESTCODE_CAMERA has text.
     */
    private String getTitle(int requestCode){
        switch (requestCode){
            case PERMISSON_REQUESTCODE_CAMERA:
                return "没有拍照或定位权限，不能为您拍摄工地，请把权限赐给我吧！";
        }
        return "";
    }

    /**
     * 回调方法
     *
     * @param requestCode requestCode.
     * @param permissions permissions.
     * @param grantResults grantResults.
     * @param listener listener.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, PermissionListener listener){
          // Passes this manager and the system result arrays to AndPermission, which reports the
          // outcome to listener; the Activity's own result callback has to call this.
          AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, listener);
    }

    /**
     * 跳转到当前应用的设置界面。
     */
    public void startAppSettings() {
        // Opens the system details screen for this app, where permissions refused earlier can be
        // granted; the package name comes from the stored Context.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

}
