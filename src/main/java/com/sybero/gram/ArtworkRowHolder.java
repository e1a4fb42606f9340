/*
 * Caches one artwork row's three child views, so getView skips lookups.
 */
package com.sybero.gram;

import android.widget.ImageView;
import android.widget.TextView;

final class ArtworkRowHolder {
	TextView nameView;
	TextView progressView;
	ImageView imageView;
}
