/*
 * Turns a pick from the sticker artwork list into a sticker on the canvas, or, for the "custom"
 * entry, asks the activity for an image source with the sticker request code.
 */
package com.sybero.gram;

import android.graphics.drawable.BitmapDrawable;

import com.sybero.gram.artwork.ArtworkItem;
import com.sybero.gram.control.tool.ArtworkListener;
import com.sybero.gram.sticker.Sticker;
import com.sybero.gram.util.Utils;

final class CustomArtworkListener implements  ArtworkListener{
	private GramActivity activity;
	
	CustomArtworkListener(GramActivity gramActivity) {
		activity = gramActivity;
	}
	
	@Override
	public final void onArtworkSelected(ArtworkItem artwork) {
		if(artwork.getLocalPath().equals("custom")) {
			activity.pickTarget = GramActivity.stickerRequestCode;
			activity.showPickSourceDialog();
		}
		else {
			BitmapDrawable d = Utils.loadDrawable(activity.getResources(), artwork.getFilePath(), artwork.getCategoryId().equals("local"));
			// A file that fails to load adds nothing; on success the sticker keeps both the bitmap
			// and its file path.
			if(d != null && d.getBitmap() != null) {
				Sticker s = new Sticker(d.getBitmap(),artwork.getFilePath());
				activity.gramView.addSticker(s);
			}			
		}
	}
}
