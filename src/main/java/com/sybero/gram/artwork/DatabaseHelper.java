/*
 * Opens artwork.db at schema version 1 and, when it is first created, makes one table of
 * categories and one of items; each item points to its category through category_id.
 */
package com.sybero.gram.artwork;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the artwork tables with the columns ArtworkDatabase, ArtworkCategory and ArtworkItem use.
 */
final class DatabaseHelper extends SQLiteOpenHelper {

	DatabaseHelper(Context context) {
		super(context, "artwork.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tbl_categories (category_id TEXT, title TEXT, price REAL, isnew TEXT,"
				+ " item_type INTEGER, last_updated INTEGER, icon_url TEXT)");
		db.execSQL("CREATE TABLE tbl_items (category_id TEXT, item_id TEXT, title TEXT, download_url TEXT,"
				+ " local_path TEXT, download_status INTEGER, download_progress INTEGER, item_type INTEGER,"
				+ " last_updated INTEGER)");
	}

	/**
	 * Version 1 is the only one passed to the constructor, so no existing database ever needs
	 * upgrading and nothing runs here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
