/*
 * Applies a chosen filter on the finish screen. A local path of "none" clears the gram view's
 * bottom overlay, and any other path is loaded as an asset drawable and set as that overlay. The
 * path is then stored in activity.filter.
 */
package com.sybero.gram;

import com.sybero.gram.artwork.ArtworkItem;
import com.sybero.gram.control.tool.ArtworkListener;
import com.sybero.gram.util.Utils;

import java.io.IOException;

final class FilterSelectListener implements ArtworkListener {
	private FinishGramActivity activity;
	
	FilterSelectListener(FinishGramActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onArtworkSelected(ArtworkItem artwork) {
		try {
			if(artwork.getLocalPath().equals("none"))
				activity.gramView.setBottomOverlay(null);
			else 
				activity.gramView.setBottomOverlay(Utils.loadAssetDrawable(activity.getResources(), artwork.getLocalPath()));
			
			activity.filter = artwork.getLocalPath();
		} catch (IOException e) {
			activity.logError(e, "filterSelected");
		}
	}
}
