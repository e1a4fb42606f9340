/*
 * Lists the asset folders off the main thread in doInBackground, then on the main thread in
 * onPostExecute adds the found categories to the drawer, creates its two grids and selects index
 * 0. An IOException is only printed, so a failed listing yields fewer categories or none.
 */
package com.sybero.gram.control;

import android.content.Context;
import android.os.AsyncTask;

import com.sybero.gram.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the emoji folders of the assets, then fills the drawer's categories and grids and selects
 * the first category.
 */
final class EmojiLoadTask extends AsyncTask<Object, Object, List> {
	private EmojiDrawer drawer;

	EmojiLoadTask(EmojiDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	protected final List doInBackground(Object... params) {
		List categories = new ArrayList();
		Context context = drawer.getContext();
		try {
			List<String> names = new ArrayList<String>();
			// An asset manager may list the files below the folder instead of its folders.
			for (String entry : context.getAssets().list("emoji")) {
				// Keeping only the part before the first slash maps both "a" and "a/b.png" to "a",
				// and the contains check keeps one category per folder.
				String name = entry.split("/")[0];
				if (!names.contains(name)) {
					names.add(name);
					categories.add(new EmojiCategory(name, Utils.listAssets("emoji/" + name, "", context, true)));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return categories;
	}

	@Override
	protected final void onPostExecute(List categories) {
		// addAll keeps any categories already in the drawer; this task never clears them.
		drawer.categories.addAll(categories);
		drawer.primaryGrid = drawer.createGrid();
		drawer.secondaryGrid = drawer.createGrid();
		drawer.selectCategory(0);
	}
}
