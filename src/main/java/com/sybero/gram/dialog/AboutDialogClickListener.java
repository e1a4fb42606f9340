/*
 * Maps a tap on the about dialog's list to its action by position: 0 opens the store page, 1 sends
 * feedback, and any other index does nothing.
 */
package com.sybero.gram.dialog;

import android.content.DialogInterface;

final class AboutDialogClickListener implements
		DialogInterface.OnClickListener {
	private AboutDialog dialog;

	AboutDialogClickListener(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			this.dialog.openStorePage();
		}else if (which == 1) {
			this.dialog.sendFeedback();
		}
	}

}
