/*
 * Each run either posts itself again a second later or, once artwork is current, stops polling,
 * shows the activity's tools and closes the loader.
 */
package com.sybero.gram.dialog;

final class ArtworkLoaderRunnable implements Runnable {
	private ArtworkLoader loader;
	
	
	ArtworkLoaderRunnable(ArtworkLoader artworkLoader){
		this.loader = artworkLoader;
	}

	@Override
	public final void run() {		
		if (!ArtworkLoader.isArtworkCurrent()) {
			this.loader.handler.postDelayed(this.loader.checkTask, 1000);
		} else {
			this.loader.handler.removeCallbacks(null, null);
			this.loader.activity.showTools();
			this.loader.dismiss();
		}
	}
}
