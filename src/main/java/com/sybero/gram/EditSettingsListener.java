package com.sybero.gram;

import com.sybero.gram.control.SettingsListener;

/**
 * Forwards edit panel settings to the canvas view.
 */
final class EditSettingsListener implements SettingsListener {
	
	private GramActivity activity;
	
	EditSettingsListener(GramActivity gramActivity) {
		activity = gramActivity;
	}

	@Override
	public final void setShadowEnabled(boolean enabled) {
		this.activity.gramView.setItemShadow(enabled);
	}

	@Override
	public final void setBorderEnabled(boolean enabled) {
		this.activity.gramView.setItemStroke(enabled);
	}

	@Override
	public final void setOpacity(int percent) {
		this.activity.gramView.setItemAlpha(percent);
	}

	@Override
	public final void setInvertEnabled(boolean enabled) {
		this.activity.gramView.setItemBold(enabled);
	}

	/**
	 * Maps the slider percent to a scale value, for example 40 gives 100.0 and 100 gives 250.0.
	 */
	@Override
	public final void setScale(int percent) {
		float scale=percent*2.5f;
		this.activity.gramView.setItemScale(scale);
	}

	@Override
	public final void setRotation(int angle) {
		// The value is a Gravity constant: it aligns the selected text.
		this.activity.gramView.setItemGravity(angle);		
	}

	@Override
	public final void setSpacing(int percent) {
		this.activity.gramView.setItemColor(percent);
	}

	@Override
	public final void setFlipEnabled(boolean enabled) {
		this.activity.gramView.setItemItalic(enabled);
	}
}
