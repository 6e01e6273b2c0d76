/*
 * Wraps the Universal Image Loader singleton. initImageLoader configures it, and every display
 * call first makes sure it is configured. It falls back to the BaseAPP application or, without
 * one, to the ImageView's own application context. Two option sets, general and user icon, are
 * built lazily and cached in static fields. Both come from the same builder and differ only in
 * placeholder image. One loadImage overload also writes the decoded bitmap to a given file the
 * first time it loads.
 */
package com.selleto.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selleto.lib.common.R;
import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.utils.BitmapUtil;
import com.selleto.lib.common.utils.StringUtils;

import java.io.File;

/**
 * 描述：图片加载（Universal Image Loader）。本地文件用"file://"开头的地址
 */
public class ImageLoaderTools {

    /**
     * Built on the first call to getDisplayImageOptions and reused after that.
     */
    private static DisplayImageOptions displayImageOptions;
    private static DisplayImageOptions userIconImageOptions;

    private ImageLoaderTools() {
    }

    /**
     * 应用启动时初始化，cacheDir为磁盘缓存目录
     */
    public static void initImageLoader(Context context, String cacheDir) {
        // Decodes at lower than normal thread priority and keeps only one size per image in
        // memory. Queued tasks run newest first, so the images a user scrolled to last load first.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        // A disk cache is set only when the images subfolder exists or can be made; otherwise the
        // builder keeps its own default.
        if (!StringUtils.isEmpty(cacheDir)) {
            File dir = new File(cacheDir, "images");
            if (dir.isDirectory() || dir.mkdirs()) {
                builder.diskCache(new UnlimitedDiskCache(dir));
            }
        }
        // In this library, calling init on a loader that is already configured does not replace
        // the first configuration.
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * 取ImageLoader，还没初始化时按应用的缓存目录初始化
     */
    public static ImageLoader getmImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        // When BaseAPP.app is null, the loader is returned as it is; the display methods cover
        // that case beforehand through ensureInited.
        if (!loader.isInited() && BaseAPP.app != null) {
            initImageLoader(BaseAPP.app, BaseAPP.app.getCacheDir().getAbsolutePath());
        }
        return loader;
    }

    /**
     * 一般图片：加载中、空地址、失败都显示默认图
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        if (displayImageOptions == null) {
            displayImageOptions = getDisplayImageOptions(R.mipmap.common_default_img);
        }
        return displayImageOptions;
    }

    /**
     * Builds a new option set each call. It shows defaultResId while loading, for empty URLs and
     * on failure, caches in memory and on disk, and follows EXIF rotation. It decodes as RGB_565,
     * which uses two bytes per pixel and has no transparency.
     */
    public static DisplayImageOptions getDisplayImageOptions(int defaultResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 头像：默认显示默认头像
     */
    public static DisplayImageOptions getUserIconImageOptions() {
        if (userIconImageOptions == null) {
            userIconImageOptions = getDisplayImageOptions(R.mipmap.common_default_user_icon);
        }
        return userIconImageOptions;
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ensureInited(imageView);
        // A null options argument falls back to the cached general defaults.
        getmImageLoader().displayImage(url, imageView, options == null ? getDisplayImageOptions() : options);
    }

    public static void loadImage(String url, ImageView imageView) {
        displayImage(url, imageView, getDisplayImageOptions());
    }

    public static void loadImage(String url, ImageView imageView, DisplayImageOptions options) {
        displayImage(url, imageView, options);
    }

    /**
     * 加载图片并把取到的图片另存到savePath，下次可直接从本地读取
     */
    public static void loadImage(String url, ImageView imageView, final String savePath) {
        ensureInited(imageView);
        getmImageLoader().displayImage(url, imageView, getDisplayImageOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Nothing is saved when no bitmap was decoded or no path was given.
                if (loadedImage == null || StringUtils.isEmpty(savePath)) {
                    return;
                }
                File file = new File(savePath);
                // Saves only when the file does not exist yet, so the first load wins and later
                // loads never overwrite it. The parent folder must exist or be creatable. The file
                // holds the decoded bitmap, which may be resized for the view, not the downloaded
                // bytes.
                if (!file.exists() && (file.getParentFile() == null || file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
                    BitmapUtil.saveBitmap2file(loadedImage, savePath);
                }
            }
        });
    }

    /**
     * 加载头像
     */
    public static void loadIcon(String url, ImageView imageView) {
        displayImage(url, imageView, getUserIconImageOptions());
    }

    /**
     * 应用没有初始化时，用控件所在的应用初始化
     */
    private static void ensureInited(ImageView imageView) {
        // Covers only the case getmImageLoader cannot, where there is no BaseAPP instance. When
        // BaseAPP.app exists, the caller's following getmImageLoader call does the init. With a
        // null imageView and no BaseAPP, nothing is initialized.
        if (!ImageLoader.getInstance().isInited() && BaseAPP.app == null && imageView != null) {
            Context app = imageView.getContext().getApplicationContext();
            initImageLoader(app, app.getCacheDir().getAbsolutePath());
        }
    }
}
