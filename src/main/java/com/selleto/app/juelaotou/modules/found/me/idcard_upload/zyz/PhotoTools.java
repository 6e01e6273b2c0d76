/*
 * Starts the camera or the gallery picker for an ID card image. The result reaches the calling
 * Activity's onActivityResult under REQUEST_TAKE_PHOTO or REQUEST_ALBUM.
 */
package com.selleto.app.juelaotou.modules.found.me.idcard_upload.zyz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照（请求码1011）、从相册选图（请求码1022）
 */
public class PhotoTools {

    public static final int REQUEST_TAKE_PHOTO = 1011;
    public static final int REQUEST_ALBUM = 1022;

    /**
     * 打开相机，照片存到应用图片目录
     *
     * @return 照片文件的Uri，拍照返回后据此读取
     */
    public static Uri takePhoto(Activity activity) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the photo then
        // goes to internal files storage.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        // The millisecond timestamp gives each shot a new file name. The caller must keep the
        // returned Uri, because with EXTRA_OUTPUT the camera writes the image to this file instead
        // of returning it.
        Uri uri = Uri.fromFile(new File(dir, "idcard_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        return uri;
    }

    public static void getImageFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }
}
