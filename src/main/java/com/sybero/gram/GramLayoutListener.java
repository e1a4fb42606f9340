/*
 * One-shot layout callback. Once the gram view has a size, it fills the view with a solid colour
 * drawable of the same width and height and adds the default placeholder text sticker. It then
 * unregisters itself, so later layout passes add nothing.
 */
package com.sybero.gram;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewTreeObserver;

import com.sybero.gram.util.Utils;

final class GramLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private GramActivity activity;
	
	GramLayoutListener(GramActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onGlobalLayout() {
		BitmapDrawable solid = Utils.createColorDrawable(activity.getResources(), Color.parseColor("#ADD8E6"), activity.gramView.getWidth(), activity.gramView.getHeight());
		activity.gramView.setBackgroundWithoutId(solid);
		activity.gramView.addSticker(activity.createTextItem(null));
		activity.gramView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
