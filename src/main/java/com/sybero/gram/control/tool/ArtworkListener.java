/*
 * Notified with the tapped item, whether it is a local entry or one from the database.
 */
package com.sybero.gram.control.tool;

import com.sybero.gram.artwork.ArtworkItem;

/**
 * Receives the artwork tapped in a panel.
 */
public interface ArtworkListener {
	void onArtworkSelected(ArtworkItem artwork);
}
