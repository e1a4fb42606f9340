package com.sybero.gram;

import android.graphics.Typeface;
import android.support.v4.app.F;

import com.sybero.gram.artwork.ArtworkItem;
import com.sybero.gram.control.tool.ArtworkListener;

import java.io.IOException;

/**
 * Loads the picked font and applies it with its path as the font name.
 */
final class TypefaceListener implements ArtworkListener{
	private GramActivity activity;
	
	TypefaceListener(GramActivity gramActivity) {
		activity = gramActivity;
	}
	
	@Override
	public final void onArtworkSelected(ArtworkItem artwork) {
		try {
			Typeface tf=F.a(artwork.getLocalPath(), activity.context);			
			activity.gramView.setItemFont(tf, artwork.getLocalPath());
		} catch (IOException e) {
			activity.logError(e,"setTypeFace");
		}
	}
}
