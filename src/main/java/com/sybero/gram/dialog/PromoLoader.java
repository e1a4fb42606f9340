/*
 * Sets up a one-time welcome dialog: only on the first run, read from the is_first preference, is
 * the dialog filled in and marked to show.
 */
package com.sybero.gram.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sybero.gram.ExpressGram;
import com.mobiactivation.grambuddy_new.R;

public final class PromoLoader extends AlertDialog.Builder {
	
	private boolean shown = false;
	
	public PromoLoader(Context context) {
		super(context);
		boolean isFirstRun= ExpressGram.getInstance().getPreferences().getBoolean("is_first", true);
		if (isFirstRun) {
			shown=true;
			setTitle("Grambuddy");
			setIcon(R.drawable.ic_launcher);
			setMessage("Thank you for downloading Grambuddy! Please don't forgot to Rate Grambuddy on play store. \nIn case of suggestions/issues please send us feedback.");
			setPositiveButton("Continue", new PromoClickListener());
			// Cleared at construction, before showIfNeeded is called.
			ExpressGram.getInstance().getPreferences().edit().putBoolean("is_first", false).commit();
		}
	}
	
	public final void showIfNeeded(){
		// Does nothing on later runs, since the title and message were never set.
		if(shown) show();
	}
}
