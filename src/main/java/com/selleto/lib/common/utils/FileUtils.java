/*
 * Provides static file helpers: creating folders, copying single files, directory trees or asset
 * files, deleting, and Base64 encoding. The copy methods create the target's folder first and
 * stream through the private write, which owns and closes the output. The callers own and close
 * the input through close. Failures are reported as false rather than thrown.
 */
package com.selleto.lib.common.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 描述：文件操作
 */
public class FileUtils {

    /**
     * 传给清理界面的目录参数名
     */
    public static final String KEY_FILE_PATH = "KEY_FILE_PATH";

    private FileUtils() {
    }

    /**
     * 创建目录（含上级目录），已存在或创建成功返回true
     */
    public static boolean createFolder(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // mkdirs runs only when no directory exists yet; if the path names an existing regular
        // file, both checks fail and the result is false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 复制单个文件，目标所在目录不存在时先创建
     */
    public static boolean copyFile(String oldPath, String newPath) {
        File src = new File(oldPath);
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(newPath);
        if (dest.getParentFile() != null) {
            // The result is ignored. If the folder cannot be made, opening the output throws
            // FileNotFoundException, which the catch below turns into false.
            createFolder(dest.getParent());
        }
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            return write(in, dest);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * 复制文件或整个目录（连同子目录）到新路径
     */
    public static boolean copy(String oldPath, String newPath) {
        File src = new File(oldPath);
        if (src.isFile()) {
            return copyFile(oldPath, newPath);
        }
        // A missing source path returns false.
        if (!src.isDirectory()) {
            return false;
        }
        createFolder(newPath);
        // The &= keeps copying the remaining children after one fails, but the overall result
        // becomes false. For example, a directory holding a.txt and sub/b.txt is copied to
        // newPath/a.txt and newPath/sub/b.txt.
        boolean ok = true;
        // listFiles returns null when the directory cannot be read; that case is treated as empty
        // and still reports success.
        File[] children = src.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= copy(child.getAbsolutePath(), newPath + File.separator + child.getName());
            }
        }
        return ok;
    }

    /**
     * 把assets里的文件复制到path目录下，文件名为fileName
     */
    public static boolean copyFileFromAssets(AssetManager assetManager, String assetName, String path, String fileName) {
        // Same rule as in copyFile: a folder failure surfaces as an IOException when the output is
        // opened.
        createFolder(path);
        InputStream in = null;
        try {
            in = assetManager.open(assetName);
            return write(in, new File(path, fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * 删除目录下的所有文件和子目录（目录本身保留），删掉了东西返回true
     */
    public static boolean delDirFile(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // A regular file passed in is deleted itself, not emptied.
        if (dir.isFile()) {
            return dir.delete();
        }
        boolean deleted = false;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // A subdirectory is emptied before it is deleted, because File.delete fails on
                    // a non-empty directory. The |= makes the result true if anything at all was
                    // removed, even if other deletions failed.
                    deleted |= delDirFile(child);
                    deleted |= child.delete();
                } else {
                    deleted |= child.delete();
                }
            }
        }
        return deleted;
    }

    public static boolean deleteFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Only regular files are deleted; a directory path returns false.
        return file.isFile() && file.delete();
    }

    /**
     * 把文件内容转成Base64字符串
     */
    public static String encodeBase64File(String path) {
        return StringUtils.encodeBase64File(path);
    }

    /**
     * Copies the whole stream into dest in 8 KB chunks, replacing any existing content. The output
     * stream is closed here; the input stays open for the caller to close.
     */
    private static boolean write(InputStream in, File dest) throws IOException {
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } finally {
            close(out);
        }
    }

    /**
     * Swallows close failures so that they never replace the result or exception of the caller.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
