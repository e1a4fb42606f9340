/*
 * Turns a tap on the category strip into a selection in the drawer, passing the tapped position as
 * the category index.
 */
package com.sybero.gram.control;

import android.view.View;
import android.widget.AdapterView;

final class EmojiCategoryClickListener implements AdapterView.OnItemClickListener {
	private EmojiDrawer drawer;

	EmojiCategoryClickListener(EmojiDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		drawer.selectCategory(position);
	}
}
