/*
 * Frame layout that swaps its content rather than stacking it.
 */
package com.sybero.gram.control.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one panel at a time: adding a panel takes the place of the one shown.
 */
public class DrawerContainer extends FrameLayout {

	public DrawerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child) {
		// Only the one-argument addView clears first; the overloads taking an index or layout
		// params still add beside the current panel.
		removeAllViews();
		super.addView(child);
	}
}
