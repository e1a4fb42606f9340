package com.sybero.gram.artwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sybero.gram.util.Utils;

public final class NetworkReceiver extends BroadcastReceiver {
	private ExpressGramService service;

	/** The first broadcast received after registration is skipped **/
	private boolean ignoreFirst = true;

	// ----------------------------------------------------------------------------

	public NetworkReceiver(ExpressGramService pService) {
		super();
		service = pService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The first broadcast after registration is dropped, so only later broadcasts reach the
		// downloader.
		if (ignoreFirst) {
			ignoreFirst = false;
		}
		else {
			Log.d("TAG", "isConnected:" + Utils.isNetworkConnected(context));

			// Every later broadcast passes the current result of Utils.isNetworkConnected(context) to startDownloads.
			service.downloader.startDownloads(Utils.isNetworkConnected(context));
		}
	}
}
