/*
 * Called for each OK tap with a copy of the entered text, emoji spans included.
 */
package com.sybero.gram.control;

import android.text.Editable;

/**
 * Receives the text confirmed in the text input.
 */
public interface TextInputCallback {
	void onTextEntered(Editable text);
}
