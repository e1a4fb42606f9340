/*
 * Receives option changes: size from 10 to 60, opacity 0 to 100, alignment as a Gravity value and
 * style as a Typeface value.
 */
package com.sybero.gram.control;

/**
 * The options panel's controls, one method each.
 */
public interface SettingsListener {
	void setShadowEnabled(boolean enabled);

	void setBorderEnabled(boolean enabled);

	void setTextSize(int size);

	void setStrikethroughEnabled(boolean enabled);

	void setOpacity(int percent);

	void setAlignment(int gravity);

	void setStyle(int style);

	void setUnderlineEnabled(boolean enabled);
}
