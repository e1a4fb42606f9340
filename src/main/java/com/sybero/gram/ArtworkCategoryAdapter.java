/*
 * Feeds a list view with the artwork categories of one category type, read from the activity's
 * artworkStore, and draws each as a row with an upper-cased title, a progress label and an icon.
 * reload(false) replaces the list from the store, while reload(true) keeps the list and only
 * notifies observers, so rows redraw with fresh progress counts. getView reuses a recycled row's
 * ArtworkRowHolder through the view tag. For a category whose icon is not loaded, it enqueues a
 * DownloadTask on the activity's downloadManager.
 */
package com.sybero.gram;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybero.gram.artwork.ArtworkCategory;
import com.sybero.gram.artwork.DownloadTask;
import com.mobiactivation.grambuddy_new.R;

import java.util.ArrayList;

final class ArtworkCategoryAdapter extends BaseAdapter {
	private ArtworkActivity activity;
	/**
	 * The default is replaced in the constructor before the first reload reads it.
	 */
	private int category = 6;
	private ArrayList items = new ArrayList();
	
	public ArtworkCategoryAdapter(ArtworkActivity activity, int category) {
		this.activity = activity;
		this.category = category;
		reload(false);
	}
	
	/**
	 * Pass true when only download progress has changed: the list is left as it is and the rows
	 * are redrawn.
	 */
	public final void reload(boolean fast) {
		if(!fast) 
			items = activity.artworkStore.getCategories(category);
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call, but it is replaced by the tagged one when the row
		// is recycled.
		ArtworkRowHolder holder = new ArtworkRowHolder();
		
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.artwork_row, null);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.textview_name);
			holder.progressView = (TextView) convertView.findViewById(R.id.textview_progress);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview_category);
			
			convertView.setTag(holder);
		} else {
			holder = (ArtworkRowHolder) convertView.getTag();
		}

		ArtworkCategory category = (ArtworkCategory) items.get(position);
		holder.nameView.setText(category.getTitle().toUpperCase());
		
		// Counts the unfinished downloads for this category within this adapter's type; the field
		// this.category is the type, and the local category is the row's item.
		final int itemsInQueue = activity.artworkStore.countUnfinishedItems(this.category, category.getCategoryId());
		
		String progress = null;
		// With 5 items, 5 unfinished gives "Queued (5)", 2 gives "Downloading..(2/5)", where the
		// first number is what remains, and 0 gives "Updated (5)". An empty category matches this
		// first test and shows "Queued (0)".
		if(itemsInQueue == category.getItems().size())
			progress = String.format("Queued (%d)", itemsInQueue);
		else if(itemsInQueue > 0)
			progress = String.format("Downloading..(%d/%d)", itemsInQueue, category.getItems().size());
		else
			progress = String.format("Updated (%d)", category.getItems().size());
		
		// "local" categories never enqueue a download; for others, a missing icon enqueues one
		// each time the row is drawn, and a recycled row shows no icon until it is there.
		holder.imageView.setImageDrawable(null);
		// The second argument is true only for the "local" category.
		BitmapDrawable icon = activity.loadBitmap(category.getThumbnailPath(), category.getCategoryId().equals("local"));
		
		if(icon != null){
			holder.imageView.setImageDrawable(icon);
		} else if(!category.getCategoryId().equals("local")){
			DownloadTask task = new DownloadTask(category.getTitle(), category.getIconUrl(), category.getThumbnailPath());
			activity.downloadManager.enqueue(task);
		}

		holder.progressView.setText(progress);
		
		return convertView;
	}
}
