/*
 * Handles "update_ui" broadcasts by posting a UiUpdateRunnable, with the received intent, to the
 * owning activity's UI thread.
 */
package com.sybero.gram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UiUpdateReceiver extends BroadcastReceiver {
	BaseGramActivity activity;
	
	UiUpdateReceiver(BaseGramActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, final Intent intent) {
		activity.runOnUiThread(new UiUpdateRunnable(this, intent));
	}
}
