/*
 * Resolves a Uri to a file path. File Uris give their path, content Uris are looked up through the
 * resolver's DATA column, and anything else, including a null Uri, gives null.
 */
package com.selleto.app.juelaotou.modules.found.me.idcard_upload.zyz;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri转文件路径：file直接取路径，content查媒体库的DATA列
 */
public class GetPathVideo {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Scheme checks ignore case, so FILE and file are treated alike.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } finally {
                // Runs before the value is returned, so the cursor is closed on every path out of
                // the block.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
