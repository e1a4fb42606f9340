/*
 * Colour panel whose rows are plain views, each filled with the colour its item names.
 */
package com.sybero.gram.control.tool;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.sybero.gram.artwork.ArtworkItem;

/**
 * Colours, each shown as a swatch.
 */
public final class ColorPanel extends ArtworkPanel {
	public ColorPanel(Context context) {
		super(context, 5);
	}

	@Override
	final View createView(ArtworkItem item) {
		View view = new View(getContext());
		// The local path holds the colour text itself; Color.parseColor throws
		// IllegalArgumentException on text it cannot read, and nothing here catches it.
		view.setBackgroundColor(Color.parseColor(item.getLocalPath()));
		view.setLayoutParams(new LayoutParams(itemSize(), itemSize()));
		return view;
	}
}
