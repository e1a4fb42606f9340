/*
 * Builds its item list in show: one local item for each leading word, then every item of every
 * category of its type, in database order. A horizontal list binds each position through
 * createView, which subclasses override to show other kinds, and a tap reports the item at that
 * position. Images are cached by file path; setting a thumbnail clears the cache so every image is
 * drawn again over the new thumbnail.
 */
package com.sybero.gram.control.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybero.gram.artwork.ArtworkCategory;
import com.sybero.gram.artwork.ArtworkDatabase;
import com.sybero.gram.artwork.ArtworkItem;
import com.sybero.gram.image.ImageCache;
import com.sybero.gram.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A drawer panel listing the artwork of one type from the database, after its own leading
 * entries (words such as "custom" or "none" that are local items with that word as url).
 */
public class ArtworkPanel extends LinearLayout implements AdapterView.OnItemClickListener {
	private final int type;
	private final List<String> entries;
	/**
	 * Shared with the adapter and with subclasses; a list position is also the index into this
	 * list.
	 */
	final ArrayList<ArtworkItem> items = new ArrayList<ArtworkItem>();
	/**
	 * Keyed by file path; when a thumbnail is set it holds the previews, not the plain images, so
	 * it has to be cleared whenever the thumbnail changes.
	 */
	private final ImageCache imageCache = new ImageCache();
	private final ArtworkDatabase database;
	private final PanelAdapter adapter = new PanelAdapter();
	private ArtworkListener listener = null;
	private Bitmap thumbnail = null;

	ArtworkPanel(Context context, int type, String... entries) {
		super(context);
		this.type = type;
		this.entries = Arrays.asList(entries);
		database = new ArtworkDatabase(context);
		setGravity(Gravity.CENTER_VERTICAL);
		HorizontalListView list = new HorizontalListView(context);
		list.setOnItemClickListener(this);
		list.setAdapter(adapter);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Calling show here fills the list from the database during construction, so a new panel
		// is visible and populated at once.
		show();
	}

	public final void setListener(ArtworkListener listener) {
		this.listener = listener;
	}

	/**
	 * Reloads the list from the database and shows the panel.
	 */
	public final void show() {
		// Cleared first, so each call rebuilds the list instead of appending to it.
		items.clear();
		for (String word : entries)
			items.add(localItem(word));
		for (Object category : database.getCategories(type))
			items.addAll(((ArtworkCategory) category).getItems());
		setVisibility(VISIBLE);
		adapter.notifyDataSetChanged();
	}

	public final void hide() {
		setVisibility(GONE);
	}

	public final void release() {
		// Drops the cached drawables; they are loaded again on the next bind.
		imageCache.clear();
	}

	/**
	 * Picture that each image entry is previewed over; null shows the images alone.
	 */
	public final void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
		imageCache.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (listener != null)
			listener.onArtworkSelected(items.get(position));
	}

	/**
	 * Builds an item from the word alone: id, title and url all equal the word, the price is 0 and
	 * the category is "local", which loadImage checks. createView recognises these items by
	 * testing getLocalPath against the entries.
	 */
	private static ArtworkItem localItem(String word) {
		try {
			JSONObject json = new JSONObject();
			json.put("id", word);
			json.put("category_id", "local");
			json.put("title", word);
			json.put("url", word);
			json.put("price", 0);
			return new ArtworkItem(json);
		} catch (JSONException e) {
			// Rethrown unchecked so that callers need not handle it.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 56 dp converted to pixels, used for both sides of every cell.
	 */
	final int itemSize() {
		return Utils.dpToPx(getResources(), 56);
	}

	/**
	 * Leading entries show their word, the others their image; subclasses show other kinds.
	 */
	View createView(ArtworkItem item) {
		if (entries.contains(item.getLocalPath()))
			return label(item.getLocalPath());
		ImageView view = new ImageView(getContext());
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageDrawable(loadImage(item));
		view.setLayoutParams(new LayoutParams(itemSize(), itemSize()));
		return view;
	}

	final TextView label(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setLayoutParams(new LayoutParams(itemSize(), itemSize()));
		return view;
	}

	private BitmapDrawable loadImage(ArtworkItem item) {
		String path = item.getFilePath();
		BitmapDrawable image = imageCache.get(path);
		if (image == null) {
			// Passes whether the item is a local one to the loader.
			image = Utils.loadDrawable(getResources(), path, item.getCategoryId().equals("local"));
			if (image != null && thumbnail != null) {
				// Drawing needs a mutable ARGB copy; the thumbnail itself is left unchanged.
				Bitmap preview = thumbnail.copy(Bitmap.Config.ARGB_8888, true);
				// The image is stretched over the whole copy: a 200x200 frame on a 640x480
				// thumbnail is scaled to 640x480 and drawn on top.
				new Canvas(preview).drawBitmap(image.getBitmap(), null, new Rect(0, 0, preview.getWidth(), preview.getHeight()), null);
				image = new BitmapDrawable(getResources(), preview);
			}
			if (image != null)
				imageCache.put(path, image);
		}
		return image;
	}

	private final class PanelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// createView decides the kind of view, so subclasses change a cell's look without
			// touching the adapter.
			View view = createView(items.get(position));
			// Every cell gets 4 px of padding on each side.
			view.setPadding(4, 4, 4, 4);
			return view;
		}
	}
}
