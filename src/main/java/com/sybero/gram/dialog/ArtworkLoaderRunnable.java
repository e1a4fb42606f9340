package com.sybero.gram.dialog;

/**
 * Polls once a second until the artwork is current.
 */
final class ArtworkLoaderRunnable implements Runnable {
	private ArtworkLoader loader;
	
	
	ArtworkLoaderRunnable(ArtworkLoader artworkLoader){
		this.loader = artworkLoader;
	}

	@Override
	public final void run() {		
		boolean isCurrent = ArtworkLoader.isArtworkCurrent();
		if (!isCurrent) {
			this.loader.handler.postDelayed(this.loader.checkTask, 1000);
		} else {
			this.loader.handler.removeCallbacks((Runnable)null, (Object)null);
			// The tools are shown before the dialog is dismissed.
			this.loader.activity.showTools();
			this.loader.dismiss();
		}
	}
}
