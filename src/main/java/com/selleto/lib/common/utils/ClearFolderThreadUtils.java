/*
 * A Thread that, once started, deletes files under a folder of external storage whose last change
 * is at least seven days old, then removes directories left empty. run hands the path to
 * deleteFiles, which walks the tree with delDirFile against the static clearTime and then calls
 * deleteEmptyDir on each child of the folder. clearTime is set only by the constructor, so the
 * public delDirFile compares against 0 until an instance exists.
 */
package com.selleto.lib.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * 清除文件
 */
public class ClearFolderThreadUtils extends Thread {
	public static final int AUTOCLEARDAY = 7;
	private static String TAG = "ClearFolderThreadUtils";
	/**
	 * Shared by all instances and every delDirFile call; each constructor writes the same 7-day
	 * value.
	 */
	static long clearTime = 0;
	String filePath;
	public ClearFolderThreadUtils(String path) {
		filePath = path;
		// Seven days: 86,400,000 ms * 7 = 604,800,000 ms.
		clearTime = convertDaysToMilliseconds(AUTOCLEARDAY);
	}
	@Override
	public void run() {
		super.run();
		// The day count passed here is not read inside deleteFiles; the cutoff comes from
		// clearTime.
		deleteFiles(this.filePath, AUTOCLEARDAY);
	}
	private static void deleteFiles(String path, int autoClearDay) {

		if (path == null) {
			return;
		}

		// path is relative to the external storage root; a null path has already returned above.
		delDirFile(System.currentTimeMillis(), new File(Environment.getExternalStorageDirectory(), path));
		//检测文件夹是否为空，如果是空的将删除
		File[] file = new File(Environment.getExternalStorageDirectory(), path).listFiles();
		if (file != null && file.length > 0) {
			for (int i = 0; i < file.length; i++) {
				// Pruning starts at the children, so the folder itself is never removed here.
				deleteEmptyDir(file[i]);
			}
		}

	}
	/**
	 * 文件删除
	 *
	 * @param currentTimeMillis
	 * @param dir
	 */
	public static void delDirFile(long currentTimeMillis, File dir) {

		if (dir == null) {
			return;
		}
		try {
			if (dir != null && dir.isDirectory()) {
				File[] files = dir.listFiles();
				if (files == null || files.length == 0) {
					return;
				}
				for (int i = 0, len = files.length; i < len; i++) {
					// Recursing first clears old entries inside a subdirectory before its own age
					// is checked; File.delete fails on a directory that still has entries, so only
					// emptied old directories go.
					if (files[i].isDirectory()) {
						delDirFile(currentTimeMillis, files[i]);
					}
					// An entry is old when the current time minus lastModified reaches clearTime.
					if (currentTimeMillis - files[i].lastModified() >= clearTime) {
						files[i].delete();
					}
				}
			} else {
				if (currentTimeMillis - dir.lastModified() >= clearTime) {
					dir.delete();
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 将天数转换为毫秒
	 */
	private static long convertDaysToMilliseconds(int day) {
		// The product fits in int and is widened to long when multiplied by day.
		long days = 1000 * 60 * 60 * 24;//一天的毫秒数
		return days * day;
	}

	/**
	 * 删除空目录
	 *
	 * @param dir 将要删除的目录路径
	 */
	private static void deleteEmptyDir(File dir) {
		if (dir.isDirectory()) {
			File[] listFiles = dir.listFiles();
			if (listFiles != null && listFiles.length > 0) {
				for (int i = 0; i < listFiles.length; i++) {
					File file = listFiles[i];
					if (file.isDirectory()) {
						deleteEmptyDir(file);
					}
					// Checked again because the recursive call may already have deleted this
					// directory.
					if (file.isDirectory()) {
						File[] children = file.listFiles();
						if (children != null && children.length <= 0) {
							file.delete();
						}
					}
				}
			}
			// After its children are pruned, the directory is removed when nothing is left in it.
			File[] remaining = dir.listFiles();
			if (dir.isDirectory() && remaining != null && remaining.length == 0) {
				dir.delete();//如果目录为空，直接删除
			}
		}
	}

}
