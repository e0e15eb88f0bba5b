/*
 * Stand-in for the device's media store: a ContentProvider under the "media" authority that keeps
 * inserted rows in memory. insert gives the item uri with a new _id; a query on a collection uri
 * answers all rows, one on an item uri (ending in an id) that row. Register it for the authority
 * MediaStore.AUTHORITY (Robolectric.setupContentProvider) where no real media store is present.
 */
package com.selrovan.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider
{
    private static final String[] COLUMNS = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.SIZE,
            MediaStore.MediaColumns.DATA };

    private final List<ContentValues> _Rows = new ArrayList<ContentValues>() ;

    @Override
    public boolean onCreate()
    {
        return true ;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        ContentValues row = new ContentValues(values) ;
        long id = _Rows.size() + 1 ;
        row.put(MediaStore.Video.Media._ID, id) ;
        _Rows.add(row) ;
        return ContentUris.withAppendedId(uri, id) ;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String last = uri.getLastPathSegment() ;
        boolean isItem = last != null && TextUtils.isDigitsOnly(last) ;

        MatrixCursor cursor = new MatrixCursor(COLUMNS) ;
        for (ContentValues row : _Rows)
        {
            if (isItem && !last.equals(row.getAsString(MediaStore.Video.Media._ID)))
            {
                continue ;
            }
            Object[] values = new Object[COLUMNS.length] ;
            for (int i = 0; i < COLUMNS.length; i++)
            {
                values[i] = row.get(COLUMNS[i]) ;
            }
            cursor.addRow(values) ;
        }
        return cursor ;
    }

    @Override
    public String getType(Uri uri)
    {
        return null ;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0 ;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0 ;
    }
}
