package com.almero.app.iconstyleagent;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the icon style agent's provider, another app's: it lists the theme packages that
 * were registered with it (insert with a "package" value), as rows of _id and package.
 */
public class IconStyleProvider extends ContentProvider {
	public static final String AUTHORITY = "com.almero.app.iconstyleagent.IconStyleProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/iconstyles");

	private final List<String> mPackages = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "package" });
		for (int i = 0; i < mPackages.size(); i++) {
			c.addRow(new Object[] { i + 1, mPackages.get(i) });
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		mPackages.add(values.getAsString("package"));
		return ContentUris.withAppendedId(CONTENT_URI, mPackages.size());
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
