/*
 * Holds one artwork entry, built either from a JSON object or from a database cursor row, and
 * works out where its file lives on disk. Both constructors fill the fields first and then call
 * buildPath, so localPath depends on categoryId, type and url already being set. getFilePath turns
 * that stored path into a full path by prefixing Utils.getStorageDir(); DownloadManager's
 * constructor is what passes its cache directory to Utils.setStorageDir.
 */
package com.sybero.gram.artwork;

import android.database.Cursor;
import android.net.Uri;

import com.sybero.gram.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ArtworkItem {
	String id = "";
	String categoryId = "";
	String title = "";
	String url = "";
	String localPath = "";
	int downloadStatus = 0;
	int progress = 0;
	long lastUpdated = 0;
	/**
	 * Defaults to 6 only for JSON without a "type" key; the cursor constructor always overwrites
	 * it.
	 */
	int type = 6;

	// ----------------------------------------------------------------------------

	public ArtworkItem(JSONObject json) throws JSONException {
		this.id = json.getString("id");
		this.categoryId = json.getString("category_id");
		this.title = json.getString("title");
		this.url = json.getString("url");
		// The price is read but not kept, yet getInt still throws JSONException when the key is
		// missing or not a number, so such JSON is rejected.
		json.getInt("price");

		if (json.has("type")) {
			this.type = json.getInt("type");
		}

		// Must follow the type read, because non-local paths begin with the type.
		localPath = buildPath(this);

		if (json.has("last_updated")) {
			lastUpdated = json.getLong("last_updated");
		}
	}

	public ArtworkItem(Cursor c) {
		// Cursor column names differ from the JSON keys (item_id, download_url, item_type), and
		// this constructor also restores download status and progress.
		this.categoryId = c.getString(c.getColumnIndex("category_id"));
		this.id = c.getString(c.getColumnIndex("item_id"));
		this.title = c.getString(c.getColumnIndex("title"));
		this.url = c.getString(c.getColumnIndex("download_url"));
		this.downloadStatus = c.getInt(c.getColumnIndex("download_status"));
		this.type = c.getInt(c.getColumnIndex("item_type"));

		progress = c.getInt(c.getColumnIndex("download_progress"));
		lastUpdated = c.getLong(c.getColumnIndex("last_updated"));
		localPath = buildPath(this);
	}

	public final String getTitle() {
		return title;
	}

	public final String getLocalPath() {
		return localPath;
	}

	public final String getCategoryId() {
		return categoryId;
	}

	public final void setDownloadStatus(int pStatus) {
		downloadStatus = pStatus;
	}

	@Override
	public final String toString() {
		return String.format("CID:%s, ID: %s,T: %d,S: %d,LU: %d", categoryId, id, type, downloadStatus, lastUpdated);
	}

	@Override
	public final boolean equals(Object o) {
		ArtworkItem item = (ArtworkItem) o;
		// Only id, categoryId and type take part; title, url and status are ignored.
		return item.id.equals(id) && item.categoryId.equals(categoryId) && item.type == type;
	}

	/**
	 * "local" items hold an absolute path taken from the url. All others are relative and get
	 * Utils.getStorageDir() and a slash prepended.
	 */
	public final String getFilePath() {
		String filePath = null;

		if (categoryId.equals("local")) {
			filePath = localPath;
		}
		else {
			filePath = Utils.getStorageDir() + "/" + localPath;
		}

		return filePath;
	}

	private String buildPath(ArtworkItem item) {
		String localPath = "";

		if (categoryId.equals("local")) {
			// Local item using URL as local path
			localPath = url;
		}
		else {
			// For type 6, category "abc" and a url ending in "/img/x.png", the result is
			// "6/abc/x.png".
			localPath = item.type + "/" + item.categoryId + "/" + Uri.parse(item.url).getLastPathSegment();
		}

		return localPath;
	}
}
