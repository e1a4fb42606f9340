/*
 * Applies a picked color, parsed from the item's local path, either as a solid background sized to
 * the canvas or as the color of the current item, depending on the flag that ArtworkChoiceListener
 * sets.
 */
package com.sybero.gram;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.sybero.gram.artwork.ArtworkItem;
import com.sybero.gram.control.tool.ArtworkListener;
import com.sybero.gram.util.Utils;

final class ColorBackgroundListener implements ArtworkListener {
	private GramActivity activity;

	ColorBackgroundListener(GramActivity gramActivity) {
		activity = gramActivity;
	}

	@Override
	public final void onArtworkSelected(ArtworkItem artwork) {
		// True only after the color entry of the background list was chosen.
		if (activity.returnToBackground) {
			BitmapDrawable bmd = Utils.createColorDrawable(
					activity.getResources(),
					Color.parseColor(artwork.getLocalPath()),
					activity.gramView.getWidth(),
					activity.gramView.getHeight());
			activity.gramView.setBackgroundWithoutId(bmd);
		} else {
			int color=Color.parseColor(artwork.getLocalPath());
			activity.gramView.setItemColor(color);
		}
	}
}
