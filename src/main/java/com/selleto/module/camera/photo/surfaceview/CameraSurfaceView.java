/*
 * Wraps the legacy android.hardware.Camera in a SurfaceView. The surface callbacks open the
 * camera, configure picture and preview sizes once, and release it. takePicture captures a JPEG
 * that the jpeg callback rotates, optionally stamps with text, writes under outPath and records in
 * resultFiles. The isStartPreview flag is shared state: it is cleared when the surface is
 * destroyed or a capture begins, and set again once preview is configured or the photo is handled,
 * so a second takePicture during a capture is ignored. Setters such as setOutPath,
 * setScreenOrientation and setIsSpecialPhone take effect only for events that run after them.
 */
package com.selleto.module.camera.photo.surfaceview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {

    private static final String TAG = "CameraSurfaceView";

    private Context mContext;

    private Camera mCamera;
    private SurfaceHolder holder;

    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Added to 90 to get the rotation applied to each captured bitmap in the jpeg callback.
     */
    private int mScreenOrientation = 0;

    /**
     * Absolute paths of every photo written, in capture order; getResultFiles returns this same
     * list, not a copy.
     */
    private ArrayList<String> resultFiles = new ArrayList<>();
    /**
     * True while a live preview is running and no capture is pending; guards both surfaceChanged
     * and takePicture.
     */
    private boolean isStartPreview = false;
    //    是不是特殊手机，需要将画面旋转180度处理
    boolean isSpecialPhone = false;

    private String addressInfo, leftBottomText;
    private String cName;

    /**
     * Directory that photos are written to; the jpeg callback refuses to save while it is empty.
     */
    private String outPath;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        getScreenMetrix(context);
        initView();
    }

    public ArrayList<String> getResultFiles() {
        return resultFiles;
    }

    private CameraCallback cameraCallback;

    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    public interface CameraCallback {
        /**
         * 拍照后回调
         *
         * @param filePath 图片地址（目前传入空字符串）
         */
        void onTakePhoto(String filePath);
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setScreenOrientation(int mScreenOrientation) {
        this.mScreenOrientation = mScreenOrientation;
    }


    /**
     * surfaceCreated reads this flag, so it only rotates the preview if set before the surface
     * exists; each photo reads it again when computing its rotation.
     */
    public void setIsSpecialPhone(boolean isSpecialPhone) {
        this.isSpecialPhone = isSpecialPhone;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    public String getOutPath() {
        return outPath;
    }

    /***
     * 取得当前屏幕的分辨率
     *
     * @param context
     */
    private void getScreenMetrix(Context context) {
        // Uses the full display metrics, so the size later passed to setCameraParams is the
        // screen's, not the view's.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

    }

    private void initView() {
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated");
        // The camera is opened only once per surface lifetime; surfaceDestroyed releases it and
        // resets the field.
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
                mCamera.setPreviewDisplay(holder);
                // Flash follows the stored cbflash_mode preference, which defaults to off when
                // none is saved.
                if ((Boolean) SPUtils.get(getContext(), "cbflash_mode", false)) {
                    setFlashMode("on");
                } else {
                    setFlashMode("off");
                }
                if (isSpecialPhone) {
                    mCamera.setDisplayOrientation(180);
                }
            } catch (Exception e) {
                ToastUtil.showMessage(mContext, "相机启动失败，可能是您的操作系统没有授予拍照权限。");
                e.printStackTrace();
                // On failure the hosting context is cast to Activity and finished, then whatever
                // was opened is released; errors from releasing are only printed.
                Activity activity = (Activity) mContext;
                activity.finish();
                try {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                } catch (Exception stoppreviewrelease) {
                    stoppreviewrelease.printStackTrace();
                }
            }

            // Checked again after the attempt, so any path that leaves no camera ends the screen
            // with the same message.
            if (mCamera == null) {
                ToastUtil.showMessage(mContext, "相机启动失败，可能是您的操作系统没有授予拍照权限。");
                Activity activity = (Activity) mContext;
                activity.finish();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged");
        if (mCamera == null) return;
        // Parameters are set and preview is started only once per surface; later size changes are
        // ignored until surfaceDestroyed clears the flag.
        if (!isStartPreview) {
            Log.i(TAG, "isStartPreview --- " + isStartPreview);
            // The screen size, not this surface's width and height, drives preview size selection.
            setCameraParams(mCamera, mScreenWidth, mScreenHeight);

            mCamera.startPreview();

            // The return value is discarded here; the call only runs the filter over the sizes
            // setCameraParams just stored.
            getCameraRatio();

            isStartPreview = true;

        }

    }


    /**
     * Filters the picture sizes stored by setCameraParams down to those whose width is 640, 720,
     * 1024 or 1920, keeping the camera's order. For example, from 1920x1080, 1600x1200 and 640x480
     * it returns 1920x1080 and 640x480. It relies on setCameraParams having filled sizes first.
     */
    public List<Camera.Size> getCameraRatio() {
        List<Camera.Size> resultSizes = new ArrayList<Camera.Size>();
        List<Integer> defaultList = new ArrayList<>();
        defaultList.add(640);
        defaultList.add(720);
        defaultList.add(1024);
        defaultList.add(1920);

        for (Camera.Size size : sizes) {
            if (defaultList.contains(size.width)) {
                resultSizes.add(size);
            }
        }

        return resultSizes;
    }

    /**
     * Applies one chosen size as the picture size and does nothing when no camera is open; a later
     * run of setCameraParams replaces it.
     */
    public void setCameraRatio(Camera.Size size) {
        if (mCamera == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.getPictureSize();
        if (parameters == null) {
            return;
        }
        parameters.setPictureSize(size.width, size.height);
        Log.e(TAG, " : " + size.width + ", " + size.height);
        mCamera.setParameters(parameters);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed");
        if (mCamera == null) return;
        // Clearing the flag makes the next surfaceChanged reconfigure and restart preview for the
        // reopened camera.
        isStartPreview = false;
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }


    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            Log.i(TAG, "onAutoFocus success=" + success);
        }
    }


    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Needs an open camera; onAutoFocus only logs a successful result.
     */
    public void setAutoFocus() {
        mCamera.autoFocus(this);
    }


    public void takePicture() {
        try {
            if (mCamera == null) return;
            // Ignored while a capture is pending; the flag is cleared so repeated taps do nothing
            // until the jpeg callback sets it again.
            if (isStartPreview) {
                mCamera.takePicture(shutter, null, jpeg);

                isStartPreview = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //快门按下的时候onShutter()被回调
    private Camera.ShutterCallback shutter = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            Log.i(TAG, "shutter");
        }
    };
    //	拍摄的未压缩原数据的回调,可以为null
    private Camera.PictureCallback raw = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.i(TAG, "raw");
        }
    };


    //	对jpeg图像数据的回调,最重要的一个回调
    private Camera.PictureCallback jpeg = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bm = null;
            BufferedOutputStream bos = null;
            try {
                if (StringUtils.isEmpty(outPath)) {
                    ToastUtil.showMessage(mContext, "请传入图片输出路径");
                    isStartPreview = true;
                    return;
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    bm = BitmapFactory.decodeByteArray(data, 0, data.length);

                    // Rotation is the screen orientation plus 90, plus another 180 for special
                    // phones. For example, orientation 0 gives 90, and orientation 270 gives
                    // exactly 360, so the bitmap is left unrotated.
                    int degree = mScreenOrientation + 90;
                    if (isSpecialPhone) degree += 180;
                    if (degree != 360) {
                        //创建参数
                        Matrix matrix = new Matrix();
                        matrix.preRotate(degree);

                        //创建新图像
                        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                                bm.getHeight(), matrix, true);
                    }
                    // Text is stamped only when an address or bottom-left text is set; the
                    // timestamp is the current time in yy-MM-dd HH:mm:ss form.
                    if (!StringUtils.isEmpty(addressInfo) || !StringUtils.isEmpty(leftBottomText)) {
                        bm = BitmapUtil.addTextToBitmap(mContext, bm, new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date()),
                                addressInfo, leftBottomText, cName, PhotosName, ParentPhotosName);
                    }

                    // Each file is named by the save time in milliseconds plus .jpg inside
                    // outPath. The directory must already exist, otherwise createNewFile throws
                    // and the photo is not saved.
                    File outFile = new File(outPath, System.currentTimeMillis() + ".jpg");
                    if (!outFile.exists()) {
                        outFile.createNewFile();
                    }
                    bos = new BufferedOutputStream(new FileOutputStream(outFile));
                    // Quality 100 writes the rotated bitmap at maximum JPEG quality; bos is set to
                    // null after closing so the finally block does not close it again.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                    bos = null;

                    resultFiles.add(outFile.getAbsolutePath());
                } else {
                    Toast.makeText(mContext, "没有检测到内存卡", Toast.LENGTH_SHORT).show();
                }
                // Reached on success and when no storage is mounted.
                isStartPreview = true;
            } catch (Exception e) {
                e.printStackTrace();
                // The flag is restored on failure too, so a failed save never blocks later
                // captures.
                isStartPreview = true;
            } finally {
                if (cameraCallback != null) {
                    cameraCallback.onTakePhoto("");
                }

                try {
                    if (bos != null) {
                        bos.flush();
                        bos.close();
                    }

                    if (bm != null) {
                        bm.recycle();
                    }

                    // Preview is restarted because the camera stops previewing after takePicture.
                    if (mCamera != null) {
                        mCamera.stopPreview();
                        mCamera.startPreview();
                    }

                } catch (Exception finallyexception) {
                    finallyexception.printStackTrace();
                }
            }

        }
    };

    /**
     * Mode strings such as on and off go straight to Camera.Parameters; if the device rejects a
     * mode, setParameters throws and the error is only printed.
     */
    public void setFlashMode(String mode) {
        if (mCamera == null) return;

        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }
        try {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<Camera.Size> sizes;

    /**
     * Chooses JPEG at quality 100, continuous-picture focus when supported, a picture size and a
     * preview size, then applies them all at once. width and height are the screen dimensions from
     * getScreenMetrix.
     */
    private void setCameraParams(Camera camera, int width, int height) {
        if (mCamera == null) return;
        Log.i(TAG, "setCameraParams  width=" + width + "  height=" + height);
        // 获取摄像头参数
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);


        //设置照片质量
        parameters.setJpegQuality(100);
        //自动对焦
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            //   如果支持连续对焦，那么我们连续对焦
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);//连续对焦
        }

        //可以获得没有在预览中显示但是相机支持的大小。 （非缩略照片）
        sizes = parameters.getSupportedPictureSizes();
        // Picks the supported picture size whose shorter side is nearest 720, keeping the earlier
        // entry on ties and stopping at an exact match. For example, from 1920x1080 (off by 360),
        // 1280x720 (off by 0) and 640x480 it selects 1280x720. When no sizes are reported it falls
        // back to 800x480.
        int staticheight = 720;
        if (sizes != null && sizes.size() != 0) {
            int abs = Math.abs(Math.min(sizes.get(0).width, sizes.get(0).height) - staticheight);
            Camera.Size bestSize = sizes.get(0);
            for (int i = 0; i < sizes.size(); i++) {
                int tempabs = Math.abs(Math.min(sizes.get(i).width, sizes.get(i).height) - staticheight);
                if (tempabs < abs) {
                    bestSize = sizes.get(i);
                    if (tempabs == 0) break;
                    abs = tempabs;
                }
            }

            parameters.setPictureSize(bestSize.width, bestSize.height);
        } else {
            parameters.setPictureSize(800, 480);
        }


        // A saved width above 0 overrides the computed picture size with the stored width and
        // height pair.
        int photoSizeWidth = (int) SPUtils.get(getContext(), "width", 0);
        int photoSizeheight = (int) SPUtils.get(getContext(), "height", 0);
        if (photoSizeWidth > 0) {
            parameters.setPictureSize(photoSizeWidth, photoSizeheight);
        }

        //设置预览大小
        int k = Math.max(width, height);
        List<Camera.Size> listPreview = parameters.getSupportedPreviewSizes();
        int lenpreview = listPreview.size();
        if (k > 0) {
            for (int i = 0; i < lenpreview; i++) {
                if (k <= Math.max(listPreview.get(i).width, listPreview.get(i).height)) {
                    parameters.setPreviewSize(listPreview.get(i).width, listPreview.get(i).height);
                    break;
                }
            }
        }

        // Any running autofocus is cancelled before the new parameters, including the focus mode,
        // are applied.
        mCamera.cancelAutoFocus();
        mCamera.setParameters(parameters);
    }

    /**
     * Returns the first size whose width/height ratio equals screenRatio exactly, else the first
     * size at exactly 4:3, else null. Both checks use exact float equality.
     */
    private Camera.Size getProperSize(List<Camera.Size> pictureSizeList,
                                      float screenRatio) {
        Log.i(TAG, "screenRatio=" + screenRatio);
        Camera.Size result = null;
        for (Camera.Size size : pictureSizeList) {
            float currentRatio = ((float) size.width) / size.height;
            if (currentRatio - screenRatio == 0) {
                result = size;
                break;
            }
        }

        if (null == result) {
            for (Camera.Size size : pictureSizeList) {
                float curRatio = ((float) size.width) / size.height;
                if (curRatio == 4f / 3) {
                    result = size;
                    break;
                }
            }
        }

        return result;
    }

    public void setLeftBottomText(String leftBottomText) {
        this.leftBottomText = leftBottomText;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    private String PhotosName,ParentPhotosName;
    /**
     * The first argument is stored as the parent name and the second as the photo name; both are
     * passed to BitmapUtil.addTextToBitmap for every stamped photo.
     */
    public void setParentAndPhotoName(String parentAndPhotoName,String photoName) {
        this.ParentPhotosName = parentAndPhotoName;
        this.PhotosName = photoName;
    }
}
