/*
 * Keeps the editing screen's text toolbar in step with the gram view's selection. Selecting a text
 * sticker shows the toolbar. Selecting anything else hides it and closes the drawer if the toolbar
 * was showing. Deselecting hides the toolbar and closes the drawer only when a text tab was
 * active. An edit request acts like a tap on the edit-text tab.
 */
package com.sybero.gram;

import android.view.View;

import com.sybero.gram.control.GramViewCallback;
import com.sybero.gram.sticker.TextSticker;

final class GramViewListener implements GramViewCallback {
	private GramActivity activity;
	
	GramViewListener(GramActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(int index) {
		if(activity.gramView.getItem(index) != null && activity.gramView.getItem(index) instanceof TextSticker) {
			activity.textToolLayout.setVisibility(View.VISIBLE);
		} else {
			if(activity.textToolLayout.getVisibility() == View.VISIBLE)
				activity.drawer.removeAllViews();
			activity.textToolLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onItemDeselected() {
		activity.textToolLayout.setVisibility(View.GONE);
		if(activity.textFontLayout.isSelected() 
				|| activity.textColorLayout.isSelected() 
				|| activity.textOptionsLayout.isSelected()) {
			activity.drawer.removeAllViews();
			activity.textFontLayout.setSelected(false);
			activity.textColorLayout.setSelected(false);
			activity.textOptionsLayout.setSelected(false);
		}
	}

	@Override
	public final void onEditRequested() {
		activity.onClick(activity.textEditLayout);
	}
}
