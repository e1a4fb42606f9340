/*
 * Filter panel that passes ArtworkPanel the number 3 and a leading "none" entry.
 */
package com.sybero.gram.control.tool;

import android.content.Context;

/**
 * Filters, after the "none" entry.
 */
public final class FilterTool extends ArtworkPanel {
	public FilterTool(Context context) {
		super(context, 3, "none");
	}
}
