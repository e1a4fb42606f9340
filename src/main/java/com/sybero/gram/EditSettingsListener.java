/*
 * Forwards each text setting from the settings control to the matching setItem method on the
 * activity's canvas view. Only opacity is converted on the way, from a percent to an alpha value.
 */
package com.sybero.gram;

import com.sybero.gram.control.SettingsListener;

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
		this.activity.gramView.setItemBorder(enabled);
	}

	@Override
	public final void setTextSize(int size) {
		this.activity.gramView.setItemTextSize(size);
	}

	@Override
	public final void setStrikethroughEnabled(boolean enabled) {
		this.activity.gramView.setItemStrikethrough(enabled);
	}

	/**
	 * Maps the slider percent to an alpha value, for example 40 gives 100.0 and 100 gives 250.0.
	 */
	@Override
	public final void setOpacity(int percent) {
		// The percent is not clamped, so the range of the result follows whatever range the caller
		// sends.
		float alpha=percent*2.5f;
		this.activity.gramView.setItemAlpha(alpha);
	}

	@Override
	public final void setAlignment(int gravity) {
		// The value is a Gravity constant: it aligns the selected text.
		this.activity.gramView.setItemGravity(gravity);		
	}

	@Override
	public final void setStyle(int style) {
		this.activity.gramView.setItemStyle(style);
	}

	@Override
	public final void setUnderlineEnabled(boolean enabled) {
		this.activity.gramView.setItemUnderline(enabled);
	}
}
