/*
 * Dialog button handler that opens the finish screen's saved image, at activity.savedUri, in an
 * app that handles an image view intent.
 */
package com.sybero.gram;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenImageListener implements DialogInterface.OnClickListener {
	private FinishGramActivity activity;
	
	OpenImageListener(FinishGramActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setDataAndType(activity.savedUri, "image/*");
	    activity.startActivity(intent);
	}
	
}
