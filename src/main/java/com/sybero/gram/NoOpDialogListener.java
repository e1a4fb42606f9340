package com.sybero.gram;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog.
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
