/*
 * Runs service.syncArtworkIfUpgraded off the calling thread, prints any exception, and calls
 * stopSelf whether or not the sync succeeded.
 */
package com.sybero.gram.artwork;

final class StartupThread extends Thread {
	private ExpressGramService service;

	// ----------------------------------------------------------------------------

	StartupThread(ExpressGramService pService) {
		service = pService;
	}

	@Override
	public final void run() {
		try {
			service.syncArtworkIfUpgraded();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		service.stopSelf();
	}

}
