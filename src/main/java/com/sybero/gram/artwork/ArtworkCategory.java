/*
 * Holds one artwork category, read from a tbl_categories cursor row or built in code, along with
 * the items added to it. Equality and hashing use the category id and item type together, so one
 * id can exist once per type. getThumbnailPath gives a fixed asset path for the built-in "local"
 * categories and otherwise a file under the storage directory named by the icon URL's hash.
 */
package com.sybero.gram.artwork;

import android.database.Cursor;

import com.sybero.gram.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class ArtworkCategory {
	String categoryId = "";
	String title = "";
	double price = 0;
	boolean isNew = false;
	/**
	 * Starts empty and grows only through addItems; getItems returns this same list.
	 */
	private List items = new ArrayList();
	long lastUpdated = 0;
	/**
	 * 6 matches none of the ITEM_TYPE constants below.
	 */
	int itemType=6;
	String iconUrl="";
	final static int ITEM_TYPE_BACKGROUND = 0;
	final static int ITEM_TYPE_STICKER = 1;
	final static int ITEM_TYPE_FRAME = 2;
	final static int ITEM_TYPE_FILTER = 3;
	final static int ITEM_TYPE_FONT = 4;
	final static int ITEM_TYPE_COLOR = 5;

	public ArtworkCategory(Cursor c) {
		this.categoryId = c.getString(c.getColumnIndex("category_id"));
		this.title = c.getString(c.getColumnIndex("title"));
		this.price = c.getDouble(c.getColumnIndex("price"));
		// The column is read as text, so only "true" in any letter case gives true.
		this.isNew = Boolean.parseBoolean(c.getString(c.getColumnIndex("isnew")));
		this.itemType = c.getInt(c.getColumnIndex("item_type"));
		this.lastUpdated = c.getLong(c.getColumnIndex("last_updated"));
		this.iconUrl = c.getString(c.getColumnIndex("icon_url"));
	}

	public ArtworkCategory(String id, String title,int type) {
		categoryId=id;
		this.title = title;
		this.itemType = type;
	}

	public final String getCategoryId() {
		return categoryId;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final List getItems() {
		return items;
	}

	public final void addItems(List items) {
		this.items.addAll(items);
	}
	
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof ArtworkCategory))
			return false;
		ArtworkCategory category = (ArtworkCategory) o;
		return category.categoryId.equals(categoryId) && category.itemType == itemType;
	}

	@Override
	public final int hashCode() {
		return categoryId.hashCode() * 31 + itemType;
	}
	
	public final String getIconUrl() {
		return iconUrl;
	}
	
	public final String getThumbnailPath() {
		if (categoryId.equals("local")) {
			switch (this.itemType) {
			case ITEM_TYPE_BACKGROUND:
				return "backgrounds/0000.jpg";
				
			case ITEM_TYPE_STICKER:
				return "stickers/0000.jpg";
				
			case ITEM_TYPE_FRAME:
				return "frames/0000.jpg";
				
			case ITEM_TYPE_FILTER:
				return "filters/0000.jpg";
				
			case ITEM_TYPE_FONT:
				return "fonts/0000.jpg";
			}
		}
		// Local color categories and every non-local category use this path.
		return Utils.getStorageDir() + "/tmpthumb/" + iconUrl.hashCode();
	}
}
