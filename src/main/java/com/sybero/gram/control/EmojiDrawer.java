/*
 * Builds a drawer with a horizontal category strip above a container that shows a grid of the
 * selected category's files. initView inflates the layout, wires the category list and adapter to
 * the shared categories list and selectedCategory, then starts EmojiLoadTask. selectCategory fills
 * one of two reusable grids and adds it to the container. The grids share imageCache, while
 * loadDrawable keeps its own URI-keyed cache of asset bitmaps.
 */
package com.sybero.gram.control;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.sybero.gram.control.tool.DrawerContainer;
import com.sybero.gram.control.tool.HorizontalListView;
import com.sybero.gram.image.ImageCache;
import com.sybero.gram.util.Utils;
import com.mobiactivation.grambuddy_new.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmojiDrawer extends LinearLayout {
	private HorizontalListView									categoryList	= null;
	private DrawerContainer										drawerContainer	= null;

	int															selectedCategory= -1;
	List														categories		= null;

	private EmojiCategoryAdapter								categoryAdapter	= null;
	EmojiGridView												primaryGrid		= null;
	EmojiGridView												secondaryGrid	= null;
	private ImageCache	imageCache;
	private ImageCache	drawableCache;

	public EmojiDrawer(final Context context) {
		super(context);
		initView();
	}
	public EmojiDrawer(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	private void initView() {
		// In the layout editor this returns before anything is created, so the caches, views and
		// categories all stay null.
		if (isInEditMode()) {
			return;
		}

		imageCache = new ImageCache();
		drawableCache = new ImageCache();

		final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_emoji_drawer, null);
		// findViewById searches this view's children, so the inflated layout must be added before
		// the lookups below.
		addView(layout);

		drawerContainer = (DrawerContainer) findViewById(R.id.layout_emoji_drawer_container);
		categoryList = (HorizontalListView) findViewById(R.id.layout_emoji_drawer_horizontalListView_category);
		categoryList.setOnItemClickListener(new EmojiCategoryClickListener(this));

		categories = new ArrayList();
		categoryAdapter = new EmojiCategoryAdapter(this);
		categoryList.setAdapter(categoryAdapter);

		// The load task starts last, after categories and the adapter exist.
		new EmojiLoadTask(this).execute();
	}
	/**
	 * Out-of-range positions, including any call while categories is empty, return without
	 * changing selectedCategory.
	 */
	final void selectCategory(final int position) {
		if (position < 0 || position >= categories.size()) {
			return;
		}
		selectedCategory = position;

		// use whichever grid is not currently attached
		EmojiGridView grid = null;
		// First call: primary has no parent, so primary is filled and added. Next call: primary is
		// attached, so secondary is used.
		if (primaryGrid.getParent() == null) {
			grid = primaryGrid;
		} else {
			grid = secondaryGrid;
		}
		final EmojiCategory cat = (EmojiCategory) categories.get(selectedCategory);
		grid.setFiles(cat.files);

		drawerContainer.addView(grid);

		// Redraws the strip so it reflects the new selectedCategory.
		categoryAdapter.notifyDataSetChanged();
	}
	final EmojiGridView createGrid() {
		final EmojiGridView grid = new EmojiGridView(getContext(), imageCache);
		grid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return grid;
	}
	final BitmapDrawable loadDrawable(final String uri) {
		// Bitmaps are cached by URI, so each asset is decoded only once.
		BitmapDrawable sticker = drawableCache.get(uri);
		if (sticker == null) {
			try {
				sticker = Utils.loadAssetDrawable(getResources(), uri);
				drawableCache.put(uri, sticker);
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		return sticker;
	}
	/**
	 * The input goes to every grid that exists, attached or not. A grid not yet created is skipped.
	 */
	public final void setTextInput(final TextInput textInput) {
		if (primaryGrid != null)
			primaryGrid.setTextInput(textInput);
		if (secondaryGrid != null)
			secondaryGrid.setTextInput(textInput);
	}
	public final void clearCaches() {
		// Only imageCache, the one shared with the grids, is cleared. drawableCache keeps its
		// entries.
		imageCache.clear();

		// Only grids currently attached reload. A detached grid picks up the cleared cache when it
		// is next filled.
		if (primaryGrid != null && primaryGrid.getParent() != null) {
			primaryGrid.reload();
		}
		if (secondaryGrid != null && secondaryGrid.getParent() != null) {
			secondaryGrid.reload();
		}
	}

}
