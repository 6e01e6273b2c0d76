/*
 * Grabs one frame of a video as a thumbnail bitmap and saves it as a JPEG file, creating the
 * target's folder first. It returns false when no frame can be taken or the file cannot be
 * written.
 */
package com.selleto.lib.common.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述：视频缩略图
 */
public class MP4ThumbnailUtils {

    private MP4ThumbnailUtils() {
    }

    /**
     * 取视频的一帧存成jpg，成功返回true
     *
     * @param videoPath 视频文件
     * @param imgPath   缩略图保存路径
     */
    public static boolean createSnapShoot(String videoPath, String imgPath) throws FileNotFoundException {
        // MINI_KIND asks for the smaller thumbnail size. A null result means the frame could not
        // be extracted, for example from an unreadable file.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return false;
        }
        File img = new File(imgPath);
        if (img.getParentFile() != null) {
            FileUtils.createFolder(img.getParent());
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(img);
            // 90 is the JPEG quality on a 0 to 100 scale.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // The bitmap is recycled after compressing on every path, so it must not be used after
            // this method.
            bitmap.recycle();
        }
    }
}
