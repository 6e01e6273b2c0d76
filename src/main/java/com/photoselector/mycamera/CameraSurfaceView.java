/*
 * Shows a live back-camera preview on its surface and saves each shot as a rotated, optionally
 * captioned JPEG. The surface callbacks drive the camera's lifetime: surfaceCreated opens it and
 * applies the stored flash setting, surfaceChanged picks picture and preview sizes and starts the
 * preview once, and surfaceDestroyed stops and releases it. takePicture fires a capture only while
 * isStartPreview is set, and clears it. The jpeg callback then decodes, rotates and stamps the
 * image, writes it under outPath, registers it with the media store and sets the flag again.
 * outPath must be set before a shot, or the capture is dropped with a toast.
 */
package com.photoselector.mycamera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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

import org.greenrobot.eventbus.EventBus;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {

    private static final String TAG = "CameraSurfaceView";
    private SurfaceHolder holder;
    private CameraCallback cameraCallback;
    private Camera mCamera;
    private int mScreenWidth;
    private int mScreenHeight;
    private Context mContext;
    /**
     * Degrees added to the base 90° rotation of every saved photo; for example 90 gives 180°,
     * while 270 gives 360 and skips rotating.
     */
    private int mScreenOrientation = 0;
    /**
     * Absolute paths of the photos saved so far, in capture order; nothing here clears it.
     */
    private ArrayList<String> resultFiles = new ArrayList<>();
    /**
     * True while the preview runs and a shot may be taken; takePicture clears it and the jpeg
     * callback sets it again, so taps during a capture are ignored.
     */
    private boolean isStartPreview = false;
    private String addressInfo;
    private String leftBottomText;
    private String cName;
    private String ParentPhotosName;
    private String PhotosName;
    /**
     * When set, the preview is turned 180° and each saved photo gets an extra 180° of rotation.
     */
    boolean isSpecialPhone = false;
    private String outPath;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Supported picture sizes, filled by setCameraParams; getCameraRatio iterates it, so it is
     * null until surfaceChanged has configured an open camera.
     */
    private List<Camera.Size> sizes;

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The screen size is read once here; surfaceChanged passes it, not the surface's own width
        // and height, to setCameraParams.
        getScreenMetrix(context);
        initView();
    }

    public ArrayList<String> getResultFiles() {
        return resultFiles;
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setScreenOrientation(int mScreenOrientation) {
        this.mScreenOrientation = mScreenOrientation;
    }

    public void setIsSpecialPhone(boolean b) {
        this.isSpecialPhone = b;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    public String getOutPath() {
        return outPath;
    }

    //获取屏幕尺寸
    private void getScreenMetrix(Context context) {
        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        WM.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
    }

    private void initView() {
        holder = getHolder();
        holder.addCallback(this);
        // Legacy push-buffer surface type used by the old Camera preview; later platform versions
        // set it automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated");
        // The camera is opened only once per surface lifetime; surfaceDestroyed nulls it so the
        // next creation reopens it.
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
                mCamera.setPreviewDisplay(holder);

                // The flash choice is persisted under the "cbflash_mode" preference and defaults
                // to off.
                if ((boolean) SPUtils.get(getContext(), "cbflash_mode", false)) {
                    setFlashMode("on");
                } else {
                    setFlashMode("off");
                }

                if (isSpecialPhone) {
                    mCamera.setDisplayOrientation(180);
                }
            } catch (Exception e) {
                // Any failure finishes the host, so mContext must be an Activity; the inner try
                // keeps cleanup from propagating when open itself failed and mCamera is still
                // null.
                ToastUtil.showMessage(mContext, "相机启动失败，可能是您的操作系统没有授予拍照权限。");
                e.printStackTrace();
                ((Activity) mContext).finish();
                try {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            // Covers Camera.open returning null, which happens when the device has no back-facing
            // camera, without an exception being thrown.
            if (mCamera == null) {
                ToastUtil.showMessage(mContext, "相机启动失败，可能是您的操作系统没有授予拍照权限。");
                ((Activity) mContext).finish();
            }

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged");

        if (mCamera == null) {
            return;
        }

        // Parameters are applied and the preview started only on the first change after creation;
        // later size changes leave them as they are.
        if (!isStartPreview) {
            Log.i(TAG, "isStartPreview --- " + isStartPreview + ", mScreenWidth=" + mScreenWidth + ", mScreenHeight=" + mScreenHeight);
            setCameraParams(mCamera, mScreenWidth, mScreenHeight);
            mCamera.startPreview();
            getCameraRatio();
            isStartPreview = true;
        }
    }

    /**
     * Keeps the supported picture sizes whose width is exactly one of the four listed values; for
     * example 1920x1080 is kept but 1280x720 is dropped, since only width is matched.
     */
    public List<Camera.Size> getCameraRatio() {
        List<Camera.Size> cameraRatios = new ArrayList<>();
        List<Integer> tempHas = new ArrayList<>();
        tempHas.add(640);
        tempHas.add(720);
        tempHas.add(1024);
        tempHas.add(1920);

        for (Camera.Size s : sizes) {
            if (tempHas.contains(s.width)) {
                cameraRatios.add(s);
            }
        }
        return cameraRatios;
    }

    /**
     * The new picture size applies to the next takePicture call.
     */
    public void setCameraRatio(Camera.Size size) {
        if (mCamera == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size pictureSize = parameters.getPictureSize();
        if (parameters == null) {
            return;
        }
        parameters.setPictureSize(size.width, size.height);
        mCamera.setParameters(parameters);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed");
        if (mCamera == null) {
            return;
        }
        // Cleared so the next surfaceChanged configures the camera and starts the preview again.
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
     * 点击画面，自动对焦
     */
    public void setAutoFocus() {
        // Requires an open camera; the result arrives in onAutoFocus, which only logs success.
        mCamera.autoFocus(this);
    }

    /**
     * 拍照
     */
    public void takePicture() {
        try {
            if (mCamera == null) {
                return;
            }

            // Ignores requests while a previous capture is still being processed.
            if (isStartPreview) {
                mCamera.takePicture(shutter, null, jpeg);
                isStartPreview = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Camera.ShutterCallback shutter = new Camera.ShutterCallback() {
        // 快门
        @Override
        public void onShutter() {
            Log.i(TAG, "shutter");
        }
    };
    private Camera.PictureCallback raw = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.i(TAG, "raw");
        }
    };
    private Camera.PictureCallback jpeg = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap b = null;
            BufferedOutputStream bos = null;
            try {
                if (StringUtils.isEmpty(outPath)) {
                    ToastUtil.showMessage(mContext, "请传入图片输出路径");
                    // Re-arms capture so the user can retry once a path is set.
                    isStartPreview = true;
                    return;
                }
                if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                    b = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // 照片旋转90
                    int rotation = 90;

                    // Matrix handles totals past 360; for example orientation 0 gives 90, and
                    // orientation 0 on a special phone gives 270.
                    rotation += mScreenOrientation;
                    if (isSpecialPhone) {
                        rotation += 180;
                    }
                    if (rotation != 360) {
                        Matrix matrix = new Matrix();
                        matrix.preRotate(rotation);
                        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                    }

                    // A caption is drawn only when address or bottom-left text exists, and it is
                    // stamped with the current time as "yy/MM/dd HH:mm".
                    if (!StringUtils.isEmpty(addressInfo) || !StringUtils.isEmpty(leftBottomText)) {
                        b = BitmapUtil.addTextToBitmap(mContext, b, new SimpleDateFormat("yy/MM/dd HH:mm").format(new Date()), addressInfo, leftBottomText, cName, PhotosName, ParentPhotosName);
                    }
                    // The file is named by the current time in milliseconds, for example
                    // "1700000000000.jpg".
                    File file = new File(outPath,
                        System.currentTimeMillis() + ".jpg");

                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    Log.e(TAG, "onPictureTaken: " + file.getAbsolutePath());
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    b.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将图片压缩到流中
                    bos.flush();
                    bos.close();
                    // Nulling the stream keeps the finally block from closing it a second time.
                    bos = null;
                    // The file is registered with the media store before its path is added to
                    // resultFiles.
                    sendBroadCast(file.getAbsolutePath());
                    resultFiles.add(file.getAbsolutePath());
                } else {
                    Toast.makeText(mContext, "没有检测到内存卡", Toast.LENGTH_SHORT)
                         .show();
                }
                // Re-armed whether or not storage was mounted, so the user can shoot again.
                isStartPreview = true;
            } catch (Exception e) {
                e.printStackTrace();
                isStartPreview = true;
            } finally {
                if (cameraCallback != null) {
                    // Runs after every callback, including the early return for a missing path,
                    // and always passes an empty string; saved paths are available only through
                    // getResultFiles.
                    cameraCallback.onTakePhoto("");
                }
                try {
                    if (bos != null) {
                        bos.flush();
                        bos.close();// 不要忘记关闭
                    }
                    if (b != null) {
                        b.recycle();// 自由选择是否进行回收
                    }
                    if (mCamera != null) {
                        // The camera stops its preview after taking a picture, so the preview is
                        // restarted here to keep the view live.
                        mCamera.stopPreview();// 关闭预览
                        mCamera.startPreview();// 开启预览
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Inserts a media store row with the path, file name, time taken and MIME type, asks the media
     * scanner to scan the file, then posts ChangeTakeButtonEvent on the default EventBus.
     */
    private void sendBroadCast(String path) {
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = mContext.getContentResolver();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.TITLE, path
            .substring(path.lastIndexOf("/") + 1));
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put("mime_type", "image/jpeg");
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values);

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        mContext.sendBroadcast(intent);
        EventBus.getDefault().post(new ChangeTakeButtonEvent());
    }

    /**
     * 设置闪光灯模式
     *
     * @param flashMode 模式 {@link Camera.Parameters#FLASH_MODE_TORCH}
     *                  {@link Camera.Parameters#FLASH_MODE_ON}
     *                  {@link Camera.Parameters#FLASH_MODE_OFF}
     */
    public void setFlashMode(String flashMode) {
        // Silently ignored before surfaceCreated has opened the camera; an exception from setting
        // the mode is caught and printed.
        if (mCamera == null) {
            return;
        }
        Camera.Parameters params = mCamera.getParameters();
        if (params == null) {
            return;
        }
        try {
            params.setFlashMode(flashMode);
            mCamera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预览相机界面的宽、高
     *
     * @param camera
     * @param width  传入的是Surface的宽
     * @param height 传入的是Surface的高
     */
    private void setCameraParams(Camera camera, int width, int height) {
        // The picture size is chosen in up to three steps, each later step overriding the earlier
        // ones.
        if (mCamera == null) {
            return;
        }
        Log.i(TAG, "setCameraParams  width=" + width + "  height=" + height);
        // 获得Camera对象中的Parameters对象
        Camera.Parameters parameters = mCamera.getParameters();
        // 设置照片格式
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);
        // 自动对焦
        if (parameters.getSupportedFocusModes().contains(
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }


        // 设置照片的大小（也可以认为是分辨率）
        sizes = parameters.getSupportedPictureSizes();
        if (sizes != null && sizes.size() != 0) {
            //寻找价值最接近的
            Camera.Size uitableSize = null;
            int mark = 2000;
            // Picks the size whose shorter side is closest to 720, the first one winning ties; for
            // example 1920x1080 scores 360, while 1280x720 scores 0 and ends the loop.
            int minMark = Math.abs(Math.min(sizes.get(0).width, sizes.get(0).height) - 720);
            uitableSize = sizes.get(0);
            for (int i = 0; i < sizes.size(); i++) {
                mark = Math.abs(Math.min(sizes.get(i).width, sizes.get(i).height) - 720);
                if (mark < minMark) {
                    minMark = mark;
                    uitableSize = sizes.get(i);
                    if (minMark == 0) break;
                }
            }

            Log.e(TAG, "setCameraParams: uitableSize.width = " + uitableSize.width
                + "  suitableSize.height = " + uitableSize.height);


            // 重新设置照片大小
            parameters.setPictureSize(uitableSize.width, uitableSize.height);
        } else {
            // With no supported sizes reported, the screen size passed in is used.
            parameters.setPictureSize(width, height);
        }

        int spWidth = (int) SPUtils.get(getContext(), "width", 0);
        int spHeight = (int) SPUtils.get(getContext(), "height", 0);
        // A positive stored "width" preference replaces the computed picture size with the stored
        // width and height.
        if (spWidth > 0) {
            parameters.setPictureSize(spWidth, spHeight);
        }

        Log.e(TAG, "setCameraParams: spWidth = " + spWidth + "  spHeight = " + spHeight);

        // The preview uses the first supported size, in the camera's list order, whose longer side
        // reaches the screen's longer side; for example a 1080x2340 screen needs at least 2340. If
        // none qualifies, the default preview size stays.
        int minDiff = Math.max(width, height);
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        int sizeCount = sizeList.size();
        if (minDiff > 0) {
            for (int i = 0; i < sizeCount; i++) {
                if (minDiff <= Math.max(sizeList.get(i).width, sizeList.get(i).height)) {// 最应合适的尺寸
                    //设置预览尺寸
                    parameters.setPreviewSize(sizeList.get(i).width, sizeList.get(i).height);
                    break;
                }
            }
        }

        // 将Camera.Parameters设置予Camera
        mCamera.cancelAutoFocus();
        mCamera.setParameters(parameters);
    }

    /**
     * Returns the first size whose width/height ratio equals screenRatio exactly, otherwise the
     * first exact 4:3 size, otherwise null.
     */
    private Camera.Size getProperSize(List<Camera.Size> pictureSizeList, float screenRatio) {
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
                if (curRatio == 4f / 3) {// 默认w:h = 4:3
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

    /**
     * Both names are passed, with cName, to the caption drawn on each photo.
     */
    public void setParentAndPhotoName(String ParentPhotoName, String PhotoName) {
        this.ParentPhotosName = ParentPhotoName;
        this.PhotosName = PhotoName;
    }

    public interface CameraCallback {
        /**
         * As called here, path is always an empty string.
         */
        void onTakePhoto(String path);
    }

    /**
     * Carries no data; it is posted once for each photo saved and registered.
     */
    public class ChangeTakeButtonEvent {
    }
}
