/*
 * Reads "type" (default 6) and "isUpdated" (default false) from a broadcast intent and passes them
 * to the activity's setToolShown hook.
 */
package com.sybero.gram;

import android.content.Intent;

final class UiUpdateRunnable implements Runnable {
	private final Intent intent;
	private UiUpdateReceiver receiver;
	
	UiUpdateRunnable(UiUpdateReceiver receiver, Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		receiver.activity.setToolShown(intent.getIntExtra("type", 6), intent.getBooleanExtra("isUpdated", false));
	}
}
