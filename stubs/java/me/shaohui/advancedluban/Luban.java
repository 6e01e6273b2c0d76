/*
 * Stand-in for advancedluban (me.shaohui.advancedluban, jcenter only, not on Maven Central). Written from the app's
 * calls: it compresses image files to JPEG files in a cache folder on a worker thread and reports to an
 * OnMultiCompressListener on the main thread. THIRD_GEAR scales the long side down to at most 1280 px at quality 60;
 * CUSTOM_GEAR scales the picture into maxWidth x maxHeight and lowers the quality until the file is at most maxSize KB.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    public static final int THIRD_GEAR = 3;
    public static final int CUSTOM_GEAR = 4;

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";

    private final List<File> files;
    private final File cacheDir;
    private int gear = THIRD_GEAR;
    private int maxSize;
    private int maxWidth;
    private int maxHeight;

    private Luban(List<File> files, File cacheDir) {
        this.files = files;
        this.cacheDir = cacheDir;
    }

    /** Compresses into the app's cache folder. */
    public static Luban compress(Context context, List<File> files) {
        return new Luban(files, new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR));
    }

    /** Compresses into cacheDir. */
    public static Luban compress(List<File> files, File cacheDir) {
        return new Luban(files, cacheDir);
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** Largest file size in KB (CUSTOM_GEAR). */
    public Luban setMaxSize(int size) {
        this.maxSize = size;
        return this;
    }

    public Luban setMaxWidth(int width) {
        this.maxWidth = width;
        return this;
    }

    public Luban setMaxHeight(int height) {
        this.maxHeight = height;
        return this;
    }

    public void launch(final OnMultiCompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> result = new ArrayList<>();
                Throwable error = null;
                try {
                    for (File file : files) {
                        result.add(compressOne(file));
                    }
                } catch (Throwable e) {
                    error = e;
                }
                final Throwable failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onError(failure);
                        }
                    }
                });
            }
        }, "luban").start();
    }

    private File compressOne(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth, height = options.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("not an image: " + file);
        }
        int targetW, targetH, quality;
        long maxBytes;
        if (gear == CUSTOM_GEAR) {
            double scale = 1;
            if (maxWidth > 0) scale = Math.max(scale, (double) width / maxWidth);
            if (maxHeight > 0) scale = Math.max(scale, (double) height / maxHeight);
            targetW = (int) (width / scale);
            targetH = (int) (height / scale);
            quality = 90;
            maxBytes = maxSize > 0 ? maxSize * 1024L : Long.MAX_VALUE;
        } else {
            double scale = Math.max(1, Math.max(width, height) / 1280d);
            targetW = (int) (width / scale);
            targetH = (int) (height / scale);
            quality = 60;
            maxBytes = Long.MAX_VALUE;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (width / (decode.inSampleSize * 2) >= targetW && height / (decode.inSampleSize * 2) >= targetH) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        if (bitmap.getWidth() != targetW || bitmap.getHeight() != targetH) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, targetW), Math.max(1, targetH), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 6) {
            quality -= 6;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File target = new File(cacheDir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        FileOutputStream fos = new FileOutputStream(target);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return target;
    }
}
