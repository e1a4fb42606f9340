/*
 * Background panel that only fixes what ArtworkPanel receives: the number 0 and the two leading
 * entries.
 */
package com.sybero.gram.control.tool;

import android.content.Context;

/**
 * Backgrounds, after the "color" and "custom" entries.
 */
public final class BackgroundPanel extends ArtworkPanel {
	public BackgroundPanel(Context context) {
		super(context, 0, "color", "custom");
	}
}
