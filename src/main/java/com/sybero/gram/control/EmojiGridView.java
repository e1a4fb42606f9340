/*
 * Shows a list of emoji asset paths as images in a grid of 40 dp columns, fitting as many columns
 * as the width allows. The adapter reads the files field on every call, so setFiles replaces the
 * whole list and refreshes the grid. Images come from the shared cache and are loaded and cached
 * on a miss. A tap passes the tapped path to the text input, if one is set.
 */
package com.sybero.gram.control;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.sybero.gram.image.ImageCache;
import com.sybero.gram.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one category's emoji; a tap inserts the emoji into its text input.
 */
public final class EmojiGridView extends GridView implements AdapterView.OnItemClickListener {
	private final ImageCache imageCache;
	private final EmojiAdapter adapter = new EmojiAdapter();
	/**
	 * Starts empty, so the grid shows nothing until setFiles is called.
	 */
	private List files = new ArrayList();
	private TextInput textInput = null;

	public EmojiGridView(Context context, ImageCache imageCache) {
		super(context);
		this.imageCache = imageCache;
		setColumnWidth(Utils.dpToPx(getResources(), 40));
		setNumColumns(AUTO_FIT);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public final void setFiles(List files) {
		this.files = files;
		adapter.notifyDataSetChanged();
	}

	public final void setTextInput(TextInput textInput) {
		this.textInput = textInput;
	}

	/**
	 * Rebinds every cell with the same list, which reloads any image that is no longer in the
	 * cache.
	 */
	public final void reload() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps made before setTextInput are ignored.
		if (textInput != null)
			textInput.addEmoji((String) files.get(position));
	}

	private final class EmojiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused only when it is an ImageView; anything else is replaced.
			ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
			String path = (String) files.get(position);
			BitmapDrawable image = imageCache.get(path);
			if (image == null) {
				image = Utils.loadDrawable(getResources(), path, true);
				// A null image is not cached, so a path that fails to load is retried on every
				// bind and its cell stays blank.
				if (image != null)
					imageCache.put(path, image);
			}
			view.setImageDrawable(image);
			// Each cell is at least as tall as the 40 dp column is wide.
			view.setMinimumHeight(Utils.dpToPx(getResources(), 40));
			return view;
		}
	}
}
