/*
 * Frame panel that passes ArtworkPanel the number 2 and a leading "none" entry.
 */
package com.sybero.gram.control.tool;

import android.content.Context;

/**
 * Frames, after the "none" entry.
 */
public final class FrameTool extends ArtworkPanel {
	public FrameTool(Context context) {
		super(context, 2, "none");
	}
}
