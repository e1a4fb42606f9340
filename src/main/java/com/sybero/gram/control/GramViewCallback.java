/*
 * Tells the owner when an item is selected by index, when it is deselected, or when editing is
 * requested.
 */
package com.sybero.gram.control;

/**
 * Selection events of the GramView.
 */
public interface GramViewCallback {
	void onItemSelected(int index);

	void onItemDeselected();

	void onEditRequested();
}
