package com.draleren.expressnews.main;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A stand-in for the device's media store (authority "media"), which Robolectric does not have;
 * the start (StartApp) puts it in place and its photos in it. One table of files, as the system's:
 * content://media/VOLUME/file[/ID] is every row, images/media, video/media and audio/media the rows
 * of that media type. Queries take the caller's projection, selection and order; an insert adds
 * a row of the URI's type (date added and modified now, when not given); a row's file opens from
 * its _data path. A caller without a storage permission sees no rows.
 */
public class DeviceMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " description TEXT, mime_type TEXT, media_type INTEGER, _size INTEGER, duration INTEGER, width INTEGER,"
                + " height INTEGER, orientation INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    /** The media type of the URI's rows (MediaStore.Files.FileColumns.MEDIA_TYPE_*), or -1 for all. */
    private static int mediaType(Uri uri) {
        List<String> path = uri.getPathSegments();
        String kind = path.size() > 1 ? path.get(1) : "file";
        switch (kind) {
            case "images":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case "video":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            case "audio":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            default:
                return -1;
        }
    }

    /** Whether the caller holds a storage permission; without one it sees no rows, as on a phone. */
    private boolean mayRead() {
        for (String p : new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (getContext().checkCallingOrSelfPermission(p) == PackageManager.PERMISSION_GRANTED) return true;
        }
        return false;
    }

    /** The row id at the end of the URI, or -1. */
    private static long rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && TextUtils.isDigitsOnly(last) ? Long.parseLong(last) : -1;
    }

    /** The caller's selection narrowed to the URI's type and row; the arguments go to args. */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(selection)) parts.add("(" + selection + ")");
        if (selectionArgs != null) Collections.addAll(args, selectionArgs);
        if (mediaType(uri) >= 0) {
            parts.add("media_type=?");
            args.add(String.valueOf(mediaType(uri)));
        }
        if (rowId(uri) >= 0) {
            parts.add("_id=?");
            args.add(String.valueOf(rowId(uri)));
        }
        return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        if (!mayRead()) return db.query("files", projection, "0", null, null, null, null);
        return db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return rowId(uri) >= 0 && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long now = System.currentTimeMillis() / 1000;
        if (mediaType(uri) >= 0) row.put("media_type", mediaType(uri));
        if (!row.containsKey("date_added")) row.put("date_added", now);
        if (!row.containsKey("date_modified")) row.put("date_modified", now);
        String data = row.getAsString("_data");
        if (data != null && !row.containsKey("_display_name")) row.put("_display_name", new File(data).getName());
        long id = db.insert("files", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        return db.update("files", values, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        return db.delete("files", where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (rowId(uri) < 0 || !c.moveToFirst() || c.getString(0) == null) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
