/*
 * Static bitmap helpers for watermarking, resizing, byte conversion and saving to disk. Both
 * createBitmap overloads scale a picture to a fixed 900 by 600 canvas and draw two right-aligned
 * text lines near the bottom: the location and an optional second string. The byte-array overload
 * first decodes the image and rotates it by a device angle. The other helpers convert between
 * bitmaps and PNG bytes, stretch a bitmap to a given size, or write it as a JPEG file.
 */
package com.selleto.app.juelaotou.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {
    /** 根据一个bitmap来生成另一个新的bitmap 这个新bitmap包含位置信息 */
    public static Bitmap createBitmap(Bitmap bitmap, String loaction, String jllocation) {
        Time time = new Time();
        time.setToNow();
        int width = 900;
        int height = 600;
        // A null or empty jllocation is replaced by an empty string, while loaction is used as
        // given.
        String logAtlatString = TextUtils.isEmpty(jllocation) ? "" : jllocation;
        // The input is stretched to exactly 900 by 600, whatever its aspect ratio.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap largeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(largeBitmap);
        Paint paint = new Paint();
        Typeface font = Typeface.create("宋体", Typeface.BOLD);
        int TEXT_COLOR = 0xffffffff;
        paint.setColor(TEXT_COLOR);
        paint.setTypeface(font);
        paint.setTextSize(22);
        paint.setAlpha(100);
        Paint.FontMetrics fr = paint.getFontMetrics();
        // Line height is the font's ascent-to-descent span, rounded up, plus 2; for example, a
        // 26.4 span gives 29.
        int textHeight = (int) (Math.ceil(fr.descent - fr.ascent) + 2);
        bitmapCanvas.drawBitmap(scaledBitmap, 0, 0, null);
        float textLength = paint.measureText(loaction);
        // Each line is right-aligned with a 10px margin; with textHeight 29, the location baseline
        // sits at 600-29-20=551 and the second line at 600-29+10=581.
        bitmapCanvas.drawText(loaction, width - textLength - 10, height - textHeight - 20, paint);
        textLength = paint.measureText(logAtlatString);
        bitmapCanvas.drawText(logAtlatString, width - textLength - 10, height - textHeight + 10, paint);
        bitmapCanvas.save(Canvas.ALL_SAVE_FLAG);
        bitmapCanvas.restore();
        // Recycling the input means the caller's bitmap can't be drawn after this call; only
        // largeBitmap remains usable.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (!scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        Log.i("test", "bitmap释放资源");
        return largeBitmap;
    }

    /**
     * 生成水印
     *
     * @param datas    图片的二进制
     * @param loaction 地址
     */
    public static Bitmap createBitmap(byte[] datas, String loaction, String jllocation, int rotationType) {
        int width = 900;
        int height = 600;
        String logAtlatString = TextUtils.isEmpty(jllocation) ? "" : jllocation;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeByteArray returns null for undecodable data, and bt is then read for its size, so
        // datas must hold a valid image.
        Bitmap bt = BitmapFactory.decodeByteArray(datas, 0, datas.length, options);

        Matrix matrix = new Matrix();
        // The angle picks the rotation: above 325 or up to 45 gives 90 degrees, 46 to 135 gives
        // 180, 136 to 224 gives 270, and 225 to 325 gives none; for example, 100 rotates by 180.
        if (rotationType > 325 || rotationType <= 45) {
            Log.v("time", "Surface.ROTATION_0;" + rotationType);
            matrix.setRotate(90);
        } else if (rotationType > 45 && rotationType <= 135) {
            Log.v("time", " Surface.ROTATION_270" + rotationType);
            matrix.setRotate(180);
        } else if (rotationType > 135 && rotationType < 225) {
            Log.v("time", "Surface.ROTATION_180;" + rotationType);
            matrix.setRotate(270);
        } else {
            Log.v("time", "Surface.ROTATION_90" + rotationType);
            matrix.setRotate(0);
        }
        // 创建新的图片
        Bitmap rotatedBitmap = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), matrix, true);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(rotatedBitmap, width, height, true);
        Bitmap largeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(largeBitmap);
        Paint paint = new Paint();
        Typeface font = Typeface.create("宋体", Typeface.BOLD);
        // Opaque red at size 26, unlike the semi-transparent white of the other overload.
        int TEXT_COLOR = 0xffff0000;
        paint.setColor(TEXT_COLOR);
        paint.setTypeface(font);
        paint.setTextSize(26);
        Paint.FontMetrics fr = paint.getFontMetrics();
        int textHeight = (int) (Math.ceil(fr.descent - fr.ascent) + 2);
        bitmapCanvas.drawBitmap(scaledBitmap, 0, 0, null);
        float textLength = paint.measureText(loaction);
        // The location sits one line above the second string: with textHeight 32, its baseline is
        // at 600-64+10=546 and the second line's at 600-32+10=578.
        bitmapCanvas.drawText(loaction, width - textLength - 10, height - textHeight * 1 - textHeight + 10, paint);
        textLength = paint.measureText(logAtlatString);
        bitmapCanvas.drawText(logAtlatString, width - textLength - 10, height - textHeight * 1 + 10, paint);
        bitmapCanvas.save(Canvas.ALL_SAVE_FLAG);
        bitmapCanvas.restore();
        // Only the rotated and scaled copies are recycled here, so the caller keeps its original bytes.
        if (!rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
        }
        if (!scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        Log.i("test", "bitmap释放资源");
        return largeBitmap;
    }

    /**
     * 放大缩小图片
     */
    public static Bitmap big(Bitmap bitmap, int w, int h) {
        Bitmap newbmp = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Separate x and y factors let the result reach the exact target size even when the aspect
        // ratio changes; for example, going from 300x200 to 600x100 scales by 2 and 0.5.
        float scalewidht = ((float) w / width);
        float scaleheight = ((float) h / height);
        matrix.postScale(scalewidht, scaleheight);
        newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    public static byte[] BitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 90 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
        return outputStream.toByteArray();
    }


    public static Bitmap BytesTOBimap(byte[] image) {
        // An empty array yields null without decoding, and undecodable bytes also yield null from
        // the decoder.
        if (image.length != 0) {
            return BitmapFactory.decodeByteArray(image, 0, image.length);
        } else {
            return null;
        }
    }
    /**
     * 保存图像到指定目录，返回文件的绝对路径，失败时返回空串
     */
    public static String saveBitmap(Bitmap bm, String picPath, String picName) {
        new File(picPath).mkdirs();
        File f = new File(picPath, picName);
        // Any existing file with that name is deleted first, so the save replaces it.
        if (f.exists()) {
            f.delete();
        }
        try {
            // If the folder could not be created, createNewFile throws IOException and the method
            // returns an empty string.
            f.createNewFile();
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return f.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
