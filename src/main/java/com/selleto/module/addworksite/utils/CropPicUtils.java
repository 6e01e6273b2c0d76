/*
 * Shows a two-item chooser that starts either the camera or the gallery from the given activity,
 * with the result returning to that activity. The camera writes to a new file whose Uri is kept in
 * the shared singleton, and getPath turns a returned gallery Uri into a file path. Read
 * getCameraUri after REQUEST_CAMERA returns and before starting another shot, because each shot
 * replaces the stored Uri.
 */
package com.selleto.module.addworksite.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.selleto.lib.common.config.FileConfig;

import java.io.File;

/**
 * 选择图片：拍照（requestCode 0，照片存到 getCameraUri() 的文件，结果不带 data）或从图库选择（requestCode 1），
 * 结果回到调用的 Activity
 */
public class CropPicUtils {

    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_GALLERY = 1;

    private static CropPicUtils instance;

    /**
     * Target of the latest camera shot; it is null until the camera option is first chosen and is
     * overwritten by each later shot.
     */
    private Uri cameraUri;

    public static synchronized CropPicUtils getInstance() {
        if (instance == null) {
            instance = new CropPicUtils();
        }
        return instance;
    }

    /**
     * 弹出 拍照/图库 选择
     */
    public void selectPicture(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The current time in milliseconds names the file, so shots taken at
                            // different moments do not share a file.
                            File shot = new File(FileConfig.getImageBasePath(), "building_" + System.currentTimeMillis() + ".jpg");
                            // Creates the image folder if it is missing, so the camera app has
                            // somewhere to write the file.
                            shot.getParentFile().mkdirs();
                            cameraUri = Uri.fromFile(shot);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                            activity.startActivityForResult(intent, REQUEST_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, REQUEST_GALLERY);
                        }
                    }
                })
                .show();
    }

    /**
     * 最近一次拍照的图片文件
     */
    public Uri getCameraUri() {
        return cameraUri;
    }

    /**
     * 图库返回的 Uri 转成文件路径
     */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries its path, so no content query is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the media provider for the DATA column, which holds the picked image's file
            // path.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Falls back to the Uri's own path when the query returns no row or throws; for a content
        // Uri this is the Uri path and may not be a file on disk.
        return uri.getPath();
    }
}
