/*
 * Map from key to drawable that several threads can share, with every access locked on the cache
 * itself.
 */
package com.sybero.gram.image;

import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

/**
 * Loaded images by key, kept until cleared.
 */
public final class ImageCache {
	private final HashMap<String, BitmapDrawable> images = new HashMap<String, BitmapDrawable>();

	public synchronized BitmapDrawable get(String key) {
		// Null means there is no entry for the key; there is no size limit or eviction, so entries
		// stay until clear.
		return images.get(key);
	}

	public synchronized void put(String key, BitmapDrawable image) {
		images.put(key, image);
	}

	public synchronized void clear() {
		images.clear();
	}
}
