package com.sybero.gram;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog; the activity is not kept.
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {
	NoOpDialogListener(FinishGramActivity activity){}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
