/*
 * Content provider over one SQLite table of PNG icons. Query and delete ignore the Uri, so the
 * selection and its arguments alone pick the rows. Insert hands back the given Uri with the new
 * row id appended, and rows are never updated. The database file is created on the first read or
 * write, not in onCreate.
 */
package com.almero.app.IconEditor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * My Icons store at content://com.almero.app.IconEditor/, one row per icon: _id and icon (PNG
 * bytes). The editor and the launcher both read it.
 */
public class IconEditorProvider extends ContentProvider {
	private static final String DATABASE_NAME = "myicons.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_ICONS = "icons";

	private SQLiteOpenHelper mOpenHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT keeps SQLite from reusing the id of a deleted row, so an id handed out
			// once never names a different icon later.
			db.execSQL("CREATE TABLE " + TABLE_ICONS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, icon BLOB)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// The helper only opens the database when first asked for it, so creating it here costs
		// little.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mOpenHelper.getReadableDatabase().query(TABLE_ICONS, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = mOpenHelper.getWritableDatabase().insert(TABLE_ICONS, null, values);
		// SQLiteDatabase.insert gives -1 on failure, reported as a null Uri; for row 5 the result
		// is the given Uri with 5 added as its last path segment.
		return rowId < 0 ? null : ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mOpenHelper.getWritableDatabase().delete(TABLE_ICONS, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("My Icons rows are not updated");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
