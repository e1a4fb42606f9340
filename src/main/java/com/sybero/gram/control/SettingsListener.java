package com.sybero.gram.control;

/**
 * The options panel's controls, one method each.
 */
public interface SettingsListener {
	void setShadowEnabled(boolean enabled);

	void setBorderEnabled(boolean enabled);

	void setOpacity(int percent);

	void setInvertEnabled(boolean enabled);

	void setScale(int percent);

	void setRotation(int angle);

	void setSpacing(int percent);

	void setFlipEnabled(boolean enabled);
}
