/*
 * Builds every storage path by string concatenation: the external storage root, then selleto, then
 * appName. Changing appName therefore moves all of them. Most getters only return a path and
 * create nothing; getSavePath is the one that makes its directory. Two getters, video and save,
 * end with a separator so that a file name or id can be appended directly.
 */
package com.selleto.lib.common.config;

import android.os.Environment;

import java.io.File;

/**
 * 描述：应用文件的存放目录，都在 外部存储/selleto/应用名 下面。
 * 应用名appName由APP启动时设置，清理文件时也按这个目录清理
 */
public class FileConfig {

    /**
     * Public and mutable, and read on every call. Set it before the first path is built, because
     * paths built before a change keep the old folder.
     */
    public static String appName = "juelaotou";

    private FileConfig() {
    }

    /**
     * 外部存储/selleto/应用名
     */
    public static String getBasePath() {
        // Example: if the root were /storage/emulated/0 and appName juelaotou, this gives
        // /storage/emulated/0/selleto/juelaotou.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "selleto" + File.separator + appName;
    }

    /**
     * 工地照片
     */
    public static String getImageBasePath() {
        return getBasePath() + File.separator + "image";
    }

    /**
     * 工地视频，以分隔符结尾，后面直接接用户id
     */
    public static String getVideoBasePath() {
        // Returns a path ending in video/, so callers append the user id without adding a
        // separator.
        return getBasePath() + File.separator + "video" + File.separator;
    }

    /**
     * 质检照片
     */
    public static String getQualityCheckBasePath() {
        return getBasePath() + File.separator + "qualitycheck";
    }

    /**
     * 质量问题照片
     */
    public static String getQualityProblemBasePath() {
        return getBasePath() + File.separator + "qualityproblem";
    }

    /**
     * 聊天图片、语音
     */
    public static String getChatPath() {
        return getBasePath() + File.separator + "chat";
    }

    /**
     * 录音
     */
    public static String getVoiceBasePath() {
        return getBasePath() + File.separator + "voice";
    }

    /**
     * 头像等用户图片
     */
    public static String getUserImagePath() {
        return getBasePath() + File.separator + "user";
    }

    /**
     * 售后照片
     */
    public static String getAfterSaleImagePath() {
        return getBasePath() + File.separator + "aftersale" + File.separator + "image";
    }

    /**
     * 售后视频
     */
    public static String getAfterSaleVideoPath() {
        return getBasePath() + File.separator + "aftersale" + File.separator + "video";
    }

    /**
     * 保存到本地的图片、合成的视频，以分隔符结尾；目录在返回前建好
     */
    public static String getSavePath() {
        File dir = new File(getBasePath() + File.separator + "save");
        // mkdirs returns false when the folder already exists or cannot be made. That result is
        // ignored, and the path is returned anyway.
        dir.mkdirs();
        // getPath drops any trailing separator, so one is added back here.
        return dir.getPath() + File.separator;
    }

    /**
     * 材料照片
     */
    public static String getMaterialBasePath() {
        return getBasePath() + File.separator + "material";
    }

    /**
     * 客户跟单视频
     */
    public static String getCrmVedioPath() {
        // Sits under crm/video, separate from the site video folder returned by getVideoBasePath.
        return getBasePath() + File.separator + "crm" + File.separator + "video";
    }

    /**
     * 预算产品视频
     */
    public static String getBudgetVedioPath() {
        return getBasePath() + File.separator + "budget" + File.separator + "video";
    }

    /**
     * 预算产品照片
     */
    public static String getBudgetPhotoPath() {
        return getBasePath() + File.separator + "budget" + File.separator + "image";
    }
}
