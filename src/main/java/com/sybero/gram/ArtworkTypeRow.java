/*
 * Builds one labelled row for a category type. It inflates the row layout, sets the row's name and
 * binds its horizontal list to a new ArtworkCategoryAdapter for that type.
 */
package com.sybero.gram;

import android.view.View;
import android.widget.TextView;

import com.sybero.gram.control.tool.HorizontalListView;
import com.mobiactivation.grambuddy_new.R;

final class ArtworkTypeRow {
	/**
	 * Kept with rowView, so the row's view and its data source stay reachable together.
	 */
	ArtworkCategoryAdapter adapter;
	View rowView;
	
	public ArtworkTypeRow(ArtworkActivity activity, int categoryType, String name){
		adapter = new ArtworkCategoryAdapter(activity, categoryType);
		
		rowView = activity.inflater.inflate(R.layout.artwork_type_row, null);
		((TextView)rowView.findViewById(R.id.textview_name)).setText(name);
		((HorizontalListView)rowView.findViewById(R.id.horizontallistview_category)).setAdapter(adapter);
	}
}
