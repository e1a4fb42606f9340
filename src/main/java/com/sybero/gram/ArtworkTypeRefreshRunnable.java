/*
 * Runnable that calls the artwork activity's setToolShown with type 6 and true.
 */
package com.sybero.gram;

final class ArtworkTypeRefreshRunnable implements Runnable {
	private ArtworkActivity activity;
	
	ArtworkTypeRefreshRunnable(ArtworkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.setToolShown(6, true);
	}
}
