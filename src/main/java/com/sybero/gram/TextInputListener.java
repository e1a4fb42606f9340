/*
 * Receives entered text. With pendingNewText set, it adds a new text sticker and opens the options
 * panel; otherwise it replaces the selected item's text. The flag is cleared either way.
 */
package com.sybero.gram;

import android.text.Editable;

import com.sybero.gram.control.TextInputCallback;

final class TextInputListener implements TextInputCallback {
	private GramActivity activity;
	
	TextInputListener(GramActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTextEntered(Editable result) {
		if(activity.pendingNewText) {
			activity.gramView.addSticker(activity.createTextItem(result));
			activity.onClick(activity.textOptionsLayout);
		} else {
			activity.gramView.setItemText(result);
		}
		activity.pendingNewText = false;
	}
}
