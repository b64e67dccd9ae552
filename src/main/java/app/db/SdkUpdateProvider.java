/*
 * Exposes the sdkupdate table of InstallRecordDb through the ContentProvider interface. onCreate
 * opens the helper once; query, insert and update then pass the caller's projection, selection and
 * values straight to SQLite on that one table, whatever the URI path. delete removes nothing and
 * reports zero rows, and getType reports no MIME type.
 */
package app.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 合集包 sdk 版本数据的内容提供者，读写 InstallRecordDb 的 sdkupdate 表
 */
public class SdkUpdateProvider extends ContentProvider {
    private static final String TABLE = "sdkupdate";

    /**
     * Set in onCreate, so the data methods depend on the framework having called onCreate before
     * them.
     */
    private InstallRecordDb db;

    @Override
    public boolean onCreate() {
        db = new InstallRecordDb(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null result. Otherwise the
        // new row id is appended, so row 7 inserted through a URI ending /sdkupdate gives one
        // ending /sdkupdate/7.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
