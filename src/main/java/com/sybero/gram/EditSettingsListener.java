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
		this.activity.gramView.setShadowEnabled(enabled);
	}

	@Override
	public final void setBorderEnabled(boolean enabled) {
		this.activity.gramView.setBorderEnabled(enabled);
	}

	@Override
	public final void setOpacity(int percent) {
		this.activity.gramView.setOpacity(percent);
	}

	@Override
	public final void setInvertEnabled(boolean enabled) {
		this.activity.gramView.setInvertEnabled(enabled);
	}

	/**
	 * Maps the slider percent to a scale value, for example 40 gives 100.0 and 100 gives 250.0.
	 */
	@Override
	public final void setScale(int percent) {
		float scale=percent*2.5f;
		this.activity.gramView.setScale(scale);
	}

	@Override
	public final void setRotation(int angle) {
		// Rotation goes to setItemRotation so the view's own rotation is left alone.
		this.activity.gramView.setItemRotation(angle);		
	}

	@Override
	public final void setSpacing(int percent) {
		this.activity.gramView.setSpacing(percent);
	}

	@Override
	public final void setFlipEnabled(boolean enabled) {
		this.activity.gramView.setFlipEnabled(enabled);
	}
}
