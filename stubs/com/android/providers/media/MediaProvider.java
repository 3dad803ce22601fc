// Stand-in for the host's media provider (authority "media"), which Android runs and Robolectric does
// not. The start class and the tests register it, as the host would; the app's own code never does.
// Rows live in memory, one table for every collection, as the host's "files" table holds them all;
// a row's bytes go to a file of its own under the cache folder.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        rows.put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Long> ids = matching(uri, null, null);
        if (ids.size() != 1) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(getContext().getCacheDir(), "media/" + ids.get(0));
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Long> ids = matching(uri, selection, selectionArgs);
        for (long id : ids) {
            rows.get(id).putAll(values);
        }
        return ids.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Long> ids = matching(uri, selection, selectionArgs);
        rows.keySet().removeAll(ids);
        return ids.size();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection and sortOrder are ignored, so every cursor has only _id and _data in
        // insertion order; the platform provider returns the requested columns in the requested
        // order.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
        for (long id : matching(uri, selection, selectionArgs)) {
            cursor.addRow(new Object[]{id, rows.get(id).getAsString("_data")});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        List<Long> ids = matching(uri, null, null);
        return ids.size() == 1 ? rows.get(ids.get(0)).getAsString("mime_type") : null;
    }

    /** A Uri that ends in an id names that row; otherwise the selection "_data=?" or none picks. */
    private List<Long> matching(Uri uri, String selection, String[] selectionArgs) {
        // Any selection other than "_data=?" throws here, while the platform provider accepts
        // general SQL where clauses.
        if (selection != null && !selection.equals("_data=?")) {
            throw new IllegalArgumentException("Unsupported selection: " + selection);
        }
        String last = uri.getLastPathSegment();
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, ContentValues> row : rows.entrySet()) {
            boolean named = !TextUtils.isDigitsOnly(last) || last.equals(String.valueOf(row.getKey()));
            boolean selected = selection == null || selectionArgs[0].equals(row.getValue().getAsString("_data"));
            if (named && selected) {
                ids.add(row.getKey());
            }
        }
        return ids;
    }
}
