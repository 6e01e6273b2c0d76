/*
 * Picks a cache directory for downloaded packages and finds files in a directory by exact name.
 */
package com.selleto.module.update;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 安装包的缓存目录
 */
public class StorageUtils {

    /**
     * 外部存储可用时用应用的外部缓存目录，否则用内部缓存目录
     */
    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // Also covers the case where storage is mounted but getExternalCacheDir still returns
        // null.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // mkdirs also creates any missing parent directories.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 目录下名为fileName的文件
     */
    public static List<File> getFilesByName(String dirPath, String fileName) {
        List<File> list = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        // listFiles returns null when the path is missing or is not a directory; either that or a
        // null name yields an empty list, never null.
        if (files == null || fileName == null) {
            return list;
        }
        for (File file : files) {
            // Exact, case-sensitive match, and subdirectories with that name are skipped.
            if (file.isFile() && file.getName().equals(fileName)) {
                list.add(file);
            }
        }
        return list;
    }
}
