/*
 * Static helpers that download, stamp text onto, scale, compress, encode and save Android bitmaps.
 * The two saveFileFromUrl overloads return a File at once and fill it later on a background
 * thread, which decodes the HTTP stream and passes the bitmap to saveBitmap2file. The three
 * decodeSampled methods share one two-pass pattern: decode bounds only, get a factor from
 * calculateInSampleSize, then decode pixels with that factor. Writers go through FileOutputStream,
 * mostly closed by closeQuietly, and no mutable state is shared between calls.
 */
package com.selleto.lib.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.selleto.lib.common.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

    /**
     * Log tag for the message written by createSnapShoot.
     */
    private static final String TAG = "BitmapUtil";

    public static final int PICTURE_MAX_WIDTH = 720;
    public static final int PICTURE_MAX_HEIGHT = 1280;
    public static final int PICTURE_MAX_SIZE = 100;
    /**
     * Quality passed to compress by both saveBitmap2file overloads and by bitmapConvertString; PNG
     * is lossless, so for bitmapConvertString the value has no effect.
     */
    public static final int CAMERA_COMPRESSION_RATIO = 100;

    /**
     * 保存网络图片到指定的自动定义文件夹，文件名为当前时间
     */
    public static File saveFileFromUrl(final String url, final String fileDir) {
        // The pattern has one-second resolution, so two calls in the same second target the same
        // file. The File is built before the URL check so even an empty URL gets a path back.
        final File file = new File(fileDir, DateUtils.getCurrentDate("yyyyMMddHHmmss") + ".jpg");
        if (StringUtils.isEmpty(url)) {
            // An empty URL starts no download, so the returned file is not written by this call.
            return file;
        }
        // The download runs on a new thread and this method returns without waiting; callers
        // cannot learn from here when, or whether, the file appears.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                InputStream inputStream = null;
                try {
                    URL url1 = new URL(url);
                    urlConnection = (HttpURLConnection) url1.openConnection();
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    inputStream = urlConnection.getInputStream();
                    // decodeStream gives null for data it cannot decode; saveBitmap2file then
                    // throws on the null bitmap, and the catch below only prints it.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    boolean isSuccess = saveBitmap2file(bitmap, file.getAbsolutePath());
                    ALog.i("isSuccess:" + isSuccess);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(inputStream);
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }

        }.start();
        return file;

    }

    /**
     * 保存网络图片到指定的自动定义文件夹，文件名为指定名称
     */
    public static File saveFileFromUrl(final String url, final String fileDir, String filenName) {
        // Same flow as the overload above, but the caller picks the name and ".jpg" is appended,
        // e.g. "a" gives "a.jpg".
        final File file = new File(fileDir, filenName + ".jpg");
        if (StringUtils.isEmpty(url)) {
            return file;
        }
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                InputStream inputStream = null;
                try {
                    URL url1 = new URL(url);
                    urlConnection = (HttpURLConnection) url1.openConnection();
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    inputStream = urlConnection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    boolean isSuccess = saveBitmap2file(bitmap, file.getAbsolutePath());
                    ALog.i("isSuccess:" + isSuccess);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(inputStream);
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }

        }.start();
        return file;

    }


    /**
     * 给原图加文字
     */
    public static Bitmap addTextToBitmap(Bitmap orginalBitmap, String imgName, String date) {
        // Only date is normalised; imgName must be non-null because measureText and drawText
        // receive it directly.
        if (TextUtils.isEmpty(date)) {
            date = "";
        }
        int width = orginalBitmap.getWidth();
        int height = orginalBitmap.getHeight();
        // Drawing into a fresh ARGB_8888 bitmap of the same size leaves the source bitmap
        // unchanged.
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        Paint paint = new Paint();

        Typeface font = Typeface.create("宋体", Typeface.BOLD);
        paint.setColor(Color.WHITE);
        paint.setTypeface(font);
        paint.setTextSize(18);
        // Alpha is set after the colour, making the white text about 39% opaque (100 of 255).
        paint.setAlpha(100);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line height is rounded up and 2 px are added; e.g. ascent -16.5 and descent 4.3 span
        // 20.8, giving 21 + 2 = 23.
        int textHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
        canvas.drawBitmap(orginalBitmap, 0, 0, null);
        // Both lines are right-aligned 10 px from the right edge, with imgName 30 px above date;
        // with height 1000 and textHeight 23 the baselines fall at 957 and 987.
        canvas.drawText(imgName, width - paint.measureText(imgName) - 10, height - textHeight - 20, paint);
        canvas.drawText(date, width - paint.measureText(date) - 10, height - textHeight + 10, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return mBitmap;
    }

    /**
     * 给原图加文字和logo
     */
    public static Bitmap addTextToBitmap(Context context, Bitmap orginalBitmap, String date, String imgName, String accountPhone, String name, String imgPhase, String address) {
        // date is not guarded: it must be non-null and contain a space, because both halves of
        // date.split(" ") are drawn below and a missing second half throws.
        if (TextUtils.isEmpty(imgName)) {
            imgName = "";
        }
        int width = orginalBitmap.getWidth();
        int height = orginalBitmap.getHeight();
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        Paint paint = new Paint();

        Typeface font = Typeface.create("宋体", Typeface.BOLD);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setTextSize(25);
        paint.setAlpha(100);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
        // The source is drawn first so the text, box and icon below are painted over it.
        canvas.drawBitmap(orginalBitmap, 0, 0, null);
        //右下角
        if (!StringUtils.isEmpty(imgName)) {
            canvas.drawText(imgName, width - paint.measureText(imgName) - 10, height - textHeight + 10, paint);
        }
        // Drawn when either part is non-empty; the other part is still concatenated, so a null
        // value appears as the text "null".
        if (!StringUtils.isEmpty(name) || !StringUtils.isEmpty(accountPhone)) {
            String remark = name + "(" + accountPhone + ")";
            canvas.drawText(remark, width - paint.measureText(remark) - 10, height - textHeight - 20, paint);
        }

        //左下角
        int lotH = 0;
        float lotW = 0;

        // Null or the literal string "null" counts as absent; e.g. address "North Rd" and phase
        // "2" give "North Rd(2)", while the phase alone gives "(2)".
        String t = (address != null && !address.equals("null") ? address : "") + (imgPhase != null && !imgPhase.equals("null") ? "(" + imgPhase + ")" : "");

        // preY scales both the box height (textHeight * 4) and its top (4/5 of the image height);
        // y and yUp are used below as the divider's start x and as an offset to its end x.
        int preY = 4;
        int yUp = 47;
        int y = 140;

        lotW = paint.measureText(t);
        //如果文字长度太短，设置最小长度为270
        if (lotW < 270) {
            lotW = 270;
        }
        //调整矩形框大小
        lotH = textHeight * preY;
        // Integer division happens first: height 1280 gives 256 * 4 = 1024; with textHeight 31 the
        // box spans y 1024 to 1024 + 124 + 30 = 1178 and x 40 to lotW + 80.
        int top = height / 5 * preY;//上方高度
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        // ARGB colour with alpha 0x88, a half-transparent grey behind the text.
        paint2.setColor(0x88565656);
        RectF rectF = new RectF(40, top, lotW + 80, top + lotH + 30);
        canvas.drawRect(rectF, paint2);
        // The address line sits at the bottom of the text block, with the two date rows and the
        // icon above it.
        canvas.drawText(t, 60, top + lotH, paint);
        // The first space-separated part goes on the first row at x 170 and the second part on the
        // next row; the divider between them runs from x 140 to 47 + lotW.
        canvas.drawText(date.split(" ")[0], 170, top + textHeight + 10, paint);
        canvas.drawLine(y, top + textHeight + 18, yUp + lotW, top + textHeight + 18, paint);
        canvas.drawText(date.split(" ")[1], 170, top + textHeight * 2 + 14, paint);
        // The icon is scaled into this 60 x 55 px rectangle to the left of the two date rows, and
        // it is decoded from resources again on every call.
        Rect rect = new Rect(65, top + 20, 125, top + 75);
        Bitmap bitmapBg = BitmapFactory.decodeResource(context.getResources(), R.mipmap.cz_icon_time_grey);
        canvas.drawBitmap(bitmapBg, null, rect, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return mBitmap;

    }

    /**
     * 创建视频的缩略图
     */
    public static void createSnapShoot(String videoPath, String snapShootPath) throws FileNotFoundException {
        // A missing video throws before anything is created. snapShootPath must contain a parent
        // directory, since getParentFile is dereferenced; missing parents are created.
        File video = new File(videoPath);
        File snap = new File(snapShootPath);
        if (!video.exists()) {
            throw new FileNotFoundException(video.getAbsolutePath().toString() + ",未找到");
        }
        if (!snap.getParentFile().exists()) {
            snap.getParentFile().mkdirs();
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        // createVideoThumbnail returns null when no frame can be read; then nothing is written and
        // no error reaches the caller.
        if (bitmap != null) {
            saveBitmap2file(bitmap, snapShootPath);
            Log.i(TAG, "生成略文件" + snapShootPath);
        }

    }

    /**
     * 以JPEG格式保存图片到指定路径
     *
     * @param bm      图片
     * @param picName 保存路径
     * @return 是否压缩成功
     */
    public static boolean saveBitmap2file(Bitmap bm, String picName) {
        FileOutputStream fos = null;
        boolean isSuccess = true;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        try {
            // Opening the stream creates the file or truncates an existing one before any pixels
            // are written; an exception from compress still closes it in the finally block and
            // then reaches the caller.
            fos = new FileOutputStream(picName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // This returns compress's result. An unopenable path returns false.
        try {
            isSuccess = bm.compress(format, CAMERA_COMPRESSION_RATIO, fos);
        } finally {
            closeQuietly(fos);
        }
        return isSuccess;
    }

    /**
     * Same JPEG write as the String overload, but the outcome is not reported: compress's result
     * is dropped and an unopenable file is only printed.
     */
    public static void saveBitmap2file(Bitmap bm, File file) {
        FileOutputStream fos = null;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        try {
            fos = new FileOutputStream(file);
            bm.compress(format, CAMERA_COMPRESSION_RATIO, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Accepts null and swallows IOException from close, so it can run in finally blocks without
     * replacing an exception already in flight.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encodes the bitmap as PNG and returns it as Base64 with DEFAULT flags, which insert line
     * breaks; any exception yields the empty string.
     */
    public static String bitmapConvertString(Bitmap bitmap) {
        String strResult = "";
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, CAMERA_COMPRESSION_RATIO, byteArrayOutputStream);

            // A single read on a ByteArrayInputStream fills the equal-length array, so bytes ends
            // up identical to the encoded PNG.
            InputStream input = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            byte[] bytes = new byte[byteArrayOutputStream.toByteArray().length];
            input.read(bytes);


            strResult = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * 缩放图片
     *
     * @param bitmap 目标图
     * @param dstW   目标宽度
     * @param dstH   目标高度
     * @return 缩放后的图
     */
    public static Bitmap zoomImage(Bitmap bitmap, double dstW, double dstH) {
        // Width and height scale independently, so the aspect ratio changes unless the targets
        // keep it; e.g. 1000 x 500 to 500 x 500 gives sx 0.5 and sy 1.0. Filtering is on for
        // smoother scaling.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float sx = (float) dstW / width;
        float sy = (float) dstH / height;
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    /**
     * 图片的Quality压缩法
     *
     * @param bitmap      压缩处理的原图
     * @param expectedMax 期望的最大尺寸(例如: 200kb)
     * @return 压缩处理后的图像
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int expectedMax) {
        // 1.设置第一次的质量比量为50
        int quality = 100;
        // 2.压缩处理
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass uses quality 50; only if that exceeds the limit does the loop retry at
        // 90, 80 and so on down to 10, stopping at the first that fits or after 10.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        // 3.判断图像是否超过期望值
        while (baos.toByteArray().length / 1024 > expectedMax) {
            baos.reset();
            // 4.超过期望值则再次压缩
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            if (quality <= 10) {
                break;
            }
        }
        // 5.将字节流转化为bitmap返回
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * 图片效果处理(Options.inSampleSize实现尺寸压缩) 从res中读取原图压缩至目标尺寸
     *
     * @param res       资源文件夹
     * @param resId     目标图片id
     * @param dstWidth
     * @param dstHeight
     * @return
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int dstWidth, int dstHeight) {
        // 1.设置只解析原图的尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode fills outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // 2.计算采样系数
        options.inSampleSize = calculateInSampleSize(options, dstWidth,
                dstHeight);
        // 3.设置只解析缩略图
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be cleared before this call, otherwise it would again return no
        // pixels.
        return BitmapFactory.decodeResource(res, resId, options);
    }


    /**
     * 图片效果处理(Options.inSampleSize实现尺寸压缩) 从被压缩的图片读取原图压缩至目标尺寸
     *
     * @param srcFile   源图
     * @param dstWidth  目标宽度
     * @param dstHeight 目标高度
     * @return dstPicture 目标图
     */
    public static Bitmap decodeSampledBitmapFromFile(String srcFile,
                                                     int dstWidth, int dstHeight) {
        // 1.设置只解析原图的尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A missing or unreadable file leaves outWidth and outHeight at -1, so
        // calculateInSampleSize returns 1 and the final decode returns null.
        BitmapFactory.decodeFile(srcFile, options);

        // 2.计算采样系数
        options.inSampleSize = calculateInSampleSize(options, dstWidth,
                dstHeight);

        // 3.设置只解析缩略图
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcFile, options);
    }

    /**
     * 图片效果处理(Options.inSampleSize实现尺寸压缩) 从被压缩的图片读取原图压缩至目标尺寸
     *
     * @param screenWidth
     * @param srcBitmap   源图
     * @return decodeSampledBitmapFromFile 目标图
     */
    public static Bitmap decodeSampledBitmapFromBitmap(Bitmap srcBitmap, int screenWidth,
                                                       int dstHeight) {
        // 1.设置只解析原图的尺寸
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is re-encoded to PNG in memory so the same bytes-based two-pass decode can
        // run; the quality value 90 is ignored for PNG.
        srcBitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] datas = baos.toByteArray();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(datas, 0, datas.length, options);

        // 2.计算采样系数
        options.inSampleSize = calculateInSampleSize(options, screenWidth,
                dstHeight);

        // 3.设置只解析缩略图
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
    }


    /**
     * The factor rises by 1 until either sampled side would drop below its target. E.g. 4000 x
     * 3000 with target 720 x 1280: factor 2 gives 2000 x 1500, still at or above both, and factor
     * 3 gives 1333 x 1000, so 3 is returned. BitmapFactory may round such values down to a power
     * of two when decoding.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int dstWidth, int dstHeight) {
        // 获取原图尺寸
        final int width = options.outWidth;
        final int height = options.outHeight;
        ALog.d("原尺寸: " + width + " * " + height);
        int inSampleSize = 1;

        // Images already within both targets keep factor 1.
        if (height > dstHeight || width > dstWidth) {
            // 逐步增大采样系数，直到缩小后的尺寸小于目标尺寸
            int nextWidth = width;
            int nextHeight = height;

            // Needs at least one positive target: the quotients never go negative, so with both
            // targets at or below zero this loop would not end.
            while (nextHeight >= dstHeight && nextWidth >= dstWidth) {
                ALog.d("压缩: " + inSampleSize + "倍");
                inSampleSize++;
                nextHeight = height / inSampleSize;
                nextWidth = width / inSampleSize;
            }

        }
        ALog.d("最终压缩比例: " + inSampleSize + "倍");
        ALog.d("新尺寸: " + width / inSampleSize + " * " + height / inSampleSize);
        return inSampleSize;
    }


    /**
     * @param bmp            图片
     * @param dir            保存目录
     * @param final_imagName 图片名称
     * @return 图片的绝对路径，失败时为空字符串
     * @Title: saveBitmap
     * @Description: 保存图片到SD卡
     */
    public static String saveBitmap(Bitmap bmp, String dir, String final_imagName) {
        //生成路径
        new File(dir).mkdirs();
        //创建一个file，用来存储生成的图片
        File file = new File(dir, final_imagName);
        // Any existing file of that name is deleted and created anew before writing.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out;
        try {
            //打开文件输出流
            file.createNewFile();
            out = new FileOutputStream(file);
            //生成图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The absolute path is returned only after flush and close succeed; an IOException
            // leads to the empty string instead.
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @Title: getBitmap2File
     * @Description: 从sd卡获取一张图片
     * @param fileSavePath 图片路径
     */
    public static Bitmap getBitmap2File(String fileSavePath) {
        //读取Bitmap
        File file = new File(fileSavePath);
        // Null when the file is missing or cannot be opened, and also when decodeStream cannot
        // decode its contents.
        Bitmap bitmap = null;
        try {
            if (!file.exists()) {
                return null;
            }
            FileInputStream fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * filename is a full path: it opens the file and also becomes the MediaStore title. The method
     * writes PNG, inserts the image into MediaStore, then asks the media scanner to scan the file.
     */
    public static boolean saveImage(Context context, String filename, Bitmap bitmap) {
        try {
            File file = new File(filename);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            try {
                // A FileNotFoundException here is only printed; the method still broadcasts and
                // returns true.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), filename, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The scan request is sent twice, first with the bare path parsed as a Uri and then
            // with a file Uri.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));
            Uri uri = Uri.fromFile(file);
            // 通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return true;
        } catch (Exception e) {
        }
        // Any failure while writing or broadcasting is swallowed and reported only as false.
        return false;
    }

}
