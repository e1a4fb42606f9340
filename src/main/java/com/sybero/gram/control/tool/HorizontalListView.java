/*
 * Scrolling strip that puts every adapter view side by side in one inner LinearLayout. Each data
 * change rebuilds the whole row through fill, which also gives each view a click handler that
 * passes its position to the listener.
 */
package com.sybero.gram.control.tool;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of an adapter's views, rebuilt whenever its data changes.
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout row;
	private ListAdapter adapter = null;
	private AdapterView.OnItemClickListener listener = null;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public final void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		// The adapter must not be null, since it is registered at once; fill runs straight away so
		// the row matches the new data.
		adapter.registerDataSetObserver(observer);
		fill();
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	private void fill() {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is always null, so the adapter makes a fresh view for every position on
			// every rebuild.
			View view = adapter.getView(i, null, row);
			view.setOnClickListener(new ItemClick(i));
			row.addView(view);
		}
	}

	private final class ItemClick implements View.OnClickListener {
		private final int position;

		ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// There is no AdapterView here, so the parent argument is null; listeners must work
			// from the view, position and id.
			if (listener != null)
				listener.onItemClick(null, view, position, adapter.getItemId(position));
		}
	}
}
