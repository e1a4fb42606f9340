/*
 * Feeds the drawer's category list to a list view and reads the drawer's categories and
 * selectedCategory fields directly on every call, so a new selection shows only after the list is
 * redrawn.
 */
package com.sybero.gram.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobiactivation.grambuddy_new.R;

/**
 * The emoji category strip: one name each, the selected one highlighted.
 */
final class EmojiCategoryAdapter extends BaseAdapter {
	private EmojiDrawer drawer;

	EmojiCategoryAdapter(EmojiDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public final int getCount() {
		return drawer.categories.size();
	}

	@Override
	public final Object getItem(int position) {
		return drawer.categories.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position also serves as the id, so ids change whenever the category list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView view = new TextView(drawer.getContext());
		view.setText(((EmojiCategory) getItem(position)).name);
		view.setPadding(16, 8, 16, 8);
		// The selected position gets the selected-tool colour and every other position the app
		// background.
		view.setBackgroundResource(position == drawer.selectedCategory ? R.color.toolSelectedColor : R.color.appBgColor);
		return view;
	}
}
