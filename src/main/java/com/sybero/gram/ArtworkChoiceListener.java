/*
 * Routes a pick from the background artwork list by the item's local path: "color" opens the color
 * panel in the drawer, "custom" asks the activity for an image source, and any other path loads
 * that file as the canvas background.
 */
package com.sybero.gram;

import android.graphics.drawable.BitmapDrawable;

import com.sybero.gram.artwork.ArtworkItem;
import com.sybero.gram.control.tool.ArtworkListener;
import com.sybero.gram.util.Utils;

final class ArtworkChoiceListener implements ArtworkListener {
	private GramActivity activity;

	ArtworkChoiceListener(GramActivity gramActivity) {
		activity = gramActivity;
	}

	@Override
	public final void onArtworkSelected(ArtworkItem artwork) {
		// Cleared first so only the color route leaves it set; ColorBackgroundListener reads it to
		// tell a background pick from an item color pick.
		activity.returnToBackground = false;
		if (artwork.getLocalPath().equals("color")) {
			activity.drawer.addView(activity.colorPanel);
			activity.returnToBackground = true;

		} else if (artwork.getLocalPath().equals("custom")) {
			activity.pickTarget = GramActivity.backgroundRequestCode;
			activity.showPickSourceDialog();
		} else {
			BitmapDrawable bmd = Utils.loadDrawable(activity.getResources(),
					artwork.getFilePath(),
					artwork.getCategoryId().equals("local"));
			if (bmd != null && bmd.getBitmap() != null) {
				activity.gramView.setBackgroundWithoutId(bmd);
			}
		}
	}
}
