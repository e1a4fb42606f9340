/*
 * Runnable that rebuilds the artwork activity's tabs by calling createTabs.
 */
package com.sybero.gram;

final class ArtworkRefreshRunnable implements Runnable {
	private ArtworkActivity activity;
	
	ArtworkRefreshRunnable(ArtworkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.createTabs();
	}
}
