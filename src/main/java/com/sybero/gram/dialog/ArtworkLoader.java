/*
 * Shows a non-cancelable progress dialog while the stored artwork version is behind the app
 * version, and polls every second through ArtworkLoaderRunnable until it catches up.
 */
package com.sybero.gram.dialog;

import android.app.ProgressDialog;
import android.os.Handler;

import com.sybero.gram.ExpressGram;
import com.sybero.gram.GramActivity;
import com.sybero.gram.util.Utils;

public final class ArtworkLoader extends ProgressDialog {
	Handler handler;
	GramActivity activity;
	Runnable checkTask= new ArtworkLoaderRunnable(this);
	
	public ArtworkLoader(GramActivity gramActivity) {
		super(gramActivity);
		activity = gramActivity;
	}

	public final void checkArtwork() {
		if (!ArtworkLoader.isArtworkCurrent()) {
			setCancelable(false);
			setMessage("Updating artwork...");
			show();
			handler= new Handler();
			handler.postDelayed(checkTask, 1000);
		}
	}
	
	static boolean isArtworkCurrent() {
		int currentVersion = ExpressGram.getInstance().getVersionCode();
		int artworkVersion = Utils.getIntPreference("key_application_version_code");
		// True once the stored version code is at least the app's own, for example stored 4 and
		// current 4.
		return artworkVersion >= currentVersion;
	}
}
