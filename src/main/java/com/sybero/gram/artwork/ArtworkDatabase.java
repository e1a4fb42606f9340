/*
 * Stores artwork categories and items in the SQLite tables tbl_categories and tbl_items and reads
 * them back. A single SQLiteDatabase sits in a static field shared by every instance. The
 * constructor opens it when it is null or closed, so the static methods work only after an
 * instance exists. Each save first checks for a row with the same keys, then updates it or inserts
 * a new one.
 */
package com.sybero.gram.artwork;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public final class ArtworkDatabase {

	private static SQLiteDatabase db = null;
	private final Context context;
	private DatabaseHelper dbHelper;

	public ArtworkDatabase(Context ctx) {
		this.context = ctx;
		dbHelper = new DatabaseHelper(context);

		if (db == null || !db.isOpen()) {
			db = dbHelper.getWritableDatabase();
		}
	}

	public final boolean saveCategory(ArtworkCategory category) {
		boolean isSaved = true;
		try {
			ContentValues cv = new ContentValues();
			cv.put("category_id", category.categoryId);
			cv.put("title", category.title);
			cv.put("price", category.price);
			cv.put("isnew", category.isNew);
			cv.put("item_type", category.itemType);
			cv.put("last_updated",category.lastUpdated);
			cv.put("icon_url", category.iconUrl);
			// The item type is formatted into the SQL and the category id is bound, so type 1
			// reads category_id=? AND item_type='1'.
			String whereClause = String.format("%s=? AND %s='%d'",
					"category_id",
					"item_type", category.itemType);
			String[] whereArgs = new String[] { String.valueOf(category.categoryId) };
			Cursor cursor = db.query("tbl_categories",
					new String[] {}, whereClause, whereArgs, null, null, null);
			boolean exists = cursor != null && cursor.getCount() > 0;
			if (cursor != null) {
				cursor.close();
			}
			if (exists) {
				// An existing row is overwritten only when its last_updated is older than the new
				// value; for lastUpdated 500, a row holding 400 is updated and one holding 500 is
				// left unchanged.
				whereClause = String.format("%s=? AND %s < %s AND %s='%d'",
						"category_id",
						"last_updated", category.lastUpdated
								+ "", "item_type",
						category.itemType);
				db.update("tbl_categories", cv, whereClause,
						whereArgs);
			} else {
				db.insert("tbl_categories", null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSaved = false;
		}
		return isSaved;
	}

	public final boolean saveItem(ArtworkItem item) {
		boolean isSaved = true;
		try {
			ContentValues cv = new ContentValues();
			cv.put("category_id", item.categoryId);
			cv.put("item_id", item.id);
			cv.put("title", item.title);
			cv.put("download_url", item.url);
			cv.put("local_path", item.localPath);
			cv.put("download_status", item.downloadStatus);
			cv.put("download_progress", item.progress);
			cv.put("item_type", item.type);
			cv.put("last_updated", item.lastUpdated);
			String whereClause = String.format("%s=? AND %s=? AND %s='%d'","category_id",
					"item_id","item_type", item.type);
			String[] whereArgs = new String[] { String.valueOf(item.categoryId), String.valueOf(item.id) };
			Cursor cursor = db.query("tbl_items",new String[] {}, whereClause, whereArgs, null, null, null);
			boolean exists = cursor != null && cursor.getCount() > 0;
			if (cursor != null) {
				cursor.close();
			}
			if (exists) {
				// Same rule as saveCategory: the row must match category, item id and type and be
				// older than item.lastUpdated.
				whereClause = String.format("%s=? AND %s=? AND %s < %s AND %s='%d'",
						"category_id",
						"item_id",
						"last_updated", item.lastUpdated + "",
						"item_type", item.type);
				db.update("tbl_items", cv, whereClause, whereArgs);
			} else {
				db.insert("tbl_items", null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSaved = false;
		}
		return isSaved;
	}

	/**
	 * Writes only the download status and progress, matching by category and item id alone, so
	 * rows of every type with those ids change; returns true when at least one row changed.
	 */
	public static boolean updateItemStatus(ArtworkItem item) {
		ContentValues cv = new ContentValues();
		cv.put("download_status", item.downloadStatus);
		cv.put("download_progress", item.progress);
		String whereClause = String.format("%s=? AND %s=?", "category_id", "item_id");
		String[] whereArgs = new String[] { String.valueOf(item.categoryId), String.valueOf(item.id) };
		int update = db.update("tbl_items", cv, whereClause, whereArgs);
		return update > 0;
	}

	
	/**
	 * Loads one category's items of one type sorted by title, building each ArtworkItem from the
	 * cursor's current row.
	 */
	public static ArrayList getItemsByCategory(int typeId, String categoryId) {
		ArrayList items = new ArrayList();
		String whereClause = String.format("%s='%d' AND %s=?","item_type", Integer.valueOf(typeId), 
				"category_id");
		Cursor cursor = db.query("tbl_items",
				new String[] {}, whereClause, new String[] { String.valueOf(categoryId) }, null, null,
				"title");		

		
		int count = cursor.getCount();
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			items.add(new ArtworkItem(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}

	/**
	 * Each category is filled by a second query for its items, so the cost grows with the number
	 * of categories.
	 */
	public final ArrayList getCategories(int typeId){
		ArrayList categoryList = new ArrayList();
		String whereClause = String.format("%s='%d'", "item_type", typeId);
		Cursor cursor = db.query("tbl_categories",new String[] {}, whereClause, null, null, null,null);
		int count = cursor.getCount();
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			ArtworkCategory category = new ArtworkCategory(cursor);			
			category.addItems(getItemsByCategory(typeId,category.categoryId));
			categoryList.add(category);
			cursor.moveToNext();
		}
		cursor.close();
		return categoryList;
	}

	public static int countUnfinishedItems(int typeId, String categoryId) {
		int count = 0;
		// Counts items not in status 2, the status DownloadWorker sets on completion; for type 1
		// the filter reads item_type='1' AND category_id=? AND download_status !='2'.
		String format = String.format("%s='%d' AND %s=? AND %s !='%d'", 
				"item_type", Integer.valueOf(typeId),
				"category_id", 
				"download_status",Integer.valueOf(2));
		String queryStr = String.format("select count(%s) as A from %s WHERE ",
				"item_type", "tbl_items") + format;
		Cursor cursor = db.rawQuery(queryStr, new String[] { String.valueOf(categoryId) });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	
	/**
	 * Removes every item titled 0000.jpg in any category and logs how many rows went.
	 */
	public static void deleteDefaultItem(){
		String whereClause = String.format("%s='%s'","title","0000.jpg");
		Log.d("TAG", db.delete("tbl_items", whereClause, null)+"");
	}
}
