package com.selleto.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store: lists the pictures a test puts in (newest first, in the order put), only an album's where
 * the query names the album; a file handed to the camera is scanned in as its own address (MediaStore.scanFile).
 * A test registers it: {@code Robolectric.setupContentProvider(PhoneGallery.class, "media").holding(path, album)}.
 */
public class PhoneGallery extends ContentProvider {
    private final List<String[]> pictures = new ArrayList<>();

    /** Puts a picture in an album (the bucket name). */
    public PhoneGallery holding(String path, String album) {
        pictures.add(new String[]{path, album});
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean byAlbum = selection != null && selection.contains(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        for (String[] picture : pictures) {
            if (byAlbum && !picture[1].equals(args[0])) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? picture[0] : picture[1];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle scanned = new Bundle();
        scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return scanned;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
