/*
 * Button listener for the promo dialog with an empty body.
 */
package com.sybero.gram.dialog;

import android.content.DialogInterface;

final class PromoClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
