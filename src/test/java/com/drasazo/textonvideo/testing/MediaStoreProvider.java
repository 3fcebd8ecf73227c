/*
 * Serves MediaStore queries from a static in-memory table of rows grouped by media kind. register
 * empties the table and installs this provider under the media store authority. add appends rows,
 * and query projects them in the order they were added. The writing methods change nothing.
 */
package com.drasazo.textonvideo.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device's media store as a test sets it up: rows of columns per media kind (video, images, audio). */
public class MediaStoreProvider extends ContentProvider {
    /**
     * The table is static, so it outlives a single test. Only register clears it, which is why
     * each test's setup calls register before adding rows.
     */
    private static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();

    public static void register() {
        ROWS.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** kind: "video", "images" or "audio" (the media store's own path segment) */
    public static void add(String kind, Object... columnsAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        ROWS.computeIfAbsent(kind, k -> new ArrayList<>()).add(row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : ROWS.getOrDefault(uri.getPathSegments().get(1), List.of())) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts, deletes and updates store nothing and report no rows changed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
