/*
 * Builds watermarked 900x600 images and converts, rescales and saves bitmaps through stateless
 * static helpers. Both watermark methods stretch the picture onto a new 900x600 ARGB_8888 canvas,
 * draw two right-aligned text lines near the bottom, and recycle their intermediate bitmaps, so
 * the caller owns only the returned bitmap. The byte-array variant first decodes the image and
 * rotates it by a step chosen from the degree. saveBitmap returns the absolute path, or an empty
 * string on failure.
 */
package com.selleto.module.webviewlibrary.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

/**
 *
 * 图片处理 类
 *
 */
public class WVLBitmapHelper {

    /**
     * 给图片加文字水印
     * @param srcBmp 原图
     * @param watermarkStr 水印1
     * @param address 水印2 地址
     */
    public static Bitmap createBitmap(Bitmap srcBmp, String watermarkStr, String address) {
        Time time = new Time();
        time.setToNow();
        if (TextUtils.isEmpty(address))
            address = "";

        // The image is stretched rather than cropped, so other aspect ratios are distorted. A
        // source that is already 900x600 comes back as the same object, which is why each recycle
        // below checks isRecycled first.
        Bitmap watermarkBitmap = Bitmap.createScaledBitmap(srcBmp, 900, 600, true);

        Bitmap bmp = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();
        Typeface font = Typeface.create("宋体", Typeface.BOLD);
        paint.setColor(Color.WHITE);
        paint.setTypeface(font);
        paint.setTextSize(22);
        paint.setAlpha(100);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // This is the text height plus 2px. Ascent is negative, so descent - ascent is the full
        // height; e.g. 27.3 rounds up to 28, giving i = 30.
        int i = (int) (Math.ceil(fm.descent - fm.ascent) + 2);

        canvas.drawBitmap(watermarkBitmap, 0, 0, null);

        int h = i + 20;
        canvas.drawText(watermarkStr, 900 - paint.measureText(watermarkStr) - 10, 600 - h, paint);
        canvas.drawText(address, 900 - paint.measureText(address) - 10, 600 - i + 10, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);

        canvas.restore();
        // The caller's srcBmp is recycled here, so it must not be used after this call.
        if (!srcBmp.isRecycled()) {
            srcBmp.recycle();
        }
        if (!watermarkBitmap.isRecycled()) {
            watermarkBitmap.recycle();
        }
        Log.i("test", "bitmap释放资源");
        return bmp;
    }

    /**
     * 给 byte 图片加文字水印
     * @param b 原图的byte数组
     * @param watermarkStr 水印1
     * @param address 水印2 地址
     * @param degree 图片的旋转角度
     * @return Bitmap
     */
    public static Bitmap createBitmap(byte[] b, String watermarkStr, String address, int degree) {
        if (TextUtils.isEmpty(address))
            address = "";

        BitmapFactory.Options opts = new BitmapFactory.Options();

        // Bytes that cannot be decoded give null here, and srcBmp.getWidth() below then throws
        // NullPointerException.
        Bitmap srcBmp =  BitmapFactory.decodeByteArray(b, 0, b.length, opts);

        Matrix matrix = new Matrix();

        // Rotation is chosen by degree range: (45,135] gives 180, (135,225) gives 270, [225,325]
        // gives 0, and anything else, negatives included, gives 90. For example, degree 0 turns
        // the image by 90 and degree 300 leaves it unrotated.
        if((degree <=325 && degree >45)) {
            if (degree > 45 && degree <= 135) {
                Log.v("time", " Surface.ROTATION_270" + degree);
                matrix.setRotate(180);
            } else {
                if (degree > 135 && degree < 225) {
                    Log.v("time", "Surface.ROTATION_180;" + degree);
                    matrix.setRotate(270);
                } else {
                    Log.v("time", "Surface.ROTATION_90" + degree);
                    matrix.setRotate(0);
                }
            }
        } else {
            Log.v("time", "Surface.ROTATION_0;" + degree);
            matrix.setRotate(90);
        }

        Bitmap rotatedBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
        Bitmap scaledBmp = Bitmap.createScaledBitmap(rotatedBmp, 900, 600, true);

        Bitmap bmp = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();
        Typeface font = Typeface.create("宋体", Typeface.BOLD);
        paint.setColor(Color.RED);
        paint.setTypeface(font);
        paint.setTextSize(26);

        Paint.FontMetrics fm = paint.getFontMetrics();
        int i = (int) (Math.ceil(fm.descent - fm.ascent) + 2);

        canvas.drawBitmap(scaledBmp, 0, 0, null);
        // The two baselines are i apart: with i = 34 this line sits at 600 - 68 + 10 = 542 and the
        // address line at 576.
        canvas.drawText(watermarkStr, 900 - paint.measureText(watermarkStr) - 10, 600 - i - i + 10, paint);
        canvas.drawText(address, 900 - paint.measureText(address) - 10, 600 - i + 10, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        if (!rotatedBmp.isRecycled()) {
            rotatedBmp.recycle();
        }
        if (!scaledBmp.isRecycled()) {
            scaledBmp.recycle();
        }
        Log.i("test", "bitmap释放资源");
        return bmp;
    }

    /** Bitmap 缩放到指定尺寸
     * @param b 图片
     * @param x 宽度
     * @param y 高度
     */
    public static Bitmap big(Bitmap b, int x, int y) {
        Bitmap map = b;
        int w = map.getWidth();
        int h = map.getHeight();

        Matrix m = new Matrix();
        // The two axes scale independently, so the result is exactly x by y; e.g. scaling 450x300
        // to 900x300 uses factors 2.0 and 1.0.
        m.postScale((float) x / w, (float) y / h);
        return map.createBitmap(map, 0, 0, w, h, m, true);
    }


    // Bitmap 转成 byte 的方法
    public static byte[] BitmapToBytes(Bitmap bi) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 90 has no effect on the output.
        bi.compress(Bitmap.CompressFormat.PNG, 90, baos);
        return baos.toByteArray();
    }

    // byte 转成 Bitmap 的方法
    public static Bitmap BytesTOBimap(byte[] b) {
        // Empty input gives null without a decode attempt; bytes that are not an image also give
        // null from decodeByteArray.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /** 保存 bitmap 2 png */
    public static String saveBitmap(Bitmap bmp, String path, String name) {
        File file = new File(path);
        file.mkdirs();                              // 创建文件夹
        File f = new File(path, name);

        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
            FileOutputStream out = new FileOutputStream(f);
            try {
                // The data is always PNG, whatever extension the name carries. The finally block
                // closes the stream even if compress or flush throws.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return f.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This is reached only after an exception, so an empty string means no file was written.
        return "";
    }
}
