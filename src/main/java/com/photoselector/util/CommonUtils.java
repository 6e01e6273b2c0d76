/*
 * Stateless static helpers; none keeps data between calls.
 */
package com.photoselector.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

/**
 * 照片选择用到的小工具：dp 换算、屏幕宽度、打开页面、由 Uri 查文件路径。
 */
public class CommonUtils {

	/** dp 转像素 */
	public static int getPX(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 屏幕宽度（像素） */
	public static int getWidthPixels(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** 打开页面，bundle 作为 extras（可为 null） */
	public static void launchActivity(Context context, Class<?> activity, Bundle bundle) {
		Intent intent = new Intent(context, activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an activity, such as the application context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 由图片的 Uri 查出文件路径；file:// 直接取路径，查不到时返回 null */
	public static String query(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Other schemes are looked up through their DATA column; only the first row is read, and
		// the cursor is closed in finally.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
