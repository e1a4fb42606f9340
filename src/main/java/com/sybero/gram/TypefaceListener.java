/*
 * Loads the font named by the picked item's local path and applies it, with that path, to the
 * canvas item; a load failure is logged through the activity and leaves the font unchanged.
 */
package com.sybero.gram;

import android.graphics.Typeface;

import com.sybero.gram.artwork.ArtworkItem;
import com.sybero.gram.control.tool.ArtworkListener;
import com.sybero.gram.util.Utils;

import java.io.IOException;

final class TypefaceListener implements ArtworkListener{
	private GramActivity activity;
	
	TypefaceListener(GramActivity gramActivity) {
		activity = gramActivity;
	}
	
	@Override
	public final void onArtworkSelected(ArtworkItem artwork) {
		try {
			Typeface tf=Utils.loadTypeface(artwork.getLocalPath(), activity.context);			
			activity.gramView.setItemFont(tf, artwork.getLocalPath());
		} catch (IOException e) {
			activity.logError(e,"setTypeFace");
		}
	}
}
