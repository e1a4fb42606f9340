/*
 * Applies a chosen frame on the finish screen. A local path of "none" clears the gram view's top
 * overlay, and any other path is loaded as an asset drawable and set as that overlay. The path is
 * then stored in activity.frame.
 */
package com.sybero.gram;

import com.sybero.gram.artwork.ArtworkItem;
import com.sybero.gram.control.tool.ArtworkListener;
import com.sybero.gram.util.Utils;

import java.io.IOException;

final class FramesSelectListener implements ArtworkListener {
	private FinishGramActivity activity;
	
	FramesSelectListener(FinishGramActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onArtworkSelected(ArtworkItem artwork) {
		try {
			if(artwork.getLocalPath().equals("none")){
				activity.gramView.setTopOverlay(null);
			} else {
				activity.gramView.setTopOverlay(Utils.loadAssetDrawable(activity.getResources(), artwork.getLocalPath()));
			}
			
			activity.frame = artwork.getLocalPath();
		} catch (IOException e) {
			// When the asset fails to load, the overlay and frame keep their old values and the
			// error is logged.
			activity.logError(e, "framesSelected");
		}
	}
}
