/*
 * SQLite helper, kept as a single instance, for one table keyed by crc that maps a voice or file
 * object to its object id, remote url and local path. Lookups read the first matching row into a
 * FileRelation. Writes turn a FileRelation into column values using the same column names.
 */
package com.elnoren.mobile.note.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.note.bean.FileRelation;

/** The file relations table: one row per crc, also found by object id. */
public class FileRelationDao extends SQLiteOpenHelper {

    private static final String TABLE = "file_relation";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static FileRelationDao instance;

    private FileRelationDao(Context context) {
        super(context, "file_relation.db", null, 1);
    }

    public static synchronized FileRelationDao getInstance(Context context) {
        if (instance == null) {
            // Holds the application context rather than the caller's, so the long-lived singleton
            // keeps no activity alive.
            instance = new FileRelationDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // crc is the primary key, so there is at most one row per crc; objectId has no uniqueness
        // constraint.
        db.execSQL("CREATE TABLE " + TABLE + " (crc TEXT PRIMARY KEY, objectId TEXT, url TEXT, localPath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public FileRelation getByObjectId(String objectId) {
        // objectId is not unique, so only the first row the cursor returns is used; the result is
        // null when no row matches.
        return query("objectId = ?", objectId);
    }

    public FileRelation getByCrc(String crc) {
        return query("crc = ?", crc);
    }

    public void insert(FileRelation relation) {
        // SQLiteDatabase.insert returns -1 instead of throwing when the crc already exists, so
        // existing rows must be changed through update.
        getWritableDatabase().insert(TABLE, null, toValues(relation));
    }

    public void update(FileRelation relation) {
        // Rewrites every column of the row whose crc matches, including nulls taken from the bean;
        // no row changes when the crc is unknown.
        getWritableDatabase().update(TABLE, toValues(relation), "crc = ?", new String[]{relation.getCrc()});
    }

    private FileRelation query(String selection, String arg) {
        // try-with-resources closes the cursor on every path, including the early null return.
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, new String[]{arg}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            FileRelation relation = new FileRelation();
            relation.setCrc(c.getString(c.getColumnIndexOrThrow("crc")));
            relation.setObjectId(c.getString(c.getColumnIndexOrThrow("objectId")));
            relation.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
            relation.setLocalPath(c.getString(c.getColumnIndexOrThrow("localPath")));
            return relation;
        }
    }

    private static ContentValues toValues(FileRelation relation) {
        ContentValues values = new ContentValues();
        values.put("crc", relation.getCrc());
        values.put("objectId", relation.getObjectId());
        values.put("url", relation.getUrl());
        values.put("localPath", relation.getLocalPath());
        return values;
    }
}
