package com.sybero.gram;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.F;
import android.view.ViewTreeObserver;

final class GramLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private GramActivity activity;
	
	GramLayoutListener(GramActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onGlobalLayout() {
		BitmapDrawable solid = F.a(activity.getResources(), Color.parseColor("#ADD8E6"), activity.gramView.getWidth(), activity.gramView.getHeight());
		activity.gramView.setBackgroundWithoutText(solid);
		activity.gramView.addSticker(activity.createTextItem(null));
		activity.gramView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
